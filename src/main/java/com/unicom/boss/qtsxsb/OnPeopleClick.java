/*
 * Lets the user edit the people text view through an input dialog. The dialog opens with the
 * view's current text and is passed the same true fifth argument that OnInputClick passes when
 * ifNum is set. The input callback writes the entered text back to the view.
 */
package com.unicom.boss.qtsxsb;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.unicom.boss.dialog.DialogInput;
import com.unicom.boss.dialog.DialogInputListener;
import com.unicom.boss.igrid.R;

class OnPeopleClick implements View.OnClickListener, DialogInputListener {
	private QtsxsbActivity context;

	public OnPeopleClick(QtsxsbActivity context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {

		TextView tv = (TextView) context.findViewById(R.id.id_btn_people_text);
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
		// The view is found again from the activity; the empty create, ok and cancel callbacks
		// leave it unchanged.
		TextView tv = (TextView) context.findViewById(R.id.id_btn_people_text);
		tv.setText(text);
	}
}
