/*
 * Adapter over a list of ContentValues that chooses its row layout once, from guidCate, in the
 * constructor. For the three listed guidCate values it inflates its own fixed layout showing the
 * title, the address and two phone numbers. Otherwise it inflates the layout id it was given and
 * sets only the title.
 */
package com.unicom.boss.pajz;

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
 * 信息列表适配器：显示标题；导航栏目(jwdh/sydh/sfdh)用 ga_jwdh_adapter_listitem，另显示地址和电话。
 */
public class GaListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ContentValues> list;
	private int resId;
	private boolean isDh;

	public GaListAdapter(Context context, ArrayList<ContentValues> list, int resId, String guidCate) {
		this.list = list;
		// isDh is fixed for the adapter's lifetime, so every row uses the same layout and a
		// recycled convertView is always of the matching kind.
		this.isDh = "jwdh".equals(guidCate) || "sydh".equals(guidCate) || "sfdh".equals(guidCate);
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
		// Using the position as the id lets click handlers index the same list directly.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentValues cv = list.get(position);
		if (isDh) {
			View dhView = convertView != null ? convertView : inflater.inflate(R.layout.ga_jwdh_adapter_listitem, null);
			((TextView) dhView.findViewById(R.id.tv_xwxxlist_title)).setText(cv.getAsString("title"));
			((TextView) dhView.findViewById(R.id.tv_xwxxlist_bm)).setText("地址:" + cv.getAsString("dz"));
			((TextView) dhView.findViewById(R.id.tv_xwxxlist_fwdh)).setText("服务电话:" + cv.getAsString("fwdh"));
			((TextView) dhView.findViewById(R.id.tv_xwxxlist_bjdh)).setText("报警电话:" + cv.getAsString("bjdh"));
			return dhView;
		}
		if (convertView == null) {
			convertView = inflater.inflate(resId, null);
		}
		((TextView) convertView.findViewById(R.id.tv_xwxxlist_title)).setText(cv.getAsString("title"));
		return convertView;
	}
}
