/*
 * Process-wide static settings. The server address and auth name stay empty until set, and Upload
 * appends "upload?" directly to the address, so it should end with "/". startActivity prefers the
 * current activity and falls back to the application context.
 */
package unigo.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 应用级设置：字符编码，以及 Upload 使用的服务地址和认证名。
 */
public class App {
	private static String urlBase = "";
	private static String authName = "";

	public static String getTextCode() {
		return "utf-8";
	}

	public static void setUrlBase(String url) {
		urlBase = url;
	}

	public static String getUrlBase() {
		return urlBase;
	}

	public static void setAuthName(String name) {
		authName = name;
	}

	public static String getAuthName() {
		return authName;
	}

	/**
	 * 从当前界面启动；没有当前界面时用应用上下文在新任务中启动。
	 */
	public static void startActivity(Intent intent) {
		Activity activity = ActivityEx.getActivity();
		if (activity != null) {
			activity.startActivity(intent);
			return;
		}
		Context context = ActivityEx.appContext;
		if (context != null) {
			// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; if
			// neither context exists, the intent is dropped.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
