/*
 * Fetches one fixed record through HttpGetZzgkDetail and shows its title and body. onCreate binds
 * the views before initData starts the request. onFinish receives the finished request and shows
 * an alert on failure or fills the two text views on success.
 */
package com.unicom.boss.wsdj;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;

import unigo.utility.Worker;

public class ZzgkQszzgkActivity extends Activity implements View.OnClickListener,
		OnHttpFinishListener {

	private TextView btn_back = null;
	private String url = "/mobileL/default.do?method=getZzgkxq";
	private String guid = "2014092311233702059134";
	private TextView tvTitle = null;
	private TextView tvBody = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzgk_activity_detail);
		btn_back = (TextView) findViewById(R.id.id_btn_back);
		btn_back.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.wg_name_title);
		tvBody = (TextView) findViewById(R.id.tv_wgjs);
		initData();
	}

	private void initData() {
		HttpGetZzgkDetail httpGetZzgkDetail = new HttpGetZzgkDetail(this, url,
				guid, this);
		Worker work = new Worker();
		work.doWork(httpGetZzgkDetail);
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		switch (id) {
		case R.id.id_btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFinish(HttpCancel http) {
		if (http instanceof HttpGetZzgkDetail) {
			HttpGetZzgkDetail httpSub = (HttpGetZzgkDetail) http;

			// A cancelled request is dropped without any message.
			if (httpSub != null && !httpSub.getCancel()) {
				if (!httpSub.getSucceed()) {
					String msg = httpSub.getReason();
					if (msg != null && msg.length() > 0) {
						// A reason containing "address" is replaced with a hint to check the
						// settings menu. A null or empty reason becomes a generic
						// connection-failure text.
						if (msg.contains("address")) {
							msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
						}
					} else {
						msg = "连接失败!";
					}
					ActivityHelper.showAlert("连接错误", msg,
							ZzgkQszzgkActivity.this);
				} else {
					showUiInfo(httpSub);
				}
			}
		}
	}

	private void showUiInfo(HttpGetZzgkDetail httpSub) {
		String title = httpSub.getFormData().getAsString("title");
		String body = httpSub.getFormData().getAsString("body");
		// A missing title or body leaves that view's text as the layout set it.
		if (title != null) {
			tvTitle.setText(title);
		}
		if (body != null) {
			tvBody.setText(body);
		}
	}

}
