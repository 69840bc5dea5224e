/*
 * Shows a static detail layout whose back button closes the screen.
 */
package com.unicom.boss.pajz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

public class SfjDetailActivity extends Activity implements
		android.view.View.OnClickListener {
	private TextView btnBack=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sfj_detail);
		btnBack=(TextView)findViewById(R.id.id_btn_back);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back button is wired to this listener; other ids are ignored.
		case R.id.id_btn_back:
			finish();
			break;
		default:
			break;
		}

	}

}
