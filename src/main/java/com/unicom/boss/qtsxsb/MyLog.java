/*
 * Thin wrappers over android.util.Log that write each message at the chosen level under one fixed
 * tag, all guarded by a single switch.
 */
package com.unicom.boss.qtsxsb;

import android.util.Log;

public final class MyLog {

    private static final String TAG = "igrid";
    /**
     * Nothing in this class changes openLog, so every call logs.
     */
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
