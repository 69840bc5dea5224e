/*
 * Provides one pageable list: it inflates a ListView with a loading footer, fetches pages of ten
 * items from its server path on a background worker and appends them to a shared list. searchList
 * runs only while isInited is false. A successful load sets it true, so repeat selections don't
 * reload, and the footer's "more" text clears it to fetch the next page after lastId. A failed
 * load leaves it false, so the next selection retries. initView must run before searchList,
 * because the loading states use the footer's views.
 */
package com.unicom.boss.qxfw;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;
import com.unicom.boss.pajz.GaDetailActivity;
import com.unicom.boss.pajz.GaListAdapter;
import com.unicom.boss.pajz.HttpGetGaList;

import java.util.ArrayList;

import unigo.utility.Worker;

public class QxfwView implements AdapterView.OnItemClickListener{
	private Context mContext;
	private Activity mActivity;
	private String mUrl;
	private View mView;
	
	private GaListAdapter adapter;
	private ArrayList<ContentValues> dataList;
	private LinearLayout footerView;
	/**
	 * Cursor sent with each request; empty for the first page, then the last id the server
	 * returned.
	 */
	private String lastId = "";
	private ListView listview_qxfw;
	private LinearLayout llLoading;
	private TextView tvmore;
	private TextView tvnomore;
	
	private String guidCata;
	private String guidType;
	
	private boolean isInited = false;
	
	
	public QxfwView(Context context,Activity activity,String url,String guidCata,String guidType){
		this.mContext = context;
		this.mActivity = activity;
		this.mUrl = url;
		this.guidCata = guidCata;
		this.guidType = guidType;
		this.dataList = new ArrayList<ContentValues>();
		this.adapter = new GaListAdapter(mContext, dataList, R.layout.ga_listiitem_adapter,"");
	}
	
	public View initView(){
		// Inflated with no parent; the caller supplies the root view to its container.
		mView = LayoutInflater.from(mContext).inflate(R.layout.activity_qxfw_list, null);
		initFooterView();
		listview_qxfw = (ListView) mView.findViewById(R.id.listview_qxfw);
		listview_qxfw.setAdapter(adapter);
		listview_qxfw.addFooterView(footerView);
		listview_qxfw.setOnItemClickListener(this);
		return mView;
	}
	
	public void searchList(){
		if(!isInited){
			// Request body carrying a page size of 10 and the paging cursor.
			StringBuffer info = new StringBuffer();
			info.append("<page_size>");
			info.append("10");
			info.append("</page_size>");
			info.append("<lastid>");
			info.append(lastId);
			info.append("</lastid>");
			changeLoading();
			HttpGetGaList httpGetGaList = new HttpGetGaList(mActivity, mUrl,info.toString(),new OnHttpGetListFinsh());
			// Runs the request off the UI thread; results arrive through OnHttpGetListFinsh.
			Worker worker = new Worker(1);
			worker.doWork(httpGetGaList);
		}
	}
	
	/**
	 * 查询刷新监听
	 */
	class OnHttpGetListFinsh implements OnHttpFinishListener {

		@Override
		public void onFinish(HttpCancel http) {
			if (http instanceof HttpGetGaList) {
				HttpGetGaList httpSub = (HttpGetGaList) http;
				// Cancelled requests are dropped without touching the footer or the list.
				if (httpSub == null || httpSub.getCancel()) {
					return;
				}
				if (!httpSub.getSucceed()) {
					String msg = httpSub.getReason();
					if (msg == null || msg.length() <= 0) {
						msg = "连接失败!";
					} else {
						// Reasons mentioning "address" are replaced with a hint to check the
						// settings.
						if (msg.contains("address")) {
							msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
						}
					}
					// Shows the "more" text again so the user can retry.
					changeFinishMore();
					ActivityHelper.showAlert("连接错误", msg, mActivity);
					return;
				} else {
					String nextbz = httpSub.getNext();
					// A next flag of "1" keeps the "more" option; anything else, including null,
					// ends paging.
					if (nextbz != null && nextbz.equals("1")) {// 有下一页
						changeFinishMore();
					} else {
						changeFinishNoMore();
					}
					// The constructor creates the adapter, so results normally go to the append
					// branch, which keeps earlier pages and refreshes the list.
					if (adapter == null) {
						dataList = httpSub.getList();
						adapter = new GaListAdapter(mContext, dataList, R.layout.ga_listiitem_adapter,"");
						listview_qxfw.setAdapter(adapter);
					} else {
						dataList.addAll(httpSub.getList());
						adapter.notifyDataSetChanged();
					}
					lastId = httpSub.getLastid();
					isInited = true;
				}
			}
		}
	}
	
	private void initFooterView() {
		footerView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.loading, null);
		tvmore = (TextView) footerView.findViewById(R.id.tv_msg);
		tvnomore = (TextView) footerView.findViewById(R.id.tv_nomore);
		llLoading = (LinearLayout) footerView.findViewById(R.id.loading);
		tvmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the guard so searchList runs again and asks for rows after the stored
				// lastId.
				isInited = false;
				searchList();
			}
		});
	}
	
	/**
	 * 正在加载
	 */
	private void changeLoading() {
		tvmore.setVisibility(View.GONE);
		tvnomore.setVisibility(View.GONE);
		llLoading.setVisibility(View.VISIBLE);
	}
	/**
	 * 加载完成还有下一页
	 */
	private void changeFinishMore() {
		tvmore.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
		tvnomore.setVisibility(View.GONE);
	}
	
	/**
	 * 没有下一页
	 */
	private void changeFinishNoMore() {
		tvnomore.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
		tvmore.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// 点击底部加载栏时 id 为 -1，不对应数据项
		if (parent instanceof ListView && id >= 0 && id < dataList.size()) {
			Intent intent = new Intent(mContext, GaDetailActivity.class);
			intent.putExtra("guid", dataList.get((int) id).getAsString("guid"));
			intent.putExtra("guidCata",guidCata);
			intent.putExtra("guidType", guidType);
			mActivity.startActivity(intent);
		}
		
	}

	public boolean isInited() {
		return isInited;
	}

	public void setInited(boolean isInited) {
		this.isInited = isInited;
	}
	
	
}
