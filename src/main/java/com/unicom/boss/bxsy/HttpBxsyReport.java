/*
 * Sends an approval opinion to the server as a POST XML request and reports the outcome through a
 * listener posted to the given Handler. The constructor builds the body once, from the map's cxbh
 * and spyj plus the user id stored in the settings preferences. PostSendData writes that body and
 * GetRecvData hands the response to HandleHttpBxsyReport. end then turns the HTTP code and the
 * parsed reply into succeed and reason before calling onFinish. run and cancel call the base
 * startHttp and cancelHttp.
 */
package com.unicom.boss.bxsy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.ImeiHelper;
import com.unicom.boss.common.OnHttpFinishListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import unigo.utility.ActivityEx;
import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpBxsyReport extends HttpCancel {

	private boolean succeed = false;
	private String reason = "";

	/**
	 * Relative path, appended to Consts.appUrl in the constructor.
	 */
	private String url = "mobileW/default.do?method=saveWyjyPs";
	private byte[] data = null;
	private HandleHttpBxsyReport handleHttpReport;
	private OnHttpFinishListener listener;
	private ActivityEx context;
	private Handler handler;
	
	private String TAG="HttpWyjyReport";

	/**
	 * 请求封装
	 * @param context
	 * @param map
	 * @param listener
	 * @param handler
	 */
	public HttpBxsyReport(ActivityEx context, HashMap<String,String> map, OnHttpFinishListener listener,Handler handler) {
		this.context = context;
		this.listener = listener;
		this.handler = handler;
		setMethod("POST");
		setUrl(Consts.appUrl + url);
		
		try {
			reason = "";
			String ver = ImeiHelper.getVersion(context);
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append(ver);
			xml.append("\">");
			xml.append("<cxbh>");
			// cxbh goes in unescaped, while spyj is HTML-encoded. A missing key is written as the
			// text "null".
			xml.append(map.get("cxbh"));
			xml.append("</cxbh>");
			xml.append("<spyj>");
			xml.append(TextUtils.htmlEncode(String.valueOf(map.get("spyj"))));
			xml.append("</spyj>");
			
			SharedPreferences user_preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
			// Empty string when no user id has been saved.
			String yhid = user_preferences.getString("user.default.yhid", "");
			xml.append("<yhid>" + yhid + "</yhid>");
			xml.append("</request>");
			// Encoded with App.getTextCode, the same encoding later given to the reply parser.
			data = xml.toString().getBytes(App.getTextCode());
			if(Consts.Log){
				System.out.println("百姓声音审批"+Consts.appUrl+url+"\r\n"+xml.toString());
			}
		} catch (Exception e) {
			// On failure data stays null, so OverallDataSize reports 0 and PostSendData writes
			// nothing.
			reason += e.getMessage();
		}
	}

	@Override
	protected void PostSendData(OutputStream dout) {
		if (data != null) {
			try {
				dout.write(data);
			} catch (Exception e) {
				this.reason = e.getMessage();
			}
		}
	}

	@Override
	protected long OverallDataSize() {
		return data == null ? 0 : data.length;
	}

	@Override
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);
		if (Consts.Log) {
			din = FileHelperEx.logAndGetHttpStream(din, TAG);
		}
		handleHttpReport = new HandleHttpBxsyReport(context, din, App.getTextCode());
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);		
		succeed = false;
		// A negative code uses err or a network-error message, and any other non-200 code gives
		// "错误码" plus the code, e.g. 404 gives "错误码404". A 200 with a parsed reply takes the
		// parser's values. A 200 without a reply keeps the earlier reason.
		if (code < 0) {
			this.reason = err == null ? "网络连接错误！" : err;
		}
		else if (code != 200) {
			this.reason = "错误码" + code;
		}
		else if (handleHttpReport != null) {
			succeed = handleHttpReport.isSucceed();
			this.reason = handleHttpReport.getReason();
		}
		Log.d(TAG, succeed+":"+reason);

		// The listener is only called when both context and listener are set, and handler must
		// then be non-null.
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this){
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpBxsyReport.this);
				}
			};
			handler.post(re);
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
}
