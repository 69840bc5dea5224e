/*
 * Shared base for the workflow saves. Each subclass passes a path and a ready string of child
 * elements, and the constructor wraps them in one <request> document encoded once into data.
 * PostSendData writes those bytes and OverallDataSize reports their length. GetRecvData gives the
 * reply to HandleHttpSqsdPishi, and end sets succeed and reason before posting the listener to the
 * activity's UI thread. yhid and escapeXml are static so subclasses can call them while building
 * the argument to super.
 */
package com.unicom.boss.bmfw.sqsd.http;

import android.app.Activity;
import android.content.Context;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;

import java.io.InputStream;
import java.io.OutputStream;

import unigo.utility.App;
import unigo.utility.RunnableEx;

/**
 * A save of the event workflow (批示, 办理, 转发, 分发, 认领, 上报): posts the request's fields to url;
 * the reply is parsed by HandleHttpSqsdPishi.
 */
public abstract class HttpSqsdSave extends HttpCancel {
	private boolean succeed = false;
	private String reason = "";
	private Activity context;
	private byte[] data = null;
	/**
	 * Each subclass logs under its own simple name, e.g. HttpSqsdRlsj.
	 */
	private String TAG = getClass().getSimpleName();

	private HandleHttpSqsdPishi replyHandler;
	private OnHttpFinishListener listener;

	/**
	 * fields: the request's elements, yhid among them (see yhid).
	 */
	protected HttpSqsdSave(Activity context, String url, String fields,
			OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;
		this.setMethod("POST");
		this.setUrl(Consts.appUrl + url);
		try {
			this.reason = "";
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			// The same path fills the name attribute, surrounded by spaces.
			xml.append("\" name=\" " + url + " \">");
			xml.append(fields);
			xml.append("</request>");
			// If encoding throws, data stays null: nothing is posted, the length is 0, and the
			// message is appended to reason.
			data = xml.toString().getBytes(App.getTextCode());
		} catch (Exception e) {
			e.printStackTrace();
			this.reason += e.getMessage();
		}
	}

	/**
	 * The user's yhid element, from the settings.
	 */
	protected static String yhid(Activity context) {
		// Read when a subclass builds its fields; a missing entry gives an empty element.
		return "<yhid>" + context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString(
				"user.default.yhid", "") + "</yhid>";
	}

	// 转义XML特殊字符
	protected static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		// & is replaced first so the entities made by the later replacements are not escaped
		// twice; quotes are left as they are.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	protected void PostSendData(OutputStream dout) {
		// 发送post数据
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
			// 开启系统日志，所有http返回的数据都会保存下来
			din = FileHelperEx.logAndGetHttpStream(din, TAG);
		}
		// The title argument is null for every save.
		replyHandler = new HandleHttpSqsdPishi(context, din,
				App.getTextCode(), null);
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		// Only a 200 reply that produced a parser can set this true; negative and other codes
		// always report failure.
		succeed = false;
		if (code < 0) {
			this.reason = err == null ? "网络连接错误！" : err;
		} else if (code != 200) {
			// Appends, e.g. an empty reason and code 403 give "错误码403".
			this.reason += "错误码" + code;
		} else if (replyHandler != null) {
			succeed = replyHandler.isSucceed();
			this.reason = replyHandler.getReason();
		}

		if (Consts.Log) {
			System.out.println(this.succeed + ":" + this.reason);
		}

		// end方法里的程序是在子线程里运行的，此处需要回到主线程再运行回调函数
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {
				@Override
				protected void doRun(Object obj) {
					// Passes this object, so the listener receives the concrete subclass and can
					// call its getters.
					listener.onFinish(HttpSqsdSave.this);
				}
			};
			context.runOnUiThread(re);
		}
	}

	@Override
	public void run() {
		super.startHttp();
	}

	@Override
	public void cancel() {
		super.cancelHttp();
	}

	// 返回是否执行成功
	public boolean getSucceed() {
		return this.succeed;
	}

	// 返回错误原因
	public String getReason() {
		return this.reason;
	}
}
