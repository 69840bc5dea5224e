/*
 * Submits an event report. The constructor builds an XML body from twelve form values, the user id
 * stored in the settings preferences and the current device coordinates. The same send, receive
 * and end() steps as the other requests in this package then run: HandleHttpReport parses the
 * reply, and the listener is called on the UI thread with this object. Only getSucceed and
 * getReason expose the outcome.
 */
package com.unicom.boss.qtsxsb;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.ContextUtil;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.ImeiHelper;
import com.unicom.boss.common.OnHttpFinishListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpReport extends HttpCancel {
	private Activity context;

	private boolean succeed = false;

	private String reason = "";

	private OnHttpFinishListener listener;

	private HandleHttpReport handleHttpReport;

	private String url = "mobileL/default.do?method=sjsb";

	private byte[] data = null;

	private String TAG = "HttpReport";

	/**
	 * keys needs at least twelve entries, and elements are not written in index order: title comes
	 * from keys[8], guid from keys[9] and sswgname from keys[10]. Any exception, such as a short
	 * array, leaves data null and puts its message in reason.
	 */
	public HttpReport(Activity context, String[] keys, OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;

		setMethod("POST");
		setUrl(Consts.appUrl + url);

		try {
			reason = "";
			String version = ImeiHelper.getVersion(context);
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"").append(version).append("\">");
			xml.append("<sjlx>").append(xmlText(keys[0])).append("</sjlx>");
			xml.append("<level>").append(xmlText(keys[1])).append("</level>");
			xml.append("<address>").append(xmlText(keys[2])).append("</address>");
			xml.append("<title>").append(xmlText(keys[8])).append("</title>");
			xml.append("<sjrs>").append(xmlText(keys[3])).append("</sjrs>");
			xml.append("<lxfs>").append(xmlText(keys[4])).append("</lxfs>");
			xml.append("<sjms>").append(xmlText(keys[5])).append("</sjms>");
			xml.append("<fjid>").append(xmlText(keys[6])).append("</fjid>");
			xml.append("<sswgid>").append(xmlText(keys[7])).append("</sswgid>");
			xml.append("<sswgname>").append(xmlText(keys[10])).append("</sswgname>");
			xml.append("<guid>").append(xmlText(keys[9])).append("</guid>");
			xml.append("<bjqx>").append(xmlText(keys[11])).append("</bjqx>");

			// The coordinates are not escaped. They are sent once as a "longitude,latitude" pair
			// and again as separate latitude and longitude elements.
			xml.append("<lng_lat>").append(ContextUtil.SYSTEM_LONGITUDE).append(",")
					.append(ContextUtil.SYSTEM_LATITUDE).append("</lng_lat>");
			xml.append("<cLatitude>").append(ContextUtil.SYSTEM_LATITUDE).append("</cLatitude>");
			xml.append("<cLongitude>").append(ContextUtil.SYSTEM_LONGITUDE).append("</cLongitude>");

			// 用户信息，保存在settings
			SharedPreferences uiSettings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
			// If the preference is missing, the empty default produces an empty yhid element.
			String yhid = uiSettings.getString("user.default.yhid", "");

			xml.append("<yhid>" + xmlText(yhid) + "</yhid></request>");

			data = xml.toString().getBytes(App.getTextCode());
			if (Consts.Log)
				System.out.println("保存上报事件" + Consts.appUrl + url + "\r\n" + xml.toString());
		} catch (Exception e) {
			// Only the message is kept; data stays null, so an empty body is posted.
			reason += e.getMessage();
		}
	}

	private static String xmlText(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	@Override
	protected void PostSendData(OutputStream dout) {
		if (data != null) {
			try {
				dout.write(data);
			} catch (Exception e) {
				reason = e.getMessage();
			}
		}
	}

	@Override
	protected long OverallDataSize() {
		if (data == null)
			return 0;
		else
			return data.length;
	}

	@Override
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);
		InputStream in = din;
		if (Consts.Log)
			in = FileHelperEx.logAndGetHttpStream(din, TAG);
		handleHttpReport = new HandleHttpReport(context, in, App.getTextCode());
	}

	@Override
	protected void end(int code, String error) {
		super.end(code, error);

		succeed = false;
		if (code < 0) {
			// A negative code means no HTTP status was obtained; the supplied error, or a default
			// message, becomes the reason.
			reason = error == null ? "网络连接错误！" : error;
		} else if (code != HttpURLConnection.HTTP_OK) {
			// A non-200 status replaces reason rather than appending to it, so a message left by
			// the constructor is dropped here.
			reason = "错误码" + code;
		} else {
			// If no reply was parsed, succeed stays false and reason keeps its previous text.
			if (handleHttpReport != null) {
				succeed = handleHttpReport.isSucceed();
				reason = handleHttpReport.getReason();
			}
		}

		// Logged on every completion, not only when Consts.Log is set.
		Log.d(TAG, succeed + ":" + reason);

		// The listener runs on the UI thread and reads the result through getSucceed and getReason
		// on this object.
		if (context != null && listener != null) {
			Runnable run = new RunnableEx(this) {
				@Override
				protected void doRun(Object param) {
					listener.onFinish(HttpReport.this);
				}
			};
			context.runOnUiThread(run);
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

}
