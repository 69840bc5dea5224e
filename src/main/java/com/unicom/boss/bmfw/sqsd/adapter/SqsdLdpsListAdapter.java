/*
 * Binds a list of ContentValues rows to list items inflated from a layout the caller supplies,
 * filling three text views per row from the "psr", "pssj" and "psyj" keys. getView inflates a row
 * only when no recycled view is offered, caches its three views in a ViewHolder set as the view's
 * tag, and on reuse reads them back from that tag. The three TextView fields are scratch slots
 * that both branches fill, and they are overwritten on every getView call before the row's values
 * are written.
 */
package com.unicom.boss.bmfw.sqsd.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;

public class SqsdLdpsListAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<ContentValues> list;
	private LayoutInflater inflater;
	private int resId;
	/**
	 * The list is held by reference, so getCount and getView always read its current contents.
	 */
	public SqsdLdpsListAdapter(Context context,ArrayList<ContentValues> list,int resId){
		this.context=context;
		this.list=list;
		this.resId=resId;
		inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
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
		// Ids are plain positions, so an id names a slot in the list rather than a particular
		// record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(resId, null);
			tv_bmfw_sqsd_ldpslist_clr=(TextView) convertView.findViewById(R.id.tv_bmfw_sqsd_ldpslist_clr);
			tv_bmfw_sqsd_ldpslist_clsj=(TextView) convertView.findViewById(R.id.tv_bmfw_sqsd_ldpslist_clsj);
			tv_bmfw_sqsd_ldpslist_clyj=(TextView) convertView.findViewById(R.id.tv_bmfw_sqsd_ldpslist_clyj);
			ViewHolder vh=new ViewHolder(
					tv_bmfw_sqsd_ldpslist_clr,tv_bmfw_sqsd_ldpslist_clsj,tv_bmfw_sqsd_ldpslist_clyj
					);
			convertView.setTag(vh);
		}else {
			// A recycled row already carries the ViewHolder tagged on its first inflation, so the
			// lookups by id are skipped.
			ViewHolder vh = (ViewHolder) convertView.getTag();  
			tv_bmfw_sqsd_ldpslist_clr = vh.tv_bmfw_sqsd_ldpslist_clr;
			tv_bmfw_sqsd_ldpslist_clsj = vh.tv_bmfw_sqsd_ldpslist_clsj;
			tv_bmfw_sqsd_ldpslist_clyj = vh.tv_bmfw_sqsd_ldpslist_clyj;
		}
		// The keys "psr", "pssj" and "psyj" fill the first, second and third text views in that
		// order, and a key absent from the row yields null.
		String clr=list.get(position).getAsString("psr");
		String clsj=list.get(position).getAsString("pssj");
		String clyj=list.get(position).getAsString("psyj");
		tv_bmfw_sqsd_ldpslist_clr.setText(clr);
		tv_bmfw_sqsd_ldpslist_clsj.setText(clsj);
		tv_bmfw_sqsd_ldpslist_clyj.setText(clyj);
		return convertView;
	}
	private TextView tv_bmfw_sqsd_ldpslist_clr;
	private TextView tv_bmfw_sqsd_ldpslist_clsj;
	private TextView tv_bmfw_sqsd_ldpslist_clyj;
	static class ViewHolder{
		TextView tv_bmfw_sqsd_ldpslist_clr;
		TextView tv_bmfw_sqsd_ldpslist_clsj;
		TextView tv_bmfw_sqsd_ldpslist_clyj;
		public ViewHolder(
				TextView tv_bmfw_sqsd_ldpslist_clr,
				TextView tv_bmfw_sqsd_ldpslist_clsj,
				TextView tv_bmfw_sqsd_ldpslist_clyj
				){
			this.tv_bmfw_sqsd_ldpslist_clr=tv_bmfw_sqsd_ldpslist_clr;
			this.tv_bmfw_sqsd_ldpslist_clsj=tv_bmfw_sqsd_ldpslist_clsj;
			this.tv_bmfw_sqsd_ldpslist_clyj=tv_bmfw_sqsd_ldpslist_clyj;
		}
	}
}
