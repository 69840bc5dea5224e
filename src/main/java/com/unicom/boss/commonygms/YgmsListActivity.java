/*
 * Shows a paged list of items fetched from a server endpoint chosen by the "flag" extra, and opens
 * a detail screen when a row is tapped. onCreate maps the flag to a URL, then initData picks the
 * first request: for "zjmsxm" it loads the spinner options first, otherwise it calls search or
 * searchJy directly. Each request runs on a Worker and reports back through onFinish, which fills
 * or extends dataList, stores lastId as the paging cursor and shows the footer while the server
 * reports more pages. Tapping the footer asks for the next page with the stored lastId, and
 * picking a spinner entry resets the cursor, list and adapter before searching again.
 */
package com.unicom.boss.commonygms;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;
import com.unicom.boss.commonygms.adapter.ZjAdapter;
import com.unicom.boss.commonygms.http.HttpGetZjList;
import com.unicom.boss.igrid.R;
import com.unicom.boss.ui.MainViewLeft;

import java.util.ArrayList;
import java.util.List;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class YgmsListActivity extends ActivityEx implements View.OnClickListener,OnHttpFinishListener,AdapterView.OnItemClickListener{
	private TextView id_btn_back;
	private ProgressBar btn_progress;//加载progress
	
	private Spinner spinner_zjss;
	
	private ListView listview;
	private ArrayList<ContentValues> dataList;
	
	/**
	 * The flag decides the endpoint, the first query, the row adapter and the detail screen opened
	 * on tap.
	 */
	private String flag;//标识项目
	private LinearLayout footerView;//底部的加载
	private TextView tvinfo;//加载
	private LinearLayout llLoading;//加载
	
	private String urlstr_ygms_sjms = "/mobileL/default.do?method=ygmssj";
	private String urlstr_ygms_zjms = "/mobileL/default.do?method=ygmsqj";
	private String urlstr_ygms_jy = "/mobileL/default.do?method=jyquery";//建议
	private String urlstr_ygms_zsjz = "/mobileL/default.do?method=zsjzquery";

	private LayoutInflater inflater;
	
	/**
	 * While null, the next successful list reply replaces dataList instead of appending to it;
	 * prepareConditions sets it back to null.
	 */
	private YgmsListAdapter adapter=null;
	private YgmsJyListAdapter jyAdapter=null;
	/**
	 * The most recent list request sent; onFinish drops replies from any other HttpGetYgmsList, so
	 * a page that arrives after the spinner changed is ignored.
	 */
	private HttpGetYgmsList listRequest = null;
	
	/**
	 * Tracks whether footerView is attached, so it is added and removed at most once per state
	 * change.
	 */
	private boolean isFooter = false;
	
	private String lmbh = "";
	private String dm = "";
	private int currentItem = 0;
	private String title = "信息列表";
	/**
	 * Stays null when the flag matches none of the listed values, and then search and searchJy
	 * send nothing.
	 */
	private String currentUrl = null;//当前地址
	private StringBuffer infoStr = new StringBuffer();//拼接信息
	
	/**
	 * Guid of the selected spinner entry, sent as ssjd; it stays empty unless the spinner list was
	 * loaded.
	 */
	private String currentJd = "";//城区ID
	/**
	 * Paging cursor copied from each successful reply; an empty value asks for the first page.
	 */
	private String lastId = "";
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent!=null) {
			flag = intent.getStringExtra("flag");
			title = intent.getStringExtra("title");
			if (flag!=null&&flag.equals(YgmsActivity.Item_FLAG_SJMSXM)) {
				currentUrl = this.urlstr_ygms_sjms;
			}else if (flag!=null&&flag.equals(YgmsActivity.Item_FLAG_ZJMSXM)) {
				currentUrl = this.urlstr_ygms_zjms;
			}else if (flag!=null&&flag.equals(YgmsActivity.Item_FLAG_MS999)) {
				// This flag hands off to the add screen and finishes before any layout is set, so
				// initView and initData never run for it.
				Intent intent2 = new Intent(YgmsListActivity.this,YgmsMsnnnAddActivity.class);
				startActivity(intent2);
				finish();
				return;
			}else if (flag!=null&&flag.equals(YgmsActivity.Item_FLAG_JZFB)) {
				currentUrl = "/mobileL/default.do?method=jzfbquery";
			}else if (flag!=null&&flag.equals(YgmsActivity.Item_FLAG_JYMSXM)) {
				currentUrl = this.urlstr_ygms_jy;
			}else if(flag!=null&&flag.equals(MainViewLeft.Item_FLAG_ZSJZ)) {
				currentUrl = this.urlstr_ygms_zsjz;
			}
			
			setContentView(R.layout.ygms_commom_activity_list);
			initView();
			initData();
		}
	}
	
	/**
	 * 
	 * 初始控件
	 */
	private void initView(){
		TextView tv_listtitle = (TextView)findViewById(R.id.tv_listtitle);
		tv_listtitle.setText(title);

		id_btn_back = (TextView)findViewById(R.id.id_btn_back);
		id_btn_back.setOnClickListener(this);
		
		btn_progress = (ProgressBar)findViewById(R.id.btn_wdsb_progress);
		
		listview = (ListView)findViewById(R.id.listview_listdata);
		listview.setOnItemClickListener(this);
		
		spinner_zjss = (Spinner)findViewById(R.id.spinner_zjss);
		
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		initFooterView();
		
	}
	

	
	/**
	 * 
	 *初始化数据
	 */
	private void initData(){
		// The shared static PageUtil.page_goto is reset to 0 before this screen's first query.
		PageUtil.page_goto = 0;
		// "zjmsxm" must load the spinner options first, and that reply then calls search; "jymsxm"
		// sends only the cursor, without ssjd.
		if (flag.equals("zjmsxm")) {
			searchZj();
		}else if (flag.equals("jymsxm")) {
			searchJy();
		}else {
			search();
		}
		
	}
	
	/**
	 * The spinner request is not stored in listRequest, so its reply is handled without the
	 * staleness check used for list pages.
	 */
	private void searchZj(){
		HttpGetZjList httpGetZjList = new HttpGetZjList(this, this);
		Worker worker = new Worker(1);
		worker.doWork(httpGetZjList);
	}
	/**
	 * 
	 *查询数据
	 *
	 */
	private void search(){
		// With lastId "" and currentJd "g1" the body becomes "<lastid></lastid><ssjd>g1</ssjd>".
		if (currentUrl!=null&&!currentUrl.equals("")) {
			infoStr = new StringBuffer();
			infoStr.append("<lastid>");
			infoStr.append(lastId);
			infoStr.append("</lastid>");
			infoStr.append("<ssjd>");
			infoStr.append(currentJd);
			infoStr.append("</ssjd>");
			
			btn_progress.setVisibility(View.VISIBLE);
			HttpGetYgmsList httpGetYgmsList = new HttpGetYgmsList(this, currentUrl, infoStr.toString(), this);
			// Recorded before the work starts so that onFinish can recognise this reply as the
			// current one.
			listRequest = httpGetYgmsList;
			Worker worker = new Worker(1);
			worker.doWork(httpGetYgmsList);
		}
		
		
	}
	
	/**
	 * Same request as search but without the ssjd element.
	 */
	private void searchJy(){
		if (currentUrl!=null&&!currentUrl.equals("")) {
			infoStr = new StringBuffer();
			infoStr.append("<lastid>");
			infoStr.append(lastId);
			infoStr.append("</lastid>");
			
			btn_progress.setVisibility(View.VISIBLE);
			HttpGetYgmsList httpGetJyList = new HttpGetYgmsList(this, currentUrl, infoStr.toString(), this);
			listRequest = httpGetJyList;
			Worker worker = new Worker(1);
			worker.doWork(httpGetJyList);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back://返回
			finish();// 关闭
			break;

		}
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFinish(HttpCancel http) {
		if (http instanceof HttpGetYgmsList) {
			// A reply from an older list request is discarded so it cannot mix pages from
			// different spinner choices.
			if (http != listRequest) {
				return;
			}
			btn_progress.setVisibility(View.GONE);
			loadingFinish();
			HttpGetYgmsList httpSub = (HttpGetYgmsList)http;
			// Cancelled requests change nothing beyond hiding the progress indicators.
			if (null !=httpSub && !httpSub.getCancel()) {
				if (httpSub.getSucceed()) {
					
					String nextbz = httpSub.getNext();
					// Only "1" keeps the footer; any other value, including null, removes it,
					// which ends paging.
					if (nextbz!=null&&nextbz.equals("1")) {
						if (!isFooter) {
							listview.addFooterView(footerView);
							isFooter = true;
						}
					}else {
						if (isFooter) {
							listview.removeFooterView(footerView);
							isFooter = false;
						}
					}
					if (flag.equals("jymsxm")) {
						// The first page makes the adapter wrap the returned list itself, so later
						// pages are appended into the same object the adapter reads.
						if (jyAdapter == null) {
							dataList = httpSub.getList();
							jyAdapter = new YgmsJyListAdapter(YgmsListActivity.this, dataList, R.layout.ygms_jy_adapter_listitem);
							listview.setAdapter(jyAdapter);
						}else {
							loadingFinish();
							dataList.addAll(httpSub.getList());
							jyAdapter.notifyDataSetChanged();
						}
					}else{
						if (adapter == null) {
							dataList = httpSub.getList();
							adapter = new YgmsListAdapter(YgmsListActivity.this, dataList, R.layout.ygms_common_adapter_listitem);
							listview.setAdapter(adapter);
						}else {
							loadingFinish();
							dataList.addAll(httpSub.getList());
							adapter.notifyDataSetChanged();
						}
					}
					
					// Advancing the cursor only on success means a failed page is requested again
					// with the same lastId.
					lastId = httpSub.getLastid();
				}else {
					String msg = httpSub.getReason();
					if (msg!=null&&msg.length()>0) {
						// Reasons mentioning "address" are replaced by a hint to check the
						// settings; a null or empty reason becomes a generic failure text.
						if (msg.contains("address")) {
							msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
						}
					}else {
						msg = "连接失败!";
	
					}
					ActivityHelper.showAlert("连接错误", msg, this);
					
				}
			}
		}else if (http instanceof HttpGetZjList) {
			HttpGetZjList httpSub = (HttpGetZjList)http;
			if (null!=httpSub && !httpSub.getCancel()) {
				if (httpSub.getSucceed()) {
					List<ContentValues> zjList = httpSub.getList();
					// zjValue keeps each guid at the spinner position of its row, so a selected
					// index maps straight to a guid.
					String[] zjValue = new String[zjList.size()];//取字段的值
					String[] zjlist = new String[zjList.size()];//显示的值
					for (int i = 0; i < zjList.size(); i++) {
						ContentValues zjcv = zjList.get(i);
						zjValue[i] = zjcv.getAsString("guid");
						zjlist[i] = zjcv.getAsString("name");
					}
					
					ZjAdapter zjAdapter = new ZjAdapter(this, zjList, R.layout.simple_spinner_zjlistitem);
					spinner_zjss.setAdapter(zjAdapter);
					spinner_zjss.setSelection(0, true);//默认选中
					spinner_zjss.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// Picking position 2 sets currentJd to the third guid and restarts the
							// list from its first page.
							currentJd = zjValue[position];
							prepareConditions();
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							
						}
					});
					spinner_zjss.setVisibility(View.VISIBLE);
					// With an empty option list currentJd stays "" and the query is sent without a
					// district value.
					currentJd = zjValue.length > 0 ? zjValue[0] : "";
					search();
				}else {
					String msg = httpSub.getReason();
					if (msg!=null&&msg.length()>0) {
						if (msg.contains("address")) {
							msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
						}
					}else {
						msg = "连接失败!";
	
					}
					ActivityHelper.showAlert("连接错误", msg, this);
				}
			}
		}
		
	}
	/**
	 * 
	 * 多选准备条件
	 */
	private void prepareConditions(){
		// Clearing the cursor, the footer and the list before nulling adapter makes the following
		// reply start a fresh list.
		lastId = "";
		if (isFooter) {
			listview.removeFooterView(footerView);
			isFooter = false;
		}
		if (dataList!=null) {
			// Cleared in place so the adapter still holding this list shows it empty until the new
			// page arrives.
			dataList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		adapter = null;
		
		search();
	}

	/**
	 * 底部加载
	 */
	private void initFooterView() {
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.loading, null);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the spinner in the footer, then asks for the page after the stored lastId.
				changeLoading();
				search();
			}
		});
		tvinfo = (TextView) footerView.findViewById(R.id.tv_msg);
		llLoading = (LinearLayout) footerView.findViewById(R.id.loading);
	}

	private void changeLoading() {
		tvinfo.setVisibility(View.GONE);
		llLoading.setVisibility(View.VISIBLE);
	}

	/**
	 * Restores the footer message once a reply arrives, whatever its outcome.
	 */
	private void loadingFinish() {
		tvinfo.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		if (adapterView instanceof ListView) {
			Intent intent;
			// JZFB and ZSJZ open the detail screen from the bmfw package; every other flag opens
			// this package's detail screen.
			if (flag!=null&&flag.equals(YgmsActivity.Item_FLAG_JYMSXM)) {
				intent = new Intent(
						YgmsListActivity.this,
						YgmsJyDetailActivity.class);
			}else if (flag!=null&&flag.equals(YgmsActivity.Item_FLAG_JZFB)) {
				intent = new Intent(
						YgmsListActivity.this,
						com.unicom.boss.bmfw.ygms.YgmsDetailActivity.class);
			}else if (flag!=null&&flag.equals(MainViewLeft.Item_FLAG_ZSJZ)) {
				intent = new Intent(
						YgmsListActivity.this,
						com.unicom.boss.bmfw.ygms.YgmsDetailActivity.class);
			}else {
				intent = new Intent(
						YgmsListActivity.this,
						YgmsDetailActivity.class);
			}
			
			intent.putExtra("flag", flag);
			// The tapped position indexes dataList directly and passes that row's guid to the
			// detail screen.
			intent.putExtra("guid", dataList.get(position).getAsString("guid"));
			startActivity(intent);
		}
		
	}
	
	/**
	 * Returns "" instead of null when no flag was given.
	 */
	public String getFlag(){
		if (flag!=null&&!flag.equals("")) {
			return flag;
		}
		return "";
	}
}
