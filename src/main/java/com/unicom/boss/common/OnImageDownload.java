/*
 * Callback that receives a downloaded bitmap along with its name and target ImageView.
 */
package com.unicom.boss.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface OnImageDownload {
	void onDownloadSucc(Bitmap photo, String photoName, ImageView photoView);
}
