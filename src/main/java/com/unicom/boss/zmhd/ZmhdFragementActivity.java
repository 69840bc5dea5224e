/*
 * Shows a menu of tiles, two per row, built from three parallel arrays of icon, query tag and
 * label. onCreate sets the layout, then initView binds the back button and fills the container
 * through initItem. A tile click reads its tag: bxsy opens BxsyXzlbActivity, and any other tag
 * opens SqsdMainActivity with the tag passed as the source extra.
 */
package com.unicom.boss.zmhd;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsd.SqsdMainActivity;
import com.unicom.boss.bxsy.BxsyXzlbActivity;
import com.unicom.boss.igrid.R;

import unigo.utility.ActivityEx;

public class ZmhdFragementActivity extends ActivityEx implements View.OnClickListener {

	private TextView id_btn_back;

	private LinearLayout layout;

	/**
	 * itemSrcId, itemTags and itemTagsStr are read by the same index and must stay the same
	 * length, since initItem loops over itemSrcId.length.
	 */
	private int[] itemSrcId = { R.drawable.menu_dps, R.drawable.menu_yps,
			R.drawable.menu_drl, R.drawable.menu_clz, R.drawable.menu_ybj,
			R.drawable.menu_bxsy };
	//用于做查询参数
	private String[] itemTags = { "dps", "yips", "yusl", "yisl", "yibj",
			"bxsy" };
	private String[] itemTagsStr = { "待批示", "已批示", "待认领", "处理中", "已办结","百姓声音" };

	/**
	 * 初始化条目
	 */
	public void initItem() {
		// Each pass fills one inflated row with items i and i+1; six items give rows for i = 0, 2
		// and 4.
		for (int i = 0; i < itemSrcId.length; i = i + 2) {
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
				tv2.setBackgroundResource(itemSrcId[i + 1]);
				tv2.setTag(itemTags[i + 1]);
				tv2.setText(itemTagsStr[i + 1]);
				tv2.setOnClickListener(this);
			} else {
				// With an odd item count the spare tile gets the same icon but is made invisible,
				// so it still takes its space and the last tile keeps its width.
				tv2.setBackgroundResource(itemSrcId[i]);
				tv2.setVisibility(View.INVISIBLE);
			}
			// A top padding of 10 pixels separates the rows.
			childlayout.setPadding(0, 10, 0, 0);
			layout.addView(childlayout);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zmhd_fragment);

		// initView must follow setContentView, because its findViewById calls look up views in
		// that layout.
		initView();
		initData();
	}

	private void initView() {
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		id_btn_back.setOnClickListener(this);
		layout = (LinearLayout) findViewById(R.id.ll_zmhd_parent);
		initItem();
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			getActivity().finish();
			break;

		default:
			// Only the tiles carry tags and the back button is handled above, so every click
			// reaching this branch comes from a tile.
			String tagStr = v.getTag().toString();
			if (null != tagStr && tagStr.equals("bxsy")) {//百姓声音
				Intent intent = new Intent(ZmhdFragementActivity.this,
		                BxsyXzlbActivity.class);
				startActivity(intent);
			}else{
				Intent listintent = new Intent(ZmhdFragementActivity.this,
		                SqsdMainActivity.class);
				listintent.putExtra("source", tagStr);
				startActivity(listintent);
			}
			break;
		}

	}

}
