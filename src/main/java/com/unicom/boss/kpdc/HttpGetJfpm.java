/*
 * Sends a POST query whose XML body carries the user id, district, type, unit name and another id.
 * The reply stream goes to HandleHttpGetJfpm, and the outcome is reported to a listener on the UI
 * thread. The constructor builds and encodes the body up front, and PostSendData and
 * OverallDataSize then write and size those bytes. GetRecvData parses the reply, and end combines
 * the HTTP code with the parsed result before notifying. The getters read from the parsed reply
 * and return defaults when no reply was parsed; run starts the request and cancel stops it.
 */
package com.unicom.boss.kpdc;

import android.app.Activity;
import android.content.Context;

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
import java.util.ArrayList;
import java.util.HashMap;

import unigo.utility.App;
import unigo.utility.RunnableEx;

/**
 * 得到kpdc
 */
public class HttpGetJfpm extends HttpCancel {
	private boolean succeed = false;
	private String reason = "";
	/**
	 * Relative path; the constructor prefixes Consts.appUrl, and the same text goes into the
	 * request's name attribute with a space on each side.
	 */
	private String url = "mobileW/default.do?method=queryJfPm";
	private byte[] data = null;
	private OnHttpFinishListener listener;
	private String TAG = "HttpGetJfpm";
	private Activity context;
	private HandleHttpGetJfpm replyHandler;
	private String page_size;
	private String page_goto;
	private String title;

	public HttpGetJfpm(Activity context, OnHttpFinishListener listener, 
			String qxid, String lx , String dwmc, String zjid) {
		this.context = context;
		this.listener = listener;
		// 每页几条数据
		page_size = PageUtil.page_size + "";
		// 当前页
		PageUtil.page_goto++;
		page_goto = PageUtil.page_goto + "";
		// Falls back to an empty user id when none is saved in the settings preferences.
		String yhid = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE).getString("user.default.yhid", "");

		// 设置方法:post/get
		this.setMethod("POST");
		// 设置post的url地址
		setUrl(Consts.appUrl + url);

		// 装入发送的xml数据
		try {
			reason = "";
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			xml.append("\" name=\" " + url + " \">");
			xml.append("<yhid>" + yhid);
			xml.append("</yhid>");
			xml.append("<qxid>");
			xml.append(qxid);
			xml.append("</qxid>");
			xml.append("<lx>");
			xml.append(lx);
			xml.append("</lx>");
			xml.append("<jfdwmc>");
			xml.append(escapeXml(dwmc));
			xml.append("</jfdwmc>");
			xml.append("<zjid>");
			xml.append(zjid);
			xml.append("</zjid>");
			xml.append("</request>");
			// Encoded with the same App.getTextCode charset that GetRecvData passes to the parser
			// for the reply.
			this.data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:" + xml.toString());
		} catch (Exception e) {
			e.printStackTrace();
			// If building fails, data stays null, so PostSendData writes nothing and
			// OverallDataSize reports 0.
			reason += e.getMessage();
		}
	}

	// 转义用户输入中的xml特殊字符
	private static String escapeXml(String s) {
		if (s == null)
			return null;
		// & must be replaced first, or the & in &lt; and &gt; would be escaped again. For example,
		// "a<b&c" becomes "a&lt;b&amp;c".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	protected void PostSendData(OutputStream dout) {
		try {
			if (data != null)
				dout.write(data);
		} catch (Exception e) {
			e.printStackTrace();
			reason = e.getMessage();
		}
	}

	@Override
	protected long OverallDataSize() {
		long len = 0;
		if (data != null)
			len = data.length;
		return len;
	}

	@Override
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);
		InputStream stream = din;
		// With logging on, the reply is read through FileHelperEx.logAndGetHttpStream, and parsing
		// uses the stream it returns.
		if (Consts.Log == true) {
			stream = FileHelperEx.logAndGetHttpStream(din, TAG);
		}
		replyHandler = new HandleHttpGetJfpm(context, stream,
				App.getTextCode(), title);
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		// A negative code is a connection failure and uses err or a default message. Any other
		// non-200 code appends its number to the earlier reason, so code 404 with an empty reason
		// gives "错误码404". Only 200 takes success and reason from the parsed reply, and succeed
		// stays false if no reply was parsed.
		succeed = false;
		if (code < 0) {
			reason = err == null ? "网络连接错误！" : err;
		} else if (code != 200) {
			reason += "错误码" + code;
		} else {
			if (replyHandler != null) {
				succeed = replyHandler.isSucceed();
				reason = replyHandler.getReason();
			}
		}
		if (Consts.Log == true)
			System.out.println(this.succeed + ":" + this.reason);
		// The listener is posted to the UI thread through runOnUiThread and receives this object,
		// whose getters it can then read.
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetJfpm.this);
				}
			};
			context.runOnUiThread(re);
		}
	}

	@Override
	public void run() {
		this.startHttp();
	}

	// 接口
	@Override
	public void cancel() {
		this.cancelHttp();
	}

	public boolean getSucceed() {
		return succeed;
	}

	public String getReason() {
		return reason;
	}

	public HashMap<String, String> getFormData() {
		HashMap<String, String> cvs = null;
		if (replyHandler != null) {
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}

	public ArrayList<HashMap<String, String>> getList() {
		if (replyHandler != null)
			return replyHandler.getList();
		return null;
	}

	public String getNext(){
		// Defaults to "2" when no reply was parsed; a parsed reply without a nextbz element gives
		// the handler's initial "".
		String next = "2";
		if (replyHandler != null) {
			next = replyHandler.getNext();
		}
		return next;
	}
	
	private String getInputStream(InputStream is) {
		BufferedReader in = new BufferedReader(new InputStreamReader(is));

		StringBuffer buffer = new StringBuffer();
		String line = "";
		try {
			while ((line = in.readLine()) != null) {
				buffer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

	public String getKpdcTitle() {
		// Gives "" instead of null when no reply was parsed.
		return replyHandler!=null?replyHandler.getKpdcTitle():"";
	}

}
