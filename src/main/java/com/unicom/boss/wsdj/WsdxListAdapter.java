/*
 * Binds each ContentValues row to a row layout that shows the title, department and publish time,
 * plus an image fetched by ImageDownloader for two guidType values. The list is the same object
 * WsdxListActivity holds, so rows it appends appear after notifyDataSetChanged. Download results
 * go back to that activity, which finds the image view by its URL tag.
 */
package com.unicom.boss.wsdj;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.boss.common.ImageDownloader;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

public class WsdxListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ContentValues> list;
	private int resId;
	private TextView tv_xwxxlist_title;
	private TextView tv_xwxxlist_bm;
	private TextView tv_xwxxlist_cjsj;
	private ImageView img_title;
	private ImageDownloader idl = null;
	private String guidType=null;
	
	public WsdxListAdapter(Context context, ArrayList<ContentValues> list,
			int resId,String guidType) {
		super();
		this.context = context;
		this.list = list;
		this.resId = resId;
		this.guidType=guidType;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The position doubles as the id, which WsdxListActivity uses as the index into its dataList.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is overwritten, so each row gets
		// fresh views.
		convertView = inflater.inflate(resId, null);
		tv_xwxxlist_title = (TextView) convertView
				.findViewById(R.id.tv_xwxxlist_title);
		tv_xwxxlist_bm = (TextView) convertView
				.findViewById(R.id.tv_xwxxlist_bm);
		tv_xwxxlist_cjsj = (TextView) convertView
				.findViewById(R.id.tv_xwxxlist_cjsj);
		img_title = (ImageView) convertView.findViewById(R.id.title_img);

		// 创建存放对象
		ViewHolder vh = new ViewHolder(tv_xwxxlist_title, tv_xwxxlist_bm,
				tv_xwxxlist_cjsj, img_title);
		convertView.setTag(vh);

		String bt = list.get(position).getAsString("title");
		String bm = "发布部门:" + list.get(position).getAsString("party_org_id");
		String cjsj = "发布时间:" + list.get(position).getAsString("fbsj");
		String imgSrc = list.get(position).getAsString("imgdz");

		if (bm == null || bm.equals("") || bm.equals(" ")) {
			bm = " ";
		}
		if (cjsj == null || cjsj.equals("") || cjsj.equals(" ")) {
			cjsj = " ";
		}
		
		// One downloader is created lazily and then reused for every row of this adapter.
		if (idl == null) {
			idl = new ImageDownloader();
		}
		
		// Only guidType 70302 or 70301 shows the image. The placeholder drawable is set first;
		// then a non-empty imgdz URL becomes the tag and is downloaded. The context is cast to
		// WsdxListActivity for both callbacks, so the adapter must be built with that activity.
		if (guidType.equals("70302")||guidType.equals("70301")) {
			img_title.setVisibility(View.VISIBLE);
			img_title.setImageResource(R.drawable.zsjz_title_img);
			if ((imgSrc != null) 
					&& !imgSrc.equals("")) {
				img_title.setTag(imgSrc);
				if (idl != null) {
					idl.imageDownload(imgSrc, img_title, null,
							(WsdxListActivity) context,
							(WsdxListActivity) context);
				}
			} 
		}
			tv_xwxxlist_title.setText(bt);
			tv_xwxxlist_bm.setText(bm);
		    tv_xwxxlist_cjsj.setText(cjsj);
		return convertView;

	}

	static class ViewHolder {
		TextView tv_xwxxlist_title;
		TextView tv_xwxxlist_bm;
		TextView tv_xwxxlist_cjsj;
		ImageView img_title;

		public ViewHolder(TextView tv_xwxxlist_title,
				TextView tv_xwxxlist_bm, TextView tv_xwxxlist_cjsj,
				ImageView img_title) {
			this.tv_xwxxlist_title = tv_xwxxlist_title;
			this.tv_xwxxlist_bm = tv_xwxxlist_bm;
			this.tv_xwxxlist_cjsj = tv_xwxxlist_cjsj;
			this.img_title = img_title;
		}

	}
}
