package com.unicom.boss.bmfw.sqsd.http;

import android.app.Activity;
import android.text.TextUtils;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;

import java.io.InputStream;
import java.io.OutputStream;

import unigo.utility.App;
import unigo.utility.RunnableEx;

/**
 * Posts the 批示 (leader instruction) of an event to saveSqsdPs; the reply is parsed by
 * HandleHttpSqsdPishi.
 */
public class HttpSqsdPishi extends HttpCancel {
	private boolean succeed = false;
	private String reason = "";
	private String url = "mobileW/default.do?method=saveSqsdPs";
	private Activity context;
	private byte[] data = null;
	private String TAG = "HttpSqsdPishi";

	private HandleHttpSqsdPishi handleHttpFloor;
	private OnHttpFinishListener listener;
	private String title;

	/**
	 * strs: {guid, psyj, zbrid, zbr, lxdms}; the last three are comma lists of the people picked in
	 * ZzjgMainYSActivity, or "".
	 */
	public HttpSqsdPishi(Activity context, String[] strs,
			OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;
		String yhid = context.getSharedPreferences("settings", 0).getString(
				"user.default.yhid", "");
		this.setMethod("POST");
		this.setUrl(Consts.appUrl + this.url);
		try {
			this.reason = "";
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append("0.0");
			xml.append("\" name=\" " + this.url + " \">");
			xml.append("<yhid>" + yhid);
			xml.append("</yhid>");
			xml.append("<guid>" + strs[0]);
			xml.append("</guid>");
			xml.append("<psyj>" + TextUtils.htmlEncode(String.valueOf(strs[1])));
			xml.append("</psyj>");
			xml.append("<zbrid>" + strs[2]);
			xml.append("</zbrid>");
			xml.append("<zbr>" + escapeXml(strs[3]));
			xml.append("</zbr>");
			xml.append("<lxdms>" + strs[4]);
			xml.append("</lxdms>");
			xml.append("</request>");
			data = xml.toString().getBytes(App.getTextCode());
		} catch (Exception e) {
			e.printStackTrace();
			this.reason += e.getMessage();
		}
	}

	// 转义XML特殊字符
	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	protected void PostSendData(OutputStream dout) {
		// 发送post数据
		if (data != null) {
			try {
				dout.write(data);
			} catch (Exception e) {
				e.printStackTrace();
				this.reason = e.getMessage();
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
		if (Consts.Log) {
			// 开启系统日志，所有http返回的数据都会保存下来
			din = FileHelperEx.logAndGetHttpStream(din, TAG);
		}
		handleHttpFloor = new HandleHttpSqsdPishi(context, din,
				App.getTextCode(), title);
	}

	@Override
	protected void end(int code, String err) {
		super.end(code, err);
		succeed = false;
		if (code < 0) {
			this.reason = err == null ? "网络连接错误！" : err;
		} else if (code != 200) {
			this.reason += "错误码" + code;
		} else if (handleHttpFloor != null) {
			succeed = handleHttpFloor.isSucceed();
			this.reason = handleHttpFloor.getReason();
		}

		if (Consts.Log) {
			System.out.println(this.succeed + ":" + this.reason);
		}

		// end方法里的程序是在子线程里运行的，此处需要回到主线程再运行回调函数
		if (context != null && listener != null) {
			RunnableEx re = new RunnableEx(this) {
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpSqsdPishi.this);
				}
			};
			context.runOnUiThread(re);
		}
	}

	@Override
	public void run() {
		super.startHttp();
	}

	@Override
	public void cancel() {
		super.cancelHttp();
	}

	// 返回是否执行成功
	public boolean getSucceed() {
		return this.succeed;
	}

	// 返回错误原因
	public String getReason() {
		return this.reason;
	}
}
