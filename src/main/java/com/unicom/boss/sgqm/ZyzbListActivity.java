/*
 * Sets up the inherited list screen with xmdl "2", xmxl "21", paging from page 0 at 10 rows, and a
 * ZyzbListAdapter. The back button closes the screen. The add button opens an empty
 * ZyzbAddActivity, and a row click opens one with that row's guid.
 */
package com.unicom.boss.sgqm;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.unicom.boss.common.PageUtil;
import com.unicom.boss.igrid.R;

public class ZyzbListActivity extends SgqmListActivity {

	/*
	 *  @file: ZyzbListActivity.java
	 * 
	 *  @purpose: 主要指标的ListActivity
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init runs before super.onCreate, so these fields are already set whenever the inherited
		// onCreate reads them.
		init();
		super.onCreate(savedInstanceState);
	}

	/*
	 * init(): 初始化函数
	 * 
	 */
	private void init() {
		mContext = this;
		mSgqmListener = this;
		titleName = "主要指标";
		mListUrl = "";
		// PageUtil's paging fields are static and shared, so they are reset each time this screen
		// is created.
		PageUtil.page_goto = 0;
		PageUtil.page_size = 10;
		xmdl = "2";
		xmxl = "21";
		mListAdapter = new ZyzbListAdapter(this, mList, R.layout.activity_mlxcjs_list_item);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.id_btn_back:
			finish();
			break;
		case R.id.id_btn_add:
			Intent intent = new Intent();
			intent.setClass(this, ZyzbAddActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContentValues cv = mList.get(position);
		// A null row opens nothing. The guid extra makes ZyzbAddActivity load the entry read-only.
		if (cv != null){
			Intent intent = new Intent();
			intent.setClass(this, ZyzbAddActivity.class);
			intent.putExtra("guid", cv.getAsString("guid"));
			startActivity(intent);
		}
	}
}
