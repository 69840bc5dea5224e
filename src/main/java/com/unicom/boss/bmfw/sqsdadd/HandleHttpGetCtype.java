/*
 * Parses an XML reply with XmlPullParser into a success flag, a reason, a paging marker nextbz and
 * a list of ContentValues records. Text is captured only inside response. On each end tag, the
 * last captured text becomes the value of result, reason, nextbz or a field of the current record.
 * Parsing returns at the first end tag seen with bFetch false, which includes the closing response
 * tag. The constructor runs the parse, so the getters reflect it once construction ends. An
 * exception leaves succeed false and puts its message in reason.
 */
package com.unicom.boss.bmfw.sqsdadd;

import android.content.ContentValues;
import android.content.Context;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

/*
 * 解析分类列表接口的返回数据
 */
class HandleHttpGetCtype extends HttpHandler {
	private boolean succeed = false;
	private String reason = null;
	private ArrayList<ContentValues> dataList;
	private ContentValues cvs=new ContentValues();
	private String nextbz = "";
	
	public HandleHttpGetCtype(Context context,InputStream din, String textCode) {
		try {
			handleXml(context, din, textCode);
		} catch (Exception e) {
			succeed = false;
			reason = e.getMessage();
		}
	}

	public boolean isSucceed() {
		return this.succeed;
	}

	public String getReason() {
		return this.reason;
	}

	private void handleXml(Context context, InputStream din, String textCode)throws Exception 
	{
		boolean bFetch = false;
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(din, textCode);
		evtType = xmlParser.getEventType();
		while (XmlPullParser.END_DOCUMENT != evtType) 
		{
			switch (evtType) 
			{
			case XmlPullParser.START_TAG: 
			{
				// Resetting at each start tag makes an empty element yield null instead of the
				// previous element's text; for example, an empty reason element sets reason to
				// null.
				evtValue = null;
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) 
				{
					bFetch = true;
				}
				else if("infos".equals(evtTag))
				{
					// dataList is created only here, so getList returns null when the reply has no
					// infos element.
					initList();
				}else if("info".equals(evtTag))
				{
					// Each info element gets a fresh ContentValues with dm and mc preset. Only
					// keys already present are stored at the cvs.containsKey branch. For example,
					// an info holding dm 01, mc A and another tag yields just dm=01 and mc=A.
					initialCvs();
				}			
				break;
			}
			case XmlPullParser.TEXT: 
			{
				if (true == bFetch)
				{
					evtValue = xmlParser.getText();
				}
				break;
			}
			case XmlPullParser.END_TAG: 
			{
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) 
				{
					bFetch = false;
				}
				if(!bFetch)
				{
					// response结束后停止解析
					evtValue = null;
					return;
				}
				if ("result".equals(evtTag)) 
				{
					// Success means result text equal to "0" or "true"; any other text, or none,
					// means failure.
					if ((null != evtValue)&& (evtValue.equals("0") || evtValue.equals("true"))) 
					{
						succeed = true;
					} 
					else 
					{
						succeed = false;
					}
				}
				else if ("reason".equals(evtTag)) 
				{
					reason = evtValue;
				}
				else if ("nextbz".equals(evtTag))
				{
					nextbz = evtValue;
				}
				else if("info".equals(evtTag) && bFetch)
				{
					addList();
				}
				else if(cvs.containsKey(evtTag))
				{
					cvs.put(evtTag, evtValue);
				}
				break;
			}
			}
			evtType = xmlParser.next();
		}
	}
	
	private void initialCvs() {
		cvs = new ContentValues();
		cvs.clear();
		cvs.put("dm", "");
		cvs.put("mc", "");
	}
	
	private void initList(){
		dataList = new ArrayList<ContentValues>();
	}
	
	private void addList(){
		// A fresh object per info element keeps list entries separate even though the same field
		// is reused.
		dataList.add(cvs);
	}
	
	public ContentValues getFormData()
	{
		return cvs;
	}
	
	public ArrayList<ContentValues> getList()
	{
		return dataList;
	}
	
	public String getNext()
	{
		return nextbz;
	}
}
