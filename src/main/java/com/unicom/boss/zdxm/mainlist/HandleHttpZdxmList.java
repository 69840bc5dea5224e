/*
 * Parses an XML response into a list of rows plus a success flag, a reason text and a next-page
 * marker. The constructor parses the whole stream at once. Any exception is caught and becomes
 * succeed=false, with the exception message as the reason. Each info element starts a fresh
 * ContentValues, which is appended to the list when info closes, and the getters then read the
 * parsed results.
 */
package com.unicom.boss.zdxm.mainlist;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.util.Xml;

import com.unicom.boss.common.Consts;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

public class HandleHttpZdxmList extends HttpHandler {
		/**
		 * Set only from the result element's text: "1" or "true" mean success, and anything else,
		 * including an empty element, means failure.
		 */
		private boolean succeed = false;
		private String reason = null;
		private ContentValues cvs = new ContentValues();
		private ArrayList<ContentValues> dataList;
		private String nextbz = "";
		private String title;
		
		public HandleHttpZdxmList(Activity context, InputStream din, String textCode, String title) {
			super();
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
		
		private void handleXml(Context context, InputStream din, String textCode) throws Exception {
			XmlPullParser xmlParser = Xml.newPullParser();  
			xmlParser.setInput(din, textCode); 
			boolean bFetch = false;
			// Text is kept only inside the response element, and evtValue is cleared at every
			// start tag, so an empty element leaves it null.
			for (evtType = xmlParser.getEventType(); evtType != XmlPullParser.END_DOCUMENT; evtType = xmlParser.next()) {
				// 遍历在xml中的节点
				if (evtType == XmlPullParser.START_TAG) { // 开始节点
					evtValue = null;
					evtTag = xmlParser.getName();
					if ("response".equals(evtTag))
						bFetch = true;
					else if("infos".equals(evtTag)) {
						initList();
					} else if("info".equals(evtTag)) {
						initialCvs();
					}
				} else if (evtType == XmlPullParser.TEXT) { // 内容节点
					if (bFetch) {
						evtValue = xmlParser.getText();
					}
				} else if (evtType == XmlPullParser.END_TAG) { // 结束节点
					evtTag = xmlParser.getName();
					if ("response".equals(evtTag))
						bFetch = false;	
					// Parsing stops at the first end tag seen outside response, including the
					// closing response tag itself.
					if (!bFetch) {
						evtValue = null;
						break;
					}

					if ("result".equals(evtTag)) {
						if (evtValue != null && (evtValue.equals("1")||evtValue.equals("true")))
							succeed = true;
						else 
							succeed = false;
					} else if ("reason".equals(evtTag))
						reason = evtValue;
					else if ("info".equals(evtTag)){
						addList();
					}else if("nextbz".equals(evtTag)){
						nextbz = evtValue;
					}else if (cvs.containsKey(evtTag)) {
						if (evtValue != null)
							cvs.put(evtTag, evtValue);
						if(Consts.Log) System.out.println("封装到CV中的值:"+ evtTag +"----"+evtValue);
					}
						
				}
			}
		 }
		
		private void initialCvs() {
			cvs = new ContentValues();
			cvs.put("guid", "");
			cvs.put("title", "");
			cvs.put("username", "");
			cvs.put("lrsj", "");
	    }
		
		/**
		 * Creates the list only once, so repeated infos elements add to the same list.
		 */
		private void initList() {
			if (dataList == null)
				dataList = new ArrayList<ContentValues>();
		}
		
		private void addList() {
			dataList.add(cvs);
		}

		/**
		 * Returns the last row built, or an empty set when no info element was seen.
		 */
		public ContentValues getFormData() {
			return cvs;
		}
		
		public ArrayList<ContentValues> getList () {
			return dataList;
		}
		
		public String getNext(){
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
