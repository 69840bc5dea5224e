/*
 * Posts an XML query built from the saved user id and two ids to a fixed endpoint under
 * Consts.appUrl, and parses the reply with HandleHttpGetTjzzDetail. The constructor encodes the
 * body into data; PostSendData writes it and OverallDataSize reports its length. GetRecvData
 * creates the reply handler that end later reads to set succeed and reason. The listener is then
 * called on the activity's UI thread. The form and list accessors return values from that handler.
 */
package com.unicom.boss.pajz;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.MyLog;
import com.unicom.boss.common.OnHttpFinishListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetTjzzDetail extends HttpCancel {
	private String title;
	private Activity context;
	private OnHttpFinishListener listener;
	private boolean succeed = false;
	private String reason = "";
	private byte[] data = null;
	private HandleHttpGetTjzzDetail replyHandler;
	private String TAG = "HttpGetTjzzDetail";
	/**
	 * The same path is used both as the request URL suffix and inside the name attribute of the
	 * request element.
	 */
	private String url = "/mobileW/default.do?method=queryTjxzInfo";

	public HttpGetTjzzDetail(Activity context, String[] ids,
			OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;
		SharedPreferences sp = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		// When no user id is saved, the empty default is sent inside the yhid element.
		String yhid = sp.getString("user.default.yhid", "");
		setMethod("POST");
		String http = Consts.appUrl;
		setUrl(http + url);
		try {
			reason = "";
			StringBuilder sb = new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			sb.append("<request version=\"" + "0.0" + "\" name=\""
					+ " " + url + " " + "\">");
			sb.append("<yhid>" + yhid);
			sb.append("</yhid>");

			// ids must hold at least two entries: ids[0] goes into sszzid and ids[1] into
			// org_level. A shorter or null array throws here, leaving data null, so an empty body
			// is sent and the exception message stays in reason.
			sb.append("<sszzid>" + ids[0]);
			sb.append("</sszzid>");

			sb.append("<org_level>" + ids[1]);
			sb.append("</org_level>");

			sb.append("</request>");
			data = sb.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:" + sb.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
			reason += ex.getMessage();
		}
	}

	@Override
	protected void PostSendData(OutputStream dout) {
		if (data != null) {
			try {
				dout.write(data);
			} catch (Exception ex) {
				ex.printStackTrace();
				// The exception message replaces reason, but end still sets the outcome from the
				// status code.
				reason = ex.getMessage();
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

		if (Consts.Log)
			din = FileHelperEx.logAndGetHttpStream(din, TAG);

		replyHandler = new HandleHttpGetTjzzDetail(context, din,
				App.getTextCode(), title);
	}

	@Override
	protected void end(int code, String msg) {
		super.end(code, msg);
		// succeed is reset first, so only the 200-with-handler branch can make it true. A non-200
		// status appends to the existing reason, e.g. 404 with empty reason gives "错误码404". A
		// negative code uses msg, or the network error text when msg is null.
		succeed = false;
		if (code < 0) {
			reason = msg == null ? "网络连接错误！" : msg;
		} else if (code != 200) {
			reason += "错误码" + code;
		} else if (replyHandler != null) {
			succeed = replyHandler.isSucceed();
			reason = replyHandler.getReason();
		}
		if (Consts.Log) {
			System.out.println(succeed + ":" + reason);
		}
		// The listener is posted with runOnUiThread so it can update views, and it is skipped if
		// context or listener is null.
		if (context != null && listener != null) {
			final RunnableEx re = new RunnableEx(this) {

				@Override
				protected void doRun(Object message) {
					listener.onFinish(HttpGetTjzzDetail.this);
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

	/** 交易结果 */
	public boolean getSucceed() {
		return succeed;
	}

	/** 交易失败原因 */
	public String getReason() {
		return reason;
	}

	// 返回表单数据
	public HashMap<String, Object> getFormData() {
		// Returns an empty map when no reply was parsed.
		HashMap<String, Object> cvs = new HashMap<String, Object>();
		if (replyHandler != null) {
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}

	public ArrayList<HashMap<String, Object>> getList() {
		// Returns null, not an empty list, when no reply was parsed.
		return replyHandler != null ? replyHandler.getList() : null;
	}

}
