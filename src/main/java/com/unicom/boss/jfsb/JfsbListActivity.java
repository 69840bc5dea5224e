/*
 * Shows a paged list of records for the unit id passed in the "jfdwid" extra. Each load queues an
 * HttpGetJfsbList on a Worker, and onFinish either replaces the rows (first load) or appends them
 * (after a footer tap sets isMore). The footer is kept only while the server's next flag equals
 * Consts.DATA_COUNT_MORE. The page position lives in the static PageUtil fields: onCreate resets
 * them to page 0 with size 10, and a failed load decrements page_goto. Tapping a row opens
 * JfsbAddActivity with that row's guid.
 */
package com.unicom.boss.jfsb;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class JfsbListActivity extends ActivityEx implements
		AdapterView.OnItemClickListener, View.OnClickListener, OnHttpFinishListener {
	private ListView listview;
	private TextView backBtn;
	private Context mContext;// 上下文
	protected JfsbListAdapter mListAdapter;// 适配器
	/**
	 * The adapter holds this same list object, so clear/addAll followed by notifyDataSetChanged
	 * refreshes the view.
	 */
	private ArrayList<ContentValues> mList = new ArrayList<ContentValues>();// 列表数据
	// 底部Loading图标
	private LinearLayout footerView;
	private TextView tvinfo;
	private LinearLayout llLoading;
	/**
	 * Null when the extra is missing; it is still sent as a one-element array.
	 */
	private String jfdwid;
	
	private ProgressBar progressBar;
	
	/**
	 * Set by the footer tap and reset after a successful load, choosing between append and
	 * replace.
	 */
	private boolean isMore = false;//判断是否执行加载更多
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jfsb_list);
		Intent intent = getIntent();
		if(intent!=null)
			jfdwid = intent.getStringExtra("jfdwid");
		// Created before initView, which attaches it to the list view.
		mListAdapter = new JfsbListAdapter(this, mList, R.layout.activity_jfsb_list_item);
		// 底部view
		initFooterView();
		initView();
		// Static fields, so any other screen that uses PageUtil shares these values.
		PageUtil.page_goto = 0;
		PageUtil.page_size = 10;
		getDataList();
	}
	
	private void getDataList(){
		progressBar.setVisibility(View.VISIBLE);
		HttpGetJfsbList httpGetJfsbList = new HttpGetJfsbList(this, new String[]{jfdwid}, this);
		Worker work = new Worker(1);
		work.doWork(httpGetJfsbList);
	}
	
	private void initView(){
		backBtn = (TextView) findViewById(R.id.id_btn_back);
		listview = (ListView)findViewById(R.id.listview_jfsb);
		
		progressBar = (ProgressBar)findViewById(R.id.btn_progress);
		
		backBtn.setOnClickListener(this);
		// The footer is added before setAdapter, and onFinish later removes it or adds it back.
		listview.addFooterView(footerView);
		changeLoading();
		listview.setAdapter(mListAdapter);
		listview.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back: {
			finish();
		}
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		ContentValues cv = mList.get(position);
		if (cv != null) {
			Intent intent = new Intent();
			intent.setClass(this, JfsbAddActivity.class);
			intent.putExtra("guid", cv.getAsString("guid"));
			startActivity(intent);
		}
	}

	/**
	 * 队列回调
	 */
	@Override
	public void onFinish(HttpCancel http) {
		// The footer switches back to its text state before the result is examined, so this also
		// happens on failure and cancel.
		progressBar.setVisibility(View.GONE);
		stateFinish();
		if (http instanceof HttpGetJfsbList) {
			HttpGetJfsbList httpList = (HttpGetJfsbList) http;
			if (httpList != null && !httpList.getCancel()) {
				if (!httpList.getSucceed()){
					String msg = httpList.getReason();
					if (msg!=null && msg.length()>0){
						if (msg.contains("address")){
							msg = "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u67e5\u770b\u201c\u8bbe\u7f6e\u201d\u83dc\u5355\u76f8\u5173\u53c2\u6570\u662f\u5426\u6b63\u786e!";
						}
					}
					else
						msg = "查询失败!";
					ActivityHelper.showAlert("连接错误", msg, this);
					// Rolls the page index back one on failure; isMore is not reset, so the next
					// success after a failed load-more still appends.
					PageUtil.page_goto--;
				}else {
					ArrayList<ContentValues> list = httpList.getList();
					String nextbz = httpList.getNext();
					// isMore false means a fresh load, so old rows are dropped; true means the new
					// page goes below the existing rows.
					if(!isMore)
						mList.clear();
					isMore = false;
					mList.addAll(list);
					mListAdapter.notifyDataSetChanged();
					// When more data is flagged, the footer is removed and then added back so
					// exactly one copy sits at the bottom; otherwise it is removed.
					if(nextbz!=null &&nextbz.equals(Consts.DATA_COUNT_MORE) && !nextbz.equals("")){
						listview.removeFooterView(footerView);
						listview.addFooterView(footerView);
					}else{
						listview.removeFooterView(footerView);
					}
				}
			}
		}
	}
	
	// 底部进度
	private void initFooterView() {
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loading, null);
		// The whole footer acts as the "load more" button.
		footerView.setOnClickListener(new MoreListener());
		tvinfo = (TextView) footerView.findViewById(R.id.tv_msg);
		llLoading = (LinearLayout) footerView.findViewById(R.id.loading);
	}
	
	private void changeLoading(){
		tvinfo.setVisibility(View.GONE);
		llLoading.setVisibility(View.VISIBLE);
	}
	
	private void stateFinish(){
		tvinfo.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
	}
	
	/**
	 * 底部进度加载更多事件监听器
	 * 
	 */
	class MoreListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			changeLoading();
			// Set before getDataList, so the reply is appended instead of replacing the rows.
			isMore = true;
			getDataList();
		}

	}
}
