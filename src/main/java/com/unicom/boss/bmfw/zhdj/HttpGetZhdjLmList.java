/*
 * Sends an XML POST for the column entries of one code dm and passes the reply to
 * HandleHttpGetZhdjLmList. It uses the same hook order as the list request: body write, reply
 * wrap, then end sets succeed and reason and posts listener.onFinish on the UI thread. It keeps no
 * paging state and touches no shared counter.
 */
package com.unicom.boss.bmfw.zhdj;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.qtsxsb.MyLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

/**
 * 取栏目列表Http处理对象
 *
 */
public class HttpGetZhdjLmList extends HttpCancel {
	private boolean succeed = false;//是否成功
	private String reason = "";//失败原因
	private Activity context;//上下文
	private OnHttpFinishListener listener;
	private String url = "mobileL/default.do?method=getzhdjcdxx";
	private byte[] data = null;//请求提交数据
	/**
	 * This tag labels the HTTP log written in GetRecvData.
	 */
	private String TAG = "HttpGetXwxxLmList";

	
	private HandleHttpGetZhdjLmList replyHandler;//解析对象
	private String title;

	/**
	 * @param context
	 * @param listener Http连接成功监听
	 * @param dm 代码
	 */
	public HttpGetZhdjLmList(Activity context,OnHttpFinishListener listener,String dm) {
		super();
		this.context = context;
		this.listener = listener;
				
		// 取用户id
		SharedPreferences pre = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// A missing user id is sent as an empty yhid element.
		String yhid = pre.getString("user.default.yhid", "");
		
	
		setMethod("POST");
		setUrl(Consts.appUrl+url);
		
		try {
			reason="";
			
			//xml请求格式
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			xml.append("\" name=\" "+url+" \">");
			xml.append("<yhid>" + yhid);
			xml.append("</yhid>");
			// dm is concatenated as is, so a null code is sent as the text "null".
			xml.append("<dm>" +dm);
			xml.append("</dm>");
			
			xml.append("</request>");
			// If encoding fails, data stays null, the declared size becomes 0 and no body is
			// written.
			data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:"+xml.toString());
			
			
		} catch (Exception e) {
			e.printStackTrace();
			reason += e.getMessage();
		}
	}

	@Override
	protected void PostSendData(OutputStream dout) {

		// 提交请求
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
		return (data == null) ? 0 : data.length;
	}

	@Override
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);

		if (Consts.Log) {// 记录网络http日志
			din = FileHelperEx.logAndGetHttpStream(din, TAG);
		}

		// title is never set here, so null is passed to the handler.
		replyHandler = new HandleHttpGetZhdjLmList(context,
				din, App.getTextCode(), title);

	};

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;
		// Success needs code 200 and a parsed handler. Negative codes report the connection error,
		// and other codes append "错误码" plus the code.
		if (code < 0) {
			reason = (err == null) ? "网络连接错误！" : err;
		} else if (code != 200) {
			reason += "错误码" + code;
		} else if(replyHandler != null) {
			
			succeed = replyHandler.isSucceed();
			reason = replyHandler.getReason();
		}

		if (Consts.Log) {
			System.out.println(succeed + ":" + reason);
		}

		// The result is delivered on the UI thread only when both context and listener are
		// present.
		if (context != null && listener != null) {// 主线程回调连接结束事件
			RunnableEx re = new RunnableEx(this) {
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetZhdjLmList.this);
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
	 * 请求成功否
	 * 
	 * @return
	 */
	public boolean getSucceed() {
		return succeed;
	}

	/**
	 * 结果原因
	 * 
	 * @return
	 */
	public String getReason() {
		return reason;
	}

	/**
	 * 取表单数据
	 * 
	 * @return
	 */
	public ContentValues getFormData() {
		ContentValues cvs = new ContentValues();
		if(replyHandler != null) {
			// An empty ContentValues is returned until a reply is parsed.
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}

	/**
	 * 获取解析List
	 * 
	 * @return
	 */
	public ArrayList<ContentValues> getList() {
		// Returns null before any reply is parsed.
		return replyHandler != null ? replyHandler.getList() : null;
	}
	
	/**
	 * 取下一页信息
	 * 
	 * @return
	 */
	public String getNext() {
		// Returns "2" when no reply handler exists.
		String next="2";
		if (replyHandler != null) {
			 next = replyHandler.getNext();
		}
		return next;
	}
	
	/**
	 * Returns the stream's lines joined without separators. Reading stops quietly on IOException.
	 */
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
