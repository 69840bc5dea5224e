/*
 * Binds each ContentValues row of a caller-owned list to the three TextViews of the given row
 * layout: bt as the title, and jynr and pszt behind fixed labels. New row views store a ViewHolder
 * in their tag, and recycled views read the TextViews back from it instead of searching the layout
 * again.
 */
package com.unicom.boss.bxsy;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;

public class BxsyListAdapter extends BaseAdapter
{
	/**
	 * Hold the views of the row bound most recently; getView overwrites them on every call.
	 */
	private TextView tv_bt;
	private TextView tv_nr;
	private TextView tv_pszt;
	
	/**
	 * Shared with the caller; getCount reads its size live, so rows appended by the caller appear
	 * after notifyDataSetChanged.
	 */
	private ArrayList<ContentValues> list;
	private Context context;
	private LayoutInflater inflater;
	private int resId;

	public BxsyListAdapter(Context context, ArrayList<ContentValues> list,int resId)
	{
		this.context = context;
		this.list = list;
		this.resId = resId;

		String inflaterService = Context.LAYOUT_INFLATER_SERVICE;
		inflater = (LayoutInflater) context.getSystemService(inflaterService);
	}
	
	@Override
	public int getCount()
	{
		return list.size();
	}
	
	@Override
	public Object getItem(int arg0)
	{
		return list.get(arg0);
	}
	
	@Override
	public long getItemId(int position)
	{
		// The id equals the position, which BxsyListActivity uses to index its list.
		return position;	
	}
	
	static class ViewHolder
	{
		TextView tv_bt;
		TextView tv_nr;
		TextView tv_pszt;
		public ViewHolder(TextView tv_bt, TextView tv_nr,TextView tv_pszt)
		{
			super();
			this.tv_bt = tv_bt;
			this.tv_nr = tv_nr;
			this.tv_pszt = tv_pszt;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh;
		if (convertView == null)
		{
			convertView = inflater.inflate(resId, null);
            tv_bt = (TextView) convertView
                    .findViewById(R.id.tv_bt);
            tv_nr = (TextView) convertView
                    .findViewById(R.id.tv_nr);
            tv_pszt = (TextView) convertView
                .findViewById(R.id.tv_pszt);

			vh = new ViewHolder(tv_bt,tv_nr,tv_pszt);
			// The holder travels with the view, so a recycled convertView already carries its
			// TextViews.
			convertView.setTag(vh);
		} else
		{
			vh = (ViewHolder) convertView.getTag();
			tv_bt = vh.tv_bt;
			tv_nr = vh.tv_nr;
			tv_pszt = vh.tv_pszt;
		}

		String bt = list.get(position).getAsString("bt");

    	// Because of the label prefix, nr and pszt are never null or empty, and a missing value
    	// shows as the text "null".
    	String nr = "内容:"+ list.get(position).getAsString("jynr");

    	String pszt = "状态:"+ list.get(position).getAsString("pszt");
		
		// A null, empty or single-space title is shown as one space.
		if(bt == null || bt.equals("") || bt.equals(" ")){
			bt = " ";
		}
		if(nr == null || nr.equals("") || nr.equals(" ")){
			nr = " ";
		}
		if(pszt == null || pszt.equals("") || pszt.equals(" ")){
			pszt = " ";
		}
		tv_bt.setText(bt);
		tv_nr.setText(nr);
		tv_pszt.setText(pszt);
		
		return convertView;
	}
	
	
}
