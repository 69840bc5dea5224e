/*
 * Requests one page of the list from the server as a POST XML request and exposes the parsed
 * records. The constructor builds the body from the stored user id, PageUtil.page_size and the
 * caller's info fragment. GetRecvData parses the reply with HandleHttpGetBxsyList. end works out
 * succeed and reason and then calls the listener on the UI thread. The getters forward to the
 * parser and return fixed defaults when no reply was parsed.
 */
package com.unicom.boss.bxsy;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.MyLog;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetBxsyList extends HttpCancel {

	private boolean succeed = false;
	private String reason = "";

	private String contentUrl = "/mobileW/default.do?method=queryWyjy";
	private byte[] data = null;
	private HandleHttpGetBxsyList replyHandler;
	private OnHttpFinishListener listener;
	private Activity context;
	private String TAG="HttpGetWyjyList";

	/**
	 * 请求封装
	 * @param context
	 * @param info
	 * @param listener
	 */
	public HttpGetBxsyList(Activity context, String info, OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;

		// The user id comes from the "settings" preferences and is empty if none was saved.
		SharedPreferences user_preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		//用户id
		String yhid = user_preferences.getString("user.default.yhid", "");

		setMethod("POST");
		setUrl(Consts.appUrl + contentUrl);
		try {
			reason = "";
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			// The name attribute holds the path with one space on each side.
			xml.append("\" name=\" "+ contentUrl + " \">");
			xml.append("<yhid>"+yhid);
			xml.append("</yhid>");
			
			xml.append("<page_size>");
			xml.append(PageUtil.page_size);
			xml.append("</page_size>");
			
			// info is inserted as-is before the closing tag, so it must already be well-formed,
			// escaped XML elements.
			xml.append(info);
			xml.append("</request>");
			data = xml.toString().getBytes(App.getTextCode());
			// The whole body, user id included, is logged.
			MyLog.i("提交查询系统公告请求:"+xml.toString());
		} catch (Exception e) {
			e.printStackTrace();
			// On failure data stays null, so nothing is sent and OverallDataSize reports 0.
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
		replyHandler = new HandleHttpGetBxsyList(context, din, App.getTextCode());
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;
		if (code < 0) {
			this.reason = err == null ? "网络连接错误！" : err;
		} else if (code != 200) {
			// Appends rather than replaces, so a message from a failed constructor stays in front,
			// e.g. "" plus 500 gives "错误码500".
			this.reason += "错误码" + code;
		} else if (replyHandler != null) {
			succeed = replyHandler.isSucceed();
			this.reason = replyHandler.getReason();
		}

		if (Consts.Log) {
			System.out.println(succeed + ":" + reason);
		}

		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this){
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetBxsyList.this);
				}
			};
			// runOnUiThread lets the listener touch views directly.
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
		// Empty values when no reply was parsed, otherwise the parser's last record.
		ContentValues cvs = new ContentValues();
		if (replyHandler != null) {
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}

	public ArrayList<ContentValues> getList(){
		return replyHandler != null ? replyHandler.getList() : null;
	}

	public String getNext(){
		// The parser itself returns an empty string when the reply had no nextbz element, so ""
		// and "2" arise in different cases.
		String next ="2";//未收到响应时的默认下一页标志
		if (replyHandler != null) {
			next = replyHandler.getNext();
		}
		return next;
	}

	public String getLastid(){
		// Null when no reply was parsed, otherwise the Id of the last record.
		return replyHandler != null ? replyHandler.getLastid() : null;
	}

}
