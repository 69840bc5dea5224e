/*
 * Fetches one record's detail by guid as an XML POST that carries the stored user id, then exposes
 * succeed, reason and the parsed form data. The constructor builds the body and URL, and run
 * starts the request. The body is written through PostSendData, with its byte length taken from
 * OverallDataSize. GetRecvData passes the reply stream, charset and title to a
 * HandleHttpGetZzgkDetail, and end sets the outcome from the status code and that handler before
 * posting listener.onFinish to the UI thread.
 */
package com.unicom.boss.wsdj;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.MyLog;
import com.unicom.boss.common.OnHttpFinishListener;

import java.io.InputStream;
import java.io.OutputStream;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetZzgkDetail extends HttpCancel
{

	private Activity context;
	private OnHttpFinishListener listener;
	private boolean succeed = false;
	private String reason = "";
	private byte[] data = null;
	private HandleHttpGetZzgkDetail replyHandler;
	 private String TAG = "HttpGetYgmsDetail";
	 /**
	  * Passed to the reply handler; nothing in this class assigns it, so the handler receives
	  * null.
	  */
	 private String title;

	public HttpGetZzgkDetail(Activity context, String requestType,
			String guid, 
			OnHttpFinishListener listener)
	{
		this.context = context;
		this.listener = listener;
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String yhid = settings.getString("user.default.yhid", "");
		
		setMethod("POST");
		setUrl(Consts.appUrl + requestType);

		try
		{
			this.reason = "";
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			xml.append("\" name=\" " + requestType + " \">");
			xml.append("<yhid>" + yhid);
			xml.append("</yhid>");

			// The guid is appended unescaped, so a null guid is written as the text null.
			xml.append("<guid>" + guid);
			xml.append("</guid>");

			xml.append("</request>");
			// If encoding throws, data stays null, no body bytes are written and the declared size
			// is 0, and the exception message is added to reason.
			this.data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:" +xml.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			this.reason += e.getMessage();
		}
	}

	@Override
	protected void PostSendData(OutputStream dout)
	{
		if (this.data != null)
		{
			try
			{
				dout.write(this.data);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				this.reason = e.getMessage();
			}
		}
	}

	@Override
	protected long OverallDataSize()
	{
		return this.data == null ? 0 : this.data.length;
	}

	@Override
	protected void GetRecvData(InputStream din)
	{
		super.GetRecvData(din);
		if (Consts.Log) {
			din = FileHelperEx.logAndGetHttpStream(din, this.TAG);
		}
		this.replyHandler = new HandleHttpGetZzgkDetail(this.context, din, App.getTextCode(),title);
	}

	@Override
	protected void end(int code, String err)
	{
		super.end(code, err);
		this.succeed = false;
		// A code below 0 sets reason to err or a fixed network message. A non-200 code such as 500
		// appends the error-code text and 500. A 200 takes succeed and reason from the handler; if
		// no handler was made, succeed stays false and reason is unchanged.
		if (code < 0)
		{
			this.reason = (err == null ? "网络连接错误！" : err);
		}
		else if (code != 200)
		{
			this.reason += "错误码" + code;
		}
		else if (this.replyHandler != null)
		{
			this.succeed = this.replyHandler.isSucceed();
			this.reason = this.replyHandler.getReason();
		}
		
		if (Consts.Log)
			System.out.println(succeed + ":" + reason);

		if ((this.context != null) && (this.listener != null))
		{
			RunnableEx re = new RunnableEx(this)
			{
				protected void doRun(Object arg0)
				{
					HttpGetZzgkDetail.this.listener.onFinish(HttpGetZzgkDetail.this);
				}
			};
			this.context.runOnUiThread(re);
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
		return this.succeed;
	}

	public String getReason()
	{
		return this.reason;
	}

	public ContentValues getFormData()
	{
		// Returns empty ContentValues when no reply was parsed; otherwise returns whatever the
		// handler provides.
		ContentValues cvs = new ContentValues();
		if (this.replyHandler != null)
		{
			cvs = this.replyHandler.getFormData();
		}
		return cvs;
	}

}
