/*
 * Shows each ContentValues row of the inherited list as a list item with three TextViews, and
 * reuses inflated rows through a ViewHolder kept as the view's tag. getView writes xmdlmc, czmc
 * (or xmmc in its place) and tbsj into those views. The three TextView fields are shared scratch
 * slots that every getView call overwrites, so they hold no per-row state.
 */
package com.unicom.boss.sgqm;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;

public class ZdxmZjListAdapter extends SgqmListAdapter{
	private TextView tv_mlxcjs_dl;
	private TextView tv_mlxcjs_tbsj;
	private TextView tv_mlxcjs_xl;

	public ZdxmZjListAdapter(Context context, ArrayList<ContentValues> list,
			int resId) {
		super(context, list, resId);
	}
	@Override
	public int getCount() {
		return this.list.size();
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
		
		// A recycled row already carries its ViewHolder, so findViewById runs only once for each
		// inflated view.
		if (convertView == null){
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
		// czmc counts as absent when it is null, empty or the literal text "null"; for example, a
		// row with czmc "null" and xmmc "A" shows "A" in the middle column.
		if(xl==null||xl.equals("null")||xl.equals("")){
			xl = list.get(position).getAsString("xmmc");
		}
		
		tv_mlxcjs_dl.setText(dl);
		tv_mlxcjs_xl.setText(xl);
		tv_mlxcjs_tbsj.setText(tbsj);
		return convertView;
	}
	static class  ViewHolder{
		TextView tv_mlxcjs_dl;
		TextView tv_mlxcjs_xl;
		TextView tv_mlxcjs_tbsj;
		public ViewHolder(TextView tv_mlxcjs_dl,TextView tv_mlxcjs_xl,TextView tv_mlxcjs_tbsj) {
			this.tv_mlxcjs_dl = tv_mlxcjs_dl;
			this.tv_mlxcjs_xl = tv_mlxcjs_xl;
			this.tv_mlxcjs_tbsj = tv_mlxcjs_tbsj;
		}
	}
}
