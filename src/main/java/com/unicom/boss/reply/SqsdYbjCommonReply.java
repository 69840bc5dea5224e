/*
 * Shows the reply history of one event. onCreate reads the hfgclist extra as ContentValues rows
 * and binds it to the list view through LoaderAdapter, and the back button closes the screen.
 */
package com.unicom.boss.reply;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.utility.ActivityEx;

/**
 * 回复过程: the replies of one event, as the detail screens pass them (extra hfgclist).
 */
public class SqsdYbjCommonReply extends ActivityEx implements View.OnClickListener {

	private TextView sqsd_common_btn_back;
	private ListView sqsd_common_lv_reply_history_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_sqsd_ybj_reply);
		sqsd_common_btn_back = (TextView) findViewById(R.id.sqsd_common_btn_back);
		sqsd_common_lv_reply_history_list = (ListView) findViewById(R.id.sqsd_common_lv_reply_history_list);
		sqsd_common_btn_back.setOnClickListener(this);

		// The list is null when the detail had not loaded yet.
		ArrayList<ContentValues> hfgcList = getIntent().getParcelableArrayListExtra("hfgclist");
		if (hfgcList == null) {
			hfgcList = new ArrayList<ContentValues>();
		}
		// Passing an empty list shows no rows; a null list would make the adapter's getCount
		// throw.
		sqsd_common_lv_reply_history_list.setAdapter(new LoaderAdapter(this, hfgcList));
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered, so the default branch never acts.
		switch (v.getId()) {
		case R.id.sqsd_common_btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
