/*
 * Shows one detail record fetched by its guid. The guid comes from the launching Intent, and
 * HttpGetZhdjDetail runs on a Worker while a progress bar shows. onFinish fills in the title,
 * author and time labels, then loads the HTML body into a WebView, or shows an alert on failure.
 */
package com.unicom.boss.bmfw.zhdj;

import android.content.ContentValues;
import android.content.Intent;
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

import java.util.ArrayList;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

/**
 * 详情页面
 * 
 */
public class ZhdjDetailActivity extends ActivityEx implements View.OnClickListener, OnHttpFinishListener {
	private TextView id_btn_back,tv_xwxxdetail_bt,tv_xwxxdetail_zz,tv_xwxxdetail_cjsj;
	private WebView tv_xwxxdetail_nr; // layout zhdj_detail is shared with ygms.YgmsDetailActivity: the body is a WebView
	private ProgressBar btn_progress;
	private String guid;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhdj_detail);
		Intent intent=this.getIntent();
		// If the extra is missing, guid is null and is still sent in the request.
		guid=intent.getStringExtra("guid");
		
		// Order matters: views must be found before initData attaches the listener and search
		// shows the progress bar.
		initview();
		initData();
		search();
	}

	private void initview() {
		tv_xwxxdetail_bt=(TextView) this.findViewById(R.id.tv_xwxxdetail_bt);
		tv_xwxxdetail_zz=(TextView) this.findViewById(R.id.tv_ssdetail_xh);
		tv_xwxxdetail_cjsj=(TextView) this.findViewById(R.id.tv_ssdetail_tcr);
		tv_xwxxdetail_nr=(WebView) this.findViewById(R.id.tv_xwxxdetail_nr);
		btn_progress=(ProgressBar) this.findViewById(R.id.btn_progress);
		id_btn_back = (TextView) this.findViewById(R.id.id_btn_back);
		
	}
	
	private void initData() {
		id_btn_back.setOnClickListener(this);
	}
	
	private void search() {
		btn_progress.setVisibility(View.VISIBLE);
		HttpGetZhdjDetail httpGetZhdjDetail=new HttpGetZhdjDetail(ZhdjDetailActivity.this, new String[]{guid}, this);
		// Each search creates its own Worker to run the request off the UI thread.
		Worker worker = new Worker(1);
		worker.doWork(httpGetZhdjDetail);	
	}
	
	private void initXwxxDetail(ArrayList<ContentValues> list) {
		// Only the first record is shown. onFinish calls this only with a non-empty list.
		ContentValues cv=list.get(0);
		String bt=cv.getAsString("bt");
		String zz=cv.getAsString("zz");
		String cjsj=cv.getAsString("cjsj");
		String nr=cv.getAsString("nr");
		
		// A null or blank author becomes one space, so the label reads "作者： ".
		if(zz==null||zz.equals("")||zz.equals(" ")){
			zz=" ";
		}
		if(cjsj==null||cjsj.equals("")||cjsj.equals(" ")){
			cjsj=" ";
		}
		tv_xwxxdetail_bt.setText(bt);
		
		tv_xwxxdetail_zz.setText("作者："+zz);
		tv_xwxxdetail_cjsj.setText("发表时间:"+cjsj);
		// The body is rendered as HTML with no base URL.
		tv_xwxxdetail_nr.loadDataWithBaseURL(null, nr, "text/html", "utf-8", null);
	}

	@Override
	public void onFinish(HttpCancel http) {
		// The spinner is hidden before the cancel check, so it also disappears for a cancelled
		// request.
		btn_progress.setVisibility(View.GONE);
		

		HttpGetZhdjDetail httpSub = (HttpGetZhdjDetail)http;
		if(httpSub == null  || httpSub.getCancel()) {// Http已被取消
			return;
		}		

		if(!httpSub.getSucceed()) {
			String msg = httpSub.getReason();
			if(msg != null && msg.length() > 0) {
				// Any failure text containing "address" is replaced with a hint to check the
				// settings.
				if(msg.contains("address")) {
					msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
				}
				
			} else {
				msg = "连接失败!";
			}
			
			ActivityHelper.showAlert("连接错误", msg, this);
						
		} else {
			ArrayList<ContentValues> list = httpSub.getList();
			if (list != null && !list.isEmpty()) {
				initXwxxDetail(list);
			}
			
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			// This finishes whatever ActivityEx.getActivity() returns, not necessarily this
			// instance.
			ActivityEx.getActivity().finish();
			break;	
		}
	}
	
}
