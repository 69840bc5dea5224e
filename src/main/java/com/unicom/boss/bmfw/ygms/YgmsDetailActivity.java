/*
 * Shows one detail entry, either straight from the launching Intent or, when no title is passed,
 * by fetching it with HttpGetYgmsDetail using the Intent's guid. onCreate binds the views and then
 * picks the source. search shows the progress bar and starts the request. onFinish, called back on
 * the UI thread, hides the bar and either shows an alert or fills the views from the first list
 * entry. In both paths the body is rendered as HTML in a WebView.
 */
package com.unicom.boss.bmfw.ygms;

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

/*
 * 详情页面
 */

public class YgmsDetailActivity extends ActivityEx implements
		View.OnClickListener, OnHttpFinishListener {
	private TextView id_btn_back;
	private TextView tv_xwxxdetail_bt;
	private TextView tv_xwxxdetail_zz;
	private TextView tv_xwxxdetail_cjsj;
	private WebView tv_xwxxdetail_nr;
	private ProgressBar btn_progress;
	private String guid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zhdj_detail);
		guid = this.getIntent().getStringExtra("guid");
		// initview must run before the branch below, which writes to the views it finds.
		initview();
		initData();
		String title = getIntent().getStringExtra("title");
		String body = getIntent().getStringExtra("body");
		String fbr = getIntent().getStringExtra("fbr");
		String fbsj = getIntent().getStringExtra("fbsj");
		// A non-empty title means the caller passed the full content, so no request is made and
		// fbr and fbsj are shown as given.
		if (title != null && !title.equals("")) {
			tv_xwxxdetail_bt.setText(title);
			tv_xwxxdetail_zz.setText("作者：" + fbr);
			tv_xwxxdetail_cjsj.setText("发表时间:" + fbsj);
			tv_xwxxdetail_nr.getSettings().setDefaultTextEncodingName("utf-8");
			tv_xwxxdetail_nr.loadDataWithBaseURL(null, body, "text/html",
					"utf-8", null);
		} else {
			// 未传入内容时从网络获取
			search();
		}
	}

	private void initview() {
		tv_xwxxdetail_bt = (TextView) findViewById(R.id.tv_xwxxdetail_bt);
		tv_xwxxdetail_zz = (TextView) findViewById(R.id.tv_ssdetail_xh);
		tv_xwxxdetail_cjsj = (TextView) findViewById(R.id.tv_ssdetail_tcr);
		tv_xwxxdetail_nr = (WebView) findViewById(R.id.tv_xwxxdetail_nr);
		btn_progress = (ProgressBar) findViewById(R.id.btn_progress);
		id_btn_back = (TextView)findViewById(R.id.id_btn_back);

	}

	private void initData() {
		id_btn_back.setOnClickListener(this);
	}

	private void search() {
		btn_progress.setVisibility(View.VISIBLE);
		// 获取详细信息
		HttpGetYgmsDetail httpGetYgmsDetail = new HttpGetYgmsDetail(this,
				new String[] { guid }, this);
		// The request object is handed to Worker.doWork; its run method is what calls startHttp.
		Worker worker = new Worker(1);
		worker.doWork(httpGetYgmsDetail);
	}

	// 设置详情界面参数
	private void initXwxxDetail(ArrayList<ContentValues> list) {
		// Only the first entry is shown; onFinish calls this only with a non-empty list.
		ContentValues cv = list.get(0);
		String bt = cv.getAsString("title");
		String zz = cv.getAsString("fbbm");
		String cjsj = cv.getAsString("time");
		String nr = cv.getAsString("body");
		// A missing or blank author or time becomes a single space, so the labels never show
		// "null".
		if (zz == null || zz.equals("") || zz.equals(" ")) {
			zz = " ";
		}
		if (cjsj == null || cjsj.equals("") || cjsj.equals(" ")) {
			cjsj = " ";
		}
		tv_xwxxdetail_bt.setText(bt);
		tv_xwxxdetail_zz.setText("作者：" + zz);
		tv_xwxxdetail_cjsj.setText("发表时间:" + cjsj);
		tv_xwxxdetail_nr.getSettings().setDefaultTextEncodingName("utf-8");
		tv_xwxxdetail_nr.loadDataWithBaseURL(null, nr, "text/html", "utf-8",
				null);
	}

	@Override
	public void onFinish(HttpCancel http) {
		// 隐藏进度条
		btn_progress.setVisibility(View.GONE);
		HttpGetYgmsDetail httpSub = (HttpGetYgmsDetail) http;
		// A cancelled request shows nothing, though the progress bar is already hidden.
		if (httpSub != null && !httpSub.getCancel()) {
			if (!httpSub.getSucceed()) {
				String msg = httpSub.getReason();
				if (msg == null || msg.length() <= 0) {
					msg = "连接失败!";
				} else if (msg.contains("address")) {
					msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
			} else {
				// 请求成功，展现页面
				ArrayList<ContentValues> list = httpSub.getList();
				// A successful reply with no entries leaves the page blank.
				if (list != null && !list.isEmpty()) {
					initXwxxDetail(list);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			// 退出
			ActivityEx.getActivity().finish();
			break;

		default:
			break;
		}

	}
}
