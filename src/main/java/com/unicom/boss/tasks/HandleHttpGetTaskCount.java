/*
 * Parses the reply with the unread-task count inside the constructor. Within <response>, <result>
 * sets succeed, <reason> sets the reason, and <count> sets data. data stays the empty string when
 * <count> is absent or empty, so it is never null. A parse error only replaces the reason.
 */
package com.unicom.boss.tasks;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

/**
 * 未读任务数解析：<count>为任务数。
 */
public class HandleHttpGetTaskCount extends HttpHandler {

	private boolean succeed = false;
	private String reason = null;
	/**
	 * The count is kept as the text the server sent; it is not parsed as a number here.
	 */
	private String data = "";

	public HandleHttpGetTaskCount(Activity context, InputStream din, String textCode) {
		try {
			handleXml(context, din, textCode);
		} catch (Exception e) {
			reason = e.getMessage();
		}
	}

	public boolean isSucceed() {
		return succeed;
	}

	public String getReason() {
		return reason;
	}

	public String getData() {
		return data;
	}

	private void handleXml(Context context, InputStream din, String textCode) throws Exception {
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(din, textCode);
		boolean bFetch = false;
		evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			if (evtType == XmlPullParser.START_TAG) {
				evtValue = null;
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {
					bFetch = true;
				}
			} else if (evtType == XmlPullParser.TEXT) {
				if (bFetch) {
					evtValue = xmlParser.getText();
				}
			} else if (evtType == XmlPullParser.END_TAG) {
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {
					bFetch = false;
				}
				// After </response> the value is dropped, so tags that follow the response block
				// change nothing.
				if (!bFetch) {
					evtValue = null;
				} else if ("result".equals(evtTag)) {
					// Success is only the text "0" or "true"; for example, "1" gives false even
					// when a count is present.
					succeed = evtValue != null && (evtValue.equals("0") || evtValue.equals("true"));
				} else if ("reason".equals(evtTag)) {
					reason = evtValue;
				} else if ("count".equals(evtTag)) {
					// An empty <count/> gives "" rather than null.
					data = evtValue == null ? "" : evtValue;
				}
			}
			evtType = xmlParser.next();
		}
	}
}
