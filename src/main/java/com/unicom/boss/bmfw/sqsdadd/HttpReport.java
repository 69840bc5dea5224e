/*
 * Builds an XML report request from a string array and device state, posts it to the saveSqsd
 * endpoint through the HttpCancel machinery, and reports the outcome to a listener. The
 * constructor serializes everything into data up front. The transport then reads it through
 * OverallDataSize and PostSendData, hands the response to GetRecvData, and finally calls end,
 * which turns the status and the parsed response into succeed and reason. run and cancel start and
 * stop the transfer, and a listener callback reads the result through getSucceed and getReason.
 */
package com.unicom.boss.bmfw.sqsdadd;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.unicom.boss.common.ClientVersionInfo;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.ContextUtil;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.ImeiHelper;
import com.unicom.boss.common.OnHttpFinishListener;

import java.io.InputStream;
import java.io.OutputStream;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpReport extends HttpCancel {

	private Activity context = null;
	
	private boolean succeed = false;
	private String reason = "";
	private Handler handler;
	
	/**
	 * Relative path; the constructor appends it to Consts.appUrl.
	 */
	private String url = "mobileW/default.do?method=saveSqsd";
	private byte[] data = null;
	private String TAG = HttpReport.class.getSimpleName();
	
	/**
	 * xx must hold at least 13 entries, read by index out of order (title is xx[8], guid xx[9],
	 * sswgname xx[10]). A shorter array throws inside the try, which leaves data null and puts the
	 * exception message in reason, so the request is sent with an empty body.
	 */
	public HttpReport(Activity context,String []xx,OnHttpFinishListener listener,Handler handler)
	{
		this.context = context;
		this.listener = listener;
		this.handler = handler;
		
		setMethod("POST");
		setUrl(Consts.appUrl + url);
		
		try{
			reason = "";
			String version = ImeiHelper.getVersion(context);
			StringBuilder sb = new StringBuilder();
		    sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		    sb.append("<request version=\"").append(version).append("\">");
		    sb.append("<sjlx>").append(escapeXml(xx[0])).append("</sjlx>");
		    sb.append("<level>").append(escapeXml(xx[1])).append("</level>");
		    sb.append("<address>").append(escapeXml(xx[2])).append("</address>");
		    sb.append("<title>").append(escapeXml(xx[8])).append("</title>");
		    sb.append("<lxr>").append(escapeXml(xx[3])).append("</lxr>");
		    sb.append("<lxfs>").append(escapeXml(xx[4])).append("</lxfs>");
		    sb.append("<sjms>").append(escapeXml(xx[5])).append("</sjms>");
		    sb.append("<fjid>").append(escapeXml(xx[6])).append("</fjid>");
		    sb.append("<sswgid>").append(escapeXml(xx[7])).append("</sswgid>");
		    sb.append("<sswgname>").append(escapeXml(xx[10])).append("</sswgname>");
		    sb.append("<guid>").append(escapeXml(xx[9])).append("</guid>");
		    sb.append("<bjqx>").append(escapeXml(xx[11])).append("</bjqx>");
		    // Each coordinate uses the system value unless it is exactly 0.0, in which case the
		    // Baidu value is used; for example, a system longitude of 0.0 with a Baidu longitude
		    // of 116.4 writes 116.4.
		    sb.append("<lng_lat>").append(ContextUtil.SYSTEM_LONGITUDE!=0.0?ContextUtil.SYSTEM_LONGITUDE:ContextUtil.SYSTEM_LONGITUDE_BY_BAIDU).append(",").append(ContextUtil.SYSTEM_LATITUDE!=0.0?ContextUtil.SYSTEM_LATITUDE:ContextUtil.SYSTEM_LATITUDE_BY_BAIDU).append("</lng_lat>");
		    sb.append("<cLatitude>").append(ContextUtil.SYSTEM_LATITUDE!=0.0?ContextUtil.SYSTEM_LATITUDE:ContextUtil.SYSTEM_LATITUDE_BY_BAIDU).append("</cLatitude>");
		    sb.append("<versionname>");
		    sb.append("izhdj_sjld");
		    sb.append("</versionname>");
		    sb.append("<version>");
		    sb.append(ClientVersionInfo.APK_CUR_VERSION);
		    sb.append("</version>");
		    sb.append("<cLongitude>"+(ContextUtil.SYSTEM_LONGITUDE!=0.0?ContextUtil.SYSTEM_LONGITUDE:ContextUtil.SYSTEM_LONGITUDE_BY_BAIDU)+"</cLongitude>");
		    sb.append("<sjxh>").append(android.os.Build.MODEL).append("</sjxh>");
		    sb.append("<anver>").append(Build.VERSION.RELEASE).append("</anver>");
		    sb.append("<timeout_guid>").append(escapeXml(xx[12])).append("</timeout_guid>");
	    	sb.append("<imei>").append(ImeiHelper.getImei(context)).append("</imei>");
	    	sb.append("<permission>").append("ld").append("</permission>");
	    	// The user id comes from the private "settings" preferences and is empty when it was
	    	// never stored.
	    	SharedPreferences sp =context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		    String yhid=sp.getString("user.default.yhid", "");
		    sb.append("<yhid>"+yhid+"</yhid>");
		    sb.append("</request>");
		    // Encoded with App.getTextCode(); OverallDataSize reports this byte length.
		    data = sb.toString().getBytes(App.getTextCode());

		    if(Consts.Log)
		    	System.out.println("社情速递上报" + Consts.appUrl + url + "\r\n" + sb.toString());			
		}catch(Exception e)
		{
			reason+=e.getMessage();
		}

	}

	// 转义用户输入中的 XML 特殊字符
	private static String escapeXml(String value)
	{
		// String.valueOf turns a null entry into the text "null" rather than failing.
		String s = String.valueOf(value);
		StringBuilder out = new StringBuilder(s.length());
		for(int i=0;i<s.length();i++)
		{
			char c = s.charAt(i);
			// Only these five characters change; for example, a<b & "c" becomes a&lt;b &amp;
			// &quot;c&quot;.
			switch(c)
			{
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	@Override
	protected void PostSendData(OutputStream os) {
		if(data!=null)
		{
			try{
				os.write(data);				
			}catch(Exception e)
			{
				// A write failure replaces reason, but end later overwrites it according to the
				// status.
				reason = e.getMessage();
			}
		}
	}

	@Override
	protected long OverallDataSize() {
		// Zero when the constructor failed before data was built, which matches PostSendData
		// writing nothing.
		return data==null ? 0 : data.length;
	}

	private HandleHttpReport handleHttpReport;
	@Override
	protected void GetRecvData(InputStream is) {
		super.GetRecvData(is);


		// With logging on, the stream is wrapped so its content is logged before HandleHttpReport
		// reads it.
		if(Consts.Log)
			is = FileHelperEx.logAndGetHttpStream(is, TAG);
		
		// end reads succeed and reason from this parser; if no response was received, it stays
		// null.
		handleHttpReport = new HandleHttpReport(context, is, App.getTextCode());
	}

	@Override
	protected void end(int status, String msg) {
		super.end(status, msg);
		
		// succeed is reset on every end; only a 200 status with a parsed response can make it
		// true.
		succeed = false;
		// A negative status uses msg, or a default message when msg is null; any other non-200
		// code becomes 错误码 followed by the code, e.g. 错误码404.
		if(status<0){
			if(msg == null){
				msg = "网络连接错误！";
			}
			reason = msg;
		}else if(status!=200)
		{
			reason = "错误码"+status;
		}else
		{
			if(handleHttpReport != null){
				succeed = handleHttpReport.isSucceed();
				reason = handleHttpReport.getReason();
			}

		}
		
		Log.d(TAG,succeed+":"+reason);
		
		// Without an activity or a listener, no callback is made. Otherwise onFinish is posted
		// through the handler, so it runs on the handler's thread after succeed and reason are
		// set.
		if(context==null || listener==null)return;
		RunnableEx re = new RunnableEx(this){
			@Override
			protected void doRun(Object msg) {
				listener.onFinish(HttpReport.this);
			}
		};
		handler.post(re);
	}

	/**
	 * Starts the transfer through HttpCancel; the constructor has already built the body.
	 */
	public void run() {
		startHttp();
	}

	public void cancel() {
		cancelHttp();
	}
	
	private OnHttpFinishListener listener = null;
	public boolean getSucceed()
	{
		return succeed;
	}
	public String getReason()
	{
		return reason;
	}


}
