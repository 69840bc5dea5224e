/*
 * Shows one entry of TjxzListActivity's static dataList, chosen by the "tjxzIndex" extra, and
 * links to TjxzcyListActivity for that entry's members. The activity finishes at once when
 * dataList is null, so initData runs only when the list exists. The index must lie within the
 * list, since initData reads that entry directly.
 */
package com.unicom.boss.pajz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

public class TjxzDetailActivity extends Activity implements View.OnClickListener{
	
	private TextView btnBack = null;
	private int itemIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.tjxz_detail_activity);
        
        btnBack = (TextView) findViewById(R.id.id_btn_back);
        btnBack.setOnClickListener(this);
        
        Intent intent = getIntent();
        if (intent != null) {
        	// With no extra, or no intent, the index stays 0, which is the first entry.
        	itemIndex = intent.getIntExtra("tjxzIndex", 0);
        }
        
        if (TjxzListActivity.dataList == null) {
        	finish();
        	return;
        }
        initData();
	}

	private void initData() {
		// 成员列表入口
		(findViewById(R.id.tv_tjxzcy)).setOnClickListener(this);
		
		TextView tjxzNameTxt = (TextView) findViewById(R.id.tjxz_name);
		// Each field is the toString of one map value; the keys "tjxzmc" (used for both the header
		// and the field), "tjzzxm", "tjzrxm" and "tjzrlxdh" must all be present, or toString is
		// called on null.
		tjxzNameTxt.setText(TjxzListActivity.dataList.get(itemIndex).get("tjxzmc").toString());
		
		TextView tjxzmc = (TextView) findViewById(R.id.tv_tjxzmc);
		tjxzmc.setText(TjxzListActivity.dataList.get(itemIndex).get("tjxzmc").toString());
		
		TextView tjzzxm = (TextView) findViewById(R.id.tv_tjzzxm);
		tjzzxm.setText(TjxzListActivity.dataList.get(itemIndex).get("tjzzxm").toString());
		
		TextView tjzrxm = (TextView) findViewById(R.id.tv_tjzrxm);
		tjzrxm.setText(TjxzListActivity.dataList.get(itemIndex).get("tjzrxm").toString());
		
		TextView tjzrlxdh = (TextView) findViewById(R.id.tv_tjzrlxdh);
		tjzrlxdh.setText(TjxzListActivity.dataList.get(itemIndex).get("tjzrlxdh").toString());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch(id){
			case R.id.id_btn_back:
				finish();//结束当前页面
				break;
			case R.id.tv_tjxzcy:
				// 查看成员列表
				Intent intent = new Intent(this, TjxzcyListActivity.class);
				// Passes the same index, so the member list works from the same dataList entry.
				intent.putExtra("tjxzIndex", itemIndex);
				startActivity(intent);			
				break;
			default:
				break;
		}
	}

}
