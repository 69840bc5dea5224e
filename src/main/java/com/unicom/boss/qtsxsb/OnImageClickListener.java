/*
 * Opens the photo viewer on one image. The clicked photo's path is sent as "filePath" and the
 * activity's full list of photo paths as "filePaths". The viewer can therefore show that photo
 * among the rest.
 */
package com.unicom.boss.qtsxsb;

import android.content.Intent;
import android.view.View;

import com.unicom.boss.common.image.photo.PhotoViewerActivity;

//预览照片
public class OnImageClickListener implements View.OnClickListener {
	private QtsxsbActivity context;
	private String jmzp;

	public OnImageClickListener(QtsxsbActivity context, String jmzp) {
		this.context = context;
		this.jmzp = jmzp;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.context, PhotoViewerActivity.class);
		intent.putExtra("filePath", jmzp);
		// The list is fetched when the click happens, not when the listener is built.
		intent.putStringArrayListExtra("filePaths", this.context.getPhotoPaths());
		this.context.startActivity(intent);
	}
}
