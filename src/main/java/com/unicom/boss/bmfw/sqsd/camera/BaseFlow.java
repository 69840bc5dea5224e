/*
 * Drives taking a photo with the system camera for SqsdYuslAddActivity and keeps the list of
 * resulting image paths plus a row of 80x80 thumbnails. cameraFlow launches the capture into a
 * file named from the current time. handleCameraResult passes that file to CameraPhotoHelper, with
 * this object as its listener. onScaleFinishListener then appends the returned path and its
 * thumbnail. path, dir and photoList are the shared state, so the host must forward
 * onActivityResult and the save and restore callbacks, or path is lost if the activity is
 * recreated while the camera is open.
 */
package com.unicom.boss.bmfw.sqsd.camera;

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

import com.unicom.boss.bmfw.sqsd.SqsdYuslAddActivity;
import com.unicom.boss.common.CameraPhotoHelper;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.StringHelperEx;
import com.unicom.boss.igrid.R;

import java.io.File;
import java.util.ArrayList;

import unigo.utility.FileHelper;

/**
 * 处理拍照流程的基础服务类，完成照片获取、过程状态数据存储。
 * 调用流程：
 * 1、调用cameraFlow
 * 2、在onActivityResult中调度handleCameraResult
 * 3、在onSaveInstanceState中调度handleSaveInstanceState
 * 4、在onCreate的savedInstanceState时，调度handleRestoreInstanceState
 */
public class BaseFlow  implements CameraPhotoHelper.ScaleFinishListener {

    /**
     * Compared with the incoming request code in handleCameraResult, so results of other
     * startActivityForResult calls are ignored.
     */
    private final int requestCode = 10010;
    private SqsdYuslAddActivity context; //宿主Activity
    /**
     * Built once per instance from the current millisecond time, so each BaseFlow gets its own
     * subdirectory under Consts.path/files/. It is passed to CameraPhotoHelper and rescanned by
     * refreshPhotoPath.
     */
    private String dir; //附件目录
    private ArrayList<String> photoList = new ArrayList<String>();  //图片文件名列表
    /**
     * File the camera writes to. It is set in cameraFlow and read in handleCameraResult, which may
     * run after a restore, so it is also kept in the saved Bundle.
     */
    private String path;   //图片全局路径，技术用途

    public BaseFlow(SqsdYuslAddActivity context) {
        this.context = context;
        dir = FileHelper.getExternalStorageDirectory() + Consts.path + "/files/"
                + System.currentTimeMillis() + "/";
    }

    /**
     * Without mounted external storage only a toast is shown and no capture starts.
     */
    public void cameraFlow() {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "sdcard尚未准备好", Toast.LENGTH_LONG)
                    .show();
        } else {
            path = Environment.getExternalStorageDirectory() + "/"
                    + Consts.path + "/files/"
                    + StringHelperEx.getTimeYYMMDDhhmmss() + ".jpg";
            File f = new File(path);
            // The camera app writes to the EXTRA_OUTPUT location, so the parent directory must
            // exist before launch.
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // 指定拍好的图片保存到该文件路径
            intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(f));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,0);

            // 调用内置相机
            context.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Returns false both for a foreign request code and for a cancelled capture (for example
     * request 10010 with RESULT_CANCELED), so the caller cannot tell them apart. Returns true only
     * after the progress dialog is shown and the helper is started.
     */
    public boolean handleCameraResult(int requestCode, int resultCode,
                                      Intent data) {
        if (requestCode != this.requestCode) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Kept in the field so onScaleFinishListener can dismiss it; it is assigned before the
            // helper that calls back is created.
            progressDialog = ProgressDialog.show(context, "请稍等...",
                    "正在保存图片...", true);
            new CameraPhotoHelper(
                    context, path, dir, this);
            return true;
        }
        return false;
    }

    /**
     * 保存拍照过程数据
     */
    public void handleSaveInstanceState(Bundle outState) {
        // Keys must match those read in handleRestoreInstanceState. path is saved because the
        // camera may still be open when the host is recreated.
        outState.putStringArrayList("camera.photopaths", photoList);
        outState.putString("dir", dir);
        outState.putString("camera.path", path);
    }

    /**
     * 恢复拍照过程数据
     */
    public void handleRestoreInstanceState(Bundle savedInstanceState) {
        // Replaces all three fields; a Bundle without these keys leaves them null.
        photoList = savedInstanceState.getStringArrayList("camera.photopaths");
        dir = savedInstanceState.getString("dir");
        path = savedInstanceState.getString("camera.path");
    }

    /**
     * 获得图片文件名列表
     */
    public ArrayList<String> getPhotos() {
        // Returns the live list rather than a copy, so callers see later additions and their own
        // changes affect this flow.
        return photoList;
    }

    public void refreshPhotoPath() {
        // Rebuilds the list from the files currently in dir, so a path added earlier that is not
        // in dir drops out. Every thumbnail is then redrawn.
        photoList = FileHelperEx.getFilePaths(dir);
        refreshPhotoViews();

    }

    /**
     * 根据Photo的文件列表，刷新界面
     */
    private void refreshPhotoViews() {
        // Does nothing if the host layout has no id_image_list.
        LinearLayout ly = (LinearLayout) context.findViewById(R.id.id_image_list);
        if (ly != null) {
            ly.removeAllViews();
            LayoutInflater iInflater = LayoutInflater.from(context);
            for (int i = 0; i < photoList.size(); i++) {
                String pathItem = photoList.get(i);
                ImageView  imageView = (ImageView) iInflater.inflate(R.layout.activity_report_image, null);
                com.unicom.boss.common.imageloader.ImageLoader.getInstance(context).DisplayImageLocal(pathItem, imageView);
                imageView.setOnClickListener(new OnImageClickListener(context,pathItem));
                // Size and margins are in pixels, the same values as in the single-item path of
                // onScaleFinishListener.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80, 80);
                lp.setMargins(3, 3, 3, 3);
                imageView.setLayoutParams(lp);
                imageView.getLayoutParams();
                ly.addView(imageView);
            }
        }
    }

    private ProgressDialog progressDialog = null;
    @Override
    public void onScaleFinishListener(String filePath) {
        // Dismissed first for both outcomes, so a failed save does not leave the dialog open.
        progressDialog.dismiss();
        // A null path means the helper reported failure; the list and the views stay unchanged.
        if (filePath ==null)
        {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        else
        {
            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
            photoList.add(filePath);
            // Adds just one thumbnail instead of calling refreshPhotoViews, so the existing views
            // are kept.
            LinearLayout ly = (LinearLayout) context.findViewById(R.id.id_image_list);
            if (ly != null) {
                LayoutInflater iInflater = LayoutInflater.from(context);
                ImageView  imageView = (ImageView) iInflater.inflate(R.layout.activity_report_image, null);
                com.unicom.boss.common.imageloader.ImageLoader.getInstance(context).DisplayImageLocal(filePath, imageView);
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
