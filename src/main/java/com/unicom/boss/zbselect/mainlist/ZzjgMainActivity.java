/*
 * Screen that lists members page by page, filters them by name, lets the user tick rows and
 * returns the ticked names and ids. onCreate builds the views and a "load more" footer, resets the
 * shared page counter and starts the first search. Each search runs an HttpZzjgList on a Worker,
 * and onFinish receives the result on the UI thread: it creates the adapter on the first success
 * and appends to the same list after that. The selection lives in ZzjgListAdapter's static map,
 * and the add button copies it into the static subString and subStringID fields before finishing.
 */
package com.unicom.boss.zbselect.mainlist;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;
import com.unicom.boss.igrid.R;
import com.unicom.boss.zbselect.adapter.ZzjgListAdapter;

import java.util.ArrayList;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class ZzjgMainActivity extends ActivityEx implements View.OnClickListener, OnHttpFinishListener, AdapterView.OnItemClickListener{
    private GridView gridview;
    private ListView listview;
    private LayoutInflater inflater;
    private ArrayList<ContentValues> dataList;

    private TextView id_btn_back;
    private LinearLayout llLoading;
    private TextView tvinfo;
    private HttpZzjgList httpZzjgList;
    private ZzjgListAdapter adapter = null;
    private LinearLayout footerView;
    public AutoCompleteTextView editview_input;
    public ImageView imgview_search; 
    private int checkNum=0;
	public static boolean flag = false;
	private Button btn_add;
	/**
	 * Comma-joined names of the ticked rows, set by the add button; static, so it can still be
	 * read after this activity finishes.
	 */
	public static String subString = "";
	/**
	 * Ids of the ticked rows, in the same order as subString.
	 */
	public static String subStringID = "";
	/**
	 * Trimmed text from the input box, sent as cxname with every page request.
	 */
	private String cxname = "";
	
	private int currentItem=0;
	
 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zzjg_main);

        // Order matters: initData builds the footer that search attaches and whose tvinfo and
        // llLoading onFinish updates.
        initView();
        initData();
        search();

    }


    private void initView() {
        id_btn_back = (TextView)findViewById(R.id.id_btn_back);
        listview = (ListView) findViewById(R.id.listview_zzjg);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        editview_input = (AutoCompleteTextView) findViewById(R.id.editview_input);
        imgview_search = (ImageView) findViewById(R.id.imgview_search);
        
        editview_input.setOnKeyListener(onKey);
        imgview_search.setOnClickListener(this);
        
        btn_add = (Button) findViewById(R.id.btn_add);
        
        btn_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				subString = "";
				subStringID = "";
				// Walks positions 0 to size-1 of the shared map in order; with rows 0 and 2 ticked
				// and named A and C, subString becomes "A,C" and their ids are joined the same
				// way.
				for (int i = 0; i < ZzjgListAdapter.getIsSelected().size(); i++) {  
		           if (ZzjgListAdapter.getIsSelected().get(i)) {  
		        	   
		                if ("".equals(subString)) {
		                	subString = subString + dataList.get(i).getAsString("name");
		                	subStringID = subStringID + dataList.get(i).getAsString("id");
						}else {
								subString = subString +","+ dataList.get(i).getAsString("name");
								subStringID = subStringID +"," + dataList.get(i).getAsString("id");
						}
		           }  
		        }  
				
				finish();
			}
		});

    }
    private void initData() {

        id_btn_back.setOnClickListener(this);
        // Reset so that the first request asks for page 1.
        PageUtil.page_goto =0;
        initFooterView();
    }


    private void search(){
        // The footer is added on a search when it is not already attached. onFinish removes it when
        // the server reports no more data.
        if (listview.getFooterViewsCount() == 0) {
            listview.addFooterView(footerView);
        }
        // This activity is passed as the listener, so the result comes back through onFinish after
        // the Worker runs the request.
        HttpZzjgList httpZzjgList = new HttpZzjgList(this, new String[]{cxname}, this);
        Worker worker = new Worker(1);
        worker.doWork(httpZzjgList);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
        	case R.id.id_btn_back:
                ActivityEx.getActivity().finish();
                break;
        	case R.id.imgview_search:
        		// Clearing the list the adapter shows and resetting the page makes the next reply
        		// refill it from page 1.
        		if (dataList != null) {
        			dataList.clear();
        		}
        		cxname = editview_input.getText().toString().trim();
        		
        		PageUtil.page_goto = 0;
        		search();
        		
        		break;
        }

    }


    @Override
    public void onFinish(HttpCancel http) {
        // Restores the footer message and hides its spinner, whatever the outcome.
        tvinfo.setVisibility(View.VISIBLE);
        llLoading.setVisibility(View.GONE);
        HttpZzjgList httpSub = (HttpZzjgList) http;
        // A cancelled request's result is ignored.
        if(httpSub != null && !httpSub.getCancel()) {
            if(!httpSub.getSucceed()) {
                String msg = httpSub.getReason();
                if(msg != null && msg.length() > 0) {
                    // A message containing "address" is replaced with a hint to check the
                    // settings.
                    if(msg.contains("address")) {
                        msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
                    }
                } else {
                    msg = "连接失败!";
                }
                ActivityHelper.showAlert("连接错误", msg, this);
            }else{
                // The first success wraps the returned list in a new adapter; later replies are
                // appended to that list, so dataList and the adapter share one list object.
                if(adapter == null) {
                    dataList = httpSub.getList();
                    adapter = new ZzjgListAdapter(this, dataList);
                    listview.setAdapter(adapter);
                }
                else {
                    dataList.addAll(httpSub.getList());
                    adapter.notifyDataSetChanged();
                }
                String nextbz = httpSub.getNext();
                // The footer is removed unless nextbz equals Consts.DATA_COUNT_MORE, so "load
                // more" stays only while the server reports more data.
                if (nextbz == null || !nextbz.equals(Consts.DATA_COUNT_MORE) || nextbz.equals("")) {
                    listview.removeFooterView(footerView);
                }
                
                listview.setOnItemClickListener(this);
            }
        }
    }

    private void initFooterView(){
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loading, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the spinner and asks for the next page, since each new request advances
                // PageUtil.page_goto.
                changeLoading();
                search();
            }
        });
        tvinfo = (TextView) footerView.findViewById(R.id.tv_msg);
        llLoading = (LinearLayout) footerView.findViewById(R.id.loading);
    }
    private void changeLoading(){
        tvinfo.setVisibility(View.GONE);
        llLoading.setVisibility(View.VISIBLE);
    }

    View.OnKeyListener onKey = new View.OnKeyListener() {

	        @Override
	        public boolean onKey(View v, int keyCode, KeyEvent event) {
		        boolean bRet = true;
		        // Only the key-up of Enter is handled and consumed; every other event, including
		        // Enter key-down, returns false.
		        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
		            InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		            //根据是否返回ture，把软键盘隐藏掉。
		            if(imm.isActive()) {
		                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
		                if (dataList != null) {
		                    dataList.clear();
		                }
		                cxname = editview_input.getText().toString().trim();
		                PageUtil.page_goto = 0;
		                search();
		            }
			

		        }
		        else {
		            bRet = false;
		        }
		        return bRet;
	        }

	    };

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position,
	    		long id) {
	    	// The tag is the ViewCache that the adapter's getView set on the row.
	    	ZzjgListAdapter.ViewCache holder = (ZzjgListAdapter.ViewCache) view.getTag();  
	    	
	        holder.checkbox.toggle(); // 在每次获取点击的item时将对于的checkbox状态改变，同时修改map的值。  
	        
	        ZzjgListAdapter.getIsSelected().put(position, holder.checkbox.isChecked());  
	        // checkNum changes only through row clicks; tapping the checkbox itself leaves it as
	        // it is.
	        if(holder.checkbox.isChecked()==true){
	        		checkNum++;  
	        	}else{
	        		checkNum--;  
	        	}
	    }

}
