/*
 * Pull-parses an XML list response into ContentValues rows, one row per "info" element, along with
 * result, reason and nextbz. Parsing runs in the constructor, and any exception leaves succeed
 * false with its message in reason, so callers check isSucceed and getReason afterwards. The
 * parser state fields evtType, evtTag and evtValue come from HttpHandler. Each "infos" element
 * adds a leading row with an empty bmid and the name "请选择" plus title.
 */
package com.unicom.boss.bmfw.sqsd.http;

import android.app.Activity;
import android.content.ContentValues;
import android.util.Xml;

import com.unicom.boss.qtsxsb.MyLog;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

public class HandleHttpGetList extends HttpHandler 
{
	private boolean succeed = false;
	private String reason = null;
	private ArrayList<ContentValues> dataList;
	private ContentValues cvs = new ContentValues();
	private String nextbz = "";
    private String title;
    
	public HandleHttpGetList(Activity context,InputStream din, String textCode,String title)
	{
		// Set before parsing because initList builds the placeholder name from title.
		this.title = title;
		try
		{
			handleXml(context,din,textCode);
		}
		catch(Exception ex)
		{
			succeed = false;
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
				evtValue = null;
				evtTag = xmlParser.getName();				
				// Text is kept only while inside response, which bFetch tracks.
				if ("response".equals(evtTag)) 
				{
					bFetch = true;
				}else if("infos".equals(evtTag))
				{
					initList();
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
				// Parsing stops at the closing response tag. It also stops at any closing tag met
				// before response opens.
				if (!bFetch) 
				{
					evtValue = null;
					break;
				}
				
				if ("result".equals(evtTag)) 
				{
					// Success needs the text to be exactly "0" or "true". For example, "1" or an
					// empty result element (no TEXT event, so evtValue is null) means failure.
					if (evtValue == null || (!evtValue.equals("0") && !evtValue.equals("true")))
					{
						succeed = false;
					} 
					else 
					{
						succeed = true;
					}
				} 
				else if ("reason".equals(evtTag)) 
				{
					reason = evtValue;
				}
				else if("info".equals(evtTag))
				{
					addList();
				}else if("nextbz".equals(evtTag))
				{
					nextbz = evtValue;
				}
				
				else if (cvs.containsKey(evtTag)) 
				{
					if(evtValue != null)
					{
						cvs.put(evtTag, evtValue);
						MyLog.i("系统公告封装到CV中的值:" + evtTag + "----"
								+ evtValue);
					}
				}
			}

			evtType = xmlParser.next();
		}
	}
	
	private void initialCvs()
	{
		cvs = new ContentValues();
		cvs.put("bmid", "");
		cvs.put("bmmc", "");
		cvs.put("orglevel", "");
		
	}
	
	private void initList()
	{
		// The list is created lazily, so getList returns null when no infos element appears.
		if(dataList == null)
		{
			dataList = new ArrayList<ContentValues>();
		}
		cvs = new ContentValues();
		cvs.put("bmid", "");
		cvs.put("bmmc", "请选择"+title);
		dataList.add(cvs);
	}
	
	private void addList()
	{
		// initialCvs makes a new object for every info, so rows do not share one map. An info with
		// no preceding infos throws NullPointerException here, which the constructor records as a
		// failure.
		dataList.add(cvs);
		
	}
	public ContentValues getFormData()
	{
		// Returns the last row built, or the placeholder if no info followed.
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
