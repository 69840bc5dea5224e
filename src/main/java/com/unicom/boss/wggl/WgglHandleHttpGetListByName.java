/*
 * Parses a name-search reply into a success flag, a reason, a list of records and a paging marker,
 * all within the constructor. The pull-parser loop fills four keys per info record and appends
 * each record when its info element closes. Unlike the detail parser, an infos element also puts
 * an empty placeholder record at the head of the list. Callers that show the list skip that first
 * entry. A parse exception sets succeed to false and stores its message as the reason.
 */
package com.unicom.boss.wggl;

import android.app.Activity;
import android.content.ContentValues;
import android.util.Xml;

import com.unicom.boss.qtsxsb.MyLog;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

public class WgglHandleHttpGetListByName extends HttpHandler {

	private boolean succeed = false;
	private String reason = null;
	private ArrayList<ContentValues> dataList;
	private ContentValues cvs = new ContentValues();
	private String nextbz = "";
	private String title;

	public WgglHandleHttpGetListByName(Activity context, InputStream din,
			String textCode, String title) {
		this.title = title;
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

	private void handleXml(Activity context, InputStream din, String textCode)
			throws Exception {
		boolean bFetch = false;

		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(din, textCode);

		evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			if (evtType == XmlPullParser.START_TAG) {
				// The inherited evtValue is cleared so an empty element keeps "" instead of the
				// previous element's text.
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
				if (bFetch)
					evtValue = xmlParser.getText();
			} else if (evtType == XmlPullParser.END_TAG) {
				evtTag = xmlParser.getName();

				if ("response".equals(evtTag))
					bFetch = false;

				// The loop ends at the first end tag outside response, so later content is
				// ignored.
				if (!bFetch) {
					evtValue = null;
					break;
				}

				if ("result".equals(evtTag)) {
					// Success needs the text "0" or "true", and anything else, including an empty
					// result element, counts as failure.
					if (evtValue != null
							&& (evtValue.equals("0") || evtValue.equals("true"))) {
						succeed = true;
					} else
						succeed = false;
				} else if ("reason".equals(evtTag)) {
					reason = evtValue;
				} else if ("info".equals(evtTag)) {
					addList();
				} else if ("nextbz".equals(evtTag)) {
					nextbz = evtValue;
				} else if (cvs.containsKey(evtTag)) {
					if (evtValue != null) {
						cvs.put(evtTag, evtValue);
						MyLog.i("系统公告封装到CV中的值:"+evtTag+"----"+evtValue);
					}
				}
			}

			evtType = xmlParser.next();
		}
	}

	private void initialCvs() {
		// Each info gets a fresh record so earlier list entries keep their values.
		cvs = new ContentValues();
		cvs.put("guid", "");
		cvs.put("mc", "");
		cvs.put("org_level", "");
		cvs.put("sjmc", "");

	}

	// The list always starts with an empty placeholder entry
	private void initList() {
		if (dataList == null) {
			dataList = new ArrayList<ContentValues>();
		}
		// cvs also becomes the placeholder, so getFormData returns it when no info follows, and
		// each extra infos element adds another placeholder.
		cvs = new ContentValues();
		cvs.put("guid", "");
		cvs.put("mc", "");
		cvs.put("org_level", "");
		cvs.put("sjmc", "");
		dataList.add(cvs);

	}

	private void addList() {
		dataList.add(cvs);
	}

	public ContentValues getFormData() {
		return cvs;
	}

	public ArrayList<ContentValues> getList() {

		// Null when no infos element arrived; otherwise the placeholder comes first and is
		// followed by one record per info.
		return dataList;
	}

	public String getNext() {
		return nextbz;
	}

}
