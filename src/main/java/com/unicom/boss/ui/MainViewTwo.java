/*
 * Builds the "胶州发布" list page as a plain View for a hosting screen, fetching it one page at a
 * time. getView inflates the layout, wires the list and a tap-to-load footer, then starts the
 * first query. search sends the current lastId through HttpGetYgmsList, and the answer comes back
 * to onFinish on this object. On success, onFinish attaches or drops the footer, creates or
 * extends the list, and stores the next lastId. A footer tap requests the next page, and an item
 * tap opens the detail screen with that row's guid.
 */
package com.unicom.boss.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.bmfw.ygms.YgmsDetailActivity;
import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;
import com.unicom.boss.commonygms.HttpGetYgmsList;
import com.unicom.boss.commonygms.YgmsListAdapter;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.utility.Worker;

/**
 * 首页“胶州发布”列表页面
 */
public class MainViewTwo implements View.OnClickListener, OnHttpFinishListener, AdapterView.OnItemClickListener {
	private Context mContext = null;
	private Activity mActivity = null;
	private View view = null;
	private TextView id_btn_back; // 返回按钮

	private ListView listview; // 发布列表
	private YgmsListAdapter adapter = null;
	private ArrayList<ContentValues> dataList; // 列表数据
	/**
	 * Tracks whether footerView is currently attached, so that addFooterView and removeFooterView
	 * each run only once per change of state.
	 */
	private boolean isFooter = false; // 翻页标志，true有，false无

	private StringBuffer infoStr = new StringBuffer();
	private ProgressBar btn_progress;

	/**
	 * Paging cursor sent as <lastid>. It is empty for the first request and is replaced from each
	 * successful response.
	 */
	private String lastId = "";

	// footer有关
	private LinearLayout footerView;
	private TextView tvinfo;
	private LinearLayout llLoading;

	public MainViewTwo(Context context, Activity activity) {
		mActivity = activity;
		mContext = context;
	}

	public View getView() {
		// Inflated with a null root because the caller places the returned view itself.
		view = LayoutInflater.from(mContext).inflate(R.layout.ygms_commom_activity_list, null);
		initView();
		initData();
		return view;
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		((TextView) view.findViewById(R.id.tv_listtitle)).setText("胶州发布");
		id_btn_back = (TextView) view.findViewById(R.id.id_btn_back);
		id_btn_back.setOnClickListener(this);
		btn_progress = (ProgressBar) view.findViewById(R.id.btn_wdsb_progress);

		listview = (ListView) view.findViewById(R.id.listview_listdata);
		// 为listview添加点击动作
		listview.setOnItemClickListener(this);
		// 添加footer
		initFooterView();

	}

	/**
	 * 初始化Footer
	 */
	private void initFooterView() {
		footerView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.loading, null);
		// A footer tap switches the footer to its spinner, then requests the page after lastId.
		// onFinish restores the text only when the adapter already exists.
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
	 * 变成loading的样式
	 */
	private void changeLoading() {
		tvinfo.setVisibility(View.GONE);
		llLoading.setVisibility(View.VISIBLE);
	}

	private void loadingFinish() {
		tvinfo.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
	}

	/**
	 * 开始查询 
	 */
	private void search() {
		// 查询http请求参数
		infoStr = new StringBuffer();
		// A fresh buffer is built on each call, so parameters never pile up. With lastId "" the
		// body is "<lastid></lastid><ssjd></ssjd>"; ssjd is always sent empty.
		infoStr.append("<lastid>").append(lastId).append("</lastid>"); 
		infoStr.append("<ssjd>").append("").append("</ssjd>"); 
		btn_progress.setVisibility(View.VISIBLE);
		HttpGetYgmsList httpGetYgmsList = new HttpGetYgmsList(mActivity, "/mobileL/default.do?method=jzfbquery",
				infoStr.toString(), this);

		// The request is handed to a Worker, and the result returns through onFinish because this
		// object is passed as the listener.
		Worker worker = new Worker(1);
		worker.doWork(httpGetYgmsList);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 把翻页标志设为默认，回到第一页
		PageUtil.page_goto = 0;
		// The page counter on the shared PageUtil is reset first, while lastId keeps its current
		// value, which is empty on a new instance.
		search();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * listview的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The position indexes dataList directly, so an item can only be opened after the first
		// successful response has set dataList.
		if (parent instanceof ListView) {
			Intent i;
			i = new Intent(mContext, YgmsDetailActivity.class);
			i.putExtra("flag", "jzfb");
			i.putExtra("guid", dataList.get(position).getAsString("guid"));
			mContext.startActivity(i);
		}
	}

	/**
	 * 网络请求完成回调
	 */
	@Override
	public void onFinish(HttpCancel http) {

		if (http instanceof HttpGetYgmsList) {
			// The progress bar is hidden for every result of this request type, cancelled ones
			// included.
			btn_progress.setVisibility(View.GONE);
			HttpGetYgmsList httpSub = (HttpGetYgmsList) http;
			if (httpSub != null) {
				// A cancelled request leaves the list, the footer and lastId untouched, and the
				// footer stays in its loading look.
				if (httpSub.getCancel()) {
					return;
				}
				if (!httpSub.getSucceed()) {
					String msg = httpSub.getReason();
					// A reason containing "address" is replaced by a hint to check the settings. A
					// null or empty reason becomes a generic connection failure.
					if (msg != null && msg.length() > 0) {
						if (msg.contains("address")) {
							msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
						}
					} else {
						msg = "连接失败!";
					}
					ActivityHelper.showAlert("连接错误", msg, mActivity);
				} else {
					String nextbz = httpSub.getNext();
					// A next flag of "1" means more pages exist. Any other value, null included,
					// removes the footer.
					if (nextbz != null && nextbz.equals("1")) {
						if (isFooter == false) {
							listview.addFooterView(footerView);
							isFooter = true;
						}
					} else {
						if (isFooter) {
							listview.removeFooterView(footerView);
							isFooter = false;
						}
					}
					// The first success adopts the response list and creates the adapter. Later
					// successes append to the same list and refresh it, so the rows accumulate.
					if (adapter == null) {
						dataList = httpSub.getList();
						adapter = new YgmsListAdapter(mActivity, dataList,
								R.layout.ygms_common_adapter_listitem);
						// 给listview绑定adapter
						listview.setAdapter(adapter);
					} else {
						loadingFinish();
						dataList.addAll(httpSub.getList());
						adapter.notifyDataSetChanged();
					}
					// lastId only advances on success, so a retry after a failure asks for the
					// same page again.
					lastId = httpSub.getLastid();
				}
			}
		}
	}

}
