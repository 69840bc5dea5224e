/*
 * Sends a POST query for detail records, keyed by an organisation id and level, and exposes the
 * parsed reply. The constructor builds the XML body and encodes it once. The overridden hooks
 * supply that body and its byte length and hand the reply stream to WgglHandleHttpGetDetail. end
 * turns the HTTP outcome into succeed and reason, then calls the listener on the UI thread. The
 * getters read the parsed results and fall back to defaults while no reply has been parsed.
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

public class WgglHttpGetDetail extends HttpCancel {

	private boolean succeed = false;
	private String reason = "";

	private Activity context;
	private OnHttpFinishListener listener;

	private WgglHandleHttpGetDetail replyHandler;
	/**
	 * The path is appended to Consts.appUrl for the request URL and repeated as the request's name
	 * attribute.
	 */
	private String url = "/mobileW/default.do?method=queryWgInfo";

	private byte[] data = null;
	private String TAG = "HttpGetZyz";

	public WgglHttpGetDetail(Activity context, String[] strs,
			OnHttpFinishListener listener, String sszzid, String org_level) {

		this.context = context;
		this.listener = listener;
		setMethod("POST");
		setUrl(Consts.appUrl + url);
		MyLog.i("查询部分信息地址为:"+Consts.appUrl + url);
		try {
			reason = "";

			StringBuilder xml = new StringBuilder();

			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

			xml.append("<request version=\"");
			xml.append("0.0");
			xml.append("\" name=\"/mobileW/default.do?method=queryWgInfo\">");

			xml.append("<yhid>");
			xml.append("</yhid>");

			xml.append("<sszzid>");
			// Both values pass through escapeXml so markup characters in them cannot break the
			// request document.
			xml.append(escapeXml(sszzid));
			xml.append("</sszzid>");
			
			xml.append("<org_level>");
			xml.append(escapeXml(org_level));
			xml.append("</org_level>");

			xml.append("</request>");

			// The body is encoded with App.getTextCode, the same encoding later handed to the
			// reply parser. If encoding throws, data stays null and the message is kept in reason.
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
		// & is replaced first so the & of the new entities is not escaped twice, for example
		// "a<b&c" becomes "a&lt;b&amp;c".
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
		// Reports the encoded byte count, not the character count, and reports 0 when the body
		// could not be built.
		return (data == null) ? 0 : data.length;
	}

	@Override
	protected void GetRecvData(InputStream in) {
		super.GetRecvData(in);
		InputStream din = in;
		if (Consts.Log) {
			din = FileHelperEx.logAndGetHttpStream(in, TAG);
		}

		// The handler parses the whole stream in its constructor, so the reply is fully read when
		// this returns.
		replyHandler = new WgglHandleHttpGetDetail(context, din,
				App.getTextCode(), "");
	}

	protected void end(int code, String err) {
		super.end(code, err);

		// A negative code takes err or a default message. Any other non-200 code appends, so an
		// empty reason and 404 give "错误码404". A 200 reply copies the handler's result, and without
		// a handler succeed stays false.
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

		// The callback runs on the UI thread on every outcome, so the listener may touch views and
		// should check getSucceed.
		if ((context != null) && (listener != null)) {
			RunnableEx re = new RunnableEx(this) {
				protected void doRun(Object param) {
					listener.onFinish(WgglHttpGetDetail.this);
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
		// Null when no reply was parsed or the reply had no infos element.
		return (replyHandler != null) ? replyHandler.getList() : null;
	}

	public String getNext() {
		// "2" is returned until a reply is parsed. After that the handler's nextbz is returned,
		// which is "" when the element was absent.
		String next = "2";
		if (replyHandler != null) {
			next = replyHandler.getNext();
		}
		return next;
	}

}
