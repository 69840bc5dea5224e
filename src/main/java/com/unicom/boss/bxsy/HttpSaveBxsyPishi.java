/*
 * Posts an instruction opinion for one record to the saveWyjyPs endpoint and parses the reply with
 * HandleHttpSqsdPishi. The caller passes the guid and the opinion text in strs, and the
 * constructor adds the stored user id and builds the XML body once. PostSendData writes that body
 * and GetRecvData parses the reply. end sets succeed and reason and then notifies the listener on
 * the UI thread. The getters forward to the reply handler and return defaults when no reply was
 * parsed.
 */
package com.unicom.boss.bxsy;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.unicom.boss.bmfw.sqsd.http.HandleHttpSqsdPishi;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.ContextUtil;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpSaveBxsyPishi extends HttpCancel {

	private boolean succeed = false;
	private String reason = "";

	private String url = "mobileW/default.do?method=saveWyjyPs";
	private byte[] data = null;
	private HandleHttpSqsdPishi replyHandler;
	private OnHttpFinishListener listener;
	private String TAG="HttpGetXwxxLmList";
	/**
	 * Never assigned in this class, so the reply handler gets null for it.
	 */
	private String title;
	private Activity context;
	private ContextUtil declareVar;

	/**
	 * 请求封装
	 * @param context
	 * @param strs
	 * @param listener
	 */
	public HttpSaveBxsyPishi(Activity context, String[] strs, OnHttpFinishListener listener) {
		this.context = context;
		// The cast throws if the application object is not a ContextUtil.
		declareVar = ((ContextUtil)context.getApplication());
		this.listener = listener;

		SharedPreferences user_preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		//用户id
		String yhid = user_preferences.getString("user.default.yhid", "");

		setMethod("POST");
		// strs needs at least two elements. These reads happen before the try block, so a shorter
		// array throws out of the constructor.
		String guid = strs[0];
		String psyj = strs[1];//批示意见

		setUrl(Consts.appUrl + url);
		try {
			reason = "";
			// Closes the version attribute and adds a name attribute, giving <request
			// version="0.0" name=" mobileW/default.do?method=saveWyjyPs ">.
			String toFloor2 = "\" name=\" " + url + " \">";
			String guid2="<guid>"+guid;
			String yhid2="<yhid>"+yhid; 
			// Only the opinion is HTML-encoded, and a null opinion becomes the text "null". guid
			// and yhid go in raw.
			String psyj2="<psyj>"+TextUtils.htmlEncode(String.valueOf(psyj));
			String str="<?xml version=\"1.0\" encoding=\"utf-8\"?><request version=\"0.0"+toFloor2;
			data = (str+guid2+"</guid>"+yhid2+"</yhid>"+psyj2+"</psyj></request>").getBytes(App.getTextCode());
		} catch (Exception e) {
			e.printStackTrace();
			// data stays null, so the request is sent with an empty body.
			reason += e.getMessage();
		}
	}

	@Override
	protected void PostSendData(OutputStream dout) {
		if (data != null) {
			try {
				dout.write(data);
			} catch (Exception e) {
				e.printStackTrace();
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
			din = FileHelperEx.logAndGetHttpStream(din,TAG);
		}
		// Parsed with the same text encoding used to build the request body.
		replyHandler = new HandleHttpSqsdPishi(context, din, App.getTextCode(),title);
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;
		if (code < 0) {
			this.reason = err == null ? "网络连接错误！" : err;
		} else if (code != 200) {
			// Appends, so any constructor error text comes before the code.
			this.reason += "错误码" + code;
		} else if (replyHandler != null) {
			succeed = replyHandler.isSucceed();
			this.reason = replyHandler.getReason();
		}

		if (Consts.Log) {
			System.out.println(succeed + ":" + reason);
		}

		// Skipped when the activity or listener is null; otherwise the listener runs on the UI
		// thread.
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this){
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpSaveBxsyPishi.this);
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
		// Falls back to empty values when no reply was parsed.
		if (replyHandler != null) {
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}

	public ArrayList<ContentValues> getList(){
		return replyHandler != null ? replyHandler.getList() : null;
	}

	public String getNext(){
		// Used when no reply was parsed; otherwise the handler decides.
		String next ="2";//未收到响应时的默认下一页标志
		if (replyHandler != null) {
			next = replyHandler.getNext();
		}
		return next;
	}

	/**
	 * Reads lines with the platform default charset and joins them without separators, so line
	 * breaks are lost. An IOException stops reading and returns what was read so far.
	 */
	private String getInputStream(InputStream is) {
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		String line = null;
		StringBuffer buffer = new StringBuffer();
		try {
			while ((line = in.readLine()) != null) {
				buffer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}
}
