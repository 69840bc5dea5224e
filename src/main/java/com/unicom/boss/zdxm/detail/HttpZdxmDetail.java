/*
 * Requests one record's detail by POST and exposes the parsed form, list and second list. The XML
 * body is built once in the constructor from the stored user id, a guid and a flag code. The HTTP
 * base class writes the body through PostSendData, hands the reply stream to GetRecvData, and then
 * calls end. GetRecvData parses the stream with HandleHttpZdxmDetail, and end settles succeed and
 * reason and notifies the listener on the UI thread. The getters delegate to the handler and fall
 * back when no reply was parsed.
 */
package com.unicom.boss.zdxm.detail;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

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

public class HttpZdxmDetail extends HttpCancel {
	private boolean succeed = false;
	private String reason = "";
	private String url = "/mobileL/default.do?method=getZdxmDetail";
	private byte[] data = null;
	private String TAG = "HttpGetXwxxDetail";
	private Activity context;
	private OnHttpFinishListener listener;
	private HandleHttpZdxmDetail handleHttpZdxmDetail;
	private String title,flag;

	public HttpZdxmDetail(Activity context, String[] strs,
			OnHttpFinishListener listener) {
		super();
		this.context = context;
		this.listener = listener;
		SharedPreferences sp = context.getSharedPreferences(
				"settings", Context.MODE_PRIVATE);
		String yhid = sp.getString("user.default.yhid", "");
		// strs needs at least two elements: the first is sent as <guid>, and the second selects
		// the <flag> code.
		String guid = strs[0];
		flag = strs[1];
		String flagCode = "";
		// Maps the flag to the code sent in <flag>, for example "zdgc" gives "03"; "zhkh" and any
		// unlisted value send an empty element.
		if("zdxm".equals(flag)){
			flagCode = "02";
		}else if("zdgc".equals(flag)){
			flagCode = "03";
		}else if("zfss".equals(flag)){
			flagCode = "01";
		}else if("zhkh".equals(flag)){
			flagCode = "";
		}
		
		
		setMethod("POST");
		setUrl(Consts.appUrl + url);
		try {
			reason = "";
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			xml.append("\" name=\" " + url + " \">");
			xml.append("<yhid>" + yhid);
			xml.append("</yhid>");
			xml.append("<guid>" + guid);
			xml.append("</guid>");
			xml.append("<flag>");
			xml.append(flagCode);
			xml.append("</flag>");
			xml.append("</request>");
			
			// If building or encoding fails, data stays null, so nothing is written and the
			// declared size is 0.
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
		return ((data == null) ? 0 : data.length);
	}

	@Override
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);
		
		// With logging on, the stream returned by FileHelperEx.logAndGetHttpStream is parsed
		// instead of the raw one.
		if (Consts.Log)
			din = FileHelperEx.logAndGetHttpStream(din, TAG);
		handleHttpZdxmDetail = new HandleHttpZdxmDetail(context, din, App.getTextCode(),title);
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		// Reset first so every branch starts from failure. A negative code replaces the reason,
		// and any other non-200 code appends to it, so an empty reason with 404 gives "错误码404". A
		// 200 takes the handler's result, leaving the reason unchanged when no reply was parsed.
		succeed = false;
		if (code < 0) {
			reason = (err == null) ? "网络连接错误！" : err;
		} else if (code != HttpURLConnection.HTTP_OK) {// Http协议错误
			reason += "错误码" + code;
		} else {
			if (handleHttpZdxmDetail != null) {
				succeed = handleHttpZdxmDetail.isSucceed();
				reason = handleHttpZdxmDetail.getReason();
			}
		}
		if (Consts.Log) {
			System.out.println(succeed + ":" + reason);
		}
		// The listener runs on the UI thread, and only when both the context and the listener are
		// set.
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpZdxmDetail.this);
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
		// Returns an empty ContentValues rather than null when no reply was parsed, whereas
		// getList and getPsList return null in that case.
		ContentValues cvs = new ContentValues();
		if (handleHttpZdxmDetail != null) {
			cvs = handleHttpZdxmDetail.getFormData();
		}
		return cvs;
	}

	public ArrayList<ContentValues> getList(){
		return (handleHttpZdxmDetail != null) ? handleHttpZdxmDetail.getList() : null;
	}

	public ArrayList<ContentValues> getPsList() {
		return (handleHttpZdxmDetail != null) ? handleHttpZdxmDetail.getPsList() : null;
	}
}
