/*
 * Sex picker built from the R.array.sex_lb labels and the R.array.sex_lb_value ids. The view's tag
 * holds the chosen id and its text holds the label. Unlike OnClickListenerEx subclasses, it opens
 * the dialog on every click, with no progress-bar check. It reads the arrays once, in the
 * constructor.
 */
package com.unicom.boss.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.unicom.boss.dialog.DialogSelect;
import com.unicom.boss.dialog.DialogSelectListener;
import com.unicom.boss.igrid.R;

public class OnSexClick implements View.OnClickListener,DialogSelectListener{
	String[] sels,sel_ids;
	private Activity context;
	int sel = -1;
	private String title = "选择性别";
	TextView tv;
	
	/**
	 * Normalizes the view right away: if its text equals the second label, sel becomes 1, the tag
	 * becomes the second value and the text stays the same. Text matching no label leaves sel at
	 * -1 and sets both the tag and the text to "".
	 */
	public OnSexClick(Activity context,int textid){
		this.context = context;
		tv = (TextView)context.findViewById(textid);
		initialData();
		tv.setTag(this.getSelId());
		tv.setText(this.getSelName());
	}
	@Override
	public void onClick(View arg0) {
		DialogSelect dlg = new DialogSelect(context, this, title,
				sel, sels);
		dlg.show();
		
	}
	/**
	 * Copies both arrays while finding the label equal to the current text. csr1 must have at
	 * least as many entries as csr.
	 */
	private void initialData(){
		
		String[] csr = context.getResources().getStringArray(R.array.sex_lb);
		String[] csr1 = context.getResources().getStringArray(R.array.sex_lb_value);
		if(csr!=null){
			int count = csr.length;
			if(count>0){
				sels = new String[count];
				sel_ids = new String[count];
				String current = tv.getText().toString();
				for(int i=0;i<count;i++){
					sels[i] = csr[i];
					sel_ids[i] = csr1[i];
					
					// If labels repeat, the last matching index wins.
					if(sels[i].equals(current)){
						sel = i;
					}
				}
			}
			tv.setTag(this.getSelId());
		}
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
		// Same bookkeeping as the constructor: the index picks both the stored id and the label.
		this.sel = id;
		tv.setTag(this.getSelId());
		tv.setText(text);

	}
	public String getSelId(){
		String id = "";
		if(sel_ids!=null&&sel_ids.length>sel&&sel>-1){
			id = sel_ids[sel];
		}
		return id;
	}
	/**
	 * Returns "" while there is no valid selection.
	 */
	public String getSelName(){
		String name = "";
		if(sels!=null&&sels.length>sel&&sel>-1){
			name = sels[sel];
		}
		return name;
	}
}
