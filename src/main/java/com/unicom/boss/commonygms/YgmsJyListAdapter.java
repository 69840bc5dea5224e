/*
 * Binds a list of ContentValues, one proposal each, to rows inflated from the layout id given to
 * the constructor. getView reuses convertView when there is one and always rewrites all three text
 * fields, so a recycled row never keeps stale text. The list is kept by reference, so callers that
 * change it must call notifyDataSetChanged.
 */
package com.unicom.boss.commonygms;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;

/**
 * 建言列表：每行显示标题（title）、提出部门（fbbm）和时间（fbsj）。
 */
public class YgmsJyListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ContentValues> list;
	private int resId;

	public YgmsJyListAdapter(Context context, ArrayList<ContentValues> list, int resId) {
		super();
		this.list = list;
		this.resId = resId;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The item id is the position, so the id an OnItemClickListener receives can index the
		// same list directly.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(resId, null);
		}
		ContentValues cv = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_xwxxlist_title)).setText(cv.getAsString("title"));
		((TextView) convertView.findViewById(R.id.tv_xwxxlist_zz)).setText("提出部门:" + cv.getAsString("fbbm"));
		((TextView) convertView.findViewById(R.id.tv_xwxxlist_cjsj)).setText("时间:" + cv.getAsString("fbsj"));
		return convertView;
	}
}
