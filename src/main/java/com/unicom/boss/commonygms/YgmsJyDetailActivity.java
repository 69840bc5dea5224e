/*
 * Shows one proposal. onCreate posts the "guid" extra to the jydetail endpoint through
 * HttpGetYgmsJyDetail. onFinish hides the progress bar and writes the title, body, time and
 * department into four TextViews. On failure it shows an alert with the server's reason, replaced
 * by a settings hint when the reason mentions "address" and by a generic message when it is empty.
 * A cancelled request changes nothing except the progress bar.
 */
package com.unicom.boss.commonygms;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

/**
 * 建言详情：按guid取标题、内容、时间和提出部门（jydetail）。
 */
public class YgmsJyDetailActivity extends ActivityEx implements View.OnClickListener, OnHttpFinishListener {
	private String url = "/mobileL/default.do?method=jydetail";
	private ProgressBar btn_progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ygms_jy_activity_detail);
		findViewById(R.id.id_btn_back).setOnClickListener(this);
		btn_progress = (ProgressBar) findViewById(R.id.btn_wdsb_progress);

		// Shown here and hidden as the first step of onFinish, whatever the outcome.
		btn_progress.setVisibility(View.VISIBLE);
		HttpGetYgmsJyDetail http = new HttpGetYgmsJyDetail(this, url, getIntent().getStringExtra("guid"), this);
		Worker worker = new Worker(1);
		worker.doWork(http);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_btn_back) {
			finish();
		}
	}

	@Override
	public void onFinish(HttpCancel http) {
		btn_progress.setVisibility(View.GONE);
		HttpGetYgmsJyDetail httpSub = (HttpGetYgmsJyDetail) http;
		if (httpSub.getCancel()) {
			return;
		}
		if (!httpSub.getSucceed()) {
			String msg = httpSub.getReason();
			if (msg == null || msg.length() <= 0) {
				msg = "连接失败!";
			} else if (msg.contains("address")) {
				msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
			}
			ActivityHelper.showAlert("连接错误", msg, this);
			return;
		}
		// Title and body are shown as they arrive, while time and the fbbm department get a label
		// prefix.
		ContentValues cv = httpSub.getFormData();
		((TextView) findViewById(R.id.tv_jydetail_title)).setText(cv.getAsString("title"));
		((TextView) findViewById(R.id.tv_jydetail_info)).setText(cv.getAsString("body"));
		((TextView) findViewById(R.id.tv_jydetail_time)).setText("时间:" + cv.getAsString("time"));
		((TextView) findViewById(R.id.tv_jydetail_fbbm)).setText("提出部门:" + cv.getAsString("fbbm"));
	}
}
