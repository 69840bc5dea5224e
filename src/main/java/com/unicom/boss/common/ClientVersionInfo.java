package com.unicom.boss.common;

/**
 * 客户端版本信息
 */
public class ClientVersionInfo {
	/**
	 * 安装包版本，与 AndroidManifest 的 versionName 相同
	 */
	public static String APK_CUR_VERSION = "1.0";
}
