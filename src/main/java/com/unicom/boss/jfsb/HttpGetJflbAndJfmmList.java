/*
 * Posts the user id plus two caller-supplied values (mc1guid and cxtype) to the getlbmm endpoint,
 * then exposes the parsed reply as form data and a row list. The constructor builds the XML body
 * once, and run() starts the request via startHttp(). GetRecvData creates the
 * HandleHttpGetJflbAndJfmmList that end() and the getters read. The listener is notified on the
 * activity's UI thread after end() has fixed succeed and reason.
 */
package com.unicom.boss.jfsb;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.qtsxsb.MyLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetJflbAndJfmmList extends HttpCancel
{
	private boolean succeed = false;
	private String reason = "";

	private String url = "mobileL/default.do?method=getlbmm";
	private byte[] data = null;

	private String TAG = "HttpGetZyz";
	
	private Activity context;
	private OnHttpFinishListener listener;
	
	private HandleHttpGetJflbAndJfmmList replyHandler;
	
	/**
	 * str must hold at least two elements: str[0] fills mc1guid and str[1] fills cxtype, otherwise
	 * indexing throws and is caught below.
	 */
	public HttpGetJflbAndJfmmList(Activity context,String str[], OnHttpFinishListener listener)
	{
		this.context = context;
		this.listener = listener;
		SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String userId = sp.getString("user.default.yhid", "");
		
		this.setMethod("POST");
		this.setUrl(Consts.appUrl + url);
		
		MyLog.i("查询部分信息地址为:"+Consts.appUrl+url);
		
		try
		{
			 reason = "";
			String version="0.0";
			
			StringBuilder xml = new StringBuilder();
			
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append(version);
			xml.append("\" name=\"/mobileL/default.do?method=getlbmm\">");
			xml.append("<yhid>").append(userId).append("</yhid>");
			xml.append("<mc1guid>").append(str[0]).append("</mc1guid>");
			xml.append("<cxtype>").append(str[1]).append("</cxtype>");
			xml.append("</request>");
			
			// On any exception data stays null, so no body is sent and the error text is appended
			// to reason.
			data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:"+xml.toString());
		}catch(Exception e)
		{
			e.printStackTrace();
			reason+=e.getMessage();
		}
	}	
	protected void PostSendData(OutputStream dout)
	{
		if (data != null)
		{
			try
			{
				dout.write(data);
			}catch(Exception e)
			{
				e.printStackTrace();
				reason=e.getMessage();
			}
		}
	}
	
	protected long OverallDataSize()
	{
		return data == null ? 0 : data.length;
	}
	
	protected void GetRecvData(InputStream din)
	{
		super.GetRecvData(din);
		
		if (Consts.Log)
			din = FileHelperEx.logAndGetHttpStream(din, TAG);
		
		// With logging on, the stream is first passed through FileHelperEx so the raw reply can be
		// recorded before the handler parses it.
		replyHandler = new HandleHttpGetJflbAndJfmmList(context, din, App.getTextCode());
	}

	protected void end(int code, String err)
	{
		super.end(code, err);
		
		succeed = false;
		// Negative codes take err, or a fixed network message when err is null. Other non-200
		// codes add "错误码" plus the code to the existing reason. A 200 copies the handler's result.
		if (code < 0)
			reason = (err == null) ? "网络连接错误！" : err;
		else if (code != 200)
			reason += "错误码" + code;
		else
		{
			if(replyHandler != null)
			{
				succeed = replyHandler.isSucceed();
				reason = replyHandler.getReason();
			}
		}
		
		if (Consts.Log)
			System.out.println(succeed + ":"+reason);
		
		if(context!= null && listener != null)
		{
			RunnableEx re = new RunnableEx(this){
				protected void doRun(Object userData)
				{
					listener.onFinish(HttpGetJflbAndJfmmList.this);
				}
			};
			context.runOnUiThread(re);
		}
	}
	
	public void run()
	{
		startHttp();
	}
	
	public void cancel()
	{
		cancelHttp();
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
		if (replyHandler != null)
		{
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}

/**
 * Unlike getFormData(), which falls back to an empty ContentValues, this returns null when no
 * reply was parsed, so callers must check for null.
 */
public ArrayList<ContentValues> getList()
{
	return replyHandler == null ? null : replyHandler.getList();
}
	
	public String getNext()
	{
		String next = "2";
		if (replyHandler != null)
		{
			next = replyHandler.getNext();
		}
		return next;
	}
	
}
