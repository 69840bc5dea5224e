/*
 * Adapter over a list of string maps that stripes rows white and light blue, the same way as
 * MySimpleCursorAdapter. It makes each whole row open WgyjfDetailActivity, passing that row's yhid
 * as "searchName". The row's click listener is replaced on every getView, so a recycled row opens
 * its current row's record.
 */
package com.unicom.boss.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自定义SimpleAdapter，点击行打开详情页面
 */
public class MySimpleCursorAdapterWgy extends SimpleAdapter {
	private ArrayList<HashMap<String, String>> retVal = null;
	private Context mContext = null;
	
	public MySimpleCursorAdapterWgy(Context context, int resource, List data, String[] from, int[] to) {
		super(context, data, resource, from, to);
		// Callers must pass an ArrayList of HashMap<String,String>, or this cast throws.
		retVal = (ArrayList<HashMap<String, String>>) data;
		mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		if (convertView != null) {// 传入的view不为空，可以直接修改里面的内容
			view = convertView;
		} else {
			view = super.getView(position, convertView, parent);
		}
		// 奇偶行交替使用白色和浅蓝色背景
		int[] anyColor = { Color.WHITE, Color.rgb(219, 238, 244) };
		// Even positions get white and odd positions light blue, for example position 5 gives 5 %
		// 2 = 1.
		view.setBackgroundColor(anyColor[position % 2]);
		view = super.getView(position, view, parent);

		// The row's click listener is replaced on every bind, so it always reads the position
		// being shown.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WgyjfDetailActivity.class);
				intent.putExtra("searchName", retVal.get(position).get("yhid"));
				mContext.startActivity(intent);
			}
		});
		
		return view;
	}
}
