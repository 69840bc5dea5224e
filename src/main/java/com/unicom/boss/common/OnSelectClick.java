/*
 * Single-choice picker backed by two parallel string-array resources: labels in textstr and ids in
 * idstr. The chosen id is kept in the TextView's tag and the label in its text. Before each
 * dialog, initialData maps the tag back to an index, so the dialog opens on the current choice.
 * getSelId exposes the chosen id.
 */
package com.unicom.boss.common;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.unicom.boss.dialog.DialogSelect;
import com.unicom.boss.dialog.DialogSelectListener;

public class OnSelectClick extends OnClickListenerEx implements DialogSelectListener {
	TextView tv;
	private String[] sels,sel_ids;
	private int editTextId,sel = -1;
	private String title = "";

	public OnSelectClick(Activity context,int editTextId,String title,int textstr,int idstr) {
		super(context);
		this.editTextId = editTextId;
		this.title = title;
		inital(textstr,idstr);
	}
	
	/**
	 * Resets the tag to "", so a new view starts with no selected id.
	 */
	private void inital(int textstr,int idstr){
		this.tv = (TextView) context.findViewById(this.editTextId);
		tv.setTag("");
		if (context != null) {
			sels = context.getResources().getStringArray(textstr);
			sel_ids = context.getResources().getStringArray(idstr);
		}
	}

	protected void initialData() {
		if(sel_ids == null || sel_ids.length<1){
			return;
		}
		// Scans every label index and compares against sel_ids, so both arrays must be the same
		// length. If ids repeat, the last match wins.
		String id = (String)tv.getTag();
		if(id!=null&&id.length()>0){
			for(int i=0;i<sels.length;i++){
				if(id.equals(this.sel_ids[i])){
					sel = i;
				}
			}
		}else{
			tv.setTag("");
		}
	}

	@Override
	protected void doClick() {
		// A sel of -1 opens the dialog with no item preselected.
		DialogSelect dlg = new DialogSelect(context, this, title, sel, sels);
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
		// id is the index in sels; the matching sel_ids entry goes into the tag. For example,
		// index 1 stores sel_ids[1].
		this.sel = id;
		tv.setTag(this.getSelId());
		tv.setText(text);
	}
	
	/**
	 * Returns "" while sel is -1 or outside the id array.
	 */
	public String getSelId(){
		String id = "";
		if(sel_ids!=null&&sel_ids.length>sel&&sel>-1){
			id = sel_ids[sel];
		}
		return id;
	}
}
