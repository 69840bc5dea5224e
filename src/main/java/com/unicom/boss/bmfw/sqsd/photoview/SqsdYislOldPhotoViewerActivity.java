/*
 * Full-size viewer for attachment images. It loads the image given by the "fjid" intent extra from
 * the server, lays out one thumbnail per id from the "fjidList" extra and selects the thumbnail
 * with the same id. A thumbnail tap shows that image large and moves the selection to it. The
 * delete button drops the selected image's local file, its list entry and its thumbnail, then
 * stores the list back through SqsdDetailActivity.setFjidList.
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
 * 实时异常浏览时
 *
 */
public class SqsdYislOldPhotoViewerActivity extends ActivityEx {

    /**
     * Id of the image that was opened; a null or empty value means no large image and no thumbnail
     * row.
     */
    String fjid = null;

    /**
     * Large image view, set in onCreate only when fjid is non-empty.
     */
    MyImageView iv;
    private LinearLayout ly;
    /**
     * Index j here and child j of id_image_list refer to the same image; delete keeps them matched
     * by removing at the same index from both.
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
            // The URL is Consts.baseUrl + "file?id=" + id; for example, id "42" gives baseUrl +
            // "file?id=42".
            ImageLoader.getInstance(SqsdYislOldPhotoViewerActivity.this).DisplayImageServer(
                    Consts.baseUrl + "file?id=" + fjid, iv, null, true);
            if (fjidList != null && fjidList.size() > 0) {
            	ly = (LinearLayout) findViewById(R.id.id_image_list);
                if (ly != null) {
                    // Thumbnails follow list order, so child i displays fjidList.get(i).
                    for (int i = 0; i < fjidList.size(); i++) {
                        String fjid1 = fjidList.get(i);
                        ImageView imageview = (ImageView) LayoutInflater
                                .from(SqsdYislOldPhotoViewerActivity.this).inflate(R.layout.activity_report_image,
                                        null);
                        ImageLoader.getInstance(SqsdYislOldPhotoViewerActivity.this).DisplayImageServer(
                                Consts.baseUrl + "file?id=" + fjid1, imageview, null, true);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                80, 80);
                        lp.setMargins(3, 3, 3, 3);
                        imageview.setLayoutParams(lp);
                        imageview.setOnClickListener(new OnPhotoClickListener(
                                fjid1));
                        // Selection marks the thumbnail that delete will act on; an fjid missing
                        // from the list leaves none selected.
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
	   
	   // Selects child i and shows fjidList.get(i) in the large view. Children before i are
	   // cleared and the loop stops at i, leaving later children unchanged. Any negative i shows
	   // the report_camera_unsel drawable.
	   LinearLayout ly = (LinearLayout) findViewById(R.id.id_image_list);

       if (ly != null) {
           if (i>=0) {

               for (int j = 0; j < ly.getChildCount(); j++) {
                   View v1 = ly.getChildAt(j);
                   v1.setSelected((j==i?true:false));
                   if (v1.isSelected()) {
                       ImageLoader.getInstance(SqsdYislOldPhotoViewerActivity.this).DisplayImageServer(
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
                    // The replacement is picked before removal, so setSelected works on the old
                    // indexes. For [a,b,c] with b selected (j=1), c is shown; with c selected
                    // (j=2), it wraps to a; for a single [a], the placeholder appears.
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
                        // Removing the view at the same j keeps thumbnails aligned with fjidList.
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
            ImageLoader.getInstance(SqsdYislOldPhotoViewerActivity.this).DisplayImageServer(
                    Consts.baseUrl + "file?id=" + fjid, iv, null, true);
            v.setSelected(true);
            LinearLayout ly = (LinearLayout) findViewById(R.id.id_image_list);

            if (ly != null) {

                for (int i = 0; i < ly.getChildCount(); i++) {
                    View v1 = ly.getChildAt(i);
                    // Deselects every other thumbnail by identity, leaving only the tapped view
                    // selected.
                    v1.setSelected(v == v1);
                }

            }

        }

    }

}
