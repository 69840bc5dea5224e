/*
 * Decodes image files into bitmaps, either at full size or reduced by a power-of-two sample so the
 * longer side stays within 800 pixels.
 */
package com.unicom.boss.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片解码
 */
public class ImageHelper {
	/**
	 * getImageScale 解码后的最长边不超过此值（像素）
	 */
	private static final int MAX_SIZE = 800;

	/**
	 * 原尺寸解码；失败时返回 null
	 */
	public static Bitmap getImageBmp(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 缩小解码，最长边不超过 MAX_SIZE；失败时返回 null
	 */
	public static Bitmap getImageScale(String path) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		int sample = 1;
		// Example: 3000x2000 gives 3000/1 and 3000/2 both over 800, then 3000/4 = 750, so sample
		// is 4 and the result is about 750x500; 1600 wide stops at sample 2, since 800 is not over
		// 800.
		while (Math.max(opt.outWidth, opt.outHeight) / sample > MAX_SIZE) {
			sample *= 2;
		}
		// Fresh options so the second decode is a real one and not bounds-only.
		opt = new BitmapFactory.Options();
		opt.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opt);
	}
}
