/*
 * Static wrappers over android.util.Log that write every message under the tag "igrid", each only
 * while openLog is true.
 */
package com.unicom.boss.bmfw.sqsdadd;

import android.util.Log;

/**
 * 日志管理类.
 */
public final class MyLog {

	private final static String TAG = "igrid";

	//是否打印输出
	private static boolean openLog = true;

	/**
	 * The one openLog flag gates all five levels at once.
	 */
	public static void d(String log) {
		if (openLog) {
			Log.d(TAG, log);
		}
	}

	public static void v(String log) {
		if (openLog) {
			Log.v(TAG, log);
		}
	}

	public static void e(String log) {
		if (openLog) {
			Log.e(TAG, log);
		}
	}

	public static void i(String log) {

		if (openLog) {
			Log.i(TAG, log);
		}

	}

	public static void w(String log) {
		if (openLog) {
			Log.w(TAG, log);
		}
	}
}
