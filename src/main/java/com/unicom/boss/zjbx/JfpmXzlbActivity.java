/*
 * Fetches the list of point categories from the server and opens the ranking screen for the
 * category the user taps. onCreate shows the progress bar and starts the request. onFinish hides
 * the bar, then either shows an alert or stores the returned rows in dataList. initView then uses
 * createLbItem to build one clickable row per category. Each row keeps the category's "dm" code as
 * its tag, and its click handler passes that code and the shown name on as "xzlbid" and
 * "xzlbname".
 */
package com.unicom.boss.zjbx;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

/**
 * <p>
 * Description: 积分类别选择 <br>
 * </p>
 * 
 */

public class JfpmXzlbActivity extends ActivityEx implements View.OnClickListener, OnHttpFinishListener {
	private LinearLayout ll_itemlayout; // 表格布局
	private ArrayList<ContentValues> dataList; // 数据
	private TextView tv_item, back; // 显示类别条目的TextView
	private ProgressBar progress;// 转动条
	private TextView line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kpdc_xzlb);
		ll_itemlayout = (LinearLayout) findViewById(R.id.ll_xzlb);
		progress = (ProgressBar) findViewById(R.id.btn_progress);
		back = (TextView) this.findViewById(R.id.id_btn_back);

		back.setOnClickListener(this);
		init();

	}

	/************************************* 功能性函数 ******************************************/

	/**
	 * 初始化选择类别
	 */
	private void init() {
		progress.setVisibility(View.VISIBLE);
		// The request takes no parameters and reports back to this activity through onFinish,
		// where the result is handled.
		HttpGetZjbxJflbList httpGetLbList = new HttpGetZjbxJflbList(this, new String[] {}, this);// 积分管理类别字典值
		Worker work = new Worker(1);
		work.doWork(httpGetLbList);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		// Runs only from the success branch of onFinish, so dataList is set here; rows are added
		// in the order the server returned them.
		for (int i = 0; i < dataList.size(); i++) {
			// "bdm" is read and passed along, but createLbItem does not use it.
			ll_itemlayout.addView(createLbItem(dataList.get(i).getAsString("mc"), dataList.get(i).getAsString("dm"),
					dataList.get(i).getAsString("bdm")));
		}
	}

	/**
	 * 生成条目文本
	 */
	private TextView createLbItem(String name, String id, String bdm) {
		// The field is overwritten on every call, so it only refers to the last row built; each
		// row reaches the layout through the returned view.
		tv_item = new TextView(this);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.setMargins(0, 15, 0, 15);
		tv_item.setBackgroundResource(R.drawable.xzlb_selectable_selector);
		tv_item.setLayoutParams(lp2);
		tv_item.setPadding(0, 30, 0, 30);
		tv_item.setText(name);
		tv_item.setGravity(Gravity.CENTER_HORIZONTAL);
		tv_item.setTextColor(0xffffffff);
		tv_item.setTextSize(16);
		// The tag holds the "dm" code of this row, which the click handler reads back as the
		// category id.
		tv_item.setTag(id);
		tv_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tag = (String) v.getTag();
				Intent intent = new Intent(JfpmXzlbActivity.this, JfpmActivity.class);
				intent.putExtra("xzlbid", tag);
				// getText returns a CharSequence, so this extra is stored as a CharSequence rather
				// than a String.
				intent.putExtra("xzlbname", ((TextView) v).getText());
				startActivity(intent);
			}
		});
		return tv_item;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			finish();
			break;
		}

	}

	@Override
	public void onFinish(HttpCancel http) {
		// Hidden before the result is checked, so the bar goes away on both success and failure.
		progress.setVisibility(View.GONE);
		if (http instanceof HttpGetZjbxJflbList) {
			HttpGetZjbxJflbList httpSub = (HttpGetZjbxJflbList) http;
			if (!httpSub.getSucceed()) {
				String msg = httpSub.getReason();
				// A null or empty reason becomes a generic query-failed message. A reason
				// containing "address" is replaced by a hint to check the settings. Any other
				// reason is shown as it is.
				if (msg == null || msg.length() <= 0) {
					msg = "查询失败!";
				} else {
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				}
				ActivityHelper.showAlert("连接错误", msg, this);
				return;
			} else {
				dataList = httpSub.getList();
				initView();
			}
		}
	}
}
