package com.unicom.boss.common;

import android.app.Activity;
import android.view.View;

public class OnReturnClick implements View.OnClickListener{

	private Activity context;
	
	public OnReturnClick(Activity context){
		this.context = context;
	}
	@Override
	public void onClick(View v) {
		this.context.finish();
		
	}

}
