/*
 * Sends one POST query to the queryTjinfo endpoint and hands the reply to HandleHttpGetBbData. The
 * constructor builds the XML request body from the stored user id and the given org type.
 * PostSendData and OverallDataSize send that body, GetRecvData parses the reply, and end settles
 * succeed and reason before calling the listener on the UI thread. The listener then reads results
 * through getSucceed, getReason, getList, getFormData and getNext, which pass through to the
 * parsed reply or return fallbacks when there is none.
 */
package com.unicom.boss.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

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
import java.util.HashMap;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetBbData extends HttpCancel {

	private boolean succeed= false;
	private String reason="";
	private String url="mobileW/default.do?method=queryTjinfo";
	private byte[] data = null;
	private String page_goto, page_size;
	private HandleHttpGetBbData replyHandler;
	private String title;
	private String TAG = "HttpGetBbData";
	private  Activity context;
	private OnHttpFinishListener listener;
	
	public HttpGetBbData(Activity context, OnHttpFinishListener listener,String org_type
			 ) {
		this.context = context;
		this.listener = listener;
		page_size = PageUtil.page_size + "";
		// Each new instance advances the shared static page counter, even if the request is never
		// run.
		PageUtil.page_goto++;
		page_goto = PageUtil.page_goto + "";
		SharedPreferences sp = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		// The user id comes from the private "settings" preferences; a missing entry sends an
		// empty yhid element.
		String yhid = sp.getString("user.default.yhid", "");
		
		setMethod("POST");
		setUrl(Consts.appUrl + url);
			try {
				reason="";
				StringBuilder xml = new StringBuilder();
				xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
				xml.append("<request version=\""
						+ "0.0" + "\" name=\" " + url
						+ " \">");
				xml.append("<yhid>"+yhid);
				xml.append("</yhid>");
				xml.append("<permission>ld</permission>");
				// org_type is inserted as given; a null argument becomes the text "null".
				xml.append("<org_type>");xml.append(org_type);xml.append("</org_type>");
				xml.append("</request>");
				// The body is encoded with the same text code that is later used to parse the
				// reply. If encoding fails, data stays null, so OverallDataSize reports 0 and
				// PostSendData writes nothing.
				data = xml.toString().getBytes(App.getTextCode());
				MyLog.i("提交查询系统公告请求:"+xml.toString());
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
		// With logging on, the stream is swapped for the one FileHelperEx returns, so the reply is
		// logged while it is parsed.
		InputStream stream = din;// 如果没有日志所需，直接为网络输入流
		if (Consts.Log) {
			stream = FileHelperEx.logAndGetHttpStream(din, TAG);
		}

		replyHandler = new HandleHttpGetBbData(context, stream,
				App.getTextCode(), title);
	}

	
	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;
		// There are three outcomes. A negative code is a connection failure and uses err or a
		// default message. A non-200 status appends to any earlier reason, so code 500 with an
		// empty reason gives "错误码500". Only a 200 takes succeed and reason from the parsed reply.
		// Clearing succeed first makes the first two paths report failure.
		if (code < 0) {
			reason = err == null ? "网络连接错误！" : err;

		} else if (code != 200) {
			reason += "错误码" + code;

		} else {
			// On a 200 with no parsed reply, succeed stays false and reason keeps whatever was set
			// earlier.
			if (replyHandler != null) {
				succeed = replyHandler.isSucceed();
				reason = replyHandler.getReason();
			}
		}
		if(Consts.Log)
			System.out.println(succeed+":"+reason);
		if (this.context != null && listener != null) {
			// Posting to the UI thread lets the listener touch views. The callback is skipped when
			// context or listener is null.
			RunnableEx re = new RunnableEx(this) {

				@Override
				protected void doRun(Object obj) {
					 listener.onFinish(HttpGetBbData.this);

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

	// 直接从这里取数据
	public HashMap<String, String> getFormData() {
		HashMap<String, String> cvs = null;
		if (replyHandler != null) {
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}

	// 获取列表
	public ArrayList<HashMap<String, String>> getList() {
		ArrayList<HashMap<String, String>> dataList = null;
		if (replyHandler != null) {
			dataList = replyHandler.getList();
		}

		return dataList;
	}

	// 知道有没有下一页
	public String getNext() {
		// Returns "2" when no reply was parsed; otherwise it returns the reply's nextbz, which is
		// "" if the reply had none.
		String next = "2";
		if (replyHandler != null) {
			next = replyHandler.getNext();
		}

		return next;
	}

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
