/*
 * Wraps a caller-supplied XML fragment in a request envelope, POSTs it, and turns the HTTP outcome
 * into a success flag and a reason string for a listener. The constructor builds the request bytes
 * up front. PostSendData and OverallDataSize expose those bytes to the HttpCancel base, and
 * GetRecvData hands the response stream to HandleHttpSaveSgqmDetail. end then reads that handler's
 * verdict and notifies the listener on the activity's UI thread.
 */
package com.unicom.boss.sgqm;

import android.app.Activity;
import android.content.Context;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.qtsxsb.MyLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpSaveSgqmDetail extends HttpCancel {

	private Activity context;
	private OnHttpFinishListener listener;

	private boolean succeed = false;
	private String reason = "";
	private HandleHttpSaveSgqmDetail replyHandler;
	private String mUrl  = "mobileW/default.do?method=saveSgqmJdxx";
	/**
	 * Stays null if building the request throws; then nothing is written and the reported size is
	 * 0.
	 */
	private byte[] data = null;
	private String TAG = "HttpGetDcDetail";

	public HttpSaveSgqmDetail(Activity context, String method, String clxx, OnHttpFinishListener listener) {

		this.context = context;
		this.listener = listener;

		
			String yhid = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("user.default.yhid", "");
		
		setMethod("POST");
		// A null or empty method falls back to the default save path; any other value is used as
		// the path after Consts.appUrl.
		if (method == null || method.equals("")) {
			setUrl(Consts.appUrl + mUrl);
		} else {
			setUrl(Consts.appUrl + method);
		}

		try {
			
			reason = "";
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			xml.append("\" name=\" " +method+ " \">");
			xml.append("<yhid>"+yhid);
			xml.append("</yhid>");

			// clxx is inserted as-is, so callers escape XML special characters in it themselves.
			xml.append(clxx);
			xml.append("</request>");

			data = xml.toString().getBytes(App.getTextCode());

			MyLog.i("提交查询系统公告请求:" + xml.toString());

		} catch (Exception e) {
			e.printStackTrace();
			reason += e.getMessage();
		}
	}

	// 发送数据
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

	protected long OverallDataSize() {
		return (data == null) ? 0 : data.length;
	}

	// 接收数据
	protected void GetRecvData(InputStream din) {

		super.GetRecvData(din);
		InputStream in = din;
		if (Consts.Log) {
			// 记录收到的数据流
			in = FileHelperEx.logAndGetHttpStream(in, TAG);
		}

		// 解析 http 返回过来的 xml 数据
		replyHandler = new HandleHttpSaveSgqmDetail(context, in, App.getTextCode());
	}

	// 结束
	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;
		// Negative codes mean no HTTP status was obtained. Non-200 codes are appended to reason so
		// that a constructor error is kept; for example, 500 gives "...错误码500".
		if (code < 0) {
			reason = (err == null) ? "网络连接错误！" : err;
		} else if (code != HttpURLConnection.HTTP_OK) {
			reason += "错误码" + code; // 非正常返回,错误码
		} else {
			// 通过 http 返回的数据
			if (replyHandler != null) {
				// 取得处理结果
				succeed = replyHandler.isSucceed();
				reason = replyHandler.getReason();
			}
		}

		if (Consts.Log) {
			System.out.println(succeed + ":" + reason);
		}

		// The listener gets the finished request on the UI thread and reads getSucceed and
		// getReason from it.
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {
				protected void doRun(Object param) {
					listener.onFinish(HttpSaveSgqmDetail.this);
				}
			};
			context.runOnUiThread(re);
		}

	}

	public void run() {
		startHttp();
	}

	public void cancel() {
		cancelHttp();
	}

	// 加载是否成功
	public boolean getSucceed() {
		return succeed;
	}

	// 失败原因
	public String getReason() {
		return reason;
	}

}
