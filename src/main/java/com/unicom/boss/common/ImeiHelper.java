/*
 * Reads the app's version name and the device IMEI, turning every failure or null into an empty
 * string.
 */
package com.unicom.boss.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * 客户端版本和设备标识
 */
public class ImeiHelper {

	/**
	 * 应用的 versionName，取不到时为 ""
	 */
	public static String getVersion(Context context) {
		try {
			String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return v == null ? "" : v;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 设备 IMEI；没有权限或系统不提供时为 ""
	 */
	public static String getImei(Context context) {
		// getDeviceId needs READ_PHONE_STATE, so the permission is checked first rather than left
		// to the catch below.
		if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A missing telephony service also yields an empty string.
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}
}
