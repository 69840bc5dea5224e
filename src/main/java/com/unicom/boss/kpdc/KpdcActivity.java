/*
 * Builds the evaluation menu: three tiles, each taking a background, tag and label from the same
 * index of bgarr, textarr and namearr, laid out two per inflated row. Tapping a tile opens the
 * screen its tag maps to, and the back button closes the activity.
 */
package com.unicom.boss.kpdc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.boss.igrid.R;
import com.unicom.boss.jfsb.JfsbAddActivity;

public class KpdcActivity extends Activity implements View.OnClickListener {

	private int[] bgarr = { R.drawable.kpdc_jfpt,
			R.drawable.kpdc_jfpm,R.drawable.kpdc_jfgz};
	/**
	 * These tags must equal mJfpt, mJfpm and mJfgz, because onClick chooses the target screen by
	 * comparing against them.
	 */
	private String[] textarr = { "jfpt",
			"jfpm", "jfgz" };
	private String[] namearr = { "积分上报", "积分排名", "积分规则" };
	private String mJfpt = "jfpt";
	private String mJfpm = "jfpm";
	private String mJfgz = "jfgz";
    private TextView id_btn_back;
	// 定义全局布局
	private LinearLayout layout = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhdj_activity);
        id_btn_back=(TextView) findViewById(R.id.id_btn_back);
        id_btn_back.setOnClickListener(this);
     		layout = (LinearLayout) findViewById(R.id.ll_djdt_parent);
        TextView title=(TextView) findViewById(R.id.title);
		title.setText("考评督查");
		// Steps by two, one row per pair. With three tiles, i=0 fills tv1 and tv2 with tiles 0 and
		// 1. At i=2, tv1 gets tile 2 and tv2 is made INVISIBLE rather than GONE, so it still takes
		// its space in the row.
		for (int i = 0; i < bgarr.length; i += 2) {
			View childlayout = LayoutInflater.from(this).inflate(
					R.layout.activity_zmhd_fragment_item, null);
			TextView tv1 = (TextView) childlayout
					.findViewById(R.id.tv_ssdetail_tcsx);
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
			childlayout.setPadding(0 , 10, 0, 0);
			// 子项View塞进layout
			layout.addView(childlayout);
		}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			finish();
			break;
		default:
			// Every other click comes from a tile whose tag was set in onCreate; jfpm leads to
			// XzlbActivity, where a category is chosen first.
			String tag = (String) v.getTag();
			Intent intent = null;
			if (tag.equals(mJfpt)) {
				intent = new Intent(this, JfsbAddActivity.class);
			} else if (tag.equals(mJfpm)) {
				intent = new Intent(this, XzlbActivity.class);
			} else if (tag.equals(mJfgz)) {
				intent = new Intent(this, JfgzActivity.class);
			}
			startActivity(intent);
			break;
		}
	}
}
