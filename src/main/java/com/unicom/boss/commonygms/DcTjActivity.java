/*
 * Shows the details of one survey record chosen in DcListActivity. onCreate reads the guid, fsid
 * and sjztmc extras, looks up the views, then sends a guid-tagged request through HttpGetDcDetail
 * on a Worker, with this activity as the listener. onFinish hides the spinner and either shows a
 * connection alert or fills five text views from the returned form data. The result section and
 * the submit button are hidden, and only the back control reacts to clicks.
 */
package com.unicom.boss.commonygms;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

/**
 * 调查提交
 *
 */
public class DcTjActivity extends ActivityEx implements View.OnClickListener, OnHttpFinishListener{
	
	private EditText dcqk = null;
	private String dcqkHint; // 调查情况提示语
	
	private Button tjdcqkBtn = null ; // 提交调查情况
	
	private TextView mSjxx = null; // 数据信息
	private TextView mBldw = null; // 办理单位
	private TextView mBljg = null; // 办理结果
	private TextView mFycs = null; // 执行情况
	private TextView mBlyj = null; // 办理意见
	
	private TextView title_img_left = null;
	private ProgressBar btn_progress = null; // 数据正在加载中

	/**
	 * Filled from the intent extras that DcListActivity sets; guid holds the record's dcid.
	 */
	private String guid = null;
	private String fsid = null;
	private String sjztmc = null;
	
	/** 请求头 */
	private StringBuffer infoStr = null;
	
	/** 返回的数据集合 */
	private ContentValues contentValues = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kscp_dc_sb);
		Intent intent = getIntent();
		guid = intent.getStringExtra("guid");
		fsid = intent.getStringExtra("fsid");
		sjztmc = intent.getStringExtra("sjztmc");
		// initView must come before getDcInfo, because getDcInfo shows btn_progress, which
		// initView looks up.
		initView();
		getDcInfo();
	}

	/**
	 * 获取调查详情
	 */
	private void getDcInfo(){
		btn_progress.setVisibility(View.VISIBLE);
		infoStr = new StringBuffer();
		// The request body is just the record id in a guid tag; an intent without that extra
		// leaves guid null, which StringBuffer writes as the text null.
		infoStr.append("<guid>");
		infoStr.append(guid);
		infoStr.append("</guid>");
		
		HttpGetDcDetail httpGetDcDetail = new HttpGetDcDetail(this,
				Consts.appUrl
				+ "mobileL/default.do?method=getdcinfo", infoStr.toString(), this);
		Worker worker = new Worker(1);
		worker.doWork(httpGetDcDetail);
	}
	
	private void initView(){
		btn_progress = (ProgressBar) findViewById(R.id.btn_wdsb_progress);
		dcqk = (EditText) findViewById(R.id.dcqk_edt);
		tjdcqkBtn = (Button)findViewById(R.id.tjdcqk_btn);
		mSjxx = (TextView) findViewById(R.id.sjxx_txt);
		mBldw = (TextView) findViewById(R.id.bldw_txt);
		mBljg = (TextView) findViewById(R.id.bljg_txt);
		mFycs = (TextView) findViewById(R.id.fycs_txt);
		mBlyj = (TextView) findViewById(R.id.blyj_txt);
		
		title_img_left = (TextView) findViewById(R.id.title_img_left);
		title_img_left.setOnClickListener(this);
		tjdcqkBtn.setOnClickListener(this);
		
		// 获取hint
		dcqkHint = dcqk.getHint().toString();
		// 添加焦点监听事件
		dcqk.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 如果获取到焦点
				if (hasFocus) {
					dcqk.setHint("");
				} else {
					dcqk.setHint(dcqkHint);
				}
			}
		});
		
		// Hides the result block and the submit button, so this screen only displays data.
		findViewById(R.id.bljg_ll).setVisibility(View.GONE);
		tjdcqkBtn.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left: // 关闭
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish(HttpCancel http) {
		btn_progress.setVisibility(View.GONE);
		if (http instanceof HttpGetDcDetail) {
			HttpGetDcDetail httpSub = (HttpGetDcDetail) http;
			if (httpSub == null) {
				return;
			}
			// A cancelled request is dropped quietly, with no alert.
			if (httpSub.getCancel()) {
				return;
			}
			if (!httpSub.getSucceed()) {
				// Uses the same message rules as the list screen: a reason mentioning "address"
				// becomes a settings hint, and an empty or null reason becomes a generic failure.
				String msg = httpSub.getReason();
				if (msg != null && msg.length() > 0) {
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				} else {
					msg = "连接失败!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
				return;
			} else {
					// A successful reply with no form data leaves the text views as the layout set
					// them.
					contentValues = httpSub.getFormData();
					if (contentValues != null) {
						initData(contentValues);
					}
			}
		}
	}
	
	/**
	 * 填充数据
	 */
	private void initData(ContentValues contentValues){
		if (contentValues != null) {
			// Concatenating with the empty string turns any stored value type into text; for
			// example, an Integer 3 shows as "3" and a missing key shows as null.
			mSjxx.setText(""+contentValues.get("des"));
			mBldw.setText(""+contentValues.get("dwmc"));
			mBljg.setText(""+contentValues.get("bljg"));
			mFycs.setText(""+contentValues.get("fycs"));
			mBlyj.setText(""+contentValues.get("blyj"));
		}
	}
}
