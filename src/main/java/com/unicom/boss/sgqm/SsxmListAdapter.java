/*
 * Fills each list row with a record's category name, a secondary name and its fill-in time,
 * reusing row views through a ViewHolder kept in the view's tag.
 */
package com.unicom.boss.sgqm;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;

public class SsxmListAdapter extends SgqmListAdapter {
	/**
	 * Scratch references that each getView call reassigns from the holder; they hold no state
	 * between rows.
	 */
	private TextView tv_mlxcjs_dl, tv_mlxcjs_xl, tv_mlxcjs_tbsj;

	public SsxmListAdapter(Context context, ArrayList<ContentValues> list,
			int resId) {
		super(context, list, resId);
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
		// A new row is inflated and its three TextViews are looked up once, then stored in the
		// tag; a recycled row takes them from the tag instead.
		if (convertView == null) {
			convertView = inflater.inflate(resId, null);
			tv_mlxcjs_dl = (TextView) convertView
					.findViewById(R.id.tv_mlxcjs_dl);
			tv_mlxcjs_xl = (TextView) convertView
					.findViewById(R.id.tv_mlxcjs_xl);
			tv_mlxcjs_tbsj = (TextView) convertView
					.findViewById(R.id.tv_mlxcjs_tbsj);
			ViewHolder vh = new ViewHolder(tv_mlxcjs_dl, tv_mlxcjs_xl,
					tv_mlxcjs_tbsj);
			convertView.setTag(vh);
		} else {
			ViewHolder vh = (ViewHolder) convertView.getTag();
			tv_mlxcjs_dl = vh.tv_mlxcjs_dl;
			tv_mlxcjs_xl = vh.tv_mlxcjs_xl;
			tv_mlxcjs_tbsj = vh.tv_mlxcjs_tbsj;
		}
		String dl = list.get(position).getAsString("xmdlmc");
		String xl = list.get(position).getAsString("czmc");
		String tbsj = list.get(position).getAsString("tbsj");
		// The second column falls back to xmmc when czmc is null, empty or the literal text
		// "null", so a row with no czmc still shows a name.
		if(xl == null || xl.equals("null") || xl.equals("")){
			xl = list.get(position).getAsString("xmmc");
		}
		tv_mlxcjs_dl.setText(dl);
		tv_mlxcjs_xl.setText(xl);
		tv_mlxcjs_tbsj.setText(tbsj);
		return convertView;
	}

	/**
	 * Static, so each holder keeps no reference to the adapter; it only carries the three
	 * looked-up TextViews of one row.
	 */
	static class ViewHolder {

		TextView tv_mlxcjs_dl, tv_mlxcjs_xl, tv_mlxcjs_tbsj;

		public ViewHolder(TextView tv_mlxcjs_dl, TextView tv_mlxcjs_xl,
				TextView tv_mlxcjs_tbsj) {
			this.tv_mlxcjs_dl = tv_mlxcjs_dl;
			this.tv_mlxcjs_xl = tv_mlxcjs_xl;
			this.tv_mlxcjs_tbsj = tv_mlxcjs_tbsj;
		}
	}
}
