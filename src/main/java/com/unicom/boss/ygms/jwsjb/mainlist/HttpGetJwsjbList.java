/*
 * Requests one page of the getJwsjbList result. The constructor builds an XML body from the stored
 * yhid, the caller's zzlb value and the shared PageUtil paging counters. PostSendData and
 * OverallDataSize send that body, and GetRecvData hands the reply to HandleHttpGetJwsjbList. end
 * turns the HTTP code and the parse result into succeed and reason, undoes this request's page
 * advance on failure, and posts the listener to the UI thread. PageUtil.page_goto is static and
 * shared, so each construction moves the global page cursor forward.
 */
package com.unicom.boss.ygms.jwsjb.mainlist;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.MyLog;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

/** 此类继承HttpCancel 可以外部实现中断的http链接请求
 */

public class HttpGetJwsjbList extends HttpCancel {
	
	private boolean succeed = false;// 标记是否成功
	private String reason = "";// 如果错误，保存原因

	
	private HandleHttpGetJwsjbList replyHandler; // http返回处理类
	private String title;
	private String url = "/mobileL/default.do?method=getJwsjbList";
	private OnHttpFinishListener listener;// 网络请求监听类
	private Activity context;
	private byte[] data = null; // 请求的xml数据
	private String TAG = "HttpGetJwsjbList";
	private String page_size, page_goto;

	/**
	 * @param context
	 *            Activity 上下文
	 * @param strs
	 *            请求参数，strs[0] 为 zzlb
	 * @param listener
	 *            OnHttpFinishListener 请求结束时回调
	 */
	public HttpGetJwsjbList(Activity context, String[] strs,
			OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;
		page_size = PageUtil.page_size + "";
		// Pre-increment: with PageUtil.page_goto at 0, this request asks for page 1 and leaves the
		// counter at 1.
		page_goto = ++PageUtil.page_goto + "";
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"settings", Context.MODE_PRIVATE);
		String yhid = sharedPreferences.getString("user.default.yhid", "");
		this.setMethod("POST");
		// strs needs at least one element. This read sits outside the try, so an empty array
		// throws from the constructor.
		String clzt = strs[0];
		this.setUrl(Consts.appUrl + url);
		try {
			reason = "";
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"").append("0.0").append("\" name=\" " + url + " \">");
			xml.append("<yhid>" + yhid);
			xml.append("</yhid>");
			// qxid is always sent empty.
			xml.append("<qxid>");
			xml.append("</qxid>");
			
			xml.append("<zzlb>" + clzt);
			xml.append("</zzlb>");
			
			xml.append("<page_goto>");
			xml.append(page_goto);
			xml.append("</page_goto>");
			xml.append("<page_size>");
			xml.append(page_size);
			xml.append("</page_size>");
			xml.append("</request>");

			// If encoding fails, data stays null, so nothing is posted and reason carries the
			// exception text.
			data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:" + xml.toString());
		} catch (Exception e) {
			e.printStackTrace();
			reason += e.getMessage();
		}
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
		return data == null ? 0 : data.length;
	}

	@Override
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);
		InputStream dinLog = Consts.Log ? FileHelperEx.logAndGetHttpStream(din, TAG) : din;
		replyHandler = new HandleHttpGetJwsjbList(context, dinLog, App.getTextCode(), title);
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;
		if (code < 0) {
			reason = err != null ? err : "网络连接错误！";
		} else if (code != 200) {
			// The code is appended to any earlier reason, so a 500 adds "错误码500".
			reason += "错误码" + code;
		} else if (replyHandler != null) {
			// Reached only for a 200 with a parsed reply. A 200 with no reply leaves succeed false
			// and reason as it was.
			succeed = replyHandler.isSucceed();
			reason = replyHandler.getReason();
		}
		if (Consts.Log) {
			System.out.println(succeed + ":" + reason);
		}
		// The rollback applies only if no later request has moved the counter. If page_goto is "1"
		// and PageUtil.page_goto is still 1, it drops back to 0. If another request has already
		// raised it to 2, it stays at 2.
		if (!succeed && (PageUtil.page_goto + "").equals(page_goto))
			PageUtil.page_goto--;
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetJwsjbList.this);
				}
			};
			// Runs on the UI thread so the listener may touch views.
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
		if (replyHandler != null) {
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}

	public ArrayList<ContentValues> getList() {
		// Null here when no reply arrived, unlike getFormData's empty fallback.
		return replyHandler != null ? replyHandler.getList() : null;
	}

	public String getNext() {
		// Without a parsed reply the next marker falls back to "2".
		String next = "2";
		if (replyHandler != null) {
			next = replyHandler.getNext();
		}
		return next;
	}

	@SuppressWarnings("unused")
	private String getInputStream(InputStream is) {
		// Reads in the platform default charset and joins lines without separators.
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
