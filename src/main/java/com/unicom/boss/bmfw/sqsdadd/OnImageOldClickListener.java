/*
 * Opens SqsdOldPhotoViewerActivity for an attachment id, passing the full id list held by
 * SqsdAddActivity and whether deletion is allowed.
 */
package com.unicom.boss.bmfw.sqsdadd;

import android.content.Intent;
import android.view.View;

import com.unicom.boss.bmfw.sqsd.camera.SqsdOldPhotoViewerActivity;

public class OnImageOldClickListener implements View.OnClickListener {

	private SqsdAddActivity context;
	
	private String currentID;
	
	private boolean isDelete;
	
	/**
	 * isDelete stays false with this constructor.
	 */
	public OnImageOldClickListener(SqsdAddActivity context, String currentID) {
		this.context = context;
		this.currentID = currentID;
	}
	
	
	//删除功能
	public OnImageOldClickListener(SqsdAddActivity context, String currentID, boolean isDelete) {

		this.isDelete = isDelete;
		
		this.context = context;
		this.currentID = currentID;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(context, SqsdOldPhotoViewerActivity.class);
		intent.putExtra("fjid", currentID);
		// Read from the activity on each click, so the list reflects its current state.
		intent.putStringArrayListExtra("fjidList", context.getFjidList());
		intent.putExtra("isDelete", isDelete);
		context.startActivity(intent);
	}

}
