/*
 * Binds each ContentValues row of the inherited list into a three-text-view list item. It uses the
 * view-holder pattern, so recycled rows skip the findViewById lookups. The second text falls back
 * through several keys when the first is blank.
 */
package com.unicom.boss.sgqm;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;

public class ZyzbListAdapter extends SgqmListAdapter {
	/**
	 * Scratch references that each getView call reassigns, either from a fresh inflation or from
	 * the recycled row's holder. They carry no state between rows.
	 */
	private TextView tv_mlxcjs_dl;
	private TextView tv_mlxcjs_xl;
	private TextView tv_mlxcjs_tbsj;
	public ZyzbListAdapter(Context context, ArrayList<ContentValues> list,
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
		
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// three views are cached in a ViewHolder stored as the view's tag.
		if (convertView == null) {

			convertView = inflater.inflate(resId, null);
			tv_mlxcjs_dl = (TextView) convertView.findViewById(R.id.tv_mlxcjs_dl);
			tv_mlxcjs_xl = (TextView) convertView.findViewById(R.id.tv_mlxcjs_xl);
			tv_mlxcjs_tbsj = (TextView) convertView.findViewById(R.id.tv_mlxcjs_tbsj);
			ViewHolder vh = new ViewHolder(tv_mlxcjs_dl, tv_mlxcjs_xl, tv_mlxcjs_tbsj);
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
		// A value counts as missing when it is null, empty or the literal text "null". For
		// example, czmc "null", xmmc "" and zbmc "A" display "A".
		if(xl == null || xl.equals("null") || xl.equals("")){
			xl = list.get(position).getAsString("xmmc");
		}
		if(xl == null || xl.equals("null") || xl.equals("")){
			xl = list.get(position).getAsString("zbmc");
		}
		tv_mlxcjs_dl.setText(dl);
		tv_mlxcjs_xl.setText(xl);
		tv_mlxcjs_tbsj.setText(tbsj);
		return convertView;
	}
	static class ViewHolder {
		TextView tv_mlxcjs_dl;
		TextView tv_mlxcjs_xl;
		TextView tv_mlxcjs_tbsj;
		public ViewHolder(TextView tv_mlxcjs_dl, TextView tv_mlxcjs_xl,
				TextView tv_mlxcjs_tbsj) {
			this.tv_mlxcjs_dl=tv_mlxcjs_dl;
			this.tv_mlxcjs_xl=tv_mlxcjs_xl;
			this.tv_mlxcjs_tbsj=tv_mlxcjs_tbsj;
		}
	}
}
