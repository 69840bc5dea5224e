/*
 * Parses an XML reply into a success flag, a reason, a list of code/name records and a paging
 * marker, all while the object is being constructed. Only text inside the response element is
 * captured. Each info element starts a fresh ContentValues holding just dm and mc, and its closing
 * tag appends that record to the list. Callers read the results through the getters after
 * construction; nothing is parsed later.
 */
package com.unicom.boss.common;

import android.app.Activity;
import android.content.ContentValues;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

public class HandleHttpGetDialogList extends HttpHandler {
	/**
	 * 成功标志
	 */
	private boolean succeed=false;
	
	/**
	 * 原因
	 */
	private String reason=null;
    /**
     * 表单ContentValues
     */
    private ContentValues cvs=new ContentValues();
    
    /**
     * 数据列表ContentValues
     */
    private ArrayList<ContentValues> dataList;
    
    /**
     * 标题
     */
    private String title;
    
    /**
     * 翻页标志
     */
    private String nextbz="";
	
	/**
	 * Parsing runs inside the constructor. Any exception ends it and its message replaces reason,
	 * and succeed becomes false.
	 */
	public HandleHttpGetDialogList(Activity context,final InputStream din,final String textCode){
		super();
		this.title=title;
		try
		{
			handleXml(context,din,textCode);
		}catch(Exception e)
		{
			this.succeed=false;
			this.reason=e.getMessage();
		}
	}
	
	public boolean isSucceed()
	{
		return succeed;	
	}
	
	public String getReason()
	{
		return reason;
	}
    
    private void handleXml(final Activity context,final InputStream din, final String textCode)throws Exception
    {
        XmlPullParser xmlParser = Xml.newPullParser();
        xmlParser.setInput(din, textCode);
        boolean bFetch = false;
        evtType = xmlParser.getEventType();
        while (evtType != XmlPullParser.END_DOCUMENT) {
            if (evtType == XmlPullParser.START_TAG) {
                // Cleared at every start tag, so an element with no text leaves null and the value
                // of a previous element is never reused.
                evtValue=null;
                evtTag = xmlParser.getName();
                if ("response".equals(evtTag)) {
                    bFetch=true; 
                }else if("infos".equals(evtTag)){
                	initList();
                }else if("info".equals(evtTag)){
                    initialCvs();
                }
            } else if (evtType == XmlPullParser.TEXT) {
                if(bFetch)
                    evtValue=xmlParser.getText();
            } else if (evtType == XmlPullParser.END_TAG) {
                evtTag = xmlParser.getName();
                if("response".equals(evtTag))
                    bFetch=false;
                
                // An end tag met while outside the response element ends the parse, so anything
                // after the closing response tag is never read.
                if(!bFetch)
                {
                    evtValue=null;
                    return;
                }

                if("result".equals(evtTag))
                {
                	// Only the text 0 or true counts as success; for example 1, false or an empty
                	// result element leave succeed false.
                	if(evtValue!=null && (evtValue.equals("0") || evtValue.equals("true"))){
						succeed=true;
					}else{
						succeed=false;
					}
                }else if( "reason".equals(evtTag)){
                    reason=evtValue;
                }else if("info".equals(evtTag)){
                	addList();
                }else if("nextbz".equals(evtTag)){
                	nextbz=evtValue;
                }else if (cvs.containsKey(evtTag)) {
                    if(evtValue!=null){
                    	cvs.put(evtTag, evtValue);
                    	MyLog.i("系统公告封装到CV中的值:"+evtTag+"----"+evtValue);
                    }
                }
            }
            evtType = xmlParser.next();
        }
    }
    
    /**
     * 功能：初始化cvs
     * */
    private void initialCvs() {
        // A new object per record keeps list entries from sharing one instance; the last record
        // stays reachable through getFormData.
        cvs=new ContentValues();
        cvs.put("dm", "");
        cvs.put("mc", "");
   }
    
    /**
     * 功能：初始化dataList
     * */
    private void initList(){
    	// Keeps an existing list, so several infos elements add to the same list.
    	if(dataList==null){
	    	dataList = new ArrayList<ContentValues>();
    	}
    } 
    
    /**
     * 功能：添加cvs到数据列表
     * */
    private void addList(){
    	dataList.add(cvs);
    }
    
    /**
	 * 功能：获得表单ContentValues
	 * */
    public ContentValues getFormData() {
		return cvs;
	}
	
	    /**
     * 功能：返回数据列表
     * */
    public ArrayList<ContentValues> getList(){
    	return dataList;
    }
    
    /**
     * 功能：返回是否有下一页
     * */
    public String getNext(){
    	return nextbz;
    }
 
}
