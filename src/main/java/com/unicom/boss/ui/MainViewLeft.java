/*
 * Builds a side menu of seven coloured text tiles and routes a tap on any tile to its feature
 * screen. getView creates the tiles from three parallel arrays, index by index, and stores each
 * tile's flag string as its view tag. onClick reads that tag back and chooses the target activity
 * and "flag" extra. The static flag fields link the two steps, so a tile's tag must equal one of
 * them to reach its own screen.
 */
package com.unicom.boss.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.boss.bmrx.BmrxListActivity;
import com.unicom.boss.commonygms.YgmsActivity;
import com.unicom.boss.commonygms.YgmsListActivity;
import com.unicom.boss.igrid.R;
import com.unicom.boss.mydcp.MydcpActivity;
import com.unicom.boss.sgqm.SgqmAllLevelMainActivity;
import com.unicom.boss.zccx.ZccxListActivity;
import com.unicom.boss.zmhd.ZmhdFragementActivity;

public class MainViewLeft implements View.OnClickListener {

	private LinearLayout llcontainer;
	private Context mContext = null;
	private Activity mActivity = null;
	private String[] textarr; // 每个块显示的文字
	private int[] bgarr; // 每个块设置的背景
	private String[] tagarr; // 每个块的标记

	private View view = null;

	/**
	 * These fields are public, static and not final; their values are read both when tiles are
	 * tagged and when clicks are matched.
	 */
	public static String Item_FLAG_ZMHD = "zmhd"; // 政民互动
	public static String Item_FLAG_ZSJZ = "zsjz"; // 掌上胶州
	public static String Item_FLAG_JZFB = "jzfb"; // 胶州发布
	public static String Item_FLAG_ZCCX = "zccx"; // 政策查询
	public static String Item_FLAG_BMRX = "bmrx"; // 便民热线
	public static String Item_FLAG_KSCP = "kscp"; // 满意度测评
	public static String Item_FLAG_SGQM = "sgqm"; // 四个全面

	public MainViewLeft(Context context, Activity activity) {
		mContext = context;
		mActivity = activity;
	}

	public View getView() {
		// The three arrays must stay aligned, because entry i of textarr, tagarr and bgarr
		// describes one tile. The loop runs over textarr's length, so a shorter tagarr or bgarr
		// throws.
		textarr = new String[] {"政民互动","掌上胶州", "胶州发布", "政策查询", "便民热线", "满意度测评", "四个全面" };
		tagarr = new String[] { Item_FLAG_ZMHD,Item_FLAG_ZSJZ, Item_FLAG_JZFB, Item_FLAG_ZCCX,
				Item_FLAG_BMRX, Item_FLAG_KSCP, Item_FLAG_SGQM};

		bgarr = new int[] {R.drawable.zmhd_bg,R.drawable.zsjz_bg, R.drawable.jzfb_bg, R.drawable.zccx_bg,
				R.drawable.bmrx_bg, R.drawable.mydcp_bg,R.drawable.sgqm_bg};

		// Each call inflates a fresh layout with no parent and adds seven new tiles to it.
		view = LayoutInflater.from(mContext).inflate(R.layout.main_activity_left,null);
		llcontainer = (LinearLayout) view.findViewById(R.id.ll_common_container);
		// All tiles share one LayoutParams object; its margins are in pixels, 70 left and right
		// and 10 above and below.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(70, 10, 70, 10);
		for (int i = 0; i < textarr.length; i++) {
			TextView tv = new TextView(mContext);
			tv.setText(textarr[i]);
			tv.setTextColor(0xffffffff);
			tv.setBackgroundResource(bgarr[i]);
			tv.setTag(tagarr[i]);
			// A text size of 18 is in scaled pixels, the default unit of setTextSize(float).
			tv.setTextSize(18);
			tv.setGravity(Gravity.CENTER);
			tv.setLayoutParams(lp);
			tv.setOnClickListener(this);
			llcontainer.addView(tv);
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		TextView tv = (TextView) v;
		// Tiles from getView are TextViews tagged with a flag string, and this cast and toString
		// rely on that.
		String tag = tv.getTag().toString();
		Intent intent = new Intent();
		// The zmhd branch passes no extra, while the zsjz branch also passes a title.
		if (tag.equals(Item_FLAG_ZMHD)) {
			intent.setClass(mContext, ZmhdFragementActivity.class);
		}  else if (tag.equals(Item_FLAG_ZSJZ)) {
			intent.setClass(mContext, YgmsListActivity.class);
			intent.putExtra("title", "掌上胶州");
			intent.putExtra("flag", Item_FLAG_ZSJZ);
		}else if (tag.equals(Item_FLAG_JZFB)) {
			intent.setClass(mContext, YgmsActivity.class);
			intent.putExtra("flag", "jzfb");
		} else if (tag.equals(Item_FLAG_ZCCX)) {
			intent.setClass(mContext, ZccxListActivity.class);
			intent.putExtra("flag", "zccx");
		} else if (tag.equals(Item_FLAG_KSCP)) {
			intent.setClass(mContext, MydcpActivity.class);
			intent.putExtra("flag", "mydcp");
		} else if (tag.equals(Item_FLAG_SGQM)) {
			intent.setClass(mContext, SgqmAllLevelMainActivity.class);
			intent.putExtra("flag", "sgqm");
		} else {
			intent.setClass(mContext, BmrxListActivity.class);
			intent.putExtra("flag", "bmrx");
		}
		mContext.startActivity(intent);
	}
}
