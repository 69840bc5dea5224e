/*
 * Shows a screen of four image buttons that each open ZdxmMainActivity with a different "flag"
 * extra ("zdxm", "zdgc", "zfss" or "zhkh"), so one list activity serves all four sections, plus a
 * back label that closes the screen. onCreate must set the layout before initView looks up the
 * views, and initView must run before initData attaches the listeners.
 */
package com.unicom.boss.tbgz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.boss.igrid.R;
import com.unicom.boss.zdxm.mainlist.ZdxmMainActivity;

import unigo.utility.ActivityEx;

public class TbgzFragementActivity extends ActivityEx implements View.OnClickListener{

	private ImageView imgbtn_zdxm,imgbtn_zdgc,imgbtn_zfss,imgbtn_zhkh;
	private TextView id_btn_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_tbgz_fragment);
		initView();
		// initData uses the fields that initView fills, so swapping these two calls would call
		// setOnClickListener on null views.
		initData();
	}

	private void initView() {
		imgbtn_zdxm=(ImageView) findViewById(R.id.imgbtn_zdxm);
		imgbtn_zdgc=(ImageView) findViewById(R.id.imgbtn_zdgc);
		imgbtn_zfss=(ImageView) findViewById(R.id.imgbtn_zfss);
		imgbtn_zhkh=(ImageView) findViewById(R.id.imgbtn_zhkh);
		id_btn_back=(TextView) findViewById(R.id.id_btn_back);
	}

	private void initData() {
		imgbtn_zdxm.setOnClickListener(this);
		imgbtn_zdgc.setOnClickListener(this);
		imgbtn_zfss.setOnClickListener(this);
		imgbtn_zhkh.setOnClickListener(this);
		id_btn_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The intent is built on every click, but only the four image-button branches start it;
		// the back branch and unmatched ids leave it untouched.
		Intent it=new Intent(this, ZdxmMainActivity.class);
		switch (v.getId()) {
			case R.id.imgbtn_zdxm:
				it.putExtra("flag", "zdxm");
				this.startActivity(it);
				break;
			case R.id.imgbtn_zfss:
				it.putExtra("flag", "zfss");
				this.startActivity(it);
				break;
			case R.id.imgbtn_zdgc:
				it.putExtra("flag", "zdgc");
				this.startActivity(it);
				break;
			case R.id.imgbtn_zhkh:
				it.putExtra("flag", "zhkh");
				this.startActivity(it);
				break;
			case R.id.id_btn_back:
				this.getActivity().finish();
				break;
			default:
				break;
		}
	}
}
