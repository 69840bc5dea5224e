/*
 * Shows a paged list fetched from the server and opens a detail screen for a tapped row. The
 * requestType extra picks the server path. getDataFromServer runs an HttpGetWsdxList on a Worker,
 * and onFinish takes its result: it shows errors, adds or removes the load-more footer, builds or
 * extends the adapter, and stores lastId as the cursor for the next page. A pull refresh clears
 * lastId and adapter, so its result replaces the list rather than extending it.
 */
package com.unicom.boss.wsdj;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.OnImageDownload;
import com.unicom.boss.common.PageUtil;
import com.unicom.boss.common.RTPullListView;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class WsdxListActivity extends ActivityEx implements View.OnClickListener,
		OnHttpFinishListener, AdapterView.OnItemClickListener,OnImageDownload {
    public static RTPullListView listview = null;
    private WsdxListAdapter adapter = null;
	private boolean isFooter = false;
	private LinearLayout footerView;
	private TextView tvinfo;
	private LinearLayout llLoading;
	private String title = "信息列表";
	private String guidCata = null;
	private String guidType = null;
	private TextView id_btn_back;
	/**
	 * Same list object the adapter holds, so appending to it and then calling notifyDataSetChanged
	 * shows the new rows.
	 */
	private ArrayList<ContentValues> dataList;
	private boolean mPullRefresh = false;
	private String currentUrl=null;//当前的
	private String requestType=null;
	private ProgressBar btn_progress;
	/**
	 * Paging cursor sent with each request; empty asks for the first page.
	 */
	private String lastId="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			title = intent.getStringExtra("title");
			this.guidCata = intent.getStringExtra("guidCate");
			this.guidType = intent.getStringExtra("guidType");
			this.requestType=intent.getStringExtra("requestType");
			// Any requestType other than the four listed falls back to the getWsdxs method.
			if (requestType.equals("syj")) {
				currentUrl = "/mobileL/default.do?method=getPajzlist";
			}else if (requestType.equals("djdt")) {
				currentUrl = "/mobileL/default.do?method=getDjdts";
			}else if (requestType.equals("tbgz")) {
				currentUrl = "/mobileL/default.do?method=getTbgzs";
			}else if (requestType.equals("jccz")) {
				currentUrl = "/mobileL/default.do?method=getJcczs";
			}else {
				currentUrl = "/mobileL/default.do?method=getWsdxs";
			}
			
			// initView must run before initData, because search shows btn_progress, which initView
			// looks up.
			setContentView(R.layout.wsdx_commom_activity_list);
			initView();
			initData();
		}
	}

	private void initView() {
		((TextView)findViewById(R.id.tv_listtitle)).setText(title);
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		id_btn_back.setOnClickListener(this);
		btn_progress = (ProgressBar) findViewById(R.id.btn_wdsb_progress);
		listview = (RTPullListView) findViewById(R.id.listview_listdata);
		listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			public void onRefresh() {
				// With adapter null, the next onFinish builds a new adapter over the fresh page
				// instead of appending to the old rows.
				mPullRefresh = true;
				lastId = "";
				adapter = null;
				getDataFromServer();
			}
		});
		listview.setOnItemClickListener(this);
		initFooterView();
	}

	private void initData() {
		PageUtil.page_goto = 0;
		search();
	}

	private void search() {
		if ((currentUrl!=null)&&(!currentUrl.equals(""))) {
			btn_progress.setVisibility(View.VISIBLE);
			getDataFromServer();
		}

	}

	private void getDataFromServer() {
		// 1. 新建列表请求对象
		HttpGetWsdxList httpGetWsdxList = new HttpGetWsdxList(this, currentUrl,lastId,
				guidCata, guidType, this);
		// 2.新线程来执行列表请求
		Worker worker = new Worker(1);
		worker.doWork(httpGetWsdxList);
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.id_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	public void onFinish(HttpCancel http) {
		if (http instanceof HttpGetWsdxList) {
			btn_progress.setVisibility(View.GONE);
			loadingFinish();
			HttpGetWsdxList httpSub = (HttpGetWsdxList) http;
			if (httpSub == null) {
				return;
			}
			// A failed or cancelled refresh never reaches the success path below, so its refresh
			// indicator has to be ended here.
			if (mPullRefresh && (httpSub.getCancel() || !httpSub.getSucceed())) {
				mPullRefresh = false;
				listview.onRefreshComplete();
			}
			if (httpSub.getCancel()) {
				return;
			}

			if (!httpSub.getSucceed()) {
				String msg = httpSub.getReason();
				if (msg != null && msg.length() > 0) {
					// A reason that mentions an address becomes a hint to check the settings menu,
					// and a null or empty reason becomes a generic connection-failed message.
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				} else {
					msg = "连接失败!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
				return;
			}

			String nextbz = httpSub.getNext();
			// A next flag of "1" means more pages exist. isFooter keeps the footer from being
			// added twice or removed when it is absent.
			if ((nextbz != null) && nextbz.equals("1")) {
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

			if (adapter == null) {
				dataList = httpSub.getList();
				adapter = new WsdxListAdapter(this,
						dataList, R.layout.wsdx_common_adapter_listitem,guidType);
				listview.setAdapter(adapter);
			} else {
				loadingFinish();
				dataList.addAll(httpSub.getList());
				adapter.notifyDataSetChanged();
			}

			if(mPullRefresh){
	        	mPullRefresh = false;
	        	listview.onRefreshComplete();
	        }
			
			// Updated only on success, so a failed or cancelled request leaves the cursor as it
			// was and a retry sends the same lastId.
			lastId = httpSub.getLastid();// 更新lastid
		}
	}


	private void initFooterView() {
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.loading, null);
		// Tapping the footer shows its spinner and requests with the current lastId; the adapter
		// already exists, so onFinish appends the result.
		footerView.setOnClickListener(new View.OnClickListener() {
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

	private void loadingFinish() {
		tvinfo.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
	}


	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if (adapterView instanceof ListView) {
			Intent intent = new Intent(this, WsdxDetailActivity.class);
			intent.putExtra("requestType", requestType);
			// The id comes from WsdxListAdapter.getItemId, which returns the row's position in the
			// adapter list, so it indexes dataList.
			intent.putExtra("guid", dataList.get((int) id).getAsString("guid"));
			startActivity(intent);
		}
	}

	public void onDownloadSucc(Bitmap bitmap, String c_url, ImageView imageView) {
		// The adapter tags each image view with its URL, so only a view still carrying that URL
		// gets the bitmap; otherwise the bitmap is dropped.
		ImageView img = (ImageView) listview.findViewWithTag(c_url);
		if (img != null) {
			img.setImageBitmap(bitmap);
		}
	}
}
