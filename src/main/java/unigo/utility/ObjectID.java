/*
 * Returns a random UUID without hyphens, which is 32 hex characters and usable as a file name.
 */
package unigo.utility;

import java.util.UUID;

/**
 * 生成唯一标识（用作下载图片的文件名）。
 */
public class ObjectID {

	public static String get() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
