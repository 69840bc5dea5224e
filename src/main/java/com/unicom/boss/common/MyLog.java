/*
 * Static wrappers over android.util.Log that tag every message "igrid" and drop it when openLog is
 * false; openLog starts true and nothing here changes it.
 */
package com.unicom.boss.common;

import android.util.Log;

public final class MyLog {
	private static final String TAG = "igrid";
	private static boolean openLog = true;
	
	public static void d(String msg) {
		if (openLog) {
			Log.d(TAG, msg);
		}
	}
	public static void v(String msg) {
		if (openLog) {
			Log.v(TAG, msg);
		}
	}
	public static void e(String msg) {
		if (openLog) {
			Log.e(TAG, msg);
		}
	}
	public static void i(String msg) {
		if (openLog) {
			Log.i(TAG, msg);
		}
	}
	public static void w(String msg) {
		if (openLog) {
			Log.w(TAG, msg);
		}
	}
	
}
