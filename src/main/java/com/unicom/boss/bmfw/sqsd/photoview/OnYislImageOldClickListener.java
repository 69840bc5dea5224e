/*
 * Click handler for an image on the SqsdYislDetailActivity screen. Each tap starts
 * SqsdYislOldPhotoViewerActivity, handing over the tapped image id under "fjid" and the list held
 * by SqsdDetailActivity.getFjidList() under "fjidList" for the viewer's thumbnail strip.
 */
package com.unicom.boss.bmfw.sqsd.photoview;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.unicom.boss.bmfw.sqsd.SqsdDetailActivity;
import com.unicom.boss.bmfw.sqsd.SqsdYislDetailActivity;

public class OnYislImageOldClickListener implements OnClickListener {
	private SqsdYislDetailActivity context;
	private String currentID;//当前图片ID
	public OnYislImageOldClickListener(SqsdYislDetailActivity context,String fjid){
		this.context = context;
		this.currentID = fjid;
	}
	@Override
	public void onClick(View v) {

		Intent intent=new Intent(context, SqsdYislOldPhotoViewerActivity.class);
		intent.putExtra("fjid", currentID);
		intent.putStringArrayListExtra("fjidList", SqsdDetailActivity.getFjidList());
		context.startActivity(intent);
	
	}

}
