/*
 * Binds ContentValues rows to list items that show a title, the "level" and "lrsj" values, a guid
 * prefixed with "No:" and a star icon. The constructor builds a fixed map from three star code
 * strings to icon drawables, and getView looks up each row's "star" value in it. A row is inflated
 * only when no recycled view is given, with its five views cached in a ViewHolder tag and reused
 * after that. The view fields are scratch slots that are overwritten on each getView call.
 */
package com.unicom.boss.bmfw.sqsd.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SqsdListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ContentValues> list;
	private LayoutInflater inflater;
	private int resId;
	private HashMap<String, Integer> starMap;// star code -> icon drawable
	public SqsdListAdapter(Context context, ArrayList<ContentValues> list,
			int resId) {
		this.context = context;
		this.list = list;
		this.resId = resId;
		// Only these three codes map to icons, and any other value, including null, misses the
		// map.
		starMap=new HashMap<String, Integer>();
		starMap.put("28701901",R.drawable.icon_star_red);
		starMap.put("28701902",R.drawable.icon_star_yellow);
		starMap.put("28701903",R.drawable.icon_star_green);
		inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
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
		if (convertView == null) {
			convertView = inflater.inflate(resId, null);
			tv_bmfw_sqsdlist_title = (TextView) convertView
					.findViewById(R.id.tv_bmfw_sqsdlist_title);
			tv_bmfw_sqsdlist_type = (TextView) convertView
					.findViewById(R.id.tv_bmfw_sqsdlist_type);
			tv_bmfw_sqsdlist_djrq = (TextView) convertView
					.findViewById(R.id.tv_bmfw_sqsdlist_djrq);
			tv_bmfw_sqsdlist_guid = (TextView) convertView
					.findViewById(R.id.tv_bmfw_sqsdlist_guid);
			image_star= (ImageView) convertView.findViewById(R.id.guapai);
			ViewHolder vh = new ViewHolder(tv_bmfw_sqsdlist_title,
					tv_bmfw_sqsdlist_type, tv_bmfw_sqsdlist_djrq,
					tv_bmfw_sqsdlist_guid,image_star);
			convertView.setTag(vh);
		} else {
			// A recycled row already carries the ViewHolder tagged on its first inflation, so the
			// five lookups by id are skipped.
			ViewHolder vh = (ViewHolder) convertView.getTag();
			tv_bmfw_sqsdlist_title = vh.tv_bmfw_sqsdlist_title;
			tv_bmfw_sqsdlist_type = vh.tv_bmfw_sqsdlist_type;
			tv_bmfw_sqsdlist_djrq = vh.tv_bmfw_sqsdlist_djrq;
			tv_bmfw_sqsdlist_guid = vh.tv_bmfw_sqsdlist_guid;
			image_star=vh.image_star;
		}
		String title = list.get(position).getAsString("title");
		String lrsj = list.get(position).getAsString("lrsj");
		String level = list.get(position).getAsString("level");
		// String concatenation turns a missing guid into the text "No:null".
		String bh = "No:"+list.get(position).getAsString("guid");
		String star=list.get(position).getAsString("star");
		
		tv_bmfw_sqsdlist_title.setText(title);
		// The "level" value goes into the type view and "lrsj" into the date view.
		tv_bmfw_sqsdlist_type.setText(level);
		tv_bmfw_sqsdlist_djrq.setText(lrsj);
		tv_bmfw_sqsdlist_guid.setText(bh);
		// unknown or missing star code hides the icon
		try{
		// Visibility is set back to VISIBLE first because a recycled row may have been hidden by
		// an earlier miss.
		image_star.setVisibility(View.VISIBLE);
		// For a code outside the map, get returns null, and unboxing that into the int argument
		// throws NullPointerException, which the catch turns into hiding the icon; for example,
		// "28701902" picks icon_star_yellow, while null or "x" lands in the catch.
		image_star.setBackgroundResource(starMap.get(star));
		}catch(Exception e){
			image_star.setVisibility(View.GONE);
		}
		return convertView;
	}

	private TextView tv_bmfw_sqsdlist_title;
	private TextView tv_bmfw_sqsdlist_type;
	private TextView tv_bmfw_sqsdlist_djrq;
	private TextView tv_bmfw_sqsdlist_guid;
	private ImageView image_star;

	static class ViewHolder {
		TextView tv_bmfw_sqsdlist_title;
		TextView tv_bmfw_sqsdlist_type;
		TextView tv_bmfw_sqsdlist_djrq;
		TextView tv_bmfw_sqsdlist_guid;
		ImageView image_star;
		public ViewHolder(TextView tv_bmfw_sqsdlist_title,
				TextView tv_bmfw_sqsdlist_type, TextView tv_bmfw_sqsdlist_djrq,
				TextView tv_bmfw_sqsdlist_guid,ImageView image_star) {
			this.tv_bmfw_sqsdlist_title = tv_bmfw_sqsdlist_title;
			this.tv_bmfw_sqsdlist_type = tv_bmfw_sqsdlist_type;
			this.tv_bmfw_sqsdlist_djrq = tv_bmfw_sqsdlist_djrq;
			this.tv_bmfw_sqsdlist_guid = tv_bmfw_sqsdlist_guid;
			this.image_star=image_star;
		}
	}
}
