/*
 * Opens the viewer for photos that are already stored. The clicked photo's id is sent as "fjid"
 * and the activity's full id list as "fjidList". The viewer gets both the starting photo and
 * everything it can page through.
 */
package com.unicom.boss.qtsxsb;

import android.content.Intent;
import android.view.View;

import com.unicom.boss.common.image.photo.QtsxsbOldPhotoViewerActivity;

//预览照片(当前展示的老照片)
public class OnImageOldClickListener implements View.OnClickListener {
	private QtsxsbActivity context;
	private String currentID;

	public OnImageOldClickListener(QtsxsbActivity context, String currentID) {
		this.context = context;
		this.currentID = currentID;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.context, QtsxsbOldPhotoViewerActivity.class);
		intent.putExtra("fjid", currentID);
		// The id list is read at click time, so ids added after construction are included.
		intent.putStringArrayListExtra("fjidList", this.context.getFjidList());
		this.context.startActivity(intent);
	}
}
