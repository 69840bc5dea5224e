/*
 * Shows server images by attachment id, but waits to build the view until the window first gains
 * focus. onCreate only reads the "fjid" and "fjidList" extras and, when both are non-empty, wires
 * the delete button. initImageData then loads the large image, builds or hides the thumbnail
 * strip, and wires the back button. The list is held per instance in fjidList, whose order matches
 * the strip's children for setSelected and the delete listener.
 */
package com.unicom.boss.common.image.photo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsd.SqsdDetailActivity;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.image.util.MyImageView;
import com.unicom.boss.common.imageloader.ImageLoader;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.utility.ActivityEx;

/**
 * 查看旧网络图片
 */
public class QtsxsbOldPhotoViewerActivity extends ActivityEx {
	String fjid = null;
	MyImageView iv;
	private LinearLayout ly;
	private ArrayList<String> fjidList;
	private HorizontalScrollView bottom;
	private TextView id_btn_back;
	/**
	 * Set to true in onCreate and false in onDestroy; read through isAlive.
	 */
	private boolean alive = false;//判断页面该页面是否存在
	/**
	 * Guards initImageData so that focus returning later does not add a second set of thumbnails;
	 * onDestroy resets it.
	 */
	private boolean onlyOnce = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sqsdadd_photoviewer);
		alive = true;
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			fjid = bundle.getString("fjid");
			fjidList= bundle.getStringArrayList("fjidList"); 			
		}
		if (fjid != null && fjid.length() > 0) {
			// Without a non-empty id list, the delete button gets no listener.
			if((fjidList != null)&&(fjidList.size() > 0)){
			//删除按钮
			View view = findViewById(R.id.id_btn_delete);
			view.setOnClickListener(new OnDeleteClickListener());
			iv = (MyImageView) findViewById(R.id.id_imageview);
			ly = (LinearLayout) findViewById(R.id.id_image_list);
			}
		}
	
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		// Runs only on the first focus gain; later focus changes just reach the superclass.
		if(hasFocus&&!onlyOnce){
			onlyOnce = true;
			initImageData();
		}
		super.onWindowFocusChanged(hasFocus);   
	}
	
	/**
	 * 初始化界面
	 */
	private void initImageData(){

		 iv = (MyImageView) findViewById(R.id.id_imageview);
		 ly = (LinearLayout) findViewById(R.id.id_image_list);
		 bottom = (HorizontalScrollView) findViewById(R.id.bottom);
		 id_btn_back = (TextView) findViewById(R.id.id_btn_back);
			id_btn_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		ImageLoader.getInstance(QtsxsbOldPhotoViewerActivity.this).DisplayImageServer(Consts.baseUrl + "file?id=" + fjid, iv, null, true);

		// isImageList is a static flag in SqsdDetailActivity, which OnImageOldClickListener's
		// three-argument constructor sets. When it is false or the list is null, the strip is
		// hidden and only the large image is shown.
		if (fjidList != null&&SqsdDetailActivity.isImageList) {
			for (int i = 0; i < fjidList.size(); i++) {
				final String path = fjidList.get(i);
				ImageView view1s = (ImageView) LayoutInflater.from(
						QtsxsbOldPhotoViewerActivity.this).inflate(
						R.layout.activity_report_image,
						null);
				// Thumbnails pass false as the last argument, while the large view passes true.
				ImageLoader.getInstance(QtsxsbOldPhotoViewerActivity.this).DisplayImageServer(Consts.baseUrl + "file?id=" + path, view1s, null, false);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80, 80);
				lp.setMargins(3, 3, 3, 3);
				view1s.setLayoutParams(lp);
				view1s.setOnClickListener(new OnPhotoClickListener(path));
				// Only thumbnails whose id equals fjid start highlighted.
				boolean sel = fjid.equals(path);
				if (sel) {
					view1s.setSelected(true);
				}
				ly.addView(view1s);
			}
		}else{
			bottom.setVisibility(View.GONE);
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
			
			ImageLoader.getInstance(QtsxsbOldPhotoViewerActivity.this).DisplayImageServer(Consts.baseUrl + "file?id=" + fjid, iv, null, true);

			view.setSelected(true);
			LinearLayout ly = (LinearLayout) findViewById(R.id.id_image_list);
			if (ly != null) {

				//小图片设置选中效果前先 全部设为未选中
				for (int i = 0; i < ly.getChildCount(); i++) {
					View child = ly.getChildAt(i);
					// The highlight moves to the tapped thumbnail alone.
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
			if (index >= 0) 
			{
				for (int i = 0; i < ly.getChildCount(); i++) 
				{
					View child = ly.getChildAt(i);
					// Only the child at index is selected, so the check below fires once and
					// returns. An index beyond the strip selects nothing and keeps the large
					// image.
					child.setSelected(i == index);
					if (child.isSelected())
					{
						ImageLoader.getInstance(QtsxsbOldPhotoViewerActivity.this).DisplayImageServer(Consts.baseUrl + "file?id=" + fjidList.get(i), iv, null, true);
						return;
					}
				}
			}
			else
			{
				// With no images left, the large view shows the placeholder drawable.
				iv.setImageResource(R.drawable.report_camera_unsel);
			}
		}
	}



	//删除照片
	private class OnDeleteClickListener implements View.OnClickListener 
	{

		@Override
		public void onClick(View view) {
			LinearLayout ly = (LinearLayout) findViewById(R.id.id_image_list);
			if (ly != null) {
				for (int i = 0; i < ly.getChildCount(); i++) {
					View child = ly.getChildAt(i);
					if (child.isSelected()) {
						// Chooses the image to show before deleting. With [a,b] and b selected
						// (i=1), setSelected(0) shows a. With a selected, setSelected(1) shows b,
						// which moves to index 0 after removal. A lone image gives
						// setSelected(-1).
						if (i < fjidList.size() - 1) {
							setSelected(i + 1);
						} else {
							if (i == fjidList.size() - 1 && fjidList.size() > 1) {
								setSelected(0);
							} else {
								setSelected(-1);
							}
						}

						FileHelperEx.deleteFile(fjidList.get(i));

						// The list and the strip lose the same index, so positions stay aligned.
						fjidList.remove(i);
						ly.removeViewAt(i);
						break;
					}
				}
			}
		}

	}
	/**
	 * 页面销毁时设置为false
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		alive = false;
		onlyOnce = false;
	}


	/**
	 * Reports whether this instance is between onCreate and onDestroy.
	 */
	public boolean isAlive() {
		return alive;
	}
	
}
