/*
 * Shows a pageable list of points declarations fetched over HTTP for the cx_jfrid passed in the
 * launching intent, and opens the detail screen for a tapped row. onCreate builds the footer,
 * views and adapter. getDataList then starts an HttpGetZjbxList on a Worker, with this activity as
 * the listener. onFinish either replaces or appends rows in mList, which the adapter reads
 * directly, and then shows or hides the load-more footer. Tapping the footer sets isMore, so the
 * next result is appended instead of replacing the list.
 */
package com.unicom.boss.zjbx;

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

// 积分申报列表

public class ZjbxJfsbListActivity extends ActivityEx implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnHttpFinishListener {
	protected Context mContext;
	protected TextView backBtn;
	protected TextView title;

	protected ListView listview_zjbx;

	/**
	 * Shared by reference with mListAdapter, so any change here must be followed by
	 * notifyDataSetChanged before the list redraws.
	 */
	protected ArrayList<ContentValues> mList = new ArrayList<ContentValues>();
	protected ZjbxJfsbListAdapter mListAdapter;
	protected String mListUrl;
	/**
	 * True only between a footer tap and the next successful result; it tells onFinish to append
	 * rather than clear.
	 */
	protected boolean isMore = false;
	protected String titleName;

	private LinearLayout footerView;
	private TextView tvinfo;
	private LinearLayout llLoading;
	private ProgressBar progressBar;

	/**
	 * Received from the caller and only forwarded to the detail screen; cx_jfrid is the value sent
	 * in the list request.
	 */
	private String xzlbid;
	private String xzlbname;
	private String cx_jfrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_sgqm_list);
		mListAdapter = new ZjbxJfsbListAdapter(this, mList,
				R.layout.activity_zjbxjfsb_list_item);
		if (getIntent() != null) {
			xzlbid = getIntent().getStringExtra("xzlbid");
			xzlbname = getIntent().getStringExtra("xzlbname");
			cx_jfrid = getIntent().getStringExtra("cx_jfrid");
		}

		// Must run before initView, which adds footerView to the list and calls changeLoading on
		// tvinfo and llLoading; in the other order both would still be null.
		initFooterView();

		initView();

		getDataList();
	}

	private void getDataList() {
		progressBar.setVisibility(View.VISIBLE);
		HttpGetZjbxList httpGetZjbxList = new HttpGetZjbxList(this,
				new String[] { cx_jfrid }, this);
		Worker work = new Worker(1);
		work.doWork(httpGetZjbxList);

	}

	/*
	 * 初始化 View
	 */
	private void initView() {
		backBtn = ((TextView) findViewById(R.id.id_btn_back));
		title = ((TextView) findViewById(R.id.mytitle_tv));
		listview_zjbx = (ListView) findViewById(R.id.listview_sgqm);
		progressBar = (ProgressBar) findViewById(R.id.btn_progress);

		title.setText("积分列表");
		backBtn.setOnClickListener(this);
		// The footer is attached before setAdapter, and it starts in its loading state.
		listview_zjbx.addFooterView(footerView);
		changeLoading();
		listview_zjbx.setAdapter(mListAdapter);
		listview_zjbx.setOnItemClickListener(this);

		// Resets the shared paging state in PageUtil to the first page, with ten rows per page,
		// each time this screen is created.
		PageUtil.page_goto = 0;
		PageUtil.page_size = 10;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ContentValues cv = mList.get(position);
		if (cv != null) {
			Intent intent = new Intent();
			intent.setClass(this, ZjbxJfsbActivity.class);
			// Only the row's guid comes from the list data; the category id and name are the ones
			// this screen was launched with.
			intent.putExtra("guid", cv.getAsString("guid"));
			intent.putExtra("xzlbid", xzlbid);
			intent.putExtra("xzlbname", xzlbname);
			this.startActivity(intent);
		}

	}

	@Override
	public void onFinish(HttpCancel http) {
		// The spinner and footer are reset before the type and cancel checks, so they stop showing
		// loading even for a cancelled request.
		progressBar.setVisibility(View.GONE);
		stateFinish();

		if (http instanceof HttpGetZjbxList) {
			HttpGetZjbxList httpGetSgqmList = (HttpGetZjbxList) http;
			if (httpGetSgqmList == null || httpGetSgqmList.getCancel())
				return;
			if (!httpGetSgqmList.getSucceed()) {
				String msg = httpGetSgqmList.getReason();
				if (msg != null && msg.length() > 0) {
					// A reason containing "address" is treated as a connection problem and
					// replaced with a hint to check the settings menu; an empty or null reason
					// becomes a generic query-failed text.
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				} else {
					msg = "查询失败!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
				// Steps the shared page counter back after a failed request.
				PageUtil.page_goto--;
			} else {
				ArrayList<ContentValues> list = httpGetSgqmList.getList();
				String nextbz = httpGetSgqmList.getNext();
				// A first load replaces the rows, while after a footer tap (isMore true) the new
				// page is appended. For example, 10 rows plus a second page of 10 gives 20.
				if (!isMore)
					mList.clear();
				isMore = false;
				mList.addAll(list);
				mListAdapter.notifyDataSetChanged();
				if (nextbz != null && nextbz.equals(Consts.DATA_COUNT_MORE)
						&& !nextbz.equals("")) {
					// Removing the footer before adding it keeps exactly one footer and moves it
					// to the end of the list. When the server does not report
					// Consts.DATA_COUNT_MORE, the footer is dropped and no further pages can be
					// requested.
					listview_zjbx.removeFooterView(footerView);
					listview_zjbx.addFooterView(footerView);
				} else
					listview_zjbx.removeFooterView(footerView);
			}

		}

	}

	private void initFooterView() {
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.loading, null);
		// 添加点击事件
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches the footer to its spinner before the request; stateFinish switches it
				// back in onFinish.
				changeLoading();
				isMore = true;
				getDataList();
			}
		});
		tvinfo = (TextView) footerView.findViewById(R.id.tv_msg);
		llLoading = (LinearLayout) footerView.findViewById(R.id.loading);
	}

	private void changeLoading() {
		tvinfo.setVisibility(View.GONE);
		llLoading.setVisibility(View.VISIBLE);

	}

	private void stateFinish() {
		tvinfo.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
	}

}
