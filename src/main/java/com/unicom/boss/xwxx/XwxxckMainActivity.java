/*
 * Shows news columns in a horizontal GridView and the selected column's news in a paged ListView.
 * On create it fetches the column list; when that arrives, initXwxxlm picks the first column and
 * search requests its news. onFinish tells the two kinds of reply apart by type. Tapping a column
 * clears adapter and resets PageUtil.page_goto so that the next reply builds a fresh list, while
 * tapping the footer appends the next page to dataList. Tapping a news row opens
 * XwxxckDetailActivity with that row's guid.
 */
package com.unicom.boss.xwxx;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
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
import com.unicom.boss.xwxx.adapter.XwxxListAdapter;
import com.unicom.boss.xwxx.http.HttpGetXwxxList;
import com.unicom.boss.xwxx.http.HttpGetXwxxLmList;

import java.util.ArrayList;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class XwxxckMainActivity extends ActivityEx implements View.OnClickListener,
		OnHttpFinishListener, AdapterView.OnItemClickListener {
	private ListView listview;
	private GridView gridview;
	private TextView id_btn_back;
	private ProgressBar btn_progress;
	/** 底部 正在加载 */
	private TextView tvinfo;
	private LinearLayout llLoading;
	private LinearLayout footerView;
	private LayoutInflater inflater;
	/**
	 * Holds the rows shown by adapter; later pages are appended to this same list.
	 */
	private ArrayList<ContentValues> dataList;
	private ArrayList<ContentValues> xwlmDataList;

	private XwxxListAdapter adapter = null;
	/**
	 * The most recent list request. onFinish ignores list replies that are not this object, so a
	 * reply for a previously selected column cannot overwrite the current one.
	 */
	private HttpGetXwxxList listRequest = null;

	private String lmbh = "";
	/**
	 * Position of the highlighted column, which GridViewAdapter compares against each cell.
	 */
	private int currentItem = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xwxxck_main);
		initView();
		initData();

		searchLm();
	}

	private void initView() {
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		btn_progress = (ProgressBar) findViewById(R.id.btn_progress);
		listview = (ListView) findViewById(R.id.listview_xwxxck);
		gridview = (GridView) findViewById(R.id.gridview_xwxxlm);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void initData() {
		id_btn_back.setOnClickListener(this);

		// page_goto is set through the class, so it is shared static state. It is zeroed here
		// before any list request is made.
		PageUtil.page_goto = 0;

		initFooterView();

	}

	private void search() {
		// The footer is added before a request when it is not already shown, and removed in
		// onFinish once no more pages remain.
		if (listview.getFooterViewsCount() == 0)
			listview.addFooterView(footerView);

		// 显示加载进度条
		btn_progress.setVisibility(View.VISIBLE);
		HttpGetXwxxList httpGetXwxxList = new HttpGetXwxxList(this,
				new String[] { lmbh }, this);
		listRequest = httpGetXwxxList;

		Worker worker = new Worker(1);
		worker.doWork(httpGetXwxxList);
	}

	private void searchLm() {
		HttpGetXwxxLmList httpGetXwxxLmList = new HttpGetXwxxLmList(this, this);

		Worker worker = new Worker(1);
		worker.doWork(httpGetXwxxLmList);
	}

	private void initXwxxlm(ArrayList<ContentValues> list) {

		// Reads from xwlmDataList rather than the parameter, and the caller passes the same list.
		// An empty list leaves lmbh empty. The first column is selected by default, which matches
		// currentItem starting at 0.
		if (!xwlmDataList.isEmpty())
			lmbh = xwlmDataList.get(0).getAsString("lmbh");

		PageUtil.page_goto = 0;
		GridViewAdapter gridAdapter = new GridViewAdapter();
		gridview.setAdapter(gridAdapter);

		int size = list.size(); // 获得GridView中元素的个数
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Each column gets 110 dp, converted to pixels by the screen density. For example, 4
		// columns at density 2.0 give an 880-pixel-wide grid, and with one column per item the
		// grid lays out as a single row.
		int gridviewWidth = (int) (size * (110) * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridview.setLayoutParams(params);
		gridview.setNumColumns(size); // 设置列数量=列表集合数

		gridview.setOnItemClickListener(this);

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

	@Override
	public void onFinish(HttpCancel http) {
		if (http instanceof HttpGetXwxxList) {
			// A stale reply returns before the progress bar or the footer changes.
			if (http != listRequest)
				return;
			// 隐藏进度条
			btn_progress.setVisibility(View.GONE);
			tvinfo.setVisibility(View.VISIBLE);
			llLoading.setVisibility(View.GONE);

			HttpGetXwxxList httpSub = (HttpGetXwxxList) http;

			if (httpSub != null && !httpSub.getCancel()) {
				if (!httpSub.getSucceed()) {
					String msg = httpSub.getReason();
					if (msg != null && msg.length() > 0) {
						if (msg.contains("address"))
							msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					} else {
						msg = "连接失败!";
					}
					ActivityHelper.showAlert("连接错误", msg, this);
				} else {

					// A null adapter marks the first page of a column, and the reply's list
					// becomes dataList itself. Otherwise the page is appended and the view
					// refreshed.
					if (adapter == null) {
						dataList = httpSub.getList();
						adapter = new XwxxListAdapter(this, dataList,
								R.layout.activity_xwxxck_main_item);
						listview.setAdapter(adapter);
					} else {
						dataList.addAll(httpSub.getList());
						adapter.notifyDataSetChanged();
					}

					String nextbz = httpSub.getNext();
					// The footer stays only while the reply's next flag equals
					// Consts.DATA_COUNT_MORE. Any other value, including null, removes it, so no
					// further page can be requested.
					if (nextbz == null
							|| !nextbz.equals(Consts.DATA_COUNT_MORE)
							|| nextbz.equals("")) {
						listview.removeFooterView(footerView);
					}

					listview.setOnItemClickListener(this);

				}
			}
		} else {
			// 隐藏进度条
			btn_progress.setVisibility(View.GONE);

			// Any reply that is not a list request is treated as the column list.
			HttpGetXwxxLmList httpSub = (HttpGetXwxxLmList) http;

			if (httpSub != null && !httpSub.getCancel()) {
				if (!httpSub.getSucceed()) {
					String msg = httpSub.getReason();
					if (msg != null && msg.length() > 0) {
						if (msg.contains("address"))
							msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					} else {
						msg = "连接失败!";
					}
					ActivityHelper.showAlert("连接错误", msg, this);
				} else {
					xwlmDataList = httpSub.getList();
					initXwxxlm(xwlmDataList);

					// The first news request starts only after the columns arrive, so lmbh is
					// already set when search uses it.
					search();
				}

			}

		}
	}

	private void initFooterView() {
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.loading, null);
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swaps the footer's text for the loading indicator; onFinish swaps them back.
				changeLoading();
				search();
			}
		});

		tvinfo = (TextView) footerView.findViewById(R.id.tv_msg);
		llLoading = (LinearLayout) footerView.findViewById(R.id.loading);
	}

	/**
	 * 改变底部 正在加载 状态
	 */

	private void changeLoading() {
		tvinfo.setVisibility(View.GONE);
		llLoading.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1, int pos,
			long id) {
		// Column taps are recognised by their adapter type; other taps go to the ListView branch.
		if (adapterView.getAdapter() instanceof GridViewAdapter) {
			// 将界面列表控件适配器置为空，下次再请求数据时再构造对象重新显示数据
			adapter = null;
			PageUtil.page_goto = 0;
			GridViewAdapter mAdapter = (GridViewAdapter) adapterView
					.getAdapter();
			mAdapter.notifyDataSetChanged();
			currentItem = pos;
			lmbh = xwlmDataList.get(pos).getAsString("lmbh");
			search();
		} else {
			if (adapterView instanceof ListView) {
				Intent intent = new Intent(XwxxckMainActivity.this,
						XwxxckDetailActivity.class);
				// pos indexes dataList, which holds every loaded page in display order.
				intent.putExtra("guid", dataList.get(pos).getAsString("guid"));
				startActivity(intent);
			}
		}
	}

	final class GridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return xwlmDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return xwlmDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on each call rather than reusing convertView, and its
			// background shows whether it is currentItem.
			View view = inflater.inflate(R.layout.gridview_xwxxlm, null);
			TextView textview = (TextView) view
					.findViewById(R.id.tv_gridview_xwxxlm);
			String str = xwlmDataList.get(position).getAsString("lmmc");
			textview.setText(str);
			if (position == currentItem) {
				textview.setBackgroundResource(R.drawable.tab_sige_selected);
			} else {
				textview.setBackgroundResource(R.drawable.tab_sige_unselected);
			}
			return view;
		}

	}

}
