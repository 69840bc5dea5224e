/*
 * Shows the sign-in screen and wires the home and back buttons to shared click handlers. It starts
 * with the qd button enabled and the qt button disabled.
 */
package com.unicom.boss.signin;

import android.os.Bundle;
import android.view.View;

import com.unicom.boss.common.OnHomeClick;
import com.unicom.boss.common.OnReturnClick;
import com.unicom.boss.igrid.R;

import unigo.utility.ActivityEx;

public class SigninActivity extends ActivityEx {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);
		//主页按钮
		View view = findViewById(R.id.id_btn_home);
		view.setOnClickListener(new OnHomeClick(this));
		//返回按钮
		view = findViewById(R.id.id_btn_back);
		view.setOnClickListener(new OnReturnClick(this));
		
		// This is only the initial button state; nothing in this class changes it later.
		findViewById(R.id.id_btn_qd).setEnabled(true);
		findViewById(R.id.id_btn_qt).setEnabled(false);
	}

	
	
}
