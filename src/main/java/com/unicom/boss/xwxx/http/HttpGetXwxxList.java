/*
 * Reuses the HttpGetZhdjList request and changes only its address.
 */
package com.unicom.boss.xwxx.http;

import android.app.Activity;

import com.unicom.boss.bmfw.zhdj.HttpGetZhdjList;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.OnHttpFinishListener;

/**
 * 取栏目新闻列表Http处理对象：请求与解析同智慧党建列表（栏目代码、PageUtil.page_goto 分页），方法为 queryXwxxList
 */
public class HttpGetXwxxList extends HttpGetZhdjList {

	/**
	 * @param strs strs[0]为栏目代码
	 */
	public HttpGetXwxxList(Activity context, String[] strs, OnHttpFinishListener listener) {
		super(context, strs, listener);
		// Set after super so it replaces the URL the parent constructor set; the column code and
		// paging stay as in the parent.
		setUrl(Consts.appUrl + "mobileL/default.do?method=queryXwxxList");
	}
}
