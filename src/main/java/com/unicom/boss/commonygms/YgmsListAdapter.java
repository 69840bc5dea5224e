/*
 * Binds a list of ContentValues rows to a ListView, showing each row's title and publication time
 * while clearing and hiding the author view. getView inflates a row layout once, keeps its three
 * TextViews in a ViewHolder tag and reuses them for recycled rows. The list is shared with the
 * caller, so rows appended or cleared there appear after notifyDataSetChanged.
 */
package com.unicom.boss.commonygms;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;

public class YgmsListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Held by reference, so getCount and getView always read the caller's current contents.
	 */
	private ArrayList<ContentValues> list;
	private Context context;
	private int resId;
	
	/**
	 * Reassigned on every getView call to the views of the row currently being bound.
	 */
	private TextView tv_xwxxlist_title,tv_xwxxlist_zz,tv_xwxxlist_cjsj;
	
	public YgmsListAdapter(Context context, ArrayList<ContentValues> list,
			int resId) {
		super();
		this.context = context;
		this.list = list;
		this.resId = resId;
		this.inflater = (LayoutInflater) context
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views cached in the tag; a recycled row reads them back
		// instead of searching the layout again.
		if (convertView == null) {
			convertView = inflater.inflate(
					resId, null);
			tv_xwxxlist_title = (TextView)convertView.findViewById(R.id.tv_xwxxlist_title);
			tv_xwxxlist_zz = (TextView)convertView.findViewById(R.id.tv_xwxxlist_zz);
			tv_xwxxlist_cjsj = (TextView)convertView.findViewById(R.id.tv_xwxxlist_cjsj);
			
			ViewHolder vh = new ViewHolder(tv_xwxxlist_title, tv_xwxxlist_zz,tv_xwxxlist_cjsj);
			convertView.setTag(vh);
		}else {
			ViewHolder vh = (ViewHolder)convertView.getTag();
			tv_xwxxlist_title = vh.tv_xwxxlist_title;
			tv_xwxxlist_zz = vh.tv_xwxxlist_zz;
			tv_xwxxlist_cjsj = vh.tv_xwxxlist_cjsj;
		}
		
		String bt = list.get(position).getAsString("title");
		String zz = "作者:"+list.get(position).getAsString("zz");
		// The "fbsj" value is shown after a fixed label, and a row missing the field still gets
		// the label.
		String cjsj = "发布时间:"+list.get(position).getAsString("fbsj");
		if (zz!=null&&!zz.equals("")&&zz.equals(" ")) {
		}
		if (cjsj==null||cjsj.equals("")||cjsj.equals(" ")) {
			cjsj = " ";
		}
		
		tv_xwxxlist_title.setText(bt);
		// The author text is cleared and hidden for every row, so the "zz" value never appears.
		tv_xwxxlist_zz.setText("");
		tv_xwxxlist_zz.setVisibility(View.GONE);
		tv_xwxxlist_cjsj.setText(cjsj);
		
		return convertView;
	}
	
	/**
	 * Caches one row's three TextViews in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder{
		TextView tv_xwxxlist_title,tv_xwxxlist_zz,tv_xwxxlist_cjsj;

		public ViewHolder(TextView tv_xwxxlist_title, TextView tv_xwxxlist_zz,
				TextView tv_xwxxlist_cjsj) {
			super();
			this.tv_xwxxlist_title = tv_xwxxlist_title;
			this.tv_xwxxlist_zz = tv_xwxxlist_zz;
			this.tv_xwxxlist_cjsj = tv_xwxxlist_cjsj;
		}
		
	}

	
}
