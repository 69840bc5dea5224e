/*
 * Requests the details of one record, identified by guid, from showJfjlXq and exposes the parsed
 * result as form data. The constructor reads the user id from preferences and builds the XML body
 * once. run() starts the request, GetRecvData attaches a HandleHttpGetJfsbDetatil to the reply
 * stream, and end() copies that handler's verdict before notifying the listener on the UI thread.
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

public class HttpGetJfsbDetatil extends HttpCancel
{
	private boolean succeed = false;
	private String reason = "";

	private String url = "mobileW/default.do?method=showJfjlXq";
	private byte[] data = null;

	private String TAG = "HttpGetSgqmDetatil";
	
	private Activity context;
	private OnHttpFinishListener listener;
	
	private HandleHttpGetJfsbDetatil replyHandler;
	
	/**
	 * Only str[0] is used, as the record guid; an empty array makes indexing throw and abort
	 * construction.
	 */
	public HttpGetJfsbDetatil(Activity context,String[] str, OnHttpFinishListener listener)
	{
		this.context = context;
		this.listener = listener;
		SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String yhid = sp.getString("user.default.yhid", "");

		this.setMethod("POST");
		String guid=str[0];
		this.setUrl(Consts.appUrl + url);
		
		try {
			 reason = "";
			String version="0.0";
			
			StringBuilder xml = new StringBuilder();
			
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append(version);
			// The name attribute is formed from the url field with a space on each side.
			xml.append("\" name=\" "+url+" \">");
			xml.append("<yhid>"+yhid);//当前登录的用户ID
			xml.append("</yhid>");
			xml.append("<guid>"+guid);
			xml.append("</guid>");
			xml.append("</request>");
			// Encoding failure leaves data null, which makes OverallDataSize() return 0 and
			// PostSendData a no-op.
			data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:"+xml.toString());
		} catch (Exception e) {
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
		
		replyHandler = new HandleHttpGetJfsbDetatil(context, din, App.getTextCode());
	}

	protected void end(int code, String err)
	{
		super.end(code, err);
		
		// succeed is reset first, so it is true only when a 200 reply was parsed and the handler
		// reports success.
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
		
		// The listener receives this object and can read getSucceed(), getReason() and
		// getFormData() on the UI thread.
		if(context!= null && listener != null)
		{
			RunnableEx re = new RunnableEx(this){
				protected void doRun(Object userData)
				{
					listener.onFinish(HttpGetJfsbDetatil.this);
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

	/**
	 * Returns a new empty ContentValues when no reply was parsed, never null.
	 */
	public ContentValues getFormData()
	{
		ContentValues cvs = new ContentValues();
		if (replyHandler != null)
		{
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}
	
}
