/*
 * Read-only dialog showing a title and a text with one OK button. Tapping OK or touching outside
 * the dialog cancels it. It holds no listener, so callers that need to know when it closes must
 * attach their own.
 */
package com.unicom.boss.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

/**
 * 信息展示对话框
 *
 */

public class ShowInfoDialog extends Dialog implements View.OnClickListener {

	private String title;
	private String text;

	private TextView id_dialog_ok = null;
	
	/**
	 * @param context
	 *            android上下文
	 * @param title
	 *            窗口标题
	 * @param text
	 *            内容
	 */
	public ShowInfoDialog(Context context, String title, String text) {
		super(context, R.style.dialog);

		this.text = text;
		this.title = title;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.showinfo_dialog);

		setCanceledOnTouchOutside(true);

		TextView txtTitle = (TextView) findViewById(R.id.id_dialog_title);
		txtTitle.setText(title);

		TextView edtText = (TextView)findViewById(R.id.id_dialog_text);
		edtText.setText(text);
		
		id_dialog_ok = (TextView) findViewById(R.id.id_dialog_ok);
		id_dialog_ok.setOnClickListener(this);
	}

	/**
	 * Every click it receives comes from the OK button, the only view it is registered on.
	 */
	public void onClick(View v) { 
		cancel(); 
	}

	 
}
