/*
 * Builds the list view for one tab and opens GaListActivity when a row is tapped. getTabView
 * stores the context and tabType, then picks a pair of label and id lists: "gzaq" uses the first
 * pair, and any other value uses the second. onItemClick reads the same fields, so getTabView must
 * run before any click can arrive.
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

public class AjTabView  implements AdapterView.OnItemClickListener{

	private Context mContext = null;

	/**
	 * The label and id lists are parallel, so a list position selects the same index in both.
	 */
	private ArrayList<String> mJwdhList = new ArrayList<String>(Arrays.asList("法律法规","有奖举报","安全知识","隐患排查"));
	private ArrayList<String> mJwdhIdList = new ArrayList<String>(Arrays.asList("28702001","28702002","28702003","28702004"));

	
	private ArrayList<String> mJqbbList = new ArrayList<String>(Arrays.asList("举报查处","行政许可","事故调查","专项检查"));
	private ArrayList<String> mJqbbIdList = new ArrayList<String>(Arrays.asList("28702101","28702102","28702103","28702104"));
	

	private ListView lv = null;
	private WsdxDwznAndSbgdListAdapter mAdapter = null;
	private String tabType=null;
	public View getTabView(Context context,LayoutInflater inflater,ViewGroup vg,String tabType) {
		mContext = context;
		this.tabType = tabType;
		View view = inflater.inflate(R.layout.wsdj_wsdx_dwzn_tab, vg, false);
		lv = (ListView) view.findViewById(R.id.listview_listdata);
		// Only the exact string "gzaq" selects the first pair, and anything else falls to the
		// second.
		if(tabType.equals("gzaq")){
			mAdapter = new WsdxDwznAndSbgdListAdapter(context, mJwdhList, mJwdhIdList,R.layout.dwzn_and_sbgd_adapter);
		}else{
			mAdapter = new WsdxDwznAndSbgdListAdapter(context, mJqbbList, mJqbbIdList,R.layout.dwzn_and_sbgd_adapter);
		}
		
		lv.setOnItemClickListener(this);
		lv.setAdapter(mAdapter);		
		return view;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The check limits navigation to clicks that come from a ListView.
		if(parent instanceof ListView){
			Intent intent = new Intent(mContext,GaListActivity.class);
			// For example, tapping row 1 on the "gzaq" tab sends title "有奖举报", guidCate "ajgzaq"
			// and guidType "28702002".
			if(tabType.equals("gzaq")){
				intent.putExtra("title",mJwdhList.get(position));
				intent.putExtra("guidCate", "ajgzaq");
				intent.putExtra("guidType", mJwdhIdList.get(position));
			}else{
				intent.putExtra("title",mJqbbList.get(position));
				intent.putExtra("guidCate", "ajgzdt");
				intent.putExtra("guidType", mJqbbIdList.get(position));
			}
						
			// mContext is the context passed to getTabView, and the new activity is started from
			// it.
			mContext.startActivity(intent);
		}
	}
}
