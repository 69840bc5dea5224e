/*
 * Adapts a list of reply records for a ListView. getCount and getItem read the list passed in, and
 * getView fills an HfgcItemView from one record's hfr, title, content and time, then passes it the
 * attachment ids from fjid. The adapter keeps a reference to the caller's list rather than a copy,
 * so later changes to that list appear on the next redraw.
 */
package com.unicom.boss.reply;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.unicom.boss.bmfw.defineview.HfgcItemView;

import java.util.ArrayList;

/**
 * Rows of the reply history (hfgc: hfr, title, content, time, fjid), each shown as an HfgcItemView
 * with up to three pictures.
 */
public class LoaderAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ContentValues> list;

	public LoaderAdapter(Context context, ArrayList<ContentValues> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is an HfgcItemView; any other view is replaced by
		// a new one.
		HfgcItemView item = convertView instanceof HfgcItemView ? (HfgcItemView) convertView
				: new HfgcItemView(context);
		ContentValues cv = list.get(position);
		item.setContent(new String[] { cv.getAsString("hfr"), cv.getAsString("title"),
				cv.getAsString("content"), cv.getAsString("time") });
		// fjid is a comma-separated list of attachment ids; none hides the three pictures.
		String fjid = cv.getAsString("fjid");
		// Example: fjid "12,34" gives {"12", "34"}, while null or "" gives an empty array.
		item.setImage(TextUtils.isEmpty(fjid) ? new String[0] : fjid.split(","));
		return item;
	}
}
