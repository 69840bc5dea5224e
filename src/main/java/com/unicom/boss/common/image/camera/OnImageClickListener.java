/*
 * Opens PhotoViewerActivity for the tapped image, passing that image's path and the full shared
 * photo list.
 */
package com.unicom.boss.common.image.camera;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.unicom.boss.common.image.photo.PhotoViewerActivity;
import com.unicom.boss.common.image.util.ImageUtil;

/**
 * @describe 点击图片打开图片查看
*/
public class OnImageClickListener implements OnClickListener {
	private Activity context;
	private String imagePath;
	
	public OnImageClickListener(Activity context, String path) {
		this.context = context;
		this.imagePath = path;
	}
	
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(context, PhotoViewerActivity.class);
		intent.putExtra("filePath", imagePath);
		// The static list is read at click time, so the viewer sees every photo added since this
		// listener was made.
		intent.putStringArrayListExtra("filePaths", ImageUtil.photoList);
		context.startActivity(intent);
	}
}
