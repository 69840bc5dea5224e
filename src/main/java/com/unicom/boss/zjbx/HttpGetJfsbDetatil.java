/*
 * Posts an XML request with the stored yhid and a guid taken from strs[0] to Consts.appUrl plus
 * the showZjbxJfxx path, then hands the response stream to a HandleHttpGetJfsbDetatil. The
 * constructor prepares the body bytes, run starts the transfer, GetRecvData builds the reply
 * handler, and end turns the HTTP code and the handler's outcome into succeed and reason. The
 * listener is then notified on the UI thread, after which getSucceed, getReason and getFormData
 * hold the result.
 */
package com.unicom.boss.zjbx;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.qtsxsb.MyLog;

import java.io.InputStream;
import java.io.OutputStream;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetJfsbDetatil extends HttpCancel {
	private boolean succeed = false;
	private String reason = "";
	private String url = "mobileW/default.do?method=showZjbxJfxx";
	private byte[] data = null;
	private String TAG = "HttpGetSgqmDetatil";
	private HandleHttpGetJfsbDetatil replyHandler;
	private Activity context;
	private OnHttpFinishListener listener;

	public HttpGetJfsbDetatil(Activity context,String[] strs,	OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;
		SharedPreferences sp = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		String yhid = sp.getString("user.default.yhid", "");
		
		setMethod("POST");

		// strs must be non-null with at least one element; this read sits outside the try, so a
		// short array throws from the constructor instead of being recorded in reason.
		final String guid = strs[0];
		setUrl(Consts.appUrl + url);

		StringBuilder xml;
		try {
			reason = "";
			xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"").append("0.0");
			xml.append("\" name=\" "+url+" \">");
			xml.append("<yhid>" + yhid).append("</yhid>");
			xml.append("<guid>" + guid).append("</guid>");
			xml.append("</request>");

			// If encoding fails, data stays null and the catch appends the message to reason;
			// OverallDataSize then reports 0 and PostSendData writes nothing.
			data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:" + xml.toString());

		} catch (Exception e) {
			e.printStackTrace();
			reason += e.getMessage();
		}
	}

	@Override
	protected void PostSendData(OutputStream dout) {
		if (data != null)
			try {
				dout.write(data);
			} catch (Exception e) {
				e.printStackTrace();
				reason = e.getMessage();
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
		// replyHandler is set only here, so if no response body reaches GetRecvData it stays null
		// and end leaves succeed false.
		replyHandler = new HandleHttpGetJfsbDetatil(context, din,
				App.getTextCode());
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;
		// A negative code means no HTTP status was obtained, so err or a fixed message replaces
		// reason. Any other non-200 code is appended, which keeps an earlier encoding or write
		// message; for example, code 500 on an empty reason gives the fixed prefix followed by
		// 500. A 200 takes the handler's own outcome.
		if (code < 0) {
			reason = err == null ? "网络连接错误！" : err;
		} else if (code != 200) {
			reason += "错误码" + code;
		} else if (replyHandler != null) {
			succeed = replyHandler.isSucceed();
			reason = replyHandler.getReason();
		}
		if (Consts.Log)
			System.out.println(succeed + ":" + reason);
		// The callback is posted with runOnUiThread and is skipped when either context or listener
		// is null.
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetJfsbDetatil.this);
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
		// Without a handler an empty ContentValues is returned, never null.
		if (replyHandler != null)
			cvs = replyHandler.getFormData();
		return cvs;
	}

}
