/*
 * Entry screen for this section. It lays out tiles two to a row from three parallel arrays and
 * opens the screen that matches the tapped tile. The screen title comes from the "title" extra.
 * For tile i, the background comes from bgarr[i], the tag from textarr[i] and the label from
 * namearr[i]. onClick maps that tag to a target activity.
 */
package com.unicom.boss.zjbx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

public class ZjbxActivity extends Activity implements View.OnClickListener {
	private TextView id_btn_back;
	private TextView title;
	// 入口按钮背景
	private int bgarr[] = new int[] { R.drawable.zjbx_zthd, R.drawable.kpdc_jfpm, R.drawable.kpdc_jfgz, };
	private String textarr[] = new String[] { "zthd", "jfpm", "jfgz" };
	private String namearr[] = new String[] { "主题活动", "积分排名", "积分规则" };
	private String mZthd = "zthd";
	private String mJfpt = "jfpt";
	private String mJfpm = "jfpm";
	private String mJfgz = "jfgz";
	private LinearLayout layout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhdj_activity);
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		title = (TextView) findViewById(R.id.title);
		id_btn_back.setOnClickListener(this);
		layout = (LinearLayout) this.findViewById(R.id.ll_djdt_parent);
		Intent intent = getIntent();
		if (intent != null) {
			String titleName = intent.getStringExtra("title");
			title.setText(titleName);
		}
		// 每行两个入口构造布局
		for (int i = 0; i < bgarr.length; i = i + 2) {
			View childlayout = LayoutInflater.from(this).inflate(R.layout.activity_zmhd_fragment_item, null);
			// 布局中id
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
				// The unused right tile is made INVISIBLE rather than GONE, so it still takes up
				// its space in the row.
				tv2.setBackgroundResource(bgarr[i]);
				tv2.setVisibility(View.INVISIBLE);
			}
			// 上下距离
			childlayout.setPadding(0, 10, 0, 0);
			layout.addView(childlayout);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:// 点击返回键
			finish();
			break;

		default:
			// Every view other than the back button that reaches here is a tile whose String tag
			// is one of mZthd, mJfpm or mJfgz.
			String tag = (String) v.getTag();
			Intent intent = new Intent();
			if (tag.equals(mZthd)) {
				intent.setClass(this, ZthdTabActivity.class);
			} else if (tag.equals(mJfpm)) {
				intent.setClass(this, JfpmXzlbActivity.class);// 积分管理
			} else if (tag.equals(mJfgz)) {
				intent.setClass(this, JfgzActivity.class);// 积分规则
			}
			startActivity(intent);
			break;
		}
	}
}
