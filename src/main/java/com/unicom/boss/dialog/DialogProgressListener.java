/*
 * Callbacks for progress dialogs; DialogProgress itself only calls onDialogCancel.
 */
package com.unicom.boss.dialog;

import android.app.Dialog;

/**
 * 进度条对话框监听器
 *
 */

public abstract interface DialogProgressListener {

	public void onDialogCreate(Dialog dialog, Object param);

	public void onDialogCancel(Dialog dialog, Object param);
};
