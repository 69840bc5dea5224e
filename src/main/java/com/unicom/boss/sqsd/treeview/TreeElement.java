/*
 * Holds one tree node as plain mutable fields. TreeView links nodes only by matching a child's
 * parentId to a node's id. It reads hasParent to find the roots and hasChild to choose between
 * folding a node and calling the leaf callback. fold is flipped by TreeView on a tap; check is
 * only read here, by TreeViewAdapter, to set the leaf tick.
 */
package com.unicom.boss.sqsd.treeview;

/**
 * One node of the handler tree (queryZfListByGroup): a group (level 1, has children) or a person
 * under the group parentId, with its type code lx_dm and whether it is ticked.
 */
public class TreeElement {

	private String id;
	/**
	 * Indent depth used by TreeViewAdapter: level 1 gets no padding, and each level above it adds
	 * 30 px.
	 */
	private int level;
	private String title;
	private boolean fold;
	private boolean hasChild;
	/**
	 * Whether a node is a root depends only on hasParent, not parentId: a node with hasParent
	 * false is shown at top level whatever its parentId holds.
	 */
	private boolean hasParent;
	private String parentId;
	private String lx_dm;
	private boolean check;

	public TreeElement() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** A folded node hides its children. */
	public boolean isFold() {
		return fold;
	}

	public void setFold(boolean fold) {
		this.fold = fold;
	}

	public boolean isHasChild() {
		return hasChild;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public boolean isHasParent() {
		return hasParent;
	}

	public void setHasParent(boolean hasParent) {
		this.hasParent = hasParent;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getLx_dm() {
		return lx_dm;
	}

	public void setLx_dm(String lx_dm) {
		this.lx_dm = lx_dm;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	@Override
	public String toString() {
		// fold and check are left out of the text.
		return "id=" + id + ", level=" + level + ", title=" + title + ", parentId=" + parentId
				+ ", lx_dm=" + lx_dm;
	}
}
