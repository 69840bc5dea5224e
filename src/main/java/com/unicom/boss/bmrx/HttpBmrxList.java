/*
 * Builds an XML POST request from the stored user id, a caller-supplied XML fragment and the page
 * size, and sends it to Consts.appUrl followed by the method name. The response stream is handed
 * to HandleHttpBmrxList for parsing, and end() turns the HTTP code and the parser's outcome into
 * succeed and reason. It then reports completion to the listener on the Activity's UI thread. The
 * constructor must run first to prepare the body; run() starts the exchange through the HttpCancel
 * hooks, and the getters are meaningful only after end().
 */
package com.unicom.boss.bmrx;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpBmrxList extends HttpCancel
{
	/**
	 * Used both to build the parser and to post the finish callback onto the UI thread.
	 */
	private Activity context;
	private OnHttpFinishListener listener;
	/**
	 * end() resets this to false, and it becomes true only for a 200 response whose parser reports
	 * success.
	 */
	private boolean succeed = false;
	/**
	 * Collects errors from building or sending the body; end() replaces it on connection failure
	 * or a 200 response, and appends the code otherwise.
	 */
	private String reason = "";
	/**
	 * Stays null if encoding fails; then no body is written and the reported size is 0.
	 */
	private byte[] data = null;
	private String title = null;	
	
	private String TAG = "HttpZdxmList";
	
	/**
	 * Null until a response stream arrives, which is why every result getter checks it.
	 */
	private HandleHttpBmrxList handleHttpZdxmList = null;//需要用到负责传输任务的一个对象
	
	public HttpBmrxList(Activity context, String method, String infoxml, OnHttpFinishListener listener)
	{
		this.context = context;
		this.listener = listener;

        // The user id comes from the private "settings" preferences and is empty when nothing is
        // stored, so the yhid element is then empty.
        SharedPreferences settings = context.getSharedPreferences("settings",
                Activity.MODE_PRIVATE);
        String yhid = settings.getString("user.default.yhid", "");// 登录id
        setMethod("POST");
        // The same method name goes into both the URL and the request's name attribute.
        setUrl(Consts.appUrl + method);
		try
		{
        	reason = "";
            // 创建 stringBuffer:StringBuffer
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            stringBuffer.append("<request version=\"0.0");
            // The attribute value keeps a leading space, so method "abc" produces name=" abc".
            stringBuffer.append("\" name=\" ");	
            stringBuffer.append(method);
            stringBuffer.append("\">");
            stringBuffer.append("<yhid>");
            stringBuffer.append(yhid);
            // 主体内容
            stringBuffer.append("</yhid>");
            // The fragment is inserted as is, so callers must pass ready-made XML elements.
            stringBuffer.append(infoxml);
            stringBuffer.append("<page_size>");
            stringBuffer.append(PageUtil.page_size);
            stringBuffer.append("</page_size>");
            stringBuffer.append("</request>");
            
            String infoStr = stringBuffer.toString();
            // An encoding failure lands in the catch below, leaving data null and the message in
            // reason.
            data = infoStr.getBytes(App.getTextCode());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			reason += e.getMessage();
		}
	}
	
	@Override
	protected void PostSendData(OutputStream dout)
	{
		if (data != null)
		{
			try
			{
				dout.write(data);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				reason = e.getMessage();
			}
		}
	}
	
	@Override
	protected long OverallDataSize()
	{
		int size = 0;
		if(data != null)size = data.length;
		return size;
	}
	
	@Override
	protected void GetRecvData(InputStream din) 
	{
		// The base class handles the stream first; parsing here follows it.
		super.GetRecvData(din);

		// 日志模式下记录响应流
		if (Consts.Log)
			din = FileHelperEx.logAndGetHttpStream(din, TAG);

		//解析
		handleHttpZdxmList = new HandleHttpBmrxList(context, din, App.getTextCode(), title);
		
	}

	@Override
	protected void end(int code, String err)
	{
		super.end(code, err);
		succeed = false;
		// A negative code means the connection itself failed; a null error text falls back to a
		// fixed message.
		if (code < 0)
		{
			reason = (err == null) ? "网络连接错误！" : err;
		}
		else if (code != 200)
		{
			// Appended rather than assigned, so any earlier send error stays in front of the code
			// text.
			reason += "错误码" + code;
		}
		else
		{
			// With a 200 but no parsed stream, succeed stays false and the earlier reason is kept.
			if(handleHttpZdxmList != null)
			{
				succeed = handleHttpZdxmList.isSucceed();
				reason = handleHttpZdxmList.getReason();
			}
		}

		if (Consts.Log)
			System.out.println(succeed + ":" + reason);

		// Without both an Activity and a listener, nobody is notified.
		if (context != null && listener != null)
		{
			RunnableEx re = new RunnableEx(this)
			{
				@Override
				protected void doRun(Object obj)
				{
					listener.onFinish(HttpBmrxList.this);
				}
			};
			context.runOnUiThread(re);
		}
	}

	@Override
	public void run()
	{	
		startHttp();
	}

	/**
	 * 取消这个Http请求
	 */
	@Override
	public void cancel()
	{
		cancelHttp();
	}

		
	public boolean getSucceed()
	{
		return succeed;
	}
	
	public String getReason()
	{
		return reason;
	}
	
	public ContentValues  getFormData()
	{
		ContentValues cvs = new ContentValues();
		if(handleHttpZdxmList != null)
		{
			cvs=handleHttpZdxmList.getFormData();
		}
		return cvs;
	}
	
	public ArrayList<ContentValues> getList()
	{
		return handleHttpZdxmList != null ? handleHttpZdxmList.getList() : null;
	}
	
	public String  getNext()
	{
		// "2" is returned when no response was parsed.
		String next = "2";
		
		if(handleHttpZdxmList != null)
		{
			next=handleHttpZdxmList.getNext();
		}
		return next;
	}
	
	public String  getLastid()
	{
		
		return handleHttpZdxmList != null ? handleHttpZdxmList.getLastid() : null;
	}
	
	/**
	 * Reads every line and joins them without line separators, decoding with the platform default
	 * charset; read errors return whatever was collected so far.
	 */
	private String getInputStream(InputStream is){
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuffer buffer = new StringBuffer();
        String line = "";
        try {
            while ((line = in.readLine()) != null){
                buffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }
}
