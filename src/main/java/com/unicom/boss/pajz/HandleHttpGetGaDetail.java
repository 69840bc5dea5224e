/*
 * Parses an XML response stream into a success flag, a reason text and a list of records, each a
 * ContentValues with guid, title, body and sj. The constructor runs the whole parse, so callers
 * read the getters afterwards. evtType, evtTag and evtValue come from HttpHandler and carry the
 * current event, tag name and last text across passes of the loop.
 */
package com.unicom.boss.pajz;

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

public class HandleHttpGetGaDetail extends HttpHandler {
	
    private ArrayList<ContentValues> dataList;
	private boolean succeed = false;
	private String  reason  = null ;
	private ContentValues cvs = new ContentValues();
	
	public HandleHttpGetGaDetail(Activity context,InputStream din,String textCode,String type){
		try {
			// Any exception ends parsing as a failure and its message replaces reason. Fields parsed
			// before the exception stay set.
			handleXml(context, din, textCode);
		} catch (Exception e) {
			succeed = false;
			reason = e.getMessage();
		}
	}	
	
	public boolean isSucceed(){
		return succeed;
	}
	
	public String getReason(){
		return reason;
	}
	
	private void handleXml(Context context,InputStream din, String textCode) throws Exception {
	    InputStream in = ResultOutPut.ShowResult(din);
		XmlPullParser xmlParser=Xml.newPullParser();
		xmlParser.setInput(in,textCode);
		
		// Text is kept only inside response. An end tag met while this is false, including the
		// closing response tag, stops parsing.
		boolean bFetch = false;
		
		evtType = xmlParser.getEventType();
		while(evtType != XmlPullParser.END_DOCUMENT ) {
			switch(evtType) {
				case XmlPullParser.START_TAG:
					evtValue = null;
					evtTag = xmlParser.getName();
					if("response".equals(evtTag)) {
						bFetch = true;
					}else if("infos".equals(evtTag)) {
					    initList();
					}else if("info".equals(evtTag)) {
					    initialCvs();
					}

					break;
				case XmlPullParser.TEXT:
					if(bFetch) {
						evtValue = xmlParser.getText();
					}
					break;
				case XmlPullParser.END_TAG:
					evtTag = xmlParser.getName();
					if("response".equals(evtTag)){
						bFetch = false;
					}
					if(!bFetch) {           
						evtValue = null;
						return;
					}
					
					if("result".equals(evtTag)) {
						// Only "1" and "true" count as success. An empty result element leaves
						// evtValue null, because each start tag clears it.
						if(evtValue!= null && (evtValue.equals("1") || evtValue.equals("true"))) {
							succeed = true;
						} 
						else {
							succeed = false;
						}
					}
					else if("reason".equals(evtTag)) {
						reason = evtValue;
					}
					else if("info".equals(evtTag)) {
					   addList();
					}else if(cvs.containsKey(evtTag)) {
						if(evtValue!= null){
							cvs.put(evtTag, evtValue);
						}
						if (Consts.Log) System.out.println("封装到CV中的值:"+evtTag+"----"+evtValue);
					}
					
					break;
				
			}
			evtType = xmlParser.next();
		}
	}
	
	private void initialCvs() {
		cvs = new ContentValues();
		cvs.put("guid", "");
		cvs.put("title", "");
		cvs.put("body", "");
		cvs.put("sj", "");
	}
	
	private void initList() {
		// A second infos element keeps the existing list, so its records are appended. An info
		// outside any infos finds dataList null and throws, and the constructor then records a
		// failure.
		if (dataList == null) {
		   dataList = new ArrayList<ContentValues>();
		}
	}
	
	private void addList() {
	    dataList.add(cvs);
	}
	
	/**
	 * Returns the map of the last info parsed, or the initial empty map if none was seen.
	 */
	public ContentValues getFormData(){
		return this.cvs;
	}
	
	public ArrayList<ContentValues> getList(){
		return this.dataList;
	}
}
