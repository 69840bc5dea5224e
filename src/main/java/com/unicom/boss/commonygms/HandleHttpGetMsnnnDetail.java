/*
 * Reads one XML reply into ContentValues records with the keys jdqk, cxbh, sbsj, lxrxm, xb, lb,
 * lxrdh, jd, address and nr, along with a result flag and a reason. The constructor runs the parse
 * once, and the getters then return the stored outcome. Inside response, each start tag clears the
 * current text, a text event sets it, and the matching end tag stores it when the tag is a seeded
 * key. An infos start creates the list, an info start makes a new record, and an info end appends
 * it. Parsing stops at the first end tag found outside response.
 */
package com.unicom.boss.commonygms;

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

public class HandleHttpGetMsnnnDetail extends HttpHandler {

	private boolean succeed = false;				// 是否正常执行完
	private String reason = null;					//　异常原因
	private ContentValues cvs = new ContentValues();	// 装载数据实体
	private ArrayList<ContentValues> dataList;		// 保存分析的数据
	
	/**
	 * Any exception ends parsing and its message replaces reason. succeed becomes false.
	 */
	public HandleHttpGetMsnnnDetail(Activity context, InputStream xml, String charset, String type){
		try {
			handleXml(context, xml, charset);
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
	 * 用于获取事件
	 */
	private void handleXml(Context context, InputStream xml, String charset) throws Exception {
		InputStream in = ResultOutPut.ShowResult(xml);
		// 创建xml解析器
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(in, charset);
		boolean bFetch = false;
		// 获得解析到的事件类别，这里有开始文档，结束文档，开始标签，结束标签，文本等等事件。
		evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			// 如果是标签开始
			if (evtType == XmlPullParser.START_TAG) {
				// Because the text is cleared on each start, an empty element such as <nr/> closes
				// with null and its seeded "" stays in the record.
				evtValue = null;
				evtTag = xmlParser.getName();	// 当前标签名称
				if ("response".equals(evtTag)) {
					bFetch = true;
				}else if("infos".equals(evtTag)){
					initList();
				}else if("info".equals(evtTag)){
					initialCvs();
				}
			}
			// 如果是文本
			else if (evtType == XmlPullParser.TEXT) {
				if (bFetch) { 
					evtValue = xmlParser.getText();		// 文本串
				}
			}
			// 如果是标签结束
			else if (evtType == XmlPullParser.END_TAG) {
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {
					bFetch = false;
				}
				
				// The closing response tag sets bFetch to false just above, so it always ends the
				// loop; any later elements are not read.
				if (!bFetch) {
					evtValue = null;
					break;
				} else if ("result".equals(evtTag)) {
					// Only "1" or "true" mark success; for example "<result>0</result>" leaves
					// succeed false.
					if (evtValue != null
							&& (evtValue.equals("1") || evtValue.equals("true"))) {
						succeed = true;
					} else {
						succeed = false;
					}
				} else if ("reason".equals(evtTag)) {
					reason = evtValue;	// 获得失败原因
				}else if("info".equals(evtTag)){
					addList();	// 添加到ArrayList列表中
				}else if(cvs.containsKey(evtTag)){	// 当包含key值为当前标签时
					if(evtValue != null)
						cvs.put(evtTag, evtValue);	// 将赋值放入到容器中存放
					if (Consts.Log) {
						System.out.println("封装到CV中的值:" + evtTag + "----" + evtValue);
					}
				}
			}
			
			evtType = xmlParser.next();
		}
	}
	
	private void initialCvs(){
		// Each info gets its own object so that entries already in dataList keep their own values.
		cvs = new ContentValues();
		cvs.put("jdqk", "");
		cvs.put("cxbh", "");
		cvs.put("sbsj", "");
		cvs.put("lxrxm", "");
		cvs.put("xb", "");
		cvs.put("lb", "");
		cvs.put("lxrdh", "");
		cvs.put("jd", "");
		cvs.put("address", "");
		cvs.put("nr", "");
	}
	
	// 新建列表
	private void initList(){
		if(dataList == null){
			dataList = new ArrayList<ContentValues>();
		}
	}
	// 添加到多列分析的列表中去
	private void addList(){
		// An info end before any infos start finds dataList null, and the exception is caught by
		// the constructor.
		dataList.add(cvs);
	}
	
	// 返回当前表单数据
	public ContentValues getFormData(){
		// Returns the last record started, or the empty initial map if no info element appeared.
		return cvs;
	}
	
	// 返回多列分析列表
	public ArrayList<ContentValues> getList() {
		return dataList;
	}


}
