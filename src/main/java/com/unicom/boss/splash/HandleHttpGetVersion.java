/*
 * Parses a version-query XML reply from an input stream inside the constructor, producing a
 * success flag, a reason, a list of info records and a nextbz value. Parsing uses the evtType,
 * evtTag and evtValue fields inherited from HttpHandler. Any exception ends parsing and is
 * reported as failure with the exception message. Each info element yields one ContentValues with
 * five preset keys, filled from matching child end tags and appended to the list when info closes.
 */
package com.unicom.boss.splash;

import android.content.ContentValues;
import android.content.Context;
import android.util.Xml;

import com.unicom.boss.common.Consts;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

class HandleHttpGetVersion extends HttpHandler {
	private boolean succeed = false;
	private String reason = null;
	/**
	 * Holds the record being built. After parsing it is the last info record, or an empty object
	 * if no info was seen, and getFormData returns it.
	 */
	private ContentValues cvs = new ContentValues();
	private ArrayList<ContentValues> dataList = new ArrayList<ContentValues>();
	private String nextbz = "";

	public HandleHttpGetVersion(Context context, InputStream din,
			String textCode) {
		try {
			handleXml(context,din, textCode);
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

	private void handleXml(Context context,InputStream din, String textCode)
			throws Exception {
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(din, textCode);
		boolean bFetch = false;
		evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			if (evtType == XmlPullParser.START_TAG) {
				evtValue = null;
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {
					bFetch = true;
				} else if ("infos".equals(evtTag)) {
					initList();// 初始化ArrayList数据
				} else if ("info".equals(evtTag)) {
					initialCvs();// 初始化ContentValues数据
				}
			} else if (evtType == XmlPullParser.TEXT) {
				if (bFetch) {
					evtValue = xmlParser.getText();
				}
			} else if (evtType == XmlPullParser.END_TAG) {
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {// 读取到response节点则停止继续读取
					bFetch = false;
				}
				// Any end tag seen outside a response element, including </response> itself, stops
				// parsing at once.
				if (bFetch == false) {
					evtValue = null;
					return;
				}// 首先判断是否进行读取数据，如果不进行
				// 读取，则直接退出
				if ("result".equals(evtTag)) {// 首先判断此标签是否result标签，如果
												// 是，则设置result.
					if (evtValue == null|| !(evtValue.equals("0") || evtValue.equals("true"))) {
						succeed = false;
					} else {
						succeed = true;
					}
				} else if ("reason".equals(evtTag)) {// 同样获取reason的值
					reason = evtValue;
				} else if ("info".equals(evtTag)) {
					addList();
				} else if ("nextbz".equals(evtTag)) {
					nextbz = evtValue;
				} else if (cvs.containsKey(evtTag)) {
					if (evtValue != null) {
						cvs.put(evtTag, evtValue);
					}
					if (Consts.Log)
						System.out.println("封装到CV中的值:"+evtTag+"----"+evtValue);
				}
			}
			evtType = xmlParser.next();
		}
	}

	private void initialCvs() {
		cvs = new ContentValues();
		cvs.put("wjdx", "");
		cvs.put("gxrq", "");
		cvs.put("gxms", "");
		cvs.put("version", "");
		cvs.put("url", "");
	}

	private void initList() {
		if (dataList == null) {
			dataList = new ArrayList<ContentValues>();
		}
	}

	private void addList() {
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
