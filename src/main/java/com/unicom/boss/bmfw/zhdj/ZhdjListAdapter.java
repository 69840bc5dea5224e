/*
 * Adapts a list of ContentValues to ListView rows. Each row shows the title bt, the author zz and
 * the time cjsj, with label prefixes. getView inflates a row once and stores a ViewHolder in its
 * tag, so recycled rows skip findViewById.
 */
package com.unicom.boss.bmfw.zhdj;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;

public class ZhdjListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ContentValues> list;
	private Context context;
	private int resId;
	/**
	 * These fields are overwritten on every getView call and only point at the row currently being
	 * bound.
	 */
	private TextView tv_xwxxlist_title,tv_xwxxlist_zz,tv_xwxxlist_cjsj;//标题,作者,发表时间
    
	public ZhdjListAdapter(Context context, ArrayList<ContentValues> list,int resId) {
		this.context = context;
		this.list = list;
		this.resId=resId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// list must be non-null, or this throws.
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
		// A new row stores its holder in the tag. A recycled row reads the holder back, which
		// assumes every convertView came from this adapter.
		if (convertView == null) {
			// 加载布局
			convertView = inflater.inflate(resId, null);
			tv_xwxxlist_title=(TextView) convertView.findViewById(R.id.tv_xwxxlist_title);
			tv_xwxxlist_zz=(TextView) convertView.findViewById(R.id.tv_xwxxlist_zz);
			tv_xwxxlist_cjsj=(TextView) convertView.findViewById(R.id.tv_xwxxlist_cjsj);
			ViewHolder vh = new ViewHolder(tv_xwxxlist_title,tv_xwxxlist_zz,tv_xwxxlist_cjsj);
			convertView.setTag(vh);
			
		} else {
			ViewHolder vh = (ViewHolder) convertView.getTag();
			tv_xwxxlist_title=vh.tv_xwxxlist_title;
			tv_xwxxlist_zz=vh.tv_xwxxlist_zz;
			tv_xwxxlist_cjsj=vh.tv_xwxxlist_cjsj;
			
		}
        String bt =list.get(position).getAsString("bt");
        String zz =list.get(position).getAsString("zz");
        String cjsj =list.get(position).getAsString("cjsj");
        
        // A null or blank author or time shows as a single space after its label, as in the detail
        // screen.
        if(zz==null||zz.equals("")||zz.equals(" ")){
        	zz=" ";
		}
		if(cjsj==null||cjsj.equals("")||cjsj.equals(" ")){
			cjsj=" ";
		}

        tv_xwxxlist_title.setText(bt);
        tv_xwxxlist_zz.setText("作者:"+zz);
        tv_xwxxlist_cjsj.setText("发表时间:"+cjsj);
        return convertView;
	}
	
	//节省listview的加载效率
	static class ViewHolder {
		/**
		 * Holds the three TextViews of one row so that a recycled row can be bound again without
		 * new lookups.
		 */
		TextView tv_xwxxlist_title,tv_xwxxlist_zz,tv_xwxxlist_cjsj;//标题,作者,发表时间
	    public ViewHolder(TextView tv_xwxxlist_title, TextView tv_xwxxlist_zz,TextView tv_xwxxlist_cjsj) {
		this.tv_xwxxlist_title = tv_xwxxlist_title;
		this.tv_xwxxlist_zz = tv_xwxxlist_zz;
		this.tv_xwxxlist_cjsj = tv_xwxxlist_cjsj;
		}	
	}
}
