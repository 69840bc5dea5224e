/*
 * Parses a pull-parser XML response entirely inside the constructor. It records the result flag,
 * reason, nextbz, and the jfdw, ssdzzmc, lxdh and mc1guid fields of an info element. Callers then
 * read the outcome through isSucceed, getReason, getFormData and getNext. Text is captured only
 * inside <response>, and parsing ends at the first end tag seen outside it.
 */
package com.unicom.boss.jfsb;

import android.app.Activity;
import android.content.ContentValues;
import android.util.Xml;

import com.unicom.boss.qtsxsb.MyLog;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

public class HandleHttpGetJfdwAndLxdh extends HttpHandler {

	/** 请求是否成功 */
	private boolean succeed = false;
	/** 不成功原因描述 */
	private String reason = null;

	/**
	 * Replaced at each <info> start tag, so only the last info element's values survive.
	 */
	private ContentValues cvs = new ContentValues(); // 解析出的信息
	
	private String nextbz="";

	/**
	 * 处理下载回的返回包
	 * 
	 * @param context
	 * @param din
	 * @param textCode
	 */
	public HandleHttpGetJfdwAndLxdh(Activity context, InputStream din,
			String textCode) {
		// Parse errors do not propagate. The exception message becomes the reason, and succeed
		// becomes false.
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
				// Cleared at every start tag, so an element with no text never inherits text from
				// an earlier element.
				evtValue = null;
				evtTag = xmlParser.getName();
				
				if ("response".equals(evtTag)) {
					bFetch = true;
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
				// Also reached at </response> itself, so anything after the response element is
				// ignored.
				if (!bFetch) {
					evtValue = null;
					return;
				}

				if ("result".equals(evtTag)) {
					// Only "0" or "true" count as success; for example "1" or a missing value
					// leaves succeed false.
					if (evtValue != null
							&& (evtValue.equals("0") || evtValue.equals("true"))) {
						succeed = true;
					} else {
						succeed = false;
					}

				} else if ("reason".equals(evtTag)) {
					reason = evtValue;
				} else if("nextbz".equals(evtTag)){
					nextbz=evtValue;					
				} else if (cvs.containsKey(evtTag)) {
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
		
		// Seeds the four keys with "" so they are always present and act as the whitelist for the
		// containsKey check.
		cvs = new ContentValues();
		cvs.put("jfdw", "");
		cvs.put("ssdzzmc", "");
		cvs.put("lxdh", "");
		cvs.put("mc1guid", "");//统一主信息ID
	}
	

	public ContentValues getFormData() {
		return cvs;
	}

	public String getNext() {
		return nextbz;
	}

}
