/*
 * Parses an XML reply with a pull parser in the constructor. It records success from <result>, a
 * message from <reason>, and two record lists: each <info> element becomes a ContentValues added
 * to the main list, and each <hfinfo> element becomes one added to the second list. Start tags
 * create fresh records with preset empty keys, text is captured only inside <response>, and end
 * tags store the last text under a matching key. Results are read through the getters once
 * construction returns.
 */
package com.unicom.boss.zdxm.detail;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.util.Xml;

import com.unicom.boss.common.Consts;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

public class HandleHttpZdxmDetail extends HttpHandler {
	
	private boolean succeed = false;
	private String reason = null;
	private ContentValues cvs = new ContentValues();
	private ArrayList<ContentValues> dataList;
	private ArrayList<ContentValues> psdataList;
	private ContentValues pscvs = new ContentValues();
	private String title;
	public HandleHttpZdxmDetail(Activity context, InputStream din,
			String textCode,String title) {
		super();
		this.title = title;
		// Any parse failure lands here. reason then holds the exception message, and succeed becomes
		// false.
		try {
			handleXml(context, din, textCode);
		} catch (Exception e) {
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
	private void handleXml(Context context, InputStream din, String textCode) throws Exception {
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(din, textCode);
		
		boolean bFetch = false;
		evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			if (evtType == XmlPullParser.START_TAG) {
				// Cleared on every start tag so an element with no text, such as <title/>, ends
				// with null rather than the previous element's text.
				evtValue = null;
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {
					bFetch = true;
				} else if ("infos".equals(evtTag)) {
					initList();
				} else if ("info".equals(evtTag)) {
					initialCvs();
				} else if("hfinfos".equals(evtTag)){
					initPsList();
				}else if("hfinfo".equals(evtTag)){
					initPsCvs();
				}
			} else if (evtType == XmlPullParser.TEXT) {
				if (bFetch)
					evtValue = xmlParser.getText();
			} else if (evtType == XmlPullParser.END_TAG) {
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {
					bFetch = false;
				}
				// Any end tag seen outside <response>, including </response> itself, ends the
				// loop, so nothing after the response element is read.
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
				} else if("info".equals(evtTag)){
					addList();
				}else if("hfinfo".equals(evtTag)){
					addPsList();
				} else if (cvs.containsKey(evtTag)) {
					if (evtValue != null)
						cvs.put(evtTag, evtValue);
					if (Consts.Log)
						System.out.println("封装到CV中的值:" + evtTag + "----" + evtValue);
				} else if(pscvs.containsKey(evtTag)){
					if(evtValue != null)
						pscvs.put(evtTag, evtValue);
					if (Consts.Log)
						System.out.println("封装到CV中的值:" + evtTag + "----" + evtValue);
				}
			}
			evtType = xmlParser.next();
		}
	}

	private void initialCvs(){
		cvs = new ContentValues();
		cvs.put("guid", "");
		cvs.put("title", "");
		cvs.put("username", "");
		cvs.put("process", "");
		cvs.put("lrsj", "");
		cvs.put("fjid", "");
		cvs.put("edit", "");
	}
	
	private void initList() {
		// Created only once, so several <infos> blocks append to one list; it must exist before
		// the first </info>, or the add throws and the constructor stores that message as the
		// reason.
		if(dataList == null)
			dataList = new ArrayList<ContentValues>();
	}
	
	private void addList() {
		dataList.add(cvs);
	}

	/**
	 * Returns the last <info> record, which is the same object held at the end of the list, or an
	 * empty ContentValues if no <info> was seen.
	 */
	public ContentValues getFormData() {
		return cvs;
	}
	public ArrayList<ContentValues> getList() {
		return dataList;
	}
	
	private void initPsCvs(){
		pscvs = new ContentValues();
		pscvs.put("psguid", "");
		pscvs.put("xm", "");
		pscvs.put("nr", "");
		pscvs.put("pssj", "");
		pscvs.put("num", "");
	}
	private void initPsList(){
		if(psdataList == null) psdataList = new ArrayList<ContentValues>();
	}
	private void addPsList(){
		psdataList.add(pscvs);
	}
	
	public ArrayList<ContentValues> getPsList() {
		return psdataList;
	}
}
