/*
 * Parses the detail reply for one record in the constructor. Inside response it fills the flat
 * fields of info and collects each shgxinfos block and each bjxzcyinfos block into its own
 * ContentValues. On a closing info it stores the flat record and both lists in infoMap under
 * infoCv, shgxList and xzcyList. An exception only sets reason, so succeed keeps whatever was
 * parsed before the failure. Results are read through isSucceed, getReason, getInfoData and
 * getNext.
 */
package com.unicom.boss.qtsxsb;

import android.content.ContentValues;
import android.content.Context;
import android.util.Xml;

import com.unicom.boss.common.Consts;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

/**
 * 事件上报详情
 */
class HandleHttpGetQtsxsbxq extends HttpHandler{
	private boolean succeed = false;
	private String reason = null;
	private ContentValues cvs = new ContentValues();
	private List<ContentValues> shgxList;
	private List<ContentValues> xzcyList;
	private ContentValues shgxCV;
	private ContentValues xzcyCV;
	private String nextbz = "";
	/**
	 * True between a block's start and end tags. While true, text events go straight into shgxCV
	 * or xzcyCV instead of waiting for a closing tag.
	 */
	private boolean isShgx=false;
	private boolean isXzcy=false;
	private Map infoMap = new HashMap();
	
	public HandleHttpGetQtsxsbxq(Context context, InputStream din, String textCode) {
		try {
			handleXml(context, din, textCode);
		}catch(Exception e) {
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
				this.evtValue = null;
				this.evtTag = xmlParser.getName();
				if("response".equals(evtTag)) {
					bFetch = true;
				}
				else if("infos".equals(evtTag)) {
					// The lists are created only once, so blocks from every info element pile up
					// in the same two lists.
					initContainer();
				} 
				else if("info".equals(evtTag)) {
					initialInfoCvs();
				}
				else if("shgxinfos".equals(evtTag)) {
					// Inside a shgxinfos block, every text event but whitespace is stored in
					// shgxCV under the most recently seen tag name. One block yields one map.
					isShgx=true;
					initialShgxCvs();
				}else if("bjxzcyinfos".equals(evtTag)) {
					isXzcy=true;
					initialXzcyCvs();
				}
			}
			else if (evtType == XmlPullParser.TEXT) {
				if(bFetch) {
					this.evtValue = xmlParser.getText();
				}
				// Whitespace between child tags is skipped so indentation is not stored under the
				// previous tag's name.
				if(isShgx && !xmlParser.isWhitespace()){
					shgxCV.put(evtTag, evtValue);
					MyLog.i("封装社会关系数据"+evtTag+"---"+evtValue);
				}else if(isXzcy && !xmlParser.isWhitespace()){
					xzcyCV.put(evtTag, evtValue);
					MyLog.i("封装小组成员数据"+evtTag+"---"+evtValue);
				}
			}
			else if (evtType == XmlPullParser.END_TAG) { //结束元素事件
				evtTag = xmlParser.getName();
				if("response".equals(evtTag)) {
					bFetch = false;
				}
				if(!bFetch) {
					evtValue = null;
					break; //不处理
				}
				else if("result".equals(evtTag)) {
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
				else if("shgxinfos".equals(evtTag)) {
					isShgx=false;
					// The map is added when its block closes, so all its fields are filled;
					// initialShgxCvs gave each block a new object.
					shgxList.add(shgxCV);
				} 
				else if("bjxzcyinfos".equals(evtTag)) {
					isXzcy=false;
					xzcyList.add(xzcyCV);
				} 
				else if("nextbz".equals(evtTag)) {
					nextbz = evtValue;
				}
				else if("info".equals(evtTag)){
					saveInfoData();
				}else if(cvs.containsKey(evtTag)) {
					if (evtValue != null) {
						cvs.put(evtTag, evtValue);
						MyLog.i("封装到CV中的值:"+evtTag+"----"+evtValue);
					}
					if (Consts.Log) {
						System.out.println("封装到CV中的值:"+evtTag+"----"+evtValue);
					}
				}
			}
			evtType = xmlParser.next();
		}
	}
	
	private void initialInfoCvs(){
		cvs = new ContentValues();
		cvs.put("jmid","");
		cvs.put("guid", "");
		cvs.put("jmzp", "");
		cvs.put("lxfs", "");
		cvs.put("sdjclqk", "");
		cvs.put("qqbjjzhqk", "");
	}
	
	private void initialShgxCvs(){
		shgxCV = new ContentValues();
		shgxCV.put("shgxjmid", "");
		shgxCV.put("chengw", "");
		shgxCV.put("xm", "");
		shgxCV.put("nl", "");
		shgxCV.put("zzmm", "");
		shgxCV.put("gzdw", "");
	}
	
	private void initialXzcyCvs(){
		xzcyCV = new ContentValues();
		xzcyCV.put("jmid", "");
		xzcyCV.put("xm", "");
		xzcyCV.put("dwzw", "");
		xzcyCV.put("lxfs", "");
	}
	
	private void initContainer(){
		if(shgxList==null)shgxList = new ArrayList<ContentValues>();
		if(xzcyList==null)xzcyList = new ArrayList<ContentValues>();
	}
	
	/**
	 * Runs at each closing info tag. With several records, infoMap keeps only the last infoCv,
	 * while both lists are the same shared references.
	 */
	public void saveInfoData(){
		infoMap.put("infoCv", cvs);
		infoMap.put("shgxList", shgxList);
		infoMap.put("xzcyList", xzcyList);
	}
	public Map getInfoData(){
		return infoMap;
	}

	public String getNext() {
		return nextbz;
	}
}
