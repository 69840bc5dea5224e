/*
 * Shows one project's details. onCreate picks one of two endpoints from the "flag" extra and
 * starts HttpGetYgmsDetail for the "guid" extra. onFinish fills four header fields from the form
 * data and then appends one inflated row per task. Tasks arrive in groups, each a map with a
 * "name" and a "list" of ContentValues, and rows are numbered within their group. The progress bar
 * is visible from the start of the request until onFinish, which hides it on every outcome.
 */
package com.unicom.boss.commonygms;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.HashMap;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

/**
 * 民生项目详情：上方为提出人、提出事项、提出方式、提出时间，下方按分组列出各项工作任务。
 * 市级项目查ygmssjdetail，镇街项目查ygmsqjdetail。
 */
public class YgmsDetailActivity extends ActivityEx implements View.OnClickListener, OnHttpFinishListener {
	private String urlstr_sj = "/mobileL/default.do?method=ygmssjdetail";
	private String urlstr_zj = "/mobileL/default.do?method=ygmsqjdetail";
	private ProgressBar btn_progress;
	private LinearLayout flipper_ssdetail_rw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ygms_common_activity_detail);
		findViewById(R.id.id_btn_back).setOnClickListener(this);
		btn_progress = (ProgressBar) findViewById(R.id.btn_wdsb_progress);
		flipper_ssdetail_rw = (LinearLayout) findViewById(R.id.flipper_ssdetail_rw);

		String flag = getIntent().getStringExtra("flag");
		// Only the "zjmsxm" flag selects urlstr_zj; any other or missing flag falls back to
		// urlstr_sj.
		String url = YgmsActivity.Item_FLAG_ZJMSXM.equals(flag) ? urlstr_zj : urlstr_sj;
		btn_progress.setVisibility(View.VISIBLE);
		HttpGetYgmsDetail http = new HttpGetYgmsDetail(this, url, getIntent().getStringExtra("guid"), this);
		Worker worker = new Worker(1);
		worker.doWork(http);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_btn_back) {
			finish();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFinish(HttpCancel http) {
		// Hidden before the cancel check, so the spinner is gone even after a cancelled request.
		btn_progress.setVisibility(View.GONE);
		HttpGetYgmsDetail httpSub = (HttpGetYgmsDetail) http;
		if (httpSub.getCancel()) {
			return;
		}
		// Missing form data counts as a failure, because the header fields below are read from it.
		if (!httpSub.getSucceed() || httpSub.getFormData() == null) {
			String msg = httpSub.getReason();
			if (msg == null || msg.length() <= 0) {
				msg = "连接失败!";
			} else if (msg.contains("address")) {
				msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
			}
			ActivityHelper.showAlert("连接错误", msg, this);
			return;
		}
		ContentValues title = httpSub.getFormData();
		((TextView) findViewById(R.id.tv_ssdetail_tcr)).setText("提出人:" + title.getAsString("tcr"));
		((TextView) findViewById(R.id.tv_ssdetail_tcsx)).setText("提出事项:" + title.getAsString("tcsx"));
		((TextView) findViewById(R.id.tv_ssdetail_tcfs)).setText("提出方式:" + title.getAsString("tcfs"));
		((TextView) findViewById(R.id.tv_ssdetail_tcsj)).setText("提出时间:" + title.getAsString("tcsj"));

		ArrayList<HashMap<String, Object>> groups = httpSub.getList();
		// A reply with a header but no task groups leaves the header filled and the task area
		// empty.
		if (groups == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (HashMap<String, Object> group : groups) {
			// The unchecked cast relies on every group holding an ArrayList of ContentValues under
			// "list".
			ArrayList<ContentValues> items = (ArrayList<ContentValues>) group.get("list");
			// Numbering restarts in each group: a group named "A" with three tasks gives rows "A
			// 1", "A 2" and "A 3". Rows are only ever added, never cleared, so the layout assumes
			// onFinish runs once.
			for (int i = 0; i < items.size(); i++) {
				ContentValues cv = items.get(i);
				View rw = inflater.inflate(R.layout.ygms_common_activity_detail_rw, null);
				// 序号：分组名称加任务序号
				((TextView) rw.findViewById(R.id.tv_ssdetail_xh)).setText(group.get("name") + " " + (i + 1));
				((TextView) rw.findViewById(R.id.tv_ssdetail_gzrw)).setText("工作任务:" + cv.getAsString("gzrw"));
				((TextView) rw.findViewById(R.id.tv_ssdetail_blsx)).setText("办理时限:" + cv.getAsString("blsx"));
				((TextView) rw.findViewById(R.id.tv_ssdetail_zrdw)).setText("责任单位:" + cv.getAsString("zrdw"));
				((TextView) rw.findViewById(R.id.tv_ssdetail_qtbmzrr)).setText("其他责任部门:" + cv.getAsString("qtbm"));
				((TextView) rw.findViewById(R.id.tv_ssdetail_sjzrr)).setText("市级责任人:" + cv.getAsString("sjzrr"));
				((TextView) rw.findViewById(R.id.tv_ssdetail_hfsj)).setText("回复时间:" + cv.getAsString("hfsj"));
				((TextView) rw.findViewById(R.id.tv_ssdetail_qzmyd)).setText("群众满意度:" + cv.getAsString("myd"));
				((TextView) rw.findViewById(R.id.tv_ssdetail_gpys)).setText("挂牌验收:" + cv.getAsString("gpys"));
				flipper_ssdetail_rw.addView(rw);
			}
		}
	}
}
