/*
 * Parses the home-page info reply in one XmlPullParser pass, keeping text only inside <response>
 * and stopping at the first end tag outside it. result and reason set the status, and the <info>
 * element fills a map whose keys are fixed by initialCvs. A parse error sets succeed to false and
 * stores the exception message as reason.
 */
package com.unicom.boss.bmfw.sqsd.http;

import android.app.Activity;
import android.content.ContentValues;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

/**
 * 解析首页基本信息：result、reason 和一条 info（四个数量、news、公告字段）
 */
public class HandleHttpSqsdSearchBaseInfo extends HttpHandler {
	private boolean succeed = false;
	private String reason = null;
	private ContentValues cvs = new ContentValues();

	public HandleHttpSqsdSearchBaseInfo(Activity context, InputStream din, String textCode) {
		try {
			handleXml(din, textCode);
		} catch (Exception e) {
			// Reset explicitly, so a result of "0" read before the failure does not survive it.
			succeed = false;
			reason = e.getMessage();
		}
	}

	public boolean isSucceed() {
		return succeed;
	}

	public String getReason() {
		return reason;
	}

	private void handleXml(InputStream din, String textCode) throws Exception {
		boolean bFetch = false;
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(din, textCode);
		evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			if (evtType == XmlPullParser.START_TAG) {
				evtValue = null;
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {
					bFetch = true;
				} else if ("info".equals(evtTag)) {
					initialCvs();
				}
			} else if (evtType == XmlPullParser.TEXT) {
				if (bFetch)
					evtValue = xmlParser.getText();
			} else if (evtType == XmlPullParser.END_TAG) {
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag))
					bFetch = false;
				if (!bFetch) {
					evtValue = null;
					break;
				}
				if ("result".equals(evtTag)) {
					succeed = evtValue != null && (evtValue.equals("0") || evtValue.equals("true"));
				} else if ("reason".equals(evtTag)) {
					reason = evtValue;
				} else if (cvs.containsKey(evtTag) && evtValue != null) {
					cvs.put(evtTag, evtValue);
				}
			}
			evtType = xmlParser.next();
		}
	}

	private void initialCvs() {
		// All eleven keys start as "", so a field the reply lacks reads as an empty string rather
		// than a missing key.
		cvs = new ContentValues();
		cvs.put("count_yps", "");
		cvs.put("count_dps", "");
		cvs.put("count_clz", "");
		cvs.put("count_ybj", "");
		cvs.put("news", "");
		cvs.put("ishave", "");
		cvs.put("yjguid", "");
		cvs.put("title", "");
		cvs.put("body", "");
		cvs.put("publisher", "");
		cvs.put("fbsj", "");
	}

	public ContentValues getFormData() {
		return cvs;
	}
}
