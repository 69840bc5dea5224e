/*
 * Generic text-entry click handler built on OnClickListenerEx. doClick opens an input dialog
 * prefilled from a TextView, and onDialogInput writes the result back to it. The ifNum flag picks
 * the DialogInput constructor that takes it as an extra argument.
 */
package com.unicom.boss.bmfw.sqsdadd;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.unicom.boss.common.OnClickListenerEx;
import com.unicom.boss.dialog.DialogInput;
import com.unicom.boss.dialog.DialogInputListener;

public class OnInputClick extends OnClickListenerEx implements DialogInputListener {

	private TextView tv = null;
	private boolean ifNum = false;
	/**
	 * The Boolean is unboxed here, so a null ifNum throws NullPointerException.
	 */
	public OnInputClick(Activity context,int id,Boolean ifNum)
	{
		super(context);
		tv = (TextView)context.findViewById(id);
		this.ifNum = ifNum;
	}
	/**
	 * ifNum stays false, so this form always opens the plain dialog.
	 */
	public OnInputClick(Activity context,TextView tv)
	{
		super(context);
		this.tv = tv;
	}
	
	

	protected void initialData() {
		
		
	}


	protected void doClick() {
		String str = "";
		// Without a view, the dialog starts empty.
		if(tv!=null)
			str = tv.getText().toString();
		
		DialogInput dlg;
		if(ifNum){
			dlg = new DialogInput(context,this,"请输入",str,ifNum);
		}else{
			dlg = new DialogInput(context,this,"请输入",str);
		}
		
		dlg.show();
		
	}

	
	public void onDialogCreate(Dialog dlg,Object param) {
		

	}
	public void onDialogOk(Dialog dlg, Object param) {
		

	}
	public void onDialogCancel(Dialog dlg, Object param) {
		

	}

	public void onDialogInput(Dialog dlg, String text) {
		tv.setText(text);
	}

}
