/*
 * Parses a list reply inside the constructor. It reads a success flag, a reason, the nextbz value
 * and one ContentValues per <info> holding guid, bt, zz and cjsj. Text is captured only between
 * <response> and </response>. Each </info> appends the current map to the list created by <infos>.
 */
package com.unicom.boss.bmfw.pajz;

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

public class HandleHttpGetPajzList extends HttpHandler{
	private boolean succeed = false;
	private String reason = null;
	private ContentValues cvs = new ContentValues();
	private ArrayList<ContentValues> dataList;
	private String nextbz = "";
	private String title;
	
	/**
	 * A parse exception becomes reason and makes succeed false. Entries read before it are kept.
	 */
	public HandleHttpGetPajzList(Activity context, InputStream din, String textCode, String title){
		this.title = title;
		try {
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
	
	private void handleXml(Context context, InputStream din, String textCode) throws Exception{
		InputStream in = ResultOutPut.ShowResult(din);
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(in, textCode);	
		boolean bFetch = false;
		
		for (evtType = xmlParser.getEventType(); evtType != XmlPullParser.END_DOCUMENT; evtType = xmlParser.next()) {
			switch (evtType) {
			case XmlPullParser.START_TAG:
				evtValue = null; 
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {
					bFetch= true;
				}else if("infos".equals(evtTag)){
					initList();
				}else if("info".equals(evtTag)){
					initialCvs();
				}
				break;
			case XmlPullParser.TEXT:
				if (bFetch) {
					evtValue = xmlParser.getText();
				}
				break;
			case XmlPullParser.END_TAG:
				evtTag = xmlParser.getName();
				
				// 防止本组件在多层组件嵌套时候意外进入可以取值的状态
				if ("response".equals(evtTag)) {
					bFetch = false;
				}
				
				if (!bFetch) {
					evtValue = null;
					return;
				}	
				
				if ("result".equals(evtTag)) {
					// Only "1" or "true" sets succeed, and other text or an empty <result> sets it
					// false. A later <result> overrides an earlier one.
					if (evtValue != null && (evtValue.equals("1") || evtValue.equals("true"))) {
						succeed = true;
					}else {
						succeed = false;
					}
				}else if("reason".equals(evtTag)){
					reason = evtValue;
				}
				
				else if("info".equals(evtTag)){
					addList();
				}else if("nextbz".equals(evtTag)){
					// nextbz is read wherever it appears inside <response>, not only inside
					// <info>. An empty tag stores null, replacing the "" default.
					nextbz = evtValue;
				}else if(cvs.containsKey(evtTag)){
					if (evtValue != null) {
						cvs.put(evtTag,evtValue);
					}
					if(Consts.Log)System.out.println("封装到CV中的值:"+evtTag+"----"+evtValue);
				}
				break;
			}		
		}
	}
	
	private void initialCvs() {
		cvs= new ContentValues();
		cvs.put("guid", "")	;
		cvs.put("bt", "") ;
		cvs.put("zz", "");
		cvs.put("cjsj", "");
	}
	
	/**
	 * Created once, so repeated <infos> blocks share one list; with no <infos>, getList returns
	 * null.
	 */
	private void initList() {
		if(dataList==null){
			dataList = new ArrayList<ContentValues>();			
		}
	}
	/**
	 * Needs the list from initList. An </info> before any <infos> throws NullPointerException,
	 * which the constructor records as reason with succeed false.
	 */
	private void addList() {
		dataList.add(cvs);
	}
	
	/**
	 * Returns the last <info> map, which is also the final list entry, or an empty map if none was
	 * read.
	 */
	public ContentValues getFormData(){
		return cvs;
	}
	
	public ArrayList<ContentValues> getList(){
		return dataList;
	}

	public String getNext() {
		return nextbz;
	}
}
