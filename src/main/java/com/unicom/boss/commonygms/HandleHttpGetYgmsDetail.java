/*
 * Parses a two-level XML reply: one title record, then groups that each have a name and a list of
 * item records. A guid start tag creates the title record, titlecvs, which then takes the guid,
 * tcr, tcsx, tcfs and tcsj texts. An infos start creates allList. Each info start opens a new
 * group map with its own item list, and each item start opens a new item record. End tags file
 * texts into the open item, the group or the title record, and close the item or group. For
 * example, <info><name>A</name><item><rwid>1</rwid></item></info> adds {name=A, list=[{rwid=1,…}]}
 * to allList. The result and reason are read the same way, and parsing stops at the first end tag
 * outside response.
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
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

/**
 * Ygms处理页面
 * 
 */
public class HandleHttpGetYgmsDetail extends HttpHandler {

	private boolean succeed = false;					// 执行成功
	private String reason = null;						// reason

	/**
	 * Holds the group being filled, under the keys "name" and "list".
	 */
	private HashMap<String, Object> oneMap;				// 单组信息
	private ArrayList<HashMap<String, Object>> allList;	// 所有的条目信息
	private ContentValues titlecvs;
	/**
	 * The item being filled; it is null until the first item start tag.
	 */
	private ContentValues cvs;
	private ArrayList<ContentValues> dataList;
	
	/**
	 * Any exception ends parsing and its message replaces reason. succeed becomes false.
	 */
	public HandleHttpGetYgmsDetail(Activity context, InputStream xml,
			String charset, String cpage) {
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
				evtValue = null;
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {
					bFetch = true;
				} else if ("guid".equals(evtTag)) {
					// Title fields are stored only after this point, and a second guid start tag
					// discards the title values read before it.
					initialTitleCvs();
				} else if ("infos".equals(evtTag)) {
					if (allList == null) {
						allList = new ArrayList<HashMap<String, Object>>();
					}
				} else if ("info".equals(evtTag)){
					// A new map and a new item list for each info keep the groups already in
					// allList unchanged.
					oneMap = new HashMap<String, Object>();
					dataList =new ArrayList<ContentValues>();
				}
				else if ("item".equals(evtTag)) {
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
					if (evtValue != null
							&& (evtValue.equals("1") || evtValue.equals("true"))) {
						succeed = true;
					} else {
						succeed = false;
					}
				} else if ("reason".equals(evtTag)) {
					reason = evtValue;
				}
				else if (oneMap != null && "name".equals(evtTag))
				{
					oneMap.put("name", evtValue);
				}else if ((allList != null) && (oneMap != null)
						&& ("info".equals(evtTag))) {	// 当前页面所有的信息
					oneMap.put("list", dataList);
					allList.add(oneMap);
				} else if (dataList != null && "item".equals(evtTag)) {
					// The same cvs object is added once for each item end, and each item start
					// replaces cvs with a new object.
					dataList.add(cvs);
				} else if (cvs != null && cvs.containsKey(evtTag)) {
					if (evtValue != null) {
						cvs.put(evtTag, evtValue);
					}
					if (Consts.Log) {
						System.out.println("封装到CV中的值:" + evtTag + "----" + evtValue);
					}
				} else if (titlecvs != null && titlecvs.containsKey(evtTag)) {	// 存储titlecvs
					if (evtValue != null) {
						titlecvs.put(evtTag, evtValue);
					}
					if (Consts.Log) {
						System.out.println("封装到CV中的值:" + evtTag + "----" + evtValue);
					}
				}
			}
			evtType = xmlParser.next();
		}
	}
	
	/**
	 * 获取form表单下, 一栏数据详单
	 */
	private void initialCvs() {
		cvs = new ContentValues();
		cvs.put("rwid", "");
		cvs.put("gzrw", "");
		cvs.put("blsx", "");
		cvs.put("zrdw", "");
		cvs.put("qtbm", "");

		cvs.put("sjzrr", "");
		cvs.put("hfsj", "");
		cvs.put("myd", "");
		cvs.put("gpys", "");
	}

	private void initialTitleCvs() {
		titlecvs = new ContentValues();
		titlecvs.put("guid", "");
		titlecvs.put("tcr", "");
		titlecvs.put("tcsx", "");
		titlecvs.put("tcfs", "");
		titlecvs.put("tcsj", "");
	}


	// 返回标题表单数据
	public ContentValues getFormData() {
		// Returns null when the reply had no guid start tag.
		return titlecvs;
	}

	// 返回多列分析列表
	public ArrayList<HashMap<String, Object>> getList() {
		return allList;
	}

}
