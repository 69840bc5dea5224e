/*
 * Lets the user edit the address text view through a text-input dialog. A click reads the view's
 * current text and opens the dialog with that text filled in. The dialog's input callback then
 * writes the entered text back to the same view.
 */
package com.unicom.boss.qtsxsb;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.unicom.boss.dialog.DialogInput;
import com.unicom.boss.dialog.DialogInputListener;
import com.unicom.boss.igrid.R;

class OnAdressClick implements View.OnClickListener, DialogInputListener {
	private QtsxsbActivity context;

	public OnAdressClick(QtsxsbActivity context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		TextView tv = (TextView) context
				.findViewById(R.id.id_btn_address_text);
		String str = tv.getText().toString();
		DialogInput dlg = new DialogInput(context, this, "请输入", str);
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
		// The view is looked up from the activity again here, not kept from onClick. Create, ok
		// and cancel do nothing, so only this callback changes the view.
		TextView tv = (TextView) context
				.findViewById(R.id.id_btn_address_text);
		tv.setText(text);
	}
}
