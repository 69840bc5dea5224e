/*
 * Parses a list response into rows with eleven keys, from guid through fjid, plus a nextbz value
 * that callers read through getNext. The stream first goes through ResultOutPut.ShowResult.
 * Success is "1" or "true". Rows are built the same way as in the detail parser: <infos> creates
 * the list, <info> starts a fresh row, and </info> appends it. Parsing ends at the first end tag
 * outside <response>, and exceptions become the failure reason.
 */
package com.unicom.boss.jfsb;

import android.annotation.SuppressLint;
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

public class HandleHttpGetJfsbList extends HttpHandler {

	/** 请求是否成功 */
	private boolean succeed = false;
	/** 不成功原因描述 */
	private String reason = null;

	/**
	 * Null unless <infos> appears, so callers of getList must handle null.
	 */
	private ArrayList<ContentValues> dataList;
	private ContentValues cvs = new ContentValues();
	
	/**
	 * Starts as "" when no nextbz element arrives; an empty <nextbz/> element sets it to null.
	 */
	private String nextbz="";
	

	/**
	 * 处理下载回的返回包
	 * 
	 * @param context
	 * @param din
	 * @param textCode
	 */
	public HandleHttpGetJfsbList(Activity context, InputStream din,
			String textCode) {
		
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
	
	 @SuppressLint("NewApi")
	private void handleXml(Context context, InputStream din, String textCode)
			throws Exception {

		// Parsing runs on the stream returned by ShowResult rather than on din.
		InputStream in = ResultOutPut.ShowResult(din);//读取xml
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(in, textCode);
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

				if ("result".equals(evtTag)) {
					// "1" or "true" means success; "0" does not.
					if (evtValue != null
							&& (evtValue.equals("1") || evtValue.equals("true"))) {
						succeed = true;
					} else {
						succeed = false;
					}

				} else if ("reason".equals(evtTag)) {
					reason = evtValue;
				} else if("info".equals(evtTag)){ 
					addList(); 
				}else if("nextbz".equals(evtTag)){
					// Checked before the containsKey branch, but nextbz is not a seeded key
					// anyway.
					nextbz=evtValue; 
				} else if (cvs.containsKey(evtTag)) {
					// Missing text keeps the "" placeholder for that key.
					if (evtValue != null)
						cvs.put(evtTag, evtValue);

					if (Consts.Log)
						System.out
								.println("封装到CV中的值:" + evtTag + "----" + evtValue);
				}
			}

		}

	}
	
	private void initialCvs() {
		
		// Seeds fewer keys than the detail parser, so jffz, jflbmc, sjh and bz are dropped from
		// list rows.
		cvs = new ContentValues();
		cvs.put("guid", "");//表格id值
		cvs.put("jfdwid", "");//缴费单位id
		cvs.put("lrrxm", "");//录入人姓名
		cvs.put("jfxid", "");//缴费项id
		cvs.put("jfdwmc", "");//缴费单位名称
		cvs.put("jfz", "");//缴费值
		cvs.put("jfxmc", "");//缴费项名称
		cvs.put("lrr", "");//录入人
		cvs.put("jflxmc", "");//缴费类型名称
		cvs.put("jfsj", "");//缴费时间
		cvs.put("fjid", "");//附件ID
		
	}
	
	private void initList(){
		if (dataList == null) {
			dataList = new ArrayList<ContentValues>();
		}
	}
	private void addList(){
		// Needs an earlier <infos>; otherwise the thrown exception ends parsing and becomes the
		// reason.
		dataList.add(cvs);
	}

	public ContentValues getFormData() {
		return cvs;
	}

	public ArrayList<ContentValues> getList() {
		return dataList;
	}
	public String getNext() {
		return nextbz;
	}
}
