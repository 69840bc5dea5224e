/*
 * Edits the event title: a click opens an input dialog pre-filled with the current title text, and
 * the text confirmed in the dialog is written back into the same title view.
 */
package com.unicom.boss.qtsxsb;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.unicom.boss.dialog.DialogInput;
import com.unicom.boss.dialog.DialogInputListener;
import com.unicom.boss.igrid.R;

class OnTitleClick implements View.OnClickListener,DialogInputListener{
	private QtsxsbActivity context;
	public OnTitleClick(QtsxsbActivity context) {
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		TextView txt = (TextView)context.findViewById(R.id.id_btn_title_text);
		String lastContent = txt.getText().toString();
		// Passing the current text lets the user edit the existing title instead of starting from
		// empty.
		DialogInput dlg = new DialogInput(context,this,"请输入",lastContent);
		dlg.show();
	}

	@Override
	public void onDialogCreate(Dialog dlg, Object param) {
		
	}

	@Override
	public void onDialogOk(Dialog dlg, Object param) {
		
	}

	@Override
	public void onDialogCancel(Dialog dlg, Object param) {
		
	}

	@Override
	public void onDialogInput(Dialog dlg, String content) {
		TextView txt = (TextView)context.findViewById(R.id.id_btn_title_text);
		txt.setText(content);	
	}
}
