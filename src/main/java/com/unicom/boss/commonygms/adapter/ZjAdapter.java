/*
 * Adapter for the town list. Each ContentValues row shows its "name" in tv_spinner_zjlist, with
 * its "guid" as tag, inside the layout given by resId.
 */
package com.unicom.boss.commonygms.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.List;

/**
 * 逸观民生--》民生难点焦点--》添加功能--》选择镇街:
 */
public class ZjAdapter extends BaseAdapter{

	private List<ContentValues> zjList = null;
	private Context mContext = null;
	private int resId=-1;
	
	public ZjAdapter( Context context, List<ContentValues> zjList,int resId) {
		this.mContext = context;
		// The list is kept as passed; count and items are read from it live.
		this.zjList = zjList;
		this.resId  = resId;
	}

	@Override
	public int getCount() {
		return zjList.size();
	}

	@Override
	public Object getItem(int position) {
		return zjList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = null;
		// 加载布局配置生成一个view
		view = inflater.inflate(resId, null);
		if(null!=view){
			// 获取到根布局上的控件并给控件赋值
			TextView tv = (TextView) view.findViewById(R.id.tv_spinner_zjlist);
			tv.setText(zjList.get(position).getAsString("name"));
			// The guid tag travels with the row, so a picker can hand the id rather than the name
			// to the form.
			tv.setTag(zjList.get(position).getAsString("guid"));
		}
		return view;
	}

}
