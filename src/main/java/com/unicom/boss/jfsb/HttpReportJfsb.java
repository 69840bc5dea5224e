/*
 * Submits a new payment entry as XML to the jfsb endpoint and reports the server's verdict to a
 * listener. The constructor escapes seven caller fields into the body, reads the user id from
 * preferences, and uses the app version from ImeiHelper as the request version. After run() starts
 * the request, GetRecvData attaches HandleHttpReportJfsb, and end() fixes succeed and reason. The
 * listener is then posted through the supplied Handler rather than the activity.
 */
package com.unicom.boss.jfsb;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.ImeiHelper;
import com.unicom.boss.common.OnHttpFinishListener;

import java.io.InputStream;
import java.io.OutputStream;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpReportJfsb extends HttpCancel
{
	private boolean succeed = false;
	private String reason = "";

	private String url = "mobileL/default.do?method=jfsb";
	private byte[] data = null;

	private String TAG = "HttpReportJfsb";
	
	private Activity context;
	private OnHttpFinishListener listener;
	private Handler handler;
	
	private HandleHttpReportJfsb handleHttpReport;
	
	/**
	 * str must hold at least seven elements in order: jfdw, lxdh, jflb, jfmm, jffz, bz, fjid. A
	 * shorter array throws inside the try block, so data stays null.
	 */
	public HttpReportJfsb(Activity context,
			String[] str,
			OnHttpFinishListener listener,
			Handler handler)
	{
		this.context = context;
		this.listener = listener;
		this.handler = handler;
		this.setMethod("POST");
		this.setUrl(Consts.appUrl + url);
		
		try
		{
			reason = "";
			String version = ImeiHelper.getVersion(context);
			StringBuilder xml = new StringBuilder();
			
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append(version);
			xml.append("\">");
			xml.append("<jfdw>").append(escapeXml(str[0])).append("</jfdw>");
			xml.append("<lxdh>").append(escapeXml(str[1])).append("</lxdh>");
			xml.append("<jflb>").append(escapeXml(str[2])).append("</jflb>");
			xml.append("<jfmm>").append(escapeXml(str[3])).append("</jfmm>");
			xml.append("<jffz>").append(escapeXml(str[4])).append("</jffz>");
			xml.append("<bz>").append(escapeXml(str[5])).append("</bz>");
			xml.append("<fjid>").append(escapeXml(str[6])).append("</fjid>");
			SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
			xml.append("<yhid>"+sp.getString("user.default.yhid", "")+"</yhid>");
			xml.append("</request>");
			
			// If anything above throws, the message is appended to reason and no body is sent.
			data = xml.toString().getBytes(App.getTextCode());
			
			if (Consts.Log)
				System.out.println("社情速递上报"+Consts.appUrl+url+"\r\n"+xml.toString());	
						
		}catch(Exception e)
		{
			reason+=e.getMessage();
		}
	}

	// Escapes XML special characters so user-entered text cannot break the request document
	private static String escapeXml(String value)
	{
		if (value == null)
			return null;
		// The & replacement must run first. For example, "a<b" becomes "a&lt;b", whereas replacing
		// & afterwards would turn it into "a&amp;lt;b".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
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
				// A write failure replaces reason; end() may later overwrite it again with a
				// status or the handler's reason.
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
		
		handleHttpReport = new HandleHttpReportJfsb(context, din, App.getTextCode());
	}

	protected void end(int code, String err)
	{
		super.end(code, err);
		
		succeed = false;
		// Here a non-200 status replaces reason instead of appending, so only the code, for
		// example 错误码500, is reported.
		if (code < 0)
			reason = (err == null) ? "网络连接错误！" : err;
		else if (code != 200)
			reason = "错误码" + code;
		else
		{
			if(handleHttpReport != null)
			{
				succeed = handleHttpReport.isSucceed();
				reason = handleHttpReport.getReason();
			}
		}
		
		// Unlike the other requests, the outcome is always logged, not only when Consts.Log is
		// set.
		Log.d(TAG, succeed + ":"+reason);
		
		if(context!= null && listener != null)
		{
			RunnableEx re = new RunnableEx(this){
				protected void doRun(Object userData)
				{
					listener.onFinish(HttpReportJfsb.this);
				}
			};
			// The callback runs on whatever thread owns handler's looper, so handler must be
			// non-null whenever context and listener are set.
			handler.post(re);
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

	
}
