/*
 * Sends the paged event-history query as an XML POST and parses the reply with
 * HandleHttpGetQtsxsb. The constructor builds the request body once, and run starts the exchange.
 * The PostSendData, OverallDataSize, GetRecvData and end overrides supply the body and its length,
 * parse the reply and report the outcome. end posts listener.onFinish to the UI thread, after
 * which the getters expose the parsed result.
 */
package com.unicom.boss.qtsxsb;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.ImeiHelper;
import com.unicom.boss.common.OnHttpFinishListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetQtsxsb extends HttpCancel {
	private Activity context;
	private OnHttpFinishListener listener;
	private String url = "mobileL/default.do?method=sjcx";
	private byte[] data = null;
	private boolean succeed = false;
	private String reason = "";
	private HandleHttpGetQtsxsb handleHttpGetQtsxsb;
	private String TAG = "HttpGetZyz";

	/**
	 * args[0] to args[3] fill sjq, sjz, lastsjid and page_size in that order. With fewer values
	 * the exception message goes into reason and data stays null, so OverallDataSize returns 0 and
	 * PostSendData writes nothing.
	 */
	public HttpGetQtsxsb(Activity context, String[] args, OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;

		setMethod("POST");
		setUrl(Consts.appUrl + url);
		try {
			reason = "";
			String version = ImeiHelper.getVersion(context);
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"").append(version).append("\">");
			xml.append("<guid>");
			xml.append("</guid>");
			xml.append("<sjq>").append(args[0]).append("</sjq>");
			xml.append("<sjz>").append(args[1]).append("</sjz>");
			xml.append("<lastsjid>").append(args[2]).append("</lastsjid>");
			xml.append("<page_size>").append(args[3]).append("</page_size>");
			// 获取登陆时保存的参数
			SharedPreferences sp = context.getSharedPreferences("settings",
					Context.MODE_PRIVATE);
			String yhid = sp.getString("user.default.yhid", "");
			xml.append("<yhid>" + yhid + "</yhid>");
			xml.append("</request>");
			// Encoded with App.getTextCode(), the same charset GetRecvData uses to parse the
			// reply.
			data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("查询上报历史事件:"+xml.toString());
			if (Consts.Log) {
				Log.d(TAG, url + "::::::::::::::::::::\r\n" + xml.toString());
			}
		} catch (Exception e) {
			reason += e.getMessage();
		}
	}

	@Override
	protected void PostSendData(OutputStream dout) {
		if (this.data != null) {
			try {
				dout.write(data);
			} catch (Exception e) {
				reason = e.getMessage();
			}
		}
	}

	@Override
	protected long OverallDataSize() {
		return (data == null ? 0 : data.length);
	}

	@Override
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);
		if (Consts.Log) {
			// The stream returned here replaces din, so the parser reads whatever this logging
			// call returns.
			din = FileHelperEx.logAndGetHttpStream(din, TAG);
		}
		handleHttpGetQtsxsb = new HandleHttpGetQtsxsb(this.context, din,App.getTextCode());
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);

		// A negative code is a connection failure, and any other non-200 code appends, for
		// example, "错误码500" to reason. Only a 200 with a parsed reply takes succeed and reason
		// from the parser. A 200 without one leaves succeed false and reason unchanged.
		succeed = false;
		if (code < 0) //不能连接到指定地址
		{
			reason = (err == null) ? "网络连接错误！" : err;
		} else if (code != HttpURLConnection.HTTP_OK) {
			reason += "错误码" + code;
		} else if (handleHttpGetQtsxsb != null) {
			succeed = handleHttpGetQtsxsb.isSucceed();
			reason = handleHttpGetQtsxsb.getReason();
		}
		Log.d(TAG, succeed + ":" + reason);
		// The listener runs on the UI thread, and only when both context and listener were given.
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {

				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetQtsxsb.this);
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

	public ContentValues getFormData() {
		ContentValues cvs = new ContentValues();
		if (handleHttpGetQtsxsb != null) {
			cvs = handleHttpGetQtsxsb.getFormData();
		}
		return cvs;
	}

	public ArrayList<ContentValues> getList() {
		return handleHttpGetQtsxsb != null ? handleHttpGetQtsxsb.getList()
				: null;
	}

	/**
	 * Defaults to "2" when no reply was parsed; a parsed reply without nextbz gives an empty
	 * string.
	 */
	public String getNext() {
		String next = "2";
		if (handleHttpGetQtsxsb != null) {
			next = handleHttpGetQtsxsb.getNext();
		}
		return next;
	}
}
