/*
 * Sends one POST request whose XML body is built in the constructor from the stored user id plus a
 * caller-supplied XML fragment, then parses the reply with HandleHttpGetZzglCommonList. The base
 * class drives the calls: run starts the exchange, PostSendData and OverallDataSize supply the
 * body, GetRecvData builds the reply handler, and end settles succeed and reason before posting
 * listener.onFinish to the UI thread. The result getters read from that handler and fall back to
 * defaults when no reply was parsed.
 */
package com.unicom.boss.zzgl;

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
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetZzglCommonList extends HttpCancel {
	/**
	 * Stays false unless end reads a successful result from a handler after a 200 response.
	 */
	private boolean succeed = false;
	/**
	 * Collects error text: an encoding failure from the constructor is kept and a non-200 status
	 * is appended to it, while the other paths overwrite it.
	 */
	private String reason = "";

	private OnHttpFinishListener listener;
	private byte[] data = null;
	private String TAG = "HttpGetWsdxList";
	private Activity context;

	public HttpGetZzglCommonList(Activity context, String url, String info,
			OnHttpFinishListener listener) {

		this.context = context;
		this.listener = listener;
		SharedPreferences prefs = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		// An empty string is used when no user id has been saved, which gives an empty yhid
		// element.
		String yhid = prefs.getString("user.default.yhid", "");

		StringBuilder xml;
		setMethod("POST");

		setUrl(Consts.appUrl + url);

		try {
			reason = "";
			xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			// The url is placed inside the name attribute with a space on each side, e.g. "
			// /mobileL/default.do?method=getZzgls ".
			xml.append("\" name=\" " + url + " \">");

			xml.append("<yhid>" + yhid);
			xml.append("</yhid>");
			xml.append(info);

			xml.append("</request>");
			// If encoding fails, data stays null, so OverallDataSize reports 0 and PostSendData
			// writes nothing.
			data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:" + xml.toString());
		} catch (Exception e) {
			e.printStackTrace();
			reason += e.getMessage();

		}
	}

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

	protected long OverallDataSize() {
		return data == null ? 0 : data.length;
	}

	private HandleHttpGetZzglCommonList replyHandler;

	@Override
	protected void GetRecvData(InputStream din) {

		super.GetRecvData(din);
		if (Consts.Log) {
			din = FileHelperEx.logAndGetHttpStream(din, TAG);
		}
		// The handler holds the parsed results; if no body is received, replyHandler stays null
		// and the getters return their defaults.
		replyHandler = new HandleHttpGetZzglCommonList(context, din,
				App.getTextCode());

	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;

		// A negative code marks a failure that happened before any HTTP status arrived; a null err
		// is replaced by a fixed network message.
		if (code < 0) {
			reason = (err == null ? "网络连接错误！" : err);
		} else if (code != 200) {
			reason += "错误码" + code;
		} else {
			if (replyHandler != null) {
				succeed = replyHandler.isSucceed();
				reason = replyHandler.getReason();

			}
		}
		if (Consts.Log)
			System.out.println(succeed + ":" + reason);

		// The callback is posted with runOnUiThread so the listener can update views; nothing is
		// posted when either the activity or the listener is null.
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {

				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetZzglCommonList.this);
				}
			};
			context.runOnUiThread(re);

		}

	}

	@Override
	public void run() {

		startHttp();
	}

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

		if (replyHandler != null) {
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}

	public ArrayList<ContentValues> getList() {

		return replyHandler != null ? replyHandler.getList() : null;
	}

	public String getNext() {

		// Without a reply "2" is returned, which the list screen treats as no further page and
		// uses to remove its footer.
		String next = "2";

		if (replyHandler != null) {
			next = replyHandler.getNext();
		}
		return next;
	}
	public String getLastid() {

		return replyHandler != null ? replyHandler.getLastid() : null;
	}

}
