/*
 * Binds rows of ContentValues to a list item layout with three text views: the des text, fssj
 * behind a 时间: label, and sjztmc behind a 状态: label. It keeps the caller's ArrayList reference, so
 * changes the caller makes appear after notifyDataSetChanged. Each row's views are cached in a
 * ViewHolder set as the row view's tag.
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

public class DcListAdapter extends BaseAdapter {
	/**
	 * 上下文，Activity
	 */
	private Context context;
	/**
	 * 数据源,为指定类型的ArrayList   
	 */
	private ArrayList<ContentValues> list  ;
	/**
	 * 列表项布局资源id
	 */
	private int resId;//include listitem
	/**
	 * inflater为加载器，通过context.getSystemService方法获取。
	 */
	private LayoutInflater inflater;
	
	/**
	 * viewholder为内部类,由用于缓存listview的视图。
	 *
	 */
	static class ViewHolder {
		TextView tv_xwxxlist_title;
		TextView tv_xwxxlist_dwmc;
		TextView tv_xwxxlist_ztmc;
		/**
		 * Stores the arguments in order: the second becomes tv_xwxxlist_dwmc and the third becomes
		 * tv_xwxxlist_ztmc, whatever the parameter names say.
		 */
		public ViewHolder(TextView tv_xwxxlist_title,
				TextView tv_xwxxlist_bm, TextView tv_xwxxlist_cjsj) {
			super();
			this.tv_xwxxlist_title = tv_xwxxlist_title;
			this.tv_xwxxlist_dwmc = tv_xwxxlist_bm;
			this.tv_xwxxlist_ztmc = tv_xwxxlist_cjsj;
		}
	}

	/**
	 * These point at the views of the row bound most recently; each getView call overwrites them
	 * before setting text.
	 */
	private TextView  tv_xwxxlist_title;  //标题
	private TextView  tv_xwxxlist_dwmc; //时间
	private TextView  tv_xwxxlist_ztmc ; //状态
	
	/**
	 * 构造函数
	 * @param context
	 * @param list  数据list
	 * @param resId 资源文件
	 */
	public DcListAdapter(Context context,ArrayList<ContentValues> list, int resId){
		this.context = context;
		// Not copied, so the adapter reads the caller's live list in getCount, getItem and
		// getView.
		this.list = list;
		this.resId = resId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Uses the position as the id, so ids are not stable when the list is cleared or
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no recycled view, and its three views are
		// looked up once and stored in a ViewHolder. A recycled row reads them back from its tag.
		if (convertView == null) {			
			//inflater加载xml布局
			convertView = inflater.inflate(resId, null);
			tv_xwxxlist_title = (TextView) convertView
					.findViewById(R.id.tv_xwxxlist_title);//标题
			tv_xwxxlist_dwmc = (TextView) convertView
					.findViewById(R.id.tv_xwxxlist_dwmc);//时间
			tv_xwxxlist_ztmc = (TextView) convertView
					.findViewById(R.id.tv_xwxxlist_ztmc);//状态
			ViewHolder vh = new ViewHolder(tv_xwxxlist_title, tv_xwxxlist_dwmc, tv_xwxxlist_ztmc);
			// 将viewHolder对象存放到View类型的convertView对象
			convertView.setTag(vh);
		} else {
			ViewHolder vh = (ViewHolder) convertView.getTag();
			tv_xwxxlist_title = vh.tv_xwxxlist_title;
			tv_xwxxlist_dwmc = vh.tv_xwxxlist_dwmc;
			tv_xwxxlist_ztmc = vh.tv_xwxxlist_ztmc;
		}
		String bt = list.get(position).getAsString("des");
		// ContentValues.getAsString returns null for a missing key, and string concatenation then
		// shows the text null after the label.
		String dw = "时间:"+list.get(position).getAsString("fssj");
		String zt = "状态:"+list.get(position).getAsString("sjztmc");
		tv_xwxxlist_title.setText(bt);
		tv_xwxxlist_dwmc.setText(dw);
		tv_xwxxlist_ztmc.setText(zt);
		
		return convertView;
	}

}
