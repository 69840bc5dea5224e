/*
 * Selection dialog that fills a LinearLayout with one inflated row per entry, taken from a list
 * passed in or fetched over HTTP through a Worker. Tapping a row marks it selected, shows its
 * check image and immediately calls onBtnOk. onBtnOk dismisses the dialog, finds the selected row
 * and reports the matching entry's "mc" and "dm" to the listener after onDialogOk. A cancel
 * instead ends in onBtnCancel and onDialogCancel. Rows are matched to cvsList by child position,
 * so row order must follow list order.
 */
package com.unicom.boss.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.dialog.DialogSelectListenerCommon;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.utility.Worker;

/**
 * 类名：DialogSelectCommon
 * 功能：选择对话框
 * 主要接收数据并显示选择项，点击后返回选中的值
 */
public class DialogSelectCommon extends Dialog implements
		android.view.View.OnClickListener, DialogInterface.OnCancelListener {
	private Activity context;
	private String title;
	private ProgressBar id_pb_load;
	private String url;
	private String whereStr;
	private DialogSelectListenerCommon listener; // 监听器-当选择时被触发
	/**
	 * Passed unchanged to onDialogOk and onDialogCancel.
	 */
	private Object param;
	private String selectName;
	private String selectId;

	private HttpGetDialogList HttpGetList;
	private ArrayList<ContentValues> cvsList;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            窗口来自的Activity
	 * @param listener
	 *            通过该监听器返回选择
	 * @param title
	 *            对话框标题
	 * @param url
	 *            数据来自url
	 * @param whereStr
	 *            条件参数
	 */
	public DialogSelectCommon(Activity context,
			DialogSelectListenerCommon listener, String title, String url,
			String whereStr) {
		super(context, R.style.dialog);
		this.context = context;
		this.listener = listener;
		this.title = title;
		this.url = url;
		this.whereStr = whereStr;
	}

	/**
	 * 构造方法 数据来自ArrayList<ContentValues>
	 * 
	 * @param context
	 *            窗口来自的Activity
	 * @param listener
	 *            通过该监听器返回选择
	 * @param title
	 *            对话框标题
	 * @param list
	 *            数据来自ArrayList类型的list
	 */
	public DialogSelectCommon(Activity context,
			DialogSelectListenerCommon listener, String title,
			ArrayList<ContentValues> list) {
		super(context, R.style.dialog);
		this.context = context;
		this.listener = listener;
		this.title = title;
		this.cvsList = list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jfsb_dialog_selector_query);
		setCancelable(true);
		// The back key cancels; outside touches do not.
		setCanceledOnTouchOutside(false);
		setOnCancelListener(this);
		// 显示进度圈
		this.id_pb_load = (ProgressBar) findViewById(R.id.id_pb_load);
		// 设置标题
		TextView txtTitle = (TextView) findViewById(R.id.id_dialog_title);
		txtTitle.setText(this.title);

		this.loadData();
	}

	/*
	 * 功能：启动数据加载
	 */
	protected void loadData() {

		this.id_pb_load.setVisibility(View.VISIBLE);
		if (this.cvsList != null) {
			this.makeItemList();
			this.id_pb_load.setVisibility(View.GONE);
		} else {
			this.HttpGetList = new HttpGetDialogList(context, this.whereStr,
					new OnHttpGetListFinish(), this.url);
			Worker worker = new Worker(1);
			worker.doWork(this.HttpGetList);
		}
	}

	/*
	 * 功能：从cvsList产成列表内容显示用
	 */
	private void makeItemList() {
		// Rows are appended in list order, which keeps child i paired with cvsList.get(i) as
		// onBtnOk expects.
		for (ContentValues cvs : cvsList) {
			LinearLayout ll = (LinearLayout) findViewById(R.id.id_dialog_list);
			View parent = LayoutInflater.from(context).inflate(
					R.layout.jfsb_dialog_selector_item, null);
			TextView view = (TextView) parent.findViewById(R.id.tv_content);
			ImageView imageView = (ImageView) parent
					.findViewById(R.id.image_sel);

			String values = cvs.getAsString("mc");
			// Only the part before the first '#' is shown, so "abc#x#y" displays "abc", while the
			// tag still keeps the full value.
			if (values.contains("#")) // 1234dfd#部门
				values = values.split("#")[0];
			view.setText(values);

			ItemTag it = new ItemTag(cvs.getAsString("mc"),
					cvs.getAsString("dm"));

			view.setTag(it);
			// Check images start hidden; onItemClick reveals only the tapped row's image.
			imageView.setVisibility(View.INVISIBLE);
			parent.setOnClickListener(this.onItemClick);
			ll.addView(parent);
		}
	}

	// 选择框内单击事件
	private View.OnClickListener onItemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			LinearLayout vp = (LinearLayout) v.getParent();
			// Exactly one child ends up selected, the clicked one; onBtnOk later finds it through
			// that selected state.
			for (int i = vp.getChildCount() - 1; i >= 0; i--) {
				View vi = vp.getChildAt(i);
				vi.setSelected(vi == v);
				ImageView imageView = (ImageView) vi
						.findViewById(R.id.image_sel);
				if (vi == v) { // 选中项
					imageView.setVisibility(View.VISIBLE);
					// Called inside the loop, so rows with a lower index are updated after this
					// call returns.
					DialogSelectCommon.this.onBtnOk();// 鼠标一点被选中项就返回给父窗口
				} else
					imageView.setVisibility(View.INVISIBLE);

			}
		}
	};

	/**
	 * Holds an entry's full name and code on the row's text view; the selection itself is read
	 * from cvsList, not from this tag.
	 */
	class ItemTag {
		private String name;
		private String id;

		public ItemTag(String name, String id) {
			this.name = name;
			this.id = id;
		}
	}

	/*
	 * 功能：点击确定后要执行的代码
	 */
	private void onBtnOk() {
		// Dismisses before reporting, so the listener sees the dialog already closed; dismiss does
		// not trigger onCancel.
		this.dismiss();
		if (listener != null) {
			LinearLayout ll = (LinearLayout) findViewById(R.id.id_dialog_list);

			for (int i = ll.getChildCount() - 1; i >= 0; i--) {
				View vi = ll.getChildAt(i);
				// If no row is selected, selectName and selectId keep their previous values, which
				// are null on first use.
				if (vi.isSelected()) {
					ContentValues cvs = this.cvsList.get(i);
					this.selectName = cvs.getAsString("mc");
					this.selectId = cvs.getAsString("dm");
					MyLog.i("选中的是" + cvs.getAsString("mc"));
					break;
				}
			}
		}
		if (listener != null) {
			listener.onDialogOk(this, this.param);
			listener.onDialogSelect(this, this.selectName, this.selectId);
		}
	}

	/*
	 * 功能：点击取消或者关闭按钮后要执行的代码
	 */
	private void onBtnCancel() {
		// Called from onCancel; the dialog is cancelled before the listener hears onDialogCancel.
		this.cancel();
		if (listener != null) {
			listener.onDialogCancel(this, this.param);
		}
	}

	/*
	 * 加载项列表数据，从url中获取
	 */
	private class OnHttpGetListFinish implements OnHttpFinishListener {
		public void onFinish(HttpCancel http) {
			HttpGetDialogList HttpGetZhzl = (HttpGetDialogList) http;
			// On failure no rows are built and the progress bar stays visible.
			if (HttpGetZhzl.getSucceed()) {
				DialogSelectCommon.this.cvsList = HttpGetZhzl.getList();
				DialogSelectCommon.this.makeItemList();
				DialogSelectCommon.this.id_pb_load.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Every cancel, the back key included, reports onDialogCancel.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		this.onBtnCancel();
	}

	/**
	 * 点击时的事件
	 * 
	 * @param v
	 */
	public void onClick(View v) {
	}

}
