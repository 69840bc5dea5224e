/*
 * Fetches one item's detail and shows its title and body as styled text rendered from HTML.
 * onCreate reads the guid, guidCata and guidType extras and maps them to a detail endpoint. It
 * then finds the views, wires the back button and starts an HttpGetGaDetail request through a
 * Worker. The request reports back through onFinish, which hides the progress bar and shows either
 * an error alert or the fetched fields, each prefixed with the view's existing text in red.
 */
package com.unicom.boss.pajz;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class GaDetailActivity extends ActivityEx implements View.OnClickListener,
		OnHttpFinishListener {
	private TextView id_btn_back;
	private ProgressBar btn_progress;
	private String guid;
	private String guidCata;
	private String guidType;
	private String currentUrl = null;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ga_activity_detail);

		guid = getIntent().getStringExtra("guid");
		guidCata = getIntent().getStringExtra("guidCata");
		guidType = getIntent().getStringExtra("guidType");
		// guidCata is checked against ten categories first, so it must be non-null. guidType is
		// consulted only when none of them match: "283017" gives gzfwdetail, and anything else
		// falls back to zxdtdetail. Because of this fallback, currentUrl always ends up with a
		// value here.
		if (guidCata.equals("bszn")) {
			currentUrl = "/mobileL/default.do?method=bszndetail";
		} else if (guidCata.equals("jqbb")) {
			currentUrl = "/mobileL/default.do?method=jqbbdetail";
		} else if (guidCata.equals("lsfw")) {
			currentUrl = "/mobileL/default.do?method=lsfwdetail";
		} else if (guidCata.equals("yasf")) {
			currentUrl = "/mobileL/default.do?method=yasfdetail";
		} else if (guidCata.equals("zhfw")) {
			currentUrl = "/mobileL/default.do?method=zhfwdetail";
		} else if (guidCata.equals("flyz")) {
			currentUrl = "/mobileL/default.do?method=flyzdetail";
		} else if (guidCata.equals("tqyb")) {
			currentUrl = "/mobileL/default.do?method=tqybdetail";
		} else if (guidCata.equals("qxxx")) {
			currentUrl = "/mobileL/default.do?method=qxxxdetail";
		} else if (guidCata.equals("wnfw")) {
			currentUrl = "/mobileL/default.do?method=wnfwdetail";
		} else if (guidCata.equals("yjxx")) {
			currentUrl = "/mobileL/default.do?method=yjxxdetail";
		} else if (guidType.equals("283017")) {
			currentUrl = "/mobileL/default.do?method=gzfwdetail";
		} else {
			currentUrl = "/mobileL/default.do?method=zxdtdetail";
		}

		// initview must come first, because initData and search use the views it looks up.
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
		// A new Worker with argument 1 is created for each request.
		Worker worker = new Worker(1);
		worker.doWork(httpGetGaDetail);
	}

	public void onFinish(HttpCancel http) {
		// The progress bar is hidden before the checks, so it clears on cancel, failure and
		// success alike.
		btn_progress.setVisibility(View.GONE);
		HttpGetGaDetail httpSub = (HttpGetGaDetail) http;
		// A cancelled request leaves the screen unchanged.
		if (httpSub != null && !httpSub.getCancel()) {
			if (!httpSub.getSucceed()) {
				String msg = httpSub.getReason();
				// A null or empty reason becomes a generic failure text, and a reason containing
				// "address" becomes a settings hint. Other reasons are shown as they are.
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
	 * A null cv leaves both views as inflated.
	 */
	private void initXwxxDetail(ContentValues cv) {
		if (cv != null) {

			TextView tv = (TextView) findViewById(R.id.tv_detail_title);
			// The view's current text, which is its label from the layout, is wrapped in a red
			// font tag and followed by the title. The whole string is parsed as HTML into styled
			// text.
			tv.setText(Html.fromHtml("<font color=\"red\">" + tv.getText()
					+ "</font>" + cv.getAsString("title") + "</font>"));

			TextView tv1 = (TextView) findViewById(R.id.tv_detail_info);
			// The body is parsed by Html.fromHtml into a TextView, so only the markup that parser
			// supports is styled; this differs from AjDetailActivity, which uses a WebView.
			tv1.setText(Html.fromHtml("<font color=\"red\">" + tv1.getText()
					+ "</font>" + cv.getAsString("body")));
		}
	}

	/**
	 * Only the back button is handled here.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			finish();
			break;
		}
	}
}
