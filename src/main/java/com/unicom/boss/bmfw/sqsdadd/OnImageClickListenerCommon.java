/*
 * Opens CommonPhotoViewerActivity for a tapped attachment, passing its id, the whole ImageBean,
 * that bean's id list and a delete flag. The viewer receives the flag as false unless the
 * four-argument constructor set it.
 */
package com.unicom.boss.bmfw.sqsdadd;

import android.content.Intent;
import android.view.View;

import com.unicom.boss.common.ImageBean;

import unigo.utility.ActivityEx;

public class OnImageClickListenerCommon implements View.OnClickListener {

	private ActivityEx context;

	private ImageBean imageBean;

	private String currentID;
	
	private boolean isDelete;

	/**
	 * With this constructor isDelete stays false.
	 */
	public OnImageClickListenerCommon(ActivityEx context, ImageBean imageBean,
			String currentID) {
		this.context = context;
		this.imageBean = imageBean;
		this.currentID = currentID;
	}
	
	//删除功能
	public OnImageClickListenerCommon(ActivityEx context, ImageBean imageBean,
			String currentID, boolean isDelete) {

		this.isDelete = isDelete;

		this.context = context;
		this.imageBean = imageBean;
		this.currentID = currentID;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(context, CommonPhotoViewerActivity.class);
		intent.putExtra("fjid", currentID);
		intent.putExtra("imageBean", imageBean);
		// The id list is taken from imageBean at click time, so the viewer sees its current
		// entries.
		intent.putStringArrayListExtra("fjidList", imageBean.getFjidList());
		intent.putExtra("isDelete", isDelete);
		context.startActivity(intent);
	}

}
