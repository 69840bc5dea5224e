/*
 * Ties a text view to a text-input dialog. A click, routed through OnClickListenerEx to doClick,
 * opens the dialog with the view's current text, and the input callback writes the result back.
 * The first constructor finds the view by id and may request the numeric dialog. The second takes
 * a view directly and leaves ifNum false.
 */
package com.unicom.boss.qtsxsb;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.unicom.boss.common.OnClickListenerEx;
import com.unicom.boss.dialog.DialogInput;
import com.unicom.boss.dialog.DialogInputListener;

public class OnInputClick extends OnClickListenerEx implements DialogInputListener {

	private TextView tv;
	private boolean ifNum = false;

	public OnInputClick(Activity context, int id, Boolean ifNum) {
		super(context);
		this.tv = (TextView) context.findViewById(id);
		this.ifNum = ifNum;
	}

	public OnInputClick(Activity context, TextView tv) {
		super(context);
		this.tv = tv;
	}

	// 初始数据
	@Override
	protected void initialData() {
	}

	@Override
	protected void doClick() {
		String str = "";
		// When the id lookup found no view, the dialog opens empty.
		if (this.tv != null) {
			str = this.tv.getText().toString();
		}
		DialogInput dlg;
		// Only a true ifNum selects the five-argument DialogInput constructor.
		if (ifNum) {
			dlg = new DialogInput(context, this, "请输入", str, ifNum);
		} else {
			dlg = new DialogInput(context, this, "请输入", str);
		}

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
	public void onDialogInput(Dialog dlg, String text) {
		this.tv.setText(text);
	}
}
