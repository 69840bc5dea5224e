/*
 * Click handler that opens a DialogInput titled with the given title and prefilled with the bound
 * TextView's current text; ifnum is passed through to the dialog. The text entered is written back
 * to the same TextView through onDialogInput. Clicks are filtered first by OnClickListenerEx's
 * progress-bar check.
 */
package com.unicom.boss.common;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.unicom.boss.dialog.DialogInput;
import com.unicom.boss.dialog.DialogInputListener;

public class OnAttributeClick extends OnClickListenerEx implements
DialogInputListener{
	private TextView tv;
	private String title;
	private boolean ifnum = false;
	public OnAttributeClick(Activity context,int id,String title) {
		super(context);
		// findViewById returns null if the id is not in the activity's layout; doClick then opens
		// the dialog with an empty prefill.
		this.tv = (TextView)context.findViewById(id);
		this.title = title;
	}
	public OnAttributeClick(Activity context,int id,String title,boolean ifnum) {
		super(context);
		this.tv = (TextView)context.findViewById(id);
		this.title = title;
		this.ifnum = ifnum;
	}

	@Override
	protected void initialData() {
	}

	@Override
	protected void doClick() {
		String str = "";
		if(tv != null){
			str = tv.getText().toString();
		}
		DialogInput dlg = new DialogInput(context, this,title,str,ifnum);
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
		// Replaces the view's text with exactly what the dialog returned.
		tv.setText(text);
	}

}
