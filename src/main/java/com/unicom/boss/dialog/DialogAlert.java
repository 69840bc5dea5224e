/*
 * Alert dialog with a title, a message and a single OK button, styled with R.style.dialog. The
 * texts given to the constructor are applied in onCreate, and the optional listener is told when
 * the dialog is created and when OK is pressed.
 */
package com.unicom.boss.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

/**
 * 提示对话框，只有确定按钮
 *
 */

public class DialogAlert extends Dialog implements View.OnClickListener {

	private DialogAlertListener listener;
	private String title;
	private String text;

	/**
	 * @param context
	 *            android上下文
	 * @param listener
	 *            确定监听，可以为 null
	 * @param title
	 *            标题
	 * @param text
	 *            提示内容
	 */
	public DialogAlert(Context context, DialogAlertListener listener, String title, String text) {
		super(context, R.style.dialog);

		this.listener = listener;
		this.title = title;
		this.text = text;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_alert);

		TextView txtTitle = (TextView) findViewById(R.id.id_dialog_title);
		txtTitle.setText(title);

		TextView txtText = (TextView) findViewById(R.id.id_dialog_text);
		txtText.setText(text);

		TextView btnOk = (TextView) findViewById(R.id.id_dialog_ok);
		btnOk.setOnClickListener(this);

		if (null != listener) {
			listener.onDialogCreate(this, null);
		}
	}

	public void onClick(View v) {
		// Cancels before notifying, so onDialogOk runs with the dialog already dismissed; the
		// param argument is always null.
		cancel();
		if (null != listener) {
			listener.onDialogOk(this, null);
		}
	}

}
