/*
 * Shows server images one per page in a Gallery. onCreate splits the comma-joined fjid extra into
 * ids, and ImageUrlAdapter builds a full-size ImageView for each page and asks ImageLoader to load
 * that id's file URL into it. The ids array is the state the two share, and it is set before the
 * adapter is attached.
 */
package com.unicom.boss.sgqm;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.OnReturnClick;
import com.unicom.boss.common.imageloader.ImageLoader;
import com.unicom.boss.igrid.R;

import unigo.utility.ActivityEx;

/**
 * 查看网络图片：附件id以逗号连接，放在"fjid"里传入，每张图片占满一屏，左右滑动切换
 */
public class GalleryUrlActivity extends ActivityEx {
	/**
	 * Starts empty, so the adapter count is zero when no ids arrive.
	 */
	private String[] ids = new String[0];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_preview);

		//返回按钮
		findViewById(R.id.id_btn_back).setOnClickListener(new OnReturnClick(this));

		String fjid = getIntent().getStringExtra("fjid");
		// An empty or missing extra shows no page.
		if (fjid != null && fjid.trim().length() > 0) {
			// Example: "12, 34" gives {"12", " 34"}; the space is trimmed later, when the URL is
			// built.
			ids = fjid.split(",");
		}
		Gallery gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(new ImageUrlAdapter());
	}

	private class ImageUrlAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return ids.length;
		}

		@Override
		public Object getItem(int position) {
			return ids[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled page already has its layout and scale type, so only a new view sets them.
			ImageView iv = (ImageView) convertView;
			if (iv == null) {
				iv = new ImageView(GalleryUrlActivity.this);
				iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			// Example: id " 34" requests Consts.baseUrl + "file?id=34" for this page's view.
			ImageLoader.getInstance(GalleryUrlActivity.this).DisplayImageServer(
					Consts.baseUrl + "file?id=" + ids[position].trim(), iv, null, true);
			return iv;
		}
	}
}
