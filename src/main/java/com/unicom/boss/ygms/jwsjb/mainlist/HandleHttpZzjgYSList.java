/*
 * Reads an organisation list reply with an XmlPullParser during construction, then exposes
 * succeed, reason, the rows and nextbz. Only text inside <response> is kept, and each closing tag
 * routes it. result decides succeed, reason and nextbz are copied, and </info> appends the current
 * row. Other tags land in the row only when initialCvs has seeded their key (id, name, lx_dm,
 * groupid, level). The evtType, evtTag and evtValue fields come from HttpHandler and carry parser
 * state between loop passes.
 */
package com.unicom.boss.ygms.jwsjb.mainlist;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

/** 
 * 此类解析组织机构列表请求返回的xml
 */

public class HandleHttpZzjgYSList extends HttpHandler {
	private boolean succeed = false; // 标记是否成功
	private String reason = null; // 如果错误，保存原因
	private ArrayList<ContentValues> dataList; // 保存返回值的列表
	/**
	 * Empty until the first <info>, so field tags seen before it are dropped. After parsing it
	 * holds the last row.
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

	public HandleHttpZzjgYSList(Activity context, InputStream din, String textCode,
			String title) {
		this.title = title;
		try {
			handleXml(context, din, textCode);

		} catch (Exception e) {
			// Parse errors stop here. succeed becomes false, and reason takes the exception message.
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
		boolean bFetch = false; // 是否开始设置封装值
		evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			// xml 解析三种状态 1、开始标签 2.结束标签，3、文本值
			if (evtType == XmlPullParser.START_TAG) {

				// Reset on each start tag, so an empty or self-closing element such as <nextbz/>
				// ends with null.
				evtValue = null;
				evtTag = xmlParser.getName();

				if ("response".equals(evtTag)) { // 检测到进行xml解析, bFetch 进行值的封装
					bFetch = true;
				} else if ("infos".equals(evtTag)) {// 检测到结果内容解析开始 进行数据初始化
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
				// Any end tag outside <response> ends parsing, whether it is </response> itself or
				// a tag that closes before <response> starts.
				if (!bFetch) {
					evtValue = null;
					break;
				}
				// 判断各项值
				if ("result".equals(evtTag)) { // result
					// 如果结果是为1或true 表示success
					if (evtValue != null && (evtValue.equals("1") || evtValue.equals("true"))) {
						// "1" and "true" are the only success values, and the comparison is
						// case-sensitive, so "True" fails.
						succeed = true;
					} else {
						succeed = false;
					}
				} else if ("reason".equals(evtTag)) {// reason
					reason = evtValue;
				} else if ("info".equals(evtTag)) {// 准备进行info封装 为cvs
					// Without a prior <infos>, dataList is null and this add throws. The
					// constructor then sets reason to the exception message.
					addList();
				} else if ("nextbz".equals(evtTag)) {// nextbz
					nextbz = evtValue;
				} else if (cvs.containsKey(evtTag)) {// 只封装预先配置的字段
					// Empty elements leave the seeded "" in place, so each row begun by an <info>
					// carries all five keys.
					if (evtValue != null) {
						cvs.put(evtTag, evtValue);
					}
				}
			}
			evtType = xmlParser.next(); // 进入下一次解析
		}
	}

	// 初始化数据项 文本项 避免最后有null值 进入数据
	private void initialCvs() {
		cvs = new ContentValues();
		cvs.put("id", "");
		cvs.put("name", "");
		cvs.put("lx_dm", "");
		cvs.put("groupid", "");
		cvs.put("level", "");

	}

	// 初始化list
	private void initList() {
		// Repeated <infos> elements share one list.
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

	/*****************
	 * 功能：把获得到的流转化为String
	 * 
	 * @return 返回得到的String
	 *****************/
	private String getInputStream(InputStream is) {
		// Uses the platform default charset and drops line breaks, so "a\nb" comes back as "ab".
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
