/*
 * Posts an XML query to the getJfck endpoint for up to 200 records after a given id, filtered by
 * type and name, and exposes the parsed reply. The constructor builds and encodes the body once.
 * The HttpCancel callbacks send it with OverallDataSize as its length, pass the reply stream to
 * HandleHttpGetAjzgrbList, and settle succeed and reason in end before notifying the listener on
 * the UI thread. run starts the request and cancel stops it.
 */
package com.unicom.boss.zmhd;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.MyLog;
import com.unicom.boss.common.OnHttpFinishListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

/**
 * 
 * 提交 getJfck 查询请求并解析返回的列表
 * 
 */
public class HttpGetAjzgrbList extends HttpCancel {
	private HandleHttpGetAjzgrbList replyHandler;
	
	private boolean succeed = false;
	private String reason = "";
	private byte[] data = null;
	private String TAG="HttpGetAjzgrbList";
	private Activity context;
	private OnHttpFinishListener listener;

	private String url="/mobileL/default.do?method=getJfck";

	/**
	 * @param context
	 * @param lastId 查询的起始ID
	 * @param name
	 * @param type
	 * @param listener
	 */
	public HttpGetAjzgrbList(Activity context, String lastId,String name,String type,
			OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;

		setMethod("POST");

		setUrl(Consts.appUrl + url);

		try {
			reason = "";
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			// The name attribute carries the url path with a space on each side.
			xml.append("\" name=\" "+url+" \">");
			xml.append("<yhid>");
			xml.append("</yhid>");
			xml.append("<type>");
			// Values pass through escapeXml, so a type of a<b is sent as a&lt;b; a null value
			// reaches StringBuilder.append as null and is written as the text null.
			xml.append(escapeXml(type));
			xml.append("</type>");
			xml.append("<name>");
			xml.append(escapeXml(name));
			xml.append("</name>");
			
			xml.append("<cx_sj1>");
			xml.append( "");
			xml.append("</cx_sj1>");
			xml.append("<cx_sj2>");
			xml.append("");
			xml.append("</cx_sj2>");
			xml.append("<page_size>");
			// The page size is fixed at 200 records per request.
			xml.append(200);
			xml.append("</page_size>");
			xml.append("<lastid>");
			xml.append(escapeXml(lastId));
			xml.append("</lastid>");
			
			xml.append("</request>");
			data = xml.toString().getBytes(App.getTextCode());
			
			MyLog.i("提交查询系统公告请求:" + xml.toString());
		} catch (Exception e) {
			e.printStackTrace();
			// If building fails, data stays null, so PostSendData writes nothing and
			// OverallDataSize reports 0, while reason holds the message.
			reason += e.getMessage();
		}
	}

	/**
	 * 转义XML特殊字符，null原样返回
	 */
	private static String escapeXml(String s) {
		return s == null ? null : TextUtils.htmlEncode(s);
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

		InputStream stream = din;
		if (Consts.Log) {
			stream = FileHelperEx.logAndGetHttpStream(din, TAG);
		}
		replyHandler = new HandleHttpGetAjzgrbList(context, stream, App.getTextCode());
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);

		// succeed is cleared first, so it ends true only when a 200 reply was parsed and reported
		// success.
		succeed = false;
		if (code < 0) {
			reason = err == null ? "网络连接错误！" : err;
		} else if (code != HttpURLConnection.HTTP_OK) {
			// The code is appended to any earlier reason; with an empty reason, a 500 reply gives
			// 错误码500.
			reason += "错误码" + code;
		} else {
			// A 200 reply without a parsed handler leaves succeed false and reason unchanged.
			if (replyHandler != null) {
				succeed = replyHandler.isSucceed();
				reason = replyHandler.getReason();
			}
		}

		if (Consts.Log) System.out.println(succeed + ":" + reason);

		// Notification happens only when both context and listener are set, and always on the UI
		// thread.
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {

				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetAjzgrbList.this);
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

	/**
	 * 是否成功
	 * 
	 * @return
	 */
	public boolean getSucceed() {
		return succeed;
	}

	/**
	 * 获取信息
	 * 
	 * @return
	 */
	public String getReason() {
		return reason;
	}
	
	public ContentValues getFormData() {
		// Returns a new empty ContentValues when there is no reply, so the result is never null.
		ContentValues cvs=new ContentValues();
		if (replyHandler != null)
		{
			cvs=replyHandler.getFormData();
		}
		return cvs;
	}
	
	public ArrayList<ContentValues> getList()
	{
		return replyHandler != null ? replyHandler.getList() :null;
	}
		
	public String getNext()
	{
		// Before any reply the result is 2; after one it is the parsed nextbz, which is "" when
		// the reply lacked it and null when that element was empty.
		String next="2";
		if (replyHandler != null)
		{
			next=replyHandler.getNext();
		}
		return next;
	}
	
	public String getLastid()
	{
		return replyHandler != null ? replyHandler.getLastid():null;
	}
}
