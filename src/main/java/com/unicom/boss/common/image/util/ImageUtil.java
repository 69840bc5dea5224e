/*
 * Static fields shared by every screen that reads them; their values last as long as the process.
 */
package com.unicom.boss.common.image.util;

import java.util.ArrayList;

/**
 * 拍照流程和图片浏览共用的数据
 */
public class ImageUtil {
	/**
	 * 当前拍照流程的本地照片路径
	 */
	public static ArrayList<String> photoList = new ArrayList<String>();

	/**
	 * 浏览的服务器附件ID，可能为 null
	 */
	public static ArrayList<String> fjList = null;

	public static PhotoBean photoBean = null;
}
