/*
 * SimpleAdapter whose rows alternate between two background colours by position, while binding is
 * left to the base class.
 */
package com.unicom.boss.kpdc;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;

/**
 * 自定义SimpleAdapter，积分排名的行奇偶交替着色；行点击由ListView的OnItemClickListener处理
 */
public class MySimpleCursorJfpmAdapter extends SimpleAdapter {

	public MySimpleCursorJfpmAdapter(Context context, int resource, List data, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// 奇偶行交替使用白色和浅蓝色背景
		int[] anyColor = { Color.WHITE, Color.rgb(219, 238, 244) };
		// position % 2 picks index 0 or 1, so row 3 gets the light blue. The colour is set on
		// every call because convertView may come from a row of the other parity.
		view.setBackgroundColor(anyColor[position % 2]);
		return view;
	}
}
