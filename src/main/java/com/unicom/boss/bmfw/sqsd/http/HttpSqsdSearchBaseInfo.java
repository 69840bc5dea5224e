/*
 * Asks for the home-page summary, sending only the user's yhid, and parses the reply with
 * HandleHttpSqsdSearchBaseInfo. The constructor builds and encodes the body once; PostSendData and
 * OverallDataSize both use those bytes, and GetRecvData creates the parser. end derives succeed
 * and reason from the HTTP code and the parsed result, then posts the listener to the activity's
 * UI thread. There, getFormData gives the fields of the reply's info element.
 */
package com.unicom.boss.bmfw.sqsd.http;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.qtsxsb.MyLog;

import java.io.InputStream;
import java.io.OutputStream;

import unigo.utility.App;
import unigo.utility.RunnableEx;

/*
 * 首页基本信息：各状态事件数量、滚动新闻和最新公告
 */
public class HttpSqsdSearchBaseInfo extends HttpCancel {
	private boolean succeed = false;
	private String reason = "";
	private String url = "mobileW/default.do?method=getSqsdBaseInfo";
	private Activity context;
	private byte[] data = null;
	private String TAG = "HttpSqsdSearchBaseInfo";

	private HandleHttpSqsdSearchBaseInfo replyHandler;
	private OnHttpFinishListener listener;

	public HttpSqsdSearchBaseInfo(Activity context, OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;
		// A missing yhid falls back to "", so the element is sent empty.
		String yhid = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString(
				"user.default.yhid", "");
		this.setMethod("POST");
		this.setUrl(Consts.appUrl + this.url);
		try {
			this.reason = "";
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			xml.append("\" name=\" " + this.url + " \">");
			xml.append("<yhid>" + yhid);
			xml.append("</yhid>");
			xml.append("</request>");
			// If encoding fails, data stays null, nothing is posted, and the error text is
			// appended to reason.
			this.data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询首页信息请求:" + xml.toString());
		} catch (Exception e) {
			e.printStackTrace();
			this.reason += e.getMessage();
		}
	}

	@Override
	protected void PostSendData(OutputStream dout) {
		if (this.data != null) {
			try {
				dout.write(this.data);
			} catch (Exception e) {
				e.printStackTrace();
				// A write failure replaces reason; end keeps it only when the code is neither 200
				// nor negative.
				this.reason = e.getMessage();
			}
		}
	}

	@Override
	protected long OverallDataSize() {
		return this.data == null ? 0 : this.data.length;
	}

	@Override
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);
		if (Consts.Log) {
			// With logging on, the parser reads the stream returned by FileHelperEx.
			din = FileHelperEx.logAndGetHttpStream(din, this.TAG);
		}
		this.replyHandler = new HandleHttpSqsdSearchBaseInfo(this.context, din,
				App.getTextCode());
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		// Only a 200 reply that produced a parser can turn this true.
		this.succeed = false;
		if (code < 0) {
			this.reason = (err == null ? "网络连接错误！" : err);
		} else if (code != 200) {
			// Appended, e.g. an empty reason and code 502 give "错误码502".
			this.reason += "错误码" + code;
		} else if (this.replyHandler != null) {
			this.succeed = this.replyHandler.isSucceed();
			this.reason = this.replyHandler.getReason();
		}
		if (Consts.Log) {
			System.out.println(this.succeed + ":" + this.reason);
		}
		// With either context or listener null, the result is kept but no callback is made.
		if (this.context != null && this.listener != null) {
			RunnableEx re = new RunnableEx(this) {
				@Override
				protected void doRun(Object obj) {
					HttpSqsdSearchBaseInfo.this.listener.onFinish(HttpSqsdSearchBaseInfo.this);
				}
			};
			this.context.runOnUiThread(re);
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
		return this.succeed;
	}

	public String getReason() {
		return this.reason;
	}

	/**
	 * 没有解析到回复时返回空的 ContentValues
	 */
	public ContentValues getFormData() {
		ContentValues cvs = new ContentValues();
		if (this.replyHandler != null) {
			// Otherwise the parser's map is returned: its preset keys, with "" for fields the
			// reply lacked.
			cvs = this.replyHandler.getFormData();
		}
		return cvs;
	}
}
