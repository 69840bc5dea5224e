/*
 * Fetches the detail of one event by guid. The constructor reads yhid from the "settings"
 * preferences and builds the XML body. PostSendData writes that body, and GetRecvData gives the
 * reply stream to HandleHttpGetSqsdDetail. end settles succeed and reason from the HTTP code and
 * the parser, then posts the listener to the UI thread. The four list getters read straight from
 * the parser and return null until a reply has been parsed.
 */
package com.unicom.boss.bmfw.sqsd.http;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

/*
 * 查询事件详情
 * 
 */
public class HttpGetSqsdDetail extends HttpCancel {
	private boolean succeed = false;
	private String reason = "";
	/**
	 * Relative path appended to Consts.appUrl; it also fills the request's name attribute,
	 * surrounded by spaces.
	 */
	private String url = "mobileW/default.do?method=showSqsdXq";
	private Activity context;
	private byte[] data = null;
	private String TAG = "HttpGetSqsdDetail";

	private HandleHttpGetSqsdDetail replyHandler;
	private OnHttpFinishListener listener;
	private String title;

	/**
	 * strs: {guid} of the event.
	 */
	public HttpGetSqsdDetail(Activity context, String[] strs,
			OnHttpFinishListener listener) {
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
			// An empty strs throws here inside the try, which leaves data null and puts the
			// message in reason.
			xml.append("<guid>" + strs[0]);
			xml.append("</guid>");
			xml.append("</request>");
			// App.getTextCode names the charset; if the encoding throws, data also stays null and
			// nothing is posted.
			data = xml.toString().getBytes(App.getTextCode());
		} catch (Exception e) {
			e.printStackTrace();
			this.reason += e.getMessage();
		}
	}

	@Override
	protected void PostSendData(OutputStream dout) {
		// 发送post数据
		if (data != null) {
			try {
				dout.write(data);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed write replaces reason; end keeps it only for a non-200, non-negative
				// code.
				this.reason = e.getMessage();
			}
		}
	}

	@Override
	protected long OverallDataSize() {
		// Matches the bytes PostSendData writes; 0 when the body could not be built.
		return data == null ? 0 : data.length;
	}

	@Override
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);
		if (Consts.Log) {
			// 开启系统日志，所有http返回的数据都会保存下来
			din = FileHelperEx.logAndGetHttpStream(din, TAG);
		}
		replyHandler = new HandleHttpGetSqsdDetail(context, din,
				App.getTextCode(), title);
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		// Only a 200 reply that produced a parser can turn this true.
		succeed = false;
		if (code < 0) {
			this.reason = err == null ? "网络连接错误！" : err;
		} else if (code != 200) {
			// E.g. an empty reason and code 500 give "错误码500"; an earlier write error stays in
			// front of the code.
			this.reason += "错误码" + code;
		} else if (replyHandler != null) {
			// The parsed reply's status and reason replace anything set earlier.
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
					listener.onFinish(HttpGetSqsdDetail.this);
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

	// 事件详情（只有一行）
	public ArrayList<ContentValues> getList() {
		return replyHandler != null ? replyHandler.getList() : null;
	}

	// 处理意见列表
	public ArrayList<ContentValues> getClyjList() {
		return replyHandler != null ? replyHandler.getClyjList() : null;
	}

	// 回复过程列表
	public ArrayList<ContentValues> getHfgcList() {
		return replyHandler != null ? replyHandler.gethfgcList() : null;
	}

	// 领导批示列表
	public ArrayList<ContentValues> getLdpsList() {
		return replyHandler != null ? replyHandler.getLdpsList() : null;
	}
}
