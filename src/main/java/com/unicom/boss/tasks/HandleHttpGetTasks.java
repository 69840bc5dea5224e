/*
 * Parses one page of the task list inside the constructor. <infos> creates the list, and each
 * <info> starts a fresh record prefilled with empty guid, title, content, sj, state and clfk.
 * Child tags with those names fill the record, and </info> appends it to the list. lastId follows
 * the latest guid read, and nextdz takes the text of <nextbz>. Parsing stops at the first end tag
 * met outside <response>, including </response> itself; a parse error only sets the reason.
 */
package com.unicom.boss.tasks;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.util.Xml;

import com.unicom.boss.common.Consts;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

/**
 * 任务列表解析：每个<info>一条任务（guid、title、content、sj、state、clfk），
 * 最后一条的guid为下次请求的lastsjid，<nextbz>为是否有下一页。
 */
public class HandleHttpGetTasks extends HttpHandler {

	private boolean succeed = false;
	private String reason = null;
	/**
	 * The record being filled. After parsing it is the last record read, which getFormData
	 * returns, or an empty ContentValues with no keys if no <info> came.
	 */
	private ContentValues cvs = new ContentValues();
	/**
	 * Example: records with guids a, b and c leave "c". An empty <guid/> sets it to "", taken from
	 * the prefilled value.
	 */
	private String lastId = "";
	private String nextdz = "";
	/**
	 * Stays null when the reply has no <infos>, so getList can return null.
	 */
	private ArrayList<ContentValues> dataList;

	public HandleHttpGetTasks(Activity context, InputStream xml, String charset) {
		try {
			handleXml(context, xml, charset);
		} catch (Exception e) {
			reason = e.getMessage();
		}
	}

	public boolean isSucceed() {
		return succeed;
	}

	public String getReason() {
		return reason;
	}

	private void handleXml(Context context, InputStream xml, String charset) throws Exception {
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(xml, charset);
		boolean bFetch = false;
		evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			if (evtType == XmlPullParser.START_TAG) {
				evtValue = null;
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {
					bFetch = true;
				} else if ("infos".equals(evtTag)) {
					// A second <infos> keeps adding to the same list.
					if (dataList == null) {
						dataList = new ArrayList<ContentValues>();
					}
				} else if ("info".equals(evtTag)) {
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
					// break leaves the loop, so nothing after </response> is read.
					break;
				} else if ("result".equals(evtTag)) {
					succeed = evtValue != null && (evtValue.equals("0") || evtValue.equals("true"));
				} else if ("reason".equals(evtTag)) {
					reason = evtValue;
				} else if ("info".equals(evtTag)) {
					dataList.add(cvs);
				} else if ("nextbz".equals(evtTag)) {
					nextdz = evtValue;
				} else if (cvs.containsKey(evtTag)) {
					// An empty element leaves the prefilled "" in place, so every record has all
					// six keys as strings.
					if (evtValue != null)
						cvs.put(evtTag, evtValue);
					if ("guid".equals(evtTag)) {
						lastId = cvs.getAsString("guid");
					}
					if (Consts.Log)
						System.out.println("封装到CV中的值:" + evtTag + "----" + evtValue);
				}
			}
			evtType = xmlParser.next();
		}
	}

	/**
	 * Creates a new object each time, because the previous record is already in dataList and must
	 * not be overwritten.
	 */
	private void initialCvs() {
		cvs = new ContentValues();
		cvs.put("guid", "");
		cvs.put("title", "");
		cvs.put("content", "");
		cvs.put("sj", "");
		cvs.put("state", "");
		cvs.put("clfk", "");
	}

	public ContentValues getFormData() {
		return cvs;
	}

	public ArrayList<ContentValues> getList() {
		return dataList;
	}

	public String getLastId() {
		return lastId;
	}

	public String getNextdz() {
		return nextdz;
	}
}
