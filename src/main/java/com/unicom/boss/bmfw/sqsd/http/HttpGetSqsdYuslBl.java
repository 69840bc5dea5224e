/*
 * Builds the yhid, guid, clyj and clzt elements in that order and leaves posting and parsing to
 * HttpSqsdSave. clyj passes through escapeXml.
 */
package com.unicom.boss.bmfw.sqsd.http;

import android.app.Activity;

import com.unicom.boss.common.OnHttpFinishListener;

/**
 * Posts the 办理 (handle) of an event to saveSqsdBl.
 */
public class HttpGetSqsdYuslBl extends HttpSqsdSave {

	/**
	 * strs: {guid, clyj (处理意见), clzt}.
	 */
	public HttpGetSqsdYuslBl(Activity context, String[] strs,
			OnHttpFinishListener listener) {
		super(context, "mobileW/default.do?method=saveSqsdBl",
				yhid(context)
				+ "<guid>" + strs[0] + "</guid>"
				+ "<clyj>" + escapeXml(strs[1]) + "</clyj>"
				+ "<clzt>" + strs[2] + "</clzt>", listener);
	}
}
