/*
 * Binds each ContentValues row to the layout given by resId, showing its "mc" value and its "dyjf"
 * value with 分 appended. A freshly inflated row looks up its two TextViews once and stores them in
 * a ViewHolder tag. Recycled rows read the views back from that tag, so findViewById runs only for
 * new rows.
 */
package com.unicom.boss.ygms.jwsjb.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;

public class JwsjbListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ContentValues> list;
	private LayoutInflater inflater;
	private int resId;
	/**
	 * These hold the views of whichever row getView handled last, and every call overwrites them.
	 */
	private TextView tv_ygms_jwsjb_mc;
	private TextView tv_ygms_jwsjb_jf;

	public JwsjbListAdapter(Context context, ArrayList<ContentValues> list, int resId) {
		super();
		this.context = context;
		this.list = list;
		this.resId = resId;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list must be non-null. The adapter keeps the caller's reference, so changes to it
		// show after notifyDataSetChanged.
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
			convertView = inflater.inflate(resId, null);
			tv_ygms_jwsjb_mc = (TextView) convertView.findViewById(R.id.tv_ygms_jwsjb_mc);
			tv_ygms_jwsjb_jf = (TextView) convertView.findViewById(R.id.tv_ygms_jwsjb_jf);
			ViewHolder viewHolder = new ViewHolder(tv_ygms_jwsjb_mc, tv_ygms_jwsjb_jf);
			convertView.setTag(viewHolder);
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			tv_ygms_jwsjb_mc = viewHolder.tv_ygms_jwsjb_mc;
			tv_ygms_jwsjb_jf = viewHolder.tv_ygms_jwsjb_jf;
		}
		String mc = list.get(position).getAsString("mc");
		// A dyjf of "12" shows as "12分".
		String jf = list.get(position).getAsString("dyjf") + "分";
		tv_ygms_jwsjb_mc.setText(mc);
		tv_ygms_jwsjb_jf.setText(jf);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_ygms_jwsjb_mc;
		TextView tv_ygms_jwsjb_jf;

		public ViewHolder(TextView tv_ygms_jwsjb_mc, TextView tv_ygms_jwsjb_jf) {
			super();
			this.tv_ygms_jwsjb_mc = tv_ygms_jwsjb_mc;
			this.tv_ygms_jwsjb_jf = tv_ygms_jwsjb_jf;
		}

	}
}
