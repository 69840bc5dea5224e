/*
 * Adapter over a list of string maps that stripes rows white and light blue and turns some cells
 * of each row into links. Three cells, plus an optional fourth, open SqsdMainActivity with the
 * row's jdid and org_type, along with source and type extras that tell the cells apart. Each
 * cell's listener is set again on every getView, so a recycled row always acts for its current
 * position.
 */
package com.unicom.boss.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.unicom.boss.bmfw.sqsd.SqsdMainActivity;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自定义SimpleAdapter
 */
public class MySimpleCursorAdapter extends SimpleAdapter {
	private ArrayList<HashMap<String, String>> retVal = null;
	private Context mContext = null;

	public MySimpleCursorAdapter(Context context, int resource, List data, String[] from, int[] to) {
		super(context, data, resource, from, to);
		// The cast requires callers to pass an ArrayList of HashMap<String,String>. Any other List
		// fails here with a ClassCastException.
		retVal = (ArrayList<HashMap<String, String>>) data;
		mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		if (convertView != null) {// 传入的view不为空，可以直接修改里面的内容
			view = convertView;
		} else {
			// Only a brand-new row is inflated here. A recycled row keeps its existing view.
			view = super.getView(position, convertView, parent);
		}
		// 奇偶行交替使用白色和浅蓝色背景
		int[] anyColor = { Color.WHITE, Color.rgb(219, 238, 244) };
		// The stripe is chosen by parity: position 0 gets index 0, which is white, and position 3
		// gets 3 % 2 = 1, which is light blue.
		view.setBackgroundColor(anyColor[position % 2]);
		// Passing the now-colored view as convertView makes SimpleAdapter reuse it and bind this
		// row's from/to values into it, rather than inflate another.
		view = super.getView(position, view, parent);

		// This cell gets a listener that does nothing, so taps on it are consumed and open
		// nothing.
		View tv_yrl = view.findViewById(R.id.tv_tjbb_yrl);
		// 不可跳转
		tv_yrl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		View tv_blz = view.findViewById(R.id.tv_tjbb_blz);
		tv_blz.setOnClickListener(new View.OnClickListener() {@Override
			public void onClick(View v) {
				// Opens the list with source "yisl" and type "bl". Each listener captures the
				// final position, so it reads the row the view shows now.
				Intent intent = new Intent(mContext, SqsdMainActivity.class);
				intent.putExtra("source", "yisl");
				intent.putExtra("cx_jd", retVal.get(position).get("jdid"));
				intent.putExtra("type", "bl");
				intent.putExtra("orgType", retVal.get(position).get("org_type"));
				mContext.startActivity(intent);
			}
		});

		View tv_ybj = view.findViewById(R.id.tv_tjbb_ybj);
		tv_ybj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other two links, this one sends no "type" extra.
				Intent intent = new Intent(mContext, SqsdMainActivity.class);
				intent.putExtra("source", "yibj");
				intent.putExtra("cx_jd", retVal.get(position).get("jdid"));
				intent.putExtra("orgType", retVal.get(position).get("org_type"));
				mContext.startActivity(intent);
			}
		});
		View tv_jb = view.findViewById(R.id.tv_tjbb_jb);
		// The jb cell is optional: layouts without tv_tjbb_jb simply get no such link. The other
		// three cells must exist, or setOnClickListener fails on null.
		if (tv_jb != null) {
			tv_jb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, SqsdMainActivity.class);
					intent.putExtra("source", "jb");
					intent.putExtra("cx_jd", retVal.get(position).get("jdid"));
					intent.putExtra("type", "jb");
					intent.putExtra("orgType", retVal.get(position).get("org_type"));
					mContext.startActivity(intent);
				}
			});
		}
		return view;
	}
}
