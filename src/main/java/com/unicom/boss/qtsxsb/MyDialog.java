/*
 * Lets the user pick a label for a form item from a list dialog. The chosen type is recorded in a
 * ContentValues and the label is shown on a button; some types open a second dialog that asks for
 * a custom name.
 */
package com.unicom.boss.qtsxsb;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.unicom.boss.bmfw.sqsdadd.MyLinearLayout;

public class MyDialog {

    /**
     * show the label selection dialog
     * 
     * @param item
     * @param btnType
     * @param types
     * @param itemType
     * @param lable
     * @param values
     */
    public static void show(final MyLinearLayout item, final Button btnType,
            final String[] types, final String itemType, final String lable, final ContentValues values) {

        AlertDialog.Builder builder = new AlertDialog.Builder(item.getContext());
        builder.setTitle("Select Lable");
        builder.setItems(types, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                // The item maps the list position to a type. That type is stored under itemType
                // before any name is chosen, so values holds it even if the custom-name dialog is
                // closed without OK.
                int type = item.getItemType(position);
                MyLog.d("type:" + type);
                values.put(itemType, type);
                dialog.dismiss();

                switch (type) {
                    // custom label
                    case 0:
                    // Types 0, 19 and -1 open a second dialog with a text field, whose confirmed
                    // text goes on the button.
                    case 19:
                    case -1:
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(item.getContext());
                        builder2.setTitle("Custom Lable Name");
                        final EditText editText = new EditText(item.getContext());
                        editText.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        builder2.setView(editText);
                        builder2.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int which) {
                                String name = editText.getText().toString();
                                // Only OK stores the typed text under lable and shows it, with the
                                // text kept as typed, even when empty.
                                values.put(lable, name);
                                btnType.setText(name);
                            }
                        });
                        builder2.create().show();
                        break;

                    default:
                        // Other types show the list entry itself and store nothing under lable.
                        btnType.setText(types[position]);
                }
            }
        });
        builder.create().show();
    }
}
