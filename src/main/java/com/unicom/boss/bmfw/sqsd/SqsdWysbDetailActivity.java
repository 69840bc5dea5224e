/*
 * Shows one record, identified by the "guid" intent extra, and lets the user reply to it or give a
 * comment on it. onCreate sets the layout, loads the shared controls of SqsdDetailActivity, wires
 * the buttons and starts search. Both the detail request and the comment request call back into
 * onFinish. A successful comment marks the record as updated and calls search again so the page
 * reloads.
 */
package com.unicom.boss.bmfw.sqsd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsd.http.HttpGetSqsdDetail;
import com.unicom.boss.bmfw.sqsd.http.HttpSqsdPishi;
import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;
import com.unicom.boss.reply.SqsdYbjCommonReply;
import com.unicom.boss.ygms.jwsjb.mainlist.ZzjgMainYSActivity;
import com.unicom.common.toast.tools.ToastTools;

import unigo.utility.Worker;

public class SqsdWysbDetailActivity extends SqsdDetailActivity implements OnHttpFinishListener, View.OnClickListener{

	private String guid;
	
	/**
	 * Set true in initData and false in onDestroy, so getAlive tells pending requests whether the
	 * screen still exists.
	 */
	private boolean alive;// 活动是否活着,请求未完成之前activity退出.
	
	private TextView id_btn_back;
	
	private ProgressBar btn_progress;// 加载进度
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bmfw_sqsd_detail_wdsb);
		loadCommonController();
		// Read before initView and search, because the reply click and both requests send this
		// guid.
		guid = getIntent().getStringExtra("guid");
		initView();
		initData();
		search(); 
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	
	/**
	 * 初始化控件及监听
	 *
	 */
	public void initView(){
		sqsd_common_btn_yisl_reply=(Button)findViewById(R.id.sqsd_common_btn_yisl_reply);
		sqsd_common_btn_yisl_pishi=(Button)findViewById(R.id.sqsd_common_btn_yisl_pishi);
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		btn_progress = (ProgressBar) findViewById(R.id.btn_progress);
		
		
		// Opens the reply screen with the guid and the hfgcDataList kept by the base class.
		sqsd_common_btn_yisl_reply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent();
				it.putExtra("guid", guid);
				it.putParcelableArrayListExtra("hfgclist",hfgcDataList);
				it.setClass(SqsdWysbDetailActivity.this, SqsdYbjCommonReply.class);
				SqsdWysbDetailActivity.this.startActivity(it);
			}
		});
		
		
		sqsd_common_btn_yisl_pishi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkPsDialog();
			}
		});

	}
	
	/**
	 * 初始化数据
	 *
	 */
	private void initData(){
		alive = true;
		//返回键
		id_btn_back.setOnClickListener(this);
	}

	
	@Override
	public void onDestroy() {
		alive = false;
		super.onDestroy();
	}
	
	/**
	 * 获取请求活动状态
	 */
	public boolean getAlive(){
		return alive;
	}
	
	/**
	 * Shows the progress bar and runs the detail request on a Worker with the guid as its only
	 * parameter; onFinish hides the bar again.
	 */
	public void search() {
		btn_progress.setVisibility(View.VISIBLE);
		// http请求
		HttpGetSqsdDetail httpGetSqsdDetail = new HttpGetSqsdDetail(this,
				new String[] { guid},this);
		Worker worker = new Worker(1);
		worker.doWork(httpGetSqsdDetail);
	}
	
	@Override
	public void pishi(String psyj) {
		btn_progress.setVisibility(View.VISIBLE);// 开启正在加载标签
		HttpSqsdPishi httpSqsdPishi;
		// http请求
		if (this.zbr == null) {
			httpSqsdPishi = new HttpSqsdPishi(
					this,
					new String[] { guid,
							psyj, "", "", "" }, this);
		} else {
			httpSqsdPishi = new HttpSqsdPishi(
					this,
					new String[] { guid,
							psyj, this.zbrid.toString(), this.zbr.toString(),
							this.lxdms.toString() }, this);
		}
		Worker worker = new Worker(1);
		worker.doWork(httpSqsdPishi);
	}

	@Override
	public void onFinish(HttpCancel http) {
		// Hidden for every finished request, whatever its kind or result.
		btn_progress.setVisibility(View.GONE);//设置加载图片不可见
		if (http instanceof HttpGetSqsdDetail) {
			//设置页面内容
			loadDataForView(http);
		}else if (http instanceof HttpSqsdPishi) {
			HttpSqsdPishi httpSub = (HttpSqsdPishi) http;
			// A cancelled request shows the failure toast. A failed one shows an alert with its
			// reason, or a fixed message when the reason is empty. A reason containing "address"
			// is replaced by a network-settings hint.
			if (httpSub != null && !httpSub.getCancel()) {
				if (!httpSub.getSucceed()) {
					String msg = httpSub.getReason();
					if (msg != null && msg.length() > 0) {
						if (msg.contains("address")) {
							msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
						}
					} else {
						msg = "批示失败!";
					}
					ActivityHelper.showAlert("连接错误", msg, this);
				} else {
					// On success the shared selection list is cleared, the record is marked as
					// updated and search reloads the details.
					if (ZzjgMainYSActivity.selectList != null) {
						ZzjgMainYSActivity.selectList.clear();
					}
					ToastTools.showToastLong("批示成功！", this);
					setSqsdUpdate(true);
					search();
				}
			} else {

				ToastTools.showToastLong("批示失败！", this);
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回键
		case R.id.id_btn_back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}
	
	
}
