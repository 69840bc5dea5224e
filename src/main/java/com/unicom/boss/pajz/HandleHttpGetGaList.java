/*
 * Parses an XML list response into a success flag, a reason, a list of ContentValues records and
 * two paging values. The values are nextbz, the text of the nextbz element, and lastid, the last
 * guid read. Start tags open the list and a fresh record. End tags store leaf text into the
 * current record when its key was preset, and append the record when info closes. All parsing
 * happens in the constructor, and the shared evtType, evtTag and evtValue fields come from
 * HttpHandler.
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

public class HandleHttpGetGaList extends HttpHandler {
	
    private String lastid; 
    private ArrayList<ContentValues> dataList;
	private boolean succeed = false;
	private String  reason  = null ;
	private ContentValues cvs = new ContentValues();
	private String nextbz ="";
	public HandleHttpGetGaList(Activity context,InputStream din,String textCode){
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
					// Reached when response closes or before it opens, and ends the parse either
					// way.
					if(!bFetch) {           
						evtValue = null;
						return;
					}
					
					if("result".equals(evtTag)) {
						// A missing, empty or other text such as "0" sets succeed to false.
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
					}else if("nextbz".equals(evtTag)) {
					   // An empty nextbz element sets this to null, replacing the empty-string
					   // default.
					   nextbz = evtValue;
					}else if(cvs.containsKey(evtTag)) {
						if(evtValue!= null){
							cvs.put(evtTag, evtValue);
						}
						// lastid tracks the last guid element parsed, even an empty one, which
						// sets it to null. With guids a then b, getLastid returns b.
						if("guid".equals(evtTag)){
							this.lastid = evtValue;
						}
						if (Consts.Log) System.out.println("封装到CV中的值:"+evtTag+"----"+evtValue);
					}
					
					break;
				
			}
			evtType = xmlParser.next();
		}
	}
	
	private void initialCvs() {
		// A new map for each info keeps list entries separate, and these keys decide which child
		// tags are captured.
		cvs = new ContentValues();
		cvs.put("guid", "");
		cvs.put("title", "");
		cvs.put("dz", "");
		cvs.put("fwdh", "");
		cvs.put("bjdh", "");
		cvs.put("body", "");
		cvs.put("dh", "");
		cvs.put("fzr", "");
	}
	
	private void initList() {
		// An info before any infos finds the list null and throws, and the constructor then
		// records a failure.
		if (dataList == null) {
		   dataList = new ArrayList<ContentValues>();
		}
	}
	
	private void addList() {
	    dataList.add(cvs);
	}
	
	public ContentValues getFormData(){
		return this.cvs;
	}
	
	public ArrayList<ContentValues> getList(){
		return this.dataList;
	}
	public String getNext()
	{
		return nextbz;
	}
	public String getLastid()
	{
		return lastid;
	}
}
