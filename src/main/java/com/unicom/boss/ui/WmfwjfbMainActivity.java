/*
 * Shows a menu of four score boards as image tiles, two per row, and opens the chosen one. Tiles
 * are built from three parallel arrays, each index giving a background, a tag and a label, so the
 * arrays must keep the same length and order. A click on a tile reads its tag to decide which
 * screen to start.
 */
package com.unicom.boss.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import unigo.utility.ActivityEx;

/**
 
@Description: 物民服务积分榜 <br/>
 
 */
public class WmfwjfbMainActivity extends ActivityEx implements View.OnClickListener {
	private int[] itemSrcId = new int[] { R.drawable.wmfwjfb_zjjf,
			R.drawable.wmfwjfb_szdwjf, R.drawable.wmfwjfb_wgyjf,
			R.drawable.wmfwjfb_jfgz };

	private String[] itemTags = new String[] { "zjjf", "szdwjf","wgyjf", "jfgz" };
	private String[] itemTagsStr = { "镇街积分", "市直部门积分", "网格员积分", "积分规则" };
	private LinearLayout layout;
	private TextView id_btn_back;
    
    public void initItem()
    {
		// Steps by two, one row per pair: with four items this makes rows for indexes 0–1 and 2–3.
		// For an odd count the last row's second tile copies the first tile's background and is
		// hidden, keeping the row's layout.
		for (int i = 0; i < itemSrcId.length; i += 2) {
			View childlayout = LayoutInflater.from(this).inflate(
					R.layout.activity_zmhd_fragment_item, null);
			TextView tv1 = (TextView) childlayout
					.findViewById(R.id.tv_ssdetail_tcsx);
			TextView tv2 = (TextView) childlayout.findViewById(R.id.textView2);

			tv1.setBackgroundResource(itemSrcId[i]);
			tv1.setTag(itemTags[i]);
			tv1.setText(itemTagsStr[i]);
			tv1.setOnClickListener(this);
			if (i + 1 < itemSrcId.length) {
				tv2.setBackgroundResource(itemSrcId[i+1]);
				tv2.setTag(itemTags[i + 1]);
				tv2.setText(itemTagsStr[i + 1]);
				tv2.setOnClickListener(this);
			} else {
				tv2.setBackgroundResource(itemSrcId[i]);
				tv2.setVisibility(View.INVISIBLE);
			}
			childlayout.setPadding(0, 10, 0, 0);
			layout.addView(childlayout);
		}
  }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wmfwjfb_main);
		initView();
		initData();
	}

	private void initView() {
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		id_btn_back.setOnClickListener(this);
		// The parent must be found before initItem adds rows to it.
		layout = (LinearLayout) findViewById(R.id.ll_zmhd_parent);
		initItem();
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		Intent intent ;
		switch (v.getId()) {
		// 左上角返回按钮响应事件
		case R.id.id_btn_back:
			getActivity().finish();
			break;
		default:
			// Tiles reach this branch, and their tag sets the requestType passed to
			// StatisticalFormActivity; any other tag, such as jfgz, opens JfgzActivity instead.
			String type = v.getTag().toString();
			intent = new Intent(this,StatisticalFormActivity.class);
			if(type.equals("zjjf"))
			{
				intent.putExtra("requestType", "zjjf");
			}else if(type.equals("szdwjf")){
				
				intent.putExtra("requestType", "szdwjf");
			}else if(type.equals("wgyjf"))
			{
				intent.putExtra("requestType", "wgyjf");
			}else
			{
				intent = new Intent(this,JfgzActivity.class);
				startActivity(intent);
				break;
			}
			startActivity(intent);
			break;
		}
	}
}
