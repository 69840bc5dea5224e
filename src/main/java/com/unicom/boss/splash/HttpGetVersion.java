/*
 * Requests the server's system parameters (version information) by POSTing a small XML body and
 * hands the reply to HandleHttpGetVersion for parsing. The constructor builds and encodes the
 * body, PostSendData writes it out, and GetRecvData parses the response. end then turns the HTTP
 * code and parse result into succeed and reason and calls the listener on the activity's UI
 * thread. The getters fall back to defaults when no reply was parsed.
 */
package com.unicom.boss.splash;

import android.app.Activity;
import android.content.ContentValues;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.ImeiHelper;
import com.unicom.boss.common.OnHttpFinishListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

/**
 * 获取系统参数（版本信息）
 * 
 */
public class HttpGetVersion extends HttpCancel {

	private boolean succeed = false;
	private String reason = "";
	private HandleHttpGetVersion replyHandler;
	private String url =  "mobileL/default.do?method=getsyspara";
	/**
	 * Encoded request body. It stays null if building or encoding fails; then nothing is written
	 * and the declared size is 0.
	 */
	private byte[] data = null;
	private String TAG = "HttpGetVersion";
	private Activity context;
	private OnHttpFinishListener listener;
	/**
	 * 
	 * @param context
	 *            上下文
	 */
	public HttpGetVersion(Activity context, OnHttpFinishListener listener) {
		super();
		this.context = context;
		this.listener = listener;
		setMethod("POST");
		setUrl(Consts.appUrl + url);
		try {
			reason = "";
			String version = ImeiHelper.getVersion(context);
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append(version);
			xml.append("\" name=\"");
			xml.append("/mobileL/default.do?method=getsyspara");
			xml.append("\">");
			// The body names the same method path as the URL and carries the app version plus a
			// fixed flag of 1.
			xml.append("<flag>1</flag>");
			xml.append("</request>");
			
			data = xml.toString().getBytes(App.getTextCode());
			if (Consts.Log) {
				// 在进行发送数据时，进行日志输出，方便查看调试过程
				System.out.println(url + "::::::::::::::::::::\r\n"+xml.toString());
			}
		} catch (Exception e) {
			reason += e.getMessage();
		}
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
		return data == null ? 0 : data.length;
	}

	@Override
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);
		if (Consts.Log) {
			// 在进行读取数据时，进行日志输出，方便调试查看，也方便通过日志得到数据信息
			din = FileHelperEx.logAndGetHttpStream(din, TAG);
		}
		// Parsing runs synchronously here, so replyHandler is set before end is called.
		replyHandler = new HandleHttpGetVersion(context, din,
				App.getTextCode());
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;
		// A negative code means the connection itself failed. err is used when given, otherwise a
		// generic network-error message.
		if (code < 0) {
			reason = (err == null ? "网络连接错误！" : err);
		} else {
			if (code != 200) {
				// Appends to any earlier reason, so an empty reason and code 404 give "错误码404".
				reason += "错误码" + code;
			} else if (replyHandler != null) {
				succeed = replyHandler.isSucceed();
				reason = replyHandler.getReason();
			}
		}
			
			if (Consts.Log) {
				System.out.println(succeed + ":" +reason);
			}
		
		// Whatever the outcome, the listener receives this request on the UI thread through
		// runOnUiThread.
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetVersion.this);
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
	 * 判断是否成功
	 * @return
	 */
	public boolean getSucceed() {
		return succeed;
	}

	/**
	 * 获取请求返回的错误提示
	 * @return
	 */
	public String getReason() {
		return reason;
	}

	
	public ContentValues getFormData(){
		ContentValues cvs = new ContentValues();
		if(replyHandler != null){
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}
	
	public ArrayList<ContentValues> getList(){
		return replyHandler != null ? replyHandler.getList() : null;
	}
	
	public String getNext(){
		// Defaults to "2" when no reply was parsed. A parsed reply without nextbz yields "".
		String next = "2";
		if(replyHandler != null){
			next = replyHandler.getNext();
		}
		return next;
	}
	
}
