/*
 * Parses an XML reply into a success flag, a reason text, a list of ContentValues records and a
 * paging marker. The constructor runs the whole pull-parser loop, so every getter only reads what
 * that loop left behind. An info start tag resets cvs to a fixed set of empty keys. Child elements
 * whose names match a key fill that record, and the info end tag appends it to the list that an
 * infos element created. Parsing stops at the first end tag seen outside response, and a parse
 * exception becomes the reason.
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

public class WgglHandleHttpGetDetail extends HttpHandler {
	/**
	 * Stays false unless a result element holds exactly "0" or "true".
	 */
	private boolean succeed = false;
	private String reason = null;
	private ArrayList<ContentValues> dataList;
	/**
	 * Starts empty, so containsKey fails for every tag until the first info element, and fields
	 * before it are dropped.
	 */
	private ContentValues cvs = new ContentValues();
	/**
	 * Stays "" when no nextbz element arrives, and becomes null when that element is empty,
	 * because no TEXT event replaces the cleared value.
	 */
	private String nextbz = "";

	public WgglHandleHttpGetDetail(Activity context, InputStream din,
			String textCode, String title) {
		// A parse error ends up here: its message becomes the reason, succeed becomes false, and
		// the list holds only the records closed before the error.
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
				// The inherited evtValue is cleared at each start tag, so an empty element never
				// takes the text of the one before it.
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

				// Any end tag outside response, including response's own, ends the loop, so
				// content after it is never read.
				if (!bFetch) {
					evtValue = null;
					break;
				}

				if ("result".equals(evtTag)) {
					// For example, "0" or "true" gives success, while "1", "false" or an empty
					// result gives failure.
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
		// A new object each time keeps records already in the list from being overwritten by the
		// next info.
		cvs = new ContentValues();
		cvs.put("sszzid", "");
		cvs.put("qhmc", "");
		cvs.put("org_level", "");
		cvs.put("org_coding", "");
		cvs.put("jdmc", "");
		cvs.put("sqmc", "");
		cvs.put("zhs", "");
		cvs.put("zrks", "");
		cvs.put("dzzs", "");
		cvs.put("dyzs", "");
		cvs.put("wgyxm", "");
		cvs.put("wgysex", "");
		cvs.put("wgydh", "");
		cvs.put("wgydwzw", "");
		cvs.put("zzmm", "");
		cvs.put("wgzxm", "");
		cvs.put("wgzsex", "");
		cvs.put("wgzdwzw", "");
		cvs.put("wgzzzmm", "");
		cvs.put("wgzdh", "");

		cvs.put("sjwgzxm", "");
		cvs.put("sjwgzzzmm", "");
		cvs.put("sjwgzsex", "");
		cvs.put("sjwgzdwzw", "");
		cvs.put("qhjs", "");
		cvs.put("sjwgzdh", "");
		
		cvs.put("visable_type","");
		cvs.put("jz_czwg_count", "");
		cvs.put("jz_czht_count","");
		cvs.put("jz_szgqzw","");
		cvs.put("jz_ldl_count","");
		cvs.put("jz_tjxz_count","");
		cvs.put("jz_cjtnzy_count","");
		cvs.put("jz_cjtsrzyly","");
		cvs.put("jz_jtnsr4wys_count","");
		cvs.put("jz_nmsrzyly","");
		cvs.put("jz_csgxny_count","");
		cvs.put("jz_csgtsyy_count","");
		cvs.put("jz_wcwg_count","");
		cvs.put("jz_csjxm","");
		cvs.put("jz_csjxb","");
		cvs.put("jz_csjcsny","");
		cvs.put("jz_csjwhcd","");
		cvs.put("jz_csjxrzsj","");
		cvs.put("jz_csjrcgbnx","");
		cvs.put("jz_csjcszy","");
		cvs.put("jz_csjshjz","");
		cvs.put("jz_csjcrzdwzw","");
		cvs.put("jz_csjzyry","");
	}

	private void initList() {
		// The list is created once, so a second infos element appends to the same list. An info
		// end tag before any infos throws a NullPointerException, which the constructor turns into
		// the reason.
		if (dataList == null) {
			dataList = new ArrayList<ContentValues>();
		}

	}

	private void addList() {
		dataList.add(cvs);
	}

	/**
	 * Returns the last record parsed, which is the same object as the last list entry, or the
	 * initial empty one.
	 */
	public ContentValues getFormData() {
		return cvs;
	}

	/**
	 * Null when the reply had no infos element.
	 */
	public ArrayList<ContentValues> getList() {

		return dataList;
	}

	public String getNext() {
		return nextbz;
	}

}
