/*
 * Reads the XML reply to a report request in the constructor and keeps only the success flag and
 * reason found inside response. A result of "0" or "true" means success. On a parse exception,
 * succeed keeps any value already read and the exception message becomes the reason.
 */
package com.unicom.boss.qtsxsb;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

class HandleHttpReport extends HttpHandler{
	private boolean succeed = false;
	private String reason = null;
	public HandleHttpReport(Context context, InputStream din, String textCode) {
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
		//--解析Xml
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(din, textCode);
		boolean bFetch = false;
		
		evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			if (evtType == XmlPullParser.START_TAG) { //开始元素事件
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
				// This does not stop at tags outside response; parsing runs to the end of the
				// document and simply ignores them.
				if(!bFetch) {
					evtValue = null; //不处理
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
