/*
 * Click listener that starts the camera flow for its Activity. Constructing it resets the shared
 * ImageUtil.photoBean to a new PhotoBean, alongside the photo list reset done by BaseFlow.
 */
package com.unicom.boss.common.image.camera;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.unicom.boss.common.image.util.ImageUtil;
import com.unicom.boss.common.image.util.PhotoBean;

/**
 *点击启动拍照功能:
 *1.在处理拍照返回结果时加  if(this.handleCameraResult(requestCode, resultCode, data)) this.refreshPhotoPath();
 *2.在onSaveInstanceState中加	this.handleSaveInstanceState(outState);
 *3.在onRestoreInstanceState中加 this.handleRestoreInstanceState(savedInstanceState);
 */
public class OnCameraClick extends BaseFlow implements OnClickListener{

	public OnCameraClick(Activity context) {
		super(context);
		ImageUtil.photoBean = new PhotoBean();
	}

	@Override
	public void onClick(View v) {
		this.cameraFlow();
		
	}
}
