/*
 * Parses an XML reply stream into a success flag, a reason, a "nextbz" value and a list of
 * records, each record a map with a fixed set of field names. The constructor runs the whole parse
 * at once, so the getters only read what that single pass left behind. A "response" start tag
 * turns on text capture, "infos" creates the list, and "info" starts a fresh map that its end tag
 * appends. Text goes into the base-class fields evtTag and evtValue and is applied only when the
 * matching closing tag arrives.
 */
package com.unicom.boss.ui;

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

public class HandleHttpGetBbData extends HttpHandler {
	// 成功或者失败
	private boolean succeed = false;
	private String reason = null;
	/**
	 * Until the first info element this map is empty, so field tags seen outside a record are not
	 * stored; getFormData returns the most recent record map.
	 */
	private HashMap<String, String> cvs = new HashMap<String, String>();
	private ArrayList<HashMap<String, String>> dataList;
	private String title;
	// 下一步标志
	private String nextbz = "";


	public HandleHttpGetBbData(Activity context, InputStream din, String textCode,
			String title) {
		this.title = title;
		// Any parse failure is kept as reason and clears succeed; other fields set before the
		// failure keep their values.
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

		boolean bFetch = false;
		evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			if (evtType == XmlPullParser.START_TAG) {
				evtValue = null;
				evtTag = xmlParser.getName();

				if ("response".equals(evtTag)) {
					// Text is kept only while inside response; outside it evtValue stays null.
					bFetch = true;
				} else if ("infos".equals(evtTag)) {
					initList();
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
				// Once response has closed, or on any end tag met before response opened, the loop
				// stops here, and nothing after that point is read.
				if (!bFetch) {
					evtValue = null;
					break;
				}

				if ("result".equals(evtTag)) {
					// Only the exact texts "1" or "true" count as success; "0", "false", an empty
					// element or whitespace-padded text all set succeed to false.
					if (evtValue != null
							&& (evtValue.equals("1") || evtValue.equals("true"))) {
						this.succeed = true;
					} else {
						this.succeed = false;
					}
				} else if ("reason".equals(evtTag)) {
					this.reason = evtValue;
				} else {
					if ("info".equals(evtTag)) {
						// Adds the current map by reference. Records stay separate only because
						// each info start tag replaces cvs with a new map. If info closes before
						// any infos tag opened, dataList is still null, the add throws, and the
						// constructor's catch reports failure.
						addList();
					} else if ("nextbz".equals(evtTag)) {
						this.nextbz = evtValue;
					} else if (cvs.containsKey(evtTag)) {
						if (evtValue != null) {
							cvs.put(evtTag, evtValue);
						}
						if (Consts.Log) {
							System.out.println("封装到CV中的值:" + evtTag + "----"
									+ evtValue);
						}
					}
				}
			}
			evtType = xmlParser.next();

		} // while

	}

	private void initialCvs() {
		// A new map is created rather than clearing the old one, because the previous map is
		// already held in dataList.
		cvs = new HashMap<String, String>();
		cvs.put("jdid", "");
		cvs.put("jdmc", "");
		cvs.put("rlsl", "");
		cvs.put("blsl", "");
		cvs.put("bjsl", "");
		cvs.put("jbnum", "");
		cvs.put("score", "");
		cvs.put("ndjf", "");
		cvs.put("rank", "");
		cvs.put("percent", "");
		cvs.put("mynum", "");
		cvs.put("bmynum", "");
		cvs.put("org_type", "");
	}

	private void initList() {
		// Repeated infos tags keep the same list, so records accumulate across them.
		if (dataList == null) {
			dataList = new ArrayList<HashMap<String, String>>();
		}
	}

	private void addList() {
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
}
