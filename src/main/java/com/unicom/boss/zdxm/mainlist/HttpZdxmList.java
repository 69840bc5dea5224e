/*
 * Builds and sends one page request for a list, then hands the parsed result to a listener on the
 * UI thread. The constructor advances the shared PageUtil.page_goto counter and writes an XML
 * body. The body holds the user id from the "settings" preferences, that page number, a fixed page
 * size of 10 and a code derived from the flag. The response stream goes to HandleHttpZdxmList.
 * end() then combines the HTTP status with the parsed result and, on failure, gives the page
 * number back so that a retry asks for the same page.
 */
package com.unicom.boss.zdxm.mainlist;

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

public class HttpZdxmList extends HttpCancel{


	private boolean succeed = false;
	private String reason ="";
	private String url="/mobileL/default.do?method=getZdxmList";
	private byte[] data = null;
	private String TAG = "HttpZdxmList";
	private Activity context;
	private OnHttpFinishListener listener;									//http连接完成后的监听接口
	private HandleHttpZdxmList handleHttpZdxmList;
	private String page_size;
	private String page_goto;
	private String title;
	private String flag;

	public HttpZdxmList(Activity context,String[] strs, OnHttpFinishListener listener) {
		super();
		this.context = context;
		this.listener = listener;
		page_size="10";
		// Incrementing before reading means that, after a reset to 0, requests ask for pages 1, 2,
		// 3 and so on.
		PageUtil.page_goto++;
		page_goto = PageUtil.page_goto+"";
		flag = strs[0];
		String flagCode="";
		// zfss maps to 01, zdxm to 02 and zdgc to 03; zhkh and any unknown flag send an empty flag
		// element.
		if ("zdxm".equals(flag)) {
			flagCode = "02";
		} else if ("zdgc".equals(flag)) {
			flagCode = "03";
		} else if ("zfss".equals(flag)) {
			flagCode = "01";
		} else if ("zhkh".equals(flag)) {
			flagCode = "";
		}
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String yhid = settings.getString("user.default.yhid", "");
		setMethod("POST");
		setUrl(Consts.appUrl+url);
		
		try {
			this.reason = "";
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			xml.append("\" name=\" "+url+" \">");
			xml.append("<yhid>"+yhid);
			xml.append("</yhid>");
			xml.append("<bmid>");
			xml.append("</bmid>");
			xml.append("<page_goto>");
			xml.append(page_goto);
			xml.append("</page_goto>");
			xml.append("<page_size>");
			xml.append(page_size);
			xml.append("</page_size>");
			xml.append("<flag>");
			xml.append(flagCode);
			xml.append("</flag>");
			xml.append("</request>");
			// If building the body fails, data stays null, the exception message is appended to
			// reason and an empty body is sent.
			this.data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:"+xml.toString());
			} catch (Exception e) {
				e.printStackTrace();
				reason += e.getMessage();
			}
		
	}

	
	protected void PostSendData(OutputStream dout) {
		if (data != null)
			try {
				dout.write(data);	
			} catch (Exception e) {
				e.printStackTrace();
				reason = e.getMessage();
	        }
	}

	
	/**
	 * Length of the prepared body, or 0 when it could not be built.
	 */
	protected long OverallDataSize() {
		return (data == null) ? 0 : data.length;
	}
	
	
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);
		if (Consts.Log)
			din = FileHelperEx.logAndGetHttpStream(din, TAG);
		// The parser runs inside its constructor, so the whole response is parsed here.
		handleHttpZdxmList = new HandleHttpZdxmList(context, din, App.getTextCode(),title);
	}

	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;
		// A negative code means the connection failed, and any other non-200 status appends its
		// code to the reason. Only a 200 takes success and reason from the parser; if no response
		// was parsed, succeed stays false.
		if (code < 0) 
			this.reason = (err == null) ? "网络连接错误！" : err;
		else if (code != 200)
			this.reason += "错误码" + code;
		else {
			if (handleHttpZdxmList != null) {
				succeed = handleHttpZdxmList.isSucceed();
				this.reason = handleHttpZdxmList.getReason();
			}
		}
		 if (Consts.Log)  System.out.println(succeed+":"+this.reason);
		// A failed page gives its number back so the next request asks for it again.
		if (!succeed && (PageUtil.page_goto+"").equals(page_goto))
			PageUtil.page_goto--;

        // Posted with runOnUiThread so that onFinish runs on the activity's UI thread, where the
        // listener can update views.
        if (context == null || listener == null)return;
 		RunnableEx re = new RunnableEx(this) {
            protected void doRun(Object obj) {
            	listener.onFinish(HttpZdxmList.this);
            }				
        };
		context.runOnUiThread(re);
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

	public ContentValues getFormData() {
		ContentValues cvs = new ContentValues();
		if(handleHttpZdxmList != null) cvs = handleHttpZdxmList.getFormData();
		return cvs;
	}


	public ArrayList<ContentValues> getList() {
		ArrayList<ContentValues> list = null;
		if(handleHttpZdxmList != null) list = handleHttpZdxmList.getList();
		return list;
	}
	
	/**
	 * Returns "2" when no response was parsed; otherwise returns the server's nextbz value, which
	 * may be null or empty.
	 */
	public String getNext(){
		String nextbz = "2";
		if(handleHttpZdxmList != null){
			nextbz = handleHttpZdxmList.getNext();
		}
		return nextbz;
	}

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
