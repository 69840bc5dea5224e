/*
 * Viewer for server attachments named by id strings, each fetched from Consts.baseUrl + "file?id="
 * + id. onCreate shows the id from the intent in the large MyImageView and builds one thumbnail
 * per entry of fjidList, marking the matching one selected. Selection lives only in the views'
 * selected flags, and child i of id_image_list must stay paired with fjidList.get(i).
 * OnPhotoClickListener, setSelected and OnDeleteClickListener all rely on that pairing. Deleting
 * removes the entry and writes the shortened list back through SqsdYuslAddActivity.setFjidList.
 */
package com.unicom.boss.bmfw.sqsd.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unicom.boss.bmfw.sqsd.SqsdYuslAddActivity;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.OnReturnClick;
import com.unicom.boss.common.image.util.MyImageView;
import com.unicom.boss.igrid.R;
import com.unicom.boss.qtsxsb.MyLog;

import java.util.ArrayList;

import unigo.utility.ActivityEx;

public class SqsdOldPhotoViewerActivity extends ActivityEx {

    String fjid = null;
    private LinearLayout ly;
    MyImageView iv;
    private ArrayList<String> fjidList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sqsdadd_photoviewer);
        // Keeps the screen on while the viewer is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View view = findViewById(R.id.id_btn_back);
        view.setOnClickListener(new OnReturnClick(this));
        view = findViewById(R.id.id_btn_delete);
        view.setOnClickListener(new OnDeleteClickListener());
        // 接收上个页面传添加
        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            fjid = bundle.getString("fjid");
            fjidList = bundle.getStringArrayList("fjidList");
            MyLog.i("获得的fjid=" + fjid);
            if (fjidList != null) {
                MyLog.i("获得的 列表为" + fjidList.size());
            }
        }
        // With no id nothing is loaded and no thumbnails are built, so the delete button finds no
        // selected child and does nothing.
        if (fjid != null && fjid.length() > 0) {
            iv = (MyImageView) findViewById(R.id.id_imageview);
            ImageLoader.getInstance(this).DisplayImageServer(Consts.baseUrl + "file?id=" + fjid, iv, null);

            if (fjidList != null && fjidList.size() > 0) {
                ly = (LinearLayout) findViewById(R.id.id_image_list);
                if (ly != null) {
                    for (int i = 0; i < fjidList.size(); i++) {
                        String path = fjidList.get(i);
                        ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.activity_report_image, null);
                        // Thumbnails use the common ImageLoader, while the large view uses this
                        // package's ImageLoader with the same URL form.
                        com.unicom.boss.common.imageloader.ImageLoader.getInstance(this).DisplayImageServer(Consts.baseUrl + "file?id=" + path, imageView, null, true);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80, 80);
                        lp.setMargins(3, 3, 3, 3);
                        imageView.setLayoutParams(lp);
                        imageView.setOnClickListener(new OnPhotoClickListener(path));
                        // Preselecting the opened id lets the delete button act without a tap
                        // first.
                        if (fjid.equals(path)) {
                            imageView.setSelected(true);
                        }
                        ly.addView(imageView);
                    }
                }
            }

        }

    }

    /**
     * sel is a child index. The loop clears the children before it, marks it selected, loads
     * fjidList.get(sel) into the large view and stops, so children after sel keep their state. A
     * negative sel shows the placeholder drawable instead.
     */
    private void setSelected(int sel) {
        LinearLayout ly = (LinearLayout) findViewById(R.id.id_image_list);
        if (ly != null) {
            if (sel >=0) {
                for (int i = 0; i < ly.getChildCount(); i++) {
                    View v = ly.getChildAt(i);
                    v.setSelected(i == sel);
                    if (v.isSelected()) {
                        ImageLoader.getInstance(this).DisplayImageServer(Consts.baseUrl + "file?id=" + fjidList.get(i), iv, null);
                        break;
                    }
                }
            } else {
                iv.setImageResource(R.drawable.report_camera_unsel);

            }
        }
    }

    private class OnDeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            MyLog.i("删除图片");
            LinearLayout ly = (LinearLayout) findViewById(R.id.id_image_list);
            if (ly != null) {
                for (int i = 0; i < ly.getChildCount(); i++) {
                    View v = ly.getChildAt(i);
                    if (v.isSelected()) {
                        // The new selection is chosen before removal, using the old indices.
                        // Deleting index 1 of 3 selects index 2, which becomes index 1 after
                        // removal. Deleting the last of 3 selects index 0, and deleting the only
                        // entry shows the placeholder.
                        if (i < fjidList.size() - 1) {
                            setSelected(i + 1);
                        }
                        //缩减列表
                        else if (i == fjidList.size() - 1 && fjidList.size() > 1) {
                            setSelected(0);
                        } else {
                            setSelected(-1);
                        }
                        // The same value is passed to FileHelperEx.deleteFile and then removed
                        // from the list and from the view at the same index, which keeps them
                        // paired.
                        FileHelperEx.deleteFile(fjidList.get(i));
                        fjidList.remove(i);
                        // Pushes the shortened list to the host activity through its static
                        // setter; this class has no other way to report the change.
                        SqsdYuslAddActivity.setFjidList(fjidList);
                        ly.removeViewAt(i);
                        break;
                    }
                }
            }
        }

    }


    private class OnPhotoClickListener implements View.OnClickListener {
        private String fjid;

        public OnPhotoClickListener(String fjid) {
            this.fjid = fjid;
        }

        @Override
        public void onClick(View view) {
            // Loads the tapped id, then leaves only the tapped view selected by comparing view
            // identity.
            MyImageView iv = (MyImageView) findViewById(R.id.id_imageview);
            ImageLoader.getInstance(SqsdOldPhotoViewerActivity.this).DisplayImageServer(Consts.baseUrl + "file?id=" + fjid, iv, null);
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
