/*
 * Pull-parses the hotline list reply as soon as it is constructed and keeps the results for the
 * getters. A response start tag turns text capture on, infos creates the list, each info starts a
 * fresh row preset with empty fields, and each end tag stores the last text read into the matching
 * result or row field. Any exception ends parsing, and its message is kept as the reason.
 */
package com.unicom.boss.bmrx;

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
 * 便民热线列表的解析：每个info一行（guid、title、lb、dz、dh），nextbz为"1"时有下一页，lastid为最后一行的guid。
 */
public class HandleHttpBmrxList extends HttpHandler {
		private boolean succeed = false;
		private String reason = null;
		/**
		 * Current row; replaced on each info, so rows already added to the list are not changed by
		 * later ones.
		 */
		private ContentValues cvs = new ContentValues();
		private ArrayList<ContentValues> dataList;
		/**
		 * Stays "" when the reply has no nextbz.
		 */
		private String nextbz = "";
		private String lastid;
		private String title;
		
		public HandleHttpBmrxList(Activity context, InputStream din, String textCode, String title) {
			super();
			this.title = title;
			try {
				handleXml(context, din, textCode);
			} catch (Exception e) {
				// The exception message becomes the reason, and the call counts as failed.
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
			// evtType, evtTag and evtValue are not declared here; they are inherited from
			// HttpHandler.
			for (evtType = xmlParser.getEventType(); evtType != XmlPullParser.END_DOCUMENT; evtType = xmlParser.next()) {
				// 遍历在xml中的节点
				if (evtType == XmlPullParser.START_TAG) { // 开始节点
					// Cleared at every start tag, so an empty element such as <reason></reason>
					// ends with a null value.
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
					// Text is kept only inside the response element.
					if (bFetch) {
						evtValue = xmlParser.getText();
					}
				} else if (evtType == XmlPullParser.END_TAG) { // 结束节点
					evtTag = xmlParser.getName();
					if ("response".equals(evtTag))
						bFetch = false;	
					// Parsing stops at the end of response. An end tag seen before any response
					// start tag also stops it.
					if (!bFetch) {
						evtValue = null;
						break;
					}

					if ("result".equals(evtTag)) {
						// Only "1" or "true" count as success; missing text counts as failure.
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
						// lastid follows every guid end tag inside a row, so after parsing it
						// holds the last guid seen; an empty guid leaves it null.
						if ("guid".equals(evtTag))
							lastid = evtValue;
						if(Consts.Log) System.out.println("封装到CV中的值:"+ evtTag +"----"+evtValue);
					}
						
				}
			}
		 }
		
		private void initialCvs() {
			cvs = new ContentValues();
			cvs.put("guid", "");
			cvs.put("title", "");
			cvs.put("lb", "");
			cvs.put("dz", "");
			cvs.put("dh", "");
	    }
		
		private void initList() {
			// Created once, so rows accumulate. Without an infos element the list stays null.
			if (dataList == null)
				dataList = new ArrayList<ContentValues>();
		}
		
		/**
		 * Relies on infos having been opened before info.
		 */
		private void addList() {
			dataList.add(cvs);
		}

		/**
		 * The row most recently started; once at least one info was read, it is the same object as
		 * the last row in the list.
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

		public String getLastid(){
			return lastid;
		}
}
