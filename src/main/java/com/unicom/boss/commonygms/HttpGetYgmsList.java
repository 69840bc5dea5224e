/*
 * Posts a list query as an XML body built once in the constructor, and parses the reply with
 * HandleHttpGetYgmsList. The overridden hooks supply the body and its length, then hand the
 * response stream to the parser. end sets succeed and reason and posts listener.onFinish to the
 * Activity's UI thread. The getters read the parsed handler and fall back to null or "2" when
 * nothing was parsed, so they are meaningful only in or after onFinish.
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

/**
 * 列表查询：url为相对地址（"/mobileL/default.do?method=…"），info为分页等条件（"<lastid>…</lastid>…"）。
 */
public class HttpGetYgmsList extends HttpCancel
{
	private boolean succeed = false;
	private String reason = "";
	/**
	 * Used to read settings, to build the parser and to post the result to the UI thread.
	 */
	private Activity context;
	private OnHttpFinishListener listener;	
	private HandleHttpGetYgmsList replyHandler;
	/**
	 * The encoded body, built once so that the declared length and the written bytes always agree.
	 */
	private byte[] data = null;
	private String TAG = "HttpGetYgmsList";

	public HttpGetYgmsList(Activity context, String url, String info, OnHttpFinishListener listener)	
	{
		this.context = context;		
		this.listener = listener;
		// If no user id is stored, an empty yhid element is sent.
		SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String yhid = sp.getString("user.default.yhid","");			
		this.setMethod("POST");				
		// Consts.appUrl is put in front, so url must be relative.
		this.setUrl(Consts.appUrl + url);				
		try 
		{			
			reason = "";
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			// The name attribute repeats the address, padded with a space on each side.
			xml.append("<request version=\"").append("0.0").append("\" name=\" "+url+" \">");
			xml.append("<yhid>"+yhid);
			xml.append("</yhid>");
			// The page size always comes from PageUtil, never from info.
			xml.append("<page_size>").append(PageUtil.page_size).append("</page_size>");
			// info is inserted verbatim and must already be well-formed XML elements.
			xml.append(info);
			xml.append("</request>");
			
			// On an encoding failure data stays null, so the body length is 0 and the error text
			// is kept in reason.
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
				// A write error replaces reason; end later appends to it or overwrites it.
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
		// Tells the base class how long the body is; 0 when encoding failed.
		return (data == null) ? 0 : data.length;
	}

	@Override
	protected void GetRecvData(InputStream din)
	{
		super.GetRecvData(din);
		if (Consts.Log) {
			// When logging, the parser reads the stream returned here.
			din = FileHelperEx.logAndGetHttpStream(din, TAG);
		}
		// The handler is built from the stream with the app's text encoding; end and the getters
		// read from it.
		replyHandler = new HandleHttpGetYgmsList(context, din, App.getTextCode());
	}

	@Override
	protected void end(int rst, String err)
	{ 
		super.end(rst, err);
		// Cleared first: only a 200 reply with a parsed body sets success.
		succeed = false;
		// Negative codes mean no response at all. Other non-200 codes are appended, keeping any
		// earlier write error.
		if (rst < 0) reason = (err == null) ? "网络连接错误！" : err; 
		else if (rst != 200) reason += "错误码" + rst;
		else if (replyHandler != null)
		{
			// Success and reason come from the parsed reply; an unparsed 200 leaves succeed false
			// and reason as it was.
			succeed = replyHandler.isSucceed();
			reason = replyHandler.getReason(); 
		}	
		if (Consts.Log) {
			System.out.println(succeed + ":" + reason);
		}
		// Without a context or a listener the result is only kept in the fields.
		if (context != null && listener != null)
		{
			// doRun ignores its param and passes the outer request, so the listener can call the
			// getters.
			RunnableEx re = new RunnableEx(this) {
				protected void doRun(Object param) {
					listener.onFinish(HttpGetYgmsList.this); }};
			// The listener always runs on the UI thread.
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
    
	public ArrayList<ContentValues> getList()
	{
		// Null until a reply is parsed, so callers must check.
		return (replyHandler != null) ? replyHandler.getList() : null;
	}
	
	/**
	 * 是否有下一页
	 */
	public String getNext()
	{
		// "2" is the value when nothing was parsed.
		String next="2";
		if(replyHandler!=null)
			next = replyHandler.getNext();
		return next;
		
	}
	public String getLastid()
	{
		// Null when no reply was parsed.
		return (replyHandler != null) ? replyHandler.getLastid() :null;
		
	}
}
