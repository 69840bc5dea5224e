/*
 * Parses an XML response into a list of ContentValues, one per info element, keeping only the
 * child tags named in nodeList. It also records the result flag, the reason, the nextbz paging
 * marker and the last guid seen. Parsing happens in the constructor; any exception is stored as
 * the reason, and succeed stays false.
 */
package com.unicom.boss.common;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.util.Xml;

import com.unicom.common.read.result.util.ResultOutPut;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

/**
 * 功能：处理根据url返回结果产生列表数据
 * 并处理分页问题
 */

public class HandleHttpGetCommonList extends HttpHandler {

	private boolean succeed = false; 
	private String reason = null;
	private ArrayList<ContentValues> dataList;
	/**
	 * Starts empty so no tag matches before the first info; afterwards it holds the latest record,
	 * which getFormData returns.
	 */
	private ContentValues cvs=new ContentValues();
	private String nextbz="";
	private String lastid;
	
	private ArrayList<String> nodeList = null;
	
	public HandleHttpGetCommonList(Activity context, InputStream din, String textCode, ArrayList<String> nodes) {
		super();
		this.nodeList = nodes;
		try {
			handleXml(context, din, textCode); // 调用对xml文档的处理方法
		} catch (Exception e) {
			reason = e.getMessage();
		}
	}
	// 返回结果是否成功
	public boolean isSucceed() {
		return succeed;
	}
	// 返回失败原因
	public String getReason() {
		return reason;
	}
	// 分析xml文档
	private void handleXml(Context context, InputStream din, String textCode)
			throws Exception {
		
		  InputStream in = ResultOutPut.ShowResult(din);
		  
		  XmlPullParser xmlParser = Xml.newPullParser();
		  
		  xmlParser.setInput(in, textCode);
		  
		  boolean bFetch = false;
		  
		  evtType = xmlParser.getEventType();
		  
		  while (evtType != XmlPullParser.END_DOCUMENT) {
				switch (evtType) {
				case XmlPullParser.START_TAG:
					evtValue = null;
					evtTag = xmlParser.getName();

					// Text is only captured between the response start and end tags.
					if ("response".equals(evtTag)) {
						bFetch = true;
					} else if ("infos".equals(evtTag)){
						initList();
					} else if ("info".equals(evtTag)){
						initialCvs();
					}
					break;
				case XmlPullParser.TEXT:
					if (bFetch)
						evtValue = xmlParser.getText();
					break;
				case XmlPullParser.END_TAG:
					evtTag = xmlParser.getName();
					if ("response".equals(evtTag)) {
						bFetch = false;
					}
					// The first end tag seen outside response, including response's own end tag,
					// stops parsing.
					if (!bFetch) {
						evtValue = null;
						return;
					}
					if ("result".equals(evtTag)) {
						// Only "1" or "true" count as success.
						if (evtValue != null && (evtValue.equals("1") || evtValue.equals("true")))
							succeed = true;
						else
							succeed = false;
					} else if ("reason".equals(evtTag)){
						reason = evtValue;
					} else if ("info".equals(evtTag)){
						addList();
					} else if ("nextbz".equals(evtTag)){
						nextbz=evtValue;
					}else if (cvs.containsKey(evtTag)){
						// An empty element leaves evtValue null, since each start tag resets it,
						// so the key keeps its "" default.
						if(evtValue!=null){
							cvs.put(evtTag, evtValue);
						}
						// Overwritten per record, so it ends as the guid of the last info.
						if ("guid".equals(evtTag)) {
							lastid=evtValue;
						}
						if (Consts.Log) {
							System.out.println("封装到CV中的值:" + evtTag + "----" + evtValue);
						}
						
					}
					break;
				}
				evtType = xmlParser.next();
			}
	}
	
	/**
	 * 初始化ContentValues，各节点置为空串
	 */
	private void initialCvs(){
		// Every node is preset to "" so that containsKey decides which child tags are stored.
		cvs = new ContentValues();
		for (String node : this.nodeList) {
			cvs.put(node, "");
		}
		
	}
	
	private void initList(){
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
	
	public ArrayList<ContentValues> getList() {
		// Null when the response has no infos element.
		return dataList;
	}
	
	public String getNext(){
		return nextbz;
	}

	public String getLastid() {
		return lastid;
	}

}
