/*
 * Shows a strip of columns on top and a paged list of entries for the chosen column below.
 * onCreate asks for the columns using the "dm" intent extra. When that reply reaches onFinish, the
 * grid is built, the first column is selected and its list is requested. Both requests run on a
 * one-thread Worker and report back through onFinish, which tells them apart by type. Picking a
 * column restarts the list, the footer appends the next reply to the current column, and tapping a
 * row opens PajzDetailActivity with its guid.
 */
package com.unicom.boss.bmfw.pajz;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.bmfw.zhdj.HttpGetZhdjLmList;
import com.unicom.boss.bmfw.zhdj.ZhdjListAdapter;
import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class PajzMainActivity extends ActivityEx implements View.OnClickListener,
		OnHttpFinishListener, AdapterView.OnItemClickListener {

	private TextView id_btn_back;
	private ArrayList<ContentValues> dataList;
	private ArrayList<ContentValues> xwlmDataList;
	private ProgressBar btn_progress;
	private GridView gridview;
	private ListView listview;
	/**
	 * Null means the next list reply starts a fresh list; non-null means the reply is appended to
	 * dataList.
	 */
	private ZhdjListAdapter adapter = null;
	/**
	 * The latest list request; onFinish drops any list reply that is not this one.
	 */
	private HttpGetPajzList listRequest = null;
	private LayoutInflater inflater;
	private LinearLayout footerView, llLoading;
	private TextView tvinfo;
	/**
	 * Column id sent with every list request; it is set from the first column and then on each
	 * grid tap.
	 */
	private String lmbh = "";
	private String dm = "";
	/**
	 * Index of the highlighted column, which GridViewAdapter compares with each position.
	 */
	private int currentItem = 0;
	ImageView left;
	ImageView right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhdj_activity_list);
		initView();
		initData();
		searchLm();
	}

	private void initView() {
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		btn_progress = (ProgressBar) findViewById(R.id.btn_progress);
		listview = (ListView) findViewById(R.id.listview_xwxxck);
		gridview = (GridView) findViewById(R.id.gridview_xwxxlm);
		left = (ImageView) findViewById(R.id.img_left);
		right = (ImageView) findViewById(R.id.img_right);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void initData() {
		id_btn_back.setOnClickListener(this);
		// PageUtil.page_goto is static, so it keeps its value beyond this screen and is reset here
		// before any request.
		PageUtil.page_goto=0;
		initFooterView();
	}

	/**
	 * 列表获取数据
	 */
	private void search() {
		// The footer is added when not already attached and removed in onFinish only when the
		// response reports no further page.
		if (listview.getFooterViewsCount() == 0) {
			listview.addFooterView(footerView);
		}
		btn_progress.setVisibility(View.VISIBLE);

		HttpGetPajzList httpGetPajzList = new HttpGetPajzList(this,
				new String[] { lmbh }, this);
		// A reply from an older request that is still in flight will now be ignored.
		listRequest = httpGetPajzList;

		Worker worker = new Worker(1);
		worker.doWork(httpGetPajzList);
	}

	/**
	 * gridview获取数据
	 */
	private void searchLm() {
		dm = getIntent().getStringExtra("dm");

		HttpGetZhdjLmList httpGetZhdjLmList = new HttpGetZhdjLmList(this, this,
				dm);
		Worker worker = new Worker(1);
		worker.doWork(httpGetZhdjLmList);
	}

	/**
	 * 列表顶部栏目信息加载
	 */
	private void initXwxxlm(ArrayList<ContentValues> list) {
		// 加载默认栏目
		lmbh = xwlmDataList.get(0).getAsString("lmbh");
		// The first column, read just above, becomes the default selection.
		PageUtil.page_goto=0;
		GridViewAdapter gridAdapter = new GridViewAdapter();
		gridview.setAdapter(gridAdapter);
		int size = list.size();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;// 屏幕密度
		// Each column gets 110 dp: 4 columns at density 2.0 give 880 px, laid out as one row
		// because there is one column per item.
		int allWidth = (int) (110 * size * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridview.setLayoutParams(params);
		gridview.setNumColumns(size);
		gridview.setOnItemClickListener(this);
		int swidth = dm.widthPixels;
		// With 880 px of columns on a 720 px wide screen, the left and right arrow images are
		// shown; otherwise they are hidden.
		if (allWidth > swidth) {
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
		}else{
			left.setVisibility(View.GONE);
			right.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:// 返回
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish(HttpCancel http) {
		if (http instanceof HttpGetPajzList) {
			// A reply for a column the user has already left is dropped before it touches any
			// view.
			if (http != listRequest) {
				return;
			}
			btn_progress.setVisibility(View.GONE);
			tvinfo.setVisibility(View.VISIBLE);
			llLoading.setVisibility(View.GONE);
			HttpGetPajzList httpSub = (HttpGetPajzList) http;
			if (httpSub != null && !httpSub.getCancel()) {
				if (httpSub.getSucceed()) {
					// The adapter is null on first load and after a column switch, so the reply
					// replaces the list; otherwise the rows are appended in place.
					if (adapter == null) {// 初始化
						dataList = httpSub.getList();
						adapter = new ZhdjListAdapter(this,
								dataList, R.layout.zhdj_activity_list_item);
						listview.setAdapter(adapter);
					} else {
						dataList.addAll(httpSub.getList());
						adapter.notifyDataSetChanged();
					}
					String nextbz = httpSub.getNext();
					// 没有更多数据时移除加载更多
					if (nextbz == null || !nextbz.equals(Consts.DATA_COUNT_MORE)
							|| nextbz.equals("")) {

						listview.removeFooterView(footerView);
					}
					listview.setOnItemClickListener(this);
				} else {
					String msg = httpSub.getReason();
					// A reason mentioning "address" becomes a hint to check the settings; a null
					// or empty reason becomes a generic failure.
					if (msg != null && msg.length() > 0) {
						if (msg.contains("address")) {
							msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
						}
					} else {
						msg = "连接失败!";
					}
					ActivityHelper.showAlert("连接错误", msg, this);
				}
			}
		} else {
			// Any other reply is cast to the column request, so a different HttpCancel type would
			// throw here.
			btn_progress.setVisibility(View.GONE);
			HttpGetZhdjLmList httpSub = (HttpGetZhdjLmList) http;
			if (httpSub != null && !httpSub.getCancel()) {
				if (httpSub.getSucceed()) {
					xwlmDataList = httpSub.getList();
					// With no columns, both the grid and the list request are skipped.
					if (xwlmDataList != null && !xwlmDataList.isEmpty()) {
						initXwxxlm(xwlmDataList);
						// This runs only after initXwxxlm has set lmbh, which search reads.
						search();
					}
				} else {
					String msg = httpSub.getReason();
					if (msg != null && msg.length() > 0) {
						if (msg.contains("address")) {
							msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
						}
					} else {
						msg = "连接失败!";
					}
					ActivityHelper.showAlert("连接错误", msg, this);
				}
			}
		}
	}

	/**
	 * 加载更多按钮
	 */
	private void initFooterView() {
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.loading, null);
		// The footer switches to its spinner and fetches again for the same column; because
		// adapter is kept, the reply is appended.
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
	 * 更多动画
	 */
	private void changeLoading() {
		tvinfo.setVisibility(View.GONE);
		llLoading.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if (adapterView.getAdapter() instanceof GridViewAdapter) {
			// Clearing the adapter makes the next reply replace the previous column's rows.
			adapter = null;
			PageUtil.page_goto=0;
			GridViewAdapter gAdapter = (GridViewAdapter) adapterView.getAdapter();
			gAdapter.notifyDataSetChanged();
			currentItem = position;
			lmbh = xwlmDataList.get(position).getAsString("lmbh");
			search();
		} else if (adapterView instanceof ListView) {
			Intent intent = new Intent(this, PajzDetailActivity.class);
			intent.putExtra("guid", dataList.get(position).getAsString("guid"));
			startActivity(intent);
		}
	}

	/**
	 * Builds one tab per column from xwlmDataList, drawing the one at currentItem as selected.
	 */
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
			// Each call inflates a fresh view; convertView is not used.
			View view = inflater.inflate(R.layout.zhdj_lm_item,
					null);
			TextView textView = (TextView) view
					.findViewById(R.id.tv_gridview_xwxxlm);
			String str = xwlmDataList.get(position).getAsString("lmmc");
			textView.setText(str);
			if (position == currentItem) {
				textView.setBackgroundResource(R.drawable.tab_sige_selected);
			} else {
				textView.setBackgroundResource(R.drawable.tab_sige_unselected);
			}
			return view;
		}

	}
}
