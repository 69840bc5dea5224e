/*
 * Scales a camera photo on a Worker(1), writes it as a JPEG part file beside the attachment
 * folder, then on the UI thread moves it into the folder. The listener is called once, with the
 * new path or null.
 */
package com.unicom.boss.common;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import unigo.utility.RunCancelable;
import unigo.utility.Worker;

/**
 * 把相机拍下的原图缩小后存入附件目录。构造即开始，在工作线程上执行，结果在界面线程上回调。
 */
public class CameraPhotoHelper {

	public interface ScaleFinishListener {
		/**
		 * @param resultPath 附件目录中的新文件，失败时为 null
		 */
		void onScaleFinishListener(String resultPath);
	}

	private Activity ctx;
	private String srcPath;
	private String destDir;
	private ScaleFinishListener listener;

	/**
	 * @param destDir 附件目录，以 "/" 结尾
	 */
	public CameraPhotoHelper(Activity ctx, String srcPath, String destDir, ScaleFinishListener listener) {
		this.ctx = ctx;
		this.srcPath = srcPath;
		this.destDir = destDir;
		this.listener = listener;
		new Worker(1).doWork(new RunCancelable() {
			public void run() {
				// scale runs on the worker thread; finish only posts to the UI thread.
				finish(scale());
			}

			public void cancel() {
			}
		});
	}

	private String scale() {
		try {
			Bitmap bmp = ImageHelper.getImageScale(srcPath);
			if (bmp == null) {
				return null;
			}
			File dir = new File(destDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Written beside the folder first: the folder is listed on the UI thread (refreshPhotoPath),
			// so the picture enters it there, just before the listener adds it.
			File part = new File(dir.getParentFile(), new File(srcPath).getName() + ".part");
			FileOutputStream out = new FileOutputStream(part);
			// Quality is 80; a false result from compress makes the whole call report null.
			boolean ok = bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			bmp.recycle();
			return ok ? part.getPath() : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void finish(final String partPath) {
		ctx.runOnUiThread(new Runnable() {
			public void run() {
				String resultPath = null;
				if (partPath != null) {
					// For example, srcPath /a/IMG1.jpg and destDir /sd/att/ write
					// /sd/IMG1.jpg.part, which is renamed to /sd/att/IMG1.jpg.
					File dest = new File(destDir, new File(srcPath).getName());
					// If the rename fails, the listener gets null.
					if (new File(partPath).renameTo(dest)) {
						resultPath = dest.getPath();
					}
				}
				listener.onScaleFinishListener(resultPath);
			}
		});
	}
}
