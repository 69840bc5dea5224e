/*
 * Base screen for a paged list loaded over HTTP. onCreate builds the views, builds the "more"
 * footer, then runs HttpGetSgqmList on a Worker with xmdl and xmxl; the result comes back to
 * onFinish, which replaces the list or, after a footer tap, appends to it. initView reads
 * titleName, mSgqmListener and mListAdapter, so they must be set before onCreate reaches it. The
 * page counter is the shared static PageUtil.page_goto. A stored "isSgqmListRefresh" setting of
 * "true" makes onResume reload from page 0, and onPause sets it back to "false".
 */
package com.unicom.boss.sgqm;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.CommonUtil;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class SgqmListActivity extends ActivityEx implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		OnHttpFinishListener {
	private LinearLayout footerView;
	private TextView tvinfo;
	private LinearLayout llLoading;
	private ProgressBar progressBar;
	protected ArrayList<ContentValues> mList = new ArrayList<ContentValues>();
	protected ListView listview_sgqm;
	protected SgqmListActivity mSgqmListener;
	protected SgqmListAdapter mListAdapter;
	protected TextView addBtn;
	protected TextView title;
	protected TextView backBtn;
	protected String titleName;
	/**
	 * True only between a footer tap and the next result; it decides whether the result is
	 * appended or replaces mList.
	 */
	protected boolean isMore = false;
	protected String xmdl;
	protected String xmxl;

	protected Context mContext;

	protected String mListUrl;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_sgqm_list);
		initView();
		initFooterView();
		getDataList();
	}

	@Override
	protected void onResume() {
		String b = CommonUtil.getString(this, "settings",
				"isSgqmListRefresh", "false");
		if (b.equals("true")) {
			// Resets the shared page counter so the reload starts from the first page.
			PageUtil.page_goto = 0;
			getDataList();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		CommonUtil.setXmlString(this, "settings",
				"isSgqmListRefresh", "false");

		super.onPause();
	}

	/* 执行查询操作 */
	private void getDataList() {
		// progressBar is assigned in initView, so this must not run before initView.
		progressBar.setVisibility(View.VISIBLE);
		HttpGetSgqmList getSgqmList = new HttpGetSgqmList(this, new String[] {
				xmdl, xmxl }, this);
		Worker work = new Worker(1);
		work.doWork(getSgqmList);
	}

	private void initView() {

		addBtn = (TextView) findViewById(R.id.id_btn_add);
		backBtn = (TextView) findViewById(R.id.id_btn_back);
		title = (TextView) findViewById(R.id.mytitle_tv);
		listview_sgqm = (ListView) findViewById(R.id.listview_sgqm);

		progressBar = (ProgressBar) findViewById(R.id.btn_progress);
		title.setText(titleName);
		addBtn.setOnClickListener(mSgqmListener);
		backBtn.setOnClickListener(mSgqmListener);
		listview_sgqm.setAdapter(mListAdapter);
		listview_sgqm.setOnItemClickListener(mSgqmListener);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {

	}

	@Override
	public void onFinish(HttpCancel http) {
		progressBar.setVisibility(View.GONE);
		// The footer returns to its text state on every result, success or failure.
		stateFinish();
		if (http instanceof HttpGetSgqmList) {
			HttpGetSgqmList httpGetSgqmList = (HttpGetSgqmList) http;

			// Cancelled requests are ignored, leaving the list untouched.
			if (httpGetSgqmList != null && !httpGetSgqmList.getCancel()) {
				if (!httpGetSgqmList.getSucceed()) {
					String msg = httpGetSgqmList.getReason();
					// An empty reason gets a generic message; a reason mentioning "address" is
					// replaced by a hint to check the network settings.
					if (msg == null || msg.length() <= 0) {
						msg = "查询失败!";
					} else if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
					ActivityHelper.showAlert("连接错误", msg, this);
					PageUtil.page_goto--;
				} else {
					ArrayList<ContentValues> list = httpGetSgqmList.getList();
					String nextbz = httpGetSgqmList.getNext();

					// Without a pending footer tap the new page replaces the list; after one it is
					// added to the end.
					if (!isMore) {
						mList.clear();
					}
					isMore = false;
					mList.addAll(list);
					mListAdapter.notifyDataSetChanged();

					// The footer stays only while the server's next flag equals
					// Consts.DATA_COUNT_MORE; removing it first keeps at most one footer attached.
					if (nextbz != null
							&& nextbz.equals(Consts.DATA_COUNT_MORE)
							&& !nextbz.equals("")) {
						listview_sgqm.removeFooterView(footerView);
						listview_sgqm.addFooterView(footerView);
						
					} else {
						listview_sgqm.removeFooterView(footerView);
					}
				}
			}
		}
	}
	
	/*
	 * 加载'更多'布局文件
	 */
	
	private void initFooterView(){
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.loading, null);
		// The footer shows the loading state, marks the next result as an append, then starts the
		// fetch.
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeLoading();
				isMore = true;
				getDataList();
			}
		});
		tvinfo = (TextView) footerView.findViewById(R.id.tv_msg);
		llLoading = (LinearLayout) footerView.findViewById(R.id.loading);
	}
	
	/*
	 * 界面显示动画效果
	 */

	private void changeLoading() {
		tvinfo.setVisibility(View.GONE);
		llLoading.setVisibility(View.VISIBLE);
	}
	
	/*
	 * 取消动画效果,显示 "更多".
	 */

	private void stateFinish() {
		tvinfo.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
	}


}
