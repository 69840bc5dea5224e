/*
 * A plain dialog that lists address names in a ListView using the platform's
 * simple_expandable_list_item_1 row layout. The matching id list and the selection callback are
 * stored alongside the names. onCreate inflates the layout, finds the list view and then attaches
 * an ArrayAdapter over the names.
 */
package com.unicom.boss.wggl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.List;

public class WgglAddrListDialog extends Dialog implements AdapterView.OnItemClickListener{
	private Context mContext = null;
	private ListView lv = null;
	private List<String> mAddrList = null;
	private List<String> mAddrIdList = null;
	private WgglSelectedAddrInterface mWgglSelAddrIn = null;

	/**
	 * The name and id lists are parallel by index and are kept as the given references.
	 */
	public WgglAddrListDialog(Context context,ArrayList<String> addrList,ArrayList<String> addrIdList,WgglSelectedAddrInterface wgglSelAddrIn) {
		super(context);
		mContext = context;
		mWgglSelAddrIn = wgglSelAddrIn;
		mAddrList = addrList;
		mAddrIdList = addrIdList;
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wggl_addr_list);
		initView();
		// Must follow initView, because the adapter is set on the list view that initView looks
		// up.
		initDate();
	}
	private void initDate() {
		// The adapter reads mAddrList directly, so each row shows one name in list order.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				mContext,
				android.R.layout.simple_expandable_list_item_1,
				mAddrList);
		lv.setAdapter(adapter);
	}
	private void initView() {
		lv = (ListView) findViewById(R.id.addrList);
		lv.setOnItemClickListener(this);
		
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
}
