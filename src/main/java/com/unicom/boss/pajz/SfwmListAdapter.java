/*
 * Adapter that shows one text row per label and attaches the tag at the same index to the row's
 * title view, for click handlers to read. Rows are recycled through a ViewHolder kept as the row's
 * tag, so each title view is looked up only once.
 */
package com.unicom.boss.pajz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.List;

public class SfwmListAdapter extends BaseAdapter {

	/**
	 * Scratch reference that getView resets on every call; it points at whichever row was bound
	 * last.
	 */
	private TextView tv_xwxxlist_title;

	private Context context;

	private LayoutInflater inflater;
	private List<String> list;
	private List<String> tagList;
	private int resId;

	public SfwmListAdapter(Context context, List<String> list,
			List<String> tagList, int resId) {
		this.context = context;
		this.list = list;
		this.tagList = tagList;
		this.resId = resId;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// The count comes from the label list only. tagList must be at least as long, or getView
		// fails when it reads the tag.
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// 缓存
		if (convertView == null) {
			// 新布局
			convertView = inflater.inflate(resId, null);

			tv_xwxxlist_title = (TextView) convertView
					.findViewById(R.id.tv_xwxxlist_title);
			viewHolder = new ViewHolder(tv_xwxxlist_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			tv_xwxxlist_title = viewHolder.tv_xwxxlist_title;
		}

		// 填充数据
		String bt = list.get(position);
		String tag = tagList.get(position);
		tv_xwxxlist_title.setText(bt);
		// The tag is set again on every bind because recycled views keep the tag of their previous
		// position.
		tv_xwxxlist_title.setTag(tag);

		return convertView;
	}

	static class ViewHolder {
		TextView tv_xwxxlist_title;

		public ViewHolder(TextView tv_xwxxlist_title) {
			super();
			this.tv_xwxxlist_title = tv_xwxxlist_title;
		}

	}
}
