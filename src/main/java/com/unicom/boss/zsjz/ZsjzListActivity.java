/*
 * Shows a paged list of organization-building items and grows it one page at a time. onCreate sets
 * the query path, builds the views and calls search(), which sends a <pagegoto> request body
 * through HttpGetZsjzList on a Worker with this activity as the listener. onFinish then shows an
 * alert on failure, or adds or removes the "load more" footer from the reply's next flag and
 * appends the page to the list. Clicking the footer calls search() again for the following page.
 * Row clicks open ZsjzDetailActivity, and downloaded images come back through onDownloadSucc.
 */
package com.unicom.boss.zsjz;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

/**
 * 
 * 组织建设列表页活动
 */
public class ZsjzListActivity extends ActivityEx implements OnClickListener,OnHttpFinishListener,OnItemClickListener,OnImageDownload{
	private TextView id_btn_back;//返回按钮
	private ProgressBar btn_progress;
	private ListView listview;//列表
	private LayoutInflater inflater;//填充器
	private LinearLayout footerView;//页脚
	private TextView tvinfo;
	private LinearLayout llLoading;
	/**
	 * Relative query path; onCreate copies it into currentUrl, which search() sends.
	 */
	private String urlstr_zsjz = "/mobileL/default.do?method=zsjzquery"; //列表查询地址
	/******列表使用**********/
	private ZsjzListAdapter zsjzListAdapter = null;
	/**
	 * The same list object is handed to the adapter, so later pages appended here show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<ContentValues> dataList; 
	/******页脚使用**********/
	private boolean isFooter=false;//是否已经有页脚
	/**
	 * Page counter sent with each request. It starts at 1 and advances only after a page loads
	 * successfully, so a failed page is requested again on the next footer click.
	 */
	private int currentPageIndex = 1;//跳转到页码
	private String title = "信息列表";//信息列表页标题
	private String currentUrl = null;
	private StringBuffer infoStr = new StringBuffer();//提交查询
	private String lastId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before initData, because search() returns without requesting when currentUrl
		// is null or empty.
		currentUrl=urlstr_zsjz;
		setContentView(R.layout.zsjz_activity_list);
		initView();
		initData();
	}
	
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		
		//显示标题
		TextView tv_listtitle = (TextView)findViewById(R.id.tv_listtitle);
		tv_listtitle.setText(title);
		//返回
		id_btn_back = (TextView)findViewById(R.id.id_btn_back);
		id_btn_back.setOnClickListener(this);
		//进度条
		btn_progress = (ProgressBar)findViewById(R.id.btn_wdsb_progress);
		//列表显示
		listview = (ListView)findViewById(R.id.listview_listdata);
		listview.setOnItemClickListener(this);
		//填充器
		inflater= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		//初始化页脚
		initFooterView();
		
		
	}
	
	
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		//调用后台方法，获得数据
		PageUtil.page_goto=0;
		search();
	}
	
	/**
	 * 调用后台方法，获得数据
	 */
	private void search(){
		if(currentUrl == null || currentUrl.equals("")) return;
		
		// A fresh buffer per call keeps page tags from piling up; after one successful load the
		// body is "<pagegoto>2</pagegoto>".
		infoStr = new StringBuffer();
		infoStr.append("<pagegoto>");
		infoStr.append(currentPageIndex);
		infoStr.append("</pagegoto>");
		btn_progress.setVisibility(View.VISIBLE);
		// Passing this as the listener is what routes the reply back into onFinish.
		HttpGetZsjzList httpGetZsjzList=new HttpGetZsjzList(ZsjzListActivity.this,currentUrl,infoStr.toString(), this);
		Worker worker=new Worker(1);
		worker.doWork(httpGetZsjzList);
			
		
		
	}
	


	//控制按钮操作
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.id_btn_back: finish();break;
		}
	}
	
	
	/**
	 * 经过封装后的二次处理完成后回调的方法
	 */
	@Override
	public void onFinish(HttpCancel http) {
		if(http instanceof HttpGetZsjzList){
			
			// The progress bar and footer spinner are reset before the cancel and failure checks,
			// so the UI leaves its loading state in every outcome.
			btn_progress.setVisibility(View.GONE);
			loadingFinish();

			HttpGetZsjzList httpSub=(HttpGetZsjzList)http;
			// A cancelled request returns with no alert, and the page index is not advanced.
			if(httpSub==null||httpSub.getCancel()){
				return;
			}
			if(!httpSub.getSucceed()){
				String msg=httpSub.getReason();
				if(msg!=null&&msg.length()>0){
					// Reasons containing "address" are replaced with a hint to check the settings;
					// a null or empty reason becomes a generic connection failure.
					if(msg.contains("address")){
						msg="网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				}else{
					msg="连接失败!";
				}
				
				ActivityHelper.showAlert("连接错误", msg, ZsjzListActivity.this);
				return;
			}
			String nextbz = httpSub.getNext();
			//是否加页脚
			if(nextbz != null && nextbz.equals("1")){
				//有下一页，加页脚
				if(!isFooter){
					// isFooter keeps the same footer view from being added twice or removed when
					// it is absent.
					listview.addFooterView(footerView);
					isFooter=true;
				}					
			}else{
				//没有下一页，取消页脚
				if(isFooter){
					listview.removeFooterView(footerView);
					isFooter=false;
				}
			}
			//设置适配器
			if(zsjzListAdapter==null){
				//第一次				
				dataList=httpSub.getList();
				// The first page's list becomes the list the adapter reads from.
				zsjzListAdapter = new ZsjzListAdapter(this,dataList,R.layout.zsjz_adapter_listitem);
				listview.setAdapter(zsjzListAdapter);
			}else{
				//第n次
				loadingFinish();//取消进度条
				// Later pages are appended to that shared list instead of building a new adapter.
				dataList.addAll(httpSub.getList());
				zsjzListAdapter.notifyDataSetChanged();
			}
			lastId = httpSub.getLastid();
			// Reached only after a successful, non-cancelled reply, so a failed page is requested
			// again.
			currentPageIndex++;

		}
	}
	
	private void initFooterView(){
		//新增一个页脚
		footerView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.loading, null);   
		// The footer doubles as the "load more" button: it switches to the spinner, then requests
		// currentPageIndex.
		footerView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				changeLoading();
				search();//重新调用获取数据方法
			}
		});
		tvinfo = (TextView)footerView.findViewById(R.id.tv_msg);
		llLoading = (LinearLayout)footerView.findViewById(R.id.loading);	
	}

	/**
	 * 显示加载数据的图标
	 */
	private void changeLoading(){
		tvinfo.setVisibility(View.GONE);
		llLoading.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 关闭加载数据的图标
	 */
	private void loadingFinish(){
		tvinfo.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
	}
	
	/**
	 * 列表项点击事件，跳转到详情页
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position,
			long arg3) {
		if(adapterView instanceof ListView){
			//跳转到详情页
			Intent intent=new Intent(this,ZsjzDetailActivity.class);
			// The detail address is read from the title view's tag, which the adapter sets from
			// the item's "Url" value.
			intent.putExtra("url", v.findViewById(R.id.tv_xwxxlist_title).getTag().toString());
			startActivity(intent);
		}
	}
	//实现监听类
	/**
	 * 下载图片
	 */
	@Override
	public void onDownloadSucc(Bitmap bitmap ,String c_url, ImageView imageView) {
		// Finds the row image by its tag, which the adapter sets to the download URL; if no
		// visible view carries that tag, the bitmap is dropped.
		ImageView img = (ImageView)listview.findViewWithTag(c_url);
		if (img != null) {
			img.setImageBitmap(bitmap);
		}
	}
	
}
