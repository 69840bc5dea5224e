/*
 * Dialog callbacks for creation, confirm and cancel, each given the dialog and the caller's param.
 */
package com.unicom.boss.dialog;

import android.app.Dialog;

public abstract interface DialogAlertListener {

	public void onDialogCreate(Dialog dialog, Object param);

	public void onDialogOk(Dialog dialog, Object param);

	public void onDialogCancel(Dialog dialog, Object param);
	
};
