/*
 * Loads the event types from the local database into matching name and code arrays and offers them
 * in a selection dialog. The picked position is held in a static field, so every instance shares
 * it and a new instance displays the last type chosen. getSelName and getSelId return the entries
 * at that position, or an empty string when no types were loaded.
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

	class OnEventTypeClick implements View.OnClickListener, DialogSelectListener {
		/**
		 * Shared by all instances and initially 0, the first type returned by the query.
		 */
		public static int sel = 0;
		String[] sels;
		String[] sel_ids;

		private QtsxsbActivity context;

		public OnEventTypeClick(QtsxsbActivity context) {
			this.context = context;
			this.initialData();
			// 设置初始值
			TextView tv = (TextView) context.findViewById(R.id.id_btn_eventtype_text);
			tv.setText(getSelName());
		}

		// 初始数据
		private void initialData() {
			Cursor csr = null;

			csr = DbHelper.getInstance(context).getEventTypes();
			if (csr != null) {
				int count = csr.getCount();
				// An empty result leaves both arrays null, so the dialog receives null and both
				// getters return an empty string.
				if (count > 0) {
					this.sels = new String[count];
					this.sel_ids = new String[count];
					for (int i = 0; i < count; i++) {
						// Moving to row i before reading keeps the name and code of one row at the
						// same index.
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
			TextView tv = (TextView) context.findViewById(R.id.id_btn_eventtype_text);
			tv.setText(text);
			// Store the index after updating the text so later getSelId calls return this row's
			// code.
			sel = id;
		}

		public String getSelId() {
			String id = "";
			if (this.sels != null && this.sel_ids.length > sel) {
				id = sel_ids[sel];
			}
			return id;
		}

		public String getSelName() {
			String name = "";
			if (this.sels != null && this.sels.length > sel) {
				// An index beyond the array, for example 4 with two rows, yields an empty string
				// instead of an exception.
				name = sels[sel];
			}
			return name;
		}
	}
