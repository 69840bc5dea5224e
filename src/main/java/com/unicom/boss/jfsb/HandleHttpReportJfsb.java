/*
 * Reads a report-style response that carries only result and reason; success is "0" or "true".
 * Unlike the other handlers, it keeps reading to the end of the document instead of returning at
 * the first end tag outside <response>, and text outside <response> is simply discarded.
 */
package com.unicom.boss.jfsb;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

class HandleHttpReportJfsb extends HttpHandler {

	/** 请求是否成功 */
	private boolean succeed = false;
	/** 不成功原因描述 */
	private String reason = null;

	/**
	 * 处理下载回的返回包
	 * 
	 * @param context
	 * @param din
	 * @param textCode
	 */
	public HandleHttpReportJfsb(Context context, InputStream din,
			String textCode) {
		try {
			handleXml(context, din, textCode);
		} catch (Exception e) {
			// succeed is not reset here, so a success already parsed before a later exception
			// still reports true.
			reason = e.getMessage(); 
		}
	}

	/**
	 * 请求是否成功
	 * 
	 * @return
	 */
	public boolean isSucceed() {
		return succeed;
	}

	/**
	 * 获取返回的失败的原因
	 * 
	 * @return
	 */
	public String getReason() {
		return reason;
	}

	private void handleXml(Context context, InputStream din, String textCode)
			throws Exception {
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(din, textCode);
		// 解析构建好的xml对象
		boolean bFetch = false;
		for (evtType = xmlParser.getEventType(); evtType != XmlPullParser.END_DOCUMENT; evtType = xmlParser
				.next()) {
			if (evtType == XmlPullParser.START_TAG) {
				evtValue = null;
				evtTag = xmlParser.getName();

				if ("response".equals(evtTag)) {
					bFetch = true; 
				}

			} else if (evtType == XmlPullParser.TEXT) {
				if (bFetch)
					evtValue = xmlParser.getText();

			} else if (evtType == XmlPullParser.END_TAG) {
				evtTag = xmlParser.getName();

				if ("response".equals(evtTag)) {
					bFetch = false;
				}
				// Keeps reading rather than returning, so a later <response> element can still set
				// the result and reason.
				if (!bFetch) { 
					evtValue = null;
				} else if ("result".equals(evtTag)) {
					// For example, a result of "0" or "true" sets succeed, while "1" or an empty
					// element clears it.
					if (evtValue != null
							&& (evtValue.equals("0") || evtValue.equals("true"))) {
						succeed = true;
					} else {
						succeed = false;
					}

				} else if ("reason".equals(evtTag)) {
					// An empty <reason/> element sets the reason to null.
					reason = evtValue;
				}
			}

		}
	}

}
