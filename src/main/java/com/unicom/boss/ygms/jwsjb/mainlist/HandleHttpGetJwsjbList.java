/*
 * Parses a reply with an XmlPullParser inside the constructor, so succeed, reason, the row list
 * and the nextbz marker are ready when the constructor returns. Text is kept only inside
 * <response>, and each end tag decides where the last text goes. result sets succeed, reason and
 * nextbz are copied, and </info> appends the current row. Any other tag fills a row field only if
 * initialCvs seeded that key (mc, dyjf). evtType, evtTag and evtValue are parser state inherited
 * from HttpHandler.
 */
package com.unicom.boss.ygms.jwsjb.mainlist;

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

/**
 * 此类解析 getJwsjbList 请求返回的xml
 */

public class HandleHttpGetJwsjbList extends HttpHandler {
	private boolean succeed = false; // 标记是否成功
	private String reason = null; // 如果错误，保存原因
	private ArrayList<ContentValues> dataList; // 保存返回值的列表
	/**
	 * Starts empty, so no field tag matches containsKey until the first <info> seeds it.
	 * getFormData returns whichever row was built last.
	 */
	private ContentValues cvs = new ContentValues();// 保存返回值的实体类
	private String title;
	private String nextbz = ""; // 下一页标记

	/**
	 * @param context
	 * @param din
	 *            http get 获得的流
	 * @param textCode
	 *            http流的编码格式
	 * @param title
	 *            当前activity的title
	 */

	public HandleHttpGetJwsjbList(Activity context, InputStream din, String textCode, String title) {
		this.title = title;
		try {
			handleXml(context, din, textCode);

		} catch (Exception e) {
			// Parse errors are not rethrown. succeed becomes false, and reason holds the exception
			// message.
			succeed = false;
			reason = e.getMessage();
		}
	}

	/** 返回是否成功 */
	public boolean isSucceed() {
		return succeed;
	}

	/** 返回失败原因 */
	public String getReason() {
		return reason;
	}

	// 解析xml进入数据
	private void handleXml(Context context, InputStream din, String textCode) throws Exception {

		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(din, textCode);
		boolean bFetch = false;
		evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {

			if (evtType == XmlPullParser.START_TAG) {
				// Clearing the value on each start tag means an element with no text, such as
				// <reason/>, ends with a null value.
				evtValue = null;
				evtTag = xmlParser.getName();

				if ("response".equals(evtTag)) { // 检测到进行xml解析, bFetch
													// 进行值的封装
					bFetch = true;
				} else if ("infos".equals(evtTag)) {// 检测到结果内容解析开始
													// 进行数据初始化
					initList();
				} else if ("info".equals(evtTag)) {// 检测到结果内容，请封装到cvs中
					initialCvs();
				}

			} else if (evtType == XmlPullParser.TEXT) {
				if (bFetch) {
					evtValue = xmlParser.getText(); // 进行赋值
				}

			} else if (evtType == XmlPullParser.END_TAG) {
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {
					bFetch = false;
				}
				// The loop stops at </response>, and also at any end tag met before <response>
				// opens, which leaves succeed false. For "<a></a><response>", parsing ends at
				// </a>.
				if (!bFetch) {
					evtValue = null;
					break;
				}
				// 判断各项值
				if ("result".equals(evtTag)) { // result
					// 如果结果是为1或true 表示success
					if (evtValue != null && (evtValue.equals("1") || evtValue.equals("true"))) {
						// Only the exact text "1" or "true" counts as success. "0", "TRUE" or an
						// empty element give false.
						succeed = true;
					} else {
						succeed = false;
					}
				} else if ("reason".equals(evtTag)) {// reason
					reason = evtValue;
				} else if ("info".equals(evtTag)) {// 准备进行info封装 为cvs
					// An <info> outside any <infos> leaves dataList null, so the add throws and
					// the constructor records the exception message in reason.
					addList();
				} else if ("nextbz".equals(evtTag)) {// nextbz
					nextbz = evtValue;
				} else if (cvs.containsKey(evtTag)) {
					// An empty field element keeps the seeded "" instead of storing null.
					if (evtValue != null) {
						cvs.put(evtTag, evtValue);
					}
					if (Consts.Log) {
						System.out.println("封装到CV中的值:" + evtTag + "----" + evtValue);
					}

				}
			}
			evtType = xmlParser.next(); // 进入下一次解析
		}
	}

	// 初始化数据项 文本项 避免最后有null值 进入数据
	private void initialCvs() {
		cvs = new ContentValues();
		cvs.put("mc", "");
		cvs.put("dyjf", "");

	}

	// 初始化list 只有是空的时候才能进行初始化
	private void initList() {
		// A second <infos> reuses the existing list, so its rows are appended after the first set.
		if (dataList == null) {
			dataList = new ArrayList<ContentValues>();
		}
	}

	// 封装到list中
	private void addList() {
		dataList.add(cvs);
	}

	/** 返回当前封装的数据项 */
	public ContentValues getFormData() {
		return cvs;
	}

	// 获取表格
	public ArrayList<ContentValues> getList() {
		return dataList;
	}

	// 返回nextbz标记
	public String getNext() {
		return nextbz;
	}

	// 把流转化为String，暂未使用
	@SuppressWarnings("unused")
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
