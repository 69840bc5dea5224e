/*
 * Parses a list reply into ContentValues records, one per info element, after passing the stream
 * through ResultOutPut.ShowResult. The infos start tag creates the list. Each info start tag makes
 * a fresh record preset with empty strings, child end tags fill it, and the info end tag appends
 * it. result, reason, nextbz and the last Id seen are kept too. Parsing stops at the first end tag
 * found outside a response element.
 */
package com.unicom.boss.bxsy;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.util.Xml;

import com.unicom.boss.common.Consts;
import com.unicom.common.read.result.util.ResultOutPut;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

public class HandleHttpGetBxsyList extends HttpHandler {
	private boolean succeed = false;
	private String reason = null;
	private ArrayList<ContentValues> dataList;
	/**
	 * The record being filled. After parsing it is the last info, and getFormData returns that
	 * record.
	 */
	private ContentValues cvs = new ContentValues();
	/**
	 * Stays empty when the reply has no nextbz element.
	 */
	private String nextbz="";
	private String lastid;

	public HandleHttpGetBxsyList(Activity context, InputStream din, String textCode) {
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

	/**
	 * 将服务器返回的结果解析
	 */
	private void handleXml(Context context, InputStream din, String textCode) throws Exception {

		InputStream in = ResultOutPut.ShowResult(din);
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(in, textCode);
		boolean bFetch = false;
		evtType = xmlParser.getEventType();

		while (evtType != XmlPullParser.END_DOCUMENT) {
			if (evtType == XmlPullParser.START_TAG) {
				evtValue = null;
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {
					bFetch = true;
				}else if("infos".equals(evtTag)){
					initList();
				}else if("info".equals(evtTag)){
					initialCvs();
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
					// Any end tag outside response, including the end of response itself, ends
					// parsing at once, so the rest of the document is not read.
					return;
				}
				if ("result".equals(evtTag)) {
					if (evtValue != null && (evtValue.equals("1") || evtValue.equals("true"))) {
						succeed = true;
					}
					else {
						succeed = false;
					}
				}
				else if ("reason".equals(evtTag)) {
					reason = evtValue;
				}else if("info".equals(evtTag)){
					addList();
				}else if("nextbz".equals(evtTag)){
					nextbz = evtValue;
				}else if(cvs.containsKey(evtTag) || "Id".equals(evtTag)){
					if(evtValue!=null){
						cvs.put(evtTag, evtValue);
					}
					if("Id".equals(evtTag)){
						// Overwritten for each record, so it ends as the last record's Id, or null
						// if that Id element was empty.
						lastid = evtValue;
					}
					if(Consts.Log){
						System.out.println("封装到CV中的值:"+evtTag+"----"+evtValue);
					}
				}
			}
			evtType = xmlParser.next();
		}
	}

	/**
	 * 初始化CV
	 */
	private void initialCvs(){
		cvs = new ContentValues();
		cvs.put("bt","");
		cvs.put("tcr","");
		cvs.put("dwzw","");
		cvs.put("szwgid","");
		cvs.put("szwgname","");
		cvs.put("jysj","");
		cvs.put("lxdh","");
		cvs.put("jynr","");
		cvs.put("pszt","");
		cvs.put("cxbh","");
		cvs.put("spyj","");
		cvs.put("bljg","");
	}
	private void initList(){
		if(dataList == null){
			dataList = new ArrayList<ContentValues>();
		}
	}
	private void addList(){
		// Needs an infos start tag first. Otherwise dataList is null, and the exception is caught
		// in the constructor, leaving succeed false with the exception message as reason.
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

	public String getLastid(){
		return lastid;
	}
}
