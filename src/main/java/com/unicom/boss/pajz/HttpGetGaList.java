/*
 * Posts an XML list query to Consts.appUrl plus the given path and parses the reply with
 * HandleHttpGetGaList. The query holds the saved user id plus a caller-supplied XML fragment. The
 * constructor builds the body into data, PostSendData writes it, and GetRecvData wraps the reply
 * stream in the handler. end then derives succeed and reason from the status code and that
 * handler, and notifies the listener on the UI thread. The list, paging and form accessors read
 * that handler afterwards, so they only carry reply values after GetRecvData has run.
 */
package com.unicom.boss.pajz;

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

public class HttpGetGaList extends HttpCancel {
	private Activity context;
	private OnHttpFinishListener listener;
	private boolean succeed = false;
	private String reason = "";
	private byte[] data = null;
	private HandleHttpGetGaList replyHandler;
	private String TAG = "HttpGetWsdxList";

	public HttpGetGaList(Activity context, String addr, String sub,
			OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;
		SharedPreferences sp = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		String yhid = sp.getString("user.default.yhid", "");
		setMethod("POST");
		String http = Consts.appUrl;
		setUrl(http + addr);

		try {
			reason = "";
			StringBuilder sb = new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			sb.append("<request version=\"" + "0.0" + "\" name=\""
					+ " " + addr + " " + "\">");
			sb.append("<yhid>" + yhid);
			sb.append("</yhid>");
			// sub is inserted verbatim as raw XML between yhid and the closing tag, so the caller
			// must supply well-formed elements.
			sb.append(sub);
			sb.append("</request>");
			// On an exception here data stays null. The request then sends an empty body of size
			// 0, and reason keeps the message.
			data = sb.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:" + sb.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
			reason += ex.getMessage();
		}
	}

	@Override
	protected void PostSendData(OutputStream dout) {
		if (data != null) {
			try {
				dout.write(data);
			} catch (Exception ex) {
				ex.printStackTrace();
				// A write failure replaces reason but does not mark failure by itself; end still
				// decides from the status code.
				reason = ex.getMessage();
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

		if (Consts.Log)
			din = FileHelperEx.logAndGetHttpStream(din, TAG);

		replyHandler = new HandleHttpGetGaList(context, din,
				App.getTextCode());
	}

	@Override
	protected void end(int code, String msg) {
		super.end(code, msg);
		// A negative code means no HTTP status: msg is used, or the network error text if msg is
		// null. A non-200 status is appended to whatever reason already holds, e.g. 503 after a
		// write error yields that message followed by "错误码503".
		succeed = false;
		if (code < 0) {
			reason = msg == null ? "网络连接错误！" : msg;
		} else if (code != 200) {
			reason += "错误码" + code;
		} else if (replyHandler != null) {
			succeed = replyHandler.isSucceed();
			reason = replyHandler.getReason();
		}
		if (Consts.Log) {
			System.out.println(succeed + ":" + reason);
		}
		// Runs the listener on the UI thread only when both context and listener exist.
		if (context != null && listener != null) {
			final RunnableEx re = new RunnableEx(this) {

				@Override
				protected void doRun(Object message) {
					listener.onFinish(HttpGetGaList.this);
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

	/** 交易结果 */
	public boolean getSucceed() {
		return succeed;
	}

	/** 交易失败原因 */
	public String getReason() {
		return reason;
	}

	// 返回表单数据
	public ContentValues getFormData() {
		ContentValues cvs = new ContentValues();
		if (replyHandler != null) {
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}

	/**
	 * 获取列表数据
	 */
	public ArrayList<ContentValues> getList() {
		// Unlike getFormData, this returns null rather than an empty collection when nothing was
		// parsed.
		return replyHandler != null ? replyHandler.getList() : null;
	}

	public String getNext() {
		// "2" is returned when no reply handler exists.
		String next = "2";
		if (replyHandler != null) {
			next = replyHandler.getNext();
		}
		return next;
	}

	public String getLastid() {
		// Returns null when no reply was parsed.
		return replyHandler != null ? replyHandler.getLastid() : null;
	}
}
