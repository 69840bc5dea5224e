/*
 * Shows the four top-level categories as tappable tiles and opens SgqmMainActivity with a "level"
 * extra of "1" to "4" for the tapped tile. The arrays bgarr, textarr and namearr are read by
 * index, so entry i of each describes the same tile. Each tile's tag holds its key from textarr,
 * and onClick maps that key to the level; the back button finishes the activity.
 */
package com.unicom.boss.sgqm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

/* 四个全面分类选择 */
public class SgqmAllLevelMainActivity extends Activity implements View.OnClickListener {

	private TextView id_btn_back;
	// 四个图标
	private int[] bgarr = { R.drawable.sgqm_sz, R.drawable.sgqm_zj, R.drawable.sgqm_kfq, R.drawable.sgqm_cj };

	/**
	 * Built from the static keys declared below; static fields are set when the class loads,
	 * before any instance field, so these are not null.
	 */
	private String[] textarr = { mSz, mZj, mKfq, mCj };
	private String[] namearr = { "市直", "镇街", "开发区", "村居" };
	public static String mSz = "sz";
	public static String mZj = "zj";
	public static String mKfq = "kfq";
	public static String mCj = "cj";
	private LinearLayout layout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhdj_activity);

		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		id_btn_back.setOnClickListener(this);
		layout = (LinearLayout) findViewById(R.id.ll_djdt_parent);
		
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("四个全面");
		
		// Steps by two, placing tiles i and i+1 in one inflated row; four entries give two full
		// rows (i = 0 and i = 2).
		for (int i = 0; i < bgarr.length;) {
			View childlayout = LayoutInflater.from(this).inflate(R.layout.activity_zmhd_fragment_item, null);
			TextView tv1 = (TextView) childlayout.findViewById(R.id.tv_ssdetail_tcsx);
			TextView tv2 = (TextView) childlayout.findViewById(R.id.textView2);
			tv1.setBackgroundResource(bgarr[i]);
			tv1.setTag(textarr[i]);
			tv1.setText(namearr[i]);
			tv1.setOnClickListener(this);
			if (i + 1 < bgarr.length) {
				tv2.setBackgroundResource(bgarr[i + 1]);
				tv2.setTag(textarr[i + 1]);
				tv2.setText(namearr[i + 1]);
				tv2.setOnClickListener(this);
			} else {
				tv2.setBackgroundResource(bgarr[i]);
				tv2.setVisibility(View.INVISIBLE);
			}
			i = i + 2;
			childlayout.setPadding(0, 10, 0, 0);
			layout.addView(childlayout);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.id_btn_back:
			finish();
			break;
		// Any clicked view other than the back button must carry a String tag, since it is cast
		// and compared here.
		default:
			String tag = (String) v.getTag();
			if (tag.equals(mSz)) {
				intent = new Intent(this, SgqmMainActivity.class);
				intent.putExtra("level", "1");
			} else if (tag.equals(mZj)) {
				intent = new Intent(this, SgqmMainActivity.class);
				intent.putExtra("level", "2");
			} else if (tag.equals(mKfq)) {
				intent = new Intent(this, SgqmMainActivity.class);
				intent.putExtra("level", "3");
			} else if (tag.equals(mCj)) {
				intent = new Intent(this, SgqmMainActivity.class);
				intent.putExtra("level", "4");
			}

			startActivity(intent);
			break;
		}
	}

}
