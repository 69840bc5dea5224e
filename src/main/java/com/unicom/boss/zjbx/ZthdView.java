/*
 * Runs one paged list for a given type and loads its pages from the network one at a time. The
 * footer switches among three states: loading, "load more" and "no more". A request goes through
 * HttpGetZthdList on a Worker. onFinish appends the rows to the list that the adapter shares, or
 * rolls the page counter back when the request fails. getView inflates the list layout and
 * attaches the shared adapter and footer. Tapping a row opens ZthdDetailActivity with that row's
 * guid.
 */
package com.unicom.boss.zjbx;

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

import java.util.ArrayList;

import unigo.utility.Worker;

public class ZthdView implements OnHttpFinishListener,AdapterView.OnItemClickListener{
	private Context mContext = null;
	private Activity mActivity = null;
	private View view = null;
	private ListView lv = null;
	private TextView headerText = null;
	
	/**
	 * Number of the last page requested; it is incremented before each request and decremented
	 * when a request fails.
	 */
	private int pagegoto = 0;//加载到的当前页
	private String type;
	//////////////////////////////////////////////////////////////////////////////
	//////////////////////////////底部加载刷新//////////////////////////////////////
	private LinearLayout footerView;
	private LinearLayout llLoading;//正在加载、
	private TextView tvmore;//点击加载更多
	private TextView tvnomore;
	
	private ArrayList<ContentValues> mList;//列表数据存放
	
	private ZthdListAdapter adapter;
	
	public ZthdView(Context context,Activity aty,String type){
		mContext = context;
		mActivity = aty;
		this.type=type;
		initFooterView();//初始底部加载刷新控件
		
		// The same list object is given to the adapter, so appending to it and notifying the
		// adapter refreshes the rows.
		mList=new ArrayList<ContentValues>();
		
		adapter=new ZthdListAdapter(mContext,mList);
	}
	
	public View getView(){
		// Inflates a new layout on each call, reusing the same adapter, data and footer.
		view = LayoutInflater.from(mContext).inflate(R.layout.zthd_main_list, null);
		lv = (ListView)view.findViewById(R.id.list_ui);
		headerText = (TextView)view.findViewById(R.id.AAAA);
		
		lv.setAdapter(adapter);
		lv.addFooterView(footerView);
		lv.setOnItemClickListener(this);
		// Type "1" loads at once; other types wait for an explicit getList call.
		if(type.equals("1")){
			getList();
		}
		
		return view;
	}
	
	public void getList(){
		// Hides the clickable "load more" text while a request is pending, so the footer cannot
		// start a second one.
		changeLoading();
		// Pre-increments the page counter, so the first call asks for page 1.
		HttpGetZthdList httpGetZthdList=new HttpGetZthdList(mActivity,new String[]{type,(++pagegoto)+""},this);
		Worker work = new Worker(1);
		work.doWork(httpGetZthdList);
	}

	@Override
	public void onFinish(HttpCancel http) {
		if (http instanceof HttpGetZthdList) {
			HttpGetZthdList httpSub = (HttpGetZthdList)http;
			if(httpSub!=null&&!httpSub.getCancel()){
				if (httpSub.getSucceed()) {
					ArrayList<ContentValues> list=httpSub.getList();
					String nextbz=httpSub.getNext();
					if(list!=null&&list.size()>0){
						mList.addAll(list);
						adapter.notifyDataSetChanged();
					}
					// A next flag of "1" means more pages exist; any other value shows the "no
					// more" footer.
					if(!nextbz.equals("1")){//无更多
						changeFinishNoMore();
					}else{
						changeFinishMore();
					}
				} else {
					String msg = httpSub.getReason();
					// An empty reason gets a generic text. A reason mentioning "address" is
					// replaced with a hint to check the network settings.
					if(msg == null || msg.length() <= 0){
						msg = "查询失败!";
					}else{
						if(msg.contains("address")){
							msg="网络异常，请查看“设置”菜单相关参数是否正确!";
						}
					}
					// Shows "load more" again so the user can retry.
					changeFinishMore();
					ActivityHelper.showAlert( "连接错误",msg,mActivity);
					
					// Undoes the earlier increment, so a retry asks for the same page.
					pagegoto--;
				}
			}
		}
	}
	
	private void initFooterView(){
		footerView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.loading, null);
		tvmore= (TextView) footerView.findViewById(R.id.tv_msg);
		tvnomore= (TextView) footerView.findViewById(R.id.tv_nomore);
		llLoading = (LinearLayout) footerView.findViewById(R.id.loading);
		tvmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getList();
			}
		});
	}
	
	private void changeLoading(){
		tvmore.setVisibility(View.GONE);
		tvnomore.setVisibility(View.GONE);
		llLoading.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 完成加载
	 */
	private void changeFinishMore(){
		tvmore.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
		tvnomore.setVisibility(View.GONE);
	}
	private void changeFinishNoMore(){
		tvnomore.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
		tvmore.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Position mList.size() is the footer row, so tapping it opens nothing.
		if(mList!=null&&mList.size()>0&&position!=mList.size()){
			String guid=mList.get(position).getAsString("guid");
			Intent intent=new Intent(mContext,ZthdDetailActivity.class);
			intent.putExtra("guid", guid);
			mActivity.startActivity(intent);
		}
	}
}
