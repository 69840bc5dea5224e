/*
 * Parses an XML list reply into a success flag, a reason, rows of ContentValues, a next-page flag
 * and the last row id. The constructor runs handleXml once. Text counts only inside <response>,
 * and </response> ends the loop. Each <info> opens a row with fixed keys, <nextbz> and <guid> are
 * recorded on the side, and </info> appends the row to dataList.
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

public class HandleHttpGetZzglCommonList extends HttpHandler {
	private boolean succeed = false; // 返回是否成功

	private String reason = null; // 返回原因

	private ContentValues cvs = new ContentValues(); // 基本数据

	private ArrayList<ContentValues> dataList; // 记录多行数据

	/**
	 * Set from <nextbz>; an empty element makes it null. Callers compare it with "1" to decide
	 * whether another page exists.
	 */
	private String nextbz = ""; // 是否有下一页的标志
	
	/**
	 * The guid of the last row parsed, read through getLastid.
	 */
	private String lastid;//记录最后一条数据的ID
	
	public HandleHttpGetZzglCommonList(Activity context, InputStream din,
			String textCode) {
		try {
			//处理解析EXML后的数据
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
		boolean bFetch = false; // 中间过程值
		evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			if (evtType == XmlPullParser.START_TAG) {
				// Cleared so a tag with no text does not inherit the previous element's value.
				evtValue = null;
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {
					bFetch = true;
				} else if ("infos".equals(evtTag)) {
					initList();
				} else if ("info".equals(evtTag)) {
					initialCvs(); // 进入一行数据节点，变量赋予初始值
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
				// Ends parsing at </response>, and at any end tag outside a response element.
				if (bFetch == false) {
					evtValue = null;
					break;
				}
				if ("result".equals(evtTag)) {

					// An empty <result> leaves evtValue null, so succeed stays false.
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
				} else if ("nextbz".equals(evtTag)) {
					nextbz = evtValue;
				} else if (cvs.containsKey(evtTag)) {
					if (evtValue != null) {
						cvs.put(evtTag, evtValue);
					}
					// Updated on every <guid>, so after parsing it holds the last row's id; an
					// empty <guid> sets it to null.
					if("guid".equals(evtTag)){
						lastid = evtValue;
					}
					if (Consts.Log)
						System.out.println("封装到CV中的值:" + evtTag + "----" + evtValue);
				}
			}
			evtType = xmlParser.next();
		}
	}

	private void initialCvs() {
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
		// Adds imgdz to the detail parser's key set, so list rows can carry an image field.
		cvs.put("imgdz", "");
	}

	private void initList() {
		if (dataList == null) {
			dataList = new ArrayList<ContentValues>();
		}

	}

	private void addList() {
		// Requires an earlier <infos>; without it the constructor's catch reports the failure as
		// the reason.
		dataList.add(cvs);
	}
	/**
	 * 封装属性结构体
	 * @return
	 */
	public ContentValues getFormData() {
		return cvs;
	}
	/**
	 * 返回数组对象
	 * @return
	 */
	public ArrayList<ContentValues> getList() {
		return dataList;
	}

	public String getNext(){
		return nextbz;
	}
	
	public String getLastid(){
		return lastid;
	}
}
