/*
 * Parses the XML reply of a list query into a success flag, a reason, a list of record maps and
 * paging values, all inside the constructor. handleXml steps through pull-parser events held in
 * the evtType, evtTag and evtValue fields inherited from HttpHandler. An infos tag creates the
 * list, each info tag starts a fresh ContentValues, and its closing tag appends it. Callers read
 * the results through the getters after construction.
 */
package com.unicom.boss.zsjz;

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
 * 解析返回的XML：结果通过 getList()、getFormData() 以及 nextbz、lastid 获取
 */
public class HandleHttpGetZsjzList extends HttpHandler
{

	private boolean succeed=false;
	private String reason=null;
	private ContentValues cvs=new ContentValues();
	private ArrayList<ContentValues> dataList;
	private  String nextbz="";
	/**
	* @lastid 最后一条记录的Id，作为下次查询的起始ID
	*/
	private  String lastid;
	
	/**
	 * Parsing runs in the constructor. An exception ends it and its message becomes the reason,
	 * while succeed becomes false.
	 */
	public HandleHttpGetZsjzList(Activity context,InputStream din,String textCode){
		
		// Failures are caught here, so the constructor never throws; records already parsed remain
		// available.
		try 
		{
			handleXml(context,din,textCode);
		} 
		catch (Exception e) 
		{
			succeed=false;
			reason=e.getMessage();
		}
	}
		
	public boolean isSucceed(){
		return succeed;
	}
	public String getReason(){
		return reason;
	}
	
	private void handleXml(Context context,InputStream din,String textCode) throws Exception
	{	
		// Parsing reads the stream returned by ResultOutPut.ShowResult for din, decoded with
		// textCode.
		InputStream in=ResultOutPut.ShowResult(din);
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(in, textCode);
		boolean bFetch=false;
		 
		evtType=xmlParser.getEventType();
		while (evtType!=XmlPullParser.END_DOCUMENT){
			switch (evtType){
				case XmlPullParser.START_TAG:
					// Clearing evtValue on each opening tag makes an element with no text close
					// with evtValue null.
					evtValue=null;
					evtTag=xmlParser.getName();
					if("response".equals(evtTag))
					{
						bFetch=true;
					}
					else if ("infos".equals(evtTag))
					{
						initList();
					}
					else if ("info".equals(evtTag))
					{
						
						initialCvs();
					}
					
					break;
				case XmlPullParser.TEXT:
					if (bFetch)
					{
						evtValue=xmlParser.getText();
					}
					break;
				case XmlPullParser.END_TAG:
					evtTag=xmlParser.getName();
					if("response".equals(evtTag))
					{
						bFetch=false;
					}
			
					
					// Parsing stops at the closing response tag, or at any closing tag met before
					// response opened.
					if (!bFetch)
					{
						evtValue=null;
						return;
					}
					if ("result".equals(evtTag))
					{
						// Only the texts 1 or true mark success; anything else, or no result
						// element, leaves succeed false.
						if (evtValue!=null && (evtValue.equals("1") || evtValue.equals("true"))) 
						{
							succeed=true;
						}else{
							succeed=false;
						}
					}
					else if ("reason".equals(evtTag))
					{
						reason=evtValue;
					}
					else if ("info".equals(evtTag))
					{
						addList();
					}
					else if ("nextbz".equals(evtTag))
					{
						nextbz=evtValue;
					}
					else if(cvs.containsKey(evtTag))
					{
						// Only keys preset by initialCvs are stored; a null value keeps the ""
						// default.
						if(evtValue!=null){
							cvs.put(evtTag, evtValue);
						}
					
				
						
						
						
						if("Id".equals(evtTag)){
							// lastid follows the Id of each record as it closes, so records with
							// Id 5 then 9 leave lastid 9; an empty Id element sets it to null.
							lastid=evtValue;
						}	
						
						
						if(Consts.Log) System.out.println("封装到CV中的值:"+evtTag+"----"+evtValue);
										
					}
					break;
				default:
			}
			evtType=xmlParser.next();
		}
	}
	
	/**
	 * 初始化info节点对应的字段
	 */
	private	void initialCvs(){

		// A new object per info is needed because addList stores this reference in the list.
		cvs = new ContentValues();
		cvs.put("Description", "");
		cvs.put("Id", "");
		cvs.put("ImgSrc", "");
		cvs.put("Tag", "");
		cvs.put("Title", "");
		cvs.put("Type", "");
		cvs.put("Url", "");


		
	}
	private void	initList(){
		
		if(dataList==null){
			dataList=new ArrayList<ContentValues>();
		}
		
	}
	private void addList(){

				
		dataList.add(cvs);
		
	}
	
	/**
	 * Returns the last record parsed, the same object as the final list entry, or an empty
	 * ContentValues when no info appeared.
	 */
	public ContentValues getFormData(){
		return cvs;
	}
	
	public ArrayList<ContentValues> getList(){
		return dataList;
	}
	public  String getNext(){
		return nextbz;
	}
	
	public  String getLastid(){
		return lastid;
	}
}
