/*
 * Builds a paged list query as an XML POST body and turns the server reply into a success flag,
 * reason text, form data, a row list and a next-page marker. The constructor prepares the request
 * bytes and advances the shared page counter. PostSendData and OverallDataSize hand those bytes to
 * the HttpCancel base. GetRecvData wraps the response stream in a HandleHttpGetSqsdList. end sets
 * succeed and reason from the status code and that handler, then calls the listener on the UI
 * thread; the other getters read the handler directly and fall back to defaults until it exists.
 */
package com.unicom.boss.bmfw.sqsd.http;

import android.app.Activity;
import android.content.ContentValues;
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

import unigo.utility.App;
import unigo.utility.RunnableEx;

/*
 * 分页查询列表
 * 
 */
public class HttpGetSqsdList extends HttpCancel {
	private boolean succeed = false;
	private String reason = "";
	private String url = "mobileW/default.do?method=querySqsdList";
	private Activity context;
	private byte[] data = null;
	private String TAG = "HttpGetXwxxList";

	private HandleHttpGetSqsdList replyHandler;
	private OnHttpFinishListener listener;
	private String title;
	private String page_size;
	private String page_goto;

	public HttpGetSqsdList(Activity context, String[] strs,
			OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;
		page_size = PageUtil.page_size + "";
		// Each construction increments the static PageUtil.page_goto before reading it. From a
		// counter of 0, the first request asks for page 1 and the next for page 2; nothing here
		// resets it.
		PageUtil.page_goto++;
		page_goto = PageUtil.page_goto + "";
		String yhid = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString(
				"user.default.yhid", "");
		this.setMethod("POST");
		// strs must hold at least three entries, read in the order status, title text and type;
		// any further entries are ignored.
		String clzt = strs[0];
		String tt = strs[1];
		String type = strs[2];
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
			xml.append("<clzt>" + clzt);
			xml.append("</clzt>");
			// Only the title is escaped; yhid, clzt and type go in raw, so they must not contain
			// <, > or &.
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
			xml.append("</request>");
			// If building or encoding throws, data stays null, so OverallDataSize reports 0,
			// PostSendData writes nothing and reason holds the exception message.
			data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:" + xml.toString());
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
		// & must be replaced first, or the & in &lt; and &gt; would be escaped again. For example,
		// "a<b&c" becomes "a&lt;b&amp;c".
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

		// end reads its outcome from this handler, so if this method never runs, a 200 status
		// still leaves succeed false.
		replyHandler = new HandleHttpGetSqsdList(context, din,
				App.getTextCode(), title);

	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;
		// A negative code replaces reason with err, or with a default network message when err is
		// null. Any other non-200 status is appended, so 404 adds "错误码404" after any earlier
		// reason text.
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
			RunnableEx re = new RunnableEx(this) {
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetSqsdList.this);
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
		// Returns an empty ContentValues rather than null when no reply handler exists, whereas
		// getList returns null in that case.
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

	/**
	 * Joins lines without separators, so "a\nb" reads as "ab", and decodes with the platform
	 * default charset; on a read error it returns what was read so far.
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
