/*
 * Click handler that opens QtsxsbOldPhotoViewerActivity for one attachment id. It passes the id as
 * "fjid" and the list from SqsdDetailActivity.getFjidList() as "fjidList". The three-argument
 * constructor also writes the static SqsdDetailActivity.isImageList, which the viewer reads to
 * decide whether to show its thumbnail strip.
 */
package com.unicom.boss.common.image.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.unicom.boss.bmfw.sqsd.SqsdDetailActivity;

/**
 * 旧网络请求图片
 *
 */
public class OnImageOldClickListener implements View.OnClickListener {

	private Context context;
	private String currentID;
	
	public OnImageOldClickListener(Activity context, String currentID) {
		this.currentID = currentID;
	}
	
	public OnImageOldClickListener(Activity context, String currentID,boolean isimage) {
		this.currentID = currentID;
		// The flag is static, so it stays set for later clicks made through the two-argument
		// constructor.
		SqsdDetailActivity.isImageList = isimage;
	}
	
	@Override
	public void onClick(View v) {
		
		// The launching context is taken from the clicked view when the click happens.
		context = v.getContext();		
		
		Intent intent = new Intent(context, QtsxsbOldPhotoViewerActivity.class);
		intent.putExtra("fjid", currentID);
		intent.putStringArrayListExtra("fjidList", SqsdDetailActivity.getFjidList());
		context.startActivity(intent);
		
	}
	
}
