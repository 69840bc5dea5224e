/*
 * Sends a POST request for one detail record and hands the reply to HandleHttpGetPajzDetail. The
 * constructor builds the XML body from yhid, read from the settings preferences, and values[0].
 * PostSendData and OverallDataSize serve that body and GetRecvData parses the reply. end combines
 * the HTTP status with the parse result, then notifies the listener on the UI thread. run starts
 * the exchange and cancel aborts it.
 */
package com.unicom.boss.bmfw.pajz;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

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

public class HttpGetPajzDetail extends HttpCancel {
	private boolean succeed = false;
	private String reason = "";
	
	private String url = "mobileL/default.do?method=getpajzdetail";
	private OnHttpFinishListener listener;

	private byte[] data = null;
	private HandleHttpGetPajzDetail replyHandler;
	private String TAG = "HttpGetXwxxDetail";
	private Activity context;
	private String title;
	
	/**
	 * values needs at least one entry, the guid. Both inserted values are escaped, and the body is
	 * encoded with App.getTextCode(). A failure before encoding leaves data null and appends the
	 * message to reason.
	 */
	public HttpGetPajzDetail(Activity context, String[] values, OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String yhid = prefs.getString("user.default.yhid", "");
		String guid = values[0];
		
		
		setMethod("POST");
		setUrl(Consts.appUrl + url);
		try {
			reason = "";
			
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			xml.append("\" name=\" " + url + " \">");
			
			xml.append("<yhid>" + escapeXml(yhid));
			xml.append("</yhid>");
			xml.append("<guid>" + escapeXml(guid));
			xml.append("</guid>");
			
			xml.append("</request>");
			data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:" + xml.toString());
		} catch (Exception e) {
			e.printStackTrace();
			reason += e.getMessage();
		}
	}

	// 转义请求参数中的XML特殊字符
	private static String escapeXml(String value) {
		// Replaces & < > " ' with entities, so "a<b" becomes "a&lt;b".
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	@Override
	protected void PostSendData(OutputStream dout) {
		if (data != null) {
			try {
				dout.write(data);
			} catch (Exception e) {
				e.printStackTrace();
				reason = e.getMessage();
			}
		}
	}

	@Override
	protected long OverallDataSize() {
		// Returns zero when no body was built, matching PostSendData, which then writes nothing.
		return (data == null ? 0 : data.length);
	}

	@Override
	protected void GetRecvData(InputStream din) {
		// With Consts.Log on, parsing reads the stream returned by logAndGetHttpStream; the
		// handler parses fully in its constructor.
		super.GetRecvData(din);
		if (Consts.Log)
			din = FileHelperEx.logAndGetHttpStream(din, TAG);
		replyHandler = new HandleHttpGetPajzDetail(context, din, App.getTextCode(),title);
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;
		
		// A negative code takes err, or a default message when err is null. Any other non-200 code
		// appends 错误码 and the code, so 404 after an empty reason gives "错误码404". Only a 200 with a
		// parsed reply can set succeed true.
		if (code < 0) {
			reason = (err == null ? "网络连接错误！" : err);
		}else if(code != 200){
			reason += "错误码" + code;
		}else if(replyHandler != null){
			succeed = replyHandler.isSucceed();
			reason = replyHandler.getReason();
		}
		
		if (Consts.Log)System.out.println(succeed + ":" + reason);
	
		// onFinish runs through runOnUiThread; without a context or listener nobody is notified.
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {
				
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetPajzDetail.this);
				}
			};
			context.runOnUiThread(re);
		}	
	}

	@Override
	public void run() {
		startHttp();
	}

	@Override
	public void cancel() {
		cancelHttp();
	}

	public boolean getSucceed() {
		return succeed;
	}
	public String getReason() {
		return reason;
	}
	
	/**
	 * Falls back to an empty map, as getList falls back to null, when no reply was parsed.
	 */
	public ContentValues getFormData() {
		ContentValues cvs = new ContentValues();
		if(replyHandler != null)
			cvs = replyHandler.getFormData();
		return cvs;
	}
	public ArrayList<ContentValues> getList() {
		return replyHandler != null ? replyHandler.getList() : null;
	}
}
