/*
 * Builds a two-column grid of tappable tiles for thirteen organisations and, when one is tapped,
 * opens WsdxListActivity with that tile's title and category code. bgarr, textarr and namearr are
 * parallel arrays: one index gives a tile's background, its tag and its label, so they must keep
 * the same length and order. onCreate inflates one row per pair of tiles and makes this activity
 * the click listener of every tile. onClick tells the back button apart by view id and each tile
 * by its string tag, which it compares against the m-prefixed fields.
 */
package com.unicom.boss.bmfw.zhdj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.boss.igrid.R;
import com.unicom.boss.wsdj.WsdxListActivity;

public class DjdtActivity extends Activity implements View.OnClickListener{


	private TextView id_btn_back;// 返回按钮
	// 控件id
	private int[] idarr = new int[]{R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9, R.id.tv10, R.id.tv11, R.id.tv12, R.id.tv13};


	// 背景图片
	private int[] bgarr = new int[]{R.drawable.djdt_sjw, R.drawable.djdt_swzzb, R.drawable.djdt_swxcb, R.drawable.djdt_swtzb,
			R.drawable.djdt_szfw,R.drawable.djdt_szjggw, R.drawable.djdt_swlgbj, R.drawable.djdt_szgh,
			R.drawable.djdt_tsw,R.drawable.djdt_sfl,R.drawable.djdt_swl,R.drawable.djdt_sgsl,R.drawable.djdt_scl};

	// 标签,用来区分不同的类别
	private String[] textarr = new String[]{"sjw","swzzb","swxcb","swtzb","szfw","szjggw","swlgbj",
			"szgh","tsw","sfl","swl","sgsl","scl"};
	/**
	 * Display labels, index-aligned with bgarr and textarr; the same strings are repeated as
	 * titles in onClick, so a rename must be made in both places.
	 */
	private String[] namearr = new String[]{"市纪委","市委组织部","市委宣传部","市委统战部","市委政法委","市直机关工委","市委老干部局",
			"市总工会","团市委","市妇联","市文联","市工商联","市残联"};

	// 当前标签
	private String mSjw = "sjw";
	/**
	 * These fields hold the same values as textarr; onClick compares a tile's tag against them, so
	 * a tag changed in textarr must be changed here too.
	 */
	private String mSwzzb = "swzzb";
	private String mSwxcb = "swxcb";
	private String mSzfw = "szfw";
	private String mSwtzb = "swtzb";
	private String mSzjggw = "szjggw";
	private String mSwlgbj = "swlgbj";
	private String mSzgh = "szgh";
	private String mTsw = "tsw";
	private String mSfl = "sfl";
	private String mSwl = "swl";
	private String mSgsl = "sgsl";
	private String mScl = "scl";

	/**
	 * Parent container to which onCreate appends one inflated row for each pair of tiles.
	 */
	private LinearLayout  layout=null;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.djdt_activity);

		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		id_btn_back.setOnClickListener(this);

		layout= (LinearLayout) findViewById(R.id.ll_djdt_parent);

		// 每行放两个按钮
		for (int i = 0;i<bgarr.length;i+=2){
			// The loop steps by two over the 13 tiles, so rows start at indexes 0, 2, ..., 12,
			// giving seven rows; each row layout supplies a left and a right TextView.
			View childlayout=LayoutInflater.from(this).inflate(R.layout.activity_zmhd_fragment_item,null);
			TextView tv1= (TextView) childlayout.findViewById(R.id.tv_ssdetail_tcsx);
			TextView tv2=  (TextView) childlayout.findViewById(R.id.textView2);
			tv1.setBackgroundResource(bgarr[i]);
			tv1.setTag(textarr[i]);
			tv1.setText(namearr[i]);
			tv1.setOnClickListener(this);
			// Only the last row can lack a partner: at i = 12, i + 1 = 13 is not below the length,
			// so the else branch runs.
			if (i+1<bgarr.length){
				tv2.setBackgroundResource(bgarr[i+1]);
				tv2.setTag(textarr[i+1]);
				tv2.setText(namearr[i+1]);
				tv2.setOnClickListener(this);
			}else {
				// The spare right cell gets a background but is made INVISIBLE rather than GONE,
				// so it keeps its space in the row; it gets no tag and no listener, so it never
				// reaches onClick.
				tv2.setBackgroundResource(bgarr[i]);
				tv2.setVisibility(View.INVISIBLE);
			}
			// Adds 10 pixels above each row, which separates the rows vertically.
			childlayout.setPadding(0,10,0,0);
			layout.addView(childlayout);
		}
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view matched by id; every other click comes from a tile and
		// is told apart by its tag.
		switch (v.getId()){
			case R.id.id_btn_back:
				finish();
				break;
			default:
				// The tag is the textarr string set in onCreate, so only tiles built there should
				// reach this branch.
				String tag = (String)v.getTag();
				Intent intent = new Intent(this, WsdxListActivity.class);
				// Every tile sends requestType "djdt" and an empty guidType; only title and
				// guidCate differ between branches.
				intent.putExtra("requestType", "djdt");
				if (tag.equals(mSjw)) {
					intent.putExtra("title", "市纪委");
					intent.putExtra("guidCate", "287001");
					intent.putExtra("guidType", "");
				} else if (tag.equals(mSwzzb)) {
					intent.putExtra("title", "市委组织部");
					intent.putExtra("guidCate", "287002");
					intent.putExtra("guidType", "");
				} else if (tag.equals(mSwxcb)) {
					intent.putExtra("title", "市委宣传部");
					intent.putExtra("guidCate", "287003");
					intent.putExtra("guidType", "");
				} else if (tag.equals(mSzfw)) {
					intent.putExtra("title", "市委政法委");
					intent.putExtra("guidCate", "287004");
					intent.putExtra("guidType", "");
				} else if(tag.equals(mSwtzb)) {
					intent.putExtra("title", "市委统战部");
					intent.putExtra("guidCate", "287005");
					intent.putExtra("guidType", "");
				} else if(tag.equals(mSzjggw)) {
					intent.putExtra("title", "市直机关工委");
					intent.putExtra("guidCate", "287006");
					intent.putExtra("guidType", "");
				}else if(tag.equals(mSwlgbj)) {
					intent.putExtra("title", "市委老干部局");
					intent.putExtra("guidCate", "287013");
					intent.putExtra("guidType", "");
				}else if(tag.equals(mSzgh)) {
					intent.putExtra("title", "市总工会");
					intent.putExtra("guidCate", "287007");
					intent.putExtra("guidType", "");
				}else if(tag.equals(mTsw)) {
					intent.putExtra("title", "团市委");
					intent.putExtra("guidCate", "287008");
					intent.putExtra("guidType", "");
				}else if(tag.equals(mSfl)) {
					intent.putExtra("title", "市妇联");
					intent.putExtra("guidCate", "287009");
					intent.putExtra("guidType", "");
				}else if(tag.equals(mSwl)) {
					intent.putExtra("title", "市文联");
					intent.putExtra("guidCate", "287010");
					intent.putExtra("guidType", "");
				}else if(tag.equals(mSgsl)) {
					intent.putExtra("title", "市工商联");
					intent.putExtra("guidCate", "287011");
					intent.putExtra("guidType", "");
				}else  {
					intent.putExtra("title", "市残联");
					intent.putExtra("guidCate", "287012");
					intent.putExtra("guidType", "");
				}
				// The new screen is stacked on top of this one, which stays open for the back
				// action.
				startActivity(intent);
				break;

		}
	}
}
