/*
 * Adapter that draws a caller-owned list of ContentValues into rows inflated from resId. Each row
 * shows a title, an author and a time. A ViewHolder stored in the row's tag caches the three
 * TextViews, so findViewById runs only when a row is first inflated.
 */
package com.unicom.boss.zdxm.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;

/**
 * 重点项目列表适配器（标题、录入人、录入时间）
 */
public class ZdxmListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The caller's list is held by reference, so the caller edits it and then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<ContentValues> list;
	/**
	 * The layout must contain tv_zdxmlist_title, tv_zdxmlist_zz and tv_zdxmlist_cjsj, or the
	 * holder fields are null.
	 */
	private int resId;

	public ZdxmListAdapter(Context context, ArrayList<ContentValues> list, int resId) {
		this.list = list;
		this.resId = resId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		ViewHolder vh;
		if (convertView == null) {
			// New rows get a holder kept in their tag; recycled rows fetch it back in the else
			// branch.
			convertView = inflater.inflate(resId, null);
			vh = new ViewHolder();
			vh.tv_zdxmlist_title = (TextView) convertView.findViewById(R.id.tv_zdxmlist_title);
			vh.tv_zdxmlist_zz = (TextView) convertView.findViewById(R.id.tv_zdxmlist_zz);
			vh.tv_zdxmlist_cjsj = (TextView) convertView.findViewById(R.id.tv_zdxmlist_cjsj);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ContentValues cv = list.get(position);
		String zz = cv.getAsString("username");
		String cjsj = cv.getAsString("lrsj");
		// 作者、时间为空时显示一个空格
		if (zz == null || zz.trim().equals("")) {
			// For example, a null username yields "作者: " instead of "作者:null".
			zz = " ";
		}
		if (cjsj == null || cjsj.trim().equals("")) {
			cjsj = " ";
		}
		vh.tv_zdxmlist_title.setText(cv.getAsString("title"));
		vh.tv_zdxmlist_zz.setText("作者:" + zz);
		vh.tv_zdxmlist_cjsj.setText("发表时间:" + cjsj);
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter.
	 */
	static class ViewHolder {
		TextView tv_zdxmlist_title, tv_zdxmlist_zz, tv_zdxmlist_cjsj;// 标题,作者,发表时间
	}
}
