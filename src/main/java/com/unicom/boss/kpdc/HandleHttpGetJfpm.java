/*
 * Parses an XML reply read from the given stream with an Android pull parser and keeps the results
 * for the caller to read through the getters. The constructor runs the whole parse once and turns
 * any thrown exception into succeed=false with the exception message as reason. Text is captured
 * only between the start and end of the response element. Each info element starts a new map of
 * preset keys, which is filled from child tags matching those keys and appended to the list when
 * the info closes. End tags for result, reason, nextbz and title set the matching fields.
 */
package com.unicom.boss.kpdc;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import com.unicom.boss.common.Consts;
import com.unicom.common.read.result.util.ResultOutPut;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

/**
 * 单位KPDC
 */
public class HandleHttpGetJfpm extends HttpHandler {
	private boolean succeed = false;
	private String reason = null;
	private ArrayList<HashMap<String, String>> dataList;
	/**
	 * Holds the map for the info element being parsed. initialCvs swaps in a new map each time, so
	 * getFormData returns whichever map was built last.
	 */
	private HashMap<String, String> cvs = new HashMap<String, String>();
	private String nextbz = "";
	private String title;
	private String kpdcTitle;

	public HandleHttpGetJfpm(Activity context, InputStream din,
			String textCode, String title) {
		this.title = title;
		try {
			this.handleXml(context, din, textCode);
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
		boolean bFetch = false;
		InputStream in = ResultOutPut.ShowResult(din);
		// read xml
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(in, textCode);

		evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			if (evtType == XmlPullParser.START_TAG) {
				// Cleared at each start tag so a leaf element with no text ends with null instead
				// of an earlier element's text.
				evtValue = null;
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag))
					bFetch = true;
				else if ("infos".equals(evtTag)) {
					this.initList();
				} else if ("info".equals(evtTag)) {
					this.initialCvs();
				}
			} else if (evtType == XmlPullParser.TEXT) {
				if (bFetch)
					evtValue = xmlParser.getText();
			} else if (evtType == XmlPullParser.END_TAG) {
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag))
					bFetch = false;
				// Any end tag seen outside response, including the closing response tag itself,
				// stops the parse, so nothing after it is read.
				if (bFetch == false) {
					evtValue = null;
					break;
				}
				if ("result".equals(evtTag)) {
					// Only the exact text "1" or "true" counts as success; "0", "TRUE" or absent
					// text all give false.
					if (evtValue != null
							&& (evtValue.equals("1") || evtValue.equals("true")))
						succeed = true;
					else
						succeed = false;
				} else if ("reason".equals(evtTag)) {
					reason = evtValue;
				} else if ("info".equals(evtTag)) {
					this.addList();
				} else if ("nextbz".equals(evtTag)) {
					nextbz = evtValue;
				}else if ("title".equals(evtTag)) {
					kpdcTitle = evtValue;
				} else if (cvs.containsKey(evtTag)) {
					if (evtValue != null)
						cvs.put(evtTag, evtValue);
					if (Consts.Log)
						System.out.println("封装到CV中的值:" + evtTag + "----" + evtValue);
				}
			}
			evtType = xmlParser.next();
		}
	}

	private void initialCvs() {
		// Every preset key starts as an empty string, so a child tag absent from the reply reads
		// as "" rather than null in the stored row.
		cvs = new HashMap<String, String>();
		/**
		 * 界面用来展示的数据
		 */
		cvs.put("jfdwid", "");
		cvs.put("dwqc", "");
		cvs.put("ssjd", "");
		cvs.put("zf", "");
		
		cvs.put("ssjdmc", "");// 所属街道名称
		cvs.put("qspm", "");// 全市排名
		cvs.put("org_type", ""); // 单位类型
		cvs.put("wgsx", ""); // 完工时限
		cvs.put("org_level", ""); // 单位级别
		cvs.put("zjpm", "");
	}

	private void initList() {
		// Repeated infos elements reuse one list, so rows accumulate instead of being reset.
		if (dataList == null) {
			dataList = new ArrayList<HashMap<String, String>>();
		}
	}

	private void addList() {
		// Adds the current map itself, not a copy; initialCvs replacing cvs at the next info is
		// what keeps the rows distinct.
		dataList.add(cvs);
	}

	public HashMap<String, String> getFormData() {
		return cvs;
	}

	public ArrayList<HashMap<String, String>> getList() {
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
			while ((line = in.readLine()) != null) {
				buffer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

	public String getKpdcTitle() {
		return kpdcTitle;
	}
}
