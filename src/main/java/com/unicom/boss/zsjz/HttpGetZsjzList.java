/*
 * Posts an XML list request to a caller-given path and exposes the parsed reply; it also offers a
 * separate blocking form-encoded article request. The constructor reads the user id from the
 * settings preferences, then builds and encodes a body with the page size from PageUtil and the
 * caller's info fragment. The HttpCancel callbacks send the body, parse the reply with
 * HandleHttpGetZsjzList, and settle succeed and reason before notifying the listener on the UI
 * thread. requestByPost opens its own HttpURLConnection and replaces replyHandler only on a 200
 * reply, leaving succeed, reason and the listener untouched.
 */
package com.unicom.boss.zsjz;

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

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

/**
 * 
 * 提交列表查询请求并解析返回的列表
 * 
 */
public class HttpGetZsjzList extends HttpCancel {
	private HandleHttpGetZsjzList replyHandler;
	
	private boolean succeed = false;
	private String reason = "";
	private byte[] data = null;
	private String TAG="HttpGetZhdjList";
	private Activity context;
	private OnHttpFinishListener listener;

	/**
	 * @param context
	 * @param url 请求路径
	 * @param info 附加到请求中的XML节点
	 * @param listener
	 */
	public HttpGetZsjzList(Activity context, String url,String info,
			OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;
		SharedPreferences settings = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		// An unset user id is sent as an empty yhid element.
		String yhid = settings.getString("user.default.yhid", "");

		setMethod("POST");

		// url is a path appended to Consts.appUrl, and it is also written, padded with spaces,
		// into the name attribute.
		setUrl(Consts.appUrl + url);

		try {
			reason = "";
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			xml.append("\" name=\" "+url+" \">");
			// yhid and info are inserted as given, without escaping, so info must already be
			// well-formed XML for the body to parse.
			xml.append("<yhid>"+yhid);
			xml.append("</yhid>");
			xml.append("<page_size>");
			xml.append(PageUtil.page_size);
			xml.append("</page_size>");
			xml.append(info);
			xml.append("</request>");
			data = xml.toString().getBytes(App.getTextCode());
			
			MyLog.i("提交查询系统公告请求:" + xml.toString());
		} catch (Exception e) {
			e.printStackTrace();
			// If building fails, data stays null, so nothing is sent and OverallDataSize reports
			// 0.
			reason += e.getMessage();
		}
	}

	@Override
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

	@Override
	protected long OverallDataSize() {
		return data == null ? 0 : data.length;
	}

	@Override
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);

		InputStream stream = din;
		if (Consts.Log) {
			stream = FileHelperEx.logAndGetHttpStream(din, TAG);
		}
		replyHandler = new HandleHttpGetZsjzList(context, stream, App.getTextCode());
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);

		// succeed is reset first, so it reflects only this request's outcome.
		succeed = false;
		if (code < 0) {
			reason = err == null ? "网络连接错误！" : err;
		} else if (code != HttpURLConnection.HTTP_OK) {
			// The code is appended to any earlier reason; with an empty reason, a 404 reply gives
			// 错误码404.
			reason += "错误码" + code;
		} else {
			if (replyHandler != null) {
				succeed = replyHandler.isSucceed();
				reason = replyHandler.getReason();
			}
		}

		if (Consts.Log) System.out.println(succeed + ":" + reason);

		// The listener is called on the UI thread, and only when both context and listener are
		// set.
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {

				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetZsjzList.this);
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
	 * 是否成功
	 * 
	 * @return
	 */
	public boolean getSucceed() {
		return succeed;
	}

	/**
	 * 获取信息
	 * 
	 * @return
	 */
	public String getReason() {
		return reason;
	}
	
	public ContentValues getFormData() {
		// Returns a new empty ContentValues when no reply has been parsed, so the result is never
		// null.
		ContentValues cvs=new ContentValues();
		if (replyHandler != null)
		{
			cvs=replyHandler.getFormData();
		}
		return cvs;
	}
	
	public ArrayList<ContentValues> getList()
	{
		return replyHandler != null ? replyHandler.getList() :null;
	}
		
	public String getNext()
	{
		// The result is 2 before any reply, and the parsed nextbz afterwards.
		String next="2";
		if (replyHandler != null)
		{
			next=replyHandler.getNext();
		}
		return next;
	}
	
	public String getLastid()
	{
		return replyHandler != null ? replyHandler.getLastid():null;
	}
	
	
	/**
	 * 使用post方式请求文章列表
	 * 
	 * @param pageIndex
	 * @throws Throwable
	 */
	public void requestByPost(String pageIndex) throws Throwable {
		// This call does blocking network I/O itself, so on Android it has to run off the UI
		// thread.
		String path = "http://cmsapi.example/api/Article/List";
		int newspaperIdx = 2938;
		int classifyIdx = 0;
		int classifyType = 0;
		int type = 0;
		int pageSize = 10;

		StringBuffer params = new StringBuffer();
		params.append("NewspaperIdx=").append(
				URLEncoder.encode(newspaperIdx + "", "UTF-8"));
		params.append("&ClassifyIdx=").append(
				URLEncoder.encode(classifyIdx + "", "UTF-8"));
		params.append("&ClassifyType=").append(
				URLEncoder.encode(classifyType + "", "UTF-8"));
		params.append("&Type=").append(URLEncoder.encode(type + "", "UTF-8"));
		// Only the page index varies; with pageIndex 2 the body is
		// NewspaperIdx=2938&ClassifyIdx=0&ClassifyType=0&Type=0&PageIndex=2&PageSize=10.
		params.append("&PageIndex=").append(URLEncoder.encode(pageIndex, "UTF-8"));
		params.append("&PageSize=").append(URLEncoder.encode(pageSize + "", "UTF-8"));
		
		// URL encoding leaves only ASCII characters, so the default charset used by getBytes does
		// not change the bytes.
		byte[] postData = params.toString().getBytes();

		URL url = new URL(path);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();

		// 设置连接的超时时间
		urlConn.setConnectTimeout(5000);

		// 设置允许连接向服务器输出资源数据
		urlConn.setDoOutput(true);

		// 设置不使用缓存
		urlConn.setUseCaches(false);

		// 设置请求方式
		urlConn.setRequestMethod("POST");

		// 设置是否实例流跟随重定向，为true时，HttpURLConnection会自动跟踪http重定向请求（比如：302、301），默认值为true
		urlConn.setInstanceFollowRedirects(true);

		// 设置请求属性
		urlConn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");

		// 进行连接
		urlConn.connect();

		// 创建输出流，用于向连接写入请求参数
		DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());
		// The body is written in full and the stream closed before the response code is read.
		dos.write(postData);
		dos.flush();
		dos.close();

		// 通过返回码判断请求是否成功
		if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			// On a non-200 reply, replyHandler keeps its previous value, or null if there was
			// none.
			replyHandler = new HandleHttpGetZsjzList(context, urlConn.getInputStream(), App.getTextCode());
		}
	}

}
