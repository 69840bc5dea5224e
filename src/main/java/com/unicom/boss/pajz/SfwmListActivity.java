/*
 * Lists five fixed service entries and opens GaListActivity for the one tapped, passing a title
 * and category values. The adapter gets a label list and a tag list matched by index. It stores
 * each tag on the row's title view, and onItemClick reads the tag back to decide which extras to
 * send.
 */
package com.unicom.boss.pajz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.Arrays;

import unigo.utility.ActivityEx;

public class SfwmListActivity extends ActivityEx implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private TextView id_btn_back;
	private ListView lv = null;
	// 司法服务门户适配器
	private SfwmListAdapter sfwmListAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sfwm_main_activity);
		// 获取控件
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		id_btn_back.setOnClickListener(this);

		lv = (ListView) findViewById(R.id.listview_listdata);
		lv.setOnItemClickListener(this);
		// The second list holds the tags for the labels in the first list at the same positions,
		// so both must stay equal in length and order.
		sfwmListAdapter = new SfwmListAdapter(this, Arrays.asList(new String[] {
				"综合服务", "法律援助", "律师服务", "司法所导航", "以案说法" }), Arrays.asList(new String[] {
				"zhfw", "flyz", "lsfw", "sfdh", "yasf" }), R.layout.sfwm_listiitem_adapter);
		lv.setAdapter(sfwmListAdapter);
	}

	@Override
	public void onClick(View v) {
		int btnId = v.getId();
		switch (btnId) {
		case R.id.id_btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tag is read from the title view that SfwmListAdapter fills; it is not taken from the
		// row position.
		String viewTag = view.findViewById(R.id.tv_xwxxlist_title).getTag()
				.toString();
		
		Intent intent = new Intent(SfwmListActivity.this,
				GaListActivity.class);
		// Each matched tag sends its own label as title and itself as both guidCate and guidType.
		if(viewTag.equals("sfdh")){
			intent.putExtra("title", "司法所导航");
			intent.putExtra("guidCate", "sfdh");
			intent.putExtra("guidType", "sfdh");
			
		}else if(viewTag.equals("lsfw")){
			intent.putExtra("title", "律师服务");
			intent.putExtra("guidCate", "lsfw");
			intent.putExtra("guidType", "lsfw");
		}else if(viewTag.equals("yasf")){
			intent.putExtra("title", "以案说法");
			intent.putExtra("guidCate", "yasf");
			intent.putExtra("guidType", "yasf");
		}else if(viewTag.equals("zhfw")){
			intent.putExtra("title", "综合服务");
			intent.putExtra("guidCate", "zhfw");
			intent.putExtra("guidType", "zhfw");
		}else{
			intent.putExtra("title", "法律援助");
			intent.putExtra("guidCate", "flyz");
			intent.putExtra("guidType", "flyz");
		}
		startActivity(intent);

		
	}

}
