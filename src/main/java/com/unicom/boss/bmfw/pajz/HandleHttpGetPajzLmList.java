/*
 * Parses a reply of <info> entries, each kept as a ContentValues with lmbh and lmmc keys, plus the
 * result and reason tags. All parsing happens in the constructor, and the getters expose what was
 * read. Other child tags inside an <info> are dropped.
 */
package com.unicom.boss.bmfw.pajz;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.util.Xml;

import com.unicom.boss.common.Consts;
import com.unicom.common.read.result.util.ResultOutPut;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

public class HandleHttpGetPajzLmList extends HttpHandler{
	private boolean succeed = false;
	private String reason = null;
	private ContentValues cvs = new ContentValues();
	private ArrayList<ContentValues> dataList;
	private String nextbz = "";
	private String title;
	
	/**
	 * A parse exception only records its message as reason. succeed keeps whatever the last
	 * <result> gave before the failure, or false if none was read, and entries already read stay
	 * in the list.
	 */
	public HandleHttpGetPajzLmList(Activity context, InputStream din, String textCode, String title){
		this.title = title;
		try {
			handleXml(context, din, textCode);			
		} catch (Exception e) {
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
				// Text counts only inside <response>, and evtValue holds the latest text since the
				// most recent start tag.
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
				
				// An end tag while bFetch is false, that is at </response> or before <response>
				// opened, ends parsing; later content is not read.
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
	 * Makes a fresh map for each <info>, so entries already added to dataList keep their own
	 * values.
	 */
	private void initialCvs() {
		cvs= new ContentValues();
		cvs.put(  "lmbh", "");
		cvs.put("lmmc", "");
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
	
	public String getNext() {
		return nextbz;
	}
	
	private String getInputStream(InputStream is) {
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
	    StringBuffer buffer = new StringBuffer();

	    String line = "";
	    try {
			while((line = in.readLine()) != null) {
			  buffer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	    return buffer.toString();
	}
}
