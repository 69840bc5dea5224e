/*
 * Shows local or downloaded images on an ImageView, trying a full-size decode first and falling
 * back to a scaled decode on a worker. A server url is downloaded only when DbHelper has no
 * non-empty local file for it; after success the mapping is stored, so later calls read from disk.
 * Worker threads post their results back to the view's Activity, and show refits a MyImageView
 * after each new bitmap.
 */
package com.unicom.boss.common.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.DbHelper;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.ImageHelper;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.image.util.MyImageView;

import unigo.utility.FileHelper;
import unigo.utility.ObjectID;
import unigo.utility.RunCancelable;
import unigo.utility.Worker;

/**
 * Shows local or server images on an ImageView (a MyImageView is fitted with setupView). Server
 * images are downloaded once; the url to file mapping is kept in DbHelper. Downloads and scaled
 * decodes run on workers and the bitmap is posted to the UI thread of the view's Activity, so the
 * view's context must be an Activity.
 */
public class ImageLoader {
	/**
	 * One shared instance for the process; the Activity passed to getInstance is not kept.
	 */
	private static ImageLoader inst = null;
	/**
	 * Filled by queuePhoto with each scaled decode and emptied by clearCache.
	 */
	private MemoryCache memoryCache;

	private ImageLoader() {
		memoryCache = new MemoryCache();
	}

	// 单例模式，全局共用一个ImageLoader对象
	public static ImageLoader getInstance(Activity context) {
		if (inst == null) {
			inst = new ImageLoader();
		}
		return inst;
	}

	/**
	 * Decodes at full size on the calling thread; if that fails the file is decoded scaled in the
	 * background.
	 */
	public void DisplayImageLocal(String path, ImageView imageView) {
		// The full-size decode runs on the caller's thread; a null result falls back to the scaled
		// decode on a worker.
		Bitmap b = BitmapFactory.decodeFile(path);
		if (b != null) {
			show(imageView, b);
		} else {
			queuePhoto(path, imageView);
		}
	}

	/**
	 * A null or blank url does nothing. The listener is called on the UI thread, after a successful
	 * download or at once for a file downloaded before. flag: callers pass true for the main image and false for thumbnails;
	 * both are loaded the same way.
	 */
	public void DisplayImageServer(final String url, final ImageView imageView,
			final OnImageListRefreshListener listener, boolean flag) {
		if (url == null || url.trim().length() <= 0) {
			return;
		}
		// The cast throws ClassCastException if the view's context is not an Activity.
		final Activity context = (Activity) imageView.getContext();
		// A url that was downloaded before maps to its local file in the database.
		String iconpath = DbHelper.getInstance(context).getIconLocalPath(url);
		// The cached file is used only if it exists with a nonzero size.
		if (iconpath != null && iconpath.trim().length() > 0 && FileHelperEx.getFileSize(iconpath) > 0) {
			// Shown from disk with no network request, and the listener is called right away on
			// this thread.
			DisplayImageLocal(iconpath, imageView);
			if (listener != null) {
				listener.onImageListRefresh();
			}
			return;
		}
		// Each download gets a unique file name, and it is recorded in the database only after
		// success.
		String filePath = FileHelper.getExternalStorageDirectory() + Consts.path
				+ Consts.pathServerImage + ObjectID.get() + ".jpg";
		HttpDownFile http = new HttpDownFile(url, filePath, new OnHttpFinishListener() {
			public void onFinish(HttpCancel http) {
				HttpDownFile httpSub = (HttpDownFile) http;
				if (httpSub.isSucceed()) {
					// Runs on the worker thread; once this mapping exists, later calls for the url
					// take the local path.
					DbHelper.getInstance(context).updateIconLocalPath(url, httpSub.getFilePath());
					// The file is decoded on yet another worker, so the listener may run before
					// the image appears.
					queuePhoto(httpSub.getFilePath(), imageView);
					if (listener != null) {
						context.runOnUiThread(new Runnable() {
							public void run() {
								listener.onImageListRefresh();
							}
						});
					}
				}
			}
		});
		// A failed download does nothing further, and the view keeps whatever it already showed.
		new Worker(1).doWork(http);
	}

	public void clearCache() {
		memoryCache.clear();
	}

	private void show(ImageView imageView, Bitmap b) {
		imageView.setImageBitmap(b);
		// Only a MyImageView rebuilds its matrix for the new bitmap.
		if (imageView instanceof MyImageView) {
			((MyImageView) imageView).setupView();
		}
	}

	// 加入图片加载任务
	private void queuePhoto(final String path, final ImageView imageView) {
		new Worker(1).doWork(new RunCancelable() {
			public void run() {
				// Limited to 800 pixels on the longer side; a null decode leaves the view
				// unchanged.
				final Bitmap bmp = ImageHelper.getImageScale(path);
				if (bmp != null) {
					memoryCache.put(path, bmp);
					((Activity) imageView.getContext()).runOnUiThread(new Runnable() {
						public void run() {
							show(imageView, bmp);
						}
					});
				}
			}

			// Queued loads cannot be cancelled.
			public void cancel() {
			}
		});
	}
}
