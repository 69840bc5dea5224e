/*
 * Single-choice picker like OnSqsdSelectOnclick, but its options come from paired string-array
 * resources. Type 0 uses the nrfl arrays and any other type uses the nrxz arrays. Names and ids
 * are matched by index, so each pair of arrays must have the same order and length. The TextView's
 * text holds the chosen name and its tag holds the matching id.
 */
package com.unicom.boss.bmfw.sqsd.domain;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.unicom.boss.dialog.DialogSelectListener;
import com.unicom.boss.igrid.R;

public class OnSqsdSelectOnclick_ implements View.OnClickListener,DialogSelectListener
{
	TextView tv;
	int sel = -1;
	String[] sels;
	String[] sel_ids;
	
	private int type;
    private Context context;
	
	public OnSqsdSelectOnclick_(Context context,View editText,int type)
	{
	    this.context=context;
	  	this.type = type;
		tv=(TextView)editText;
		initialData();
        
	}
	protected void initialData() {
		if(type ==0)
		{
			// getStringArray throws Resources.NotFoundException for a missing resource rather than
			// returning null.
			sels = context.getResources().getStringArray(R.array.sqsdadd_nrfl);
			sel_ids = context.getResources().getStringArray(R.array.sqsdadd_nrfl_value);
		
		}else{
			sels = context.getResources().getStringArray(R.array.sqsdadd_nrxz);
			sel_ids = context.getResources().getStringArray(R.array.sqsdadd_nrxz_value);
			
		}
		if(sels != null && sel_ids != null)
		{
			if(tv.getTag() != null)
			{
				// There is no break here, so the last matching id wins. getNamebyId stops at the
				// first match instead.
				for(int k = 0; k < sel_ids.length; k++)
				{
					if(sel_ids[k].equals(tv.getTag().toString()))
					{
						sel = k;
					}
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		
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
		tv.setTag(getSelId());
		
		
	}
	public String getSelId()
	{
		String id = "";
		if(sel_ids != null)
		{
			// sel is the dialog's index into sels. If sel_ids is shorter, an index past its end
			// yields "".
			if(sel_ids.length > sel && sel > -1)
			{
				id = sel_ids[sel];
			}
			
		}
		return id;
	}
	public String getSelName()
	{
		String name = "";
		if(sels != null)
		{
			if(sels.length > sel && sel > -1)
			{
				name = sels[sel];
			}
			
		}
		return name;
	}
	/**
	 * @description 根据tv 的id 获取tv对应的名字
	 * @return 存放名字的string  
	 */
	public String getNamebyId()
	{
		// This also moves sel as a side effect, so the next click opens the dialog on the found
		// entry. If no id matches, sel keeps its old value and the previous name is returned.
		if(tv.getTag() != null ){
			for(int k = 0; k < sel_ids.length; k++)
			{
				if(sel_ids[k].equals(tv.getTag().toString()))
				{
					sel = k;
					break;
				}
			}
			return getSelName();
		}else{
			return "";
		}
	}
}
