/*
 * Builds an XML POST body asking for one page of list entries under a column code, sends it
 * through the HttpCancel hooks, and passes the reply stream to HandleHttpGetZhdjList for parsing.
 * The base class drives the order: PostSendData writes the body, GetRecvData wraps the reply, and
 * end decides success and posts listener.onFinish to the UI thread. The constructor advances the
 * shared PageUtil.page_goto counter and keeps that value as this request's page. end moves the
 * counter back when the request fails, so a retry asks for the same page. The getters read from
 * the handler once end has run.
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
import com.unicom.boss.common.PageUtil;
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
 * 取列表Http处理对象
 *
 */
public class HttpGetZhdjList extends HttpCancel {
	private boolean succeed = false;//是否成功
	private String reason = "";//失败原因
	private Activity context;//上下文
	private OnHttpFinishListener listener;
	private String url = "mobileL/default.do?method=getzhdjlist";
	private byte[] data = null;//请求提交数据
	private String TAG = "HttpGetZhdjList";

	//每页多少条
	private String page_size;
	//第几页
	private String page_goto;
	private HandleHttpGetZhdjList replyHandler;//解析对象
	private String title;

	/**
	 * @param context
	 * @param strs strs[0]为栏目代码
	 * @param listener Http连接成功监听
	 */
	public HttpGetZhdjList(Activity context,String[] strs,OnHttpFinishListener listener) {
		super();
		this.context = context;
		this.listener = listener;
		
		this.page_size = "10";
		// Each construction advances the shared counter before reading it. For example, a counter
		// at 0 makes this request ask for page "1", and the counter stays at 1 unless end rolls it
		// back.
		PageUtil.page_goto ++;
		page_goto =PageUtil.page_goto+"";
				
		// 取用户id
		SharedPreferences pre = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// With no stored user id this is the empty string, which is sent as an empty yhid element.
		String yhid = pre.getString("user.default.yhid", "");
		
	
		setMethod("POST");
		// strs must hold at least one element; this index is read outside the try, so an empty
		// array throws out of the constructor.
		String lmbh=strs[0];
		setUrl(Consts.appUrl+url);
		
		try {
			reason="";
			
			//xml请求格式
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			// The url is written into the name attribute with one space before it and one after
			// it.
			xml.append("\" name=\" "+url+" \">");
			xml.append("<yhid>" + yhid);
			xml.append("</yhid>");
			xml.append("<dm>" + lmbh);
			xml.append("</dm>");
			xml.append("<page_goto>");
			xml.append(this.page_goto);
			xml.append("</page_goto>");
			xml.append("<page_size>");
			xml.append(this.page_size);
			xml.append("</page_size>");
			
			xml.append("</request>");
			// If this encoding throws, data stays null and reason holds the message.
			// OverallDataSize then reports 0 and PostSendData writes nothing.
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
		// Body length reported to the base class, which must match the bytes PostSendData writes.
		return (data == null) ? 0 : data.length;
	}

	@Override
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);

		if (Consts.Log) {// 记录网络http日志
			// When logging is on, the handler parses the stream that FileHelperEx returns, not the
			// raw one.
			din = FileHelperEx.logAndGetHttpStream(din, TAG);
		}

		// title is not assigned anywhere in this class, so the handler receives null.
		replyHandler = new HandleHttpGetZhdjList(context,
				din, App.getTextCode(), title);

	};

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;
		// A negative code means the connection failed. Any other non-200 code appends its status,
		// so 404 adds "错误码404". Only a 200 reply with a parsed handler can set succeed.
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
		// The rollback applies only if no later request has moved the shared counter. With the
		// counter at 3 and this page at "2", nothing changes.
		if (!succeed && (PageUtil.page_goto + "").equals(page_goto))
			PageUtil.page_goto--;

		// Listener callbacks always run on the UI thread, and are skipped if the context or the
		// listener is null.
		if (context != null && listener != null) {// 主线程回调连接结束事件
			RunnableEx re = new RunnableEx(this) {
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetZhdjList.this);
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
			// Before any reply is parsed, the caller gets an empty ContentValues rather than null.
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
		// Unlike getFormData, this returns null until a reply has been parsed.
		return replyHandler != null ? replyHandler.getList() : null;
	}
	
	/**
	 * 取下一页信息
	 * 
	 * @return
	 */
	public String getNext() {
		// Falls back to "2" when no reply handler exists.
		String next="2";
		if (replyHandler != null) {
			 next = replyHandler.getNext();
		}
		return next;
	}
	
	/**
	 * Joins all lines with no separators, using the default charset. An IOException stops reading,
	 * and the text read so far is returned.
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
