/*
 * Shows one article. onCreate reads the guid extra, binds the views and starts a HttpGetPajzDetail
 * request on a Worker. onFinish receives the finished request, hides the progress bar, and either
 * shows an alert or fills the title, author, time and HTML body from the first returned row.
 */
package com.unicom.boss.bmfw.pajz;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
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
 * 详情页面（getpajzdetail，按 guid）
 */
public class PajzDetailActivity extends ActivityEx implements View.OnClickListener, OnHttpFinishListener {
	private TextView id_btn_back, tv_xwxxdetail_bt, tv_xwxxdetail_zz, tv_xwxxdetail_cjsj;
	private WebView tv_xwxxdetail_nr;
	private ProgressBar btn_progress;
	private String guid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhdj_detail);
		guid = getIntent().getStringExtra("guid");
		initview();
		id_btn_back.setOnClickListener(this);
		search();
	}

	private void initview() {
		tv_xwxxdetail_bt = (TextView) findViewById(R.id.tv_xwxxdetail_bt);
		tv_xwxxdetail_zz = (TextView) findViewById(R.id.tv_ssdetail_xh);
		tv_xwxxdetail_cjsj = (TextView) findViewById(R.id.tv_ssdetail_tcr);
		tv_xwxxdetail_nr = (WebView) findViewById(R.id.tv_xwxxdetail_nr);
		btn_progress = (ProgressBar) findViewById(R.id.btn_progress);
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
	}

	private void search() {
		btn_progress.setVisibility(View.VISIBLE);
		// This activity is passed both as the context and as the listener; strs carries only the
		// guid.
		HttpGetPajzDetail httpGetPajzDetail = new HttpGetPajzDetail(this, new String[] { guid }, this);
		Worker worker = new Worker(1);
		worker.doWork(httpGetPajzDetail);
	}

	private void initPajzDetail(ArrayList<ContentValues> list) {
		// Only the first row is used; onFinish calls this only with a non-null, non-empty list.
		ContentValues cv = list.get(0);
		String zz = cv.getAsString("zz");
		String cjsj = cv.getAsString("cjsj");
		// Null, empty or single-space values become one space, so the label reads "作者： " instead
		// of showing "null".
		if (zz == null || zz.equals("") || zz.equals(" ")) {
			zz = " ";
		}
		if (cjsj == null || cjsj.equals("") || cjsj.equals(" ")) {
			cjsj = " ";
		}
		tv_xwxxdetail_bt.setText(cv.getAsString("bt"));
		tv_xwxxdetail_zz.setText("作者：" + zz);
		tv_xwxxdetail_cjsj.setText("发表时间:" + cjsj);
		tv_xwxxdetail_nr.getSettings().setDefaultTextEncodingName("utf-8");
		// The body is loaded as UTF-8 HTML with no base URL and no history URL.
		tv_xwxxdetail_nr.loadDataWithBaseURL(null, cv.getAsString("nr"), "text/html", "utf-8", null);
	}

	@Override
	public void onFinish(HttpCancel http) {
		// Hidden before any check, so the spinner goes away on cancel, failure and success alike.
		btn_progress.setVisibility(View.GONE);
		HttpGetPajzDetail httpSub = (HttpGetPajzDetail) http;
		// A cancelled request produces no alert and no view changes.
		if (httpSub.getCancel()) {
			return;
		}
		if (!httpSub.getSucceed()) {
			String msg = httpSub.getReason();
			if (msg != null && msg.length() > 0) {
				// Any reason containing "address" is replaced with advice to check the settings; a
				// null or empty reason becomes "连接失败!".
				if (msg.contains("address")) {
					msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
				}
			} else {
				msg = "连接失败!";
			}
			ActivityHelper.showAlert("连接错误", msg, this);
		} else if (httpSub.getList() != null && !httpSub.getList().isEmpty()) {
			initPajzDetail(httpSub.getList());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_btn_back) {
			finish();
		}
	}
}
