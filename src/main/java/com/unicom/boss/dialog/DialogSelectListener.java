/*
 * Adds onDialogSelect, which receives the chosen row's text and index.
 */
package com.unicom.boss.dialog;

import android.app.Dialog;

/**
 * 选取对话框相关监听器
 *
 */

public abstract interface DialogSelectListener extends DialogAlertListener {

	public void onDialogSelect(Dialog dialog, String text, int sel);
}
