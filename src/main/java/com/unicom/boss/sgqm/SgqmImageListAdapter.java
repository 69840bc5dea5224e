/*
 * Lists progress records, each row showing a description, a completion percentage with an optional
 * amount, an entry time and a link that opens GalleryUrlActivity with the row's "fjid". getView
 * reuses recycled rows through a ViewHolder kept in the view's tag. The link view is tagged with
 * its row position, and its click handler looks the row up again from the list through that tag,
 * so the value sent matches the row now shown even after recycling.
 */
package com.unicom.boss.sgqm;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unicom.boss.common.CommonUtil;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

public class SgqmImageListAdapter extends BaseAdapter {

	private ArrayList<ContentValues> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Scratch references to the row being bound, replaced on every getView call; the per-row views
	 * live in ViewHolder.
	 */
	private TextView tv_jdms;
	private TextView tv_wcjd;
	private TextView tv_lrsj;
	private TextView tv_cktp;

	public SgqmImageListAdapter(Context context,
			ArrayList<ContentValues> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sgqm_jdlist_item,
					null);

			tv_jdms = (TextView) convertView.findViewById(R.id.tv_jdms);
			tv_wcjd = (TextView) convertView.findViewById(R.id.tv_wcjd);
			tv_lrsj = (TextView) convertView.findViewById(R.id.tv_lrsj);
			tv_cktp = (TextView) convertView.findViewById(R.id.tv_cktp);

			ViewHolder vh = new ViewHolder(tv_jdms, tv_wcjd, tv_lrsj, tv_cktp);

			convertView.setTag(vh);
		} else {
			ViewHolder vh = (ViewHolder) convertView.getTag();
			tv_jdms = vh.tv_jdms;
			tv_wcjd = vh.tv_wcjd;
			tv_lrsj = vh.tv_lrsj;
			tv_cktp = vh.tv_cktp;
		}

		String ms = list.get(position).getAsString("ms");
		String jd = list.get(position).getAsString("wcjd");
		String sj = list.get(position).getAsString("lrsj");
		String fjid = list.get(position).getAsString("fjid");
		String se = list.get(position).getAsString("wcse");
		String wcse = "";
		// Adds the amount only when it is present: wcjd "60" with wcse "5" shows "完成进度:60%
		// 数额(5)", while an empty amount shows just "完成进度:60%".
		if (!CommonUtil.IfNull2String(se).equals("")) {
			wcse = "  数额("+se+")";
		}
		tv_jdms.setText(CommonUtil.IfNull2String(ms));
		tv_wcjd.setText("完成进度:" + CommonUtil.IfNull2String(jd) + "%"+wcse);
		tv_lrsj.setText(CommonUtil.IfNull2String(sj));

		// Position is stored on the link so the click handler reads the current row's fjid.
		tv_cktp.setTag(position);
		// GONE removes the link and its space when the row has no attachment id (null, empty or
		// the text "null").
		if ((fjid == null) || (fjid.equals("")) || (fjid.equals("null"))) {
			tv_cktp.setVisibility(View.GONE);
		} else {
			tv_cktp.setVisibility(View.VISIBLE);
		}

		// A new listener is set on each bind, replacing the one left from the row this view showed
		// before.
		tv_cktp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int cktpTag = 0;
				// Without a tag the handler falls back to row 0; the tag is turned back into an
				// int through its string form.
				if (v.getTag() != null)
					cktpTag = Integer.valueOf(v.getTag() + "");

				String fjid = list.get(cktpTag).getAsString(
						"fjid");

				Intent intent = new Intent();
				intent.setClass(context, GalleryUrlActivity.class);
				intent.putExtra("fjid", fjid);
				context.startActivity(intent);

			}
		});

		return convertView;
	}
	
	static class ViewHolder {
		TextView tv_jdms;
		TextView tv_wcjd;
		TextView tv_lrsj;
		TextView tv_cktp;

		public ViewHolder(TextView tv_jdms, TextView tv_wcjd, TextView tv_lrsj, TextView tv_cktp) {
			super();
			this.tv_jdms = tv_jdms;
			this.tv_wcjd = tv_wcjd;
			this.tv_lrsj = tv_lrsj;
			this.tv_cktp = tv_cktp;
		}
	} 

}
