/*
 * Sends one XML request naming a single task guid, taken from ids[0], together with the user id.
 * The body is built and encoded in the constructor and written by PostSendData. Unlike the list
 * requests, GetRecvData creates no reply handler, so end reports only transport and status
 * failures through reason before notifying the listener on the UI thread.
 */
package com.unicom.boss.tasks;

import android.app.Activity;
import android.content.ContentValues;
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

public class HttpGetTasksSeeDate extends HttpCancel {


	private boolean succeed = false;
	private String reason = "";
	private Activity context;
	private OnHttpFinishListener listener;
	private String url = "mobileL/default.do?method=seeDate";

	private byte[]data = null;
	public HttpGetTasksSeeDate(Activity context, String[] ids, OnHttpFinishListener listener){

		this.context = context;
		this.listener = listener;
		setMethod("POST");
		setUrl(Consts.appUrl + this.url);
		try {
			reason = "";
			
			String yhid = context.getSharedPreferences("settings",
					Context.MODE_PRIVATE).getString(context.getResources().getString(R.string.yhid), "");
			String version = ImeiHelper.getVersion(context);
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append(version);
			xml.append("\">");
			// Only ids[0] is read. An empty array throws here, which leaves data null and puts the
			// message in reason.
			xml.append("<guid>" + ids[0]+ "</guid>");
			xml.append("<yhid>" + yhid+ "</yhid>");
			xml.append("</request>");
			
			data = xml.toString().getBytes(App.getTextCode());

			if (Consts.Log) {
				System.out.println("查看任务"
						+ url
						+ "\r\n"
						+ xml.toString());
			}
		} catch (Exception e) {
			reason += e.getMessage();
		}
	}

	private String TAG = "HttpGetTasks";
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

		// The stream returned by logAndGetHttpStream is not kept, and this method reads the body
		// no further.
		if (Consts.Log){
			FileHelperEx.logAndGetHttpStream(din, TAG);
		}

	}
	
	@Override
	protected void end(int code, String msg) {
		super.end(code, msg);
		// No line sets succeed to true, so getSucceed returns false in every case. On a 200,
		// reason keeps whatever the constructor or the write stored.
		succeed = false;
		if (code < 0) {
			reason = msg == null ? "网络连接错误！" : msg;
		} else if (code != 200) {
			reason += "错误码" + code;
		}

		if (Consts.Log) {
			System.out.println(succeed + ":" + reason);
		}

		if (context != null && listener != null) {
			RunnableEx runnableEx = new RunnableEx(this) {

				@Override
				protected void doRun(Object obj) {
					
					listener.onFinish(HttpGetTasksSeeDate.this);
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

	public boolean getSucceed() {
		return this.succeed;
	}

	public String getReason() {
		return this.reason;
	}

	/**
	 * Returns a new empty ContentValues on each call, because nothing from the reply is stored.
	 */
	public ContentValues getFormData(){
		return new ContentValues();
	}

}
