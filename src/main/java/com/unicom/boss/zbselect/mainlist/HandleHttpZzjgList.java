/*
 * Parses the XML reply to a member-list query with a pull parser and fills a list of ContentValues
 * rows, a success flag, a failure reason and a paging marker. Content is taken only inside the
 * response element. Each info element starts a fresh ContentValues with id, name and bmmc keys,
 * the child end tags fill those keys, and the closing info appends the row. Callers read the
 * results through the getters once the constructor returns.
 */
package com.unicom.boss.zbselect.mainlist;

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

public class HandleHttpZzjgList extends HttpHandler{


	// http返回的状态，true=成功,false=失败
	private boolean	succeed = false;
	// http返回的错误原因
	private String reason = null;
	private ContentValues cvs=new ContentValues();
	private ArrayList<ContentValues> dataList;
	private String nextbz="";
	private String title;



	/**
	 * Parse errors are not thrown. The exception message becomes the reason, and succeed becomes
	 * false.
	 */
	public HandleHttpZzjgList(Activity context, InputStream din, String textCode,String title ) {
		this.title=title;
		try {
			handleXml(context, din, textCode);
		}
		catch (Exception e) {
			succeed = false;
			reason = e.getMessage();
		}
	}


	// 返回该次请求是否成功
	public boolean isSucceed() {
		return succeed;
	}


	// 返回失败原因
	public String getReason() {
		return reason;
	}





	// 解析XML
	private void handleXml(Context context, InputStream din, String textCode) throws Exception {
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(din, textCode);
		// True only between <response> and its closing tag; text outside it is never captured.
		boolean bFetch = false;
		evtType = xmlParser.getEventType();
		while(evtType != XmlPullParser.END_DOCUMENT) {
			if(evtType == XmlPullParser.START_TAG) {
				// Cleared at each start tag, so an element without text ends with a null value
				// instead of the previous element's text.
				evtValue = null;
				evtTag = xmlParser.getName();
				if("response".equals(evtTag)){
					bFetch = true;
				}else if("infos".equals(evtTag)){
					initList();
				}else if("info".equals(evtTag)){
					initialCvs();
				}
			}
			else if(evtType == XmlPullParser.TEXT) {
				if(bFetch){
					evtValue = xmlParser.getText();
				}
				
			}
			else if(evtType == XmlPullParser.END_TAG) {
				evtTag = xmlParser.getName();
				if("response".equals(evtTag)){
					bFetch = false;
				}

				// Any end tag seen outside response stops parsing, so nothing after </response> is
				// read.
				if (!bFetch){
					evtValue = null;
					return;
				}

				// 如果标签是RESULT，设置RESULT是否为TRUE
				if("result".equals(evtTag)) {
					if(evtValue == null) {
						succeed = false;
					}
					else if(evtValue.equals("1") || evtValue.equals("true")) {
						succeed = true;
					}
					else {
						succeed = false;
					}
				} 
				// 如果标签是REASON，表示结果失败，在这里设置失败原因
				else if("reason".equals(evtTag)) {
					reason = evtValue;
				}

				else if("info".equals(evtTag)){
					addList();
				}


				else if("nextbz".equals(evtTag)) {
					nextbz = evtValue;
				}



				// 处理需要读入CVS中的项
				else if(cvs.containsKey(evtTag)) {
					if(evtValue != null){
						cvs.put(evtTag, evtValue);
					}
					if(Consts.Log)
						System.out.println("封装到CV中的值:"+evtTag+"----"+evtValue);
				}

			}
			evtType = xmlParser.next();
		}
	}




	/**
	 * 初始化cvs
	 */
	private void initialCvs() {
		cvs = new ContentValues();
		cvs.put("id", "");
		cvs.put("name", "");
		cvs.put("bmmc", "");
	}
	
	private void initList(){
		// Created at the first infos tag; without one, getList returns null.
		if(dataList==null)
			dataList=new ArrayList<ContentValues>();
	}


	private void addList() {
		dataList.add(cvs);
	}

	/**
	 * Returns the last row parsed, which is the same object held in the list, or an empty
	 * ContentValues if no info tag was seen.
	 */
	public ContentValues getFormData() {
		return cvs;
	}



	public ArrayList<ContentValues> getList() {
		return dataList;
	}
	public String getNext(){
		return nextbz;
	}

	// 把输入流转换成字符串
		private String getInputStream(InputStream is) {
			BufferedReader in = new BufferedReader(new InputStreamReader(is));
			StringBuffer buffer = new StringBuffer();
			String line = "";
			try {
				while ((line = in.readLine()) != null){
					buffer.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return buffer.toString();
		}
}
