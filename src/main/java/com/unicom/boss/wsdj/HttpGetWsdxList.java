/*
 * Sends a paged list query as an XML POST and exposes the parsed reply. The constructor reads the
 * stored user id from the "settings" preferences, builds the request body once into data, and
 * points the URL at Consts.appUrl plus requestType; run starts the request. PostSendData and
 * OverallDataSize supply that body, and GetRecvData hands the response stream to a
 * HandleHttpGetWsdxList. end derives succeed and reason from the status code and that handler,
 * then posts listener.onFinish to the UI thread. The getters read the handler built in
 * GetRecvData, so before a reply is parsed they return defaults or null.
 */
package com.unicom.boss.wsdj;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.MyLog;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetWsdxList extends HttpCancel
{

	private Activity context;
	private OnHttpFinishListener listener;
	private boolean succeed = false;
	private String reason = "";
	/**
	 * Encoded request body; it stays null if building it throws, in which case nothing is written
	 * and the declared size is 0.
	 */
	private byte[] data = null;
	private HandleHttpGetWsdxList replyHandler;
	 private String TAG = "HttpGetWsdxList";

	public HttpGetWsdxList(Activity context, String requestType, String lastId,
			String guidCata, String guidType, 
			OnHttpFinishListener listener)
	{
		this.context = context;
		this.listener = listener;
		// A missing user id falls back to an empty string, which produces an empty yhid element.
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String yhid = settings.getString("user.default.yhid", "");
		
		setMethod("POST");
		setUrl(Consts.appUrl + requestType);

		try
		{
			this.reason = "";
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			xml.append("\" name=\" " + requestType + " \">");
			xml.append("<yhid>" + yhid);
			xml.append("</yhid>");
			xml.append("<title>");
			xml.append("</title>");
			// Title, organisation and member elements are always sent empty; only category, type,
			// page size and lastid carry values.
			xml.append("<party_org_id>");
			xml.append("</party_org_id>");
			xml.append("<party_member_id>");
			xml.append("</party_member_id>");
			// Arguments are appended verbatim without escaping, so a null guidCata, guidType or
			// lastId is written as the text null.
			xml.append("<info_cata>");
			xml.append(guidCata);
			xml.append("</info_cata>");
			xml.append("<info_type>");
			xml.append(guidType);
			xml.append("</info_type>");
			xml.append("<page_size>");
			xml.append(PageUtil.page_size);
			xml.append("</page_size>");
			xml.append("<lastid>");
			xml.append(lastId);
			xml.append("</lastid>");
			xml.append("</request>");
			// Encoded with App.getTextCode(), the same charset later given to the reply handler; a
			// failure leaves data null and appends the exception message to reason.
			this.data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交查询系统公告请求:" +xml.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			this.reason += e.getMessage();
		}
	}

	@Override
	protected void PostSendData(OutputStream dout)
	{
		if (this.data != null)
		{
			try
			{
				dout.write(this.data);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				this.reason = e.getMessage();
			}
		}
	}

	@Override
	protected long OverallDataSize()
	{
		// Length in bytes, not characters; for example, 250 ASCII characters plus two three-byte
		// UTF-8 characters gives 256.
		return this.data == null ? 0 : this.data.length;
	}

	@Override
	protected void GetRecvData(InputStream din)
	{
		super.GetRecvData(din);
		// With logging on, the stream is replaced by the one logAndGetHttpStream returns, and the
		// handler parses that stream instead of the raw one.
		if (Consts.Log) {
			din = FileHelperEx.logAndGetHttpStream(din, this.TAG);
		}
		this.replyHandler = new HandleHttpGetWsdxList(this.context, din, App.getTextCode());
	}

	@Override
	protected void end(int code, String err)
	{
		super.end(code, err);
		this.succeed = false;
		// A negative code means no HTTP status, so reason becomes err or a fixed network message.
		// Any other non-200 code, such as 404, appends the error-code text and 404 to whatever
		// reason already holds. Only a 200 with a handler can set succeed to true.
		if (code < 0)
		{
			this.reason = (err == null ? "网络连接错误！" : err);
		}
		else if (code != 200)
		{
			this.reason += "错误码" + code;
		}
		else if (this.replyHandler != null)
		{
			this.succeed = this.replyHandler.isSucceed();
			this.reason = this.replyHandler.getReason();
		}
		
		if (Consts.Log)
			System.out.println(succeed + ":" + reason);

		// The listener runs on the UI thread so it can touch views; without a context or listener,
		// the outcome is only kept in the fields.
		if ((this.context != null) && (this.listener != null))
		{
			RunnableEx re = new RunnableEx(this)
			{
				protected void doRun(Object arg0)
				{
					HttpGetWsdxList.this.listener.onFinish(HttpGetWsdxList.this);
				}
			};
			this.context.runOnUiThread(re);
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
		return this.succeed;
	}

	public String getReason()
	{
		return this.reason;
	}

	public ContentValues getFormData()
	{
		ContentValues cvs = new ContentValues();
		if (this.replyHandler != null)
		{
			cvs = this.replyHandler.getFormData();
		}
		return cvs;
	}

	public ArrayList<ContentValues> getList()
	{
		// Returns null rather than an empty list when no reply was parsed, unlike getFormData,
		// which returns empty ContentValues.
		return this.replyHandler != null ? this.replyHandler.getList() : null;
	}
	
	public String getNext()
	{
		// Without a parsed reply this returns "2"; otherwise it returns the handler's value.
		String next = "2";
		if (this.replyHandler != null)
		{
			next = this.replyHandler.getNext();
		}
		return next;
	}

	public String getLastid() {
		return this.replyHandler != null ? this.replyHandler.getLastid() : null;
	}

}
