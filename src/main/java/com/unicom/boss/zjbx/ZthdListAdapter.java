/*
 * Renders topic activity rows from the caller's ContentValues list into zthd_list_item views.
 * getView inflates a row once and keeps its three text views in a ViewHolder tag. On reuse it
 * reads them back from the tag, then sets the title, a second line and the time.
 */
package com.unicom.boss.zjbx;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;

public class ZthdListAdapter extends BaseAdapter{
	private Context context;
	
	private ArrayList<ContentValues> list;
	protected LayoutInflater inflater;
	/**
	 * Reassigned on every getView call to the views of the row being filled; they carry no state
	 * between rows.
	 */
	private TextView tv_mlxcjs_tbsj;
	private TextView tv_mlxcjs_dl;
	private TextView tv_mlxcjs_xl;
	
	public ZthdListAdapter(Context context,ArrayList<ContentValues> list){
		this.context = context;
		this.list = list;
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
		// The position serves as the id, so it stays stable only while the list order does not
		// change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView ==null){
			convertView = inflater.inflate(R.layout.zthd_list_item, null);
			tv_mlxcjs_dl = (TextView)convertView.findViewById(R.id.tv_mlxcjs_dl);
			tv_mlxcjs_xl = (TextView)convertView.findViewById(R.id.tv_mlxcjs_xl);
			tv_mlxcjs_tbsj = (TextView)convertView.findViewById(R.id.tv_mlxcjs_tbsj);
			viewHolder = new ViewHolder(tv_mlxcjs_dl,tv_mlxcjs_xl,tv_mlxcjs_tbsj);
			// The holder travels with the recycled view, so later calls skip findViewById.
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
			tv_mlxcjs_dl = viewHolder.tv_mlxcjs_dl;
			tv_mlxcjs_xl = viewHolder.tv_mlxcjs_xl;
			tv_mlxcjs_tbsj = viewHolder.tv_mlxcjs_tbsj;
		}
	
		String dl = list.get(position).getAsString("title");
		// Starts as the title and is replaced only when the title is unusable; dl keeps the raw
		// title even then.
		String xl = list.get(position).getAsString("title");
		String tbsj = list.get(position).getAsString("sbsj");
		
		
		// A title that is null, empty or the literal text "null" falls back to xmmc. For example,
		// title "null" with xmmc "X" shows "null" on the first line and "X" on the second.
		if(xl ==null||xl.equals("null")||xl.equals("")){
			xl = list.get(position).getAsString("xmmc");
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
			this.tv_mlxcjs_dl = tv_mlxcjs_dl;
			this.tv_mlxcjs_xl =tv_mlxcjs_xl;
			this.tv_mlxcjs_tbsj = tv_mlxcjs_tbsj;
		}
	}
	
}
