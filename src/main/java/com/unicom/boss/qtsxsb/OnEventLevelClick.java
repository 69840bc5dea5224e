/*
 * Loads the event levels from the local database into parallel name and code arrays, then lets the
 * user pick one through a selection dialog. The chosen index is a static field, so it is shared by
 * all instances. A newly built instance therefore shows the level last picked. getSelName and
 * getSelId read the two arrays at that index.
 */
package com.unicom.boss.qtsxsb;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.unicom.boss.common.DbHelper;
import com.unicom.boss.dialog.DialogSelect;
import com.unicom.boss.dialog.DialogSelectListener;
import com.unicom.boss.igrid.R;

	class OnEventLevelClick implements View.OnClickListener, DialogSelectListener {
		/**
		 * Starts at 0, the first database row, and is not reset by the constructor.
		 */
		public static int sel = 0;
		String[] sels;
		String[] sel_ids;

		private QtsxsbActivity context;

		public OnEventLevelClick(QtsxsbActivity context) {
			this.context = context;
			// The arrays must be filled before getSelName runs, or the view would show an empty
			// string.
			this.initialData();
			// 设置初始值
			TextView tv = (TextView) context.findViewById(R.id.id_btn_eventlevel_text);
			tv.setText(getSelName());

		}

		// 初始数据
		private void initialData() {
			Cursor csr = null;

			csr = DbHelper.getInstance(context).getEventLevels();
			if (csr != null) {
				int count = csr.getCount();
				// If the cursor is null or has no rows, both arrays stay null and both getters
				// return an empty string.
				if (count > 0) {
					this.sels = new String[count];
					this.sel_ids = new String[count];
					for (int i = 0; i < count; i++) {
						// Filling both arrays in the same pass keeps index i pointing at one row
						// in each, for example sels[1] and sel_ids[1].
						csr.moveToPosition(i);
						this.sels[i] = DbHelper.getValue(csr, "mc");
						this.sel_ids[i] = DbHelper.getValue(csr, "dm");
					}
				}
				csr.close();
			}
		}

		@Override
		public void onClick(View v) {
			// Passes the shared index so the dialog opens on the current choice.
			DialogSelect dlg = new DialogSelect(context, this, "选择操作", sel, sels);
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
			TextView tv = (TextView) context.findViewById(R.id.id_btn_eventlevel_text);
			tv.setText(text);
			sel = id;
		}

		public String getSelId() {
			String id = "";
			// With three rows and sel 2, this returns sel_ids[2]; with sel 3 it returns an empty
			// string.
			if (this.sels != null && this.sel_ids.length > sel) {
				id = sel_ids[sel];
			}
			return id;
		}

		public String getSelName() {
			String name = "";
			if (this.sels != null && this.sels.length > sel) {
				name = sels[sel];
			}
			return name;
		}
	}
