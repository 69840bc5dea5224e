/*
 * Shows a fixed three-entry menu and opens the list screen for the chosen entry. onCreate fills
 * two parallel lists, display titles and their type ids, before initView and initData, because the
 * adapter is built from them. A row click uses its position to index both lists.
 */
package com.unicom.boss.wsdj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.Arrays;

import unigo.utility.ActivityEx;

public class SbgdListActivity extends ActivityEx implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private TextView id_btn_back;
	private ListView lv = null;
	private SbgdListAdapter eqpDistrubutionAdapter = null;
	private ArrayList<String> mSbgdList = null;
	private ArrayList<String> mSbgdIdList = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sbgd_activity_list);
		// Index i of this list pairs with index i of mSbgdIdList, so both must keep the same
		// length and order.
		mSbgdList = new ArrayList<String>(Arrays.asList(new String[] {
				"胶州先锋", "最美胶州人", "我要推荐" }));
		mSbgdIdList = new ArrayList<String>(Arrays.asList(new String[] {
				"70301", "70302", "70303" }));
		initView();
		initData();
	}
	
	private void initView() {
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		id_btn_back.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.listview_listdata);
		lv.setOnItemClickListener(this);
	}

	private void initData() {
		eqpDistrubutionAdapter = new SbgdListAdapter(this, mSbgdList,
				mSbgdIdList, R.layout.sbgd_listiitem_adapter);
		lv.setAdapter(eqpDistrubutionAdapter);
	}

	public void onClick(View v) {
		int btnId = v.getId();
		switch (btnId) {
		case R.id.id_btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Each click requests type "wsdx" under category "703" with the row's id; for example,
		// position 1 sends guidType 70302 together with the second title.
		Intent intent = new Intent(this, WsdxListActivity.class);
		intent.putExtra("requestType", "wsdx");
		intent.putExtra("title", mSbgdList.get(arg2));
		intent.putExtra("guidCate", "703");
		intent.putExtra("guidType", mSbgdIdList.get(arg2));
		startActivity(intent);
	}
}
