/*
 * Extends the alert callbacks with onDialogInput, which receives the entered text.
 */
package com.unicom.boss.dialog;

import android.app.Dialog;

/**
 * 输入对话框相关监听器
 *
 */

public abstract interface DialogInputListener extends DialogAlertListener {

	public void onDialogInput(Dialog dialog, String text);
}
