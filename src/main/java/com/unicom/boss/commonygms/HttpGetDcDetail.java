/*
 * Posts an XML query to a caller-supplied URL and exposes the parsed reply. The constructor builds
 * and encodes the request body once. The HttpCancel base then gets the upload from PostSendData
 * and OverallDataSize, and GetRecvData hands the reply stream to HandleHttpGetDcDetail. end
 * settles succeed and reason and notifies the listener on the activity's UI thread. After that
 * callback, the getters read the handler's results; run and cancel start and stop the transfer.
 */
package com.unicom.boss.commonygms;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.MyLog;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetDcDetail extends HttpCancel
{
	private boolean succeed = false;
	/**
	 * Starts empty. Constructor and upload errors are stored here before end, which either
	 * replaces the text or, for a non-200 status, appends to it.
	 */
	private String reason = "";
	private Activity context;
	private OnHttpFinishListener listener;	
	private HandleHttpGetDcDetail replyHandler;
	/**
	 * Encoded request body; stays null when building or encoding fails, so nothing is uploaded and
	 * the reported size is 0.
	 */
	private byte[] data = null;
	private String TAG = "HttpGetDcDetail";

	public HttpGetDcDetail(Activity context, String dcurl, String info, OnHttpFinishListener listener)	
	{
		this.context = context;		
		this.listener = listener;
		// The user id is read from the private "settings" preferences; when it is missing, an
		// empty yhid element is sent.
		SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String yhid = sp.getString("user.default.yhid","");			
		this.setMethod("POST");				
		this.setUrl(dcurl);				
		try 
		{			
			reason = "";
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			// The URL is placed in the name attribute with a space on each side.
			xml.append("<request version=\"").append("0.0").append("\" name=\" "+dcurl+" \">");
			xml.append("<yhid>"+yhid);
			xml.append("</yhid>");
			xml.append("<page_size>").append(PageUtil.page_size).append("</page_size>");
			// info is inserted verbatim with no escaping, so the caller must pass well-formed XML
			// elements.
			xml.append(info);
			xml.append("</request>");
			
			// Uses the same app text charset that GetRecvData later passes to the reply parser.
			data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:"+xml.toString());
		} catch (Exception e)
		{
			e.printStackTrace();
			reason += e.getMessage();
		}
	}	

	@Override
	protected void PostSendData(OutputStream dout)
	{
		if (data != null)
		{
			try
			{
				dout.write(data);
			} catch (Exception e)
			{
				e.printStackTrace();
				reason = e.getMessage();
			}
		}
	}

	@Override
	protected long OverallDataSize()
	{
		// The exact body length is reported as the upload size.
		return (data == null) ? 0 : data.length;
	}

	@Override
	protected void GetRecvData(InputStream din)
	{
		super.GetRecvData(din);
		if (Consts.Log) {
			// With logging on, the handler reads the stream FileHelperEx returns instead of the
			// raw one.
			din = FileHelperEx.logAndGetHttpStream(din, TAG);
		}
		replyHandler = new HandleHttpGetDcDetail(context, din, App.getTextCode());
	}

	@Override
	protected void end(int rst, String err)
	{ 
		super.end(rst, err);
		succeed = false;
		// A negative rst means no HTTP status was obtained. Example: rst 404 with an empty reason
		// gives "错误码404". Only status 200 with a parsed reply can make succeed true; a 200 without
		// a handler leaves succeed false and reason unchanged.
		if (rst < 0) reason = (err == null) ? "网络连接错误！" : err; 
		else if (rst != 200) reason += "错误码" + rst;
		else if (replyHandler != null)
		{
			succeed = replyHandler.isSucceed();
			reason = replyHandler.getReason(); 
		}	
		if (Consts.Log) {
			System.out.println(succeed + ":" + reason);
		}
		if (context != null && listener != null)
		{
			// The listener receives this request object and runs on the activity's UI thread, not
			// on the thread that called end.
			RunnableEx re = new RunnableEx(this) {
				protected void doRun(Object param) {
					listener.onFinish(HttpGetDcDetail.this); }};
			context.runOnUiThread(re);
		}
	}

	@Override
	public void run() //线程主体
	{
		startHttp(); //启动http线程
	}

	@Override
	public void cancel()
	{
		cancelHttp(); //停止http线程
	}
    
    public boolean getSucceed()
    {
    	return succeed;
    }

    public String getReason()
    {
    	return reason;
    }
    
 	public ContentValues getFormData()
	{
		ContentValues cvs = new ContentValues();
		if(replyHandler!=null)
			cvs = replyHandler.getFormData();
		return cvs;
	}
	
	public ArrayList<ContentValues> getList()
	{
		return (replyHandler != null) ? replyHandler.getList() : null;
	}
	
	/**
	 * 是否有下一页
	 */
	public String getNext()
	{
		// "2" is returned when no reply has been parsed.
		String next="2";
		if(replyHandler!=null)
			next = replyHandler.getNext();
		return next;
		
	}
	public String getLastid()
	{
		// Null until a reply has been parsed.
		return (replyHandler != null) ? replyHandler.getLastid() :null;
		
	}
}
