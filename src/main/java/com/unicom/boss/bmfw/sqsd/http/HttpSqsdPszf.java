/*
 * Builds the yhid, guid, yjnr, fgry, fgrymc and btntype elements for HttpSqsdSave, which posts
 * them and parses the reply. The two text values, yjnr and fgrymc, pass through escapeXml.
 */
package com.unicom.boss.bmfw.sqsd.http;

import android.app.Activity;

import com.unicom.boss.common.OnHttpFinishListener;

/**
 * Posts the 分发 (distribute) of an event waiting to be claimed to saveSqsdFf.
 */
public class HttpSqsdPszf extends HttpSqsdSave {

	/**
	 * strs: {guid, yjnr (分发意见), fgry, fgrymc, btntype}.
	 */
	public HttpSqsdPszf(Activity context, String[] strs,
			OnHttpFinishListener listener) {
		super(context, "mobileW/default.do?method=saveSqsdFf",
				yhid(context)
				+ "<guid>" + strs[0] + "</guid>"
				+ "<yjnr>" + escapeXml(strs[1]) + "</yjnr>"
				+ "<fgry>" + strs[2] + "</fgry>"
				+ "<fgrymc>" + escapeXml(strs[3]) + "</fgrymc>"
				+ "<btntype>" + strs[4] + "</btntype>", listener);
	}
}
