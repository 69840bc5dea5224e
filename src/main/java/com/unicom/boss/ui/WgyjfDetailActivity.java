/*
 * Loads one record of score details for the name received as the searchName extra and shows it.
 * onCreate inflates the layout, then calls initView and initData, which resets PageUtil.page_goto
 * and starts a single HttpGetCommonList request through search and getDataFromServer. onFinish
 * hides the progress bar and shows an alert on failure. On success it hands the first returned row
 * to showWgyJfDetail, which sets the name and grid texts and appends two rows built by
 * getJfItemUi.
 */
package com.unicom.boss.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.HttpGetCommonList;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.Arrays;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

/**
 * <p>
 * Title:网格员积分详情界面
 * </p>
 *
 */
public class WgyjfDetailActivity extends ActivityEx implements
		View.OnClickListener, OnHttpFinishListener {
	private ProgressBar btn_progress;
	/**
	 * Holds the searchName extra; it is sent inside the request's wgyid element.
	 */
	private String wgyId = null;
	private String currentUrl = null;
	private TextView id_btn_back;
	private ArrayList<ContentValues> list = null;
	private LinearLayout wgyjf_detail_ui = null;
	private TextView wgyMc = null;
	private TextView mSswg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = this.getIntent();
		// With no intent, all setup is skipped and the view fields stay null.
		if (i != null) {
			currentUrl = "/mobileL/default.do?method=getJfckXq";
			setContentView(R.layout.activity_wgyjf_detail);
			wgyjf_detail_ui = (LinearLayout) findViewById(R.id.wgyjf_detail_ui);
			wgyMc = (TextView) findViewById(R.id.wgyxm_tx);
			mSswg = (TextView) findViewById(R.id.sswg_tx);
			wgyId = getIntent().getStringExtra("searchName");
			// initView must run before initData, because search uses btn_progress.
			initView();
			initData();
		}
	}

	private void initView() {
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		id_btn_back.setOnClickListener(this);
		btn_progress = (ProgressBar) findViewById(R.id.btn_wdsb_progress);
	}

	private void initData() {
		// Resets the shared static PageUtil.page_goto to 0 before the request.
		PageUtil.page_goto = 0;
		search();
	}

	/**
	 * 查询
	 */
	private void search() {
		btn_progress.setVisibility(View.VISIBLE);
		getDataFromServer();
	}

	/**
	 * 查询服务器数据
	 */
	private void getDataFromServer() {
		// The body is the value wrapped in <wgyid> tags and appended as-is; a null wgyId becomes
		// the text "null".
		StringBuffer info = new StringBuffer();
		info.append("<wgyid>");
		info.append(wgyId);
		info.append("</wgyid>");
		// The list names the fields to read from each result row; showWgyJfDetail reads all of
		// them except ishave.
		HttpGetCommonList httpGetCommonList = new HttpGetCommonList(
				WgyjfDetailActivity.this, info.toString(),this, currentUrl,
				new ArrayList<String>(Arrays.asList("wgymc", "jfxmc1", "fz1",
						"jfxmc2", "fz2", "sswgmc", "ishave")));
		Worker worker = new Worker(1);
		worker.doWork(httpGetCommonList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish(HttpCancel http) {
		if (http instanceof HttpGetCommonList) {
			// Hidden before any check, so the bar clears on cancel, failure and success alike.
			btn_progress.setVisibility(View.GONE);
			HttpGetCommonList httpSub = (HttpGetCommonList) http;
			if (httpSub == null || httpSub.getCancel()) {
				return;
			}
			if (!httpSub.getSucceed()) {
				String msg = httpSub.getReason();
				if (msg == null || msg.length() <= 0) {
					msg = "连接失败!";
				} else {
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				}
				ActivityHelper.showAlert("连接错误", msg, this);
			} else {
				list = httpSub.getList();
				// A null or empty list leaves the screen unchanged.
				if (list != null && list.size() > 0) {
					showWgyJfDetail();
				}
			}
		}
	}

	/**
	 * 显示网格员积分详情
	 */
	private void showWgyJfDetail() {
		// Only the first row is used: jfxmc1 and fz1 fill the first item row, and jfxmc2 and fz2
		// fill the second.
		final String mc = list.get(0).getAsString("wgymc");
		final String sswg = list.get(0).getAsString("sswgmc");
		wgyMc.setText(mc + "积分详情");
		mSswg.setText(sswg);
		LinearLayout wgyjfItem1 = getJfItemUi();
		LinearLayout wgyjfItem2 = getJfItemUi();
		((TextView) wgyjfItem1.findViewWithTag("jfType")).setText(list.get(0)
				.getAsString("jfxmc1"));
		((TextView) wgyjfItem1.findViewWithTag("score")).setText(list.get(0)
				.getAsString("fz1"));
		((TextView) wgyjfItem2.findViewWithTag("jfType")).setText(list.get(0)
				.getAsString("jfxmc2"));
		((TextView) wgyjfItem2.findViewWithTag("score")).setText(list.get(0)
				.getAsString("fz2"));
		// The rows are appended to whatever wgyjf_detail_ui already holds, so each call adds two
		// more.
		wgyjf_detail_ui.addView(wgyjfItem1);
		wgyjf_detail_ui.addView(wgyjfItem2);
	}
	
	/**
	 * Builds a row in LinearLayout's default horizontal orientation, with a 10-pixel top margin
	 * and two TextViews tagged so that showWgyJfDetail can find them with findViewWithTag.
	 */
	private LinearLayout getJfItemUi() {
		LinearLayout wgyJfItem = new LinearLayout(this);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lParams.setMargins(0, 10, 0, 0);
		wgyJfItem.setLayoutParams(lParams);
		TextView jfType = new TextView(this);
		TextView score = new TextView(this);
		// Both children ask for MATCH_PARENT, so the row falls short by one full width W, and that
		// shortfall is shared by weight. jfType gets W - 0.2W = 0.8W, and score gets W - 0.8W =
		// 0.2W.
		LinearLayout.LayoutParams itemParamsLeft = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f);
		LinearLayout.LayoutParams itemParamsRight = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.8f);
		jfType.setLayoutParams(itemParamsLeft);
		score.setLayoutParams(itemParamsRight);
		jfType.setTag("jfType");
		score.setTag("score");
		wgyJfItem.addView(jfType);
		wgyJfItem.addView(score);
		return wgyJfItem;
	}
}
