/*
 * Fetches an image by url into a uniquely named file under the server-image folder. The fetch runs
 * on a single-thread Worker, then the file is decoded scaled down and deleted. On the UI thread
 * the bitmap is stored in a soft-reference map keyed by url and passed to the listener. A later
 * call for the same url that still finds the bitmap in the map skips the download. A failed
 * download or an undecodable file ends silently, and the listener is never called for it.
 */
package com.unicom.boss.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.unicom.boss.common.imageloader.HttpDownFile;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import unigo.utility.FileHelper;
import unigo.utility.ObjectID;
import unigo.utility.Worker;

/**
 * Downloads list images in the background and hands each bitmap to OnImageDownload.onDownloadSucc
 * on the UI thread. An image already downloaded by this object is set on the view at once, so a
 * list redrawing its rows does not fetch it again.
 */
public class ImageDownloader {
	/**
	 * Written only inside the UI-thread runnable below; once the soft reference is cleared under
	 * memory pressure, the url counts as a miss and is downloaded again.
	 */
	private Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	public ImageDownloader() {
	}

	/**
	 * @param url 图片地址（绝对地址），同时是 view 的 tag
	 * @param unused 未使用，调用者都传 null
	 */
	public void imageDownload(final String url, final ImageView view, Object unused, final Activity act,
			final OnImageDownload listener) {
		SoftReference<Bitmap> ref = cache.get(url);
		if (ref != null && ref.get() != null) {
			view.setImageBitmap(ref.get());
			return;
		}
		// ObjectID gives every request its own file name, so two downloads of the same url never
		// write to one file.
		String filePath = FileHelper.getExternalStorageDirectory() + Consts.path + Consts.pathServerImage
				+ ObjectID.get() + ".jpg";
		HttpDownFile http = new HttpDownFile(url, filePath, new OnHttpFinishListener() {
			public void onFinish(HttpCancel http) {
				HttpDownFile httpSub = (HttpDownFile) http;
				if (!httpSub.isSucceed()) {
					return;
				}
				final Bitmap bmp = ImageHelper.getImageScale(httpSub.getFilePath());
				// The file is removed as soon as it has been decoded, whether or not decoding
				// worked; only the in-memory bitmap is kept.
				new File(httpSub.getFilePath()).delete();
				if (bmp == null) {
					return;
				}
				act.runOnUiThread(new Runnable() {
					public void run() {
						cache.put(url, new SoftReference<Bitmap>(bmp));
						listener.onDownloadSucc(bmp, url, view);
					}
				});
			}
		});
		// The download, and the decode in onFinish, run inside this Worker rather than on the
		// calling thread.
		new Worker(1).doWork(http);
	}
}
