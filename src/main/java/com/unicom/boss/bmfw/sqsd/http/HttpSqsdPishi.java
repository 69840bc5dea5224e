/*
 * Builds the yhid, guid, psyj, zbrid, zbr and lxdms elements and leaves posting and reply parsing
 * to HttpSqsdSave.
 */
package com.unicom.boss.bmfw.sqsd.http;

import android.app.Activity;
import android.text.TextUtils;

import com.unicom.boss.common.OnHttpFinishListener;

/**
 * Posts the 批示 (leader instruction) of an event to saveSqsdPs.
 */
public class HttpSqsdPishi extends HttpSqsdSave {

	/**
	 * strs: {guid, psyj, zbrid, zbr, lxdms}; the last three are comma lists of the people picked in
	 * ZzjgMainYSActivity, or "".
	 */
	public HttpSqsdPishi(Activity context, String[] strs,
			OnHttpFinishListener listener) {
		// psyj goes through String.valueOf and TextUtils.htmlEncode, so quotes are encoded as well
		// and a null opinion is sent as "null"; zbr uses escapeXml instead.
		super(context, "mobileW/default.do?method=saveSqsdPs",
				yhid(context)
				+ "<guid>" + strs[0] + "</guid>"
				+ "<psyj>" + TextUtils.htmlEncode(String.valueOf(strs[1])) + "</psyj>"
				+ "<zbrid>" + strs[2] + "</zbrid>"
				+ "<zbr>" + escapeXml(strs[3]) + "</zbr>"
				+ "<lxdms>" + strs[4] + "</lxdms>", listener);
	}
}
