/*
 * Builds an XML POST request that carries the saved user id and a guid, and sends it to
 * Consts.appUrl plus the given path. The reply stream is handed to HandleHttpGetGaDetail for
 * parsing. The constructor prepares the body in data, which PostSendData writes and
 * OverallDataSize measures. GetRecvData creates the reply handler, and end reads it, so succeed
 * can only become true once a reply has been received. The listener is then told on the activity's
 * UI thread.
 */
package com.unicom.boss.pajz;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.MyLog;
import com.unicom.boss.common.OnHttpFinishListener;

import java.io.InputStream;
import java.io.OutputStream;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetGaDetail extends HttpCancel {
	private String title;
	private Activity context;
	private OnHttpFinishListener listener;
	private boolean succeed = false;
	private String reason = "";
	private byte[] data = null;
	private HandleHttpGetGaDetail replyHandler;
	private String TAG = "HttpGetYgmsDetail";

	public HttpGetGaDetail(Activity context, String addr, String guide,
			OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;
		SharedPreferences sp = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		// The user id comes from the private "settings" preferences; when none is saved, an empty
		// yhid element is sent.
		String yhid = sp.getString("user.default.yhid", "");
		setMethod("POST");
		String http = Consts.appUrl;
		setUrl(http + addr);

		try {
			reason = "";
			StringBuilder sb = new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			sb.append("<request version=\"" + "0.0" + "\" name=\""
					+ " " + addr + " " + "\">");
			sb.append("<yhid>" + yhid);
			sb.append("</yhid>");

			sb.append("<guid>" + guide);
			sb.append("</guid>");

			sb.append("</request>");
			// If building or encoding throws, data stays null. Nothing is then written, the
			// declared size is 0, and the exception message stays in reason.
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
				// A write failure only replaces reason. The outcome is still decided in end from
				// the status code.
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

		replyHandler = new HandleHttpGetGaDetail(context, din,
				App.getTextCode(), title);
	}

	@Override
	protected void end(int code, String msg) {
		super.end(code, msg);
		// The outcome is recomputed each time. A negative code uses msg, or the network error text
		// when msg is null. Any other non-200 status is appended to the existing reason, so 404
		// with an empty reason gives "错误码404".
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
		// The callback is posted through runOnUiThread, so listeners may touch views; it is
		// skipped when either context or listener is null.
		if (context != null && listener != null) {
			final RunnableEx re = new RunnableEx(this) {

				@Override
				protected void doRun(Object message) {
					listener.onFinish(HttpGetGaDetail.this);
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
	public ContentValues getFormData() {
		// Returns an empty set, not null, when no reply was parsed.
		ContentValues cvs = new ContentValues();
		if (replyHandler != null) {
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}

}
