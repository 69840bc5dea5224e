/*
 * Second-level menu: reads the "level" extra sent by SgqmAllLevelMainActivity, picks the icon, key
 * and label arrays for that level, lays them out as tiles two per row, and opens the list activity
 * for the tapped tile's key. The extra must be present, since it is compared without a null check.
 * Entry i of the chosen three arrays describes one tile, and its key is stored as the tile's tag
 * for onClick.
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

/* 对应与父页面中的四个全面图标被点击的列表 */
public class SgqmMainActivity extends Activity implements View.OnClickListener {
	/**
	 * Tile keys matched in onClick; the two "重点项目" tiles use different keys and open different
	 * list activities.
	 */
	public static String mZdxmKfq = "zdxmKfq";
	public static String mZdxmZj = "zdxmZj";
	public static String mZyzb = "zyzb";
	public static String mMsxm = "msxm";
	public static String mSjssxm = "sjssxm";
	public static String mMlxcjs = "mlxcjs";
	public static String mCjjqfal = "cjjqfal";

	private TextView id_btn_back;
	// 判断用以加载的图标
	private int[] bgarrKfq = { R.drawable.sgqm_zdxm };
	/**
	 * Each level's icon, key and label arrays must have equal length and the same order, because
	 * they are read by the same index.
	 */
	private int[] bgarrZj = { R.drawable.sgqm_zyzb, R.drawable.sgqm_zdxm,
			R.drawable.sgqm_msxm };
	private int[] bgarrSz = { R.drawable.sgqm_sjssxm };
	private int[] bgarrCj = { R.drawable.sgqm_mlxcjs, R.drawable.sgqm_cjjqfal };

	private String[] textarrKfq = { mZdxmKfq };
	private String[] textarrZj = { mZyzb, mZdxmZj, mMsxm };
	private String[] textarrSz = { mSjssxm };
	private String[] textarrCj = { mMlxcjs, mCjjqfal };
	private String[] namearrKfq = { "重点项目" };
	private String[] namearrZj = { "主要指标", "重点项目", "民生项目" };
	private String[] namearrSz = { "市级双十项目" };
	private String[] namearrCj = { "美丽乡村建设", "村居警情发案率" };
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
		
		Intent it = getIntent();

		String s = it.getStringExtra("level");
		int[] bgarr;
		String[] textarr, namearr;
		if (s.equals("1")) {
			bgarr = bgarrSz;
			textarr = textarrSz;
			namearr = namearrSz;
		} else if (s.equals("2")) {
			bgarr = bgarrZj;
			textarr = textarrZj;
			namearr = namearrZj;
		} else if (s.equals("3")) {
			bgarr = bgarrKfq;
			textarr = textarrKfq;
			namearr = namearrKfq;
		} else {
			bgarr = bgarrCj;
			textarr = textarrCj;
			namearr = namearrCj;
		}

		// Example: level "2" has three entries, so row one (i = 0) shows tiles 0 and 1, and row
		// two (i = 2) shows tile 2 beside an invisible placeholder; level "1" gives one row with
		// one visible tile.
		for (int i = 0; i < bgarr.length;) {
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
		default:
			// Non-back clicks must come from tiles, whose tag is a String key from the chosen key
			// array.
			String tag = (String) v.getTag();
			if (tag.equals(mZdxmKfq)) {
				intent = new Intent(this, ZdxmKfqListActivity.class);
			} else if (tag.equals(mZyzb)) {
				intent = new Intent(this, ZyzbListActivity.class);
			} else if (tag.equals(mMsxm)) {
				intent = new Intent(this, MsxmListActivity.class);
			} else if (tag.equals(mZdxmZj)) {
				intent = new Intent(this, ZdxmZjListActivity.class);
			} else if (tag.equals(mSjssxm)) {
				intent = new Intent(this, SsxmListActivity.class);
			} else if (tag.equals(mMlxcjs)) {
				intent = new Intent(this, MlxcjsListActivity.class);
			} else if (tag.equals(mCjjqfal)) {
				intent = new Intent(this, CjjqfalListActivity.class);
			}

			// an unknown tag starts nothing
			if (intent != null) {
				startActivity(intent);
			}
			break;
		}
	}
}
