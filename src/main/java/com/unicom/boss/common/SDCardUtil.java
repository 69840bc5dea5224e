/*
 * Builds folder paths under the external storage root for the app's apk, image and doc files, and
 * reports total and free storage space. Every method first checks that storage is mounted.
 */
package com.unicom.boss.common;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * @describe SD工具类
 */
public class SDCardUtil {
	
	/**
	 * The private constructor stops instantiation, since every member is static.
	 */
	private SDCardUtil() {
	}
    
    private static final String EDU_BASE_PATH = "igrid_bs" ; 
	private static final String EDU_APK_PATH = EDU_BASE_PATH + File.separator + "apk" + File.separator ; 
	private static final String EDU_IMAGE_PATH =  EDU_BASE_PATH + File.separator + "image" + File.separator ; 
	
	private static final String EDU_DOC_PATH =  EDU_BASE_PATH + File.separator + "doc" + File.separator ; 

	/**
	 * @describe 返回APK存放路径
	 * @return APK存放路径
	 */
	public static String getAPKDownloadPath() {
		// The root always ends with a separator, so a root of "/sdcard/" gives
		// "/sdcard/igrid_bs/apk/".
		return getSDCardPath() + EDU_APK_PATH;
	}
	/**
	 * @describe 返回图片存放路径
	 * @return 图片存放路径
	 */
	public static String getImagePath() {
		return getSDCardPath() + EDU_IMAGE_PATH;
	}
	public static String getDocPath() {
		return getSDCardPath() + EDU_DOC_PATH;
	}
	/**
	 * @describe 返回SD卡的内存信息
	 * @return SD卡的内存信息 [0] 总大小，[1] 剩余空间
	 */
	public static long[] getSDCardMemory() {
		// This stays null when storage is not mounted, so callers must check for null before
		// indexing.
		long[] sdCardInfo = null;
		if (isSDCardAvailable()) {
			sdCardInfo = new long[2];
			StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
			long bSize = sf.getBlockSize();
			long bCount = sf.getBlockCount();
			long availBlocks = sf.getAvailableBlocks();
			// Both sizes are in bytes: 4096-byte blocks times 1000 blocks gives 4096000.
			sdCardInfo[0] = bSize * bCount;//总大小
			sdCardInfo[1] = bSize * availBlocks;//可用大小
		}
		return sdCardInfo;
	}

	/**
	 * @describe 返回SD卡路径
	 * @return SD卡路径
	 */
	public static String getSDCardPath() {
		String sdCardPath = null;
		if (isSDCardAvailable()) {
			sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			// A separator is added only when missing, so the subfolder suffixes never produce a
			// double slash.
			sdCardPath += sdCardPath.endsWith(File.separator) ? "" : File.separator;
		}
		return sdCardPath;
	}

	/**
	 * @describe 判断SDCard是否可用
	 * @return true 可用，false不可用
	 */
	public static boolean isSDCardAvailable() {
		// Only the plain mounted state counts, so read-only media report false.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}
}
