/*
 * Returns the external storage root with a trailing "/", so callers can append a file name
 * directly.
 */
package unigo.utility;

import android.os.Environment;

/**
 * 文件帮助类。
 */
public class FileHelper {

	/**
	 * 外部存储根目录，以 "/" 结尾。
	 */
	public static String getExternalStorageDirectory() {
		String path = Environment.getExternalStorageDirectory().getPath();
		if (!path.endsWith("/")) {
			path += "/";
		}
		return path;
	}
}
