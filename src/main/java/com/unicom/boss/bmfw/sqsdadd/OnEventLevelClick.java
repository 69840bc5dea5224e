/*
 * Backs the event-level picker. The constructor loads level names (mc) and codes (dm) from the
 * local database into parallel arrays and shows the selected name. A click opens a selection
 * dialog, and the chosen index is kept in sel. getSelId and getSelName map that index back to a
 * code or a name.
 */
package com.unicom.boss.bmfw.sqsdadd;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.unicom.boss.common.DbHelper;
import com.unicom.boss.dialog.DialogSelect;
import com.unicom.boss.dialog.DialogSelectListener;
import com.unicom.boss.igrid.R;

class OnEventLevelClick implements View.OnClickListener,DialogSelectListener {

	private SqsdAddActivity context = null;
	public OnEventLevelClick(SqsdAddActivity context)
	{
		this.context = context;
		initialData();
		TextView tv = (TextView)context.findViewById(R.id.id_btn_eventlevel_text);
		tv.setText(getSelName());
	}
	
	private void initialData()
	{
		DbHelper db = DbHelper.getInstance(context);
		Cursor csr = db.getEventLevels();
		if(csr!=null)
		{
			int n = csr.getCount();
			if(n>0)
			{
				sels = new String[n];
				sel_ids = new String[n];
				for(int i=0;i<n;i++)
				{
					// Rows are copied by position, so sels[i] and sel_ids[i] describe the same
					// row.
					csr.moveToPosition(i);
					sels[i] = DbHelper.getValue(csr, "mc");
					sel_ids[i] = DbHelper.getValue(csr, "dm");
				}
			}
			// When the cursor has no rows, both arrays stay null and both getters return empty
			// strings.
			csr.close();
		}
	}

	public void onClick(View v) {

		DialogSelect dlg = new DialogSelect(context,this,"选择操作",sel,sels);
		dlg.show();
		
	}
	public void onDialogCreate(Dialog dlg,Object param) {

	}
	public void onDialogOk(Dialog dlg, Object param) {

	}
	public void onDialogCancel(Dialog dlg, Object param) {

	}

	public void onDialogSelect(Dialog dlg, String text,int id) {
		TextView tv = (TextView)context.findViewById(R.id.id_btn_eventlevel_text);
		tv.setText(text);
		sel = id;
	}

	/**
	 * Static, so the chosen index is shared by every instance and carries over to the next one,
	 * whose constructor shows that same name.
	 */
	public static int sel = 0;
	String[] sels;
	String[] sel_ids;

	public String getSelId()
	{
		String id = "";

		// An index beyond the loaded rows yields an empty string, e.g. sel 5 with 3 levels.
		if(sels !=null && sel_ids.length>sel)
			id = sel_ids[sel];
	
		return id;
	}

	public String getSelName()
	{
		String name = "";

		if(sels !=null && sels.length>sel)
			name = sels[sel];
	
		return name;
	}

}
