/*
 * Click listener that keeps the owning SqsdAddActivity; its onClick performs no action.
 */
package com.unicom.boss.bmfw.sqsdadd;

import android.view.View;

class OnHistoryClick implements View.OnClickListener {

	private SqsdAddActivity context = null;
	public OnHistoryClick(SqsdAddActivity context)
	{
		this.context = context;
	}
	public void onClick(View v) {

		
	}
}
