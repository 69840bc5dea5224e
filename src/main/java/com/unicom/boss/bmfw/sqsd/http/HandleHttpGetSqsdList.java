/*
 * Pulls the fields out of one XML reply in a single XmlPullParser pass, using the evtType, evtTag
 * and evtValue fields inherited from HttpHandler. Text is kept only inside <response>, and the
 * loop stops at the first end tag met outside it. Each <info> starts a fresh map preset with five
 * keys, and its closing tag appends that map to the list created at <infos>. Other end tags set
 * succeed, reason or nextbz. A parse error keeps what was read so far and stores the exception
 * message in reason.
 */
package com.unicom.boss.bmfw.sqsd.http;

import android.app.Activity;
import android.content.ContentValues;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

/**
 * Parses an event list page: result ("0" or "true" is success), reason, the info rows (guid, title,
 * lrsj, level, star) and nextbz.
 */
public class HandleHttpGetSqsdList extends HttpHandler 
{
	private boolean succeed = false;
	private String reason = null;
	private ArrayList<ContentValues> dataList;
	private ContentValues cvs = new ContentValues();
	private String nextbz = "";

	public HandleHttpGetSqsdList(Activity context,InputStream din, String textCode,String title)
	{
		try
		{
			handleXml(context,din,textCode);
		}
		catch(Exception ex)
		{
			reason = ex.getMessage();
		}
	}
	
	public boolean isSucceed()
	{
		return succeed;
	}
	
	public String getReason()
	{
		return reason;
	}
	
	private void handleXml(Activity context,InputStream din, String textCode) throws Exception 
	{
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(din, textCode);
		
		boolean bFetch = false;
		
		evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) 
		{
			if (evtType == XmlPullParser.START_TAG) 
			{
				// Cleared on every start tag, so an element with no text leaves evtValue null and
				// its end tag stores nothing.
				evtValue = null;
				evtTag = xmlParser.getName();				
				if ("response".equals(evtTag)) 
				{
					bFetch = true;
				}
				else if("infos".equals(evtTag))
				{
					dataList = new ArrayList<ContentValues>();
				}
				else if ("info".equals(evtTag))
				{
					initialCvs();
				}
			} 
			else if (evtType == XmlPullParser.TEXT)
			{
				if (bFetch) 
				{
					evtValue = xmlParser.getText();
				}
			} 
			else if (evtType == XmlPullParser.END_TAG) 
			{				
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) 
				{
					bFetch = false;
				}
				// Reached for </response> and for any end tag before <response>; both end the
				// loop.
				if (!bFetch) 
				{
					evtValue = null;
					break;
				}
				
				if ("result".equals(evtTag)) 
				{
					// Only "0" or "true" count as success; any other text, or no text, leaves
					// succeed false.
					succeed = evtValue != null && (evtValue.equals("0") || evtValue.equals("true"));
				} 
				else if ("reason".equals(evtTag)) 
				{
					reason = evtValue;
				}
				else if("info".equals(evtTag))
				{
					if (dataList != null)
					{
						// Rows are kept only if <infos> came first. The map object itself is
						// added, and initialCvs replaces it before the next row.
						dataList.add(cvs);
					}
				}
				else if("nextbz".equals(evtTag))
				{
					nextbz = evtValue;
				}
				else if (cvs.containsKey(evtTag) && evtValue != null) 
				{
					cvs.put(evtTag, evtValue);
				}
			}

			evtType = xmlParser.next();
		}
	}
	
	private void initialCvs()
	{
		// A new map per row keeps rows already in dataList from being overwritten; every key
		// starts as "" so a missing element reads as empty.
		cvs = new ContentValues();
		cvs.put("guid", "");
		cvs.put("title", "");
		cvs.put("lrsj", "");
		cvs.put("level", "");
		cvs.put("star", "");
	}
	
	public ContentValues getFormData()
	{
		// After parsing, this is the last info row, or an empty map if the reply had none.
		return cvs;
	}
	public ArrayList<ContentValues> getList()
	{
		return dataList;
	}
	public String getNext()
	{
		return nextbz;
	}
}
