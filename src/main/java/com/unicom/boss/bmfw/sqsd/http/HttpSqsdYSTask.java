/*
 * Builds the XML body for the saveSqsdZf call from five strings and hands it, with the relative
 * method URL and the listener, to HttpSqsdSave.
 */
package com.unicom.boss.bmfw.sqsd.http;

import android.app.Activity;

import com.unicom.boss.common.OnHttpFinishListener;

/**
 * Posts the 转发 (forward) of an event to saveSqsdZf.
 */
public class HttpSqsdYSTask extends HttpSqsdSave {

	/**
	 * strs: {guid, yj (转发意见), clzt, zbrid, zbr}.
	 */
	public HttpSqsdYSTask(Activity context, String[] strs,
			OnHttpFinishListener listener) {
		// A strs array with fewer than five entries throws ArrayIndexOutOfBoundsException here,
		// before the superclass constructor runs.
		super(context, "mobileW/default.do?method=saveSqsdZf",
				yhid(context)
				+ "<guid>" + strs[0] + "</guid>"
				+ "<yj>" + escapeXml(strs[1]) + "</yj>"
				+ "<clzt>" + strs[2] + "</clzt>"
				+ "<zbrid>" + strs[3] + "</zbrid>"
				+ "<zbr>" + escapeXml(strs[4]) + "</zbr>", listener);
	}
}
