/*
 * Sends a POST search by name and exposes the parsed list of matching records. The constructor
 * escapes the search text into an XML body and encodes it with the app's text encoding. The
 * overridden hooks send that body with its byte length and pass the reply stream, together with
 * the title, to WgglHandleHttpGetListByName. end derives succeed and reason from the HTTP code or
 * the parsed reply and then notifies the listener on the UI thread. Getters return defaults while
 * no reply has been parsed.
 */
package com.unicom.boss.wggl;

import android.app.Activity;
import android.content.ContentValues;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.qtsxsb.MyLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class WgglHttpGetListByName extends HttpCancel {

	private boolean succeed = false;
	private String reason = "";

	private Activity context;
	private OnHttpFinishListener listener;

	private WgglHandleHttpGetListByName replyHandler;
	private String url = "/mobileW/default.do?method=queryWgByMc";

	private byte[] data = null;
	private String TAG = "HttpGetZyz";
	private String title;

	public WgglHttpGetListByName(Activity context, String[] strs,
			OnHttpFinishListener listener,String bmidQuery, String title) {

		this.context = context;
		this.listener = listener;
		this.title = title;
		setMethod("POST");
		setUrl(Consts.appUrl + url);
		MyLog.i("查询部分信息地址为:"+Consts.appUrl + url);
		try {
			reason = "";

			StringBuilder xml = new StringBuilder();

			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

			xml.append("<request version=\"");
			xml.append("0.0");
			xml.append("\" name=\"/mobileW/default.do?method=queryWgByMc\">");

			xml.append("<yhid>");
			xml.append("</yhid>");

			xml.append("<cxmc>");
			// The search text goes in cxmc, escaped so characters such as < or & cannot break the
			// request document.
			xml.append(escapeXml(bmidQuery));
			xml.append("</cxmc>");

			xml.append("</request>");

			// If encoding fails, data stays null, so nothing is written, the reported size is 0
			// and the exception text stays in reason.
			data = xml.toString().getBytes(
					App.getTextCode());
			MyLog.i("提交查询系统公告请求:"+xml.toString());
		} catch (Exception e) {
			e.printStackTrace();
			reason += e.getMessage();
		}
	}

	private static String escapeXml(String text) {
		if (text == null)
			return null;
		// Replacing & before < and > keeps the new entities from being escaped again, for example
		// "x&y" becomes "x&amp;y".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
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
		// The size is the encoded byte length, not the string length.
		return (data == null) ? 0 : data.length;
	}

	@Override
	protected void GetRecvData(InputStream in) {
		super.GetRecvData(in);
		InputStream din = in;
		if (Consts.Log) {
			din = FileHelperEx.logAndGetHttpStream(in, TAG);
		}

		// Parsing finishes inside this constructor call, and the reply list it builds starts with
		// a placeholder entry.
		replyHandler = new WgglHandleHttpGetListByName(context, din,
				App.getTextCode(), title);
	}

	protected void end(int code, String err) {
		super.end(code, err);

		// With a negative code, err or a default text becomes the reason. With any other non-200
		// code, "错误码" and the code are appended, for example "错误码500". With 200, the handler's
		// flag and reason are used, if a handler exists.
		succeed = false;
		if (code < 0) {
			reason = (err == null) ? "网络连接错误！" : err;
		} else if (code != HttpURLConnection.HTTP_OK) {
			reason += "错误码" + code;
		} else {
			if (replyHandler != null) {
				succeed = replyHandler.isSucceed();
				reason = replyHandler.getReason();
			}
		}
		if (Consts.Log) {
			System.out.println(succeed + ":" + reason);
		}

		// The listener is posted with runOnUiThread so it can update the dialog's views directly.
		if ((context != null) && (listener != null)) {
			RunnableEx re = new RunnableEx(this) {
				protected void doRun(Object param) {
					listener.onFinish(WgglHttpGetListByName.this);
				}
			};
			context.runOnUiThread(re);
		}
	}

	public void run() {
		startHttp();
	}

	/**
	 * 取消
	 */
	public void cancel() {
		cancelHttp();
	}

	public boolean getSucceed() {
		return succeed;
	}

	public String getReason() {
		return reason;
	}

	/**
	 * 获取表数据
	 */
	public ContentValues getFormData() {
		ContentValues cvs = new ContentValues();
		if (replyHandler != null) {
			cvs = replyHandler.getFormData();
		}

		return cvs;
	}

	public ArrayList<ContentValues> getList() {
		// Null when no reply was parsed or it held no infos. Otherwise the first entry is the
		// placeholder.
		return (replyHandler != null) ? replyHandler.getList() : null;
	}

	public String getNext() {
		// Defaults to "2" before any reply is parsed.
		String next = "2";
		if (replyHandler != null) {
			next = replyHandler.getNext();
		}
		return next;
	}

}
