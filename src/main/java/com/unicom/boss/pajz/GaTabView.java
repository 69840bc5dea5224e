/*
 * Builds one tab's ListView from fixed label lists and opens GaListActivity for a tapped row.
 * getTabView picks a label list and its matching id list from the tab type and stores both the
 * context and the type. onItemClick relies on these, so getTabView must run first on the same
 * instance.
 */
package com.unicom.boss.pajz;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.unicom.boss.igrid.R;
import com.unicom.boss.wsdj.WsdxDwznAndSbgdListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class GaTabView implements AdapterView.OnItemClickListener {
	
	private Context mContext = null;
	/**
	 * Each label list pairs with the id list below it by index. onItemClick reads both at the row
	 * position, so the two lists must keep the same length and order.
	 */
	private ArrayList<String> mJwdhList = new ArrayList<String>(Arrays.asList("警务导航"));
	private ArrayList<String> mJwdhIdList = new ArrayList<String>(Arrays.asList("8001"));
	
	private ArrayList<String> mBsznList = new ArrayList<String>(Arrays.asList("政策法规","办事指南","服务流程","审批事项"));
	private ArrayList<String> mBsznIdList = new ArrayList<String>(Arrays.asList("8001","8002","8003","8004"));
	
	private ArrayList<String> mJqbbList = new ArrayList<String>(Arrays.asList("警情播报","安全知识"));
	private ArrayList<String> mJqbbIdList = new ArrayList<String>(Arrays.asList("28300801","28300802"));
	
	private ListView lv = null;
	private WsdxDwznAndSbgdListAdapter mAdapter = null;
	private String tabType = null;

	public GaTabView() {
    }


	
	public View getTabView(Context context, LayoutInflater inflater, ViewGroup vg, String tabType){
		mContext = context;
		this.tabType = tabType;
		
		View view = inflater.inflate(R.layout.wsdj_wsdx_dwzn_tab, vg, false);
		lv = (ListView)view.findViewById(R.id.listview_listdata);
		
		// tabType must not be null; any value other than "jwdh" or "bszn" falls back to the jqbb
		// lists.
		if(tabType.equals("jwdh")){
			mAdapter = new WsdxDwznAndSbgdListAdapter(context,mJwdhList,mJwdhIdList,R.layout.dwzn_and_sbgd_adapter);
		}else if(tabType.equals("bszn")){
			mAdapter = new WsdxDwznAndSbgdListAdapter(context,mBsznList,mBsznIdList,R.layout.dwzn_and_sbgd_adapter);
		}else{
			mAdapter = new WsdxDwznAndSbgdListAdapter(context,mJqbbList,mJqbbIdList,R.layout.dwzn_and_sbgd_adapter);
		}
		
		lv.setOnItemClickListener(this);
		lv.setAdapter(mAdapter);
		return view;
	} 

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent instanceof ListView) {
			
			Intent intent = new Intent(this.mContext, GaListActivity.class);
			// The extras carry the row's label, a category string and the row's id. In the
			// fallback branch guidCate is always "jqbb", whatever tabType was.
			if(this.tabType.equals("jwdh")){
				intent.putExtra("title", mJwdhList.get(position));
				intent.putExtra("guidCate", "jwdh");
				intent.putExtra("guidType", mJwdhIdList.get(position));
			}else if(this.tabType.equals("bszn")){
				intent.putExtra("title", mBsznList.get(position));
				intent.putExtra("guidCate", "bszn");
				intent.putExtra("guidType", mBsznIdList.get(position));
			}else{
				intent.putExtra("title", mJqbbList.get(position));
				intent.putExtra("guidCate", "jqbb");
				intent.putExtra("guidType", mJqbbIdList.get(position));
			}
			mContext.startActivity(intent);
		} 
	}  

}
