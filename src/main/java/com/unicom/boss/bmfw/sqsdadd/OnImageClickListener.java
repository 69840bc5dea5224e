/*
 * Opens SqsdPhotoViewerActivity for a tapped photo, passing the tapped file path, the delete flag
 * and the full photo path list, which it takes from the BaseFlow at click time.
 */
package com.unicom.boss.bmfw.sqsdadd;

import android.content.Intent;
import android.view.View;

import com.unicom.boss.bmfw.sqsd.camera.SqsdPhotoViewerActivity;

import unigo.utility.ActivityEx;

public class OnImageClickListener implements View.OnClickListener {

	private ActivityEx context;

	private String jmzp;

	private boolean isDelete;

	private BaseFlow bf;

	public OnImageClickListener(ActivityEx context, String jmzp,
			boolean isDelete, BaseFlow bf) {
		this.context = context;
		this.jmzp = jmzp;
		this.isDelete = isDelete;
		this.bf = bf;
	}

	/**
	 * This constructor leaves isDelete false.
	 */
	public OnImageClickListener(ActivityEx context, String jmzp) {
		this.context = context;
		this.jmzp = jmzp;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(context, SqsdPhotoViewerActivity.class);
		intent.putExtra("filePath", jmzp);
		intent.putExtra("isDelete", isDelete);
		// The list is read on each click, so photos added after construction are included.
		intent.putStringArrayListExtra("filePaths", bf.getPhotos());
		context.startActivity(intent);
	}

}
