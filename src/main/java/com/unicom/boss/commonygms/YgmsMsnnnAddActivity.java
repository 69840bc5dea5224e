/*
 * Screen for filing a new issue report and for looking one up by its query code. Submit checks
 * that all seven fields are filled. It then sends the free-text values and the tags of the sex,
 * category and town fields through HttpMsnnnReport on a Worker, and the inner listener shows the
 * returned query number. Search stores the code in searchInfo and runs HttpGetMsnnnDetail with
 * this activity as listener. onFinish then fills the form and keeps submit disabled until "new"
 * clears it. The shared progress bar and the button that started a request are toggled around each
 * request.
 */
package com.unicom.boss.commonygms;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnAttributeClick;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.OnSelectClick;
import com.unicom.boss.common.OnSexClick;
import com.unicom.boss.igrid.R;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class YgmsMsnnnAddActivity extends ActivityEx implements View.OnClickListener,
		OnHttpFinishListener {

	private EditText et_msnnn_search = null;
	private Button tv_msnnn_search = null;

	private TextView tv_msnnn_add_xm = null;
	private TextView tv_msnnn_add_tel = null;
	private TextView tv_msnnn_add_zj = null;
	private TextView tv_msnnn_add_address = null;
	private TextView et_msnnn_add_nr = null;

	private TextView tv_msnnn_add_sex = null;
	private TextView tv_msnnn_add_lb = null;
	private TextView tv_msnnn_jdqk = null;
	private TextView tv_msnnn_save_res_cxbh = null;

	/**
	 * Panel for the progress status of a looked-up report; it is shown only by showDetail.
	 */
	private LinearLayout ll_msnnn_search_jdqk = null;

	private Button btn_xz = null;
	private Button btn_tj = null;

	/**
	 * One progress bar shared by search and submit; each finish path hides it again.
	 */
	private ProgressBar btn_msnnn_progress = null;

	@Override
	protected/** 创建 */
	void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ygms_msnnn_activity_add);

		et_msnnn_search = (EditText) findViewById(R.id.et_msnnn_search);
		tv_msnnn_search = (Button) findViewById(R.id.tv_msnnn_search);

		ll_msnnn_search_jdqk = (LinearLayout) findViewById(R.id.ll_msnnn_search_jdqk);
		// Hidden until a lookup succeeds.
		ll_msnnn_search_jdqk.setVisibility(View.GONE);
		tv_msnnn_jdqk = (TextView) findViewById(R.id.tv_msnnn_jdqk);

		tv_msnnn_add_xm = (TextView) findViewById(R.id.tv_msnnn_add_xm); // 姓名
		tv_msnnn_add_sex = (TextView) findViewById(R.id.tv_msnnn_add_sex); // 性别
		tv_msnnn_add_lb = (TextView) findViewById(R.id.tv_msnnn_add_lb); // 类别
		tv_msnnn_add_tel = (TextView) findViewById(R.id.tv_msnnn_add_tel); // 电话
		tv_msnnn_add_zj = (TextView) findViewById(R.id.tv_msnnn_add_zj); // 镇街
		tv_msnnn_add_address = (TextView) findViewById(R.id.tv_msnnn_add_address); // 地址
		et_msnnn_add_nr = (TextView) findViewById(R.id.et_msnnn_add_nr); // 内容
		tv_msnnn_save_res_cxbh = (TextView) findViewById(R.id.tv_msnnn_save_res_cxbh);

		btn_xz = (Button) findViewById(R.id.btn_xz); // 新增
		btn_tj = (Button) findViewById(R.id.btn_tj); // 提交

		btn_msnnn_progress = (ProgressBar) findViewById(R.id.btn_msnnn_progress);

		btn_xz.setOnClickListener(this);
		btn_tj.setOnClickListener(this);
		tv_msnnn_search.setOnClickListener(this);

		// Hidden until a submit returns a query number.
		tv_msnnn_save_res_cxbh.setVisibility(View.GONE);

		initview();
	}

	/** 初始化功能 */
	private void initview() {
		View v;

		// 姓名
		v = findViewById(R.id.ll_msnnn_add_xm);
		v.setOnClickListener(new OnAttributeClick(this, R.id.tv_msnnn_add_xm,
				"姓名", false));
		// 电话
		v = findViewById(R.id.ll_msnnn_add_tel);
		v.setOnClickListener(new OnAttributeClick(this, R.id.tv_msnnn_add_tel,
				"电话", true));
		// 镇街
		v = findViewById(R.id.ll_msnnn_add_zj);
		// sendForm reads this view's tag rather than its text, so the town picker must set the tag
		// before submitting.
		v.setOnClickListener(new OnSelectJdClick(this, R.id.tv_msnnn_add_zj,
				"镇街"));
		// 类别
		v = findViewById(R.id.ll_msnnn_add_lb);
		// The label and value arrays feed the picker; as with town and sex, sendForm submits the
		// tag, not the shown label.
		v.setOnClickListener(new OnSelectClick(this, R.id.tv_msnnn_add_lb,
				"类别", R.array.msnnnn_lb, R.array.msnnnn_lb_value));

		// 性别
		v = findViewById(R.id.ll_msnnn_add_sex);
		v.setOnClickListener(new OnSexClick(this, R.id.tv_msnnn_add_sex));

		// 地址
		v = findViewById(R.id.ll_msnnn_add_address);
		v.setOnClickListener(new OnAttributeClick(this,
				R.id.tv_msnnn_add_address, "地址", false));

		// 回退键
		this.findViewById(R.id.id_btn_back).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back: {
			this.finish();
		}
			break;

		case R.id.tv_msnnn_search: {
			// The old query number is hidden and search is disabled so that only one lookup runs
			// at a time; onFinish re-enables it.
			tv_msnnn_save_res_cxbh.setVisibility(View.GONE);
			btn_msnnn_progress.setVisibility(View.VISIBLE);
			tv_msnnn_search.setEnabled(false);
			// checkEt also writes searchInfo, which the request constructor on the next line
			// reads, so it must run first.
			if (checkEt()) {
				HttpGetMsnnnDetail httpGetMsnnDetail = new HttpGetMsnnnDetail(
						this, this.searchInfo, this);
				Worker work = new Worker();
				work.doWork(httpGetMsnnDetail);
			} else {
				Toast.makeText(this, "请输入查询编码！", Toast.LENGTH_LONG).show();
				// No request was started, so the UI is restored right away.
				btn_msnnn_progress.setVisibility(View.GONE);
				tv_msnnn_search.setEnabled(true);
			}
		}
			break;
		case R.id.btn_xz: {
			// Only the form and status panel are reset; the search box and query number label keep
			// their content.
			clearUi();
		}
			break;
		case R.id.btn_tj: {
			sendForm();
		}
			break;
		}
	}

	/** 发送表单 */
	private void sendForm() {
		// Each of the seven fields must be non-empty; one blank field blocks the whole submit.
		boolean checked = true;
		if (tv_msnnn_add_xm.getText() == null
				|| tv_msnnn_add_xm.getText().toString().equals("")) {
			checked = false;
		}
		if (tv_msnnn_add_tel.getText() == null
				|| tv_msnnn_add_tel.getText().toString().equals("")) {
			checked = false;
		}
		if (tv_msnnn_add_sex.getText() == null
				|| tv_msnnn_add_sex.getText().toString().equals("")) {
			checked = false;
		}
		if (tv_msnnn_add_lb.getText() == null
				|| tv_msnnn_add_lb.getText().toString().equals("")) {
			checked = false;
		}
		if (tv_msnnn_add_address.getText() == null
				|| tv_msnnn_add_address.getText().toString().equals("")) {
			checked = false;
		}
		if (et_msnnn_add_nr.getText() == null
				|| et_msnnn_add_nr.getText().toString().equals("")) {
			checked = false;
		}
		if (tv_msnnn_add_zj.getText() == null
				|| tv_msnnn_add_zj.getText().toString().equals("")) {
			checked = false;
		}

		if (!checked) {
			Toast.makeText(this, "您输入的信息不完整，请检查!", Toast.LENGTH_LONG).show();
		} else {
			// Order sent: name, phone, sex tag, category tag, address, content, town tag.
			// getTag().toString() needs the pickers to have set a tag.
			String[] strs = new String[] {
					tv_msnnn_add_xm.getText().toString(), // 姓名
					tv_msnnn_add_tel.getText().toString(), // 电话
					tv_msnnn_add_sex.getTag().toString(), // 性别
					tv_msnnn_add_lb.getTag().toString(), // 类别
					tv_msnnn_add_address.getText().toString(), // 地址
					et_msnnn_add_nr.getText().toString(), // 内容
					tv_msnnn_add_zj.getTag().toString() }; // 镇街

			btn_msnnn_progress.setVisibility(View.VISIBLE);
			// Submit stays disabled until OnMsnnnAddFinshListener handles the result.
			btn_tj.setEnabled(false);
			HttpMsnnnReport httpMsnnnReport = new HttpMsnnnReport(this, strs,
					new OnMsnnnAddFinshListener());
			Worker work = new Worker();
			work.doWork(httpMsnnnReport);

		}
	}

	/** 恢复最初状态 */
	private void clearUi() {
		// Undoes the disable from showDetail so that a fresh report can be sent.
		btn_tj.setEnabled(true);
		ll_msnnn_search_jdqk.setVisibility(View.GONE);
		tv_msnnn_jdqk.setText("");

		// Only texts are emptied, not tags, but the blank texts make sendForm reject the form
		// until each field is filled again.
		tv_msnnn_add_xm.setText("");
		tv_msnnn_add_sex.setText("");
		tv_msnnn_add_lb.setText("");
		tv_msnnn_add_tel.setText("");
		tv_msnnn_add_zj.setText("");
		tv_msnnn_add_address.setText("");
		et_msnnn_add_nr.setText("");
	}

	/**
	 * Last search code read by checkEt; passed to HttpGetMsnnnDetail.
	 */
	private String searchInfo = "";

	/** 检查编码框内容 */
	private boolean checkEt() {
		boolean res = false;
		if (et_msnnn_search != null) {
			searchInfo = et_msnnn_search.getText().toString();
			if (searchInfo != null && !searchInfo.equals("")) {
				res = true;
			}
		}
		return res;
	}

	/** 请求网络 完成/取消 */
	@Override
	public void onFinish(HttpCancel http) {
		// Only search requests register the activity itself as listener, so the cast matches;
		// submits use the inner class.
		HttpGetMsnnnDetail httpSub = (HttpGetMsnnnDetail) http;
		// A cancelled request returns here without touching the progress bar or search button.
		if (httpSub != null && !httpSub.getCancel()) {
			// 连接
			if (!httpSub.getSucceed()) {
				String msg = httpSub.getReason();
				if (msg == null || msg.length() <= 0) {
					msg = "连接失败!";
				} else {
					// Any failure reason mentioning "address" is replaced by a hint to check the
					// settings menu.
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				}
				ActivityHelper.showAlert("连接错误", msg, this);
				btn_msnnn_progress.setVisibility(View.GONE);
				tv_msnnn_search.setEnabled(true);
			} else {
				ContentValues cv = httpSub.getFormData();
				if (cv != null) {
					showDetail(cv);
					btn_msnnn_progress.setVisibility(View.GONE);
					tv_msnnn_search.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Copies fields by key (jdqk, lxrxm, xb, lb, lxrdh, jd, address, nr); it sets only texts, so
	 * the picker tags are left as they were.
	 */
	private void showDetail(ContentValues cv) {
		// The shown record is view-only: submit stays off until "new" calls clearUi.
		btn_tj.setEnabled(false);
		ll_msnnn_search_jdqk.setVisibility(View.VISIBLE);
		tv_msnnn_jdqk.setText(cv.getAsString("jdqk"));

		tv_msnnn_add_xm.setText(cv.getAsString("lxrxm"));
		tv_msnnn_add_sex.setText(cv.getAsString("xb"));
		tv_msnnn_add_lb.setText(cv.getAsString("lb"));
		tv_msnnn_add_tel.setText(cv.getAsString("lxrdh"));
		tv_msnnn_add_zj.setText(cv.getAsString("jd"));
		tv_msnnn_add_address.setText(cv.getAsString("address"));
		et_msnnn_add_nr.setText(cv.getAsString("nr"));
	}

	/** 请求网络结束-提交表单 */
	private class OnMsnnnAddFinshListener implements OnHttpFinishListener {

		@Override
		public void onFinish(HttpCancel http) {
			// Handles results of HttpMsnnnReport started by sendForm; failure handling mirrors the
			// search path but re-enables submit.
			HttpMsnnnReport httpSub = (HttpMsnnnReport) http;
			if (httpSub != null && !httpSub.getCancel()) {
				// 连接
				if (!httpSub.getSucceed()) {
					String msg = httpSub.getReason();
					if (msg == null || msg.length() <= 0) {
						msg = "连接失败!";
					} else {
						if (msg.contains("address")) {
							msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
						}
					}
					ActivityHelper.showAlert("连接错误", msg, YgmsMsnnnAddActivity.this);
					btn_msnnn_progress.setVisibility(View.GONE);
					btn_tj.setEnabled(true);
				} else {
					String cxbh = httpSub.getCxbh();
					if (cxbh != null && !cxbh.equals("")) {
						tv_msnnn_save_res_cxbh.setVisibility(View.VISIBLE);
						// The number shown is the code the user can later enter in the search box.
						tv_msnnn_save_res_cxbh.setText("提交成功!查询编号\"" + cxbh
								+ "\"请牢记。");
						btn_msnnn_progress.setVisibility(View.GONE);
						btn_tj.setEnabled(true);
					}

				}
			}
		}

	}

}
