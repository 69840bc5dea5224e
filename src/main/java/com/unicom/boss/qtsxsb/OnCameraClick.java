/*
 * Passes a button click straight to the camera flow inherited from BaseFlow.
 */
package com.unicom.boss.qtsxsb;

import android.view.View;

class OnCameraClick extends BaseFlow implements View.OnClickListener{

	public OnCameraClick(QtsxsbActivity context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		cameraFlow();		
	}
}
