/*
 * Each call looks up the shared common.imageloader.ImageLoader instance for the stored Activity
 * and forwards to it; this class holds no cache or state of its own.
 */
package com.unicom.boss.reply;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/**
 * Loads the pictures of the reply rows (bmfw/defineview/HfgcItemView) from the server through the
 * shared common.imageloader.ImageLoader; the context must be an Activity.
 */
public class ImageLoader {

	private Activity context;

	public ImageLoader(Context context) {
		// The cast throws ClassCastException at construction if a context that is not an Activity
		// is passed.
		this.context = (Activity) context;
	}

	/**
	 * url is Consts.baseUrl + "file?id=" + id; the picture is downloaded once and then shown from
	 * the local copy.
	 */
	public void DisplayImage(String url, ImageView imageView, boolean isLoad) {
		com.unicom.boss.common.imageloader.ImageLoader.getInstance(context).DisplayImageServer(url,
				imageView, null, isLoad);
	}

	public void clearCache() {
		com.unicom.boss.common.imageloader.ImageLoader.getInstance(context).clearCache();
	}
}
