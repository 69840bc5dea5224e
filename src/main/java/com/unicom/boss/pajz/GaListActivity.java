/*
 * Paged list screen. onCreate builds the endpoint from the "guidCate" extra and loads the first
 * page through getDataFromServer, which sends guidType, PageUtil.page_size and lastId as XML.
 * onFinish treats a reply as a first page when adapter is null and builds the adapter from it;
 * otherwise it appends the reply to dataList. It then stores the reply's lastid and shows the
 * footer while more pages exist. Pull-to-refresh and footer clicks both go through
 * getDataFromServer.
 */
package com.unicom.boss.pajz;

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

/**
 * 信息列表：列表方法即栏目代码 guidCate，栏目id guidType 放在 info_type 中，按 lastid 分页。
 * 点击一行打开 GaDetailActivity，安监栏目(ajgzaq/ajgzdt)打开 AjDetailActivity。
 */
public class GaListActivity extends ActivityEx implements View.OnClickListener,
		OnHttpFinishListener, AdapterView.OnItemClickListener {
	private RTPullListView listview = null;
	private GaListAdapter adapter = null;
	private boolean isFooter = false;
	private LinearLayout footerView;
	private TextView tvinfo;
	private LinearLayout llLoading;
	private String title = "信息列表";
	private String guidCata = null;
	private String guidType = null;
	private TextView id_btn_back;
	private ArrayList<ContentValues> dataList;
	/**
	 * Set by pull-to-refresh so that onFinish calls onRefreshComplete, whether the request
	 * succeeds or fails.
	 */
	private boolean mPullRefresh = false;
	private String currentUrl = null;
	private ProgressBar btn_progress;
	// 为空时取第一页
	private String lastId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		guidCata = intent.getStringExtra("guidCate");
		guidType = intent.getStringExtra("guidType");
		currentUrl = "/mobileL/default.do?method=" + guidCata;

		setContentView(R.layout.wsdx_commom_activity_list);
		initView();
		search();
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_listtitle)).setText(title);
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		id_btn_back.setOnClickListener(this);
		btn_progress = (ProgressBar) findViewById(R.id.btn_wdsb_progress);
		listview = (RTPullListView) findViewById(R.id.listview_listdata);
		listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			public void onRefresh() {
				mPullRefresh = true;
				lastId = "";
				// Dropping the adapter makes the next onFinish replace dataList instead of
				// appending to it.
				adapter = null;
				getDataFromServer();
			}
		});
		listview.setOnItemClickListener(this);
		initFooterView();
	}

	private void search() {
		btn_progress.setVisibility(View.VISIBLE);
		getDataFromServer();
	}

	/**
	 * lastId is empty for the first page. After each successful reply it holds the reply's lastid,
	 * so repeated calls walk forward page by page.
	 */
	private void getDataFromServer() {
		StringBuffer info = new StringBuffer();
		info.append("<info_type>");
		info.append(guidType);
		info.append("</info_type>");
		info.append("<page_size>");
		info.append(PageUtil.page_size);
		info.append("</page_size>");
		info.append("<lastid>");
		info.append(lastId);
		info.append("</lastid>");
		HttpGetGaList httpGetGaList = new HttpGetGaList(this, currentUrl, info.toString(), this);
		Worker worker = new Worker(1);
		worker.doWork(httpGetGaList);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	public void onFinish(HttpCancel http) {
		if (http instanceof HttpGetGaList) {
			btn_progress.setVisibility(View.GONE);
			// Switches the footer from spinner back to text whatever the outcome, so a failed
			// load-more can be tapped again.
			loadingFinish();
			HttpGetGaList httpSub = (HttpGetGaList) http;
			if (httpSub.getCancel()) {
				return;
			}
			if (!httpSub.getSucceed()) {
				String msg = httpSub.getReason();
				if (msg != null && msg.length() > 0) {
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				} else {
					msg = "连接失败!";
				}
				if (mPullRefresh) {
					mPullRefresh = false;
					listview.onRefreshComplete();
				}
				ActivityHelper.showAlert("连接错误", msg, this);
				return;
			}

			// 有下一页时显示加载更多
			String nextbz = httpSub.getNext();
			// Only the exact string "1" means more pages; null or any other value removes the
			// footer. isFooter keeps the footer from being added twice.
			if (nextbz != null && nextbz.equals("1")) {
				if (!isFooter) {
					listview.addFooterView(footerView);
					isFooter = true;
				}
			} else if (isFooter) {
				listview.removeFooterView(footerView);
				isFooter = false;
			}

			if (adapter == null) {
				dataList = httpSub.getList();
				adapter = new GaListAdapter(this, dataList, R.layout.ga_listiitem_adapter, guidCata);
				listview.setAdapter(adapter);
			} else {
				loadingFinish();
				// Appends in place to the same list the adapter holds, so notifyDataSetChanged
				// shows the new rows.
				dataList.addAll(httpSub.getList());
				adapter.notifyDataSetChanged();
			}

			if (mPullRefresh) {
				mPullRefresh = false;
				listview.onRefreshComplete();
			}
			// Stored only after a successful reply, so after a failure the same page is requested
			// again.
			lastId = httpSub.getLastid();
		}
	}

	private void initFooterView() {
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loading, null);
		footerView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Swaps the footer text for its spinner and then requests the page after lastId;
				// onFinish swaps them back.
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

	private void loadingFinish() {
		tvinfo.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (adapterView instanceof ListView) {
			Intent intent;
			if (guidCata.equals("ajgzaq") || guidCata.equals("ajgzdt")) {
				intent = new Intent(this, AjDetailActivity.class);
			} else {
				intent = new Intent(this, GaDetailActivity.class);
			}
			// id comes from GaListAdapter.getItemId, which is the row's index in dataList. It
			// therefore stays correct even when header views added to the ListView shift position.
			intent.putExtra("guid", dataList.get((int) id).getAsString("guid"));
			intent.putExtra("guidCata", guidCata);
			intent.putExtra("guidType", guidType);
			startActivity(intent);
		}
	}
}
