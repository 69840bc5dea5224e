/*
 * Shows one member entry chosen by two indices from the static TjxzListActivity.dataList. It takes
 * the record at tjxzIndex, then that record's "tjxzcys" list, then the entry at tjxzcyIndex. Four
 * text views are filled from that entry's fields.
 */
package com.unicom.boss.pajz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TjxzcyDetailActivity extends Activity implements View.OnClickListener {

	private TextView btnBack = null;
	
	private int tjxzIndex = 0;
	private int tjxzcyIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tjxzcy_detail_activity);
		
		btnBack = (TextView)this.findViewById(R.id.id_btn_back);
		btnBack.setOnClickListener(this);
		
		Intent intent = this.getIntent();
		if (intent != null) {
			// Missing extras default to 0, which selects the first record and its first member.
			tjxzIndex = intent.getIntExtra("tjxzIndex", 0);
			tjxzcyIndex = intent.getIntExtra("tjxzcyIndex", 0);
		}
		
		// With no list loaded, the screen closes without showing anything.
		if (TjxzListActivity.dataList == null) {
			finish();
			return;
		}
		initData();
	}
	
	private void initData() {
		// The value under "tjxzcys" must be a list of maps, and both indices must be in range of
		// their lists.
		ArrayList<HashMap<String, Object>> tjxzcyList = (ArrayList<HashMap<String, Object>>)TjxzListActivity.dataList.get(tjxzIndex).get("tjxzcys");
		HashMap<String, Object> tjxzcyInfo = tjxzcyList.get(tjxzcyIndex);
		TextView view = null;
		view = (TextView)this.findViewById(R.id.tjxzcy_name);
		// The same "tjyxm" value fills both the heading and the name field.
		view.setText(tjxzcyInfo.get("tjyxm").toString());
		
		view = (TextView)this.findViewById(R.id.tv_tjyxm);
		view.setText(tjxzcyInfo.get("tjyxm").toString());
		
		view = (TextView)this.findViewById(R.id.tv_sswg);
		view.setText(tjxzcyInfo.get("wgmc").toString());
		
		view = (TextView)this.findViewById(R.id.tv_tjylxdh);
		view.setText(tjxzcyInfo.get("tjylxdh").toString());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.id_btn_back:
			this.finish();
			break;
		default:
			break;
		}

	}

}
