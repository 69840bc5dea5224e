/*
 * Posts an XML request carrying the stored yhid, the lx argument as jflxid and the escaped dwmc as
 * jfrxm, then parses the reply with a HandleHttpGetZjbxJfpm. The constructor builds the body and
 * also advances the shared PageUtil.page_goto counter, keeping the page values in fields. run
 * sends the request, GetRecvData creates the handler, and end sets succeed and reason and calls
 * the listener on the UI thread. Results come back as HashMaps rather than ContentValues, and
 * getFormData, getList and getNext return nothing useful until a reply has been handled.
 */
package com.unicom.boss.zjbx;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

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

public class HttpGetZjbxJfpm extends HttpCancel {
	private boolean succeed = false;
	private String page_size;
	private String page_goto ;
	private String reason = "";
	private String url ="mobileW/default.do?method=queryZjbxJfxxpmList";
	private byte[] data = null;
	private String TAG = "HttpGetZjbxJfpm";
	private HandleHttpGetZjbxJfpm replyHandler;
	private Activity context;
	private OnHttpFinishListener listener;
	private String title;

	public HttpGetZjbxJfpm(Activity context,OnHttpFinishListener listener,String qxid,String lx,String dwmc) {
		this.context = context;
		this.listener = listener;
		page_size = PageUtil.page_size	+"";
		// Pre-increment of the shared counter: a counter at 2 becomes 3 and page_goto holds "3".
		// This happens on every construction, so creating this request shifts the page seen by any
		// later paged request in the program.
		page_goto = ++PageUtil.page_goto +"";
		SharedPreferences sp = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		String yhid = sp.getString("user.default.yhid", "");
		setMethod("POST");
		setUrl(Consts.appUrl + url);

		StringBuilder xml;
		try {
			reason = "";
			xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"").append("0.0");
			xml.append("\" name=\" "+url+" \">");
			xml.append("<yhid>" + yhid).append("</yhid>");
			xml.append("<jflxid>" + lx).append("</jflxid>");
			// Only dwmc passes through escapeXml; yhid and lx are appended exactly as given.
			xml.append("<jfrxm>" + escapeXml(dwmc)).append("</jfrxm>");
			xml.append("</request>");

			// An encoding failure leaves data null, so OverallDataSize is 0 and nothing is
			// written; the message is kept in reason.
			data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:" + xml.toString());

		} catch (Exception e) {
			e.printStackTrace();
			reason += e.getMessage();
		}
	}

	// Free text must not break the XML request
	private static String escapeXml(String s) {
		if (s == null)
			return null;
		// & must be replaced first; otherwise the & of the entities added next would be escaped
		// again. For example, "a<b&c" becomes "a&lt;b&amp;c". Only element text is built here, so
		// quotes are left alone.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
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
		// The handler is created from the stream, which is wrapped for logging when Consts.Log is
		// set, and end reads its result afterwards.
		replyHandler = new HandleHttpGetZjbxJfpm(context, din,
				App.getTextCode(), title);
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;
		// Negative code: err or a fixed message. Non-200 code: appended to reason. 200: the
		// handler's outcome. With a 200 but no handler, succeed stays false and reason is
		// unchanged.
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
		// The listener is called through runOnUiThread only when both context and listener are
		// set.
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetZjbxJfpm.this);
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

	public HashMap<String, String> getFormData() {
		// Unlike the other request classes here, this returns null rather than an empty map when
		// there is no handler.
		HashMap<String, String> cvs = null;
		if (replyHandler != null)
			cvs = replyHandler.getFormData();
		return cvs;
	}

	public ArrayList<HashMap<String, String>> getList() {
		// null until a response has been handled.
		return replyHandler != null ? replyHandler.getList() : null;
	}

	public String getNext() {
		// Defaults to "2" without a handler.
		String next = "2";
		if (replyHandler != null) {
			next = replyHandler.getNext();
		}
		return next;
	}
	

	/**
	 * Decodes with the platform default charset and drops line separators while joining, so "a\nb"
	 * becomes "ab". An IOException is printed and whatever was read so far is returned.
	 */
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
	
}
