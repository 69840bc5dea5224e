/*
 * Posts an XML request with the stored yhid and a guid from strs[0] to Consts.appUrl plus the
 * showZthd path, and parses the reply with a HandleHttpGetZthdDetail. The constructor builds the
 * body bytes, run starts the transfer, and GetRecvData creates the handler. end then derives
 * succeed and reason from the HTTP code and the handler and notifies the listener on the UI
 * thread. getFormData and getList read the handler's parsed data afterwards.
 */
package com.unicom.boss.zjbx;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetZthdDetail extends HttpCancel{
	private boolean succeed = false;
	private String reason = "";
	/**
	 * This path begins with a slash and is concatenated to Consts.appUrl unchanged.
	 */
	private String url = "/mobileW/default.do?method=showZthd";
	private byte[] data = null;
	private String TAG = "";
	private HandleHttpGetZthdDetail handleHttpZdxmDetail;
	private Activity context;
	private OnHttpFinishListener listener;
	private String title;
	private String flag;

	public HttpGetZthdDetail(Activity context, String[] strs,
			OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;
		SharedPreferences sp = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		String yhid = sp.getString("user.default.yhid", "");
		// strs must hold at least one element; this read is outside the try, so a short array
		// throws from the constructor.
		String guid = strs[0];
		setMethod("POST");
		setUrl(Consts.appUrl + url);

		StringBuilder xml;
		try {
			reason = "";
			xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"").append("0.0");
			xml.append("\" name=\" "+url+" \">");
			xml.append("<yhid>" + yhid).append("</yhid>");
			xml.append("<guid>" + guid).append("</guid>");
			xml.append("</request>");

			// On an encoding failure data stays null, OverallDataSize returns 0 and reason holds
			// the message.
			data = xml.toString().getBytes(App.getTextCode());
		} catch (Exception e) {
			e.printStackTrace();
			reason += e.getMessage();
		}
	}

	@Override
	protected void PostSendData(OutputStream dout) {
		if (data != null)
			try {
				dout.write(data);
			} catch (Exception e) {
				e.printStackTrace();
				reason = e.getMessage();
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
		// The handler is the only source of success and data for end and the getters, and it
		// exists only once a response stream arrives.
		handleHttpZdxmDetail = new HandleHttpGetZthdDetail(context, din, App.getTextCode(),title);
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;
		// Negative code: err or a fixed message. Other non-200 codes: appended to reason. 200 with
		// a handler: its outcome. Otherwise succeed remains false.
		if (code < 0) {
			reason = err == null ? "网络连接错误！" : err;
		} else if (code != 200) {
			reason += "错误码" + code;
		} else if (handleHttpZdxmDetail != null) {
			succeed = handleHttpZdxmDetail.isSucceed();
			reason = handleHttpZdxmDetail.getReason();
		}
		if (Consts.Log)
			System.out.println(succeed + ":" + reason);
		// The callback is posted to the UI thread only when both context and listener are present.
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetZthdDetail.this);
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
		return succeed;
	}

	public String getReason() {
		return reason;
	}

	public ContentValues getFormData() {
		// Returns an empty ContentValues, not null, when no reply was handled.
		ContentValues cvs = new ContentValues();
		if (handleHttpZdxmDetail != null)
			cvs = handleHttpZdxmDetail.getFormData();
		return cvs;
	}

	public ArrayList<ContentValues> getList() {
		// null until a reply has been handled.
		return handleHttpZdxmDetail != null ? handleHttpZdxmDetail.getList() : null;
	}

}
