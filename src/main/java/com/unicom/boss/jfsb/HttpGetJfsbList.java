/*
 * Fetches one page of payment records from queryJfjl, optionally filtered by a unit id, and
 * exposes the parsed rows and paging value. Paging state lives in the static PageUtil counters.
 * Each construction advances PageUtil.page_goto, so successive instances request successive pages
 * until something else resets the counter. The usual lifecycle follows: the constructor builds the
 * body, run() starts it, GetRecvData attaches HandleHttpGetJfsbList, and end() reports to the
 * listener on the UI thread.
 */
package com.unicom.boss.jfsb;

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

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

/**
 * 缴费列表
 *
 */
public class HttpGetJfsbList extends HttpCancel
{
	private boolean succeed = false;
	private String reason = "";

	private String url = "mobileW/default.do?method=queryJfjl";
	private byte[] data = null;

	private String TAG = "HttpGetSgqmList";
	
	private Activity context;
	private OnHttpFinishListener listener;
	
	private HandleHttpGetJfsbList replyHandler;
	private String page_size;
	private String page_goto;
	
	public HttpGetJfsbList(Activity context,String[] str,
						   OnHttpFinishListener listener)
	{
		this.context = context;
		this.listener = listener;
		// Both paging values are captured as strings at construction, so later changes to PageUtil
		// do not alter this request.
		page_size = PageUtil.page_size+"";
		// Pre-increment means the first request after the counter is set to 0 asks for page 1; if
		// the counter is at 2, this request asks for page 3 and leaves PageUtil.page_goto at 3.
		++PageUtil.page_goto;
		page_goto = PageUtil.page_goto+"";
		SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String yhid = sp.getString("user.default.yhid", "");

		this.setMethod("POST");
		// str[0] is the unit id; null or empty selects the personal query below by adding type gr.
		String jfdwid=str[0];
		this.setUrl(Consts.appUrl + url);
		
		try {
			 reason = "";
			String version="0.0";
			
			StringBuilder xml = new StringBuilder();
			
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append(version);
			xml.append("\" name=\" "+url+" \">");
			xml.append("<yhid>"+yhid);//当前登录的用户ID
			xml.append("</yhid>");
			xml.append("<lx>all");
			xml.append("</lx>");
			xml.append("<cx_jfdwid>"+jfdwid);//缴费单位id
			xml.append("</cx_jfdwid>");
			// equals is checked after the null test, so a null id never reaches the method call.
			if(jfdwid==null||jfdwid.equals(""))
			{
				xml.append("<type>gr");
				xml.append("</type>");
			}


			//分页
			xml.append("<page_goto>");
			xml.append(page_goto);
			xml.append("</page_goto>");

			xml.append("<page_size>");
			xml.append(page_size);
			xml.append("</page_size>");
			//app_type
			xml.append("<app_type>");
			xml.append("leader");
			xml.append("</app_type>");


			xml.append("</request>");
			// If this throws, data stays null and reason carries the message, but the page counter
			// has already been advanced.
			data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:"+xml.toString());
		} catch (Exception e) {
			e.printStackTrace();
			reason+=e.getMessage();
		}
	}	
	protected void PostSendData(OutputStream dout)
	{
		if (data != null)
		{
			try
			{
				dout.write(data);
			}catch(Exception e)
			{
				e.printStackTrace();
				reason=e.getMessage();
			}
		}
	}
	
	protected long OverallDataSize()
	{
		return data == null ? 0 : data.length;
	}
	
	protected void GetRecvData(InputStream din)
	{
		super.GetRecvData(din);
		
		if (Consts.Log)
			din = FileHelperEx.logAndGetHttpStream(din, TAG);
		
		replyHandler = new HandleHttpGetJfsbList(context, din, App.getTextCode());
	}

	protected void end(int code, String err)
	{
		super.end(code, err);
		
		// Non-200 statuses append to reason rather than replace it, so an earlier constructor or
		// send error stays in front of the code.
		succeed = false;
		if (code < 0)
			reason = (err == null) ? "网络连接错误！" : err;
		else if (code != 200)
			reason += "错误码" + code;
		else
		{
			if(replyHandler != null)
			{
				succeed = replyHandler.isSucceed();
				reason = replyHandler.getReason();
			}
		}
		
		if (Consts.Log)
			System.out.println(succeed + ":"+reason);
		
		if(context!= null && listener != null)
		{
			RunnableEx re = new RunnableEx(this){
				protected void doRun(Object userData)
				{
					listener.onFinish(HttpGetJfsbList.this);
				}
			};
			context.runOnUiThread(re);
		}
	}
	
	public void run()
	{
		startHttp();
	}
	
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

	public ContentValues getFormData()
	{
		ContentValues cvs = new ContentValues();
		if (replyHandler != null)
		{
			cvs = replyHandler.getFormData();
		}
		return cvs;
	}
	
	/**
	 * Returns null, not an empty list, when no reply was parsed.
	 */
	public ArrayList<ContentValues> getList()
	{
		return replyHandler == null ? null : replyHandler.getList();
	}
	/**
	 * Falls back to "2" without a handler; otherwise it returns the handler's value.
	 */
	public String getNext()
	{
		String next = "2";
		if (replyHandler != null)
		{
			next = replyHandler.getNext();
		}
		return next;
	}
	
}
