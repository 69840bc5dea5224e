/*
 * Parses an XML response in the constructor into a list of rows, each with the dm, mc and fz keys
 * that DialogSelectJfsb reads. An <infos> start tag creates the list, each <info> start tag
 * creates a fresh row, and each </info> appends that row. The result flag, reason and nextbz are
 * captured along the way. Parsing stops at the first end tag outside <response>, and any exception
 * becomes the reason with succeed set to false.
 */
package com.unicom.boss.jfsb;

import android.app.Activity;
import android.content.ContentValues;
import android.util.Xml;

import com.unicom.boss.qtsxsb.MyLog;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

public class HandleHttpGetJflbAndJfmmList extends HttpHandler {
 
	/** 请求是否成功 */
	private boolean succeed = false;
	/** 不成功原因描述 */ 
	private String reason = null;

	/**
	 * Stays null unless an <infos> element appears, so getList can return null.
	 */
	private ArrayList<ContentValues> dataList;
	private ContentValues cvs = new ContentValues();
	private String title;
	
	private String nextbz="";

	/**
	 * 处理下载回的返回包
	 * 
	 * @param context
	 * @param din
	 * @param textCode
	 */
	public HandleHttpGetJflbAndJfmmList(Activity context, InputStream din,
			String textCode) {
		this.title = title;
		try {
			handleXml(context, din, textCode);
		} catch (Exception e) {
			succeed = false;
			reason = e.getMessage();
		}
	}

	/**
	 * 请求是否成功
	 * 
	 * @return
	 */
	public boolean isSucceed() {
		return succeed;
	}

	/**
	 * 获取返回的失败的原因
	 * 
	 * @return
	 */
	public String getReason() {
		return reason;
	}

	private void handleXml(Activity context, InputStream din, String textCode)
			throws Exception {

		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(din, textCode);
		// 解析构建好的xml对象
		boolean bFetch = false;
		for (evtType = xmlParser.getEventType(); evtType != XmlPullParser.END_DOCUMENT; evtType = xmlParser
				.next()) {
			if (evtType == XmlPullParser.START_TAG) {
				evtValue = null;
				evtTag = xmlParser.getName();
				
				if ("response".equals(evtTag)) {
					bFetch = true;
				}else if("infos".equals(evtTag)){
					initList();
				}else if("info".equals(evtTag)){
					initialCvs();
				}
				

			} else if (evtType == XmlPullParser.TEXT) {
				if (bFetch)
					evtValue = xmlParser.getText();

			} else if (evtType == XmlPullParser.END_TAG) {
				evtTag = xmlParser.getName();

				if ("response".equals(evtTag)) {
					bFetch = false;
				}
				if (!bFetch) {
					evtValue = null;
					return;
				}

				// Success here means "0" or "true".
				if ("result".equals(evtTag)) {
					if (evtValue != null
							&& (evtValue.equals("0") || evtValue.equals("true"))) {
						succeed = true;
					} else {
						succeed = false;
					}

				} else if ("reason".equals(evtTag)) {
					reason = evtValue;
				} else if("info".equals(evtTag)){ 
					// Appending the object itself is sound because the next <info> start tag
					// replaces cvs with a new instance. An </info> without a preceding <infos>
					// throws NullPointerException, which the constructor turns into a failure.
					addList();
				}else if("nextbz".equals(evtTag)){
					nextbz=evtValue; 
				} else if (cvs.containsKey(evtTag)) {
					// An element with no text keeps the "" default.
					if(evtValue!=null){
						cvs.put(evtTag, evtValue);
						MyLog.i("系统公告封装到CV中的值:" + evtTag + "----"
								+ evtValue);
					}
					
				}
			}

		}

	}
	//初始化
	private void initialCvs() {
		
		cvs = new ContentValues(); 
		cvs.put("dm", "");
		cvs.put("mc", "");
		cvs.put("fz", "");
	}
	
	private void initList(){
		// The null check keeps a repeated <infos> element from discarding rows already collected.
		if (dataList == null) {
			dataList = new ArrayList<ContentValues>();
		}
	}
	private void addList(){
		dataList.add(cvs);
	}

	public ContentValues getFormData() {
		// Returns the last row parsed, which is the same object as the list's final entry.
		return cvs;
	}

	public ArrayList<ContentValues> getList() {
		return dataList;
	}
	public String getNext() {
		return nextbz;
	}
}
