/*
 * Shows one attachment image full size, fetched from the server by id, above a row of thumbnails
 * built from an id list in the launching intent. onCreate loads the image named by the "fjid"
 * extra, adds one thumbnail per "fjidList" entry and selects the thumbnail whose id matches.
 * Tapping a thumbnail shows it large and moves the selection to it. The delete button removes the
 * selected image's local file, its list entry and its thumbnail, then writes the list back to
 * SqsdDetailActivity.
 */
package com.unicom.boss.bmfw.sqsd.photoview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unicom.boss.bmfw.sqsd.SqsdDetailActivity;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.OnReturnClick;
import com.unicom.boss.common.image.util.MyImageView;
import com.unicom.boss.common.imageloader.ImageLoader;
import com.unicom.boss.igrid.R;
import com.unicom.boss.qtsxsb.MyLog;

import java.util.ArrayList;

import unigo.utility.ActivityEx;

/**
 * 时点建立大图展示 
 */
public class SqsdYibjOldPhotoViewerActivity extends ActivityEx {

    /**
     * Id of the image that was opened; when it is null or empty, nothing is loaded and no
     * thumbnails are built.
     */
    String fjid = null;

    /**
     * Large image view, assigned in onCreate only when fjid is non-empty.
     */
    MyImageView iv;
    private LinearLayout ly;
    /**
     * Child position j in id_image_list and index j here name the same image, which is why delete
     * removes from both at the same index.
     */
    private ArrayList<String> fjidList;//按顺序浏览的图片id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sqsdadd_photoviewer);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        View v = findViewById(R.id.id_btn_back);
		v.setOnClickListener(new OnReturnClick(this));
		
		v = findViewById(R.id.id_btn_delete);
		v.setOnClickListener(new OnDeleteClickListener());

        Bundle b = new Bundle();
        b = this.getIntent().getExtras();
        if (b != null) {
            this.fjid = b.getString("fjid");//获得当前大图片id
            fjidList = b.getStringArrayList("fjidList");
            MyLog.i("获得的fjid=" + fjid);
            if (fjidList != null) {
                MyLog.i("获得的 列表为" + fjidList.size());
            }
        }

        if (fjid != null && fjid.length() > 0) {
            iv = (MyImageView) findViewById(R.id.id_imageview);
            // The image URL is Consts.baseUrl followed by "file?id=" and the id, so id "42"
            // becomes baseUrl + "file?id=42".
            ImageLoader.getInstance(SqsdYibjOldPhotoViewerActivity.this).DisplayImageServer(
                    Consts.baseUrl + "file?id=" + fjid, iv, null, true);
            if (fjidList != null && fjidList.size() > 0) {
            	ly = (LinearLayout) findViewById(R.id.id_image_list);
                if (ly != null) {
                    // Thumbnails are added in list order, so thumbnail i shows fjidList.get(i).
                    for (int i = 0; i < fjidList.size(); i++) {
                        String fjid1 = fjidList.get(i);
                        ImageView imageview = (ImageView) LayoutInflater
                                .from(SqsdYibjOldPhotoViewerActivity.this).inflate(R.layout.activity_report_image,
                                        null);
                        ImageLoader.getInstance(SqsdYibjOldPhotoViewerActivity.this).DisplayImageServer(
                                Consts.baseUrl + "file?id=" + fjid1, imageview, null, true);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                80, 80);
                        lp.setMargins(3, 3, 3, 3);
                        imageview.setLayoutParams(lp);
                        imageview.setOnClickListener(new OnPhotoClickListener(
                                fjid1));
                        // The selected state marks the thumbnail that delete acts on; if fjid is
                        // not in the list, no thumbnail starts selected.
                        if (fjid.equals(fjid1)) {
                            imageview.setSelected(true);
                        }
                        ly.addView(imageview);
                    }
                }
            }
        }
    }
    //设置最终的显示
   private void setSelected(int i){
	   
	   // Selects child i and shows fjidList.get(i) large. The loop clears the children before i
	   // and stops at i, so later children keep their state. A negative i shows the
	   // report_camera_unsel drawable instead.
	   LinearLayout ly = (LinearLayout) findViewById(R.id.id_image_list);

       if (ly != null) {
           if (i>=0) {

               for (int j = 0; j < ly.getChildCount(); j++) {
                   View v1 = ly.getChildAt(j);
                   v1.setSelected((j==i?true:false));
                   if (v1.isSelected()) {
                       ImageLoader.getInstance(SqsdYibjOldPhotoViewerActivity.this).DisplayImageServer(
                               Consts.baseUrl + "file?id=" + fjidList.get(j), iv, null, true);
                       break;
                   }
               }
           } else
               iv.setImageResource(R.drawable.report_camera_unsel);
       }
	   
   }
    private class OnDeleteClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			MyLog.i("删除图片");
			LinearLayout ly = (LinearLayout) findViewById(R.id.id_image_list);

            if (ly != null) {
                for (int j = 0; j < ly.getChildCount(); j++) {
                    View v1 = ly.getChildAt(j);
                    // The next image is chosen before removal, so setSelected still indexes the
                    // old list. With [a,b,c] and b selected (j=1), 1<2 shows c; with c selected
                    // (j=2), it wraps to a; with only [a], the placeholder is shown.
                    if (v1.isSelected()) {
                    	//如果不是最后一个Item则选择下一个为当前图片
                    	if (j<fjidList.size()-1)
                    	    setSelected(j+1);
                    	else if (j==fjidList.size()-1&&fjidList.size()>1)
                        	setSelected(0);//如果是最后一个项目则，则显示第一个
                    	else 
                    		setSelected(-1);//则为空
                    	//删除本地的文件
                    	FileHelperEx.deleteFile(fjidList.get(j));
                    	//从列表中删除 
                    	fjidList.remove(j);
                    	//把列表的数据重新出入保存
                    	SqsdDetailActivity.setFjidList(fjidList);
                        // Removing the view at the same j keeps thumbnail positions aligned with
                        // fjidList.
                        ly.removeViewAt(j);
                        break;
                    }
                }
            }
		}
	
    }

    private class OnPhotoClickListener implements OnClickListener {
        private String fjid;

        public OnPhotoClickListener(String fjid) {
            this.fjid = fjid;
        }

        @Override
        public void onClick(View v) {

            MyImageView iv = (MyImageView) findViewById(R.id.id_imageview);
            ImageLoader.getInstance(SqsdYibjOldPhotoViewerActivity.this).DisplayImageServer(
                    Consts.baseUrl + "file?id=" + fjid, iv, null, true);
            v.setSelected(true);
            LinearLayout ly = (LinearLayout) findViewById(R.id.id_image_list);

            if (ly != null) {

                for (int i = 0; i < ly.getChildCount(); i++) {
                    View v1 = ly.getChildAt(i);
                    // Clears every other thumbnail by identity, so only the tapped one stays
                    // selected.
                    v1.setSelected(v == v1);
                }

            }

        }

    }

}
