/*
 * Adapts the shared list of ContentValues into rows showing the jflxmc, jfxmc and jfsj values. A
 * ViewHolder stored in each row's tag lets recycled rows skip the findViewById lookups.
 */
package com.unicom.boss.jfsb;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;

public class JfsbListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ContentValues> list;
	private int resId;
	/**
	 * These fields are only scratch space during a single getView call; they point at whichever
	 * row was bound most recently.
	 */
	private TextView tv_mlxcjs_dl;
	private TextView tv_mlxcjs_tbsj;
	private TextView tv_mlxcjs_xl;
	private LayoutInflater inflater;
	
	public JfsbListAdapter(Context context,ArrayList<ContentValues> list,int resId) {
		super();
		this.context = context;
		this.list = list;
		this.resId = resId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Each row's id is its position, so ids change when the list is cleared or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its holder stored; a recycled row reuses the holder from its
		// tag.
		if (null == convertView) {
			convertView = inflater.inflate(resId, null);
			
			tv_mlxcjs_dl = (TextView) convertView
					.findViewById(R.id.tv_mlxcjs_dl);
			tv_mlxcjs_xl = (TextView) convertView
					.findViewById(R.id.tv_mlxcjs_xl);
			tv_mlxcjs_tbsj = (TextView) convertView
					.findViewById(R.id.tv_mlxcjs_tbsj);

			ViewHolder vh = new ViewHolder(tv_mlxcjs_dl,tv_mlxcjs_xl,tv_mlxcjs_tbsj);

			convertView.setTag(vh);
		} else {
			ViewHolder vh = (ViewHolder) convertView.getTag();
			tv_mlxcjs_dl = vh.tv_mlxcjs_dl;
			tv_mlxcjs_xl = vh.tv_mlxcjs_xl;
			tv_mlxcjs_tbsj = vh.tv_mlxcjs_tbsj;
		}
		
		String dl = list.get(position).getAsString("jflxmc");
		String xl = list.get(position).getAsString("jfxmc");
		String tbsj = list.get(position).getAsString("jfsj");
		// A null, empty or literal "null" jfxmc falls back to jflxmc; for example jfxmc "null"
		// with jflxmc "A" shows A on both lines.
		if(xl==null || xl.equals("null") || xl.equals(""))
			xl = list.get(position).getAsString("jflxmc");
		tv_mlxcjs_dl.setText(dl);
		tv_mlxcjs_xl.setText(xl);
		tv_mlxcjs_tbsj.setText(tbsj);
		
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter.
	 */
	static class ViewHolder {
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
