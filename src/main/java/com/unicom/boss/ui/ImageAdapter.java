/*
 * Supplies home-page banner images to a Gallery as an endless sequence. The count is
 * Integer.MAX_VALUE and each position maps to one of five drawables by remainder, so scrolling
 * keeps cycling through them. The adapter holds no state besides the context and the drawable ids.
 */
package com.unicom.boss.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.unicom.boss.igrid.R;

/**
 * 首页轮播图的五张图片，循环显示（位置按 5 取余）
 */
@SuppressWarnings("deprecation")
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private int[] images = { R.drawable.leader_index_top_banner, R.drawable.leader_index_top_banner1,
			R.drawable.leader_index_top_banner2, R.drawable.leader_index_top_banner3,
			R.drawable.leader_index_top_banner4 };

	public ImageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Example: position 7 gives 7 % 5 = 2, the third drawable.
		return images[position % images.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any recycled ImageView is reused; the image, scale type and layout are set again on
		// every call.
		ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		iv.setImageResource(images[position % images.length]);
		// FIT_XY stretches each image over the whole cell, ignoring its aspect ratio.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
				Gallery.LayoutParams.MATCH_PARENT));
		return iv;
	}
}
