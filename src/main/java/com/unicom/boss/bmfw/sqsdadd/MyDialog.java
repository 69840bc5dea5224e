/*
 * Shows a pick-list of label names for a MyLinearLayout item and records the choice into a
 * ContentValues map. The item turns the picked index into a type code. That code decides whether
 * the button takes the chosen label text or a second dialog with a text field opens.
 */
package com.unicom.boss.bmfw.sqsdadd;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

public class MyDialog {
	static public void show(final MyLinearLayout item, final Button btnType, final String[] types, final String itemType,
			String lable, final ContentValues values) {

		AlertDialog.Builder builder = new AlertDialog.Builder(item.getContext());
		builder.setTitle("Select Lable");

		builder.setItems(types, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The type code is stored under itemType before branching, so values changes even
				// when the custom-name dialog follows.
				int type = item.getItemType(which);
				MyLog.d("type:" + type);
				values.put(itemType, type);
				dialog.dismiss();
				if (type == 0 || type == 19
						|| type == -1) {
					AlertDialog.Builder custom = new AlertDialog.Builder(item.getContext());
					custom.setTitle("Custom Lable Name");

					EditText name = new EditText(item.getContext());
					name.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					custom.setView(name);
					custom.create().show();
				} else {
					btnType.setText(types[which]);
				}
			}
		});

		builder.create().show();

	}
	
}
