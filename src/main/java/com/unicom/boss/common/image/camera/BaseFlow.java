/*
 * Runs a camera capture flow for an Activity. cameraFlow starts the system camera writing to a
 * timestamped jpg. The Activity passes its result to handleCameraResult, which shows a progress
 * dialog and hands the photo to CameraPhotoHelper with this object as listener.
 * onScaleFinishListener then closes the dialog, records the result path in the static
 * ImageUtil.photoList and adds a thumbnail to the id_image_list layout. The list is shared with
 * OnImageClickListener. The save and restore methods carry the list and dir across Activity
 * recreation. refreshPhotoPath rebuilds the list from the files in dir and redraws every
 * thumbnail.
 */
package com.unicom.boss.common.image.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.unicom.boss.common.CameraPhotoHelper;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.ImageHelper;
import com.unicom.boss.common.StringHelperEx;
import com.unicom.boss.common.image.util.ImageUtil;
import com.unicom.boss.common.imageloader.ImageLoader;
import com.unicom.boss.igrid.R;

import java.io.File;
import java.util.ArrayList;

import unigo.utility.FileHelper;

/**
 * @describe 通用拍照流程
*/
public class BaseFlow implements CameraPhotoHelper.ScaleFinishListener{
	private Activity context;
	/**
	 * This is a per-instance folder named by the construction time in milliseconds. It is passed
	 * to CameraPhotoHelper as the output folder and listed by refreshPhotoPath.
	 */
	private String dir;
	/**
	 * This is the raw camera output file, set in cameraFlow and read again when the result
	 * arrives.
	 */
	private String path;
	/**
	 * The request code tags the camera launch so handleCameraResult can pick out its own result.
	 */
	private final int requestCode = 10010;
	private ProgressDialog progressDialog = null;

	public BaseFlow(Activity context) {
		this.context = context;
		dir = FileHelper.getExternalStorageDirectory() + Consts.path + "/files/"+System.currentTimeMillis()+"/";
		// Constructing a flow resets the shared list, which drops the photos of any earlier flow.
		ImageUtil.photoList = new ArrayList<String>();
	}
	
	public void cameraFlow() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		if (!sdCardExist) {
			Toast.makeText(context, "sdcard尚未准备好", Toast.LENGTH_LONG)
					.show();
		} else {
			path =  Environment.getExternalStorageDirectory()  + "/"+Consts.path+ "/files/" + StringHelperEx.getTimeYYMMDDhhmmss()+".jpg";
			File file = new File(path);
			// Missing folders are created first so the camera app can write to the target file.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			context.startActivityForResult(intent, requestCode);
		}
	}

	public boolean handleCameraResult(int requestCode, int resultCode, Intent data) {
		boolean ret = false;
		// Both the request code and RESULT_OK must match. A cancelled capture returns false and
		// leaves the list unchanged.
		if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
			ret = true;
			progressDialog = ProgressDialog.show(context, "请稍等...", "正在保存图片...", true);
			new CameraPhotoHelper(context, path, dir,this);
		}
		
        return ret;
	}

	public void handleSaveInstanceState(Bundle outState) {
		outState.putStringArrayList("camera.photopaths", ImageUtil.photoList);
		outState.putString("dir", dir);
	}

	public void handleRestoreInstanceState(Bundle savedInstanceState) {
		// This replaces the shared list, so it must run after the constructor, which would
		// otherwise reset it.
		ImageUtil.photoList = savedInstanceState.getStringArrayList("camera.photopaths");
		dir = savedInstanceState.getString("dir");
	}
	
	public ArrayList<String> getPhotos() {
		return ImageUtil.photoList;
	}
	
	public void refreshPhotoPath() {
		ImageUtil.photoList = FileHelperEx.getFilePaths(dir);
		refreshPhotoViews();
	}

	/**
	 * @describe   图片加本地显示
	 * 
	 */
	private void refreshPhotoViews() {

		LinearLayout ly = (LinearLayout) context.findViewById(R.id.id_image_list);
		/*从这开始找小图，加载本地图片显示*/
		if(ly != null) {
			// Old thumbnails are removed first so that redrawing the whole list does not duplicate
			// them.
			ly.removeAllViews();
			LayoutInflater iInflater = LayoutInflater.from(context);
			for (int i = 0; i < ImageUtil.photoList.size(); i++) {
				String pathItem = ImageUtil.photoList.get(i);
				ImageView iView = (ImageView) iInflater.inflate(R.layout.activity_common_image, null);
	            // A scaled bitmap is set first as an immediate preview, and then ImageLoader
	            // displays the same file.
	            iView.setImageBitmap(ImageHelper.getImageScale(pathItem));
	            ImageLoader.getInstance(context).DisplayImageLocal(pathItem, iView);
	            iView.setOnClickListener(new OnImageClickListener(context, pathItem));
	            // Thumbnails are fixed at 80 by 80 pixels with a 3-pixel margin.
	            LayoutParams lp = new LayoutParams(80, 80);
	    		lp.setMargins(3, 3, 3, 3);
	    		iView.setLayoutParams(lp);
	    		iView.getLayoutParams();
	    		ly.addView(iView);
			}
		}
    }
	@Override
	public void onScaleFinishListener(String resultPath) {
		// This closes the dialog opened in handleCameraResult, so the callback is only valid after
		// that method has run.
		progressDialog.dismiss();
		// A null path means the save failed, and then nothing is added to the list or the layout.
		if (resultPath == null) {
			Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
        } else {
			Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
			ImageUtil.photoList.add(resultPath);
			//增加图片
			
			LinearLayout ly = (LinearLayout) context.findViewById(R.id.id_image_list);
			if(ly != null) {
				LayoutInflater iInflater = LayoutInflater.from(context);
				ImageView iView = (ImageView) iInflater.inflate(R.layout.activity_report_image, null);
	            // The preview comes from the raw camera file, while the loader shows the saved
	            // resultPath.
	            iView.setImageBitmap(ImageHelper.getImageScale(path)); /*第一次显示的是本地图片*/
	            ImageLoader.getInstance(context).DisplayImageLocal(resultPath, iView);
	            iView.setOnClickListener(new OnImageClickListener(context, resultPath));
	            LayoutParams lp = new LayoutParams(80, 80);
	    		lp.setMargins(3, 3, 3, 3);
	    		iView.setLayoutParams(lp);
	    		iView.getLayoutParams();
	    		ly.addView(iView);
			}
		}
		
	}
	
	
}
