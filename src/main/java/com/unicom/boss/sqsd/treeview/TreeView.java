/*
 * Shows a foldable tree in a ListView. initData keeps the full node list and fills shownElements,
 * which is the same list object the adapter reads, so every rebuild clears and refills that list
 * and then notifies the adapter. A tap on a node with children flips its fold flag and rebuilds; a
 * tap on a leaf goes to the registered callback together with the adapter.
 */
package com.unicom.boss.sqsd.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView of a tree of TreeElements: a node is shown when none of its ancestors is folded. A tap
 * on a node with children folds or unfolds it; a tap on a leaf goes to the callback.
 */
public class TreeView extends ListView implements AdapterView.OnItemClickListener {

	private List<TreeElement> allElements;
	/**
	 * Shared with TreeViewAdapter by reference; it is only ever cleared and refilled, never
	 * replaced, so the adapter keeps seeing it.
	 */
	private List<TreeElement> shownElements = new ArrayList<TreeElement>();
	private TreeViewAdapter adapter;
	private LastLevelItemClickListener lastLevelItemClickCallBack;

	public interface LastLevelItemClickListener {
		void onLastLevelItemClick(int position, View convertView, TreeViewAdapter adapter);
	}

	public TreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view is its own item-click listener; setting another OnItemClickListener would stop
		// both folding and the leaf callback.
		setOnItemClickListener(this);
	}

	public void initData(Context context, List<TreeElement> treeElements) {
		// A null list gives an empty tree instead of making showElements throw.
		allElements = treeElements == null ? new ArrayList<TreeElement>() : treeElements;
		showElements();
		adapter = new TreeViewAdapter(context, shownElements);
		setAdapter(adapter);
	}

	public void setLastLevelItemClickCallBack(LastLevelItemClickListener lastLevelItemClickCallBack) {
		this.lastLevelItemClickCallBack = lastLevelItemClickCallBack;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is an index into shownElements, so the node at a given position changes
		// whenever a node above it folds or unfolds.
		TreeElement element = (TreeElement) adapter.getItem(position);
		if (element.isHasChild()) {
			element.setFold(!element.isFold());
			showElements();
			adapter.notifyDataSetChanged();
		} else if (lastLevelItemClickCallBack != null) {
			lastLevelItemClickCallBack.onLastLevelItemClick(position, view, adapter);
		}
	}

	/** The roots in their order, each followed by its unfolded descendants. */
	private void showElements() {
		shownElements.clear();
		for (TreeElement element : allElements) {
			// Example: roots A and B, with A unfolded and C a child of A, give the order A, C, B.
			if (!element.isHasParent()) {
				addShown(element);
			}
		}
	}

	private void addShown(TreeElement element) {
		shownElements.add(element);
		if (element.isFold()) {
			return;
		}
		// Children keep their order from allElements. Every node scans the whole list, so a
		// rebuild takes about n² comparisons for n nodes.
		for (TreeElement child : allElements) {
			// A node with a null id shows no children, and a node whose parentId matches no id
			// never appears. If two nodes share an id, the children appear under both.
			if (child.isHasParent() && element.getId() != null && element.getId().equals(child.getParentId())) {
				addShown(child);
			}
		}
	}
}
