/*
 * Entry menu that routes to YgmsListActivity. Each of four TextViews carries a flag string in its
 * tag and its caption as text, and a click passes both as the "flag" and "title" extras. When
 * launched with flag "jzfb" it skips the menu, opens the list directly and finishes itself.
 */
package com.unicom.boss.commonygms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import unigo.utility.ActivityEx;

/**
 * 阳光民生菜单。flag为"jzfb"时直接打开胶州发布列表，其他情况显示民生项目菜单，点击后打开YgmsListActivity。
 */
public class YgmsActivity extends ActivityEx implements View.OnClickListener {

	public static String Item_FLAG_SJMSXM = "sjmsxm"; // 市级民生项目
	public static String Item_FLAG_ZJMSXM = "zjmsxm"; // 镇街民生项目
	public static String Item_FLAG_MS999 = "ms999"; // 民声999
	public static String Item_FLAG_JYMSXM = "jymsxm"; // 建言
	public static String Item_FLAG_JZFB = "jzfb"; // 胶州发布

	/**
	 * The four arrays are parallel: index i gives the view id, background, caption and flag of one
	 * menu item, so all must keep the same length and order.
	 */
	private int[] idarr = { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4 };
	private int[] bgarr = { R.drawable.ygms_sjss, R.drawable.ygms_xjss, R.drawable.ygms_ms999, R.drawable.ygms_jyxx };
	private String[] textarr = { "市级民生项目", "镇街民生项目", "民声999", "建言" };
	private String[] tagarr = { Item_FLAG_SJMSXM, Item_FLAG_ZJMSXM, Item_FLAG_MS999, Item_FLAG_JYMSXM };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String flag = getIntent().getStringExtra("flag");
		if (Item_FLAG_JZFB.equals(flag)) {
			// 胶州发布没有菜单，直接进入列表
			startList(Item_FLAG_JZFB, "胶州发布");
			// Finishing before setContentView means this screen is never shown, and leaving the
			// list returns straight to whatever started it.
			finish();
			return;
		}
		setContentView(R.layout.ygms_common_activity);
		findViewById(R.id.id_btn_back).setOnClickListener(this);
		for (int i = 0; i < idarr.length; i++) {
			TextView tv = (TextView) findViewById(idarr[i]);
			tv.setText(textarr[i]);
			tv.setBackgroundResource(bgarr[i]);
			tv.setTag(tagarr[i]);
			tv.setOnClickListener(this);
		}
	}

	private void startList(String flag, String title) {
		Intent intent = new Intent(this, YgmsListActivity.class);
		intent.putExtra("flag", flag);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_btn_back) {
			finish();
			return;
		}
		// Every other view with this listener is a menu TextView set up in onCreate, so the cast
		// and the String tag hold.
		TextView tv = (TextView) v;
		startList((String) tv.getTag(), tv.getText().toString());
	}
}
