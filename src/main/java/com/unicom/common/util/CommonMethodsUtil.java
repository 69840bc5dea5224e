/*
 * A single static timestamp is shared by every caller. A tap on one button can therefore mark a
 * tap on another button within 500 ms as a double click.
 */
package com.unicom.common.util;

import android.os.SystemClock;

/**
 * 常用方法
 */
public class CommonMethodsUtil {
	// -1 until the first call
	private static long lastClickTime = -1;

	/**
	 * 距上次调用不到 500 毫秒时返回 true（连击），调用者此时不做处理。时钟回退（如测试间重置）不算连击。
	 */
	public static synchronized boolean isFastDoubleClick() {
		// elapsedRealtime counts from boot and ignores wall-clock changes; for example, calls at
		// 1000 and 1300 ms make the second one return true.
		long now = SystemClock.elapsedRealtime();
		boolean fast = lastClickTime >= 0 && now - lastClickTime > 0 && now - lastClickTime < 500;
		// Updated even for a fast call, so steady taps 400 ms apart are all reported as fast after
		// the first.
		lastClickTime = now;
		return fast;
	}
}
