/*
 * Shows a menu screen of image tiles laid out two per row and opens a different screen for each
 * tile. Three parallel arrays give each tile's background, tag and label by index. initItem
 * inflates one row layout per pair and stores the tag on each tile. onClick reads that tag back to
 * choose the target activity. The back button finishes the hosting activity.
 */
package com.unicom.boss.pajz;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsd.SqsdSearchActivity;
import com.unicom.boss.igrid.R;
import com.unicom.boss.qxfw.QxfwTabActivity;

import unigo.utility.ActivityEx;

public class PajzFragementActivity extends ActivityEx implements
		View.OnClickListener {
	// 控件
	private TextView id_btn_back;
	private LinearLayout layout;

	// 条目名称
	private int[] itemSrcId = { R.drawable.pajz_ga, R.drawable.pajz_sfj,
			R.drawable.pajz_syj,R.drawable.pajz_tjzz, R.drawable.pajz_qxfw,R.drawable.pajz_aj };
	private String[] itemTags = { "ga","sfj", "syj","tjzz","qxfw","jzaj" };
	private String[] itemTagsStr = { "公安", "司法局", "食药局", "调解组织", "气象服务", "胶州安监" };

	public void initItem() {
		// Steps two at a time, one row per pair. Six tiles give rows at i = 0, 2 and 4.
		for (int i = 0; i < itemSrcId.length; i += 2) {
			View childlayout = LayoutInflater.from(this).inflate(
					R.layout.activity_zmhd_fragment_item, null);
			// title
			TextView tv1 = (TextView) childlayout
					.findViewById(R.id.tv_ssdetail_tcsx);
			TextView tv2 = (TextView) childlayout.findViewById(R.id.textView2);

			tv1.setBackgroundResource(itemSrcId[i]);
			tv1.setTag(itemTags[i]);
			tv1.setText(itemTagsStr[i]);
			tv1.setOnClickListener(this);
			// With an odd tile count the last row has no partner. The second view then reuses the
			// first tile's background and is made invisible, keeping its space so the lone tile
			// keeps its width.
			if (i + 1 < itemSrcId.length) {
				tv2.setBackgroundResource(itemSrcId[i + 1]);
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
		setContentView(R.layout.activity_pajz_fragment);
		// initView must run after setContentView because it looks up views in that layout.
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
			PajzFragementActivity.this.getActivity().finish();
			break;
		default:
			// Every tile got a tag in initItem, and the back button is handled by the case above.
			String type = v.getTag().toString();

			if (type.equals("ga")) {
				Intent intent = new Intent(PajzFragementActivity.this,
						GaTabActivity.class);
				startActivity(intent);
			} else if (type.equals("sfj")) {
				Intent intent = new Intent(PajzFragementActivity.this,
						SfwmListActivity.class);
				startActivity(intent);
			} else if (type.equals("syj")) {
				Intent intent = new Intent(PajzFragementActivity.this,
						SyaqTabActivity.class);
				startActivity(intent);
			} else if (type.equals("tjzz")) {
				Intent intent = new Intent(PajzFragementActivity.this,
						SqsdSearchActivity.class);
				// "comFrom" tells the shared search screen which caller opened it.
				intent.putExtra("comFrom", "tjzz");
				startActivity(intent);
			}else if (type.equals("jzaj")) {
				Intent intent = new Intent(PajzFragementActivity.this,
						AjTabActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(PajzFragementActivity.this,
						QxfwTabActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

}
