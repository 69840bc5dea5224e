/*
 * Reuses the HttpGetZhdjDetail request and changes only its address.
 */
package com.unicom.boss.xwxx.http;

import android.app.Activity;

import com.unicom.boss.bmfw.zhdj.HttpGetZhdjDetail;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.OnHttpFinishListener;

/**
 * 新闻详情（bt、zz、cjsj、nr）：请求与解析同智慧党建详情，方法为 queryXwxxDetail
 */
public class HttpGetXwxxDetail extends HttpGetZhdjDetail {

	/**
	 * @param strs strs[0]为新闻guid
	 */
	public HttpGetXwxxDetail(Activity context, String[] strs, OnHttpFinishListener listener) {
		super(context, strs, listener);
		// Set after super so it replaces the URL the parent constructor set; the request body and
		// the parsing stay as in the parent.
		setUrl(Consts.appUrl + "mobileL/default.do?method=queryXwxxDetail");
	}
}
