/*
 * Builds a menu screen of image tiles, two per row, from three parallel arrays, and opens a
 * different activity for each tile. Tiles carry their key as a view tag. onClick handles the back
 * button by view id and sends every other click through a switch on that tag.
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
import com.unicom.boss.kpdc.KpdcActivity;
import com.unicom.boss.wsdj.SbgdListActivity;
import com.unicom.boss.wsdj.WsdxListActivity;
import com.unicom.boss.wsdj.WsdxTabActivity;
import com.unicom.boss.wsdj.ZzgkMainActivity;
import com.unicom.boss.zjbx.ZjbxActivity;

public class ZhdjActivity extends Activity implements View.OnClickListener {
	private TextView id_btn_back;
	
	/**
	 * These three arrays are read by the same index i, so they must stay the same length and
	 * order. Eight entries make four rows.
	 */
	private int[] bgarr ={R.drawable.zhdj_zzgk,R.drawable.zhdj_tbgz,R.drawable.zhdj_djdt,R.drawable.zhdj_jccz,R.drawable.zhdj_sbgd,R.drawable.zhdj_zjbx,R.drawable.zhdj_wsdx,R.drawable.zhdj_kpdc};
	private String[] textarr={"zzgk","tbgz","djdt","jccz","sbgd","zjbx","wsdx","kpdc"};
	private String[] namearr={"组织概况","特别关注","党建动态","基层传真","身边感动","走进百姓","网上党校","考评督查"};
	
	private String mZzgk="zzgk";
	private String mTbgz="tbgz";
	private String mDjdt="djdt";
	private String mJccz="jccz";
	private String mSbgd="sbgd";
	private String mZjbx="zjbx";
	private String mWsdx="wsdx";
	private String mJfsb="jfsb";
	private String mKpdc="kpdc";
	
	
	private LinearLayout layout = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhdj_activity);
		id_btn_back= (TextView) this.findViewById(R.id.id_btn_back);
		
		id_btn_back.setOnClickListener(this);
		
		layout = (LinearLayout) this.findViewById(R.id.ll_djdt_parent);

		// 每行放两个入口
		for (int i = 0; i < bgarr.length; i+=2) {
				View childlayout = LayoutInflater.from(this).inflate(
						R.layout.activity_zmhd_fragment_item, null);
		
				TextView tv1=(TextView) childlayout.findViewById(R.id.tv_ssdetail_tcsx);
				TextView tv2=(TextView) childlayout.findViewById(R.id.textView2);
				tv1.setBackgroundResource(bgarr[i]);
				tv1.setTag(textarr[i]);
				tv1.setText(namearr[i]);
				tv1.setOnClickListener(this);
				
				if(i+1<bgarr.length){
					 tv2.setBackgroundResource(bgarr[i+1]);
					 tv2.setTag(textarr[i+1]);
					 tv2.setText(namearr[i+1]);
					 tv2.setOnClickListener(this);
				}else{
					 tv2.setBackgroundResource(bgarr[i]);
					 // INVISIBLE, unlike GONE, keeps the hidden tile's space in the row. The
					 // hidden tile gets no tag or listener, so it never reaches onClick.
					 tv2.setVisibility(View.INVISIBLE);
				}
				
				childlayout.setPadding(0, 10, 0, 0);
				layout.addView(childlayout);
		}
		
	}

	@Override
	public void onClick(View v) {
		// The back button is matched by id. Every tile shares one id per position, so tiles are
		// told apart by their tag instead.
		switch (v.getId()) {
		case R.id.id_btn_back:
			this.finish();
			break;


		default:
			Intent intent=null;
			// getTag must be non-null here, which holds for every tile the loop wires up.
			switch (v.getTag().toString()) {
			case "zzgk":
				intent = new Intent(ZhdjActivity.this, ZzgkMainActivity.class);
				startActivity(intent);
				break;
			case "djdt":
				intent = new Intent(ZhdjActivity.this, DjdtActivity.class);
				startActivity(intent);
				break;
			case "wsdx":
				intent = new Intent(ZhdjActivity.this, WsdxTabActivity.class);
				startActivity(intent);
				break;
			// tbgz and jccz open the same list screen and differ only in their title, guidCate and
			// requestType extras.
			case "tbgz":
				intent = new Intent(ZhdjActivity.this, WsdxListActivity.class);
				intent.putExtra("title", "特别关注");
				intent.putExtra("guidCate", "90101");
				intent.putExtra("guidType", "");
				intent.putExtra("requestType", "tbgz");
				startActivity(intent);
				break;
			case "jccz":
				intent = new Intent(ZhdjActivity.this, WsdxListActivity.class);
				intent.putExtra("title", "基层传真");
				intent.putExtra("guidCate", "90201");
				intent.putExtra("guidType", "");
				intent.putExtra("requestType", "jccz");
				startActivity(intent);
				break;
			case "sbgd":
				intent = new Intent(ZhdjActivity.this, SbgdListActivity.class);
				intent.putExtra("title", "身边感动");
				startActivity(intent);
				break;
			case "zjbx":
				intent = new Intent(ZhdjActivity.this, ZjbxActivity.class);
				intent.putExtra("title", "走进百姓");
				startActivity(intent);
				break;
			// kpdc and any tag not listed above both open KpdcActivity.
			case "kpdc":
			default:
				intent = new Intent(ZhdjActivity.this, KpdcActivity.class);
				startActivity(intent);
				break;
			}
			break;
		}
		
	}
}
