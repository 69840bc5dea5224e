/*
 * Parses the XML reply to a save request in the constructor, taking the success flag and reason
 * from inside response. A result of "0" or "true" counts as success.
 */
package com.unicom.boss.qtsxsb;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

class HandleHttpSaveQtsxsb extends HttpHandler{
	private boolean succeed = false;
	private String reason = null;
	/**
	 * Any parse exception is caught here; its message becomes the reason, and succeed keeps the
	 * value reached so far.
	 */
	public HandleHttpSaveQtsxsb(Context context, InputStream din, String textCode) {
		try {
			handleXml(context, din, textCode);
		}catch(Exception e) {
			reason = e.getMessage();
		}
	}
	
	public boolean isSucceed() {
		return succeed;
	}
	public String getReason() {
		return reason;
	}
	
	private void handleXml(Context context, InputStream din, String textCode) throws Exception {
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(din, textCode);
		boolean bFetch = false;
		
		evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			if (evtType == XmlPullParser.START_TAG) { //开始元素事件
				// Reset at each start tag, so an empty reason element leaves reason null.
				this.evtValue = null;
				this.evtTag = xmlParser.getName();
				if("response".equals(evtTag)) {
					bFetch = true;
				}
			}
			else if (evtType == XmlPullParser.TEXT) {
				if(bFetch) {
					this.evtValue = xmlParser.getText();
				}
			}
			else if (evtType == XmlPullParser.END_TAG) { //结束元素事件
				evtTag = xmlParser.getName();
				if("response".equals(evtTag)) {
					bFetch = false;
				}
				// Stops at the first closing tag met outside response, so data after the closing
				// response is never parsed.
				if(!bFetch) {
					evtValue = null;
					break; //不处理
				}
				else if("result".equals(evtTag)) {
					if(evtValue!=null && (evtValue.equals("0")||evtValue.equals("true")) ) {
						succeed = true;
					}
					else {
						succeed = false;
					}
				} 
				else if("reason".equals(evtTag)) {
					reason = evtValue;
				}
			}
			evtType = xmlParser.next();
		}
	}
}
