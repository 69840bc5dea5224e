/*
 * Builds the list view for one section of the tab screen and opens GaListActivity when a row is
 * tapped. getTabView chooses a pair of parallel title and id lists by the type string, gives them
 * to a WsdxDwznAndSbgdListAdapter, and stores the context and type that onItemClick needs. It must
 * therefore be called before any click arrives.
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

public class SyaqTabView implements AdapterView.OnItemClickListener{ 
	private Context mContext = null;
	/**
	 * Each title list pairs by index with the id list after it. Each pair must keep the same
	 * length and order, because onItemClick reads both lists with the tapped row's index.
	 */
	private ArrayList<String> mJwdhList = new ArrayList<String>(Arrays.asList("食药导航"));/*/食药导航*/
	private ArrayList<String> mJwdhIdList = new ArrayList<String>(Arrays.asList(""));
    private ArrayList<String> mBsznList = new ArrayList<String>(Arrays.asList("法规文件","许可服务","警示信息", "安全知识", "案件办理", "业内新闻"));
    private ArrayList<String> mBsznIdList = new ArrayList<String>(Arrays.asList("28301701","28301702","28301703","28301704","28301705","28301706"));
	private ArrayList<String> mJqbbList = new ArrayList<String>(Arrays.asList("食品监管", "药品监管", "投诉处理"));
	private ArrayList<String> mJqbbIdList = new ArrayList<String>(Arrays.asList("28301801","28301802","28301803"));
	
	private ListView lv = null;
	private WsdxDwznAndSbgdListAdapter mAdapter = null;
	private String tabType = null;
	
	public View getTabView(Context context, LayoutInflater inflater, ViewGroup container, String type){
		
		mContext = context;
		tabType = type;
		
		View view = inflater.inflate(R.layout.wsdj_wsdx_dwzn_tab, container, false);
		lv= (ListView) view.findViewById(R.id.listview_listdata);
		
		// "sydh" and "gzfu" select their own lists; any other type, including "zxdt", falls
		// through to the third pair.
		if(type.equals("sydh")){
			mAdapter = new WsdxDwznAndSbgdListAdapter(context, mJwdhList, mJwdhIdList, R.layout.dwzn_and_sbgd_adapter);
		}
		else if(type.equals("gzfu")){
			mAdapter = new WsdxDwznAndSbgdListAdapter(context, mBsznList, mBsznIdList, R.layout.dwzn_and_sbgd_adapter);
		}else{
			mAdapter = new WsdxDwznAndSbgdListAdapter(context, mJqbbList, mJqbbIdList, R.layout.dwzn_and_sbgd_adapter);
		}
	
		
		lv.setOnItemClickListener(this);
		lv.setAdapter(mAdapter);
		
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> a, View view, int index, long arg3) {
		
        // The extras are the tapped row's title, the category for the current tab ("zxdt" for the
        // fallback branch) and the id at the same index.
        if(a instanceof ListView){
              Intent intent = new Intent(mContext, GaListActivity.class);
              if(tabType.equals("sydh")){
  				intent.putExtra("title", mJwdhList.get(index));
  				intent.putExtra("guidCate", "sydh");
  				intent.putExtra("guidType", mJwdhIdList.get(index));
  			}else if(tabType.equals("gzfu")){
  				intent.putExtra("title", mBsznList.get(index));
  				intent.putExtra("guidCate", "gzfu");
  				intent.putExtra("guidType", mBsznIdList.get(index));
  			}else{
				intent.putExtra("title", mJqbbList.get(index));
  				intent.putExtra("guidCate", "zxdt");
  				intent.putExtra("guidType", mJqbbIdList.get(index));
			}
              mContext.startActivity(intent);
        }
	}
	

}
