/*
 * Turns a TextView into a picker. On click it fetches a list once through HttpGetZjList, caches it
 * in jdList and shows a DialogSelect of the entries' "name" values. The chosen entry's name
 * becomes the TextView's text and its "guid" becomes the tag, which showDialog later matches to
 * mark the current choice. The list is requested only while jdList is null, so after a failed
 * request the next click tries again; once loaded it is never refreshed.
 */
package com.unicom.boss.commonygms;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnClickListenerEx;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.commonygms.http.HttpGetZjList;
import com.unicom.boss.dialog.DialogSelect;
import com.unicom.boss.dialog.DialogSelectListener;

import java.util.ArrayList;

import unigo.utility.Worker;

/**
 * 镇街选择：第一次点击时从服务器取镇街列表（jdselectpub），选中后文本为镇街名称，tag为镇街guid。
 */
public class OnSelectJdClick extends OnClickListenerEx implements DialogSelectListener, OnHttpFinishListener {
	private TextView tv;
	private String title;
	private ArrayList<ContentValues> jdList = null;

	public OnSelectJdClick(Activity context, int textViewId, String title) {
		super(context);
		this.tv = (TextView) context.findViewById(textViewId);
		this.title = title;
	}

	@Override
	protected void doClick() {
		if (jdList != null) {
			showDialog();
		} else {
			HttpGetZjList httpGetZjList = new HttpGetZjList(context, this);
			// Hands the request to a Worker; onFinish below receives the result and opens the
			// dialog.
			Worker worker = new Worker(1);
			worker.doWork(httpGetZjList);
		}
	}

	private void showDialog() {
		String[] names = new String[jdList.size()];
		// Stays -1 when no guid matches the current tag, for example before the first choice has
		// been made.
		int sel = -1;
		for (int i = 0; i < jdList.size(); i++) {
			names[i] = jdList.get(i).getAsString("name");
			// 已选中的镇街在对话框中标出
			if (jdList.get(i).getAsString("guid").equals(tv.getTag())) {
				sel = i;
			}
		}
		DialogSelect dlg = new DialogSelect(context, this, title, sel, names);
		dlg.show();
	}

	@Override
	public void onFinish(HttpCancel http) {
		HttpGetZjList httpSub = (HttpGetZjList) http;
		if (httpSub.getCancel()) {
			return;
		}
		// A successful reply with a null list is handled like a failure, and jdList stays null.
		if (httpSub.getSucceed() && httpSub.getList() != null) {
			jdList = httpSub.getList();
			showDialog();
		} else {
			String msg = httpSub.getReason();
			// An empty reason becomes a generic connection-failed message, and one mentioning
			// "address" becomes a hint to check the server settings.
			if (msg == null || msg.length() <= 0) {
				msg = "连接失败!";
			} else if (msg.contains("address")) {
				msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
			}
			ActivityHelper.showAlert("连接错误", msg, context);
		}
	}

	@Override
	public void onDialogCreate(Dialog dlg, Object param) {

	}

	@Override
	public void onDialogOk(Dialog dlg, Object param) {

	}

	@Override
	public void onDialogCancel(Dialog dlg, Object param) {

	}

	@Override
	public void onDialogSelect(Dialog dlg, String text, int sel) {
		tv.setText(text);
		// sel indexes jdList directly because names was built in the same order, and the stored
		// guid is what showDialog compares with the tag.
		tv.setTag(jdList.get(sel).getAsString("guid"));
	}
}
