/*
 * Shows a three-row list with a back button. Tapping a row opens GaListActivity with that row's
 * title, the category "syan" and the id at the same index.
 */
package com.unicom.boss.pajz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.igrid.R;
import com.unicom.boss.wsdj.WsdxDwznAndSbgdListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class SyjListActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener{

	private Context mContext = null;
	private ArrayList<String> mDwznList = new ArrayList<String>(Arrays.asList("食药导航", "公众服务", "最新动态"));
	/**
	 * Index-aligned with mDwznList; onItemClick reads both lists with the same row index, so they
	 * must stay the same length.
	 */
	private ArrayList<String> mDwznIdList = new ArrayList<String>(Arrays.asList("", "283017", "283018"));
	
	private ListView lv = null;
	private TextView backBtn = null;
	private WsdxDwznAndSbgdListAdapter mAdapter = null;
	private String tabType = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syj_list_activity);
		
		backBtn = (TextView) findViewById(R.id.id_btn_back);
		backBtn.setOnClickListener(this);
		
		lv = (ListView) findViewById(R.id.listview_listdata);
		mAdapter = new WsdxDwznAndSbgdListAdapter(this, mDwznList, mDwznIdList, R.layout.dwzn_and_sbgd_adapter);
		lv.setOnItemClickListener(this);
		lv.setAdapter(mAdapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> a, View view, int index, long arg3) {
		// Every row sends the category "syan"; only the title and guidType change from row to row.
		if(a instanceof ListView){
			Intent intent = new Intent(this, GaListActivity.class);
			intent.putExtra("title", mDwznList.get(index));
			intent.putExtra("guidCate", "syan");
			intent.putExtra("guidType", mDwznIdList.get(index));
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.id_btn_back){
			finish();//结束当前页面
		}
	}

}
