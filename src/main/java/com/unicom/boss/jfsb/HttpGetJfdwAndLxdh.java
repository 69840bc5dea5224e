/*
 * Sends the logged-in user's id as an XML POST to the getssdzz endpoint and turns the reply into
 * form data for a listener. The constructor builds the request body once. run() starts the
 * exchange through startHttp(). The overrides then supply the body and its length, wrap the reply
 * stream in a HandleHttpGetJfdwAndLxdh, and settle succeed and reason in end(). The getters read
 * that handler, so they return defaults until a reply has been parsed.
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

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetJfdwAndLxdh extends HttpCancel
{
	private boolean succeed = false;
	private String reason = "";

	private String url = "mobileL/default.do?method=getssdzz";
	private byte[] data = null;

	private String TAG = "HttpGetZyz";
	
	private Activity context;
	private OnHttpFinishListener listener;
	
	private HandleHttpGetJfdwAndLxdh replyHandler;
	
	public HttpGetJfdwAndLxdh(Activity context, OnHttpFinishListener listener)
	{
		this.context = context;
		this.listener = listener;
		// The user id comes from the private "settings" preferences; if the key is missing, an
		// empty string is written into the yhid element.
		SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String userId = sp.getString("user.default.yhid", "");
		
		this.setMethod("POST");
		this.setUrl(Consts.appUrl + url);
		
		MyLog.i("查询部分信息地址为:"+Consts.appUrl+url);
		
		try
		{
			reason = "";
			String version = "0.0";
			StringBuilder xml = new StringBuilder();
			
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append(version);
			xml.append("\" name=\"/mobileL/default.do?method=getssdzz\">");
			xml.append("<yhid>").append(userId).append("</yhid>");
			xml.append("</request>");
			
			// If building or encoding throws, data stays null and the message is appended to
			// reason; PostSendData then writes nothing and OverallDataSize() reports 0.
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
		
		replyHandler = new HandleHttpGetJfdwAndLxdh(context, din, App.getTextCode());
	}

	/**
	 * A negative code means no HTTP status was obtained. A non-200 status appends the code to any
	 * reason left by the constructor or PostSendData. Only a 200 with a parsed reply can set
	 * succeed to true.
	 */
	protected void end(int code, String err)
	{
		super.end(code, err);
		
		succeed = false;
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
		
		// The listener is run through runOnUiThread, so it can update views; with no listener
		// nothing is posted.
		if(context!= null && listener != null)
		{
			RunnableEx re = new RunnableEx(this){
				protected void doRun(Object userData)
				{
					listener.onFinish(HttpGetJfdwAndLxdh.this);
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
	 * Returns "2" when no reply handler exists; otherwise it returns the value parsed from the
	 * reply.
	 */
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
