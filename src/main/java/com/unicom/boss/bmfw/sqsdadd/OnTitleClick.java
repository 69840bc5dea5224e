/*
 * Opens an input dialog prefilled with the current title text and writes what the user enters back
 * into that same view, where OnSaveClick later reads the title.
 */
package com.unicom.boss.bmfw.sqsdadd;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.unicom.boss.dialog.DialogInput;
import com.unicom.boss.dialog.DialogInputListener;
import com.unicom.boss.igrid.R;

class OnTitleClick implements View.OnClickListener, DialogInputListener
{
	private SqsdAddActivity context;
	public OnTitleClick(SqsdAddActivity context)
	{
		super();
		this.context = context;
	}
	public void onClick(View v)
	{
		TextView tv = (TextView)context.findViewById(R.id.id_btn_title_text);
		String f=tv.getText().toString();
		DialogInput dlg = new DialogInput(context, this, "请输入",f);
		dlg.show();
	}
	public void onDialogCreate(Dialog dialog, Object param) {}
	public void onDialogOk(Dialog dialog, Object param) {}
	public void onDialogCancel(Dialog dialog, Object param) {}
	/**
	 * Only this callback changes anything; ok and cancel do nothing, so cancelling leaves the
	 * title as it was.
	 */
	public void onDialogInput(Dialog dialog, String input)
	{
		TextView tv = (TextView)context.findViewById(R.id.id_btn_title_text);
		tv.setText(input);
	}
}
