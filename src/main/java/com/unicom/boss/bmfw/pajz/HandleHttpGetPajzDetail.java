/*
 * Parses an XML reply, entirely inside the constructor, into a success flag, a reason and a list
 * of ContentValues with one map per <info>. <response> turns on text capture and <infos> creates
 * the list. <info> starts a map whose preset keys are filled from matching child tags, and </info>
 * appends it. Results are read afterwards through the getters.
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

public class HandleHttpGetPajzDetail extends HttpHandler{
	private boolean succeed = false;
	private String reason = null;
	private ContentValues cvs = new ContentValues();
	private ArrayList<ContentValues> dataList;
	private String title;
	
	/**
	 * A parse exception becomes reason and makes succeed false. Anything else read before the
	 * exception is kept.
	 */
	public HandleHttpGetPajzDetail(Activity context, InputStream din, String textCode, String title){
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
				// Cleared at each start tag, so a tag without its own text ends with null and not
				// with an earlier sibling's text.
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
				
				// After </response>, or at an end tag seen before <response>, parsing stops and
				// the rest of the stream is skipped.
				if (!bFetch) {
					evtValue = null;
					return;
				}	
				
				if ("result".equals(evtTag)) {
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
	
	/**
	 * Builds a new map each time, because the previous one is already in dataList and reusing it
	 * would overwrite that entry.
	 */
	private void initialCvs() {
		cvs= new ContentValues();
		cvs.put("guid", "")	;
		cvs.put("bt", "") ;
		cvs.put("zz", "");
		cvs.put("nr", "");
		cvs.put("cjsj", "");
	}
	
	private void initList() {
		if(dataList==null){
			dataList = new ArrayList<ContentValues>();			
		}
	}
	private void addList() {
		dataList.add(cvs);
	}
	
	public ContentValues getFormData(){
		return cvs;
	}
	
	public ArrayList<ContentValues> getList(){
		return dataList;
	}
}
