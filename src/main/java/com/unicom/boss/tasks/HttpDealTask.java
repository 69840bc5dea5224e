/*
 * Posts a batch of tasks to the server as one XML request. The constructor builds the whole body
 * up front, with one info element per task plus the user id from the settings preferences, and
 * stores its encoded bytes in data. OverallDataSize and PostSendData expose those bytes.
 * GetRecvData hands the response stream to a HandleHttpDealTask, and end reads that handler to set
 * succeed and reason before notifying the listener on the UI thread. run and cancel forward to
 * startHttp and cancelHttp.
 */
package com.unicom.boss.tasks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.ImeiHelper;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;
import com.unicom.boss.ui.Task;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpDealTask extends HttpCancel {

	private boolean succeed = false;
	/**
	 * Only final once end has run; it also collects exception messages from the constructor and
	 * from the write.
	 */
	private String reason = "";
	private HandleHttpDealTask replyHandler;
	private Activity context;
	private OnHttpFinishListener listener;
	private String url = "mobileL/default.do?method=saverwfk";

	private byte[] data = null;

	public HttpDealTask(Activity context, ArrayList<Task> taskList, ArrayList<String> photoSendIdList, ArrayList<String> fileList, 
			OnHttpFinishListener listener) {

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
			xml.append("<infos>");
			// 再循环提交
			for (Task task : taskList) {
				xml.append("<info>");
				xml.append("<guid>" + task.getGuid() + "</guid>");
				xml.append("<clfk>" + xmlText(task.getClfk()) + "</clfk>");
				// Every info element gets the same fid list, rebuilt from the whole
				// photoSendIdList on each pass of the task loop; fname works the same way with
				// fileList.
				StringBuffer buffer = new StringBuffer();
				for (String fid : photoSendIdList) {
					buffer.append(fid).append(",");
				}
				String fidString = buffer.toString();
				// Drops the trailing comma: ids a and b give "a,b," and then "a,b". An empty list
				// keeps "", because a length of 0 fails the second test.
				if (buffer.lastIndexOf(",") == buffer.length() - 1
						&& buffer.length() > 1) {
					fidString = buffer.substring(0, buffer.length() - 1);
				}
				xml.append("<fid>").append(fidString).append("</fid>");
				
				StringBuffer fileBuffer = new StringBuffer();
				for (String fileString : fileList) {
					fileBuffer.append(fileString + ",");
				}
				String fileName = fileBuffer.toString();
				if (fileBuffer.lastIndexOf(",") == fileBuffer.length() - 1
						&& fileBuffer.length() > 1) {
					fileName = fileBuffer.substring(0, fileBuffer.length() - 1);
				}
				xml.append("<fname>").append(xmlText(fileName)).append("</fname>");
				xml.append("</info>");
			}
			xml.append("</infos>");
			xml.append("<yhid>" + yhid + "</yhid>");
			xml.append("</request>");

			// Any exception above skips this line, so data stays null and the request goes out
			// with no body.
			data = xml.toString().getBytes(App.getTextCode());

			if (Consts.Log) {
				System.out.println(url + "::::::::::::::::::::\r\n"
						+ xml.toString());
			}
		} catch (Exception e) {
			reason += e.getMessage();
		}
	}

	private String TAG = "HttpDealTask";

	private static String xmlText(String value) {
		// String.valueOf turns null into the text "null" before htmlEncode escapes the markup
		// characters.
		return TextUtils.htmlEncode(String.valueOf(value));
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

		InputStream instream = din;

		if (Consts.Log)
			instream = FileHelperEx.logAndGetHttpStream(din, TAG);

		// If no response body arrives, replyHandler stays null, and end then treats the call as a
		// failure.
		replyHandler = new HandleHttpDealTask(context, instream,
				App.getTextCode());

	}

	public boolean getSucceed() {
		return this.succeed;
	}

	public String getReason() {
		return this.reason;
	}

	@Override
	protected void end(int code, String msg) {
		super.end(code, msg);
		succeed = false;
		// A negative code takes msg or a fixed network-error text. Any other non-200 code is
		// appended to the earlier reason, so 500 with an empty reason gives the prefix followed by
		// 500. Only a 200 with a handler can set succeed.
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

		// The listener runs on the UI thread. Without an Activity or a listener, the result is
		// readable only through the getters.
		if (context != null && listener != null) {
			RunnableEx runnableEx = new RunnableEx(this) {

				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpDealTask.this);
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
