/*
 * Displays a fixed layout with a back label that closes the activity. initView wires the label
 * right after the layout is set, and clicks on any other view are ignored.
 */
package com.unicom.boss.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import unigo.utility.ActivityEx;

public class JfgzActivity extends ActivityEx implements View.OnClickListener{

	private TextView id_btn_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.jfgz_activity);
		initView();
	}

	private void initView() {
		id_btn_back=(TextView) findViewById(R.id.id_btn_back);
		id_btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			this.getActivity().finish();
			break;
		}
	}
}
