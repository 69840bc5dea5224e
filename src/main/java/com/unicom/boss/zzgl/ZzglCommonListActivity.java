/*
 * Pages through the items of one category, ten at a time, keyed by the last id the server
 * returned. getDataFromServer sends the category, the page size and lastId through
 * HttpGetZzglCommonList, and onFinish merges the reply into dataList, which the adapter shares. A
 * new adapter is built whenever adapter is null, which is the case on the first load and after a
 * pull-to-refresh; later pages are appended. A footer is shown while the server flags more data,
 * tapping it asks for the next page, and tapping a row opens ZzglCommonDetailActivity with that
 * row's guid.
 */
package com.unicom.boss.zzgl;

import android.content.ContentValues;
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
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;
import com.unicom.boss.common.RTPullListView;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class ZzglCommonListActivity extends ActivityEx implements View.OnClickListener, OnHttpFinishListener, AdapterView.OnItemClickListener{
	private ProgressBar btn_progress;
	private ZzglCommonListAdapter adapter = null;
	private TextView id_btn_back;
	private RTPullListView listview;
	private LinearLayout footerView;
	/**
	 * Records whether footerView is attached, so it is added or removed only when that state
	 * changes.
	 */
	private boolean isFooter = false;
	private TextView tvinfo;
	private LinearLayout llLoading;
	private String title="信息列表";
	private String guidCata=null;
	/**
	 * Set by a pull-to-refresh and cleared when its reply arrives, success or failure, so that
	 * reply ends the refresh animation.
	 */
	private boolean mPullRefresh=false;
	private String currentUrl=null;
	private ArrayList<ContentValues> dataList;
	/**
	 * Empty for the first page; afterwards holds the lastid of the latest reply, which is sent
	 * back to fetch the page after it.
	 */
	private String lastId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		// Without an intent no layout is set and nothing is requested.
		if(i!=null){
			title=i.getStringExtra("title");
			guidCata=i.getStringExtra("guidCata");
			currentUrl="/mobileL/default.do?method=getZzgls";
			setContentView(R.layout.zzgl_commom_activity_list);
			initView();
			initData();
		}
	}
	private void initView() {
		((TextView)findViewById(R.id.tv_listtitle)).setText(title);
		id_btn_back= (TextView) findViewById(R.id.id_btn_back);
		id_btn_back.setOnClickListener(this);
		btn_progress = (ProgressBar) findViewById(R.id.btn_wdsb_progress);
		listview= (RTPullListView) findViewById(R.id.listview_listdata);
		listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				mPullRefresh=true;
				// Clearing lastId and adapter makes the reply replace the list from its first page
				// instead of being appended.
				lastId="";
				adapter=null;
				getDataFromServer();
			}
		});
		listview.setOnItemClickListener(this);
		initFooterView();
	}
	private void initData() {
		// PageUtil.page_goto is a shared static field, reset here before the first request.
		PageUtil.page_goto = 0;
		search();
	}
	private void search() {
		if(currentUrl==null||currentUrl.equals("")){
			return;
		}else{
			btn_progress.setVisibility(View.VISIBLE);
			getDataFromServer();
		}
	}
	private void getDataFromServer() {
		StringBuffer info = new StringBuffer();
		info.append("<info_cata>");
		// A null guidCata is appended as the text null.
		info.append(guidCata);
		info.append("</info_cata>");
		info.append("<page_size>");
		info.append("10");
		info.append("</page_size>");
		info.append("<lastid>");
		info.append(lastId);
		info.append("</lastid>");
		HttpGetZzglCommonList httpGetZzglCommonList = new HttpGetZzglCommonList(this,currentUrl, info.toString(), this);
		Worker worker = new Worker(1);
		worker.doWork(httpGetZzglCommonList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.id_btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void onFinish(HttpCancel http) {
		if (http instanceof HttpGetZzglCommonList) {
			btn_progress.setVisibility(View.GONE);
			HttpGetZzglCommonList httpSub = (HttpGetZzglCommonList) http;
			if (httpSub == null || httpSub.getCancel()) {
				resetLoadingState();
				return;
			}
			if (!httpSub.getSucceed()) {
				resetLoadingState();
				String msg = httpSub.getReason();
				if (msg != null && msg.length() > 0) {
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				} else {
					msg = "连接失败!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
			} else {
				String nextbz = httpSub.getNext();
				// Only the value 1 keeps the footer; any other value, including the "2" default,
				// removes it.
				if(nextbz!=null&&nextbz.equals("1")){
					if(!isFooter){
						//添加尾部
						listview.addFooterView(footerView);
						isFooter=true;
					}
				}else{
					if(isFooter){
						listview.removeFooterView(footerView);
						isFooter = false;
					}
				}
				// On a refresh the old list is emptied; adapter is null at this point, so the next
				// step replaces dataList with the fresh reply.
				if (mPullRefresh && dataList != null) {
					dataList.clear();
				}
				if(adapter==null){
					dataList=httpSub.getList();
					adapter =new ZzglCommonListAdapter(this,dataList,R.layout.zzgl_common_adapter_listitem);
					listview.setAdapter(adapter);
				}
				else{
					// Appending a page switches the footer from its spinner back to its text and
					// adds the new rows to the list the adapter already holds, e.g. 10 rows plus a
					// second page of 10 gives 20.
					loadingFinish();
					dataList.addAll(httpSub.getList());
					adapter.notifyDataSetChanged();
				}
				if (mPullRefresh) {
					mPullRefresh = false;
					listview.onRefreshComplete();
				}
				// Saved so the next footer tap continues after this page.
				lastId=httpSub.getLastid();
			}

		}

	}
	private void initFooterView() {
		footerView= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loading,null);
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// changeLoading swaps the footer text for its spinner, and search reuses the
				// current lastId, so the next page is requested.
				changeLoading();
				search();

			}
		});
		tvinfo=(TextView) footerView.findViewById(R.id.tv_msg);
		llLoading=(LinearLayout) footerView.findViewById(R.id.loading);
	}
	private void changeLoading() {
		tvinfo.setVisibility(View.GONE);
		llLoading.setVisibility(View.VISIBLE);
	}
	private void loadingFinish() {
		tvinfo.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
	}
	private void resetLoadingState() {
		// Used on cancel and on failure so that neither the footer nor a pull-to-refresh indicator
		// stays in its loading state.
		loadingFinish();
		if (mPullRefresh) {
			mPullRefresh = false;
			listview.onRefreshComplete();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if(adapterView instanceof ListView){
			Intent intent = new Intent(this,ZzglCommonDetailActivity.class);
			// id comes from the adapter's getItemId, which returns the row position, so it indexes
			// dataList directly even when the list has header views.
			intent.putExtra("guid", dataList.get((int)id).getAsString("guid"));
			intent.putExtra("guidCata", guidCata);
				startActivity(intent);
		}
		
	}
}
