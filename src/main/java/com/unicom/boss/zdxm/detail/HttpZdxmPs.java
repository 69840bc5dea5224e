/*
 * Sends a POST to the savehfzdxm method carrying the stored user id, an id and user-entered
 * content, and reports whether the server accepted it. The request body is built once in the
 * constructor. The HTTP base class then writes it through PostSendData, parses the reply in
 * GetRecvData with HandleHttpZdxmPs, and calls end, which settles succeed and reason and notifies
 * the listener on the UI thread. Constructing an instance also advances the shared
 * PageUtil.page_goto counter.
 */
package com.unicom.boss.zdxm.detail;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;
import com.unicom.boss.qtsxsb.MyLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpZdxmPs extends HttpCancel {
	private boolean succeed = false;
	private String reason = "";
	private String url = "/mobileL/default.do?method=savehfzdxm";
	private byte[] data = null;
	private String TAG = "HttpGetXwxxLmList";
	private Activity context;
	private OnHttpFinishListener listener;
	private HandleHttpZdxmPs replyHandler;
	private String title;

	public HttpZdxmPs(Activity context, String[] strs,
			OnHttpFinishListener listener) {
		super();
		this.context = context;
		this.listener = listener;
		page_size = PageUtil.page_size + "";
		// Pre-increments the shared counter, so if it was 0 this stores "1" and leaves the counter
		// at 1 for the next construction.
		page_goto = ++PageUtil.page_goto + "";
		SharedPreferences sp = context.getSharedPreferences(
				"settings", Context.MODE_PRIVATE);
		String yhid = sp.getString("user.default.yhid", "");
		
		setMethod("POST");
		// strs needs at least two elements: the first is sent as <zxzzid> and the second as <nr>.
		String zxzzid = strs[0];
		String nr = strs[1];
		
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
			xml.append("<zxzzid>" + zxzzid);
			xml.append("</zxzzid>");
			// 回复内容由用户输入，需转义XML特殊字符
			xml.append("<nr>" + (nr == null ? null : TextUtils.htmlEncode(nr)));
			xml.append("</nr>");
			// <guid> is always sent empty.
			xml.append("<guid>");
			xml.append("</guid>");
			xml.append("</request>");
			// If building or encoding fails, data stays null, so PostSendData writes nothing and
			// OverallDataSize reports 0.
			data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:" + xml.toString());
		} catch (Exception e) {
			e.printStackTrace();
			reason += e.getMessage();
		}
	}

	/**
	 * Field initializers run before the constructor body wherever they appear, so these nulls do
	 * not undo the constructor's assignments.
	 */
	private String page_size =null, page_goto = null;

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
		return ((data == null) ? 0 : data.length);
	}

	@Override
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);
		
		if (Consts.Log)
			din = FileHelperEx.logAndGetHttpStream(din, TAG);
		replyHandler = new HandleHttpZdxmPs(context, din, App.getTextCode(),title);
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		// Reset first so every branch starts from failure; a negative code replaces the reason
		// with err or a default message.
		succeed = false;
		if (code < 0) {
			reason = (err == null) ? "网络连接错误！" : err;
		} else if (code != HttpURLConnection.HTTP_OK) {// Http协议错误
			// Appends to any reason left from building or sending, so an empty reason with code
			// 500 gives "错误码500".
			reason += "错误码" + code;
		} else {
			// When no reply was parsed, the outcome stays failure and the reason is unchanged.
			if (replyHandler != null) {
				succeed = replyHandler.isSucceed();
				reason = replyHandler.getReason();
			}
		}
		if (Consts.Log) {
			System.out.println(succeed + ":" + reason);
		}
		// The listener runs on the UI thread, and only when both the context and the listener are
		// set.
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpZdxmPs.this);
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
		// Returns an empty ContentValues rather than null when no reply was parsed; getList
		// returns null in that case.
		ContentValues cvs = new ContentValues();
		if (replyHandler != null) {
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}

	public ArrayList<ContentValues> getList() {
		return (replyHandler != null) ? replyHandler.getList() : null;
	}

	public String getNext() {
		// Returns "2" when no reply was parsed, otherwise the handler's value, which starts as an
		// empty string.
		String next = "2";
		if (replyHandler != null) {
			next = replyHandler.getNext();
		}
		return next;
	}
	
	/**
	 * Joins all lines with no separator, using the platform default charset; an IOException is
	 * printed and the partial text is returned.
	 */
	private String getInputStream(InputStream is)
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		String line = null;   
        StringBuffer buffer = new StringBuffer();   
        try {
			while ((line = in.readLine()) != null) {
				buffer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}   
        return buffer.toString();
	}
}
