/*
 * Parses the XML reply to the event-list query in the constructor. The parser state lives in the
 * evtType, evtTag and evtValue fields inherited from HttpHandler. Text is kept only inside
 * response, and each closing tag sets the result, reason, nextbz, or a field of the current info
 * record. Each closing info appends that record to dataList. A parse exception becomes the reason,
 * and callers read the outcome through isSucceed and getReason.
 */
package com.unicom.boss.qtsxsb;

import android.content.ContentValues;
import android.content.Context;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

class HandleHttpGetQtsxsb extends HttpHandler{
	private boolean succeed = false;
	private String reason = null;
	private ContentValues cvs = new ContentValues();
	private ArrayList<ContentValues> dataList = new ArrayList<ContentValues>();
	private String nextbz = "";
	private Context context;
	
	public HandleHttpGetQtsxsb(Context context, InputStream din, String textCode) {
		this.context = context;
		try {
			handleXml(context, din, textCode);
		}catch(Exception e) {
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
		//--解析Xml
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(din, textCode);
		boolean bFetch = false;
		
		evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			if (evtType == XmlPullParser.START_TAG) { //开始元素事件
				// Cleared at every start tag, so an empty element such as reason ends up null
				// instead of holding the previous element's text.
				this.evtValue = null;
				this.evtTag = xmlParser.getName();
				if("response".equals(evtTag)) {
					bFetch = true;
				}
				else if("infos".equals(evtTag)) {
					dataList = new ArrayList<ContentValues>();
				} 
				else if("info".equals(evtTag)) {
					initialCvs();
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
				if(!bFetch) {
					evtValue = null;
					// The first closing tag met outside response, including the closing response
					// itself, ends parsing, so anything after it is never read.
					break; //不处理
				}
				else if("result".equals(evtTag)) {
					// Only "0" or "true" counts as success; for example, "1", "false" or a missing
					// value leave succeed false.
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
				else if("nextbz".equals(evtTag)) {
					nextbz = evtValue;
				} 
				else if("info".equals(evtTag)) {
					addList();
				}else if(cvs.containsKey(evtTag)) {
					cvs.put(evtTag, evtValue);
					MyLog.i("解析事件上报:"+evtTag+"-----"+evtValue);
					if ("guid".equals(evtTag)) {
						((QtsxsbListActivity) context).setLastsjid(evtValue);
					}
				}
			}
			evtType = xmlParser.next();
		}
	}
	
	private void initialCvs(){
		// A fresh object for each info element keeps list entries separate, because addList stores
		// the reference itself.
		cvs = new ContentValues();
		cvs.clear();
		cvs.put("_id","");
		cvs.put("sjlx", "");
		cvs.put("title", "");
		cvs.put("guid", "");
		cvs.put("level", "");
		cvs.put("address", "");
		cvs.put("sjrs", "");
		cvs.put("lxfs", "");
		cvs.put("sjms", "");
		cvs.put("fjid", "");
		cvs.put("sswgid", "");
		cvs.put("sswgmc", "");
		cvs.put("lrsj", "");
		cvs.put("lrr", "");
		cvs.put("bjqx", "");
	}
	
	private void initList(){
		if(dataList==null)dataList = new ArrayList<ContentValues>();
	}
	
	private void addList(){
		dataList.add(cvs);
	}
	public ContentValues getFormData(){
		return cvs;
	}
	public ArrayList<ContentValues> getList() {
		return dataList;
	}
	public String getNext() {
		return nextbz;
	}
}
