/*
 * Click handler that opens a DialogInput titled "请输入" and prefilled with the bound TextView's
 * text. The text entered is written back to that view. The dialog is parented on
 * context.getParent(), so the activity is expected to be embedded in a parent activity.
 */
package com.unicom.boss.common;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.unicom.boss.dialog.DialogInput;
import com.unicom.boss.dialog.DialogInputListener;

public class OnInputClick extends OnClickListenerEx implements DialogInputListener{
	private TextView tv;
	private boolean ifNum= false; 
	private boolean isIDNumber = false;
	public OnInputClick(Activity context,int id){
		super(context);
		this.tv = (TextView)context.findViewById(id);
	}
	/**
	 * The Boolean arguments are unboxed, so passing null throws NullPointerException.
	 */
	public OnInputClick(Activity context,int id,Boolean ifNum){
		super(context);
		this.tv = (TextView)context.findViewById(id);
		this.ifNum = ifNum;
	}
	public OnInputClick(Activity context,int id,Boolean ifNum,Boolean isIDNumber){
		super(context);
		this.tv = (TextView)context.findViewById(id);
		this.ifNum = ifNum;
		this.isIDNumber = isIDNumber;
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
		DialogInput dlg;
		
		// ifNum takes precedence: when both flags are true, the numeric dialog opens and
		// isIDNumber is not passed.
		if(ifNum) 
			dlg = new DialogInput(context.getParent(), this,"请输入",str,ifNum);
		else if(isIDNumber)
			dlg = new DialogInput(context.getParent(), this,"请输入",str,false,isIDNumber);
		else
			dlg = new DialogInput(context.getParent(), this,"请输入",str);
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
		// Overwrites the view with the dialog's text.
		tv.setText(text);
	}

}
