/*
 * Reads an XML reply for a success flag, a reason and a cxbh value. Here the result text "0" or
 * "true" means success, and the raw stream is parsed straight to the end of the document.
 */
package com.unicom.boss.commonygms;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

/**
 * 接口返回解析
 */
class HandleHttpMsnnnReport extends HttpHandler {

	private boolean succeed = false;
	private String reason = null;
	private String cxbh=null;
	public HandleHttpMsnnnReport(Context context, InputStream xml, String charset){
		try {
			handleXml(context, xml, charset);
		} catch (Exception e) {
			// Only reason is replaced here; succeed keeps whatever value it had reached before the
			// exception.
			reason = e.getMessage();
		}
	}
	
	public boolean isSucceed(){
		return succeed;
	}
	
	public String getReason(){
		return reason;
	}
	
	public String getCxbh(){
		return cxbh;
	}
	
	private void handleXml(Context context, InputStream xml, String charset) throws Exception {
		XmlPullParser xmlParser = Xml.newPullParser();
		// The parser reads the stream as given, with the caller's charset.
		xmlParser.setInput(xml, charset);
		boolean bFetch = false;									// 是否获取
		evtType = xmlParser.getEventType();						// 取得节点类型
		while (evtType != XmlPullParser.END_DOCUMENT) {			// 直到文档结束
			if (evtType == XmlPullParser.START_TAG) {				// tag start
				evtValue = null;
				evtTag = xmlParser.getName();						// 取得tag
				if ("response".equals(evtTag)) {					// 数据开始位
					bFetch = true;
				} 
			} else if (evtType == XmlPullParser.TEXT) {			// value
				if (bFetch) evtValue = xmlParser.getText();		// 取得value
			} else if (evtType == XmlPullParser.END_TAG) {		// tag end
				evtTag = xmlParser.getName();						// 取得tag
				if ("response".equals(evtTag)) {					// 数据结束位
					bFetch = false;
				} 

				// Outside response the text is cleared and parsing goes on, so tags there are read
				// but have no effect.
				if (!bFetch) {										// 不在response内时清空值并继续
					evtValue = null;
				} else if ("result".equals(evtTag)) {
					// In this reply "0" or "true" count as success; "1" gives false.
					if (evtValue != null
							&& (evtValue.equals("0") || evtValue.equals("true"))) {
						succeed = true;
					} else {
						succeed = false;
					}
				} else if ("reason".equals(evtTag)) {				// 失败原因
					reason = evtValue;
				}else if ("cxbh".equals(evtTag)) {
					// An empty cxbh element sets cxbh to null.
					cxbh = evtValue;
				}
			}
			evtType = xmlParser.next();
		}
	}
}
