/*
 * Shows a paged list for one of several categories and opens a detail screen for a tapped row.
 * onCreate sets the title by the intent's flag, resets the shared page counter to 0 and requests
 * the first page. Each result comes back to onFinish, which creates the adapter on the first page
 * and appends later pages to the same list. A footer view under the list loads the next page when
 * tapped, and it is removed once the server stops signalling more data.
 */
package com.unicom.boss.zdxm.mainlist;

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
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;
import com.unicom.boss.igrid.R;
import com.unicom.boss.zdxm.adapter.ZdxmListAdapter;
import com.unicom.boss.zdxm.detail.ZdxmDetailActivity;

import java.util.ArrayList;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class ZdxmMainActivity extends ActivityEx implements View.OnClickListener, OnHttpFinishListener, AdapterView.OnItemClickListener {

	private TextView title_tbgz;
	private ZdxmListAdapter adapter = null;
	private ProgressBar btn_progress;
	private TextView id_btn_back;
	private ListView listview;
	private ArrayList<ContentValues> dataList;
	private String flag = "zdxm";
	private LinearLayout footerView;
	private TextView tvinfo;
	private LinearLayout llLoading;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_zdxm_main);
		initView();
		initData();
		search();
	}

	private void initView() {
		btn_progress = (ProgressBar) findViewById(R.id.btn_progress);
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		listview = (ListView) findViewById(R.id.listview_zdxm);
		title_tbgz = (TextView) findViewById(R.id.title_tbgz);
	}

	private void initData() {
		id_btn_back.setOnClickListener(this);
		flag = getIntent().getStringExtra("flag");

		if ("zdxm".equals(flag)) {
			title_tbgz.setText("重点项目列表");
		} else if ("zdgc".equals(flag)) {
			title_tbgz.setText("重点工程列表");
		} else if ("zhkh".equals(flag)) {
			title_tbgz.setText("综合考核列表");
		} else if ("zfss".equals(flag)) {
			title_tbgz.setText("政府时事列表");
		}
		// Reset before the first search, because each HttpZdxmList increments this counter before
		// sending.
		PageUtil.page_goto=0;
		initFooterView();
	}

	private void search() {
		btn_progress.setVisibility(View.VISIBLE);
		// The footer is added when it is not shown and removed once no further page is signalled.
		if (listview.getFooterViewsCount() == 0) {
			listview.addFooterView(footerView);
		}
		// Each call builds a new request, which takes the next page number, and runs it through a
		// Worker.
		HttpZdxmList httpZdxmList = new HttpZdxmList(this, new String[] { flag }, this);
		Worker worker = new Worker(1);
		worker.doWork(httpZdxmList);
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
		btn_progress.setVisibility(View.GONE);
		// Switches the footer from the loading spinner back to its message text, whether or not
		// the request worked.
		tvinfo.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
		HttpZdxmList httpSub = (HttpZdxmList) http;
		if (httpSub != null && !httpSub.getCancel()) {
			if (httpSub.getSucceed()) {
				// Later pages are appended to the list the adapter already holds, so
				// notifyDataSetChanged shows them below the existing rows.
				if (adapter == null) {
					dataList = httpSub.getList();
					adapter = new ZdxmListAdapter(this, dataList, R.layout.activity_zdxm_main_item);
					listview.setAdapter(adapter);
				} else {
					dataList.addAll(httpSub.getList());
					adapter.notifyDataSetChanged();
				}
				String nextbz = httpSub.getNext();
				// Any nextbz other than Consts.DATA_COUNT_MORE, including null, ends paging.
				if (nextbz == null || !nextbz.equals(Consts.DATA_COUNT_MORE) || nextbz.equals("")) {
					listview.removeFooterView(footerView);
				}
				listview.setOnItemClickListener(this);

			} else {
				String msg = httpSub.getReason();
				if (msg != null && msg.length() > 0) {
					if (msg.contains("address"))
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
				} else
					msg = "连接失败!";
				ActivityHelper.showAlert("连接错误", msg, this);
			}
		}
	}

	/**
	 * Tapping the footer swaps its text for the loading spinner and requests the next page;
	 * onFinish swaps them back.
	 */
	private void initFooterView() {
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loading, null);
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

	private void changeLoading() {
		tvinfo.setVisibility(View.GONE);
		llLoading.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The index maps straight into dataList because the footer sits after all rows; guid and flag
	 * are passed on to the detail screen.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		String guid = dataList.get(index).getAsString("guid");
		Intent it = new Intent(ZdxmMainActivity.this, ZdxmDetailActivity.class);
		it.putExtra("guid", guid);
		it.putExtra("flag", flag);
		startActivity(it);
	}

}
