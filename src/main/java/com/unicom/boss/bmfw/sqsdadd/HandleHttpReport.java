/*
 * Parses a reply with XmlPullParser for only its result and reason. Text is captured only inside
 * response, and on each end tag the last text becomes result or reason. Unlike the list parser, an
 * end tag seen with bFetch false breaks out of the switch instead of returning, so reading
 * continues to the end of the document while later tags are ignored. If an exception occurs,
 * reason takes its message and succeed keeps whatever value the result tag had already set.
 */
package com.unicom.boss.bmfw.sqsdadd;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

class HandleHttpReport extends HttpHandler {
	private boolean succeed = false;
	private String reason = null;
	
	public HandleHttpReport(Context context,InputStream din, String textCode) {
		try {
			handleXml(context, din, textCode);
		} catch (Exception e) {
			reason = e.getMessage();
		}
	}

	public boolean isSucceed() {
		return this.succeed;
	}

	public String getReason() {
		return this.reason;
	}

	private void handleXml(Context context, InputStream din, String textCode)throws Exception 
	{
		boolean bFetch = false;
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(din, textCode);
		evtType = xmlParser.getEventType();
		while (XmlPullParser.END_DOCUMENT != evtType) 
		{
			switch (evtType) 
			{
			case XmlPullParser.START_TAG: 
			{
				evtValue = null;
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) 
				{
					bFetch = true;
				}			
				break;
			}
			case XmlPullParser.TEXT: 
			{
				if (true == bFetch)
				{
					evtValue = xmlParser.getText();
				}
				break;
			}
			case XmlPullParser.END_TAG: 
			{
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) 
				{
					bFetch = false;
				}
				if(!bFetch)
				{
					evtValue = null;
					break;
				}
				if ("result".equals(evtTag)) 
				{
					// Success means result text equal to "0" or "true"; missing text counts as
					// failure.
					if ((null != evtValue)&& (evtValue.equals("0") || evtValue.equals("true"))) 
					{
						succeed = true;
					} 
					else 
					{
						succeed = false;
					}
				}
				else if ("reason".equals(evtTag)) 
				{
					reason = evtValue;
				}
				break;
			}
			}
			evtType = xmlParser.next();
		}
	}
}
