/*
 * Lets the user edit the phone text view with an input dialog. The dialog is filled with the
 * current text and given the true fifth argument that OnInputClick uses for numeric input.
 * Whatever the user enters is written back by the input callback.
 */
package com.unicom.boss.qtsxsb;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.unicom.boss.dialog.DialogInput;
import com.unicom.boss.dialog.DialogInputListener;
import com.unicom.boss.igrid.R;

class OnPhoneClick implements View.OnClickListener, DialogInputListener {
	private QtsxsbActivity context;

	public OnPhoneClick(QtsxsbActivity context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		TextView tv = (TextView) context.findViewById(R.id.id_btn_phone_text);
		String str = tv.getText().toString();
		DialogInput dlg = new DialogInput(context, this, "请输入", str, true);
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
	public void onDialogInput(Dialog dlg, String text) {
		// Looked up again by id rather than kept from onClick; only this callback updates the
		// view.
		TextView tv = (TextView) context.findViewById(R.id.id_btn_phone_text);
		tv.setText(text);
	}

}
