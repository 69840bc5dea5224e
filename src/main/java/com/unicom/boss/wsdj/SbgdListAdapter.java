/*
 * Binds a list of titles to rows of the given layout. Inflated rows are reused through a
 * ViewHolder, and each row's title view stores the matching entry of tagList as its tag.
 */
package com.unicom.boss.wsdj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.List;

public class SbgdListAdapter extends BaseAdapter
{

	private Context context;
	private List<String> list;
	private List<String> tagList;
	private LayoutInflater inflater;
	private int resId;
	
	/**
	 * Scratch reference to the current row's title view, reassigned on every getView call.
	 */
	private TextView tv_xwxxlist_title;

	
	public SbgdListAdapter(Context context, List<String> list , List<String> tagList , int resId){
		this.context = context;
		this.list = list;
		this.tagList = tagList;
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
		// A new row is inflated and its TextView cached in a holder; a recycled row gets the
		// cached view back without calling findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(resId, null);
			tv_xwxxlist_title = (TextView) convertView.findViewById(R.id.tv_xwxxlist_title);
			ViewHolder vh = new ViewHolder(tv_xwxxlist_title);
			convertView.setTag(vh);
		} else {
			ViewHolder vh = (ViewHolder) convertView.getTag();
			tv_xwxxlist_title = vh.tv_xwxxlist_title;
		}
		
		String bt = list.get(position);
		// tagList must be at least as long as list, because it is read at every position that
		// getCount allows.
		String tag = tagList.get(position);
		
		
		
		tv_xwxxlist_title.setText(bt);
		// The tag is reset on every bind, so a recycled row carries the id of the position it now
		// shows.
		tv_xwxxlist_title.setTag(tag);
		
		return convertView;
	}
	
	static class ViewHolder{
		TextView tv_xwxxlist_title;
		public ViewHolder(TextView tv_xwxxlist_title) {
			super();
			this.tv_xwxxlist_title = tv_xwxxlist_title;
		}
	}
}
