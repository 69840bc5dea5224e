/*
 * Progress dialog with a horizontal or a circular layout, a status text and a Cancel button; back
 * press does not close it. Cancel closes the dialog and then calls onDialogCancel.
 */
package com.unicom.boss.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

/**
 * 进度条对话框
 *
 */

public class DialogProgress extends Dialog implements View.OnClickListener {

	private DialogProgressListener listener;
	private boolean ifHori;
	private ProgressBar progress;
	private TextView txtText;
	/**
	 * Progress and max are cached, so values set before onCreate are applied when the bar is
	 * created; the defaults show 0 of 1.
	 */
	private int nProgress = 0;
	private int nProgressMax = 1;

	private Object param;

	private TextView btnCancel;

	/**
	 * @param context
	 *            android上下文
	 * @param listener
	 *            取消监听器
	 * @param ifHor
	 *            是否水平显示
	 */
	public DialogProgress(Context context, DialogProgressListener listener,
			boolean ifHor) {
		super(context, R.style.dialog);

		this.listener = listener;
		this.ifHori = ifHor;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (ifHori) {
			setContentView(R.layout.dialog_progress);
		} else {
			setContentView(R.layout.dialog_progress_circle);
		}
		setCancelable(false);

		progress = (ProgressBar) findViewById(R.id.id_dialog_progress);
		progress.setMax(nProgressMax);
		progress.setProgress(nProgress);

		btnCancel = (TextView) findViewById(R.id.id_dialog_cancel);
		btnCancel.setOnClickListener(this);

		txtText = (TextView)findViewById(R.id.id_dialog_text);
		txtText.setText("请等待...");
	}
	
	/**
	 * Has no effect before onCreate; afterwards it replaces the default waiting message.
	 */
	public void setText(String text){
		if (null != txtText) {
			txtText.setText(text);
		}
	}

	public void setProgressMax(int max) {
		nProgressMax = max;
		if (null != progress) {
			progress.setMax(nProgressMax);
		}
	}

	/**
	 * The bar scales the value against max, e.g. setProgressMax(200) then setProgress(50) fills a
	 * quarter.
	 */
	public void setProgress(int valuel) {
		nProgress = valuel;
		if (null != progress) {
			progress.setProgress(nProgress);
		}
	}

	public void onClick(View v) {
		if (v == btnCancel) {
			onBtnCancel();
		}
	}

	private void onBtnCancel() {
		cancel();

		if (null != listener) {
			listener.onDialogCancel(this, param);
		}
	}
}
