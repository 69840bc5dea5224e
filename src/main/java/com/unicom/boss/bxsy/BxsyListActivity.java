/*
 * Shows a paged list of entries for the guid passed in the Intent and opens a detail screen when a
 * row is tapped. search() builds the XML parameters from currentPageIndex and the guid, then hands
 * an HttpGetBxsyList request to a Worker. onFinish() applies the result: it alerts on failure, or
 * advances the page, shows or hides the "more" footer and either creates the adapter or appends
 * rows to the shared list. Tapping the footer calls search() again. currentPageIndex, dataList and
 * isFooter carry paging state between these calls.
 */
package com.unicom.boss.bxsy;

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
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class BxsyListActivity extends ActivityEx implements View.OnClickListener,
		OnHttpFinishListener,AdapterView.OnItemClickListener {
	private TextView id_btn_back;
    private ProgressBar btn_progress = null;// 等待条
    private String title = "百姓声音";
    /**
     * Rebuilt from scratch on every search, so only the current page's parameters are sent.
     */
    private StringBuffer infoStr = new StringBuffer();// xml参数
    /**
     * Comes from the "guid" extra; if it is missing, string concatenation sends the text "null" in
     * cx_jd.
     */
    private String zjguid;
    private ListView listview;
    private BxsyListAdapter zsjzListAdapter = null;
    /**
     * The same list object the adapter holds, so appending to it and notifying the adapter shows
     * the new rows.
     */
    private ArrayList<ContentValues> dataList;
    /**
     * Tracks whether the footer is attached, so it is added or removed only once per state change.
     */
    private boolean isFooter = false;
    private int currentPageIndex = 1;
    private LinearLayout footerView;
    private TextView tvinfo;
    private LinearLayout llLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bxsy_activity_list);
		
        Intent it = getIntent();
        if (it != null) {
        	zjguid = it.getStringExtra("guid");
        }
        
        initView();
        initData();
        
        
    }

    private void initView() {
        TextView tvtitle = (TextView) findViewById(R.id.tv_listtitle);
        tvtitle.setText(title);

        id_btn_back = (TextView) findViewById(R.id.id_btn_back);
        id_btn_back.setOnClickListener(this);
		btn_progress = (ProgressBar) findViewById(R.id.btn_wdsb_progress);
		
		//listview
		listview=(ListView)findViewById(R.id.listview_listdata);
		listview.setOnItemClickListener(this);
		
		initFooterView();
		
	}

    private void initData() {
    	// Resets the static page counter in PageUtil; the request body built below uses
    	// currentPageIndex instead.
    	PageUtil.page_goto=0;
    	search();
    }
    
    private void search() {
    	
        infoStr = new StringBuffer();
   
        infoStr.append("<page_goto>");
        // The first request sends page 1, the next sends 2. The index moves on only once a
        // request has succeeded, so a failed page is requested again.
        infoStr.append(currentPageIndex);
		infoStr.append("</page_goto>");
		
		// The imei element is always sent empty.
		infoStr.append("<imei>");
		infoStr.append("");
		infoStr.append("</imei>");
        
  	 
        infoStr.append("<cx_jd>"+zjguid);
        infoStr.append("</cx_jd>");
        		
        // The progress bar stays visible until onFinish hides it.
        btn_progress.setVisibility(View.VISIBLE);// 显示等待条
        HttpGetBxsyList httpGetBxsyList = new HttpGetBxsyList(this,
        		infoStr.toString(), this);
        // A new single-worker Worker is created for every search.
        Worker worker = new Worker(1);
        worker.doWork(httpGetBxsyList);
    }
  
	/**
	 * 按钮响应函数
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.id_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * httpCancel异步任务结束后的回调函数
	 */
	@Override
	public void onFinish(HttpCancel http) {
		// Only list requests are handled. A cancelled request just hides the progress bar and the
		// footer spinner.
		if (http instanceof HttpGetBxsyList) {
            btn_progress.setVisibility(View.GONE);
			loadingFinish();
			HttpGetBxsyList httpSub = (HttpGetBxsyList) http;
			// Cancelled requests skip both the error alert and the list update.
			if (httpSub != null && !httpSub.getCancel()) {
				if (!httpSub.getSucceed()) {
					String msg = httpSub.getReason();
					if (msg == null || msg.length() <= 0) {
						msg = "连接失败!";
					} else {
						// Any failure text containing "address" is replaced with a hint to check
						// the settings.
						if (msg.contains("address")) {
							msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
						}
					}

					ActivityHelper.showAlert("连接错误", msg, this);
				
				} else {
					
					
					currentPageIndex++;
					//listview是否footer
	    			String nextbz=httpSub.getNext();
	    			// Only the flag "1" keeps or adds the footer; null or any other value removes
	    			// it, ending paging.
	    			if(nextbz != null&&nextbz.equals("1"))//是否更多
	    			{
	    				if (!isFooter) {
	    					listview.addFooterView(footerView);
	    					isFooter=true;
	    				}
	    			}
	    			else
	    			{
	    				if (isFooter) {
	    					listview.removeFooterView(footerView);
	    					isFooter=false;
	    				}
	    			}
	    			
	    			// The first successful page wraps the returned list in a new adapter; every
	    			// later page is appended to that same list.
	    			if(zsjzListAdapter == null)
	    			{
	    				dataList= httpSub.getList();
	    				zsjzListAdapter = new BxsyListAdapter(this,dataList,R.layout.bxsy_adapter_listitem);
	    				listview.setAdapter(zsjzListAdapter);
	    			}
	    			else
	    			{
	    				loadingFinish();
	    				dataList.addAll(httpSub.getList());
	    				zsjzListAdapter.notifyDataSetChanged();
	    			}
	    					
				
				}
			}
		}		
	}

	private void initFooterView() {
        // 下拉提示布局
		footerView = (LinearLayout) LayoutInflater.from(BxsyListActivity.this).inflate(R.layout.loading, null);
		// Tapping the footer shows its spinner and requests the next page, using the index
		// advanced by the last successful search.
		footerView.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeLoading();
				search();
			}
		});
		tvinfo= (TextView)footerView.findViewById(R.id.tv_msg);
		llLoading=(LinearLayout)footerView.findViewById(R.id.loading);
	}
	
	private void changeLoading() {
		tvinfo.setVisibility(View.GONE);
		llLoading.setVisibility(View.VISIBLE);
	}
	
	private void loadingFinish() {
		tvinfo.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (dataList != null && dataList.size() > 0) {
			// arg3 is the row id, which BxsyListAdapter sets equal to the row position, so it
			// indexes dataList directly.
			ContentValues cv = dataList.get((int)arg3);
			Intent intent = new Intent(this, BxsySpActivity.class);
			
			// The list guid travels with the row so the detail screen can reopen this list after
			// saving.
			intent.putExtra("zjguid", zjguid);
			intent.putExtra("bt", cv.getAsString("bt"));
			intent.putExtra("tcr",  cv.getAsString("tcr"));
			intent.putExtra("dwzw",  cv.getAsString("dwzw"));
			intent.putExtra("szwgid", cv.getAsString("szwgid"));
			intent.putExtra("szwgname", cv.getAsString("szwgname"));
			intent.putExtra("jysj", cv.getAsString("jysj"));
			intent.putExtra("lxdh",  cv.getAsString("lxdh"));
			intent.putExtra("jynr",  cv.getAsString("jynr"));
			intent.putExtra("pszt",  cv.getAsString("pszt"));
			intent.putExtra("cxbh",  cv.getAsString("cxbh"));
			intent.putExtra("spyj",  cv.getAsString("spyj"));
			intent.putExtra("bljg",  cv.getAsString("bljg"));
			startActivity(intent);
		}
	}
	
}
