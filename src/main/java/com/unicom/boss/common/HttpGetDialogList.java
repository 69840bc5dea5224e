/*
 * Posts an XML request named for getlbmm, with the saved user id and caller markup, to appUrl plus
 * the given path, and turns the reply into code/name records through HandleHttpGetDialogList. The
 * constructor prepares the body, and run starts the exchange via startHttp. The overridden hooks
 * then write the body, parse the reply, and in end fix succeed and reason and notify the listener
 * on the UI thread. cancel stops the exchange through cancelHttp.
 */
package com.unicom.boss.common;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

/**
 * <pre>
 * 获取查询条件中对话框的信息
 */
public class HttpGetDialogList extends HttpCancel {
	private boolean succeed = false;

	private String reason = "";
	
	private byte[] data = null;

	/**
	 * 日志标签
	 */
	private String TAG = "HttpGetZyz";

	/**
	 * 监听器
	 */
	private OnHttpFinishListener listener = null;

	private Activity context;
	
	private HandleHttpGetDialogList replyHandler;
	
	/**
	 * 
	 *对应方法中方法的拼接
	 * 查询部分地址
	 */
	public HttpGetDialogList(final Activity context, final String strs,
			final OnHttpFinishListener listener,final String url) {
        super();
        this.context=context;
        this.listener=listener;
		SharedPreferences settings = context.getSharedPreferences(
				"settings", Context.MODE_PRIVATE);
		String yhid = settings.getString("user.default.yhid", "");
        setMethod("POST");
       
        // appUrl is read before setUrl may fill it, so the first call passes only url, which
        // HttpCancel.setUrl rewrites when it contains mobileL or mobileW.
        setUrl(Consts.appUrl+url); 
        MyLog.i("查询部分信息地址为:"+Consts.appUrl+url);

        try {
        	reason="";
			StringBuilder xml = new StringBuilder();
	        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
	        xml.append("<request version=\"");
	        xml.append("0.0");
	        xml.append("\" name=\"/mobileL/default.do?method=getlbmm\">");
	        xml.append("<yhid>");
			xml.append(yhid);
	        xml.append("</yhid>");
			xml.append(strs);   	
	        xml.append("</request>"); 
	        // An encoding failure leaves data null; the body then reports size 0 and reason holds
	        // the message.
	        data = xml.toString().getBytes(App.getTextCode());
	        MyLog.i("提交查询系统公告请求:"+xml.toString());
		} catch (Exception e) {
			e.printStackTrace();
			reason+=e.getMessage();
		}       
	}

	protected void PostSendData(OutputStream dout) {
		if (data != null) {
			try {
				dout.write(data);
			} catch (Exception e) {
				e.printStackTrace();
				reason = e.getMessage();
			}
		}
	}

	protected long OverallDataSize() {
		return (data == null ? 0 : data.length);
	}

	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);
		
		if (Consts.Log) {
			din = FileHelperEx.logAndGetHttpStream(din, TAG);
		}

		// Parsing happens inside this constructor, so succeed, reason and the records are ready as
		// soon as it returns.
		replyHandler = new HandleHttpGetDialogList(this.context, din, App.getTextCode());
	}

	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;
		if (code < 0) {
			reason = (err == null ? "网络连接错误！" : err);
		} else if (code != 200) {
			// Appends to reason rather than replacing it; for status 500 with reason empty the
			// result is 错误码500.
			reason += "错误码" + code;
		} else {
			if (replyHandler != null) {
				// 生成对象，获取反映结果
				succeed = replyHandler.isSucceed();
				reason = replyHandler.getReason();
			}
		}
		if (Consts.Log) {
			System.out.println(succeed + ":" + reason);
		}
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetDialogList.this);
				}
			};
			context.runOnUiThread(re);
		}
	}

	public void run() {
		startHttp();
	}

	public void cancel() {
		cancelHttp();
	}

	public boolean getSucceed() {
		return succeed;
	}

	public String getReason() {
		return reason;
	}
	
    /**
     * 功能：获得表单ccs
     * */
	public ContentValues getFormData() {
		ContentValues cvs = new ContentValues();
		if(replyHandler != null){
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}
	
	    /**
     * 功能：返回数据列表
     * */
    public ArrayList<ContentValues> getList(){
    	// null when no reply was parsed, and also when the reply had no infos element.
    	return replyHandler!=null?replyHandler.getList():null;
    }
    
    /**
     * 功能：返回是否有下一页
     * */
    public String getNext(){
    	// Defaults to 2 without a reply; with one, it is the nextbz text, empty if the element is
    	// absent and null if it is empty.
    	String next="2";
    	if(replyHandler != null){
			next=replyHandler.getNext();
		}
    	return next;
    }
    
   
    
    
}
