/*
 * Lists key projects with paging and opens the add/view form. Before the base class creates the
 * screen, the title, paging, filters and adapter are set here. The add button opens an empty form.
 * Tapping a row passes that row's guid, so the form loads the record read-only.
 */
package com.unicom.boss.sgqm;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.unicom.boss.common.PageUtil;
import com.unicom.boss.igrid.R;

public class ZdxmKfqListActivity extends SgqmListActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init runs before super.onCreate, so these fields are already set when the base class's
		// creation code runs.
		init();
		super.onCreate(savedInstanceState);
	}

	private void init() {
		mContext = this;
		mSgqmListener = this;
		titleName = "重点项目";
		mListUrl = "";

		// PageUtil holds static paging state, so this resets paging to the first page with 10 rows
		// for any screen that shares it.
		PageUtil.page_goto = 0;
		PageUtil.page_size = 10;
		xmdl = "1";
		xmxl = "";

		mListAdapter = new ZdxmKfqListAdapter(this, mList, R.layout.activity_mlxcjs_list_item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			finish();
			break;
		case R.id.id_btn_add:
			Intent intent = new Intent();
			intent.setClass(this, ZdxmKfqAddActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A null row does nothing; otherwise, the form opens with the row's guid.
		ContentValues cv = mList.get(position);
		if (cv != null) {
			Intent intent = new Intent();
			intent.setClass(this, ZdxmKfqAddActivity.class) ;
			intent.putExtra("guid", cv.getAsString("guid"));
			startActivity(intent);
		}
	}

}
