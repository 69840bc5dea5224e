/*
 * Binds score records held as ContentValues to list rows, inflating the layout id passed in. Each
 * row shows the sqsd value as its title, plus labelled time, score, name and score item. The
 * adapter keeps the caller's own list object, so items the caller appends appear after
 * notifyDataSetChanged. Row views are reused through a ViewHolder stored as the view's tag.
 */
package com.unicom.boss.ui;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;

public class WgyjfxqListAdapter extends BaseAdapter {
	private TextView tv_xwxxlist_title, tv_xwxxlist_sj,tv_xwxxlist_fz,tv_xwxxlist_xm
			,tv_xwxxlist_jfx;
	private Context context;
	private ArrayList<ContentValues> list;
	private  LayoutInflater inflater;
	private int resId;
	public WgyjfxqListAdapter(Context context,
			ArrayList<ContentValues> list,int resId) {
		this.context = context;
		this.list = list;
		this.resId = resId;
		inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Count and items come straight from the shared list; getItemId returns the position
		// because records carry no numeric id here.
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
		if (convertView == null) {

			// New row: look up its five text views once and keep them in a ViewHolder tag.
			convertView = inflater.inflate(resId, null);
			tv_xwxxlist_title = (TextView) convertView
					.findViewById(R.id.tv_xwxxlist_title);
			tv_xwxxlist_sj = (TextView) convertView
					.findViewById(R.id.tv_xwxxlist_sj);
			 tv_xwxxlist_fz = (TextView) convertView
						.findViewById(R.id.tv_xwxxlist_fz);
			 tv_xwxxlist_xm = (TextView) convertView
						.findViewById(R.id.tv_xwxxlist_xm);
			 tv_xwxxlist_jfx = (TextView) convertView
						.findViewById(R.id.tv_xwxxlist_jfx);
			ViewHolder vh = new ViewHolder(tv_xwxxlist_title, tv_xwxxlist_sj,tv_xwxxlist_fz,tv_xwxxlist_xm,tv_xwxxlist_jfx);
			convertView.setTag(vh);
		} else {
			// Recycled row: take the views from its tag instead of searching the layout again; the
			// adapter's fields only hold the current row's views during this call.
			ViewHolder vh = (ViewHolder) convertView.getTag();
			tv_xwxxlist_title = vh.tv_xwxxlist_title;
			tv_xwxxlist_sj = vh.tv_xwxxlist_sj;
			tv_xwxxlist_fz = vh.tv_xwxxlist_fz;
			tv_xwxxlist_xm = vh.tv_xwxxlist_xm;
			tv_xwxxlist_jfx = vh.tv_xwxxlist_jfx;
		}
		// Keys match the field names requested by the activity: sqsd is the title, mc the name and
		// jfxmc the score item.
		String bt =list.get(position).getAsString("sqsd");
		String sj = list.get(position).getAsString("sj");
		String fz = list.get(position).getAsString("fz");
		String xm = list.get(position).getAsString("mc");
		String jfx = list.get(position).getAsString("jfxmc");
		tv_xwxxlist_title.setText(bt);
		tv_xwxxlist_sj.setText("时间:"+sj);
		tv_xwxxlist_fz.setText("分值:"+fz);
		tv_xwxxlist_xm.setText("姓名:"+xm);
		tv_xwxxlist_jfx.setText("积分项:"+jfx);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_xwxxlist_title, tv_xwxxlist_sj,tv_xwxxlist_fz,tv_xwxxlist_xm,tv_xwxxlist_jfx;

		public ViewHolder(TextView tv_xwxxlist_title, TextView tv_xwxxlist_sj,TextView tv_xwxxlist_fz,TextView tv_xwxxlist_xm,
				TextView tv_xwxxlist_jfx) {
			this.tv_xwxxlist_title = tv_xwxxlist_title;
			this.tv_xwxxlist_sj = tv_xwxxlist_sj;
			this.tv_xwxxlist_fz = tv_xwxxlist_fz;
			this.tv_xwxxlist_xm = tv_xwxxlist_xm;
			this.tv_xwxxlist_jfx = tv_xwxxlist_jfx;
		}
	}
}
