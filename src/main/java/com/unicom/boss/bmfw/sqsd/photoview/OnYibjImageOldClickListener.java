/*
 * Click handler for an image on the SqsdYibjDetailActivity screen. It starts
 * SqsdYislOldPhotoViewerActivity, passing the tapped image id as the "fjid" extra and the list
 * from SqsdDetailActivity.getFjidList() as "fjidList", so the viewer shows that image large with
 * thumbnails for the whole list.
 */
package com.unicom.boss.bmfw.sqsd.photoview;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.unicom.boss.bmfw.sqsd.SqsdDetailActivity;
import com.unicom.boss.bmfw.sqsd.SqsdYibjDetailActivity;

/**
 * 已经被建立的时点图片(旧),点击进行监听类 
 *
 */
public class OnYibjImageOldClickListener implements OnClickListener {
	private SqsdYibjDetailActivity context;
	private String currentID;//当前图片ID
	public OnYibjImageOldClickListener(SqsdYibjDetailActivity context,String fjid){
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
