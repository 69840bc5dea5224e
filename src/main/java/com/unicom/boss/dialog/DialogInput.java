/*
 * Input dialog showing a title and an editable field prefilled with text, optionally restricted to
 * number or ID-card characters. Back press and outside touch do not close it; only its two buttons
 * do. Either button hides the soft keyboard, cancels the dialog and then notifies the listener. OK
 * reports onDialogOk followed by onDialogInput with the typed text, and Cancel reports
 * onDialogCancel.
 */
package com.unicom.boss.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.unicom.boss.igrid.R;
import com.unicom.boss.common.MyLog;

/**
 * 带输入的对话框
 *
 */

public class DialogInput extends Dialog implements View.OnClickListener {

	private DialogInputListener listener;
	private String title;
	private boolean ifNum = false;
	private boolean isSetIDNumber = false;
	private String text;
	/**
	 * Passed back unchanged to onDialogCreate, onDialogOk and onDialogCancel; null unless the
	 * five-argument constructor is used.
	 */
	private Object param;

	private TextView btnOk;
	private TextView btnCancel;

	/**
	 * @param context
	 *            android上下文
	 * @param listener
	 *            提交或取消监听
	 * @param title
	 *            标题
	 * @param text
	 *            初始文本
	 */
	public DialogInput(Context context, DialogInputListener listener, String title, String text) {
		super(context, R.style.dialog);

		this.listener = listener;
		this.text = text;
		this.title = title;
	}

	/**
	 * @param context
	 *            android上下文
	 * @param listener
	 *            提交或取消监听
	 * @param title
	 *            标题
	 * @param text
	 *            初始文本
	 * @param param
	 *            参数
	 */
	public DialogInput(Context context, DialogInputListener listener, String title, String text, Object param) {
		super(context, R.style.dialog);

		this.listener = listener;
		this.text = text;
		this.title = title;
		this.param = param;
	}

	/**
	 * @param context
	 *            android上下文
	 * @param listener
	 *            提交或取消监听
	 * @param title
	 *            标题
	 * @param text
	 *            初始文本
	 * @param ifNum
	 *            是否是数字输入
	 */
	public DialogInput(Context context, DialogInputListener listener, String title, String text, boolean ifNum) {
		super(context, R.style.dialog);

		this.listener = listener;
		this.text = text;
		this.title = title;
		this.ifNum = ifNum;
	}

	/**
	 * @param context
	 *            android上下文
	 * @param listener
	 *            提交或取消监听
	 * @param title
	 *            标题
	 * @param text
	 *            初始文本
	 * @param ifNum
	 *            是否是数字输入
	 * @param isSetIDNumber
	 *            是否设置身份证输入
	 */
	public DialogInput(Context context, DialogInputListener listener, String title, String text, boolean ifNum, boolean isSetIDNumber) {
		super(context, R.style.dialog);

		this.listener = listener;
		this.text = text;
		this.title = title;
		this.ifNum = ifNum;
		this.isSetIDNumber = isSetIDNumber;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_input);

		setCancelable(false);
		setCanceledOnTouchOutside(false);

		btnOk = (TextView) findViewById(R.id.id_dialog_ok);
		btnOk.setOnClickListener(this);
		btnCancel = (TextView) findViewById(R.id.id_dialog_cancel);
		btnCancel.setOnClickListener(this);

		TextView txtTitle = (TextView) findViewById(R.id.id_dialog_title);
		txtTitle.setText(title);

		final EditText edtText = (EditText) findViewById(R.id.id_dialog_text);
		edtText.setText(text);

		// Both flags may be set. The ID-card call runs second, so its key listener replaces the
		// numeric one.
		if (ifNum) {
			setNumberInput();
		}

		if (isSetIDNumber) {
			setIDNumberInput();
		}

		if (null != listener) {
			listener.onDialogCreate(this, param);
		}
	}

	public void onClick(View v) {
		hiddenInput();

		if (v == btnOk) {
			onBtnOk();
		} else if (v == btnCancel) {
			onBtnCancel();
		}
	}

	/**
	 * Listeners get onDialogOk before onDialogInput, so code that needs the typed text must wait
	 * for the second call.
	 */
	private void onBtnOk() {
		cancel();
		if (null != listener) {

			final EditText edtText = (EditText) findViewById(R.id.id_dialog_text);

			listener.onDialogOk(this, param);
			listener.onDialogInput(this, edtText.getText().toString());
		}
	}

	private void onBtnCancel() {
		cancel();

		if (null != listener) {
			listener.onDialogCancel(this, param);
		}
	}

	/**
	 * 设置数字输入限制
	 */
	public void setNumberInput() {
		// Needs the layout set in onCreate to find the field. It resets the text to the initial
		// value and accepts digits and a decimal point on a phone keypad, e.g. 12.5.
		final EditText edtText = (EditText) findViewById(R.id.id_dialog_text);
		edtText.setText(text);
		edtText.setInputType(InputType.TYPE_CLASS_PHONE);
		edtText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));

	}

	/**
	 * 设置身份证输入限制
	 */
	public void setIDNumberInput() {
		// Same steps as setNumberInput, but the accepted characters are digits plus x and X, for
		// an ID number ending in X.
		final EditText edtText = (EditText) findViewById(R.id.id_dialog_text);
		edtText.setText(text);
		edtText.setInputType(InputType.TYPE_CLASS_PHONE);
		edtText.setKeyListener(DigitsKeyListener.getInstance("0123456789xX"));

	}

	/*
	 * 收起键盘
	 */

	public void hiddenInput() {
		// Takes the input manager from btnOk's context, so it only works after onCreate. It hides
		// the keyboard from the focused view's window when the manager reports itself active.
		InputMethodManager imm = (InputMethodManager) btnOk.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		MyLog.i("键盘状态:" + imm.isActive());
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
