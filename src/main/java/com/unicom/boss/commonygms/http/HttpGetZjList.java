/*
 * Sends a POST whose XML body carries the stored user id, and turns the reply into a success flag,
 * a reason and a record list. The constructor builds and encodes the body, PostSendData writes it
 * and OverallDataSize reports its length. GetRecvData parses the reply stream at once into a
 * HandleHttpGetZjList. end then sets the outcome and posts the listener callback onto the UI
 * thread. The getters are meant to be read from that callback, because replyHandler stays null
 * until a reply arrives.
 */
package com.unicom.boss.commonygms.http;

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

public class HttpGetZjList extends HttpCancel {

	private boolean succeed = false;
	private String reason = "";
	private byte data[] = null;

	private Activity context;
	private HandleHttpGetZjList replyHandler;
	private OnHttpFinishListener listener;
	private String TAG = "HttpGetZjList";

	public HttpGetZjList(Activity context, OnHttpFinishListener listener) {
		super();

		String url = "/mobileL/default.do?method=jdselectpub";

		this.context = context;
		this.listener = listener;
		SharedPreferences sp = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		String yhid = sp.getString("user.default.yhid", "");
		
		setMethod("POST");
		setUrl(Consts.appUrl + url);

		try {
			reason = "";

			StringBuilder xml = new StringBuilder();

			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			// The name attribute holds the request path padded with one space on each side.
			xml.append("\" name=\" " + url + " \">");

			xml.append("<yhid>" + yhid);
			xml.append("</yhid>");

			xml.append("</request>");

			// The body and the reply both use App.getTextCode() as their encoding; if encoding
			// fails, data stays null, so no body is sent and the size is 0.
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
		return (null == data) ? 0 : data.length;
	}

	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);

		InputStream stream = din;
		if (Consts.Log)
			stream = FileHelperEx.logAndGetHttpStream(din, TAG);
		replyHandler = new HandleHttpGetZjList(context, stream,
				App.getTextCode());
	}

	protected void end(int code, String err) {
		super.end(code, err);

		succeed = false;

		// A negative code is a transport failure. Any other non-200 code is appended to the
		// existing reason, so with an empty reason a 404 gives 错误码404.
		if (code < 0) {
			reason = null == err ? "网络连接错误！" : err;
		} else if (code != 200) {
			reason += "错误码" + code;
		} else if (null != replyHandler) {
			// Only a 200 with a parsed reply copies the parser's outcome, replacing any earlier
			// reason; a 200 with no reply leaves succeed false.
			succeed = replyHandler.isSucceed();
			reason = replyHandler.getReason();
		}

		if (Consts.Log)
			System.out.println(succeed + ":" + reason);

		if (null != context && null != listener) {
			RunnableEx re = new RunnableEx(this) {
				protected void doRun(final Object obj) {
					listener.onFinish(HttpGetZjList.this);
				}
			};

			context.runOnUiThread(re);
		}
	}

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
		if (null != replyHandler)
			cvs = replyHandler.getFormData();
		return cvs;
	}

	public ArrayList<ContentValues> getList() {

		return (null != replyHandler) ? replyHandler.getList() : null;
	}
}
