/*
 * Loads one policy document by the guid extra and shows it. onCreate shows the progress bar and
 * runs an HttpGetCommonList request through a Worker, with this activity as the listener. onFinish
 * hides the bar and then either shows an alert or fills the title, department, date and HTML body
 * from the first returned record.
 */
package com.unicom.boss.zccx;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.HttpGetCommonList;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.Arrays;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

/**
 * 政策详情：按guid取政策内容（getzccxdetail），正文为html。
 */
public class ZccxDetailActivity extends ActivityEx implements View.OnClickListener, OnHttpFinishListener {
	private String url = "/mobileL/default.do?method=getzccxdetail";
	/**
	 * Field names read from each returned record; title, fbbm, fbsj and nr are the ones shown.
	 */
	private ArrayList<String> nodeList = new ArrayList<String>(Arrays.asList("guid", "title", "fbbm", "fbsj", "nr"));
	private ProgressBar btn_progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zccx_activity_detail);
		findViewById(R.id.id_btn_back).setOnClickListener(this);
		btn_progress = (ProgressBar) findViewById(R.id.btn_wdsb_progress);

		String guid = getIntent().getStringExtra("guid");
		btn_progress.setVisibility(View.VISIBLE);
		// The request body is only <guid>…</guid>; a missing extra becomes the text "null" through
		// string concatenation.
		HttpGetCommonList http = new HttpGetCommonList(this, "<guid>" + guid + "</guid>", this, url, nodeList);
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
		// The bar is hidden before the cancel check, so it also goes away for a cancelled request.
		btn_progress.setVisibility(View.GONE);
		HttpGetCommonList httpSub = (HttpGetCommonList) http;
		if (httpSub.getCancel()) {
			return;
		}
		ArrayList<ContentValues> list = httpSub.getList();
		// An empty result counts as a failure even when the server reports success.
		if (!httpSub.getSucceed() || list == null || list.size() == 0) {
			String msg = httpSub.getReason();
			// Example: a reason containing "address" is replaced by the network-settings message,
			// and a null or empty reason becomes "连接失败!".
			if (msg == null || msg.length() <= 0) {
				msg = "连接失败!";
			} else if (msg.contains("address")) {
				msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
			}
			ActivityHelper.showAlert("连接错误", msg, this);
			return;
		}
		// Only the first record is shown; any further records are ignored.
		ContentValues cv = list.get(0);
		((TextView) findViewById(R.id.tv_detail_title)).setText(cv.getAsString("title"));
		((TextView) findViewById(R.id.tv_detail_fbbm)).setText("发布部门:" + cv.getAsString("fbbm"));
		((TextView) findViewById(R.id.tv_detail_time)).setText("发布时间:" + cv.getAsString("fbsj"));
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// Loaded as a data string with a null base URL, so relative links in the body have no page
		// to resolve against.
		webView.loadDataWithBaseURL(null, cv.getAsString("nr"), "text/html", "utf-8", null);
	}
}
