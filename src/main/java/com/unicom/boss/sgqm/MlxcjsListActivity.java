/*
 * Lists records for this section by setting the fields that SgqmListActivity uses. It opens
 * MlxcjsAddActivity empty for a new entry, or with the tapped row's guid to view that row.
 */
package com.unicom.boss.sgqm;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.unicom.boss.common.PageUtil;
import com.unicom.boss.igrid.R;

public class MlxcjsListActivity extends SgqmListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init runs before super.onCreate so that the base class sees these fields already set.
		init();
		super.onCreate(savedInstanceState);
	}
	
	private void init(){
		mContext = this;
		mSgqmListener = this;
		titleName = "美丽乡村建设";
		mListUrl = "";
		// PageUtil's page fields are static, so opening this list resets them to the first page
		// with 10 rows.
		PageUtil.page_goto = 0;
		PageUtil.page_size = 10;
		xmdl = "4";
		xmxl = "41";
		mListAdapter  = new MlxcjsListAdapter(this, mList, R.layout.activity_mlxcjs_list_item);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_btn_back:
				finish();
				break;
			case R.id.id_btn_add:
				 Intent intent = new Intent();
					intent.setClass(this, MlxcjsAddActivity.class);
					startActivity(intent);
				break;
			default:
				break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContentValues cv = mList.get(position);
		if (cv != null) {
			Intent intent = new Intent();
			intent.setClass(this, MlxcjsAddActivity.class);
			// Passing guid makes MlxcjsAddActivity open read-only and load that record.
			intent.putExtra("guid", cv.getAsString("guid"));
			startActivity(intent);
		}
	}

}
