/*
 * Viewer for photos stored as local files, opened with "filePath" for the first image and
 * "filePaths" for the strip. The large image is decoded with ImageHelper.getImageBmp and then set
 * up through MyImageView.setupView; thumbnails come from the common ImageLoader. As in the
 * id-based viewer, selection lives in the thumbnails' selected flags, and child i of id_image_list
 * must match iFilePaths.get(i). The delete button is made visible only when the intent carries
 * isDelete=true. Deleting removes the file from storage and from this activity's list, and nothing
 * here reports the change to the opener.
 */
package com.unicom.boss.bmfw.sqsd.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.ImageHelper;
import com.unicom.boss.common.OnReturnClick;
import com.unicom.boss.common.image.util.MyImageView;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.utility.ActivityEx;

public class SqsdPhotoViewerActivity extends ActivityEx {

    String iFilePath = null;
    private ArrayList<String> iFilePaths;
    /**
     * Read from the "isDelete" extra and false when absent. In that case the button keeps its
     * layout visibility, but its listener is still attached.
     */
    private boolean isDelete = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sqsdadd_photoviewer);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isDelete = getIntent().getBooleanExtra("isDelete", false);
        View view = findViewById(R.id.id_btn_back);
        view.setOnClickListener(new OnReturnClick(this));
        view = findViewById(R.id.id_btn_delete);
        view.setOnClickListener(new OnDeleteClickListener());
        if (isDelete)
            view.setVisibility(View.VISIBLE);
        // 接收上个页面传添加
        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            iFilePath = bundle.getString("filePath");
            iFilePaths = bundle.getStringArrayList("filePaths");
        }

        // Nothing is shown without a starting path, and the thumbnail strip also needs a non-empty
        // list.
        if (iFilePath != null && iFilePath.length() > 0) {
            ImageView imageView = (ImageView) findViewById(R.id.id_imageview);
            // In this class every setImageBitmap on the large view is followed by setupView on the
            // same view.
            imageView.setImageBitmap(ImageHelper.getImageBmp(iFilePath));
            ((MyImageView) findViewById(R.id.id_imageview)).setupView();
            if (iFilePaths != null && iFilePaths.size() > 0) {
                LinearLayout ly = (LinearLayout) findViewById(R.id.id_image_list);
                if (ly != null) {
                    for (int i = 0; i < iFilePaths.size(); i++) {
                        String path = iFilePaths.get(i);
                        imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.activity_report_image, null);
                        com.unicom.boss.common.imageloader.ImageLoader.getInstance(this).DisplayImageLocal(path, imageView);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80, 80);
                        lp.setMargins(3, 3, 3, 3);
                        imageView.setLayoutParams(lp);

                        imageView.setOnClickListener(new OnPhotoClickListener(path));
                        // The opened path is matched by string equality. If no entry matches, no
                        // thumbnail is selected and delete does nothing until one is tapped.
                        if (iFilePath.equals(path)) {
                            imageView.setSelected(true);
                        }
                        ly.addView(imageView);

                    }
                }
            }

        }

    }

    /**
     * Same scheme as the id-based viewer: children before sel are cleared, sel is selected,
     * iFilePaths.get(sel) is decoded into the large view and the loop stops. A negative sel shows
     * the placeholder and runs setupView.
     */
    private void setSelected(int sel) {
        LinearLayout ly = (LinearLayout) findViewById(R.id.id_image_list);
        if (ly != null) {

            if (sel >=0) {
                for (int i = 0; i < ly.getChildCount(); i++) {


                    View v = ly.getChildAt(i);
                    v.setSelected(i == sel);
                    if (v.isSelected()) {
                        ImageView imageView = (ImageView) findViewById(R.id.id_imageview);
                        imageView.setImageBitmap(ImageHelper.getImageBmp(iFilePaths.get(i)));
                        ((MyImageView) findViewById(R.id.id_imageview)).setupView();
                        break;
                    }
                }
            } else {
                ImageView imageView = (ImageView) findViewById(R.id.id_imageview);
                imageView.setImageResource(R.drawable.report_camera_unsel);
                ((MyImageView) findViewById(R.id.id_imageview)).setupView();
            }
        }
    }

    private class OnDeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            LinearLayout ly = (LinearLayout) findViewById(R.id.id_image_list);
            if (ly != null) {
                for (int i = 0; i < ly.getChildCount(); i++) {
                    View v = ly.getChildAt(i);
                    if (v.isSelected()) {
                        // The next selection uses the indices from before removal. With four
                        // paths, deleting index 3 selects index 0, and deleting index 0 selects
                        // index 1, which then becomes index 0. Deleting the only path shows the
                        // placeholder.
                        if (i < iFilePaths.size() - 1) {
                            setSelected(i + 1);
                        }
                        //缩减列表
                        else if (i == iFilePaths.size() - 1 && iFilePaths.size() > 1) {
                            setSelected(0);
                        } else {
                            setSelected(-1);
                        }
                        // Removes the file itself, then the list entry and the view at the same
                        // index, so the two stay paired.
                        FileHelperEx.deleteFile(iFilePaths.get(i));
                        iFilePaths.remove(i);
                        ly.removeViewAt(i);
                        break;
                    }
                }
            }
        }

    }


    private class OnPhotoClickListener implements View.OnClickListener {
        private String path;

        public OnPhotoClickListener(String path) {
            this.path = path;
        }

        @Override
        public void onClick(View view) {
            // Decodes the tapped path into the large view, then leaves only the tapped thumbnail
            // selected.
            ImageView imageView = (ImageView) findViewById(R.id.id_imageview);
            imageView.setImageBitmap(ImageHelper.getImageBmp(path));
            ((MyImageView) findViewById(R.id.id_imageview)).setupView();
            view.setSelected(true);
            LinearLayout ly = (LinearLayout) findViewById(R.id.id_image_list);
            if (ly != null) {
                for (int i = 0; i < ly.getChildCount(); i++) {
                    View v = ly.getChildAt(i);
                    v.setSelected(view == v);
                }

            }
        }
    }
}
