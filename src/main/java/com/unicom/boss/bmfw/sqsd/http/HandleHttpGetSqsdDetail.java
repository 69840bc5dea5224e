/*
 * Parses the detail of one accepted event from an XML response with a DOM parser. The main record
 * comes from the first "info" element and goes into cvs, which is also the single entry of
 * dataList. Four optional sublists are each parsed in their own try: visit records (hflist),
 * handling opinions (fbclyj), leader remarks (ldps) and replies (hfgc). A missing block therefore
 * leaves only its own list empty. Parsing happens in the constructor, and callers then read
 * isSucceed, getReason and the getters.
 */
package com.unicom.boss.bmfw.sqsd.http;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import com.unicom.common.read.result.util.ResultOutPut;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import unigo.utility.HttpHandler;

public class HandleHttpGetSqsdDetail extends HttpHandler 
{
	private boolean succeed = false;
	private String reason = null;
	private ArrayList<ContentValues> dataList;
	private ContentValues cvs = new ContentValues();
	private ArrayList<ContentValues> clyjDataList;
	private ContentValues clyjCvs = new ContentValues();
	private ArrayList<ContentValues> ldpsDataList;
	private ContentValues ldpsCvs = new ContentValues();
	private ArrayList<ContentValues> hfgcDataList;
	private ContentValues hfgcCvs = new ContentValues();
	
	private ArrayList<ContentValues> hfjlDataList;
	
	private String hfFlag;
	
	
	
	public HandleHttpGetSqsdDetail(Activity context,InputStream din, String textCode, String type)
	{
		// The lists are created before parsing, so the getters return empty lists rather than null
		// even after a failure.
		dataList=new ArrayList<ContentValues>();;
		clyjDataList=new ArrayList<ContentValues>();
		ldpsDataList=new ArrayList<ContentValues>();
		hfgcDataList = new ArrayList<ContentValues>();
		
		hfjlDataList = new ArrayList<ContentValues>();
		
		try
		{
			// Exceptions from ResultOutPut.ShowResult, which sits outside handleXml's inner try,
			// arrive here. succeed then stays false.
			handleXml(context,din,textCode);
		}
		catch(Exception ex)
		{
			reason = ex.getMessage();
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
	
	private void handleXml(Context context ,InputStream din, String textCode) throws Exception 
	{
		// The returned stream is what gets parsed. din is not read directly after this.
		InputStream in = ResultOutPut.ShowResult(din, "已受理详情信息");
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;
		try {
			db = dbf.newDocumentBuilder();
			Document document = db.parse(in);
			Element root = document.getDocumentElement();

			NodeList infos = root.getElementsByTagName("infos");
			// getElementsByTagName searches all descendants, and item(0) is the first match in
			// document order. With no info element, info is null, every getNodeValue call swallows
			// the resulting exception and returns "", each sublist block fails quietly, and the
			// parse still reports success.
			NodeList info_s = root.getElementsByTagName("info");
			//取第一条事件信息
			Element info = (Element) info_s.item(0);
			
			//事件详细信息的数据填充
			cvs.put("guid", getNodeValue(info, "guid"));
			// Each field read takes the first element of that name anywhere under info. An
			// event-level tag must therefore appear before any nested element of the same name.
			cvs.put("title", getNodeValue(info, "title"));
			cvs.put("sjlx", getNodeValue(info, "sjlx"));
			cvs.put("sjlxdm", getNodeValue(info, "sjlxdm"));
			cvs.put("address",  getNodeValue(info, "address"));
			cvs.put("lxr",  getNodeValue(info, "lxr"));
			cvs.put("lxfs", getNodeValue(info, "lxfs"));
			cvs.put("sjms",  getNodeValue(info, "sjms"));
			cvs.put("fjid",  getNodeValue(info, "fjidd"));
			cvs.put("level", getNodeValue(info, "level"));
			cvs.put("leveldm", getNodeValue(info, "leveldm"));
			cvs.put("wgmc", getNodeValue(info, "wgmc"));
			cvs.put("sswgid", getNodeValue(info, "sswgid"));
			cvs.put("bjqx", getNodeValue(info, "bjqx"));
			cvs.put("sfzzbl", getNodeValue(info, "sfzzbl"));
			cvs.put("sfkbj",  getNodeValue(info, "sfbj"));
			cvs.put("cljgclr",  getNodeValue(info, "cljgclr"));
			cvs.put("cljgclsj",  getNodeValue(info, "cljgclsj"));
			cvs.put("cljgclyj",  getNodeValue(info, "cljgclyj"));
			
			//处理位置信息
			cvs.put("ssjdmc", getNodeValue(info, "ssjdmc"));
			cvs.put("sspqmc", getNodeValue(info, "sspqmc"));
			cvs.put("sssqmc", getNodeValue(info, "sssqmc"));
			cvs.put("ssxqmc", getNodeValue(info, "ssxqmc"));
			
			// Kept outside cvs and exposed through getHfflag.
			hfFlag = getNodeValue(info, "sfkhf");	
			  cvs.put("rlrxm", getNodeValue(info, "rlrxm"));
			  cvs.put("rlsj", getNodeValue(info, "rlsj"));
			  cvs.put("rlr", getNodeValue(info, "rlr"));
			//回访结果
			cvs.put("sfhf", getNodeValue(info, "sfhf"));
			// myd, hffs, hfnr and replyMan also occur inside hflist records. Whichever comes first
			// in document order is used, which may be the first visit record.
			cvs.put("myd", getNodeValue(info, "myd"));
			cvs.put("hffs", getNodeValue(info, "hffs"));
			cvs.put("hfnr", getNodeValue(info, "hfnr"));
			cvs.put("replyMan", getNodeValue(info, "replyMan"));
			
			
			// dataList holds only this one record, and it is the same object that getFormData
			// returns.
			dataList.add(cvs);
			
			//处理回访记录多条信息
			try {
				
				
			// When hflists is absent, item(0) is null and the next call throws
			// NullPointerException. The empty catch swallows it and leaves hfjlDataList empty. A
			// new ContentValues per record keeps the entries distinct, even though the clyjCvs
			// field is reused.
			NodeList hflists = info.getElementsByTagName("hflists");
			Element fbclyjs = (Element) hflists.item(0);
			NodeList infolists = fbclyjs.getElementsByTagName("hflist");
			for (int i = 0; i < infolists.getLength(); i++) {
				//遍历每一条回访记录并填充到ContentValues中
				Element fbclyj = (Element) infolists.item(i);
				
				clyjCvs = new ContentValues();
				clyjCvs.put("myd", getNodeValue(fbclyj, "myd"));
				clyjCvs.put("hffs", getNodeValue(fbclyj, "hffs"));
				clyjCvs.put("hfnr", getNodeValue(fbclyj, "hfnr"));
				clyjCvs.put("replyMan", getNodeValue(fbclyj, "replyMan"));
				hfjlDataList.add(clyjCvs);
			}
								
			} catch (Exception e) {
			}
			
			try {
				
				
			// Same pattern as above, filling clyjDataList from fbclyj records.
			NodeList fbclyjsinfo = info.getElementsByTagName("fbclyjs");
			Element fbclyjs = (Element) fbclyjsinfo.item(0);
			NodeList infolists = fbclyjs.getElementsByTagName("fbclyj");
			for (int i = 0; i < infolists.getLength(); i++) {
				//遍历每一条处理信息并填充到ContentValues中
				Element fbclyj = (Element) infolists.item(i);
				
				clyjCvs = new ContentValues();
				clyjCvs.put("clr", getNodeValue(fbclyj, "clr"));
				clyjCvs.put("clsj", getNodeValue(fbclyj, "clsj"));
				clyjCvs.put("clyj", getNodeValue(fbclyj, "clyj"));
				clyjDataList.add(clyjCvs);
			}
								
			} catch (Exception e) {
			}
			
			//处理领导批示多条信息
			try {
				NodeList lingdaopishis = info.getElementsByTagName("ldpss");
				Element ldpss = (Element) lingdaopishis.item(0);
				NodeList infolists = ldpss.getElementsByTagName("ldps");
				for (int i = 0; i < infolists.getLength(); i++) {
					//遍历每一条领导批示信息并填充到ContentValues中
					Element ldps = (Element) infolists.item(i);
					
					ldpsCvs = new ContentValues();
					ldpsCvs.put("psr", getNodeValue(ldps, "psr"));
					ldpsCvs.put("pssj", getNodeValue(ldps, "pssj"));
					ldpsCvs.put("psyj", getNodeValue(ldps, "psyj"));
					ldpsDataList.add(ldpsCvs);
				}
				
			} catch (Exception e) {
				// This block and the reply block print stack traces on failure. The first two stay
				// silent. In every case parsing continues.
				e.printStackTrace();
			}
			//处理回复多条信息
			try {
				NodeList hfgcsnode = info.getElementsByTagName("hfgcs");
				Element hfgcs = (Element) hfgcsnode.item(0);
				NodeList infolists = hfgcs.getElementsByTagName("hfgc");
				for (int i = 0; i < infolists.getLength(); i++) {
					//遍历每一条回复信息并填充到ContentValues中
					Element hfgc = (Element) infolists.item(i);
					hfgcCvs = new ContentValues();
					hfgcCvs.put("hfr", getNodeValue(hfgc, "hfr"));
					// The reply's hfbt tag is stored under the key "title".
					hfgcCvs.put("title", getNodeValue(hfgc, "hfbt"));
					hfgcCvs.put("content", getNodeValue(hfgc, "content"));
					hfgcCvs.put("time", getNodeValue(hfgc, "time"));
					hfgcCvs.put("fjid", getNodeValue(hfgc, "fjid"));
					
					hfgcDataList.add(hfgcCvs);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			// Reached whenever the document parses, even if every sublist is missing.
			reason = "查询成功";
			succeed = true;
		} catch (Exception e1) {
			// A parse failure records this fixed text rather than the exception message.
			reason = "查询失败";
			succeed = false;
			e1.printStackTrace();
		}
	}
	/**
	 * @param parentNode 父节点
	 * @param nodeName 子节点名称
	 * @description  获取子节点的内容
	 * @return 子节点的文本，取不到时为空串
	 */
	private String getNodeValue(Element parentNode ,String nodeName)
	{
		String str="";
		try {
			// 获取指定名称的子节点
			NodeList nodelist = parentNode.getElementsByTagName(nodeName);
			// A missing element makes item(0) null, so the next line throws and the catch returns
			// "". Only the first child is read. If that child is an element, DOM gives null for
			// its value, so null can be returned.
			Element element = (Element) nodelist.item(0);
			Node node = element.getFirstChild();
			if (node == null) {
				   str="";
				 } else {
				  // 获得结点Text的值
				  str = node.getNodeValue();
				 }
		} catch (Exception e) {
		}
		return str;
		
	}
	
	public ContentValues getFormData()
	{
		return cvs;
	}
	public ArrayList<ContentValues> getList()
	{
		return dataList;
	}
	
	public ArrayList<ContentValues> getClyjList()
	{
		return clyjDataList;
	}
	public ArrayList<ContentValues> gethfgcList()
	{
		return hfgcDataList;
	}
	
	public ArrayList<ContentValues> getLdpsList()
	{
		return ldpsDataList;
	}
	
	public String getHfflag()
	{
		return hfFlag;
	}
	public ArrayList<ContentValues> getHfList()
	{
		return hfjlDataList;
	}
}
