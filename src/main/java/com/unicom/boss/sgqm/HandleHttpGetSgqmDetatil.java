/*
 * Parses the XML reply to a detail request into ContentValues. The stream first passes through
 * ResultOutPut.ShowResult, then a pull parser walks it. Inside response, result and reason set the
 * status, and each info element becomes one record. Field values are kept only for keys that
 * initialCvs pre-fills. getFormData returns the last record built, and getList returns all records
 * gathered under infos.
 */
package com.unicom.boss.sgqm;

import android.annotation.SuppressLint;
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

/**
 * @ClassName: HandleHttpGetSgqmDetatil
 * @Description:获取重点专项工作基础数据明细的接口数据
 */
public class HandleHttpGetSgqmDetatil extends HttpHandler {
	// 成功与否
	private boolean succeed = false;
	// 原因
	private String reason = null;
	// 数据结果集
	private ArrayList<ContentValues> dataList;
	// 单/多个结果集
	private ContentValues cvs = new ContentValues();

	public HandleHttpGetSgqmDetatil(Activity context, InputStream din,
			String textCode) {
		try {
			handleXml(context, din, textCode);
		} catch (Exception e) {
			// Any parse exception ends as a failure whose reason is the exception message.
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

	@SuppressLint("NewApi")
	private void handleXml(Context context, InputStream din, String textCode)
			throws Exception {
		InputStream in = ResultOutPut.ShowResult(din);
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(in, textCode);
		// Text is only captured between the opening and closing response tags.
		boolean bFetch = false;
		// 取得事件类型
		evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			if (evtType == XmlPullParser.START_TAG) {
				evtValue = null;
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {
					bFetch = true;
				} else if ("infos".equals(evtTag)) {
					// 初始化list数据
					initList();
				} else if ("info".equals(evtTag)) {
					// 初始化单次循环体中的cvs数据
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
				// The end tag of response, or any end tag outside it, ends parsing at once.
				if (!bFetch) {
					evtValue = null;
					return;
				}
				// 根节点下自由包含的内容
				if ("result".equals(evtTag)) {
					// Only "1" or "true" count as success. Any other text, or none, is a failure.
					if (evtValue != null
							&& (evtValue.equals("1") || evtValue.equals("true"))) {
						succeed = true;
					} else {
						succeed = false;
					}
				} else if ("reason".equals(evtTag)) {
					reason = evtValue;
				} else if ("info".equals(evtTag)) {// 单次循环体的结束标签，添加进入List
					addList();
				} else if (cvs.containsKey(evtTag)) {
					if (evtValue != null) {//cvs中的数据封装
						cvs.put(evtTag, evtValue);
					}
					if (Consts.Log) {
						System.out.println("封装到CV中的值:"+evtTag+"----"+evtValue);
					}
				}
			}
			evtType = xmlParser.next();
		}
	}
	//初始化cvs，如有空值都给设置一个初始化空值
	private void initialCvs() {
		// A new object for each info keeps the records added to dataList separate.
		cvs = new ContentValues();
		cvs.put("guid", "");
		cvs.put("xmlb", "");
		cvs.put("wcse", "");
		cvs.put("jsqk", "");
		cvs.put("zrdw", "");
		cvs.put("zjid", "");
		cvs.put("xmdl", "");
		cvs.put("xmmc", "");
		cvs.put("zjmc", "");
		cvs.put("zrld", "");
		cvs.put("spzt", "");
		cvs.put("xctp", "");
		cvs.put("shjg", "");
		cvs.put("zbid", "");
		cvs.put("imghtml", "");
		cvs.put("spztmc", "");
		cvs.put("tbsj", "");
		cvs.put("xmdlmc", "");
		cvs.put("zdxmmc", "");
		cvs.put("xmxl", "");
		cvs.put("wc", "");
		cvs.put("czmc", "");
		cvs.put("shjgmc", "");
		cvs.put("byfas", "");
		cvs.put("ljfaslr", "");
		cvs.put("ljfastj", "");
		cvs.put("wcjd", "");
		cvs.put("zbmc", "");
		cvs.put("xmlbmc", "");
	}

	private void initList() {
		if (dataList == null) {
			dataList = new ArrayList<ContentValues>();
		}
	}

	private void addList() {
		dataList.add(cvs);
	}
	//获取结果 单结果集
	public ContentValues getFormData() {
		// Returns the last info record parsed. If the reply had no info element, this is the empty
		// object set at construction.
		return cvs;
	}

	//获取结果 多（列表）结果集
	public ArrayList<ContentValues> getList() {
		return dataList;
	}
}
