/*
 * Fetches one item's detail from the server and shows its title, time and HTML body. onCreate
 * reads the guid, guidCata and guidType extras and picks the detail endpoint from guidCata. It
 * then finds the views, wires the back button and starts an HttpGetGaDetail request through a
 * Worker. The request is created with this activity as its listener and passed back to onFinish,
 * which hides the progress bar and then either shows an error alert or fills the views.
 */
package com.unicom.boss.pajz;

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

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class AjDetailActivity extends ActivityEx implements View.OnClickListener,
		OnHttpFinishListener {
	private TextView id_btn_back;
	private ProgressBar btn_progress;
	private String guid;
	private String guidCata;
	private String guidType;
	private String currentUrl = null;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.aj_activity_detail);

		guid = getIntent().getStringExtra("guid");
		guidCata = getIntent().getStringExtra("guidCata");
		guidType = getIntent().getStringExtra("guidType");
		// The guidCata extra is required, because equals is called on it. "ajgzdt" maps to
		// gzdtdetail and "ajgzaq" maps to gzaqdetail. Any other value leaves currentUrl null.
		if (guidCata.equals("ajgzdt")) {
			currentUrl = "/mobileL/default.do?method=gzdtdetail";
		} else if (guidCata.equals("ajgzaq")) {
			currentUrl = "/mobileL/default.do?method=gzaqdetail";
		}

		// initview must run first, because initData and search use the views it looks up.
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
		btn_progress.setVisibility(View.VISIBLE);

		HttpGetGaDetail httpGetGaDetail = new HttpGetGaDetail(this,
				currentUrl, guid, this);
		// A new Worker with argument 1 is created for each search call.
		Worker worker = new Worker(1);
		worker.doWork(httpGetGaDetail);
	}

	public void onFinish(HttpCancel http) {
		// The progress bar is hidden before any check, so it also disappears when the request is
		// cancelled or fails.
		btn_progress.setVisibility(View.GONE);
		HttpGetGaDetail httpSub = (HttpGetGaDetail) http;
		// A cancelled request changes nothing on screen.
		if (httpSub != null && !httpSub.getCancel()) {
			if (!httpSub.getSucceed()) {
				String msg = httpSub.getReason();
				// An empty or null reason becomes a generic failure text. A reason containing
				// "address" is replaced by a hint to check the settings menu. Any other reason is
				// shown unchanged.
				if (msg == null || msg.length() <= 0) {
					msg = "连接失败!";
				} else {
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				}
				ActivityHelper.showAlert("连接错误", msg, this);
			} else {
				initXwxxDetail(httpSub.getFormData());
			}
		}
	}

	/**
	 * Reads the keys title, sj and body from cv. A null cv leaves the layout as inflated.
	 */
	private void initXwxxDetail(ContentValues cv) {
		if (cv != null) {

			TextView tv = (TextView) findViewById(R.id.tv_detail_title);
			tv.setText(cv.getAsString("title"));

			TextView tv1 = (TextView) findViewById(R.id.tv_sj);
			tv1.setText("时间:" + cv.getAsString("sj"));

			WebView wv = (WebView) findViewById(R.id.tv_detail_info);
			wv.getSettings().setDefaultTextEncodingName("utf-8") ;  
			// The body string is loaded as HTML with a null base URL and UTF-8 encoding, matching
			// the default encoding set just before.
			wv.loadDataWithBaseURL(null, cv.getAsString("body") , "text/html", "utf-8",null);	
		}
	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			finish();
			break;
		}
	}
}
