/*
 * Click listener holding an Activity; its onClick body is empty, so a click performs no action.
 */
package com.unicom.boss.common;

import android.app.Activity;
import android.view.View;

public class OnHomeClick implements View.OnClickListener{
	
	private Activity context;
	
	public OnHomeClick(Activity context){
		this.context = context;
	}

	@Override
	public void onClick(View arg0) {
	}

}
