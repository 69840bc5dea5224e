/*
 * Edits the text of id_btn_phone_text. A click opens an input dialog prefilled with that text,
 * passing true as the extra DialogInput argument that OnInputClick supplies as ifNum, and
 * onDialogInput writes the entry back.
 */
package com.unicom.boss.bmfw.sqsdadd;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.unicom.boss.dialog.DialogInput;
import com.unicom.boss.dialog.DialogInputListener;
import com.unicom.boss.igrid.R;

class OnPhoneClick implements View.OnClickListener,DialogInputListener {

	private SqsdAddActivity context = null;
	public OnPhoneClick(SqsdAddActivity context)
	{
		this.context = context;
	}

	public void onClick(View v) {
		TextView tv = (TextView)context.findViewById(R.id.id_btn_phone_text);
		String str = tv.getText().toString();
		DialogInput dlg = new DialogInput(context,this,"请输入",str,true);
		dlg.show();
		
	}
	public void onDialogCreate(Dialog dlg,Object param) {

	}
	public void onDialogOk(Dialog dlg, Object param) {

	}
	public void onDialogCancel(Dialog dlg, Object param) {

	}

	/**
	 * The view is looked up by id again, the same one onClick read from.
	 */
	public void onDialogInput(Dialog dlg, String text) {
		TextView tv = (TextView)context.findViewById(R.id.id_btn_phone_text);
		tv.setText(text);
	}

}
