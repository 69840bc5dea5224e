/*
 * Parses an XML reply in its constructor with a pull parser and keeps only the success flag from
 * <result> and the message from <reason>, both read inside <response>; callers read them through
 * isSucceed and getReason.
 */
package com.unicom.boss.zdxm.detail;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

public class HandleHttpZdxmPs extends HttpHandler {
	
	private boolean succeed = false;
	private String reason = null;
	private ContentValues cvs = new ContentValues();//栏目编号，栏目名称
	private ArrayList<ContentValues> dataList;
	private String nextbz = "";
	private String title;
	public HandleHttpZdxmPs(Activity context, InputStream din,
			String textCode,String title) {
		super();
		this.title = title;
		try {
			handleXml(context, din, textCode);
		} catch (Exception e) {
			// Only the reason is set on failure; succeed keeps the value reached before the
			// exception, which is false unless a <result> of "1" or "true" was already parsed.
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
				// Any end tag outside <response>, including </response> itself, stops the loop.
				if (!bFetch) {
					evtValue = null;
					break;
				}
				if ("result".equals(evtTag)) {
					if (evtValue != null
							&& (evtValue.equals("1") || evtValue.equals("true"))) {
						succeed = true;
					} else
						succeed = false;
				} else if ("reason".equals(evtTag)) {
					reason = evtValue;
				}
			}
			evtType = xmlParser.next();
		}
	}

	private void initialCvs(){
		cvs = new ContentValues();
		cvs.put("lmbh", "");
		cvs.put("lmmc", "");
	}
	
	private void initList() {
		if(dataList == null)
			dataList = new ArrayList<ContentValues>();
	}
	
	private void addList() {
		dataList.add(cvs);
	}

	public ContentValues getFormData() {
		return cvs;
	}
	public ArrayList<ContentValues> getList() {
		return dataList;
	}
	public String getNext() {
		return nextbz;
	}
	
	/**
	 * Joins all lines with no separator, so "a\nb" becomes "ab", decoding with the platform
	 * default charset; an IOException is printed and the text read so far is returned.
	 */
	private String getInputStream(InputStream is)
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		String line = null;   
        StringBuffer buffer = new StringBuffer();   
        try {
			while ((line = in.readLine()) != null) {
				buffer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}   
        return buffer.toString();
	}
}
