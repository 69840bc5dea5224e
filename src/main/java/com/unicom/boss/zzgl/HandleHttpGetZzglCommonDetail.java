/*
 * Parses an XML detail reply into a success flag, a reason and rows of ContentValues. The
 * constructor runs handleXml on the stream after ResultOutPut.ShowResult, using the caller's
 * encoding. Text is captured only inside <response>. Each <info> starts a row with a fixed key
 * set, and each matching end tag fills that row. A closing </info> appends the row to the list,
 * and </response> ends parsing.
 */
package com.unicom.boss.zzgl;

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

public class HandleHttpGetZzglCommonDetail extends HttpHandler {
	private boolean succeed = false; // 返回是否成功

	private String reason = null; // 返回原因

	/**
	 * Replaced at each <info>, so after parsing it holds the last row; it stays empty when the
	 * reply has no <info>.
	 */
	private ContentValues cvs = new ContentValues(); // 基本数据

	/**
	 * Stays null until an <infos> tag is seen, so getList can return null.
	 */
	private ArrayList<ContentValues> dataList; // 记录多行数据

	public HandleHttpGetZzglCommonDetail(Activity context, InputStream din,
			String textCode, String title) {
		// Any parse exception ends parsing. Its message becomes the reason, and succeed becomes
		// false.
		try {
			// 处理解析EXML后的数据
			handleXml(context, din, textCode);
		} catch (Exception e) {
			succeed = false;
			reason = e.getMessage();
		}

	}

	// 返回是否成功
	public boolean isSucceed() {
		return succeed;
	}

	// 返回原因
	public String getReason() {
		return reason;
	}

	// 解析处理
	private void handleXml(Context context, InputStream din, String textCode)
			throws Exception {
		InputStream in = ResultOutPut.ShowResult(din);
		// setInput(InputStream inputStream, String inputEncoding)
		// 传递的是InputStream字节流，编码由inputEncoding指定，inputEncoding一定要和数据本身的编码保持一致，
		// 否则XmlPullParser在解析数据时就会出错
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(in, textCode);
		// True only between <response> and </response>; text outside it is ignored.
		boolean bFetch = false; // 中间过程值
		evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			if (evtType == XmlPullParser.START_TAG) {
				// Clearing the value at each start tag keeps an earlier element's text from
				// landing on an empty element.
				evtValue = null;
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {
					bFetch = true;
				} else if ("infos".equals(evtTag)) {
					initList();
				} else if ("info".equals(evtTag)) {
					initialCvs(); // 进入一行数据节点，变量赋予初始值
				}

			} else if (evtType == 4) {
				if (bFetch) {
					evtValue = xmlParser.getText();
				}

			} else if (evtType == XmlPullParser.END_TAG) {
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {
					bFetch = false;
				}
				// Any end tag met while bFetch is false stops the loop; for </response>, bFetch
				// has just been cleared, so parsing ends there.
				if (bFetch == false) {
					evtValue = null;
					break;
				}
				if ("result".equals(evtTag)) {

					// Only "1" or "true" counts as success; an empty <result> leaves evtValue null
					// and gives false.
					if (evtValue != null
							&& (evtValue.equals("1") || evtValue
									.equals("true"))) {
						succeed = true;
					} else {
						succeed = false;
					}
				} else if ("reason".equals(evtTag)) {

					reason = evtValue;
				} else if ("info".equals(evtTag)) {// 结束表一行数据
					addList();
				} else if (cvs.containsKey(evtTag)) {
					// An empty element leaves the preset "" in place.
					if (evtValue != null) {
						cvs.put(evtTag, evtValue);
					}
					if (Consts.Log)
						System.out.println("封装到CV中的值:" + evtTag + "----" + evtValue);
				}
			}
			evtType = xmlParser.next();
		}
	}

	private void initialCvs() {
		// A new object per row keeps each list entry distinct, since addList stores the reference.
		cvs = new ContentValues();
		cvs.put("guid", "");
		cvs.put("fbsj", "");
		cvs.put("gqsj", "");
		cvs.put("title", "");
		cvs.put("info_cata", "");
		cvs.put("info_type", "");
		cvs.put("body", "");
		cvs.put("party_member", "");
		cvs.put("party_org", "");

	}

	private void initList() {
		if (dataList == null) {
			dataList = new ArrayList<ContentValues>();
		}

	}

	private void addList() {
		// Needs <infos> before <info>; otherwise dataList is null, and the constructor's catch
		// turns the exception into the reason.
		dataList.add(cvs);
	}

	// 封装属性结构体
	public ContentValues getFormData() {
		return cvs;
	}

	public ArrayList<ContentValues> getList() {
		return dataList;
	}
}
