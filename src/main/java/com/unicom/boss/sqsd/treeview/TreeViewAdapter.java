/*
 * Builds the rows of a TreeView from the shared list of visible nodes, inflating a layout only
 * when no row is recycled. Each call sets every part of the row (padding, title, icon and
 * checkbox), so a recycled row carries nothing over from the node it showed before.
 */
package com.unicom.boss.sqsd.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.List;

/**
 * Rows of a TreeView: indented by level, an open/closed icon on nodes with children, a tick on the
 * leaves.
 */
public class TreeViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The same list object that TreeView refills; getCount and getView read it live, so they
	 * follow each rebuild after notifyDataSetChanged.
	 */
	private List<TreeElement> elements;

	public TreeViewAdapter(Context context, List<TreeElement> elements) {
		this.inflater = LayoutInflater.from(context);
		this.elements = elements;
	}

	@Override
	public int getCount() {
		return elements.size();
	}

	@Override
	public Object getItem(int position) {
		return elements.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the layout parameters of the layout's root are not
			// applied.
			convertView = inflater.inflate(R.layout.tree_view_item_layout, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.tree_view_item_icon);
		TextView title = (TextView) convertView.findViewById(R.id.tree_view_item_title);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.tree_view_item_check);
		// Example for the padding below: a level-3 node is indented 30 × 2 = 60 px.
		TreeElement element = elements.get(position);
		// 30 px per level below the first
		convertView.setPadding(30 * (element.getLevel() - 1), 0, 0, 0);
		title.setText(element.getTitle());
		if (element.isHasChild()) {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(element.isFold() ? R.drawable.tree_view_icon_close
					: R.drawable.tree_view_icon_open);
			check.setVisibility(View.GONE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so a leaf's title starts where
			// the titles of nodes with an icon start.
			icon.setVisibility(View.INVISIBLE);
			check.setVisibility(View.VISIBLE);
			// The checkbox only mirrors the node's check flag; this adapter sets no listener that
			// writes a tick back to the node.
			check.setChecked(element.isCheck());
		}
		return convertView;
	}
}
