/*
 * Displays one item's detail fetched from the server. onCreate reads guid and requestType from the
 * intent and maps requestType to a server method path. search then shows the progress bar and
 * hands an HttpGetWsdxDetail to a Worker, with this activity as the listener. onFinish hides the
 * bar and either shows an error alert or fills the title, body, time and department views from the
 * reply.
 */
package com.unicom.boss.wsdj;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class WsdxDetailActivity extends ActivityEx implements View.OnClickListener,
		OnHttpFinishListener {
	private TextView id_btn_back;
	private ProgressBar btn_progress;
	private String requestType;
	private String currentUrl;
	private String guid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wsdx_activity_detail);
		guid = getIntent().getStringExtra("guid");
		requestType = getIntent().getStringExtra("requestType");
		
		// The requestType extra must be present because equals is called on it. For example,
		// "tbgz" selects getTbgzxq, while "wsdx" or any unlisted value falls through to getWsdxxq.
		if(requestType.equals("djdt")){
			currentUrl = "/mobileL/default.do?method=getDjdtxq";
		}else if(requestType.equals("syj")){
			currentUrl = "/mobileL/default.do?method=getPajzxq";
		}else if(requestType.equals("tbgz")){
			currentUrl = "/mobileL/default.do?method=getTbgzxq";
		}else if(requestType.equals("jccz")){
			currentUrl = "/mobileL/default.do?method=getJcczxq";
		}else {
			currentUrl = "/mobileL/default.do?method=getWsdxxq";
		}

		initview();
		initData();
		search();
	}

	private void initview() {
		btn_progress = (ProgressBar) findViewById(R.id.btn_wdsb_progress);

		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
	}

	private void initData() {
		id_btn_back.setOnClickListener(this);
	}

	private void search() {
		this.btn_progress.setVisibility(View.VISIBLE);
		HttpGetWsdxDetail httpGetWsdxDetail = new HttpGetWsdxDetail(this,
				currentUrl, guid, this);
		// The request runs through a Worker created with 1; results come back via onFinish because
		// this activity is passed as the listener.
		Worker worker = new Worker(1);
		worker.doWork(httpGetWsdxDetail);
	}

	@Override
	public void onFinish(HttpCancel http) {
		btn_progress.setVisibility(View.GONE);
		HttpGetWsdxDetail httpSub = (HttpGetWsdxDetail) http;
		// A null or cancelled request leaves the screen unchanged except for the hidden progress
		// bar.
		if (httpSub != null && !httpSub.getCancel()) {
			if (!httpSub.getSucceed()) {
				String msg = httpSub.getReason();
				// A message containing "address" is replaced by a hint to check the settings menu;
				// an empty or null message becomes a generic connection-failed text.
				if ((msg != null) && (msg.length() > 0)) {
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				} else {
					msg = "连接失败!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
			} else {
				ContentValues cv = httpSub.getFormData();
				initXwxxDetail(cv);
			}
		}
	}

	private void initXwxxDetail(ContentValues cv) {
		if(cv!=null){
			TextView tv = (TextView) findViewById(R.id.tv_detail_title);
			// Each label keeps its layout text, rendered red through Html.fromHtml, and the reply
			// value is appended after it.
			tv.setText(Html.fromHtml("<font color=\"red\">" + tv.getText()
					+ "</font>" + cv.getAsString("title") + "</font>"));
			TextView tv1 = (TextView) findViewById(R.id.tv_detail);
			tv1.setText(Html.fromHtml("<font color=\"red\">" + tv1.getText()
					+ "</font>"));
			// For "syj" the body is shown as plain text, with a placeholder when it is empty, and
			// the WebView is hidden. Other types render the body as HTML in the WebView and hide
			// the plain text view.
			if(requestType.equals("syj")){
				TextView tv2 = (TextView) findViewById(R.id.tv_detail_1);
				tv2.setVisibility(View.VISIBLE);
				tv2.setText(cv.getAsString("body").equals("") ? "空" : cv.getAsString("body"));
				findViewById(R.id.tv_detail_info).setVisibility(View.GONE);
			}else{
				WebView detail = (WebView) findViewById(R.id.tv_detail_info);
				detail.setVisibility(View.VISIBLE);
				detail.loadDataWithBaseURL("about:blank", cv.getAsString("body"), "text/html", "utf-8", null);
				findViewById(R.id.tv_detail_1).setVisibility(View.GONE);
			}
			TextView tv2 = (TextView) findViewById(R.id.tv_detail_time);
			tv2.setText(Html.fromHtml("<font color=\"red\">" + tv2.getText()
					+ "</font>" + cv.getAsString("fbsj")));
			TextView tv3 = (TextView) findViewById(R.id.tv_detail_fbbm);
			tv3.setText(Html.fromHtml("<font color=\"red\">" + tv3.getText()
					+ "</font>" + cv.getAsString("party_org_id")));
		}
		
	}

	/**
	 * Returns the UTF-8 URL-encoded form of str, or an empty string if encoding throws.
	 */
	private String fmtString(String str) {
		String notice = "";
		try {
			notice = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {

		}
		return notice;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			finish();
			break;
		}
	}
}
