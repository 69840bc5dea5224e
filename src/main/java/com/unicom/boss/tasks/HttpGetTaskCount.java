/*
 * Fetches one string value from the server for the user stored in the settings preferences. The
 * constructor encodes a small XML request holding the client version and user id into data;
 * PostSendData writes it and OverallDataSize reports its size. GetRecvData passes the response
 * stream to a HandleHttpGetTaskCount. end derives succeed and reason from that handler and then
 * calls the listener on the UI thread, where getData reads the handler's value.
 */
package com.unicom.boss.tasks;

import android.app.Activity;
import android.content.Context;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.ImeiHelper;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;

import java.io.InputStream;
import java.io.OutputStream;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetTaskCount extends HttpCancel {


	private boolean succeed = false;
	private String reason = "";
	private HandleHttpGetTaskCount replyHandler;
	private Activity context;
	private OnHttpFinishListener listener;
	private String url = "mobileL/default.do?method=getSumRwjs";

	private byte[]data = null;
	public HttpGetTaskCount(Activity context,OnHttpFinishListener listener){

		this.context = context;
		this.listener = listener;
		setMethod("POST");
		setUrl(Consts.appUrl + this.url);
		try {
			reason = "";

			// An absent preference gives an empty yhid, which is still sent in the request.
			String yhid = context.getSharedPreferences("settings",Context.MODE_PRIVATE).getString(context.getResources().getString(R.string.yhid),"");
			String version = ImeiHelper.getVersion(context);
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append(version);
			xml.append("\">");
			xml.append("<yhid>" + yhid+ "</yhid>");
			xml.append("</request>");
			
			data = xml.toString().getBytes(App.getTextCode());

			if (Consts.Log) {
				System.out.println(url
						+ "::::::::::::::::::::\r\n"
						+ xml.toString());
			}
		} catch (Exception e) {
			// On any exception data stays null, so the request carries no body and reason keeps
			// the message.
			reason += e.getMessage();
		}
	}

	private String TAG = "HttpGetTaskCount";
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

		InputStream instream = din;
						
		if (Consts.Log)
			instream = FileHelperEx.logAndGetHttpStream(din, TAG);
		
		replyHandler = new HandleHttpGetTaskCount(context, instream, App.getTextCode());

	}

	public boolean getSucceed() {
		return this.succeed;
	}

	public String getReason() {
		return this.reason;
	}

	public String getData(){
		// Returns "" whenever no response has reached a handler, including after a failed
		// connection.
		return  replyHandler!=null?replyHandler.getData():"";
	}
	@Override
	protected void end(int code, String msg) {
		super.end(code, msg);
		succeed = false;
		// Negative code means a connection error; any other non-200 code is appended to reason; on
		// a 200 the handler's result is copied, or succeed stays false when there is no handler.
		if (code < 0) {
			reason = msg == null ? "网络连接错误！" : msg;
		} else if (code != 200) {
			reason += "错误码" + code;
		} else {
			if (replyHandler != null) {
				succeed = replyHandler.isSucceed();
				reason = replyHandler.getReason();
			}
		}

		if (Consts.Log) {
			System.out.println(succeed + ":" + reason);
		}

		// The notification is posted to the UI thread and skipped when context or listener is
		// null.
		if (context != null && listener != null) {
			RunnableEx runnableEx = new RunnableEx(this) {

				@Override
				protected void doRun(Object obj) {
					
					listener.onFinish(HttpGetTaskCount.this);
				}
			};
			
			
			context.runOnUiThread(runnableEx);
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


}
