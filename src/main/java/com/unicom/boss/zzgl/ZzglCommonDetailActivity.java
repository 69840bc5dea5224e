/*
 * Shows one item's HTML body. onCreate reads the item guid from the launching intent and starts
 * HttpGetZzglCommonDetail on a new Worker. onFinish then either shows an error alert or loads the
 * body field of the reply into a WebView. The back button only finishes the activity.
 */
package com.unicom.boss.zzgl;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class ZzglCommonDetailActivity extends ActivityEx implements View.OnClickListener, OnHttpFinishListener{
	private ProgressBar btn_progress;
	private TextView id_btn_back;
	private String guid;
	private String currentUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzgl_common_activity_detail);
		guid= getIntent().getStringExtra("guid");
		currentUrl="/mobileL/default.do?method=getZzglxq";
		initview();
		initData();
		search();
	}
	private void initview() {
		btn_progress= (ProgressBar) findViewById(R.id.btn_wdsb_progress);
		id_btn_back= (TextView) findViewById(R.id.id_btn_back);
	}
	private void initData() {
		id_btn_back.setOnClickListener(this);
	}
	private void search() {
		btn_progress.setVisibility(View.VISIBLE);
		HttpGetZzglCommonDetail httpGetZzglCommonDetail = new HttpGetZzglCommonDetail(this,currentUrl,guid,this);
		Worker worker= new Worker(1);
		worker.doWork(httpGetZzglCommonDetail);
	}
	@Override
	public void onFinish(HttpCancel http) {
		btn_progress.setVisibility(View.GONE);
		HttpGetZzglCommonDetail httpSub=(HttpGetZzglCommonDetail)http;
		// A cancelled request is dropped without any message; the spinner has already been hidden
		// above.
		if(httpSub==null||httpSub.getCancel()){
			return;
		}
		if(!httpSub.getSucceed()){
			String msg = httpSub.getReason();
			if (msg != null && msg.length() > 0) {
				// Any reason containing address is replaced by a hint to check the settings, and
				// an empty or null reason becomes a generic connection failure.
				if (msg.contains("address")) {
					msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
				}
			} else {
				msg = "连接失败!";
			}
			ActivityHelper.showAlert("连接错误", msg, this);
		}else{
			initXwxxDetail(httpSub.getFormData());
		}
	}
	private void initXwxxDetail(ContentValues cv) {
		// A null form leaves the page as it is.
		if(cv== null){
			return;
		}
		WebView wv = (WebView)findViewById(R.id.tv_detail_info);
		WebSettings webSettings = wv.getSettings();		

		webSettings.setDefaultTextEncodingName("utf-8");
		// With a null base URL the body string is loaded as HTML text in utf-8; getAsString
		// returns null when the reply has no body key.
		wv.loadDataWithBaseURL(null, cv.getAsString("body"), "text/html", "utf-8", null);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.id_btn_back:
			finish();
			break;

		default:
			break;
		}
	}
}
