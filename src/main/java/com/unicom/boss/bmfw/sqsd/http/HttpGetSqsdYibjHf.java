/*
 * Submits a reply record for one item, identified by guid, as an XML POST body, then reports the
 * server's verdict. The body also carries the longitude and latitude held in ContextUtil. The
 * constructor builds it from a string array, and PostSendData and OverallDataSize supply it to the
 * HttpCancel base. GetRecvData wraps the response in a HandleHttpGetSqsdYibjHf, and end turns the
 * status code and that handler into succeed and reason before calling the listener on the UI
 * thread. Unlike the list queries, it does not touch the page counter.
 */
package com.unicom.boss.bmfw.sqsd.http;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.ContextUtil;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.qtsxsb.MyLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

/*
 * 提交回复
 * 
 */
public class HttpGetSqsdYibjHf extends HttpCancel {
	private boolean succeed = false;
	private String reason = "";
	private String url = "mobileW/default.do?method=saveHf";
	private Activity context;
	private byte[] data = null;
	private String TAG = "HttpGetSqsdYibjHf";

	private HandleHttpGetSqsdYibjHf replyHandler;
	private OnHttpFinishListener listener;
	private String title;
	private ContextUtil declareVar;

	public HttpGetSqsdYibjHf(Activity context, String[] strs,
			OnHttpFinishListener listener) {
		this.context = context;
		// The cast requires the Activity's Application to be a ContextUtil; otherwise construction
		// throws ClassCastException before any request is built.
		this.declareVar = (ContextUtil) context.getApplication();
		this.listener = listener;
		String yhid = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString(
				"user.default.yhid", "");
		this.setMethod("POST");
		// strs needs at least seven entries, indexes 0 to 6. Only indexes 2, 5 and 6 are escaped;
		// the others are inserted raw, so they must not contain <, > or &.
		String guid = strs[0];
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
			xml.append("<guid>" + guid);
			xml.append("</guid>");
			xml.append("<myd >" + strs[1]);
			xml.append("</myd >");
			xml.append("<bmyyy>" + escapeXml(strs[2]));
			xml.append("</bmyyy>");
			xml.append("<hffs>" + strs[3]);
			xml.append("</hffs>");
			xml.append("<clzt>" + strs[4]);
			xml.append("</clzt>");
			xml.append("<hfr>" + escapeXml(strs[5]));
			xml.append("</hfr>");
			xml.append("<hfnr>" + escapeXml(strs[6]));
			xml.append("</hfnr>");
			xml.append("<hfnr>" + escapeXml(strs[6]));
			xml.append("</hfnr>");
			// The coordinates are read from the static ContextUtil fields once, when the body is
			// built, so later location changes are not sent by this instance.
			xml.append("<cLongitude>"
					+ ContextUtil.SYSTEM_LONGITUDE);
			xml.append("</cLongitude>");
			xml.append("<cLatitude>"
					+ ContextUtil.SYSTEM_LATITUDE);
			xml.append("</cLatitude>");
			xml.append("</request>");
			// If building or encoding throws, data stays null, so nothing is posted and reason
			// holds the exception message.
			data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:" + xml.toString());
			System.out.println(xml);
		} catch (Exception e) {
			e.printStackTrace();
			this.reason += e.getMessage();
		}
	}

	// 转义XML特殊字符
	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		// & is replaced first so the entities added for < and > are not escaped twice. For
		// example, "x>y&z" becomes "x&gt;y&amp;z".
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

		// end takes succeed and reason from this handler, so a 200 status without a parsed reply
		// still leaves succeed false.
		replyHandler = new HandleHttpGetSqsdYibjHf(context, din,
				App.getTextCode(), title);

	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;
		// A negative code replaces reason with err or a default network message. A status such as
		// 500 instead appends "错误码500" to any earlier reason.
		if (code < 0) {
			this.reason = err == null ? "网络连接错误！" : err;
		} else if (code != 200) {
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
			// doRun ignores the object handed to RunnableEx and gives the listener the enclosing
			// request, so the listener reads results through its getters.
			RunnableEx re = new RunnableEx(this) {
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetSqsdYibjHf.this);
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

	/********************************* 辅助函数 ********************************/

	// 返回是否执行成功
	public boolean getSucceed() {
		return this.succeed;
	}

	// 返回错误原因
	public String getReason() {
		return this.reason;
	}

	// 返回表单节点数据
	public ContentValues getFormData() {
		ContentValues cvs = new ContentValues();
		if (replyHandler != null) {
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}

	// 返回数据列表数据
	public ArrayList<ContentValues> getList() {
		// Returns null when no reply was parsed, while getFormData returns an empty ContentValues
		// in the same case.
		return replyHandler != null ? replyHandler.getList() : null;
	}

	// 返回下一页信息
	public String getNext() {
		// Without a reply handler the next-page marker defaults to "2".
		String next = "2";
		if (replyHandler != null) {
			next = replyHandler.getNext();
		}
		return next;
	}

	/**
	 * Concatenates lines without separators and decodes with the platform default charset; a read
	 * error returns the text read so far.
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
