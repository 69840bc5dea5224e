/*
 * Shows one-button alerts; the button has a null listener, so pressing it only dismisses the
 * dialog.
 */
package com.unicom.boss.common;

import android.app.AlertDialog;
import android.content.Context;

import unigo.utility.ActivityEx;

/**
 * 界面提示
 */
public class ActivityHelper {

	/**
	 * 显示只有“确定”按钮的提示框，立即返回。ctx 为 null 时使用当前界面，没有当前界面时不显示。
	 */
	public static void showAlert(String title, String msg, Context ctx) {
		Context c = ctx != null ? ctx : ActivityEx.getActivity();
		if (c == null) {
			return;
		}
		new AlertDialog.Builder(c).setTitle(title).setMessage(msg).setPositiveButton("确定", null).show();
	}
}
