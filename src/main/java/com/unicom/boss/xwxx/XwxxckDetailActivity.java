/*
 * Loads one news item by the guid passed in the launching intent and shows its title, author, time
 * and HTML body. onCreate binds the views and attaches the back listener. search then shows the
 * progress bar and hands an HttpGetXwxxDetail to a Worker. onFinish hides the bar and either shows
 * an alert or passes the result list to initXwxxDetail.
 */
package com.unicom.boss.xwxx;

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
import com.unicom.boss.xwxx.http.HttpGetXwxxDetail;

import java.util.ArrayList;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class XwxxckDetailActivity extends ActivityEx implements
		View.OnClickListener, OnHttpFinishListener {
	private TextView tv_xwxxdetail_bt;
	private TextView tv_xwxxdetail_zz;
	private TextView tv_xwxxdetail_cjsj;
	private TextView tv_xwxxdetail_nr;
	private TextView id_btn_back;
	private ProgressBar btn_progress;

	private String guid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xwxxck_detail);

		// This is null if the caller left out the extra, and it is passed to the request as it is.
		guid = this.getIntent().getStringExtra("guid");

		initview();
		initData();

		search();
	}

	private void initview() {
		tv_xwxxdetail_bt = (TextView) findViewById(R.id.tv_xwxxdetail_bt);
		tv_xwxxdetail_zz = (TextView) findViewById(R.id.tv_ssdetail_xh);
		tv_xwxxdetail_cjsj = (TextView) findViewById(R.id.tv_ssdetail_tcr);
		tv_xwxxdetail_nr = (TextView) findViewById(R.id.tv_xwxxdetail_nr);

		btn_progress = (ProgressBar) findViewById(R.id.btn_progress);

		id_btn_back = (TextView) findViewById(R.id.id_btn_back);

	}

	private void initData() {

		id_btn_back.setOnClickListener(this);

	}

	private void search() {
		// 显示加载进度条
		btn_progress.setVisibility(View.VISIBLE);
		HttpGetXwxxDetail httpGetXwxxDetail = new HttpGetXwxxDetail(this,
				new String[] { guid }, this);

		Worker worker = new Worker(1);
		worker.doWork(httpGetXwxxDetail);
	}

	private void initXwxxDetail(ArrayList<ContentValues> list) {
		// Only the first row is shown. onFinish calls this only with a non-null, non-empty list.
		ContentValues cv = list.get(0);

		String bt = cv.getAsString("bt");
		String zz = cv.getAsString("zz");
		String cjsj = cv.getAsString("cjsj");
		String nr = cv.getAsString("nr");

		// A null, empty or single-space author or time becomes one space, so the label reads "作者：
		// " rather than "作者：null".
		if (zz == null || zz.equals("") || zz.equals(" ")) {
			zz = " ";
		}
		if (cjsj == null || cjsj.equals("") || cjsj.equals(" ")) {
			cjsj = " ";
		}

		tv_xwxxdetail_bt.setText(bt);
		tv_xwxxdetail_zz.setText("作者：" + zz);
		tv_xwxxdetail_cjsj.setText("发表时间:" + cjsj);
		// nr is parsed as HTML, so tags in the body are rendered instead of shown as text.
		tv_xwxxdetail_nr.setText(Html.fromHtml(nr));

	}

	@Override
	public void onFinish(HttpCancel http) {
		btn_progress.setVisibility(View.GONE);

		// The cast treats every callback here as the detail request, which is the only request
		// this screen starts.
		HttpGetXwxxDetail httpSub = (HttpGetXwxxDetail) http;

		if (httpSub != null && !httpSub.getCancel()) {
			if (!httpSub.getSucceed()) {
				String msg = httpSub.getReason();
				if (msg != null && msg.length() > 0) {
					if (msg.contains("address"))
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
				} else {
					msg = "登录失败!";
				}
				ActivityHelper.showAlert("登录错误", msg, this);
			} else {
				ArrayList<ContentValues> list = httpSub.getList();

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
			ActivityEx.getActivity().finish();
			break;

		default:
			break;
		}

	}
}
