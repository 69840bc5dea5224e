/*
 * Shows a paged list of score records for the name in the "searchName" extra. Each request sends
 * that name, a page size of 10 and the last id received, runs on a Worker and comes back through
 * onFinish. For a first page onFinish builds the adapter, and for later pages it appends to the
 * adapter's list. Pull-to-refresh clears lastId and the adapter to start over, and the footer,
 * attached only while the server reports more pages, fetches the next page when tapped.
 */
package com.unicom.boss.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.HttpGetCommonList;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;
import com.unicom.boss.common.RTPullListView;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.Arrays;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

/**
 * 
* @Description: (积分查看的明细)
 */
public class WgyjfxqListActivity extends ActivityEx implements View.OnClickListener,
		OnHttpFinishListener {
	private ProgressBar btn_progress;
	private TextView id_btn_back;
	private ArrayList<ContentValues> dataList;
	/**
	 * Null means the next successful result is a first page, so onFinish builds a new adapter
	 * instead of appending.
	 */
	private WgyjfxqListAdapter adapter = null;
	private boolean isFooter = false;
	private RTPullListView listview;
	private LinearLayout footerView;
	private TextView tvinfo;
	private LinearLayout llLoading;
	private String wgyname = null;
	/**
	 * Set by pull-to-refresh; onFinish ends the refresh animation and resets this flag whether the
	 * request succeeds or fails.
	 */
	private boolean mPullRefresh = false;
	private String currentUrl = null;//接口地址

	/**
	 * Paging cursor: empty asks for the first page, and each successful result replaces it with
	 * the server's last id.
	 */
	private String lastId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		if (i != null) {
			currentUrl = "/mobileL/default.do?method=getJfckMh";
			setContentView(R.layout.activity_wgyjfxq);
			wgyname = getIntent().getStringExtra("searchName");
			initView();
			initData();
		}
	}

	private void initView() {
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		id_btn_back.setOnClickListener(this);
		btn_progress = (ProgressBar) findViewById(R.id.btn_wdsb_progress);
		listview = (RTPullListView) findViewById(R.id.listview_wgyjf);
		listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clearing lastId and adapter makes onFinish treat the reply as a fresh first
				// page.
				mPullRefresh = true;
				lastId = "";
				adapter = null;
				getDataFromServer();
			}
		});
		initFooterView();
	}

	private void initData() {
		PageUtil.page_goto = 0;
		search();
	}

	private void search() {
		btn_progress.setVisibility(View.VISIBLE);
		getDataFromServer();
	}

	/**
	 * 
	* @Description: 向后台服务器请求数据
	 */
	private void getDataFromServer() 
	{
        StringBuffer info = new StringBuffer();
        info.append("<xm>");
        info.append(wgyname);
        info.append("</xm>");
        info.append("<page_size>");
        info.append("10");
        info.append("</page_size>");
        info.append("<lastid>");
        info.append(lastId);
        info.append("</lastid>");

		// The list names the fields read from each returned record; the adapter later reads sqsd,
		// sj, fz, mc and jfxmc from them.
		HttpGetCommonList httpGetCommonList = new HttpGetCommonList(this,info.toString(), this, currentUrl, new ArrayList<String>(Arrays.asList("guid", "sj", "mc", "sqsd","jfxmc","fz")));
		Worker worker = new Worker(1);
		worker.doWork(httpGetCommonList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish(HttpCancel http) 
	{
		if (http instanceof HttpGetCommonList) 
		{
			btn_progress.setVisibility(View.GONE);
			loadingFinish();
			HttpGetCommonList httpSub = (HttpGetCommonList) http;
			// A cancelled request leaves the list untouched, though the progress indicators were
			// already hidden above.
			if (httpSub == null || httpSub.getCancel())
				return;
			if (!httpSub.getSucceed()) {
				String msg = httpSub.getReason();
				if (msg != null && msg.length() > 0) {
					// Reasons mentioning an address are replaced with a hint to check the
					// settings, and a null or empty reason becomes a generic connection failure.
					if (msg.contains("address"))
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
				} else
					msg = "连接失败!";
				ActivityHelper.showAlert("连接错误", msg, this);
				if (mPullRefresh) {
					mPullRefresh = false;
					listview.onRefreshComplete();
				}
			} else {
				// A next flag of "1" means more pages exist, so the footer is kept for loading
				// them; any other value or null removes it.
				String nextbz = httpSub.getNext();
				if (nextbz != null && nextbz.equals("1")) {
					if (!isFooter) {
						listview.addFooterView(footerView);
						isFooter = true;
					}
				} else {
					if (isFooter) {
						listview.removeFooterView(footerView);
						isFooter = false;
					}
				}
				// On refresh the old rows are cleared; because the refresh also nulled the
				// adapter, the branch below installs the new list in a new adapter.
				if (mPullRefresh && dataList != null)
				{// 下拉加载
					dataList.clear();
				}
				if (adapter == null) 
				{
					dataList = httpSub.getList();
					adapter = new WgyjfxqListAdapter(this, dataList,R.layout.wgyjfxq_adapter_listitem);
					listview.setAdapter(adapter);
				} else {

					// Appends the next page to the same list object the adapter holds, so
					// notifyDataSetChanged is enough to show the new rows.
					loadingFinish();
					dataList.addAll(httpSub.getList());
					adapter.notifyDataSetChanged();
				}
				if (mPullRefresh)
				{// 下拉加载
					mPullRefresh = false;
					listview.onRefreshComplete();
				}
				lastId = httpSub.getLastid();
			}
		}

	}

	/**
	 * 
	 * @Description: 初始化页脚
	 */
	private void initFooterView() {
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.loading, null);
		// Tapping the footer swaps its message for the loading indicator and requests the page
		// after lastId.
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeLoading();
				search();
			}
		});

		tvinfo = (TextView) footerView.findViewById(R.id.tv_msg);
		llLoading = (LinearLayout) footerView.findViewById(R.id.loading);
	}

	/**
	 * 
	 * @Description: 加载中
	 */
	private void changeLoading() {
		tvinfo.setVisibility(View.GONE);
		llLoading.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * @Description: 加载完成
	 */
	private void loadingFinish() {
		tvinfo.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
	}

}
