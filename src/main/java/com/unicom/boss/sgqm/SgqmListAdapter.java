/*
 * Holds what the list adapters of the four sections share: the row list, the row layout id, and an
 * inflater made from the given context. Subclasses supply getCount, getItem, getItemId and
 * getView.
 */
package com.unicom.boss.sgqm;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 四个全面各列表适配器的基类：保存数据、行布局和 inflater，行的显示由子类实现。
 */
public abstract class SgqmListAdapter extends BaseAdapter {

	protected ArrayList<ContentValues> list;
	protected LayoutInflater inflater;
	protected int resId;

	public SgqmListAdapter(Context context, ArrayList<ContentValues> list, int resId) {
		this.list = list;
		this.resId = resId;
		inflater = LayoutInflater.from(context);
	}
}
