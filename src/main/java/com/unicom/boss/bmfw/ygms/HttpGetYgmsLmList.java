/*
 * Requests the column list for a code dm. The constructor reads the stored user id, builds an XML
 * POST body holding yhid and dm, and encodes it once into data. PostSendData writes those bytes
 * and OverallDataSize reports their length. GetRecvData passes the reply stream to
 * HandleHttpGetYgmsLmList, and end converts the HTTP code and that handler into succeed and reason
 * before calling the listener on the UI thread. After onFinish, getList, getFormData and getNext
 * read from the handler, and each falls back to a default when no reply was parsed.
 */
package com.unicom.boss.bmfw.ygms;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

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

/*
 * http从网络获取栏目列表信息
 */

public class HttpGetYgmsLmList extends HttpCancel {

	private String title;
	private boolean succeed = false;// true成功,false失败
	
	private String reason = "";// 失败时为失败原因
	private String url = "mobileL/default.do?method=getzhdjcdxx";
	private byte[] data = null;// 上传数据
	private String TAG = "HttpGetXwxxLmList";
	private HandleHttpGetYgmsLmList replyHandler;
	private Activity context;
	private OnHttpFinishListener listener;
	
	/**
	 * dm is sent as <dm>. This request sends no page fields and leaves the shared
	 * PageUtil.page_goto as it is.
	 */
	public HttpGetYgmsLmList(Activity context,
			OnHttpFinishListener listener,
			String dm) {
		this.context = context;
		this.listener = listener;

		//获取用户ID
		String yhid = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE).getString("user.default.yhid", "");
		// 构造请求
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
			xml.append("<dm>" + dm);
			xml.append("</dm>");
			xml.append("</request>");
			// If getBytes throws, data remains null, OverallDataSize returns 0 and nothing is
			// written, while reason keeps the exception message.
			data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:" + xml.toString());
		} catch (Exception e) {
			e.printStackTrace();
			reason += e.getMessage();
		}
	}

	// 发送数据
	protected void PostSendData(OutputStream dout) {
		if (data != null)
			try {
				dout.write(data);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed write replaces reason with the exception message.
				reason = e.getMessage();
			}
	}

	// 数据大小，不明确可以返回0
	protected long OverallDataSize() {
		return data == null ? 0 : data.length;
	}

	// 接收数据
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);
		// When logging is on, parsing uses the stream that logAndGetHttpStream returns.
		if (Consts.Log)
			din = FileHelperEx.logAndGetHttpStream(din, TAG);
		replyHandler = new HandleHttpGetYgmsLmList(context, din,
				App.getTextCode(), title);
	}

	// 结束。无论成功还是失败，都会调用本事件。参数表示http代码，负数表示通讯错误
	protected void end(int code, String err) {
		super.end(code, err);
		// Reset so that only the 200 branch with a handler can set it true.
		succeed = false;
		if (code < 0) {
			reason = err == null ? "网络连接错误！" : err;
		} else if (code != 200) {
			// Appends to the existing reason; for example, an empty reason plus code 403 gives
			// "错误码403".
			reason += "错误码" + code;
		} else {
			// 处理成功
			if (replyHandler != null) {
				// With no reply stream there is no handler, so a 200 leaves succeed false and
				// reason unchanged.
				succeed = replyHandler.isSucceed();
				reason = replyHandler.getReason();
			}
		}
		if (Consts.Log) {
			System.out.println(succeed + ":" + reason);
		}
		// 通知事件
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetYgmsLmList.this);
				}
			};
			// Posting through runOnUiThread lets the listener update views directly.
			context.runOnUiThread(re);
		}
	}

	// 开始请求
	public void run() {
		startHttp();
	}

	// 请求停止
	public void cancel() {
		cancelHttp();
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// 对外接口：
	/**
	 * 是否成功，将在本http通知结束后调用
	 * 
	 * @return true成功，false失败
	 */
	public boolean getSucceed() {
		return succeed;
	}

	/**
	 * 获取不成功的原因，仅当getSucceed()是false时调用
	 * 
	 * @return 原因
	 */
	public String getReason() {
		return reason;
	}

	/**
	 * 获取表单数据，仅当getSucceed()是true时调用
	 * 
	 * @return 数据，未收到数据时返回空的ContentValues
	 */
	public ContentValues getFormData() {
		ContentValues cvs = new ContentValues();
		if (replyHandler != null) {
			// Replaced by the handler's values when a reply was parsed; otherwise the new empty
			// ContentValues is returned.
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}

	/**
	 * 获取列表数据，仅当getSucceed()是true时调用
	 * 
	 * @return 数据，未收到数据时返回null
	 */
	public ArrayList<ContentValues> getList() {
		// Returns null, not an empty list, when no reply was parsed.
		return replyHandler != null ? replyHandler.getList() : null;
	}
	
	/**
	 * 获取下一页标记
	 * @return 标记，未收到数据时返回"2"
	 */
	public String getNext(){
		// This default is returned when no reply arrived; otherwise the handler's value is
		// returned.
		String next = "2";
		if (replyHandler != null) {
			next = replyHandler.getNext();
		}
		return next;
	}


	// ////////////////////////////////////////////////////////////////////////////////////
	// 对外接口End

	// inputstream转换字符串
	private String getInputStream(InputStream is) {
		// Uses the platform default charset and concatenates lines without separators.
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
