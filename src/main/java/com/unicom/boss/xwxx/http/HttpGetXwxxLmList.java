/*
 * Sends a POST to Consts.appUrl plus the queryXwxxLmList path, with an XML body that carries the
 * current user's yhid from the "settings" preferences, and hands the reply stream to
 * HandleHttpGetXwxxLmList for parsing. The constructor builds the body bytes once. PostSendData
 * writes them, OverallDataSize reports their length and GetRecvData builds the parser. end then
 * turns the HTTP code and the parser's verdict into succeed and reason, and posts the listener to
 * the UI thread. After that, the getters expose the parsed fields.
 */
package com.unicom.boss.xwxx.http;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;
import com.unicom.boss.qtsxsb.MyLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetXwxxLmList extends HttpCancel {
	private boolean succeed = false;
	private String reason = "";
	private HandleHttpGetXwxxLmList replyHandler;
	private String title;
	private String url = "mobileL/default.do?method=queryXwxxLmList";
	private OnHttpFinishListener listener;// 网络请求监听类
	private Activity context;
	private byte[] data = null;
	private String TAG = "HttpGetXwxxLmList";
	private String page_size, page_goto;

	public HttpGetXwxxLmList(Activity context, OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;
		page_size = PageUtil.page_size + "";
		// The body sends no page, so the shared PageUtil.page_goto is read but not advanced.
		page_goto = PageUtil.page_goto + "";
		SharedPreferences sharedPreferences = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		// A missing preference gives an empty yhid element instead of an error.
		String yhid = sharedPreferences.getString("user.default.yhid", "");
		this.setMethod("POST");
		this.setUrl(Consts.appUrl + url);

		try {
			reason = "";

			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			// The name attribute keeps one space on each side of the relative path, giving name="
			// mobileL/default.do?method=queryXwxxLmList ".
			xml.append("<request version=\"").append("0.0").append("\" name=\" " + url + " \">");
			xml.append("<yhid>" + yhid);
			xml.append("</yhid>");
			xml.append("</request>");
			// If encoding throws, data stays null. OverallDataSize then reports 0, PostSendData
			// sends nothing, and reason keeps the exception message.
			data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:" + xml.toString());
		} catch (Exception e) {
			e.printStackTrace();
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
				reason = e.getMessage();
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
		InputStream dinLog = Consts.Log ? FileHelperEx.logAndGetHttpStream(din, TAG) : din;
		// replyHandler stays null unless a response body arrives, and the getters below fall
		// back in that case.
		replyHandler = new HandleHttpGetXwxxLmList(context, dinLog, App.getTextCode(), title);
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;
		// A negative code means the connection failed. reason is replaced by err when it is
		// present, or by a fixed network-error message otherwise.
		if (code < 0) {
			reason = err != null ? err : "网络连接错误！";
		} else if (code != 200) {
			// Any other non-200 code is appended to the existing reason, so a 404 after an empty
			// reason gives "错误码404".
			reason += "错误码" + code;
		} else if (replyHandler != null) {
			// Reached only for a 200 with a parsed reply. A 200 with no reply skips this branch,
			// so succeed stays false and reason is unchanged.
			succeed = replyHandler.isSucceed();
			reason = replyHandler.getReason();
		}
		if (Consts.Log) {
			System.out.println(succeed + ":" + reason);
		}
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {

				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetXwxxLmList.this);
				}
			};
			// The callback is posted to the activity's UI thread so the listener can update views
			// directly.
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
		// An empty ContentValues stands in when no reply was parsed.
		ContentValues cvs = new ContentValues();
		if (replyHandler != null) {
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}

	public ArrayList<ContentValues> getList() {
		// Unlike getFormData, a missing reply gives null here, so callers must check before
		// iterating.
		return replyHandler != null ? replyHandler.getList() : null;
	}

	public String getNext() {
		// With no parsed reply the next marker falls back to "2".
		String next = "2";
		if (replyHandler != null) {
			next = replyHandler.getNext();
		}
		return next;
	}

	@SuppressWarnings("unused")
	private String getInputStream(InputStream is) {
		// Reads with the platform default charset rather than App.getTextCode(), and readLine
		// strips line breaks, so "a\nb" comes back as "ab".
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuffer buffer = new StringBuffer();
		String line = "";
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
