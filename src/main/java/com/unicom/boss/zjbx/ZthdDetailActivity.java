/*
 * Shows a single topic activity item identified by the guid in the launching intent. onCreate
 * binds the title, author and time views and the back button, then search starts an
 * HttpGetZthdDetail on a Worker with this activity as the listener. On success, onFinish hides the
 * spinner and passes the returned form data to initZdxmDetail. That method fills the header texts
 * and renders the HTML body in a WebView; on failure an alert is shown instead.
 */
package com.unicom.boss.zjbx;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class ZthdDetailActivity extends ActivityEx implements
																View.OnClickListener,OnHttpFinishListener{
	private String guid;
	private TextView tv_zdxmdetail_bt;
	private TextView tv_zdxmdetail_zz;
	private TextView tv_zdxmdetail_cjsj;
	private ListView listview;
	private ProgressBar btn_progress;
	private TextView id_btn_back;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_zthd);
		// Read without a default, so a missing extra sends a null guid in the request.
		guid = getIntent().getStringExtra("guid");
		initview();
		initData();
	}
	private void initview(){
		tv_zdxmdetail_bt = (TextView)findViewById(R.id.title);
		tv_zdxmdetail_zz = (TextView)findViewById(R.id.lrr);
		tv_zdxmdetail_cjsj = (TextView)findViewById(R.id.lrsj);
		btn_progress=(ProgressBar)findViewById(R.id.btn_progress); 
		id_btn_back = (TextView)findViewById(R.id.id_btn_back);
		
		id_btn_back.setOnClickListener(this);

	}
	
	private void initData(){
		search();
	}
	
	private void search(){
		btn_progress.setVisibility(View.VISIBLE);
		HttpGetZthdDetail httpZdxmDetail = new 
					HttpGetZthdDetail(this,new String[]{guid},this);
		Worker worker = new Worker(1);
		worker.doWork(httpZdxmDetail);
	}
	
	/**
	 * Expects the keys title, body, lrrxm and sbsj; a missing author or time appears as the text
	 * "null" after its prefix.
	 */
	private void initZdxmDetail(ContentValues cv){
		String bt = cv.getAsString("title");
		String nr = cv.getAsString("body");
		String zz = cv.getAsString("lrrxm");
		String fbsj = cv.getAsString("sbsj");
		
		tv_zdxmdetail_bt.setText(bt);
		tv_zdxmdetail_zz.setText("作者:"+zz);
		tv_zdxmdetail_cjsj.setText("发布时间:"+fbsj);
		
		WebView wv = (WebView) this.findViewById(R.id.body);  
		WebSettings webSettings = wv.getSettings();  
		webSettings.setDefaultTextEncodingName("utf-8");
        // The body string is rendered as UTF-8 HTML rather than plain text, so markup sent by the
        // server is interpreted.
        wv.loadDataWithBaseURL(null,nr, "text/html", "utf-8", null);
	}
	
	@Override
	public void onFinish(HttpCancel http) {
		if(http instanceof HttpGetZthdDetail){
			// Hidden before the cancel check, so a cancelled request also stops the spinner.
			btn_progress.setVisibility(View.GONE);
			HttpGetZthdDetail httpSub = (HttpGetZthdDetail)http;
			if(httpSub == null || httpSub.getCancel())
				return;
			if(!httpSub.getSucceed()){
				String msg = httpSub.getReason();
				if(msg != null && msg.length() > 0){
					// A reason containing "address" becomes a hint to check the settings menu, and
					// an empty or null reason becomes a generic connection-failed text.
					if(msg.contains("address")){
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				}
				else{
					msg = "连接失败!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
			}
			else{
				ContentValues cv = httpSub.getFormData();
				// Only reached on success, so the form data is rendered only for a completed,
				// uncancelled request.
				initZdxmDetail(cv);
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
