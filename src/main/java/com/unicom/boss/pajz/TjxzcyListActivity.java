/*
 * Lists the members stored under "tjxzcys" in one record of TjxzListActivity.dataList, picked by
 * the "tjxzIndex" extra. Rows are bound through TjxzcyListAdapter. Tapping a member opens
 * TjxzcyDetailActivity with the record index and the member index. The screen closes at once if
 * the shared list has not been loaded.
 */
package com.unicom.boss.pajz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.HashMap;

import unigo.utility.ActivityEx;

public class TjxzcyListActivity extends ActivityEx implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView id_btn_back;
	private ProgressBar btn_progress;
	private ListView listview;
	private TjxzcyListAdapter adapter = null;
	public static ArrayList<HashMap<String, Object>> dataList;
	private int itemIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = this.getIntent();
		if (i != null) {
			Intent intent = getIntent();
			if (intent != null) {
				// A missing extra defaults to 0, the first record.
				itemIndex = intent.getIntExtra("tjxzIndex", 0);
			}

			setContentView(R.layout.tjxzcy_activity_list);
			// The views are wired before the null check, so the screen may close right after
			// inflating its layout.
			initView();
			if (TjxzListActivity.dataList == null) {
				finish();
				return;
			}
			initData();
		}
	}

	// 初始化控件
	private void initView() {
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		id_btn_back.setOnClickListener(this);
		btn_progress = (ProgressBar) findViewById(R.id.btn_wdsb_progress);
		listview = (ListView) findViewById(R.id.listview_listdata);
		listview.setOnItemClickListener(this);

	}

	private void initData() {
		// This local list shadows the static field of the same name; the static field is left
		// untouched.
		ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>)TjxzListActivity.dataList.get(itemIndex).get("tjxzcys");
		adapter = new TjxzcyListAdapter(this, dataList,
				R.layout.tjxzcy_listiitem_adapter);
		if (adapter != null) {
			listview.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long id) {
		if (adapterView instanceof ListView) {
			Intent intent = new Intent(this, TjxzcyDetailActivity.class);
			// The record index is passed on unchanged. The row id, equal to the position per
			// TjxzcyListAdapter, becomes the member index, so the second row gives tjxzcyIndex 1.
			intent.putExtra("tjxzIndex", itemIndex);
			intent.putExtra("tjxzcyIndex", (int)id);
			startActivity(intent);
		}
	}
}
