/*
 * Parses an XML response into a success flag, a reason and a two-level list. Its records are
 * opened by tjxz, and each holds under tjxzcys its own list of tjxzcy member maps. Start tags
 * create the current record, member map or list. End tags copy leaf text into whichever current
 * map holds that key and append finished maps to their list. Text is kept only inside response,
 * and results are read through the getters after the constructor has parsed.
 */
package com.unicom.boss.pajz;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import com.unicom.boss.common.Consts;
import com.unicom.common.read.result.util.ResultOutPut;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

public class HandleHttpGetTjzzDetail extends HttpHandler {
	
    private ArrayList<HashMap<String,Object>> dataTjxzList;
    private ArrayList<HashMap<String,Object>> dataTjcyList;
	private boolean succeed = false;
	private String  reason  = null ;
	private HashMap<String,Object> tjxzCvs = new HashMap<String,Object>();
	private HashMap<String,Object> tjcyCvs = new HashMap<String,Object>();
	public HandleHttpGetTjzzDetail(Activity context,InputStream din,String textCode,String type){
		try {
			handleXml(context, din, textCode);
		} catch (Exception e) {
			// Any exception ends parsing as a failure and its message replaces reason. Fields parsed
			// before the exception stay set.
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
		
		boolean bFetch = false;
		
		evtType = xmlParser.getEventType();
		while(evtType != XmlPullParser.END_DOCUMENT ) {
			switch(evtType) {
				case XmlPullParser.START_TAG:
					evtValue = null;
					evtTag = xmlParser.getName();
					if("response".equals(evtTag)) {
						bFetch = true;
					}else if("tjxzs".equals(evtTag)) {
						initTjxzList();
					}else if("tjxz".equals(evtTag)) {
						initTjxzlCvs();
					}else if("tjxzcys".equals(evtTag)) {
						initTjcyList();
					}else if("tjxzcy".equals(evtTag)) {
						initTjcylCvs();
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
					// This return is how parsing ends once response closes.
					if(!bFetch) {           
						evtValue = null;
						return;
					}
					
					if("result".equals(evtTag)) {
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
					else if("tjxz".equals(evtTag)) {
						addTjxzList();
					}else if("tjxzcy".equals(evtTag)) {
						addTjcyList();
					}else if(tjxzCvs.containsKey(evtTag)) {
						// When tjxzcys closes, the member list built since its start tag is stored
						// in the record. continue skips the loop's own next call, so the parser is
						// advanced here first.
						if(evtTag.equals("tjxzcys")){
							tjxzCvs.put(evtTag, dataTjcyList);
							evtType = xmlParser.next();
							continue;
						}
						if(evtValue!= null){
							tjxzCvs.put(evtTag, evtValue);
						}
						if (Consts.Log) System.out.println("封装到CV中的值:"+evtTag+"----"+evtValue);
					}else if(tjcyCvs.containsKey(evtTag)) {
						if(evtValue!= null){
							tjcyCvs.put(evtTag, evtValue);
						}
						if (Consts.Log) System.out.println("封装到CV中的值:"+evtTag+"----"+evtValue);
					}
					break;
				
			}
			evtType = xmlParser.next();
		}
	}
	
	private void initTjxzlCvs() {
		tjxzCvs = new HashMap<String,Object>();
		tjxzCvs.put("guid", "");
		tjxzCvs.put("tjxzmc", "");
		tjxzCvs.put("tjzzxm", "");
		tjxzCvs.put("tjzrxm", "");
		tjxzCvs.put("tjzrlxdh", "");
		// Stays an empty string if a record has no tjxzcys element, so readers of getList may find
		// either a String or a list under this key.
		tjxzCvs.put("tjxzcys", "");
	}
	
	private void initTjxzList() {
		if (dataTjxzList == null) {
			dataTjxzList = new ArrayList<HashMap<String,Object>>();
		}
	}
	
	private void initTjcylCvs() {
		tjcyCvs = new HashMap<String,Object>();
		tjcyCvs.put("xzcyid", "");
		tjcyCvs.put("xzid", "");
		tjcyCvs.put("sswg", "");
		tjcyCvs.put("wgmc", "");
		tjcyCvs.put("tjyid", "");
		tjcyCvs.put("tjyxm", "");
		tjcyCvs.put("tjylxdh", "");
	}
	
	private void initTjcyList() {
		// Unlike the record list, this one is replaced at every tjxzcys start, so each record gets
		// its own member list. A tjxzcy before any tjxzcys finds it null and throws, and the
		// constructor then records a failure.
		dataTjcyList = new ArrayList<HashMap<String,Object>>();
	}
	
	private void addTjxzList() {
		dataTjxzList.add(tjxzCvs);
	}
	
	private void addTjcyList() {
		dataTjcyList.add(tjcyCvs);
	}
	
	/**
	 * Returns the last record map parsed, or the initial empty map if none was seen.
	 */
	public HashMap<String,Object> getFormData(){
		return this.tjxzCvs;
	}
	
	public ArrayList<HashMap<String,Object>> getList(){
		return this.dataTjxzList;
	}
}
