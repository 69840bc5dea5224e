/*
 * Click listener that shows a single-choice dialog built from a list of ContentValues, where "mc"
 * is the displayed name and "dm" is the code. At construction it recovers the current selection by
 * matching the TextView's tag against "dm". Each pick writes the name as text and the code as tag,
 * so the tag always mirrors the list entry.
 */
package com.unicom.boss.bmfw.sqsd.domain;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.unicom.boss.dialog.DialogSelectListener;

import java.util.ArrayList;

public class OnSqsdSelectOnclick implements View.OnClickListener,DialogSelectListener
{
	TextView tv;
	int sel = -1;
    private Context context;
    ArrayList<ContentValues> datalist;
	
	public OnSqsdSelectOnclick(Context context,View editText,ArrayList<ContentValues> datalist)
	{
	    this.context=context;
	  	this.datalist = datalist;
		tv=(TextView)editText;
		initialData();
        
	}
	protected void initialData() {
		
		if(datalist != null)
		{
			if(tv.getTag() != null)
			{
				for(int k = 0; k < datalist.size(); k++)
				{
					// The loop has no break, so with duplicate codes the last match wins. A row
					// without "dm" makes getAsString return null, and equals then throws
					// NullPointerException.
					if(datalist.get(k).getAsString("dm").equals(tv.getTag().toString()))
					{
						sel = k;
					}
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		
		
		String[] sels = null;
		if(datalist != null)
		{
			// When datalist is null, sels stays null and is passed to the dialog as is.
			sels = new String[datalist.size()];
			for(int i = 0; i < sels.length; i++)
			{
				sels[i] = datalist.get(i).getAsString("mc");
			}
		}
		com.unicom.boss.dialog.DialogSelect dlg = new com.unicom.boss.dialog.DialogSelect(context, this,"请选择", sel, sels);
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
	public void onDialogSelect(Dialog dlg, String text, int id) {
		
		tv.setText(text);
		this.sel = id;
		// The tag is set through getSelId, so an out-of-range index stores "" rather than null.
		tv.setTag(getSelId());
		
		
	}
	public String getSelId()
	{
		String id = "";
		if(datalist != null)
		{
			// sel must lie in 0..size-1. The initial -1 gives "".
			if(datalist.size() > sel && sel > -1)
			{
				id = datalist.get(sel).getAsString("dm");
			}
			
		}
		return id;
	}
	public String getSelName()
	{
		String name = "";
		if(datalist != null)
		{
			if(datalist.size() > sel && sel > -1)
			{
				name = datalist.get(sel).getAsString("mc");
			}
			
		}
		return name;
	}
}
