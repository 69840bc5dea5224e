/*
 * Sends an organisation-name query to the server as a POST and hands the reply to
 * HandleHttpZzjgYSList for parsing. The constructor builds the XML body once from the saved user
 * id and strs[0]. PostSendData writes that body, and GetRecvData creates the parser on the
 * response stream. end() then derives succeed and reason from the status code or the parser, and
 * posts the listener's onFinish to the UI thread. The getters read the parser's results
 * afterwards, or return defaults if nothing was parsed.
 */
package com.unicom.boss.ygms.jwsjb.mainlist;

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
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpZzjgYSList extends HttpCancel {
	private OnHttpFinishListener listener;
	/**
	 * Both stay at their defaults until end() runs, so listeners should read them only from
	 * onFinish.
	 */
	private boolean succeed = false;
	private String reason = "";
	private String url = "/mobileW/default.do?method=queryZfListByGroup";
	/**
	 * Stays null if building the body threw, in which case nothing is written and the reported
	 * size is zero.
	 */
	private byte[] data = null;
	private HandleHttpZzjgYSList handleHttpZzjgList;
	private String TAG = "HttpZdxmList";
	private Activity context;
	private String page_goto, page_size, title;

	public HttpZzjgYSList(Activity context, String[] strs,
			OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;
		Context ctx = context;
		SharedPreferences settings = ctx.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		String yhid = settings.getString("user.default.yhid", "");
		setMethod("POST");
		// strs must hold at least one element, and only the first is sent.
		String cxname = strs[0];
		
		setUrl(Consts.appUrl + url);
		try {
			this.reason = "";

			StringBuilder xml = new StringBuilder();

			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			xml.append("\" name=\" " + url + " \">");
			xml.append("<yhid>" + escapeXml(yhid));
			xml.append("</yhid>");
			xml.append("<cxname>" + escapeXml(cxname));
			xml.append("</cxname>");
			xml.append("</request>");
			// The same App.getTextCode() encoding is given to the parser, so request and reply use
			// one charset.
			data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:" + xml.toString());
		} catch (Exception e) {
			e.printStackTrace();
			// The message is appended, and end() may later replace it or add the status code after
			// it.
			this.reason += e.getMessage();
		}
	}

	/**
	 * 转义XML特殊字符
	 */
	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		// The ampersand must be replaced first, or the entities made by the later replacements
		// would become "&amp;lt;" and similar. A null input comes back as null.
		return s.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	@Override
	protected void PostSendData(OutputStream dout) {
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
		// When Consts.Log is on, the stream is wrapped so the raw reply is logged while it is
		// still passed on to the parser.
		super.GetRecvData(din);
		if (Consts.Log) {
			din = FileHelperEx.logAndGetHttpStream(din, TAG);
		}

		// Parsing happens here on the worker thread, and end() only reads the parser's outcome.
		handleHttpZzjgList = new HandleHttpZzjgYSList(context, din,
				App.getTextCode(), title); // 解析

	}

	/**
	 * 结束 处理返回结果
	 */
	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		this.succeed = false;
		// A negative code replaces reason with err or a default text. Any other non-200 code
		// appends to it, so a 404 after a clean build gives "错误码404".
		if (code < 0) {
			this.reason = err == null ? "网络连接错误！" : err;
		} else if (code != 200) {
			this.reason += "错误码" + code;
		} else {
			// If a 200 arrives without GetRecvData having created the parser, succeed stays false.
			if (handleHttpZzjgList != null) {
				this.succeed = handleHttpZzjgList.isSucceed();
				this.reason = handleHttpZzjgList.getReason();
			}
		}
		if (Consts.Log) {
			System.out.println(this.succeed + ":" + this.reason);
		}
		if (context != null && listener != null) { // 只有这里才需在界面线程操作界面
			// onFinish runs through runOnUiThread, so listeners may touch views directly.
			RunnableEx re = new RunnableEx(this) {
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpZzjgYSList.this);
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
		return this.succeed;
	}

	public String getReason() {
		return this.reason;
	}

	/**
	 * 获取列表实体
	 */
	public ContentValues getFormData() {
		ContentValues cvs = new ContentValues();
		// Callers get an empty ContentValues rather than null when no reply was parsed.
		if (handleHttpZzjgList != null) {
			cvs = handleHttpZzjgList.getFormData();
		}
		return cvs;
	}

	/**
	 * 获取列表数据集合
	 */
	public ArrayList<ContentValues> getList() {
		// Returns null before a reply is parsed, so callers must check for it.
		if (handleHttpZzjgList != null) {
			return handleHttpZzjgList.getList();
		} else {
			return null;
		}
	}

	/**
	 * 是否还有更多
	 */
	public String getNext() {
		// "2" is the value returned when no parser exists.
		String next = "2";
		if (handleHttpZzjgList != null) {
			next = handleHttpZzjgList.getNext();
		}
		return next;
	}
}
