/*
 * Queries a paged list filtered by cx_jfrid from strs[0], sending the fixed values type pm and
 * cx_spzt 1 along with the stored yhid. The page number comes from the shared PageUtil counter and
 * the size from PageUtil.page_size. The constructor builds the XML body, run sends it, GetRecvData
 * hands the reply to a HandleHttpGetZjbxList, and end sets succeed and reason before notifying the
 * listener on the UI thread. getList, getFormData and getNext expose the parsed reply.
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
import com.unicom.boss.common.PageUtil;
import com.unicom.boss.qtsxsb.MyLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetZjbxList extends HttpCancel {
	private boolean succeed = false;
	private String page_size;
	private String page_goto ;
	private String reason = "";
	private String url ="mobileW/default.do?method=queryZjbxJfxxList";
	private byte[] data = null;
	private String TAG = "HttpGetZjbxList";
	private HandleHttpGetZjbxList replyHandler;
	private Activity context;
	private OnHttpFinishListener listener;

	public HttpGetZjbxList(Activity context, String[] strs,
			OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;
		page_size = PageUtil.page_size	+"";
		// Each construction pre-increments the shared counter; for example, a counter at 4 sends
		// page 5. Resetting PageUtil.page_goto is the caller's job when a list restarts.
		page_goto = ++PageUtil.page_goto +"";
		SharedPreferences sp = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		String yhid = sp.getString("user.default.yhid", "");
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
			// Here strs[0] is read inside the try, so an empty array does not escape the
			// constructor. The exception message goes into reason, data stays null and no body is
			// written.
			xml.append("<cx_jfrid>" + strs[0]).append("</cx_jfrid>");
			// These two filter values are the same on every request from this class.
			xml.append("<type>pm</type>");
			xml.append("<cx_spzt>1</cx_spzt>");
			xml.append("<page_goto>").append(page_goto ).append("</page_goto>");
			xml.append("<page_size>").append(page_size).append("</page_size>");
			xml.append("</request>");

			data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:" + xml.toString());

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
		// replyHandler is set only here; end treats its absence as failure.
		replyHandler = new HandleHttpGetZjbxList(context, din,
				App.getTextCode());
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;
		// Negative code: err or a fixed message. Non-200 code: appended to reason, keeping any
		// earlier message. 200 with a handler: the handler's outcome.
		if (code < 0) {
			reason = err == null ? "网络连接错误！" : err;
		} else if (code != 200) {
			reason += "错误码" + code;
		} else if (replyHandler != null) {
			succeed = replyHandler.isSucceed();
			reason = replyHandler.getReason();
		}
		if (Consts.Log)
			System.out.println(succeed + ":" + reason);
		// Runs the callback on the UI thread, only when both context and listener are non-null.
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetZjbxList.this);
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
		ContentValues cvs = new ContentValues();
		if (replyHandler != null)
			cvs = replyHandler.getFormData();
		return cvs;
	}

	public ArrayList<ContentValues> getList() {
		// null when no reply has been parsed.
		return replyHandler != null ? replyHandler.getList() : null;
	}

	public String getNext() {
		// Falls back to "2" when there is no handler.
		String next = "2";
		if (replyHandler != null) {
			next = replyHandler.getNext();
		}
		return next;
	}
	
}
