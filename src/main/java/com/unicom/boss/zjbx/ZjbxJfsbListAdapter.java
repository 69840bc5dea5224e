/*
 * Renders each ContentValues row of a points declaration list into the row layout passed to the
 * constructor. It holds the caller's list object itself, so rows the caller adds or removes appear
 * after notifyDataSetChanged. getView inflates a row once and stores its four text views in a
 * ViewHolder tag. On reuse it reads them back from the tag before filling them.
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

public class ZjbxJfsbListAdapter extends BaseAdapter{

private Context context;
	
	private ArrayList<ContentValues> list;
	private LayoutInflater inflater;
	private int resId;
	/**
	 * Scratch references to the current row's views, reassigned on every getView call; the
	 * ViewHolder, not these fields, is what ties views to a row.
	 */
	private TextView tv_mlxcjs_tbsj;
	private TextView tv_mlxcjs_dl;
	private TextView tv_mlxcjs_xl;
	private TextView spzt_txt;

	public ZjbxJfsbListAdapter(Context context,ArrayList<ContentValues> list,int resId){
		this.context = context;
		this.list = list;
		this.resId=resId;
		inflater = (LayoutInflater)context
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
		// The position doubles as the id, so ids shift when rows are inserted ahead of others.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView ==null){
			convertView = inflater.inflate(resId, null);
			tv_mlxcjs_dl = (TextView)convertView.findViewById(R.id.tv_mlxcjs_dl);
			tv_mlxcjs_xl = (TextView)convertView.findViewById(R.id.tv_mlxcjs_xl);
			tv_mlxcjs_tbsj = (TextView)convertView.findViewById(R.id.tv_mlxcjs_tbsj);
			spzt_txt= (TextView)convertView.findViewById(R.id.spzt_txt);
			viewHolder = new ViewHolder(tv_mlxcjs_dl,tv_mlxcjs_xl,tv_mlxcjs_tbsj,spzt_txt);
			// The holder travels with the recycled view, so later calls skip findViewById.
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
			tv_mlxcjs_dl = viewHolder.tv_mlxcjs_dl;
			tv_mlxcjs_xl = viewHolder.tv_mlxcjs_xl;
			tv_mlxcjs_tbsj = viewHolder.tv_mlxcjs_tbsj;
			spzt_txt= viewHolder.spzt_txt;
		}
	
		String dl = list.get(position).getAsString("jfxmc");
		// The second line repeats the item name with the declarer in brackets, e.g. jfxmc "A" and
		// jfrxm "B" give "A(B)". A missing jfrxm shows as "A(null)" through string concatenation.
		String xl = list.get(position).getAsString("jfxmc")+"("+list.get(position).getAsString("jfrxm")+")";
		String tbsj = list.get(position).getAsString("jfsj");
		String spzt=list.get(position).getAsString("spzt");
		tv_mlxcjs_dl.setText(dl);
		tv_mlxcjs_xl.setText(xl);
		tv_mlxcjs_tbsj.setText(tbsj);
		// Only the exact value "1" counts as approved; null, empty or any other value shows as not
		// approved.
		if(spzt!=null&&spzt.equals("1")){//已审批
			spzt_txt.setText("审批状态:已审批");
		}else{
			spzt_txt.setText("审批状态:未审批");
		}
		
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView tv_mlxcjs_dl;
		TextView tv_mlxcjs_xl;
		TextView tv_mlxcjs_tbsj;
		TextView spzt_txt;
		public ViewHolder(TextView tv_mlxcjs_dl, TextView tv_mlxcjs_xl,
				TextView tv_mlxcjs_tbsj,TextView spzt_txt) {
			this.tv_mlxcjs_dl = tv_mlxcjs_dl;
			this.tv_mlxcjs_xl =tv_mlxcjs_xl;
			this.tv_mlxcjs_tbsj = tv_mlxcjs_tbsj;
			this.spzt_txt =spzt_txt;
		}
	}
}
