/*
 * Fetches one page of tasks for the current user. The constructor reads a last id and a state from
 * ids, adds the page size and user id, and encodes the XML into data, which PostSendData and
 * OverallDataSize expose. GetRecvData passes the response to a HandleHttpGetTasks. end sets
 * succeed and reason from that handler and notifies the listener on the UI thread, after which the
 * getters return the parsed form, list, getLastId and getNextdz values.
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
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetTasks extends HttpCancel {


	private boolean succeed = false;
	private String reason = "";
	private HandleHttpGetTasks replyHandler;
	private Activity context;
	private OnHttpFinishListener listener;
	private String url = "mobileL/default.do?method=getrwjs";

	private byte[]data = null;
	public HttpGetTasks(Activity context, String[] ids, OnHttpFinishListener listener){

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
			// ids needs at least two entries: ids[0] becomes lastsjid and ids[1] becomes state. A
			// shorter array throws here, the catch records the message, and data stays null.
			xml.append("<lastsjid>" + ids[0]+ "</lastsjid>");
			xml.append("<page_size>" + Consts.pageCount+ "</page_size>");
			xml.append("<state>" + ids[1]+ "</state>");
			xml.append("<yhid>" + yhid+ "</yhid>");
			xml.append("</request>");
			
			data = xml.toString().getBytes(App.getTextCode());

			if (Consts.Log) {
				System.out.println(url
						+ "::::::::::::::::::::\r\n"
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

		InputStream instream = din;
						
		if (Consts.Log)
			instream = FileHelperEx.logAndGetHttpStream(din, TAG);
		
		// Each response creates a new handler, so the getters read the most recent reply.
		replyHandler = new HandleHttpGetTasks(context, instream, App.getTextCode());

	}
	
	@Override
	protected void end(int code, String msg) {
		super.end(code, msg);
		succeed = false;
		// Without a handler, a 200 leaves succeed false and reason unchanged.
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

		// The listener is skipped when there is no Activity to post to, or no listener.
		if (context != null && listener != null) {
			RunnableEx runnableEx = new RunnableEx(this) {

				@Override
				protected void doRun(Object obj) {
					
					listener.onFinish(HttpGetTasks.this);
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
	 * While replyHandler is null, the getters fall back to an empty ContentValues, an empty list
	 * or "", so callers can read them before or without a response.
	 */
	public ContentValues getFormData(){
		ContentValues cvs = new ContentValues();
		if (replyHandler != null) {
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}
	
	public ArrayList<ContentValues> getListData(){
		ArrayList<ContentValues> list = new ArrayList<ContentValues>();
		if (replyHandler != null) {
			list = replyHandler.getList();
		}
		return list;
	}

	public String getLastId(){
		return  replyHandler!=null?replyHandler.getLastId():"";
	}
	public String getNextdz(){
		return  replyHandler!=null?replyHandler.getNextdz():"";
	}

}
