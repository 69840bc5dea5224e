/*
 * Parses an XML reply into a success flag, a reason text, a list of records and paging values, all
 * inside the constructor. handleXml walks pull-parser events, keeping the current tag and text in
 * evtTag and evtValue. Each info element starts a fresh ContentValues that collects only guid and
 * name, and the record is appended to the list when the element closes. Any exception is caught in
 * the constructor and becomes succeed false plus its message, so callers only read the getters
 * afterwards.
 */
package com.unicom.boss.commonygms.http;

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

public class HandleHttpGetZjList extends HttpHandler {
	private boolean succeed = false;
	private String reason = null;
	private ContentValues cvs = new ContentValues();
	private ArrayList<ContentValues> dataList;
	private String nextbz = "";
	private String lastid;

	public HandleHttpGetZjList(Activity context, InputStream din, String textCode) {
		super();

		try {
			handleXml(context, din, textCode);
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

	private void handleXml(Context context, InputStream din, String textCode)
			throws Exception {
		InputStream in = ResultOutPut.ShowResult(din);

		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(in, textCode);

		// Text is kept only inside a response element; an end tag met outside one, including
		// </response> itself, ends the parse.
		boolean bFetch = false;
		evtType = xmlParser.getEventType();

		while (evtType != XmlPullParser.END_DOCUMENT) {
			if (evtType == XmlPullParser.START_TAG) {
				evtValue = null;
				evtTag = xmlParser.getName();

				if ("response".equals(evtTag)) {
					bFetch = true;
				} else if ("infos".equals(evtTag)) {
					this.initList();
				} else if ("info".equals(evtTag)) {
					initialCvs();
				}
			} else if (evtType == XmlPullParser.TEXT) {
				if (bFetch) {
					evtValue = xmlParser.getText();
				}
			} else if (evtType == XmlPullParser.END_TAG) {
				evtTag = xmlParser.getName();

				if ("response".equals(evtTag)) {
					bFetch = false;
				}

				if (!bFetch) {
					evtValue = null;
					break;
				}

				// Only the text 1 or true counts as success; a missing or any other value gives
				// false.
				if ("result".equals(evtTag)) {
					if (evtValue != null
							&& (evtValue.equals("1") || evtValue
									.equals("true"))) {
						succeed = true;
					} else {
						succeed = false;
					}
				} else if ("reason".equals(evtTag)) {
					reason = evtValue;
				} else if ("info".equals(evtTag)) {
					addList();
				} else if ("nextbz".equals(evtTag)) {
					nextbz = evtValue;
				} else if (cvs.containsKey(evtTag)) {
					if (null != evtValue)
						cvs.put(evtTag, evtValue);

					if ("guid".equals(evtTag))
						lastid = evtValue;
					if (Consts.Log)
						System.out.println("封装到CV中的值:" + evtTag + "----" + evtValue);
				}
			}

			evtType = xmlParser.next();
		}
	}

	private void initialCvs() {
		cvs = new ContentValues();
		cvs.put("guid", "");
		cvs.put("name", "");
	}

	/**
	 * The list is created only once, so a second infos element appends to the same list.
	 */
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

	/**
	 * 判断是否是最后一页
	 */
	public String getNext() {
		return nextbz;
	}

	public String getLastid() {

		return lastid;
	}
}
