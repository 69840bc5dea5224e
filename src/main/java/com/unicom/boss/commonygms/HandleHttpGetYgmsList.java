/*
 * Turns an XML list reply into ContentValues records keyed guid, title, fbsj and fbbm. It also
 * reads a result flag, a reason, a next-page marker and the guid of the last record. The
 * constructor parses once, and the getters report the stored outcome. Texts are kept only inside
 * response, and each end tag files the text under its tag name when that name is a seeded key. The
 * infos start, info start and info end tags create the list, open a record and append it, and the
 * first end tag outside response stops parsing.
 */
package com.unicom.boss.commonygms;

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

public class HandleHttpGetYgmsList extends HttpHandler {

	private boolean succeed = false;
	private String reason = null;
	private ContentValues cvs = new ContentValues();
	private String lastid;
	/**
	 * Starts as "" and becomes the nextbz text, or null when that element is empty.
	 */
	private String nextbz = "";
	
	private ArrayList<ContentValues> dataList;

	/**
	 * Any exception ends parsing and its message replaces reason. succeed becomes false.
	 */
	public HandleHttpGetYgmsList(Activity context, InputStream xml,
			String charset) {
		try {
			handleXml(context, xml, charset);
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

	/**
	 * 解析XML文档
	 */
	private void handleXml(Context context, InputStream xml, String charset)
			throws Exception {
		InputStream in = ResultOutPut.ShowResult(xml);
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(in, charset);
		boolean bFetch = false;
		evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			// 开始标签
			if (evtType == XmlPullParser.START_TAG) {
				// Each start tag resets the text, so every end tag sees only the text of its own
				// element.
				evtValue = null;
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {
					bFetch = true;
				} else if ("infos".equals(evtTag)) {
					initList();
				} else if ("info".equals(evtTag)) {
					initialCvs();
				}
			}
			// 标签值
			else if (evtType == XmlPullParser.TEXT) {
				if (bFetch)
					evtValue = xmlParser.getText();
			}
			// 如果是结束标签
			else if (evtType == XmlPullParser.END_TAG) {
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {
					bFetch = false;
				}

				// 如果已经执行完 则break
				if (!bFetch) {
					evtValue = null;
					break;
				}

				else if ("result".equals(evtTag)) {
					// Success means the exact text "1" or "true"; any other value gives false.
					if (evtValue != null
							&& (evtValue.equals("1") || evtValue.equals("true"))) {
						succeed = true;
					} else {
						succeed = false;
					}
				} else if ("reason".equals(evtTag)) {
					reason = evtValue;
				} else if ("info".equals(evtTag)) {
					addList();
				} else if ("nextbz".equals(evtTag)) {
					this.nextbz = evtValue;
				} else if (cvs.containsKey(evtTag)) {
					if (evtValue != null)
						cvs.put(evtTag, evtValue);
					// 当存在guid时保存状态
					if ("guid".equals(evtTag)) {
						// After a page whose records carry guid 3 then 8, lastid is "8"; an empty
						// last guid element leaves null.
						this.lastid = evtValue;
					}
					if (Consts.Log)
						System.out.println("封装到CV中的值:" + evtTag + "----"
								+ evtValue);
				}
			}
			evtType = xmlParser.next();
		}
	}

	/**
	 * 获取form表单下，一栏数据详单
	 */
	private void initialCvs() {
		// Each info gets a new object so that records already in dataList keep their values.
		cvs = new ContentValues();
		cvs.put("guid", "");
		cvs.put("title", "");
		cvs.put("fbsj", "");
		cvs.put("fbbm", "");
	}

	// 新建列表
	private void initList() {
		if (dataList == null) {
			dataList = new ArrayList<ContentValues>();
		}
	}

	// 添加到多列分析的列表中去
	private void addList() {
		// If no infos start came first, dataList is null here, and the constructor's catch handles
		// the exception.
		dataList.add(cvs);
	}

	// 返回当前表单数据
	public ContentValues getFormData() {
		return cvs;
	}

	// 返回多列分析列表
	public ArrayList<ContentValues> getList() {
		return dataList;
	}

	public String getNext() {
		return nextbz;
	}

	public String getLastid() {
		return lastid;
	}

}
