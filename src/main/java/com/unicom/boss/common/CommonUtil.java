/*
 * Static helpers for connectivity, the private SharedPreferences files, and saving a request for
 * later resend into DbHelper's request_failed table.
 */
package com.unicom.boss.common;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unigo.utility.StringHelper;

/**
 * 常用方法：网络状态、设置读写、无网络时的请求保存
 */
public class CommonUtil {

	/**
	 * 是否有已连接的网络
	 */
	public static boolean isOpenNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void setXmlString(Context context, String prefs, String key, String value) {
		// commit writes synchronously, so a following getString on the same file sees the value.
		context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String prefs, String key, String def) {
		return context.getSharedPreferences(prefs, Context.MODE_PRIVATE).getString(key, def);
	}

	/**
	 * null 转为 ""
	 */
	public static String getStringIfNull(String s) {
		return s == null ? "" : s;
	}

	public static String IfNull2String(String s) {
		return getStringIfNull(s);
	}

	/**
	 * 所属区县ID，登录时保存在设置中
	 */
	public static String getZZID(Context context) {
		// Returns "" when the key was never saved.
		return getString(context, "settings", "user.default.ssqxid", "");
	}

	/**
	 * 功能模块名，保存在待重发请求的 module 列中
	 */
	public static String getFunctionModule(String name) {
		return name;
	}

	/**
	 * 无网络时保存请求，待之后重新提交（DbHelper.getFailedRequests / deleteFailedRequest）。
	 * methodUrl 相对 Consts.appUrl，requestXml 为完整请求体，filePaths 为待上传照片路径列表的文本形式。
	 */
	public static boolean insert_request_failed_record(Context context, String methodUrl, String requestXml,
			String filePaths, String module) {
		ContentValues cvs = new ContentValues();
		cvs.put("url", methodUrl);
		cvs.put("xml", requestXml);
		cvs.put("files", filePaths);
		cvs.put("module", module);
		// time records when the request was saved, in the format StringHelper produces.
		cvs.put("time", StringHelper.getTimeYMDHMSbySeparator());
		// SQLiteDatabase.insert returns -1 on failure, so false means the request was not stored.
		return DbHelper.getInstance(context).insertCvs(DbHelper.TABLE_REQUEST_FAILED, cvs) != -1;
	}
}
