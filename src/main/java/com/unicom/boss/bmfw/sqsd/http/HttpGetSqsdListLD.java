/*
 * Builds a paged list query as an XML POST body in one of two forms, then parses the reply into
 * success, reason, form data, rows and a next-page marker. One constructor takes an endpoint path
 * and a caller-built fragment of filter elements. The other takes a string array of filters and
 * posts to the path held in SqsdMainActivity.url. Both advance the shared PageUtil page counter
 * and add a fixed permission element. The body is prepared at construction, GetRecvData builds a
 * HandleHttpGetSqsdListLD from the response, and end derives succeed and reason before calling the
 * listener on the UI thread.
 */
package com.unicom.boss.bmfw.sqsd.http;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import com.unicom.boss.bmfw.sqsd.SqsdMainActivity;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

/*
 * 分页查询列表
 * 
 */
public class HttpGetSqsdListLD extends HttpCancel {
	private boolean succeed = false;
	private String reason = "";
	private String url = "mobileW/default.do?method=querySqsdListForLd";
	private Activity context;
	private byte[] data = null;
	private String TAG = "HttpGetSqsdListLD";

	private HandleHttpGetSqsdListLD replyHandler;
	private OnHttpFinishListener listener;
	private String title;
	private String page_size;

	private String page_goto;

	/**
	 * The url parameter is a path appended to Consts.appUrl, and both setUrl and the request name
	 * attribute use it rather than the url field.
	 */
	public HttpGetSqsdListLD(Activity context, String url, String whereStrs,
			OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;
		page_size = PageUtil.page_size + "";
		// The static page counter is incremented before it is read, so consecutive requests
		// starting from 0 ask for pages 1, 2, 3 and so on.
		PageUtil.page_goto++;
		page_goto = PageUtil.page_goto + "";
		String yhid = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString(
				"user.default.yhid", "");
		this.setMethod("POST");
		this.setUrl(Consts.appUrl + url);
		try {
			this.reason = "";
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			xml.append("\" name=\" " + url + " \">");
			System.out.println("SqsdMainActivity.url" + SqsdMainActivity.url);
			xml.append("<yhid>" + yhid);
			xml.append("</yhid>");
			xml.append("<page_goto>");
			xml.append(page_goto);
			xml.append("</page_goto>");
			xml.append("<page_size>");
			xml.append(page_size);
			xml.append("</page_size>");
			// whereStrs is appended verbatim between page_size and permission, so it must already
			// be well-formed, escaped XML elements; a null value inserts the text "null".
			xml.append(whereStrs);
			xml.append("<permission>");
			xml.append("mobileBoss");
			xml.append("</permission>");

			xml.append("</request>");
			data = xml.toString().getBytes(App.getTextCode());
			System.out.println(xml.toString());
		} catch (Exception e) {
			e.printStackTrace();
			this.reason += e.getMessage();
		}
	}

	/**
	 * strs needs at least six entries: indexes 0, 1, 2, 4 and 5 are read as status, title, type,
	 * cx_jd and org_type, and index 3 is not read.
	 */
	public HttpGetSqsdListLD(Activity context, String[] strs,
			OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;
		page_size = PageUtil.page_size + "";
		PageUtil.page_goto++;
		page_goto = PageUtil.page_goto + "";
		String yhid = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString(
				"user.default.yhid", "");
		this.setMethod("POST");
		String clzt = strs[0];
		String tt = strs[1];
		String type = strs[2];
		String cxjd = strs[4];
		String orgType = strs[5];
		// The endpoint is taken from the static SqsdMainActivity.url at construction time, so
		// changing that field later does not redirect this request.
		this.url = SqsdMainActivity.url;
		this.setUrl(Consts.appUrl + this.url);
		try {
			this.reason = "";
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			xml.append("\" name=\" " + SqsdMainActivity.url + " \">");
			System.out.println("SqsdMainActivity.url" + SqsdMainActivity.url);
			xml.append("<yhid>" + yhid);
			xml.append("</yhid>");
			xml.append("<clzt>" + clzt);
			xml.append("</clzt>");
			// Only the title passes through escapeXml; clzt, type, org_type and cx_jd are inserted
			// raw.
			xml.append("<title>" + escapeXml(tt));
			xml.append("</title>");
			xml.append("<page_goto>");
			xml.append(page_goto);
			xml.append("</page_goto>");
			xml.append("<page_size>");
			xml.append(page_size);
			xml.append("</page_size>");
			xml.append("<type>");
			xml.append(type);
			xml.append("</type>");
			xml.append("<org_type>");
			xml.append(orgType);
			xml.append("</org_type>");
			xml.append("<cx_jd>");
			xml.append(cxjd);
			xml.append("</cx_jd>");
			xml.append("<permission>");
			xml.append("mobileBoss");
			xml.append("</permission>");

			xml.append("</request>");
			// If building or encoding throws, data stays null, OverallDataSize reports 0 and
			// reason holds the exception message.
			data = xml.toString().getBytes(App.getTextCode());
			System.out.println(xml.toString());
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
		// Escaping & first keeps the entities added for < and > from being escaped again, so
		// "1<2&3" becomes "1&lt;2&amp;3".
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

		replyHandler = new HandleHttpGetSqsdListLD(context, din,
				App.getTextCode(), title);

	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;
		// A negative code means no HTTP status was obtained and replaces reason; any other non-200
		// code is appended to whatever reason already holds.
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
			// RunnableEx receives this request, but doRun ignores its argument and passes the
			// enclosing instance to the listener.
			RunnableEx re = new RunnableEx(this) {
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetSqsdListLD.this);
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
