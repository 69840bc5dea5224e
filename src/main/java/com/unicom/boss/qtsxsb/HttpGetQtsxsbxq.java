/*
 * Fetches one record's details from the server. The constructor builds a small XML POST body from
 * two keys. PostSendData writes that body and OverallDataSize reports its length. GetRecvData
 * hands the reply stream to HandleHttpGetQtsxsbxq, and end() turns the HTTP outcome into succeed
 * and reason before calling the listener on the UI thread. Callers then read the parsed data
 * through getInfoData and getNext, which return defaults while no reply has been parsed.
 */
package com.unicom.boss.qtsxsb;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.ImeiHelper;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetQtsxsbxq extends HttpCancel {

	private Activity context;

	private boolean succeed = false;

	private String reason = "";

	private OnHttpFinishListener listener;

	private HandleHttpGetQtsxsbxq replyHandler;

	private String url = "mobileL/default.do?method=getflgxq";

	private byte[] data = null;

	private String TAG = "HttpGetZyz";

	/**
	 * keys must hold at least two entries: keys[0] is sent as jmid and keys[1] as guid. A shorter
	 * array, or any other failure here, is caught and its message appended to reason. data then
	 * stays null, so nothing is written and the reported size is 0.
	 */
	public HttpGetQtsxsbxq(Activity context, String[] keys, OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;

		setMethod("POST");
		setUrl(Consts.appUrl + url);

		try {
			reason = "";

			// 用户信息，保存在settings
			SharedPreferences uiSettings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
			uiSettings.getString(context.getResources().getString(R.string.yhid), "");

			String version = ImeiHelper.getVersion(context);
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append(version);
			xml.append("\" name=\"/mobileL/default.do?method=getflgxq\">");
			xml.append("<jmid>").append(xmlText(keys[0])).append("</jmid>");
			xml.append("<guid>").append(xmlText(keys[1])).append("</guid>");
			xml.append("</request>");

			data = xml.toString().getBytes(App.getTextCode());
			if (Consts.Log)
				System.out.println(url + "::::::::::::::::::::\r\n" + xml.toString());
		} catch (Exception e) {
			e.printStackTrace();
			reason += e.getMessage();
		}
	}

	/**
	 * String.valueOf runs before escaping, so a null value is sent as the text "null" instead of
	 * throwing.
	 */
	private static String xmlText(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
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
		if (data == null)
			return 0;
		else
			return data.length;
	}

	@Override
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);
		InputStream in = din;
		if (Consts.Log)
			in = FileHelperEx.logAndGetHttpStream(din, TAG);
		replyHandler = new HandleHttpGetQtsxsbxq(context, in, App.getTextCode());
	}

	@Override
	protected void end(int code, String error) {
		super.end(code, error);

		succeed = false;
		// A negative code means the connection itself failed; the error text, or a default message
		// when it is null, replaces reason.
		if (code < 0) {
			reason = error == null ? "网络连接错误！" : error;
		} else if (code != HttpURLConnection.HTTP_OK) {
			// Appends, so any reason left by the constructor or PostSendData stays in front; with
			// an empty reason and code 404 the result is 错误码404.
			reason += "错误码" + code;
		} else {
			// With no parsed reply, succeed stays false and reason keeps its earlier value.
			if (replyHandler != null) {
				succeed = replyHandler.isSucceed();
				reason = replyHandler.getReason();
			}
		}

		if (Consts.Log)
			System.out.println(succeed + ":" + reason);

		// Posting to the UI thread lets the listener update views; it then reads the outcome
		// through this object's getters.
		if (context != null && listener != null) {
			Runnable run = new RunnableEx(this) {
				@Override
				protected void doRun(Object param) {
					listener.onFinish(HttpGetQtsxsbxq.this);
				}
			};
			context.runOnUiThread(run);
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

	public Map getInfoData() {
		Map InfoData = new HashMap();

		// Gives a new empty map, not null, when no reply was received.
		if (null == replyHandler) {
			return InfoData;
		} else {
			InfoData = replyHandler.getInfoData();
		}
		return InfoData;
	}
	
	public String getNext(){
		String next = "2";
		if(replyHandler != null){
			next = replyHandler.getNext();
		}
		return next;
	}
}
