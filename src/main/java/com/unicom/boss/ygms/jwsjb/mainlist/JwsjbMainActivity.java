/*
 * Shows a paged list fetched through HttpGetJwsjbList, switching between two tabs that send clzt
 * "1" or "0". search() shows the progress bar, makes sure the load-more footer is attached, and
 * runs one request on a Worker thread. onFinish either builds a new adapter from the first page or
 * appends later pages, then drops the footer when the reply's next flag is not
 * Consts.DATA_COUNT_MORE. A tab click resets the page index and the adapter so the next reply
 * starts a fresh list, and a footer click loads the next batch with the same clzt.
 */
package com.unicom.boss.ygms.jwsjb.mainlist;

import android.content.ContentValues;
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
import com.unicom.boss.ygms.jwsjb.adapter.JwsjbListAdapter;

import java.util.ArrayList;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class JwsjbMainActivity extends ActivityEx implements
		OnHttpFinishListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private ProgressBar progressBar;
	private ArrayList<ContentValues> dataList;
	private JwsjbListAdapter adapter;
	/**
	 * Holds the most recent request, and onFinish compares against it by identity to discard
	 * replies from requests started earlier, such as one still running when a tab is switched.
	 */
	private HttpGetJwsjbList listRequest = null;

	private String currentTab = "zzjfb";
	private ListView listView = null;
	private String guid;
	/**
	 * Sent as the only element of the request's string array: "1" for the first tab and "0" for
	 * the second.
	 */
	private String clzt = "1";
	private LinearLayout footerView;
	private TextView tvinfo;
	private LinearLayout llLoading;

	private TextView tab_jwsjb_zzjfb;
	private TextView tab_jwsjb_grjfb;

	private TextView id_btn_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ygms_jwsjb_main);
		getIntent();
		initViews();
		initData();
		initFooterView();
		search();
	}

	private void initViews() {
		tab_jwsjb_zzjfb = (TextView) findViewById(R.id.tab_jwsjb_zzjfb);
		tab_jwsjb_grjfb = (TextView) findViewById(R.id.tab_jwsjb_grjfb);
		progressBar = (ProgressBar) findViewById(R.id.btn_progress);
		listView = (ListView) findViewById(R.id.listview_ygms_jwsjb);
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		id_btn_back.setOnClickListener(this);
	}

	private void initData() {
		initTab(tab_jwsjb_zzjfb);
		// PageUtil's fields are static, so this reset also affects any other screen that uses
		// them.
		PageUtil.page_goto = 0;
		PageUtil.page_size = 10;
		tab_jwsjb_zzjfb.setOnClickListener(this);
		tab_jwsjb_grjfb.setOnClickListener(this);
		adapter = null;
	}

	private void initTab(TextView tv) {
		tab_jwsjb_zzjfb.setBackgroundResource(R.drawable.tab31);
		tab_jwsjb_grjfb.setBackgroundResource(R.drawable.tab31);
		tv.setBackgroundResource(R.drawable.tab32);
	}

	public void search() {
		progressBar.setVisibility(View.VISIBLE);
		// The footer is removed once the list ends, so it is re-added here, and the count check
		// keeps it from being added twice.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}
		HttpGetJwsjbList httpGetJwsjbList = new HttpGetJwsjbList(this,
				new String[] { clzt }, this);
		listRequest = httpGetJwsjbList;
		// Each search gets its own single-thread Worker.
		Worker worker = new Worker(1);
		worker.doWork(httpGetJwsjbList);
	}
	

	/**
	 * 按钮事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.id_btn_back :
        		getActivity().finish();
            	break;
			case R.id.tab_jwsjb_zzjfb:
				initTab(tab_jwsjb_zzjfb);
				PageUtil.page_goto = 0;
				currentTab = "sqsdYisl";
				clzt = "1";
				// Setting adapter to null makes the next successful onFinish build a new adapter
				// instead of appending, and clearing dataList drops the old rows.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				adapter = null;
				if (dataList != null) {
					dataList.clear();
				}
				search();
				break;
			case R.id.tab_jwsjb_grjfb:
				initTab(tab_jwsjb_grjfb);
				PageUtil.page_goto = 0;
				currentTab = "sqsdYibj";
				clzt = "0";
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				adapter = null;
				if (dataList != null) {
					dataList.clear();
				}
				search();
				break;
		}

	}

	/**
	 * 加载更多
	 */
	private void initFooterView() {
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.loading, null);
		// 底部加载更多栏绑定事件
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The footer switches to its loading state before the request, and stateFinish in
				// onFinish switches it back.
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

	private void stateFinish() {
		tvinfo.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
	}

	/**
	 * 列表行单击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// position indexes dataList, so it must match the adapter's rows.
		guid = dataList.get(position).getAsString("guid");
	}

	@Override
	public void onFinish(HttpCancel http) {
		// Replies from superseded requests are ignored entirely, including their progress-bar
		// change.
		if (http != listRequest) {
			return;
		}
		this.stateFinish();
		progressBar.setVisibility(View.GONE);
		HttpGetJwsjbList httpSub = (HttpGetJwsjbList) http;
		ArrayList<ContentValues> list = httpSub.getList();
		String nextbz = httpSub.getNext();
		if (httpSub != null) {
			// A cancelled request leaves the list untouched.
			if (httpSub.getCancel()) {
				return;
			}

			if (!httpSub.getSucceed()) {
				String msg = httpSub.getReason();
				// An empty reason becomes a generic message, and any reason containing "address"
				// is replaced with a hint to check the settings.
				if (msg == null || msg.length() <= 0) {
					msg = "登录失败!";
				} else if (msg.contains("address")) {
					msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
				}
				ActivityHelper.showAlert("登录错误", msg, this);
				return;
			} else {
				// On the first page the adapter wraps the returned list itself, so the later
				// addAll calls grow the same list the adapter displays.
				if (adapter == null) {
					dataList = list;
					adapter = new JwsjbListAdapter(this, dataList,
							R.layout.activity_ygms_jwsjb_list_item);
					listView.setAdapter(adapter);
				} else {
					dataList.addAll(list);
					adapter.notifyDataSetChanged();
				}
				// The footer is removed for a null flag or for any value other than
				// Consts.DATA_COUNT_MORE, which ends paging until the next tab switch.
				if (nextbz == null || !nextbz.equals(Consts.DATA_COUNT_MORE)
						|| nextbz.equals("")) {
					listView.removeFooterView(footerView);
				}
			}
		}
	}

}
