/*
 * Shows local image files. The large view is decoded from the path in the "filePath" extra, and a
 * thumbnail strip is built from the "filePaths" extra. The paths in iFilePaths line up by index
 * with the strip's children, and the thumbnail listener, the delete listener and setSelected all
 * depend on that. Each time the large image changes, its bitmap is set through the ImageView and
 * then setupView() is called on the same view as a MyImageView. Delete first moves the highlight
 * and the large image to a neighbour, then removes the highlighted entry.
 */
package com.unicom.boss.common.image.photo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.ImageHelper;
import com.unicom.boss.common.OnReturnClick;
import com.unicom.boss.common.image.util.MyImageView;
import com.unicom.boss.common.imageloader.ImageLoader;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.utility.ActivityEx;

/**
 * 查看本地图片
 */
public class PhotoViewerActivity extends ActivityEx {
	/**
	 * Paths of all thumbnails, in strip order; null when the extra is missing.
	 */
	private ArrayList<String> iFilePaths;
	String iFilePath = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_photoviewer);
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		
		//返回按钮
		View view = findViewById(R.id.id_btn_back);		
		view.setOnClickListener(new OnReturnClick(PhotoViewerActivity.this));
		
		//删除按钮
		view = findViewById(R.id.id_btn_delete);
		view.setOnClickListener(new OnDeleteClickListener());		
		
		//获取界面传递参数
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		if (bundle != null)
		{
			iFilePath = bundle.getString("filePath");
			iFilePaths = bundle.getStringArrayList("filePaths"); 			
		}
		// Nothing is displayed or built unless a non-empty starting path was passed.
		if (iFilePath != null && iFilePath.length() > 0)
		{	
			ImageView iv = (ImageView) findViewById(R.id.id_imageview);
			iv.setImageBitmap(ImageHelper.getImageBmp(iFilePath));
			
			// The same view is treated as a MyImageView, and setupView() is called after each new
			// bitmap so the view works on the current image.
			MyImageView miv = (MyImageView) findViewById(R.id.id_imageview);
			miv.setupView();
						
			if (iFilePaths != null && iFilePaths.size() > 0)
			{
				LinearLayout ly = (LinearLayout) findViewById(R.id.id_image_list);
				if (ly != null) 
				{
					for (int i = 0; i < iFilePaths.size(); i++) 
					{
						final String path = iFilePaths.get(i);
						ImageView imageView 
									= (ImageView) LayoutInflater
										.from(PhotoViewerActivity.this)
									.inflate(R.layout.activity_report_image, null);
						// Thumbnails load through ImageLoader.DisplayImageLocal, while the large
						// view decodes the file directly with ImageHelper.getImageBmp.
						ImageLoader.getInstance(PhotoViewerActivity.this).DisplayImageLocal(path, imageView);
						LinearLayout.LayoutParams lp 
							= new LinearLayout.LayoutParams(80, 80);
						lp.setMargins(3, 3, 3, 3);
						
						imageView.setLayoutParams(lp);
						imageView.setOnClickListener(new OnPhotoClickListener(path));

						// A thumbnail starts highlighted only when its path string equals the
						// starting path exactly.
						boolean sel = iFilePath.equals(path);
						if (sel) 
						{
							imageView.setSelected(true);
						}
						ly.addView(imageView);
					}
				}
			}
		
		}
		
		
	}
	
	//点击小图片
	private class OnPhotoClickListener implements View.OnClickListener {
		private String path;

		public OnPhotoClickListener(String path) {
			super();
			this.path = path;
		}

		@Override
		public void onClick(View view) {

			ImageView iv = (ImageView) findViewById(R.id.id_imageview);
			iv.setImageBitmap(ImageHelper.getImageBmp(path));

			MyImageView miv = (MyImageView) findViewById(R.id.id_imageview);
			miv.setupView();

			view.setSelected(true);
			LinearLayout ly = (LinearLayout) findViewById(R.id.id_image_list);
			if (ly != null) {

				//小图片设置选中效果前先 全部设为未选中
				for (int i = 0; i < ly.getChildCount(); i++) {
					View child = ly.getChildAt(i);
					// Only the tapped thumbnail stays highlighted.
					child.setSelected(view == child);
				}
			}
		}
	}

	//删除照片
	private class OnDeleteClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) 
		{
			LinearLayout ly = (LinearLayout) findViewById(R.id.id_image_list);
			if (ly != null) 
			{
				for (int i = 0; i < ly.getChildCount(); i++) 
				{
					View child 	= ly.getChildAt(i);
					if (child.isSelected()) 
					{						
						// A neighbour is chosen before removal. With paths [p0,p1,p2], deleting p2
						// (i=2) calls setSelected(0). Deleting p0 calls setSelected(1), which
						// shows p1, and p1 becomes index 0 once p0 is removed. A single remaining
						// path calls setSelected(-1).
						if (i < iFilePaths.size() - 1) 
						{
							setSelected(i + 1);
						} 
						else 
						{
							if (i == iFilePaths.size() - 1 && iFilePaths.size() > 1) 
							{
								setSelected(0);
							} 
							else 
							{
								setSelected(-1);
							}
						}
						// The same path goes to FileHelperEx.deleteFile, then the list and the
						// strip drop index i together.
						FileHelperEx.deleteFile(iFilePaths.get(i));
						iFilePaths.remove(i);						
						ly.removeViewAt(i);
						
						break;
					}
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
			// An index of 0 or more selects the child at that position and shows its path; a
			// negative index shows the placeholder drawable.
			if (index >= 0) 
			{
				for (int i = 0; i < ly.getChildCount(); i++) 
				{
					View child = ly.getChildAt(i);					
					child.setSelected(i == index);
					if (child.isSelected())
					{	
						ImageView iv = (ImageView) findViewById(R.id.id_imageview);
						// iFilePaths still holds the entry being deleted at this point, so i is a
						// position from before the removal.
						iv.setImageBitmap(ImageHelper.getImageBmp(iFilePaths.get(i)));
						MyImageView miv = (MyImageView) findViewById(R.id.id_imageview);
						miv.setupView();
												
						return;
					}
				}
			}
			else //没有图片的时候 显示加号
			{	
				
				ImageView iv = (ImageView) findViewById(R.id.id_imageview);
				iv.setImageResource(R.drawable.report_camera_unsel);
				MyImageView miv = (MyImageView) findViewById(R.id.id_imageview);
				miv.setupView();
								
			}
		}
	}
}
