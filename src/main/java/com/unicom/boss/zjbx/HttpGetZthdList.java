/*
 * Sends one POST query for a page of list data and keeps the parsed reply for the caller. The
 * constructor builds an XML body from cauInfo[0] (cx_dl) and cauInfo[1] (page_goto) and encodes it
 * with App.getTextCode(). run() starts the exchange, and the overridden HttpCancel hooks supply
 * that body and its length. GetRecvData hands the reply stream to HandleHttpGetZthdList, and end()
 * turns the status code and the handler's verdict into succeed and reason. end() then posts
 * listener.onFinish to the UI thread, after which the caller reads getSucceed, getReason, getList,
 * getFormData and getNext.
 */
package com.unicom.boss.zjbx;

import android.app.Activity;
import android.content.ContentValues;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.qtsxsb.MyLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetZthdList extends HttpCancel {

	private Activity context = null;
	private OnHttpFinishListener listener = null;

	private boolean succeed = false; // 请求是否成功
	private String reason = ""; // 若请求失败,则reason为失败原因描述，否则为空
	/**
	 * Relative path, joined to Consts.appUrl in the constructor.
	 */
	private String url = "mobileW/default.do?method=queryZthdList";

	/**
	 * Stays null if building or encoding the body threw; PostSendData then writes nothing and
	 * OverallDataSize reports 0.
	 */
	private byte[] data = null; // 发送服务器数据

	/**
	 * Never assigned in this class, so the reply handler receives null here.
	 */
	private String title = null; // 名称
	private HandleHttpGetZthdList replyHandler = null; // xml解析对象
	private String TAG = "HttpGetZyz";

	/**
	 * cauInfo needs at least two entries; a shorter array throws inside the try, and the message
	 * lands in reason with data left null. For example, {"1","3"} yields
	 * <cx_dl>1</cx_dl><page_goto>3</page_goto>.
	 */
	public HttpGetZthdList(Activity context, String[] cauInfo,
			OnHttpFinishListener l) {
		this.context = context;
		this.listener = l;

        setMethod("POST");

        // 设置请求地址
        setUrl(Consts.appUrl + url);
        MyLog.i("查询部分信息地址为:"+Consts.appUrl +url);
        // 组装请求数据
        try {
            reason = "";
            StringBuilder xml = new StringBuilder();
            String version = "0.0";

            xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            xml.append("<request version=\"");
            xml.append(version);
            xml.append("\" name=\"/mobileL/default.do?method=getxjbm\">");
            xml.append("<yhid>");
            xml.append("</yhid>");
            xml.append("<cx_dl>");
            xml.append(cauInfo[0]);
            xml.append("</cx_dl>");
            xml.append("<page_goto>");
            xml.append(cauInfo[1]);
            xml.append("</page_goto>");
            xml.append("</request>");

            // The same charset from App.getTextCode() is handed to the reply handler, so both
            // directions use one encoding.
            data = xml.toString().getBytes(App.getTextCode());
            MyLog.i("提交查询系统公告请求:"+xml.toString());
        } catch (Exception e) {
            e.printStackTrace();
            reason += e.getMessage();
        }
	}

	/**
	 * Tip:提交数据(如POST,需重载此方法),默认不提交数据
	 */
	protected void PostSendData(OutputStream dout) {
		if (data != null) {
			try {
				dout.write(data);
			} catch (Exception e) {
				e.printStackTrace();
				this.reason = e.getMessage();
			}
		}
	}

	/**
	 * Tip:应提交的数据的总长度,以便更新进度条
	 */
	protected long OverallDataSize() {
		return (data == null ? 0 : data.length);
	}

	/**
	 * Tip:获取接收到服务器返回的数据
	 */
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);
		// 日志开启时先将流写入文件再读出来进行解析
		InputStream in = (Consts.Log ? FileHelperEx.logAndGetHttpStream(din,
				TAG) : din);
		// end() reads its result from this handler, so a 200 reply counts as success only if this
		// hook ran first; otherwise replyHandler stays null and succeed stays false.
		replyHandler = new HandleHttpGetZthdList(context, in,
				App.getTextCode(), title);
	}

	/**
	 * Tip:网络请求结束时
	 * 
	 * @param err
	 *            错误提示
	 */
	protected void end(int errcode, String err) {
		super.end(errcode, err);
		// Reset first, so only a 200 reply whose handler reports success can leave this true.
		succeed = false;
		if (errcode < 0) { // 本地错误
			reason = (err == null ? "网络连接错误！" : err);
		} else if (errcode != 200) { // 网络交互错误
			// Appends to any earlier encoding or write error; with an empty reason, a 404 gives
			// "错误码404".
			reason += "错误码" + errcode;
		} else {
			if (replyHandler != null) {
				succeed = replyHandler.isSucceed();
				reason = replyHandler.getReason();
			}
		}
		if (Consts.Log)
			System.out.println(succeed + ":" + reason);

		// The callback goes through runOnUiThread so listeners may touch views; with no context or
		// no listener, nobody is told the request ended.
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetZthdList.this);
				}
			};
			context.runOnUiThread(re);
		}
	}

	/**
	 * Tip:启动网络线程
	 */
	public void run() {
		startHttp();
	}

	/**
	 * Tip:关闭网络连接
	 */
	public void cancel() {
		cancelHttp();
	}

	/**
	 * Tips:返回请求是否成功
	 */
	public boolean getSucceed() {
		return succeed;
	}

	/**
	 * Tip:返回请求失败原因
	 */
	public String getReason() {
		return reason;
	}

	/**
	 * 获取form列表
	 */
	public ContentValues getFormData() {
		// Returns an empty ContentValues, never null, when no reply was parsed, whereas getList
		// returns null in that case.
		ContentValues cvs = new ContentValues();
		if (this.replyHandler != null) {
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}

	/**
	 * 获取FormView列表
	 */
	public ArrayList<ContentValues> getList() {
		return (this.replyHandler != null ? replyHandler.getList() : null);
	}
	
	/**
	 * 获取next
	 */
	public String getNext() {
		// "2" is returned when no reply was parsed; otherwise the handler's value is passed on.
		String next = "2";
		if(replyHandler != null){
			  next = replyHandler.getNext();
		}
		return next;
		
	}

}
