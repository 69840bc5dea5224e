/*
 * Parses an XML reply into a success flag, a reason string and ContentValues records, all during
 * construction. handleXml walks the pull-parser events and keeps text only inside response. It
 * maps result and reason, and copies a child tag into the current record only when initialCvs
 * seeded that tag name. Each info element starts a fresh record, and its end tag appends the
 * record to the list created by infos. Any exception leaves succeed false and puts the exception
 * message in reason.
 */
package com.unicom.boss.wsdj;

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

public class HandleHttpGetWsdxDetail extends HttpHandler {

	private boolean succeed = false;
	private String reason = null;
	private ArrayList<ContentValues> dataList;
	private ContentValues cvs = new ContentValues();

	public HandleHttpGetWsdxDetail(Activity context, InputStream din,
			String textCode, String title) {
		try {
			// The title argument is not used by the parsing.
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
		// evtType, evtTag and evtValue are inherited fields, not locals, so their last values stay
		// on the object after parsing.
		evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			if (evtType == XmlPullParser.START_TAG) {
				// Reset on every start tag, so an element without text ends with null instead of
				// reusing the previous element's text.
				evtValue = null;
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {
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
				// Any end tag seen outside response stops the loop, so parsing ends at </response>
				// and nothing after it is read.
				if (!bFetch) {
					evtValue = null;
					break;
				}
				if ("result".equals(evtTag)) {
					// Only the exact strings "1" or "true" mean success; "TRUE", "0" or a missing
					// value all give false.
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
			evtType = xmlParser.next();
		}
	}

	private void initialCvs() {
		// A new object for each info, so records already in the list are not overwritten by later
		// ones.
		cvs = new ContentValues();
		cvs.put("fbsj", "");
		cvs.put("gqsj", "");
		cvs.put("guid", "");
		cvs.put("title", "");
		cvs.put("info_cata", "");
		cvs.put("info_type", "");
		cvs.put("body", ""); 
		cvs.put("party_member_id", "");
		cvs.put("party_org_id", "");
	}

	private void initList() {
		// Guarded so that a repeated infos element appends to the same list rather than discarding
		// earlier records.
		if (dataList == null) {
			dataList = new ArrayList<ContentValues>();
		}
	}

	private void addList() {
		dataList.add(cvs);
	}

	public ContentValues getFormData() {
		// Returns the last record built; before any info is parsed, it is the empty ContentValues
		// from the field initializer.
		return cvs;
	}
	
	public ArrayList<ContentValues> getList() {
		// Null when the reply had no infos element.
		return dataList;
	}
}
