/*
 * Viewer for server-stored images identified by fjid. onCreate reads the current fjid, the list
 * fjidList and an ImageBean from the intent extras. It loads each image from Consts.baseUrl +
 * "file?id=" + id into the large preview and into a row of thumbnails, and marks the thumbnail
 * whose id equals fjid as selected. Thumbnail index i always matches fjidList index i, and both
 * setSelected and the delete handler rely on this. Clicking a thumbnail moves the preview and the
 * selection. Delete removes the selected entry from fjidList, from the ImageBean and from the row.
 */
package com.unicom.boss.bmfw.sqsdadd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unicom.boss.bmfw.sqsd.camera.ImageLoader;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.ImageBean;
import com.unicom.boss.common.OnReturnClick;
import com.unicom.boss.common.image.util.MyImageView;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.utility.ActivityEx;

public class CommonPhotoViewerActivity extends ActivityEx {
	private boolean            isDelete;
	private LinearLayout imageListLayout;
	MyImageView              previewImage;
	private ArrayList<String>  fjidList;
	String fjid=null;
	private ImageBean imageBean;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sqsdadd_photoviewer);
		// Defaults to false when the extra is absent.
		isDelete = getIntent().getBooleanExtra("isDelete", false);//是否可以删除
		
		// 保持屏幕常亮
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 返回按钮
		View v = findViewById(R.id.id_btn_back);
		v.setOnClickListener(new OnReturnClick(this));
		// 删除按钮
		v = findViewById(R.id.id_btn_delete);
		// Only the visibility depends on isDelete; the click listener is attached in either case.
		if(isDelete)
			v.setVisibility(View.VISIBLE);
		v.setOnClickListener(new OnDeleteClickListener());
			
		Bundle bundle = new Bundle();
		// The new Bundle is replaced at once; getExtras returns null when the intent has no
		// extras.
		bundle = this.getIntent().getExtras();
		if(null!=bundle){
			imageBean= (ImageBean)bundle.getSerializable("imageBean");
			fjid=bundle.getString("fjid");
			//获取fjid列表
			fjidList = bundle.getStringArrayList("fjidList");
			MyLog.i("获得的fjid="+fjid);
			if(fjidList!=null)
				MyLog.i("获得的 列表为"+fjidList.size());
		}
		
		// When fjid is missing or empty, nothing is loaded, previewImage stays unset and no
		// thumbnails are built.
		if (null!=fjid && fjid.length()>0) {
			// 显示当前图片
			previewImage = (MyImageView) findViewById(R.id.id_imageview);
			ImageLoader.getInstance(this).DisplayImageServer(Consts.baseUrl+"file?id="+fjid,previewImage,null);
			//设置图片显示
			if (fjidList!=null && fjidList.size()>0) {
				// 照片父容器
				imageListLayout = (LinearLayout) findViewById(R.id.id_image_list);
				if (null != imageListLayout) {
					// One child view is added per fjidList entry in order, keeping view index and
					// list index equal.
					for (int i = 0; i < fjidList.size(); i++) {
						String path = fjidList.get(i);

						// 加载imageview到父容器
						ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.activity_report_image, null);
						com.unicom.boss.common.imageloader.ImageLoader.getInstance(this).DisplayImageServer(Consts.baseUrl+"file?id="+path,imageView,null,true);
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(80, 80);
						param.setMargins(3, 3, 3, 3);
						imageView.setLayoutParams(param);
						// 设置imageview的点击事件
						imageView.setOnClickListener(new OnPhotoClickListener(path));
						// 设置当前图片为选择状态
						if (fjid.equals(path)) {
							imageView.setSelected(true);
						}
							
						imageListLayout.addView(imageView);
					}
				}
			}
		}

	}

	
	/**
	 * 设置 选择项
	 * param sel 需要显示的图片下标
	 */
	private void setSelected(int sel) {
		LinearLayout imageListLayout = (LinearLayout) findViewById(R.id.id_image_list);
		if (null != imageListLayout) {
			// Marks child sel and loads its image. Because the loop returns at the match, children
			// after sel keep their old state. Example: with three thumbnails and the third
			// selected, setSelected(0) selects the first and returns, leaving the third still
			// marked. A sel past the last child deselects every child and leaves the preview
			// unchanged.
			if (sel >= 0) {
				for (int i = 0; i < imageListLayout.getChildCount(); i++) {
					View plusView = imageListLayout.getChildAt(i);
					plusView.setSelected(i == sel);
					if (plusView.isSelected()) {// 如果找到就刷新 退出
						ImageLoader.getInstance(this).DisplayImageServer(Consts.baseUrl+"file?id="+fjidList.get(i),previewImage,null);
						return;
					}
				}

			} else {// 没有可选图片时显示无图片
				// A negative index shows the empty-camera drawable instead of an image.
				previewImage.setImageResource(R.drawable.report_camera_unsel);
			}
		}
	}
	
	/**
	 * 照片删除事件
	 */
	private class OnDeleteClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			MyLog.i("删除图片");
			LinearLayout imageListLayout = (LinearLayout) findViewById(R.id.id_image_list);
			if (null != imageListLayout) {
				for (int i = 0; i < imageListLayout.getChildCount(); i++) {
					View plusView = imageListLayout.getChildAt(i);
					// The selection moves before the removal, so i + 1 and 0 still index the
					// pre-removal fjidList. Example with three images: deleting index 1 shows
					// index 2, which becomes index 1 after removal. Deleting index 2 shows index
					// 0. With a single image, setSelected(-1) shows the placeholder.
					if (plusView.isSelected()) {// 如果找到就退出
						// 刷新图片
						if (i < fjidList.size() - 1) {// 不是最后一张，刷新到下一个
							setSelected(i + 1);
						// 刷新成第一张
						}else if(i == fjidList.size() - 1 && fjidList.size()>1){
							setSelected(0);
						} else {// 如果只剩一张 设置imageview为没有图片
							setSelected(-1);
						}

						// 删除图片 删除缓存(照片相关信息)
						FileHelperEx.deleteFile(fjidList.get(i));
						// The list entry and the view at i are removed together so the two stay
						// aligned.
						fjidList.remove(i);
						// The shortened list is written back into the ImageBean taken from the
						// extras.
						imageBean.setFjidList(fjidList);
						imageListLayout.removeViewAt(i);
						return;
					}

				}
			}
		}
	}
	
	/**
	 * 图片点击事件 将显示调整到当前图片
	 */
	private class OnPhotoClickListener implements View.OnClickListener {
		private String path;

		public OnPhotoClickListener(String path) {
			this.path = path;
		}

		@Override
		public void onClick(View arg0) {
			// 放大 大图
			MyImageView previewImage = (MyImageView) findViewById(R.id.id_imageview);
			ImageLoader.getInstance(CommonPhotoViewerActivity.this).DisplayImageServer(Consts.baseUrl+"file?id="+path,previewImage,null);

			// 改变选中状态
			arg0.setSelected(true);
			LinearLayout imageListLayout = (LinearLayout) findViewById(R.id.id_image_list);
			if (null != imageListLayout) {
				for (int i = 0; i < imageListLayout.getChildCount(); i++) {
					View plusView = imageListLayout.getChildAt(i);
					// Selection is matched by view identity, so exactly one child, the clicked
					// one, ends up selected.
					plusView.setSelected(arg0 == plusView);
				}
			}

		}
	}
	
	
	

}
