/*
 * Binds a list of titles to rows of a given layout, using a parallel list of ids. Each newly
 * inflated row carries a ViewHolder that holds its title view and one id from listId.
 */
package com.unicom.boss.wsdj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;

public class WsdxDwznAndSbgdListAdapter extends BaseAdapter
{

	private Context context;
	private ArrayList<String> list;
	private ArrayList<String> listId;
	private LayoutInflater inflater;
	private int resId;
	
	private TextView tv_xwxxlist_title;

	
	public WsdxDwznAndSbgdListAdapter(Context context, ArrayList<String> list , ArrayList<String> listId , int resId){
		this.context = context;
		this.list = list;
		this.listId = listId;
		this.resId = resId;
		inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(resId, null);
			tv_xwxxlist_title = (TextView) convertView.findViewById(R.id.tv_xwxxlist_title);
			// The holder's id is read only when a row is first inflated, so a recycled row keeps
			// the id of the position it was created for, not the one it now shows. listId must
			// cover every position that can create a row.
			ViewHolder vh = new ViewHolder(tv_xwxxlist_title,listId.get(position));
			convertView.setTag(vh);
		} else {
			ViewHolder vh = (ViewHolder) convertView.getTag();
			tv_xwxxlist_title = vh.tv_xwxxlist_title;
		}
		
		String bt = list.get(position);
	
		// Only the title text is rebound on each call; the id stored in the holder is not
		// refreshed here.
		tv_xwxxlist_title.setText(bt);
		return convertView;
	}
	
	static class ViewHolder{
		TextView tv_xwxxlist_title;
		String id;
		public ViewHolder(TextView tv_xwxxlist_title,String id) {
			super();
			this.tv_xwxxlist_title = tv_xwxxlist_title;
			this.id = id;
		}
	}
}
