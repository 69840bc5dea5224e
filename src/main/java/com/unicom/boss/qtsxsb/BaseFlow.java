/*
 * Manages photo capture for a report screen. cameraFlow starts the system camera so it writes a
 * JPEG at path. handleCameraResult catches the matching result and hands path and dir to
 * CameraPhotoHelper. onScaleFinishListener then gets the saved file, records it in photoList and
 * adds a thumbnail to R.id.id_image_list. The owning activity must forward its activity-result,
 * save-state and restore-state calls here, because path, dir and photoList must survive if the
 * activity is recreated while the camera app is in front. refreshPhotoPath rebuilds both the list
 * and the thumbnails from dir.
 */
package com.unicom.boss.qtsxsb;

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
import android.widget.Toast;

import com.unicom.boss.common.CameraPhotoHelper;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.StringHelperEx;
import com.unicom.boss.common.imageloader.ImageLoader;
import com.unicom.boss.igrid.R;

import java.io.File;
import java.util.ArrayList;

import unigo.utility.FileHelper;

public class BaseFlow implements CameraPhotoHelper.ScaleFinishListener{
	private QtsxsbActivity context;
	/**
	 * Tags the camera request so handleCameraResult can tell its own result apart from other
	 * activity results.
	 */
	private final int requestCode = 10010;
	// --照相--
	private String path;// 图片路径
	private ArrayList<String> photoList = new ArrayList<String>();
	private ProgressDialog progressDialog= null;
	/**
	 * Output folder passed to CameraPhotoHelper. The constructor places it under a
	 * millisecond-timestamp subfolder, so each BaseFlow instance gets its own folder, and
	 * refreshPhotoPath lists files from it.
	 */
	private String dir;

	public BaseFlow(QtsxsbActivity context) {
		this.context = context;
		this.dir = FileHelper.getExternalStorageDirectory()+Consts.path + "/files/"+System.currentTimeMillis()+"/";
	}

	/*
	 * 照相上报
	 */
	public void cameraFlow() {
		// Without mounted external storage there is nowhere to write the photo, so the method
		// stops with a toast before building any path.
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context, "sdcard尚未准备好", Toast.LENGTH_LONG).show();
			return;
		}
		path = Environment.getExternalStorageDirectory() + "/" + Consts.path
				+ "/files/" + StringHelperEx.getTimeYYMMDDhhmmss() + ".jpg";
		File f = new File(path);
		// Parent folders are created first so the output location already exists when the camera
		// is told to write there.
		if (!f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);// 0代表压缩后的图片，1代表原来大图

		context.startActivityForResult(intent, requestCode);// 打开照相的程序
	}

	public boolean handleCameraResult(int requestCode, int resultCode, Intent data) {
		// Returns true only for this flow's request code together with RESULT_OK. A cancelled
		// capture or another request's result returns false and is left to the caller. The dialog
		// opened here is dismissed in onScaleFinishListener.
		if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
			progressDialog =ProgressDialog.show(context, "请稍等...", "正在保存图片...", true);
			new CameraPhotoHelper(context, path, dir, this);
			return true;
		}
		return false;
	}
	public void handleSaveInstanceState(Bundle outState) {
		outState.putStringArrayList("camera.photopaths", photoList);
		outState.putString("dir", dir);
		outState.putString("camera.path", path);
	}

	public void handleRestoreInstanceState(Bundle savedInstanceState) {
		// Reads back the keys handleSaveInstanceState wrote; if the bundle lacks them, these
		// fields become null.
		photoList = savedInstanceState.getStringArrayList("camera.photopaths");
		dir = savedInstanceState.getString("dir");
		path = savedInstanceState.getString("camera.path");
	}

	public ArrayList<String> getPhotos() {
		return photoList;
	}

	public void refreshPhotoPath() {
		photoList = FileHelperEx.getFilePaths(dir);
		refreshPhotoViews();
	}

	private void refreshPhotoViews() {
		LinearLayout ly = (LinearLayout) context.findViewById(R.id.id_image_list);
		if (ly != null) {
			ly.removeAllViews();
			LayoutInflater iInflater = LayoutInflater.from(context);
			for (int i = 0; i < photoList.size(); i++) {
				String pathItem = photoList.get(i);
				ImageView imageView = (ImageView) iInflater.inflate(R.layout.activity_report_image, null);
				ImageLoader.getInstance(context).DisplayImageLocal(pathItem, imageView);
				imageView.setOnClickListener(new OnImageClickListener(context, pathItem));
				// Each thumbnail is 80x80 pixels with 3-pixel margins, and each click listener
				// keeps its own file path.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80, 80);
				lp.setMargins(3, 3, 3, 3);
				imageView.setLayoutParams(lp);
				imageView.getLayoutParams();
				ly.addView(imageView);
			}
		}
	}

	@Override
	public void onScaleFinishListener(String filePath) {
		// Gets the saved file path, or null when saving failed, and closes the dialog from
		// handleCameraResult in both cases.
		progressDialog.dismiss();
		if(filePath==null){
			Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
			// Appends a single thumbnail rather than rebuilding the row as refreshPhotoViews does,
			// so earlier thumbnails stay in place.
			photoList.add(filePath);
			LinearLayout ly = (LinearLayout) context.findViewById(R.id.id_image_list);
			if (ly != null) {
				LayoutInflater iInflater = LayoutInflater.from(context);
				ImageView imageView = (ImageView) iInflater.inflate(R.layout.activity_report_image, null);
				ImageLoader.getInstance(context).DisplayImageLocal(filePath, imageView);
				imageView.setOnClickListener(new OnImageClickListener(context, filePath));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80, 80);
				lp.setMargins(3, 3, 3, 3);
				imageView.setLayoutParams(lp);
				imageView.getLayoutParams();
				ly.addView(imageView);
			}
		}
	}
}
