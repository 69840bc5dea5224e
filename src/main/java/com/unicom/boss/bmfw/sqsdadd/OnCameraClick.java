/*
 * Click handler that starts BaseFlow's camera flow unless three or more photos are already held;
 * in that case it shows a long toast instead.
 */
package com.unicom.boss.bmfw.sqsdadd;

import android.view.View;

import com.unicom.common.toast.tools.ToastTools;

import java.util.ArrayList;

import unigo.utility.ActivityEx;

public class OnCameraClick extends BaseFlow implements View.OnClickListener  {

	private ActivityEx context = null;

	private boolean isDelete = true;

	public OnCameraClick(ActivityEx context, boolean isDelete, int container) {
		super(context, container);
		this.context = context;
		this.isDelete = isDelete;
	}

	public void onClick(View v) {
		ArrayList<String> photosStr = getPhotos();
		// A null photo list counts as no photos, so the camera opens.
		if (photosStr != null && photosStr.size() >= 3) {
			ToastTools.showToastLong("你所拍的照片已达到上限3张！", context);
		} else {
			cameraFlow(isDelete);
		}
	}

}
