/*
 * Renders each project row as three text fields: the category name, a station name that falls back
 * to the project name, and the date. Views are inflated once per row and cached in a ViewHolder
 * stored as the view's tag, then reused when Android recycles the row.
 */
package com.unicom.boss.sgqm;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;

public class ZdxmKfqListAdapter extends SgqmListAdapter {
	
	/**
	 * Scratch references to the current row's views, overwritten on every getView call; the
	 * per-row copy lives in ViewHolder.
	 */
	private TextView tv_mlxcjs_dl;
	private TextView tv_mlxcjs_xl;
	private TextView tv_mlxcjs_tbsj;

	public ZdxmKfqListAdapter(Context context, ArrayList<ContentValues> list,int resId) {
		super(context, list, resId);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int pos) {
		return list.get(pos);
	}

	/**
	 * The position doubles as the row id.
	 */
	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row inflates resId and stores its views in a tag; a recycled row reads them back
		// instead of searching again.
		if (convertView == null) {
			convertView = inflater.inflate(resId, null);
			tv_mlxcjs_dl = (TextView) convertView.findViewById(R.id.tv_mlxcjs_dl);
			tv_mlxcjs_xl = (TextView) convertView.findViewById(R.id.tv_mlxcjs_xl);
			tv_mlxcjs_tbsj = (TextView) convertView.findViewById(R.id.tv_mlxcjs_tbsj);
			
			viewHolder = new ViewHolder(tv_mlxcjs_dl,tv_mlxcjs_xl,tv_mlxcjs_tbsj);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			tv_mlxcjs_dl = viewHolder.tv_mlxcjs_dl;
			tv_mlxcjs_xl = viewHolder.tv_mlxcjs_xl;
			tv_mlxcjs_tbsj = viewHolder.tv_mlxcjs_tbsj;
		}

		String dl = list.get(position).getAsString("xmdlmc");
		String xl = list.get(position).getAsString("czmc");
		String tbsj  = list.get(position).getAsString("tbsj");
		// When czmc is null, the string "null" or empty, the row shows xmmc instead.
		if(xl == null || xl.equals("null") || xl.equals("") ){
			xl = list.get(position).getAsString("xmmc");
		}

		tv_mlxcjs_dl.setText(dl);
		tv_mlxcjs_xl.setText(xl);
		tv_mlxcjs_tbsj.setText(tbsj);

		return convertView;
	}

	/**
	 * Holds one row's three TextViews, so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tv_mlxcjs_dl;
		TextView tv_mlxcjs_xl;
		TextView tv_mlxcjs_tbsj;

		public ViewHolder(
				TextView tv_mlxcjs_dl,
				TextView tv_mlxcjs_xl,
				TextView tv_mlxcjs_tbsj) {
			this.tv_mlxcjs_dl = tv_mlxcjs_dl;
			this.tv_mlxcjs_xl = tv_mlxcjs_xl;
			this.tv_mlxcjs_tbsj = tv_mlxcjs_tbsj;
					
		}
	}
}
