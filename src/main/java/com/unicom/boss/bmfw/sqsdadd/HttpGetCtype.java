/*
 * Sends a POST request to Consts.appUrl plus the given path, with an XML body carrying the app
 * version and the user id stored in the "settings" preferences. run starts the transfer through
 * startHttp. The overridden hooks write the body, parse the reply with HandleHttpGetCtype, and in
 * end settle succeed and reason. end then posts the listener to the UI thread. Listeners read
 * getSucceed, getReason and getList from the finished request.
 */
package com.unicom.boss.bmfw.sqsdadd;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.ImeiHelper;
import com.unicom.boss.common.OnHttpFinishListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

/*
 * 调取后台：内容分类
 */
public class HttpGetCtype extends HttpCancel {
	private HandleHttpGetCtype handleHttpGetCtype;
	private boolean succeed = false;
	private String reason = "";
	/**
	 * The constructor always overwrites this default; afterwards the field is only used in the
	 * debug log line.
	 */
	private String url = "mobileW/default.do?method=queryNrflList";
	private byte[] data = null;
	private String TAG="HttpGetZyz";
	private Activity context;
	private OnHttpFinishListener listener;
	
	public HttpGetCtype(Activity context, OnHttpFinishListener listener, String url){
		this.context = context;
		this.listener = listener;
		this.url = url;
		setMethod("POST");
		setUrl(Consts.appUrl + url);
		try {
			// reason accumulates text. A body-building exception appends its message, and end's
			// non-200 branch appends to it. For example, an empty reason with code 500 becomes
			// "错误码500".
			reason = "";
			String version = ImeiHelper.getVersion(context);
			StringBuilder dataBuilder = new StringBuilder();
			dataBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			dataBuilder.append("<request version=\"");
			dataBuilder.append(version);
			dataBuilder.append("\">");
			String yhid = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("user.default.yhid","");
			dataBuilder.append("<yhid>"+yhid+"</yhid>");
			dataBuilder.append("</request>");
			// Encoded with App.getTextCode, the same charset GetRecvData gives the parser.
			data = dataBuilder.toString().getBytes(App.getTextCode());
			com.unicom.boss.common.MyLog.i("内容分类:"+dataBuilder.toString());

			if (Consts.Log) {
				Log.d(TAG, url+"::::::::::::::::::::\r\n"+dataBuilder.toString());
			}
		} catch (Exception e) {
			reason += e.getMessage();
		}
	}
	
	
	@Override
	protected void PostSendData(OutputStream dout) {
		if(null != data) {
			try {
				dout.write(data);
			} catch (Exception e) {
				reason = e.getMessage();
			}
		}
	}

	@Override
	protected long OverallDataSize() {
		// Reports 0 when building the body failed, matching PostSendData writing nothing.
		return (null == data) ? 0 : data.length;
	}
	
	@Override
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);
		InputStream is = din;
		if (Consts.Log) {
			is = FileHelperEx.logAndGetHttpStream(din,TAG);
		}
		// Parsing runs here, on the receiving thread, before end is called.
		handleHttpGetCtype = new HandleHttpGetCtype(context, is,App.getTextCode());
	}

	@Override
	protected void end(int code, String errText) {
		super.end(code, errText);
		// succeed is recomputed on every call. A negative code uses errText or a default message.
		// Any other non-200 code appends the code to reason. Only a 200 reply with a parsed body
		// takes the parser's result. A 200 reply with no body keeps succeed false and the
		// constructor's reason.
		succeed = false;
		if(code < 0) {
			reason = (null == errText)? "网络连接错误！" : errText;
		} else if(HttpURLConnection.HTTP_OK != code) {
			reason += "错误码" + code;
		} else if(null != handleHttpGetCtype) {
			succeed = handleHttpGetCtype.isSucceed();
			reason = handleHttpGetCtype.getReason();
		}
		Log.d(TAG, succeed + ":" + reason);
		// The listener is posted to the UI thread so it can touch views, and it is skipped when
		// context or listener is null.
		if(null != context && null != listener){
			RunnableEx runnable = new RunnableEx(this) {
						@Override
						protected void doRun(Object state) {			    			
			    			listener.onFinish(HttpGetCtype.this);
			    		}
					};	
					context.runOnUiThread(runnable);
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

	public boolean getSucceed(){
		return succeed;
	}
	
	public String getReason(){
		return reason;
	}
	
	public ArrayList<ContentValues> getList(){
		// Returns null when no body was parsed or the reply had no infos element.
		return (null==handleHttpGetCtype)? null : handleHttpGetCtype.getList();
	}
}
