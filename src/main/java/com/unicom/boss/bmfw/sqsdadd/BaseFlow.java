/*
 * Runs the system camera, stores scaled photos in a per-instance folder, and shows them as 80x80
 * thumbnails in a LinearLayout. cameraFlow starts the capture intent, which writes to a
 * time-stamped file. The host activity must pass its activity result to handleCameraResult. That
 * method shows a progress dialog and hands the raw file to CameraPhotoHelper. The helper reports
 * back through onScaleFinishListener, which closes the dialog, records the path and appends one
 * thumbnail. The save and restore methods carry photoList, dir and path across activity
 * recreation. refreshPhotoPath rebuilds the list and every thumbnail from dir.
 */
package com.unicom.boss.bmfw.sqsdadd;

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

import unigo.utility.ActivityEx;
import unigo.utility.FileHelper;

/*
 * 拍照流程的抽象
 */
public class BaseFlow implements CameraPhotoHelper.ScaleFinishListener{

  //定义用户的上下文  
  private ActivityEx context;
  private ArrayList<String>     photoList   = new ArrayList<String>();
  /**
   * handleCameraResult only reacts to results carrying this code and returns false for any other
   * code.
   */
  private final int             requestCode = 10010;
  private ProgressDialog progressDialog = null;//加载对话框
  private String path;
  /** 照片父容器 */
  private int mImgContainer;
  /**
   * Passed to each OnImageClickListener; handleCameraResult sets it to true after every successful
   * capture.
   */
  private boolean   isDelete=false;
  private String dir;
	
  /**
   * 用户的上下文 
   * 存储照片的容器
   */
  public BaseFlow(ActivityEx paraContext,int imgContainerParam){
	  this.context = paraContext;
	  this.mImgContainer = imgContainerParam;
	  // The folder name comes from the millisecond clock when the object is built, so each flow
	  // gathers its scaled photos in a separate folder.
	  dir = FileHelper.getExternalStorageDirectory() + Consts.path + "/files/"+System.currentTimeMillis()+"/";
  }
  
  /**
   * 启动拍照功能的流程 
   */
  public void cameraFlow(boolean paramBoolean) {
    isDelete=paramBoolean;
    String externalStorageState = Environment.getExternalStorageState();
    // When storage is not mounted the flow stops after the toast, and path keeps its previous
    // value.
    if (!externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
    	Toast.makeText(context, "sdcard尚未准备好", Toast.LENGTH_LONG).show();
      return;
    }else{
	    // 这里进行启动摄像头
	    path = Environment.getExternalStorageDirectory() 
	    + "/" + Consts.path + "/files/" + StringHelperEx.getTimeYYMMDDhhmmss()
	    + ".jpg";
	    File file = new File(path);
	    // Creates the folder so that the output URI points into a directory that exists.
	    if (!file.getParentFile().exists()) {
	      file.getParentFile().mkdirs();
	    }
	    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
	    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
	    // The result comes back to the activity, which must forward it to handleCameraResult with
	    // the same request code.
	    context.startActivityForResult(intent, requestCode);
    }
  }

  
  public boolean handleCameraResult(int requestCode, int resultCode,Intent data) {
    boolean handleSucc = true;
    // Only a matching code with RESULT_OK counts. A cancelled capture returns false and shows no
    // dialog.
    if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
      // 显示等待框，图片缩放保存完成后关闭
      isDelete = true;
      // The dialog stays open until onScaleFinishListener dismisses it, so this method must run
      // before that callback.
      progressDialog = ProgressDialog.show(context, "请稍等...", "正在保存图片...", true);

      new CameraPhotoHelper(context,path,dir,this);
      
      return true;
    } else {
      handleSucc = false;
    }
    return handleSucc;
  }
  
  /**
   * 保存照片列表和目录
   * @param outState
   */
  public void handleSaveInstanceState(Bundle outState) {
    // These keys must match the ones read in handleRestoreInstanceState.
    outState.putStringArrayList("camera.photopaths", photoList);
    outState.putString("dir", dir);
    outState.putString("camera.path", path);
  }
  
  public void handleRestoreInstanceState(Bundle savedInstanceState) {
    // Bundle returns null for a missing key, so restoring from a bundle written elsewhere leaves
    // photoList null.
    photoList = savedInstanceState.getStringArrayList("camera.photopaths");
    dir = savedInstanceState.getString("dir");
    path = savedInstanceState.getString("camera.path");
  }
  
  /**
   * 获得照片列表
   * @return
   */
  public ArrayList<String> getPhotos() {
    return photoList;
  }
  
  public void refreshPhotoPath(){
	  // Replaces the list with the paths FileHelperEx reports for dir, then redraws the thumbnails
	  // from that list.
	  photoList = FileHelperEx.getFilePaths(dir);
	  refreshPhotoViews();
  }
  
  /**
   * 根据目录进行刷新
   */
  private void refreshPhotoViews(){
		// Looks up the container id given to the constructor. onScaleFinishListener instead uses
		// R.id.id_image_list.
		LinearLayout imageListLayout = (LinearLayout)context.findViewById(mImgContainer);
		if(null!=imageListLayout){
			// Existing thumbnails are removed first, so repeated refreshes do not duplicate views.
			imageListLayout.removeAllViews();
			LayoutInflater iInflater = LayoutInflater.from(context);
			ImageView imageView;
			for(int i=0; i < photoList.size(); i++){
				String pathItem = photoList.get(i);
				imageView = (ImageView)iInflater.inflate(R.layout.activity_report_image, null);
				ImageLoader.getInstance(context).DisplayImageLocal(pathItem,imageView);
				imageView.setOnClickListener(new OnImageClickListener(context, pathItem, isDelete, this));
				// LayoutParams takes pixels, so each thumbnail is 80 by 80 pixels with a 3-pixel
				// margin on every side.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(80,80);
				param.setMargins(3, 3, 3, 3);	
				imageView.setLayoutParams(param);
				imageView.getLayoutParams();
				imageListLayout.addView(imageView);
			}
		}
  }

  @Override
  public void onScaleFinishListener(String filePath) {
    progressDialog.dismiss();
    // A null path means scaling failed; nothing is added to photoList in that case.
    if (filePath == null) {
        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
    } else {
        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
        // 把图片加到photoList中
        photoList.add(filePath);
        // 把照片显示到界面上
        LinearLayout imageListLayout = (LinearLayout)context.findViewById(R.id.id_image_list);
        // Only the new thumbnail is appended; the existing views are not rebuilt.
        if(null!=imageListLayout){
			LayoutInflater iInflater = LayoutInflater.from(context);
			ImageView imageView;
			imageView = (ImageView)iInflater.inflate(R.layout.activity_report_image, null);
			ImageLoader.getInstance(context).DisplayImageLocal(filePath,imageView);
			imageView.setOnClickListener(new OnImageClickListener(context, filePath, isDelete, this));
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(80,80);
			param.setMargins(3, 3, 3, 3);	
			imageView.setLayoutParams(param);
			imageView.getLayoutParams();
			imageListLayout.addView(imageView);
        }
    }
  }
  
}
