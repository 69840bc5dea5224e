/*
 * A list screen set up with fixed xmdl and xmxl codes; add opens ZdxmZjAddActivity empty, and
 * tapping a row opens it with that row's guid for viewing.
 */
package com.unicom.boss.sgqm;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.unicom.boss.common.PageUtil;
import com.unicom.boss.igrid.R;

@SuppressWarnings("deprecation")
public class ZdxmZjListActivity extends SgqmListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init runs before super.onCreate so the superclass sees these fields already set.
		init();
		super.onCreate(savedInstanceState);
	}
	private void init(){		
		mContext = this;
		mSgqmListener = this;
		titleName = "重点项目";
		mListUrl = "";
		// PageUtil is static, so this resets the shared paging to the first page with 10 rows per
		// page.
		PageUtil.page_goto = 0;
		PageUtil.page_size = 10;
		xmdl = "2";//项目大类
		xmxl = "22";//项目小类
		mListAdapter = new ZdxmZjListAdapter(this,mList,R.layout.activity_mlxcjs_list_item);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.id_btn_back:
				finish();
				break;
			case R.id.id_btn_add:
				Intent intent = new Intent();
				intent.setClass(this, ZdxmZjAddActivity.class);
				startActivity(intent);
				break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// A null row opens nothing.
		ContentValues cv = mList.get(position);
		if(cv!=null){
			Intent intent = new Intent();
			intent.setClass(this, ZdxmZjAddActivity.class);
			intent.putExtra("guid",cv.getAsString("guid"));
			startActivity(intent);	
		}
	}
}
