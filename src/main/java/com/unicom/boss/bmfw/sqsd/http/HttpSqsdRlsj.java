/*
 * Sends only the yhid, guid and btntype elements through HttpSqsdSave, which posts the body and
 * parses the reply; strs needs at least two entries.
 */
package com.unicom.boss.bmfw.sqsd.http;

import android.app.Activity;

import com.unicom.boss.common.OnHttpFinishListener;

/**
 * Posts the 认领 (claim) of an event waiting to be claimed to saveSqsdRl.
 */
public class HttpSqsdRlsj extends HttpSqsdSave {

	/**
	 * strs: {guid, btntype}.
	 */
	public HttpSqsdRlsj(Activity context, String[] strs,
			OnHttpFinishListener listener) {
		super(context, "mobileW/default.do?method=saveSqsdRl",
				yhid(context)
				+ "<guid>" + strs[0] + "</guid>"
				+ "<btntype>" + strs[1] + "</btntype>", listener);
	}
}
