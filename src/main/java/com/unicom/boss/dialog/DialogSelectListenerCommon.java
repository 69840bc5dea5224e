/*
 * Selection callback variant that reports text plus a string value, not an index.
 */
package com.unicom.boss.dialog;

import android.app.Dialog;

/**
 * 选取对话框相关监听器
 *
 */

public abstract interface DialogSelectListenerCommon extends DialogAlertListener {

	public void onDialogSelect(Dialog dialog, String text, String value);
}
