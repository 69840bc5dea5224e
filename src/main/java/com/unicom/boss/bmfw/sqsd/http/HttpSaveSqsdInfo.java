/*
 * Turns the twelve report values into XML elements through a fixed tag table and sends them,
 * followed by yhid, through HttpSqsdSave.
 */
package com.unicom.boss.bmfw.sqsd.http;

import android.app.Activity;

import com.unicom.boss.common.OnHttpFinishListener;

/*
 * 事件上报（预受理新增）：与 OnSaveClick 无网络时保存的 sqsdsb 请求相同的字段
 */
public class HttpSaveSqsdInfo extends HttpSqsdSave {

	// 标签按 sqsdsb 的顺序，index 为各值在 strs 中的位置
	private static final String[] TAGS = { "title", "sjlx", "level", "address", "lxr", "lxfs",
			"sswgid", "sjms", "bjqx", "cLongitude", "cLatitude", "fjid" };
	/**
	 * Maps each tag to a slot in strs. Only sswgid and sjms are swapped: sswgid takes strs[7]
	 * (wgbh) and sjms takes strs[6].
	 */
	private static final int[] INDEX = { 0, 1, 2, 3, 4, 5, 7, 6, 8, 9, 10, 11 };

	/**
	 * strs: {bt, nrfl, nrxz, fsdd, lxr, lxdh, sjms, wgbh, bjqx, cLongitude, cLatitude, photoIds}.
	 */
	public HttpSaveSqsdInfo(Activity context, String[] strs,
			OnHttpFinishListener listener) {
		super(context, "mobileL/default.do?method=sqsdsb", fields(strs) + yhid(context), listener);
	}

	private static String fields(String[] strs) {
		StringBuilder xml = new StringBuilder();
		for (int i = 0; i < TAGS.length; i++) {
			// Every value is escaped. strs needs at least twelve entries, or this static call
			// throws before the superclass constructor runs.
			xml.append("<" + TAGS[i] + ">" + escapeXml(strs[INDEX[i]]));
			xml.append("</" + TAGS[i] + ">");
		}
		return xml.toString();
	}
}
