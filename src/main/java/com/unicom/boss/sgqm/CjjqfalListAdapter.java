/*
 * Adapter that shows each record's category name, village name and report date in one list row.
 * Row views are reused through a ViewHolder stored in the view's tag.
 */
package com.unicom.boss.sgqm;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;

/**
 * @ClassName: CjjqfalListAdapter
 * @Description: 村居警情发案率配置  适配器
 */
public class CjjqfalListAdapter extends SgqmListAdapter {
	/**
	 * These fields are reassigned on every getView call and only point at the row being bound at
	 * that moment.
	 */
	private TextView tv_mlxcjs_dl;
	private TextView tv_mlxcjs_xl;
	private TextView tv_mlxcjs_tbsj;

	public CjjqfalListAdapter(Context context,
			ArrayList<ContentValues> data, int resId) {
		super(context, data, resId);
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
		if (convertView == null) {
			// New rows are inflated once and their three text views cached in a ViewHolder.
			// Recycled rows take them back from the tag instead of calling findViewById again.
			convertView = inflater.inflate(resId, null);
			tv_mlxcjs_dl = (TextView) convertView.findViewById(R.id.tv_mlxcjs_dl);
			tv_mlxcjs_xl = (TextView) convertView.findViewById(R.id.tv_mlxcjs_xl);
			tv_mlxcjs_tbsj = (TextView) convertView
					.findViewById(R.id.tv_mlxcjs_tbsj);
			ViewHolder vh = new ViewHolder(tv_mlxcjs_dl,
					tv_mlxcjs_xl, tv_mlxcjs_tbsj);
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
		// 没有村名称时显示项目名称
		if (xl==null||xl.equals("null")||xl.equals("")) {
			xl = list.get(position).getAsString("xmmc");
		}
		tv_mlxcjs_dl.setText(dl);
		tv_mlxcjs_xl.setText(xl);
		tv_mlxcjs_tbsj.setText(tbsj);
		return convertView;
	}

	// 创建这个ViewHolder这个静态内部类,以方便getView判断取重复取缓存的View
	static class ViewHolder {
		TextView tv_mlxcjs_dl;
		TextView tv_mlxcjs_xl;
		TextView tv_mlxcjs_tbsj;

		public ViewHolder(TextView tv_mlxcjs_dl,
				TextView tv_mlxcjs_xl, TextView tv_mlxcjs_tbsj) {
			this.tv_mlxcjs_dl = tv_mlxcjs_dl;
			this.tv_mlxcjs_xl = tv_mlxcjs_xl;
			this.tv_mlxcjs_tbsj = tv_mlxcjs_tbsj;
		}
	}
}
