/*
 * Base for click listeners that must not act while the activity's R.id.btn_progress bar is
 * visible. Each accepted click runs initialData and then doClick, so subclasses can refresh their
 * state from the view just before acting.
 */
package com.unicom.boss.common;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.unicom.boss.igrid.R;

public abstract class OnClickListenerEx implements View.OnClickListener{
	protected Activity context;
	protected ProgressBar progressBar;
	
	public OnClickListenerEx(Activity context){
		this.context = context;
		// Stays null when the layout has no such view; clicks are then never blocked.
		this.progressBar = (ProgressBar)context.findViewById(R.id.btn_progress);
	}
	
	@Override
	public void onClick(View arg0) {
		// ignore clicks while a request is in progress
		if(this.progressBar!=null){
			if(this.progressBar.getVisibility()==View.VISIBLE){
				return;
			}
		}
		// initialData must run first so doClick sees freshly read values.
		initialData();
		doClick();
	}
	
	protected void initialData(){};
	
	protected abstract void doClick();

}
