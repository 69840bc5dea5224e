/*
 * Shows server images, picked by attachment id, in a large view above a horizontal thumbnail
 * strip, and can delete them. onCreate reads the "fjid" extra as the first image to show and
 * stores the "fjidList" extra in the static ImageUtil.fjList. The thumbnail listener, setSelected
 * and the delete listener all index that list in step with the strip's children. Every image is
 * fetched from Consts.baseUrl + "file?id=" + id through the shared ImageLoader. Delete picks the
 * image to show next before it removes the current entry from both the list and the strip.
 */
package com.unicom.boss.common.image.photo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unicom.boss.bmfw.sqsdadd.MyLog;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.OnReturnClick;
import com.unicom.boss.common.image.util.ImageUtil;
import com.unicom.boss.common.image.util.MyImageView;
import com.unicom.boss.common.imageloader.ImageLoader;
import com.unicom.boss.igrid.R;

import unigo.utility.ActivityEx;

/**
 * 查看旧网络图片
 */
public class OldPhotoViewerActivity extends ActivityEx {
	/**
	 * Id of the image shown first; the large view and the strip are set up only when it is
	 * non-null and non-empty.
	 */
	String fjid = null;
	MyImageView iv;
	private LinearLayout ly;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_image_view);
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		
		//返回按钮
		View view = findViewById(R.id.id_btn_back);
		view.setOnClickListener(new OnReturnClick(OldPhotoViewerActivity.this));
		
		//删除按钮
		view = findViewById(R.id.id_btn_delete);
		view.setOnClickListener(new OnDeleteClickListener());

		Bundle bundle = new Bundle();
		bundle= getIntent().getExtras();
		if (bundle != null){
			fjid = bundle.getString("fjid");
			// This is a static field, so the list outlives this activity and is replaced on every
			// launch; it is null when the extra is absent.
			ImageUtil.fjList= bundle.getStringArrayList("fjidList");
			MyLog.i("获得的fjid=" + fjid);
			if(ImageUtil.fjList != null){
				MyLog.i("获得的 列表为" + ImageUtil.fjList.size());
			}
		}
		if (fjid != null && fjid.length() > 0) {

			iv = (MyImageView) findViewById(R.id.id_imageview);
			// The iv field is assigned only here, so setSelected depends on this branch having
			// run.
			ImageLoader.getInstance(OldPhotoViewerActivity.this).DisplayImageServer(Consts.baseUrl + "file?id=" + fjid, iv, null, true);

			if (ImageUtil.fjList != null && ImageUtil.fjList.size() > 0) {
				ly = (LinearLayout) findViewById(R.id.id_image_list);
				if (ly != null) {
					// Child position i in the strip matches index i in ImageUtil.fjList, and
					// delete and setSelected rely on that order.
					for (int i = 0; i < ImageUtil.fjList.size(); i++) {
						final String path = ImageUtil.fjList.get(i);
						ImageView view1 = (ImageView) LayoutInflater.from(
								OldPhotoViewerActivity.this).inflate(
								R.layout.activity_report_image,
								null);
						ImageLoader.getInstance(OldPhotoViewerActivity.this).DisplayImageServer(Consts.baseUrl + "file?id=" + path, view1, null, true);

						// Sizes are in pixels: each thumbnail is 80x80 with a 3-pixel margin on
						// every side.
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80, 80);
						lp.setMargins(3, 3, 3, 3);
						view1.setLayoutParams(lp);
						view1.setOnClickListener(new OnPhotoClickListener(path));
						// Only thumbnails whose id equals the starting fjid begin highlighted; if
						// the same id appears twice, both copies are highlighted.
						boolean sel = fjid.equals(path);
						if (sel) {
							view1.setSelected(true);
						}

						ly.addView(view1);
					}
				}
			}
		}
	
	}

	// 点击小图片
	private class OnPhotoClickListener implements View.OnClickListener {
		private String fjid;

		public OnPhotoClickListener(String fjid) {
			super();
			this.fjid = fjid;
		}

		@Override
		public void onClick(View view) {
			MyImageView iv = (MyImageView) findViewById(R.id.id_imageview);			
			ImageLoader.getInstance(OldPhotoViewerActivity.this).DisplayImageServer(Consts.baseUrl + "file?id=" + fjid, iv, null, true);

			view.setSelected(true);
			LinearLayout ly = (LinearLayout) findViewById(R.id.id_image_list);
			if (ly != null) {

				//小图片设置选中效果前先 全部设为未选中
				for (int i = 0; i < ly.getChildCount(); i++) {
					View child = ly.getChildAt(i);
					// Setting every child to view == child leaves only the tapped thumbnail
					// highlighted and clears the previous one.
					child.setSelected(view == child);
				}
			}
		}
	}

	//设置大图片的显示
	private void setSelected(int index) 
	{
		//本函数用于当用户删除照片时
		LinearLayout ly = (LinearLayout) findViewById(R.id.id_image_list);
		if (ly != null) 
		{
			// A negative index means no image remains, so the large view falls back to the
			// placeholder drawable. An index past the last child selects nothing and leaves the
			// large image as it was.
			if (index >= 0) 
			{
				for (int i = 0; i < ly.getChildCount(); i++) 
				{
					View child = ly.getChildAt(i);
					child.setSelected(i == index);
					if (child.isSelected())
					{
						// This runs before the deleted entry is removed, so i is a position in the
						// list as it stood before deletion.
						ImageLoader.getInstance(OldPhotoViewerActivity.this).DisplayImageServer(Consts.baseUrl + "file?id=" + ImageUtil.fjList.get(i), iv, null, true);
						return;
					}
				}
			}
			else
			{
				iv.setImageResource(R.drawable.report_camera_unsel);
			}
		}
	}



	//删除照片
	private class OnDeleteClickListener implements View.OnClickListener 
	{

		@Override
		public void onClick(View view) {
			MyLog.i("删除图片");

			LinearLayout ly = (LinearLayout) findViewById(R.id.id_image_list);
			if (ly != null) {
				for (int i = 0; i < ly.getChildCount(); i++) {
					View child = ly.getChildAt(i);
					if (child.isSelected()) {
						// The next image is chosen before removal. With ids [a,b,c] and b selected
						// (i=1), setSelected(2) shows c, and c then moves to index 1 once b is
						// removed. If c is selected (i=2), the selection wraps to setSelected(0).
						// A lone image gives setSelected(-1).
						if (i < ImageUtil.fjList.size() - 1) {
							setSelected(i + 1);
						} else {
							if (i == ImageUtil.fjList.size() - 1 && ImageUtil.fjList.size() > 1) {
								setSelected(0);
							} else {
								setSelected(-1);
							}
						}

						// The id is passed to FileHelperEx.deleteFile, then removed from the list
						// and the strip at the same index so the two stay aligned.
						FileHelperEx.deleteFile(ImageUtil.fjList.get(i));

						ImageUtil.fjList.remove(i);
						ly.removeViewAt(i);
						// Each tap handles only the first highlighted thumbnail.
						break;
					}
				}
			}
		}

	}
	
}
