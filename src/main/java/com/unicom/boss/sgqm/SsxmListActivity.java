/*
 * Lists city-level project records by setting the base list screen's fields before its own
 * onCreate runs. Tapping a row opens SsxmAddActivity with that row's guid, which puts it in view
 * mode; the add button opens it without a guid for a new entry.
 */
package com.unicom.boss.sgqm;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.unicom.boss.common.PageUtil;
import com.unicom.boss.igrid.R;

public class SsxmListActivity extends SgqmListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init runs before super.onCreate, so these fields are already set when the base onCreate
		// executes.
		init();
		super.onCreate(savedInstanceState);
	}

	private void init() {
		mContext = this;
		mSgqmListener = this;
		titleName = "市级双十项目";
		mListUrl = "";
		// PageUtil's paging values are static and shared, so they are reset to the first page with
		// 10 rows on every launch.
		PageUtil.page_goto = 0;
		PageUtil.page_size = 10;
		xmdl = "3";
		xmxl = "";
		mListAdapter = new SsxmListAdapter(this, mList,
				R.layout.activity_mlxcjs_list_item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			finish();
			break;
		case R.id.id_btn_add:
			Intent intent = new Intent();
			intent.setClass(this, SsxmAddActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContentValues cv = mList.get(position);
		if(cv != null){
			Intent intent = new Intent();
			intent.setClass(this, SsxmAddActivity.class);
			intent.putExtra("guid", cv.getAsString("guid"));
			startActivity(intent);
		}
	}
}
