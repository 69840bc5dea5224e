/*
 * Binds each ContentValues row of the inherited list to one row view with three text fields, using
 * the list, inflater and resId it gets from SgqmListAdapter. Inflated rows are reused: their
 * TextViews are kept in a ViewHolder stored as the view's tag, so a recycled row skips the
 * findViewById lookups.
 */
package com.unicom.boss.sgqm;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;

public class MlxcjsListAdapter extends SgqmListAdapter {

	private TextView tv_mlxcjs_dl, tv_mlxcjs_xl,tv_mlxcjs_tbsj;
	
	public MlxcjsListAdapter(Context context, ArrayList<ContentValues> list,
			int resid) {
		super(context, list, resid);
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
		// A row is inflated and its holder built only when the ListView hands in no recycled view;
		// otherwise the TextViews come back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(resId, null);

			tv_mlxcjs_dl = (TextView) convertView.findViewById(R.id.tv_mlxcjs_dl);
			tv_mlxcjs_xl = (TextView) convertView.findViewById(R.id.tv_mlxcjs_xl);
			tv_mlxcjs_tbsj = (TextView) convertView.findViewById(R.id.tv_mlxcjs_tbsj);

			ViewHolder viewHolder = new ViewHolder(tv_mlxcjs_dl, tv_mlxcjs_xl,tv_mlxcjs_tbsj);
			convertView.setTag(viewHolder);
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			tv_mlxcjs_dl = viewHolder.tv_mlxcjs_dl;
			tv_mlxcjs_xl = viewHolder.tv_mlxcjs_xl;
			tv_mlxcjs_tbsj = viewHolder.tv_mlxcjs_tbsj;
		}

		String strDl = list.get(position).getAsString("xmdlmc");//大类
		String strXl = list.get(position).getAsString("czmc");//小类
		String strTbsj = list.get(position).getAsString("tbsj");//时间
		// czmc counts as missing when it is null, empty or the literal text "null"; in those cases
		// xmmc is shown instead. For example, czmc "" and xmmc "A" puts "A" in the second field.
		if(strXl==null||strXl.equals("null")||strXl.equals("")){
			strXl = list.get(position).getAsString("xmmc"); //如果小类为空显示项目名称
		}
		
		tv_mlxcjs_dl.setText(strDl);
		tv_mlxcjs_xl.setText(strXl);
		tv_mlxcjs_tbsj.setText(strTbsj);
		
		return convertView;
	}

	/**
	 * Caches the three TextViews of one inflated row so that getView can rebind it without new
	 * lookups.
	 */
	static class ViewHolder {
		TextView tv_mlxcjs_dl, tv_mlxcjs_xl,tv_mlxcjs_tbsj;

		public ViewHolder(TextView tv_mlxcjs_dl, TextView tv_mlxcjs_xl,TextView tv_mlxcjs_tbsj) {
			this.tv_mlxcjs_dl = tv_mlxcjs_dl;
			this.tv_mlxcjs_xl = tv_mlxcjs_xl;
			this.tv_mlxcjs_tbsj = tv_mlxcjs_tbsj;
		}
	}
}
