/*
 * Requests one page of articles for a column code and parses the reply with HandleHttpGetPajzList.
 * The constructor advances the shared counter PageUtil.page_goto, records the page it claimed, and
 * encodes the XML body once; PostSendData writes those bytes and OverallDataSize reports their
 * length. GetRecvData hands the reply stream to the parser. end then turns the HTTP code and
 * parsed result into succeed and reason, rolls the counter back on failure, and posts the listener
 * to the activity's UI thread.
 */
package com.unicom.boss.bmfw.pajz;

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

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

/**
 * 取栏目文章列表Http处理对象（按页，页码取 PageUtil.page_goto）
 */
public class HttpGetPajzList extends HttpCancel {
	private boolean succeed = false;
	private String reason = "";
	private Activity context;
	private OnHttpFinishListener listener;
	private String url = "mobileL/default.do?method=getpajzlist";
	private byte[] data = null;
	private String TAG = "HttpGetPajzList";
	private HandleHttpGetPajzList replyHandler;
	private String title;
	/**
	 * The page this request claimed; end compares it with PageUtil.page_goto so it only undoes its
	 * own increment.
	 */
	private int page_goto;

	/**
	 * @param strs strs[0]为栏目代码
	 */
	public HttpGetPajzList(Activity context, String[] strs, OnHttpFinishListener listener) {
		super();
		this.context = context;
		this.listener = listener;
		// Pre-increment claims the next page, e.g. a counter of 2 becomes 3 and page 3 is
		// requested; the same value is written into the page_goto element below.
		page_goto = ++PageUtil.page_goto;

		SharedPreferences pre = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String yhid = pre.getString("user.default.yhid", "");

		setMethod("POST");
		setUrl(Consts.appUrl + url);
		try {
			reason = "";
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			xml.append("\" name=\" " + url + " \">");
			xml.append("<yhid>" + yhid);
			xml.append("</yhid>");
			xml.append("<dm>" + strs[0]);
			xml.append("</dm>");
			xml.append("<page_goto>");
			xml.append(PageUtil.page_goto);
			xml.append("</page_goto>");
			xml.append("<page_size>");
			xml.append("10");
			xml.append("</page_size>");
			xml.append("</request>");
			// If encoding fails, data stays null, so nothing is posted and OverallDataSize reports
			// 0; the exception message is appended to reason.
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
		return (data == null) ? 0 : data.length;
	}

	@Override
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);
		if (Consts.Log) {
			// With Consts.Log on, the parser reads the stream returned by FileHelperEx instead of
			// the raw one.
			din = FileHelperEx.logAndGetHttpStream(din, TAG);
		}
		replyHandler = new HandleHttpGetPajzList(context, din, App.getTextCode(), title);
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		// Reset on every call, so only a 200 reply that produced a parser can report success.
		succeed = false;
		if (code < 0) {
			// Negative codes replace reason outright, with err or a fixed network error text when
			// err is null.
			reason = (err == null) ? "网络连接错误！" : err;
		} else if (code != 200) {
			// Appends to any earlier message, e.g. an empty reason and code 404 give "错误码404".
			reason += "错误码" + code;
		} else if (replyHandler != null) {
			succeed = replyHandler.isSucceed();
			reason = replyHandler.getReason();
		}
		if (Consts.Log) {
			System.out.println(succeed + ":" + reason);
		}
		// The increment is undone only if no later request has moved the counter. With page_goto 3
		// and the counter still 3 it drops to 2, so the next request asks for page 3 again; if
		// another request already set it to 4, it is left alone.
		if (!succeed && PageUtil.page_goto == page_goto)
			PageUtil.page_goto--;
		// With either context or listener null, the result is kept but no callback is made.
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetPajzList.this);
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

	public ArrayList<ContentValues> getList() {
		return replyHandler != null ? replyHandler.getList() : null;
	}

	public String getNext() {
		// Defaults to "2" when no reply was parsed; otherwise returns whatever the parser found.
		String next = "2";
		if (replyHandler != null) {
			next = replyHandler.getNext();
		}
		return next;
	}
}
