/*
 * Adds no behavior; every row is built by ZhdjListAdapter from the given list and row layout.
 */
package com.unicom.boss.xwxx.adapter;

import android.content.ContentValues;
import android.content.Context;

import com.unicom.boss.bmfw.zhdj.ZhdjListAdapter;

import java.util.ArrayList;

/**
 * 新闻列表适配器，与智慧党建列表相同（tv_xwxxlist_title/zz/cjsj；bt、zz、cjsj）。
 */
public class XwxxListAdapter extends ZhdjListAdapter {

	public XwxxListAdapter(Context context, ArrayList<ContentValues> list, int resId) {
		super(context, list, resId);
	}
}
