/*
 * Sets up the shared list screen from SgqmListActivity for 民生项目. init fills the title, paging, the
 * two filter values and the adapter before super.onCreate runs. The add button opens
 * MsxmAddActivity with no extra, for a new record; a row tap passes that row's guid, which opens
 * the record read-only.
 */
package com.unicom.boss.sgqm;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.unicom.boss.common.PageUtil;
import com.unicom.boss.igrid.R;

/**
 * 民生项目列表
 */
public class MsxmListActivity extends SgqmListActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init runs before super.onCreate, so the fields it sets already hold their values when
		// the superclass's onCreate runs.
		init();
		super.onCreate(savedInstanceState);
	}
	
	private  void init(){
		mContext =this;
		mSgqmListener = this;
		this.titleName = "民生项目";
		this.mListUrl = "";
		// page_goto and page_size are static on PageUtil, so they are reset to page 0 with 10 rows
		// each time this screen is created.
		PageUtil.page_goto=0;
		PageUtil.page_size=10;
		xmdl = "2";
		xmxl = "23";
		mListAdapter = new MsxmListAdapter(MsxmListActivity.this,mList,R.layout.activity_mlxcjs_list_item);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			finish();
			break;
		case R.id.id_btn_add:
			Intent i = new Intent();
			i.setClass(MsxmListActivity.this, MsxmAddActivity.class);
			MsxmListActivity.this.startActivity(i);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		ContentValues cv = mList.get(position);
		if (cv!=null) {
			Intent i = new Intent();
			i.setClass(MsxmListActivity.this, MsxmAddActivity.class);
			// A non-empty guid extra makes MsxmAddActivity load that record and disable its form.
			i.putExtra("guid", cv.getAsString("guid"));
			MsxmListActivity.this.startActivity(i);
		}
	}
}
