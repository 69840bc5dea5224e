/*
 * Formats the current time in the device's default time zone. A new SimpleDateFormat is made on
 * every call because that class is not thread-safe.
 */
package unigo.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串帮助类。
 */
public class StringHelper {

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss。
	 */
	public static String getTimeYMDHMSbySeparator() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return format.format(new Date());
	}
}
