/*
 * Opens the QtsxsbListActivity list screen from the owning activity when the history button is
 * clicked.
 */
package com.unicom.boss.qtsxsb;

import android.content.Intent;
import android.view.View;

class OnHistoryClick implements View.OnClickListener {
	private QtsxsbActivity context;

	public OnHistoryClick(QtsxsbActivity context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		context.startActivity(new Intent(context, QtsxsbListActivity.class));
	}
}
