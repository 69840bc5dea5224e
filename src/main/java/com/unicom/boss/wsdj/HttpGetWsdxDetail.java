/*
 * Sends a POST whose XML body carries the saved user id and a record guid, then parses the reply
 * and tells a listener on the UI thread. The constructor builds and encodes the body up front, and
 * PostSendData and OverallDataSize hand it to the transfer that run starts. GetRecvData parses the
 * response into a HandleHttpGetWsdxDetail. end combines the HTTP code with the parse result into
 * succeed and reason, then notifies the listener. getFormData gives parsed data only after
 * GetRecvData has run.
 */
package com.unicom.boss.wsdj;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.MyLog;
import com.unicom.boss.common.OnHttpFinishListener;

import java.io.InputStream;
import java.io.OutputStream;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetWsdxDetail extends HttpCancel {
	private OnHttpFinishListener listener;
	private boolean succeed = false;
	private String reason = "";
	private byte[] data = null;
	private Activity context;
	private HandleHttpGetWsdxDetail replyHandler;
	private String title;
	private String TAG = "HttpGetYgmsDetail";

	public HttpGetWsdxDetail(Activity context, String url, String guid,
			OnHttpFinishListener listener) {
		super();
		this.context = context;
		this.listener = listener;
		SharedPreferences pref = context.getSharedPreferences(
				"settings", Activity.MODE_PRIVATE);
		// Defaults to "" when no user id is saved, so the request then goes out with an empty yhid
		// element.
		String yhid = pref.getString("user.default.yhid", "");
		setMethod("POST");
		setUrl(Consts.appUrl + url);
		try {
			this.reason = "";
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			// The name attribute value has a space on each side of the url text.
			xml.append("\" name=\" " + url + " \">");
			xml.append("<yhid>" + yhid);
			xml.append("</yhid>");
			xml.append("<guid>" + guid);
			xml.append("</guid>");
			xml.append("</request>");
			// Encoded with App.getTextCode(), the same charset later passed to the reply parser.
			data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:" + xml.toString());
		} catch (Exception e) {
			e.printStackTrace();
			// If encoding fails, data stays null, so nothing is written and the declared size is
			// 0.
			this.reason += e.getMessage();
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
		// Byte length of the encoded body, which can differ from its character count.
		return data == null ? 0 : data.length;
	}

	@Override
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);
		InputStream stream = din;
		if (Consts.Log) {
			// With logging on, the reply is read through the stream returned by
			// logAndGetHttpStream instead of din directly.
			stream = FileHelperEx.logAndGetHttpStream(din, TAG);
		}
		replyHandler = new HandleHttpGetWsdxDetail(context, stream,
				App.getTextCode(), title);
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;
		// A negative code means the connection failed; reason becomes err, or a network-error
		// message when err is null.
		if (code < 0) {
			reason = (err == null) ? "网络连接错误！" : err;
		} else {
			if (200 == code) {
				if (replyHandler != null) {
					succeed = replyHandler.isSucceed();
					// On 200, the parsed result and reason replace any earlier value; with no
					// handler, succeed stays false and reason is unchanged.
					reason = replyHandler.getReason();
				}
			} else {
				// Appended rather than assigned, so earlier error text stays in front; an empty
				// reason with code 404 becomes "错误码404".
				reason += "错误码" + code;
			}
		}
		if (Consts.Log) {

			System.out.println(succeed + ":" + reason);
		}

		// Posted with runOnUiThread so the listener runs on the UI thread; skipped entirely when
		// context or listener is null.
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetWsdxDetail.this);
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
		// Gives an empty ContentValues rather than null when no reply was parsed.
		ContentValues cvs = new ContentValues();
		if (replyHandler != null) {
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}

}
