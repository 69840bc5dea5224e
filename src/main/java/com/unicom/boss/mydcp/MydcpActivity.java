/*
 * Builds a menu screen of tappable tiles from parallel arrays, placing two tiles per inflated row
 * into the ll_djdt_parent container. Tapping the tile whose tag matches mSqbl opens
 * DcListActivity, and the back button finishes the activity.
 */
package com.unicom.boss.mydcp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.boss.commonygms.DcListActivity;
import com.unicom.boss.igrid.R;

public class MydcpActivity extends Activity implements View.OnClickListener{

	private TextView id_btn_back;

	/**
	 * bgarr, textarr and namearr are parallel: index i gives one tile's background, tag and label.
	 * The loop is bounded by bgarr.length, so the other two arrays must be at least as long.
	 */
	private int [] bgarr = new int[]{R.drawable.sqbl_spjk};
	private String[] textarr = new String[]{"sqbl"};
	private String[] namearr = new String[]{"诉求办理"};
	/**
	 * onClick compares a tile's tag with this value, so it must equal an entry in textarr for that
	 * tile to navigate.
	 */
	private String mSqbl = "sqbl";			
	private LinearLayout layout=null;
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhdj_activity);
		
		TextView title = (TextView)findViewById(R.id.title);
		title.setText("满意度测评");
		id_btn_back = (TextView)findViewById(R.id.id_btn_back);
		id_btn_back.setOnClickListener(this);
		
		layout = (LinearLayout)findViewById(R.id.ll_djdt_parent);
		
		// Each inflated row holds two tiles, so i steps by 2. With the current single entry, the
		// loop runs once, fills tv1 and hides tv2.
		for(int i=0;i<bgarr.length;i+=2){
			View childlayout = LayoutInflater.from(this).inflate(R.layout.activity_zmhd_fragment_item, null);
			TextView tv1 = (TextView) childlayout.findViewById(R.id.tv_ssdetail_tcsx);
			TextView tv2 = (TextView) childlayout.findViewById(R.id.textView2);
			tv1.setBackgroundResource(bgarr[i]);
			tv1.setTag(textarr[i]);
			tv1.setText(namearr[i]);
			tv1.setOnClickListener(this);
			if(i+1<bgarr.length){
				tv2.setBackgroundResource(bgarr[i+1]);
				tv2.setTag(textarr[i+1]);
				tv2.setText(namearr[i+1]);
				tv2.setOnClickListener(this);
			}else{
				// For an odd count, the second slot is set INVISIBLE rather than GONE, so it still
				// takes up its space and the last tile keeps the same width as the others.
				tv2.setBackgroundResource(bgarr[i]);
				tv2.setVisibility(View.INVISIBLE);
			}
			childlayout.setPadding(0, 10, 0, 0);
			layout.addView(childlayout);
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			finish();
			break;

		default:
			// Any view other than the back button is a tile, and its String tag was set in
			// onCreate.
			String tag = (String) v.getTag();
			if(tag.equals(mSqbl)){
				Intent intent = new Intent(this,DcListActivity.class);
				startActivity(intent);
			}
			break;
		}
	}	
}
