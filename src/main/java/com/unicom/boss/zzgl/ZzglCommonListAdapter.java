/*
 * Binds each ContentValues row to a list item that shows its title and a labelled publish time
 * from the fbsj field. A layout is inflated from resId only when no recycled view is supplied, and
 * its two TextViews are cached in a ViewHolder tag. The list reference is shared with the caller,
 * so rows the caller appends appear after notifyDataSetChanged.
 */
package com.unicom.boss.zzgl;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;

public class ZzglCommonListAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<ContentValues> list;

	private LayoutInflater inflater;
	private int resId;
	/**
	 * Scratch references that getView rebinds on every call; they only point at the views of the
	 * row being bound.
	 */
	private TextView tv_xwxxlist_title;
	private TextView tv_xwxxlist_sj;

	static class ViewHolder {
		TextView tv_xwxxlist_title;
		TextView tv_xwxxlist_sj;

		public ViewHolder(TextView tv_xwxxlist_title, TextView tv_xwxxlist_sj) {
			this.tv_xwxxlist_title = tv_xwxxlist_title;
			this.tv_xwxxlist_sj = tv_xwxxlist_sj;
		}
	}

	public ZzglCommonListAdapter(Context context,
			ArrayList<ContentValues> list,int resId) {
		this.context = context;
		this.list = list;
		this.resId=resId;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// list must not be null, since size is called on it directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, and the list screen uses that id as an index into its
		// data list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(resId, null);
			tv_xwxxlist_title= (TextView) convertView.findViewById(R.id.tv_xwxxlist_title);
			tv_xwxxlist_sj= (TextView) convertView.findViewById(R.id.tv_xwxxlist_sj);
			ViewHolder vh = new ViewHolder(tv_xwxxlist_title,tv_xwxxlist_sj);
			convertView.setTag(vh);
		} else {
			ViewHolder vh = (ViewHolder) convertView.getTag();
			tv_xwxxlist_title=vh.tv_xwxxlist_title;
			tv_xwxxlist_sj=vh.tv_xwxxlist_sj;
		}
		String bt=list.get(position).getAsString("title");
		String fbsj=list.get(position).getAsString("fbsj");
		tv_xwxxlist_title.setText(bt);
		tv_xwxxlist_sj.setText("发布时间:"+fbsj);
		return convertView;
	}

}
