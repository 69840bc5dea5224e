/*
 * Shows a drill-down list of categories loaded from string-array resources and opens JfpmActivity
 * for the chosen one. Each item's text and tag come from the same index of lbLists and lbidLists.
 * Tapping tag "8" or "5" replaces the list with a second-level pair of arrays instead of opening a
 * screen. visableLev counts the depth and isSelCz records entry into the cz level, which changes
 * the extras sent; back steps up one level or closes at the top.
 */
package com.unicom.boss.kpdc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import unigo.utility.ActivityEx;

public class XzlbActivity extends ActivityEx implements View.OnClickListener {
	
	
	private LinearLayout ll_itemlayout;
	private TextView tv_item,back;
	private String[] lbLists;
	private String[] lbidLists;
	private ProgressBar progress;//进度条
	/**
	 * 1 at the top list and raised on each drill-down; back finishes only at 1 and otherwise
	 * reloads the top list.
	 */
	private int visableLev=1;
	/**
	 * True after tag "5" is tapped; from then on a tapped id is sent as zjid, with xzlbid fixed to
	 * "5".
	 */
	private boolean isSelCz = false;
	private TextView line;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kpdc_xzlb);
		ll_itemlayout = (LinearLayout)findViewById(R.id.ll_xzlb);
		progress = (ProgressBar) findViewById(R.id.btn_progress);
		back = (TextView) findViewById(R.id.id_btn_back);
		back.setOnClickListener(this);
		init();
	}

	private void init() {
		initData(R.array.jflblist, R.array.jflbidlist);
	}

	private void initView() {
		ll_itemlayout.removeAllViews();
		for(int i=0;i<lbLists.length;i++){
			ll_itemlayout.addView(createLbItem(lbLists[i],lbidLists[i]));
		}
	}
	
	/**
	 * tv_item only ever holds the most recently created view; each item's listener reads its own
	 * tag from the view passed to onClick.
	 */
	private TextView createLbItem(String name,String id){
				tv_item = new TextView(this);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// 期望返回的子View成像的间距
				lp2.setMargins(0, 15, 0, 15);
				tv_item
						.setBackgroundResource(R.drawable.xzlb_selectable_selector);
				tv_item.setLayoutParams(lp2);
				tv_item.setPadding(0, 30, 0, 30);
				tv_item.setText(name);
				tv_item.setGravity(Gravity.CENTER_HORIZONTAL);
				tv_item.setTextColor(Color.WHITE);
				tv_item.setTextSize(16);
				tv_item.setTag(id);
				tv_item.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String tag = (String)v.getTag();
						if(tag.equals("8")){
							initData(R.array.xxlist,R.array.xxidlist);
							visableLev++;
						}else if(tag.equals("5")){
							initData(R.array.czlist,R.array.czidlist);
							visableLev++;
							isSelCz = true;
						}else{
							Intent intent = new Intent(XzlbActivity.this,JfpmActivity.class);
							if(isSelCz){
								intent.putExtra("zjid",tag);
								intent.putExtra("xzlbid", "5");
							}else{
								intent.putExtra("xzlbid", tag);
							}
							// The title comes from the list now shown: a tag found at index 3 of
							// lbidLists gives lbLists[3].
							intent.putExtra("xzlbname", lbLists[getIndexByStrings(tag)]);
							startActivity(intent);
						}
					}
				});
				return tv_item;
	}
	
	/**
	 * Returns the first index whose id equals tag, or 0 when the tag is absent or lbidLists is
	 * null, so an unknown tag falls back to the first name.
	 */
	protected int getIndexByStrings(String tag) {
		int index = 0;
		if(lbidLists!=null){
			for(int i=0;i<lbidLists.length;i++){
				if(lbidLists[i].equals(tag)){
					index = i;
					break;
				}
			}
		}
		
		return index;
	}

	/**
	 * initView reads lbidLists at the indices of lbLists, so each pair of arrays must be the same
	 * length.
	 */
	private void initData(int lb, int lbid) {
		progress.setVisibility(View.VISIBLE);
		lbLists = getResources().getStringArray(lb);
		lbidLists = getResources().getStringArray(lbid);
		initView();
		progress.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			// Every back press clears isSelCz, since any deeper level is reached again only
			// through the top list.
			isSelCz=false;
			if(visableLev == 1){
				finish();
			}else{
				visableLev--;
				initData(R.array.jflblist, R.array.jflbidlist);
			}
			break;

		default:
			break;
		}
	}
}
