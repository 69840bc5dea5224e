/*
 * Thin wrappers that create and show a toast with a long or a short duration, using the given
 * context.
 */
package com.unicom.common.toast.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastTools {

	public static void showToastLong(String text, Context context) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void showToastShort(String text, Context context) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
