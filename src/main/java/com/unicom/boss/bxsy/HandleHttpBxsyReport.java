/*
 * Parses the XML reply to a report request with a pull parser, and the constructor does this at
 * once. Only text inside a response element is kept. A result of "0" or "true" marks success, and
 * a reason element fills reason. Any exception during parsing is caught, and its message becomes
 * the reason while succeed stays false. evtType, evtTag and evtValue are fields inherited from
 * HttpHandler.
 */
package com.unicom.boss.bxsy;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

class HandleHttpBxsyReport extends HttpHandler {
	private boolean succeed = false;
	private String reason = null;

	public HandleHttpBxsyReport(Context context, InputStream din, String textCode) {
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

	/**
	 * 处理返回的xml格式数据
	 */
	private void handleXml(Context context, InputStream din, String textCode) throws Exception {
		XmlPullParser xmlParser = Xml.newPullParser();
		// 设置输入源，编码
		xmlParser.setInput(din, textCode);

		boolean bFetch = false;
		// 获取第一个事件类型
		evtType = xmlParser.getEventType();

		while (evtType != XmlPullParser.END_DOCUMENT) {
			if (evtType == XmlPullParser.START_TAG) {
				// Cleared at each start tag, so an empty element such as <result></result> ends
				// with null instead of the text of the element before it, and counts as failure.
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
				if (!bFetch) {
					evtValue = null;
				} else if ("result".equals(evtTag)) {
					// Here "0" means success, while the list handler in this package accepts "1".
					if (evtValue != null && (evtValue.equals("0") || evtValue.equals("true"))) {
						succeed = true;
					}
					else {
						succeed = false;
					}
				}
				else if ("reason".equals(evtTag)) {
					reason = evtValue;
				}
			}

			evtType = xmlParser.next();
		}
	}
}
