/*
 * Shows a list of areas fetched from the server, where tapping a row opens BxsyListActivity for
 * that row's guid. onCreate sets up the title, the progress bar and the back button, then init
 * starts an HttpGetZjList request on a Worker, with this activity as the listener. onFinish gets
 * the result and either shows an alert or stores the list. On success it puts a whole-city entry
 * with an empty guid at the front and has initView build one row plus a divider for each entry.
 */
package com.unicom.boss.bxsy;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.commonygms.http.HttpGetZjList;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class BxsyXzlbActivity extends ActivityEx implements View.OnClickListener, OnHttpFinishListener {
	/**
	 * Set only in onFinish; while it is still null, initView adds nothing.
	 */
	private ArrayList<ContentValues> dataList;

	private LinearLayout ll_itemlayout;
	private TextView tv_item;
	private TextView line;

	private TextView common_title;
	private ProgressBar progress;
	private TextView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kpdc_xzlb);
		ll_itemlayout = (LinearLayout) findViewById(R.id.ll_xzlb);
		
		common_title = ((TextView)findViewById(R.id.common_title));
		common_title.setText("选择镇街");
		progress = ((ProgressBar) findViewById(R.id.btn_progress));
		back = (TextView) findViewById(R.id.id_btn_back);
		back.setOnClickListener(this);

		// Must run after the progress bar is looked up, because init makes it visible straight
		// away.
		init();
	}

	/**
	 * 后台获取数据
	 */
	private void init() {
		progress.setVisibility(View.VISIBLE);
		HttpGetZjList httpGetLbList = new HttpGetZjList(this,this);
		Worker work = new Worker(1);
		work.doWork(httpGetLbList);
	}

	/**
	 * 视图初始化,根据从服务器检索的数据动态生成列表
	 */
	private void initView(){
		if(dataList == null){
			return;
		}
		// Each entry adds two children, a clickable row and then a 1-pixel divider, so n entries
		// give 2n views.
		for(int i=0;i<dataList.size();i++){
			ll_itemlayout.addView(createLbItem(dataList.get(i).getAsString("name"),dataList.get(i).getAsString("guid")));
			
			line = new TextView(this);
			// ARGB colour with alpha 0x30, a faint translucent black line.
			line.setBackgroundColor(0x30000000);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			line.setLayoutParams(lp1);
			ll_itemlayout.addView(line);
		}
	}

	private TextView createLbItem(String name,String id){
		tv_item = new TextView(this);
		tv_item.setBackgroundColor(0xffffffff);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tv_item.setLayoutParams(lp2);
		tv_item.setPadding(30, 30, 0, 30);
		tv_item.setText(name);
		tv_item.setTextSize(15);
		// The guid rides in the view tag, and the click handler passes it on as the "guid" extra;
		// the whole-city entry sends an empty string.
		tv_item.setTag(id);
		tv_item.setTextColor(0xFF000000);
		tv_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tag = (String)v.getTag();
				Intent intent = new Intent(BxsyXzlbActivity.this,BxsyListActivity.class);
				intent.putExtra("guid", tag);
				startActivity(intent);
			}
		});
		return tv_item;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish(HttpCancel http) {
		// Hidden before the result is checked, so it goes away on failure as well as on success.
		progress.setVisibility(View.GONE);
		if(http instanceof HttpGetZjList){
			HttpGetZjList httpSub = (HttpGetZjList)http;
			if(!httpSub.getSucceed()){
				String msg = httpSub.getReason();
				if(msg!=null && msg.length()>0){
					// A reason mentioning "address" is replaced with a hint to check the network
					// settings. A null or empty reason becomes a generic query-failed message.
					if(msg.contains("address")){
						msg="网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				}
				else{
					msg="查询失败!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
			}
			else{
				dataList = httpSub.getList();
				// The whole-city entry is only inserted when at least one item came back, so an
				// empty result shows no rows at all.
				if(dataList!=null && dataList.size()>0){
					ContentValues cv = new ContentValues();
					cv.put("guid", "");
					cv.put("name", "全市");
					dataList.add(0, cv);
				}
				initView();
			}
		}
	}
}
