/*
 * Saves a batch of records. The constructor serialises each QtsxsbBean in the list, with its
 * nested member list, into one XML body under the current user id. The usual send, receive and
 * end() steps then post the body, parse the reply with HandleHttpSaveQtsxsb and report the result
 * to the listener on the UI thread.
 */
package com.unicom.boss.qtsxsb;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.ImeiHelper;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpSaveQtsxsb extends HttpCancel {

	private Activity context;

	private boolean succeed = false;

	private String reason = "";

	private OnHttpFinishListener listener;

	private HandleHttpSaveQtsxsb handleHttpSaveXsjj;

	private String url = "/mobileL/default.do?method=saveflgbjdx";

	private byte[] data = null;

	private String TAG = "HttpSaveJob";

	/**
	 * An empty list sends an empty infos element. A null list or null member list throws inside
	 * the try, which leaves data null and the message in reason.
	 */
	public HttpSaveQtsxsb(Activity context, ArrayList<QtsxsbBean> qtsxsbList, OnHttpFinishListener listener) {
		this.context = context;
		this.listener = listener;

		setMethod("POST");
		setUrl(Consts.appUrl + url);

		try {
			reason = "";

			// 用户信息，保存在settings
			SharedPreferences uiSettings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
			// The preference key is taken from the yhid string resource; a missing entry yields an
			// empty yhid element.
			String yhid = uiSettings.getString(context.getResources().getString(R.string.yhid), "");

			String version = ImeiHelper.getVersion(context);
			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			xml.append("<request version=\"");
			xml.append(version);
			xml.append("\" name=\"/mobileL/default.do?method=saveflgbjdx\">");
			xml.append("<yhid>").append(xmlText(yhid)).append("</yhid>");
			xml.append("<infos>");
			for (QtsxsbBean list : qtsxsbList) {
				xml.append("<info>");
				// Each bean becomes one info element; its text fields pass through xmlText, so
				// null fields are sent as the text "null".
				xml.append("<jmid>"+xmlText(list.getJmid())+"</jmid><guid>"+xmlText(list.getGuid())+"</guid>");
				xml.append("<jmzp>" + xmlText(list.getJmzp()) + "</jmzp>");
				xml.append("<sdjclqk>" + xmlText(list.getSdjclqk()) + "</sdjclqk>");
				xml.append("<qqbjjzhqk>" + xmlText(list.getQqbjjzhqk()) + "</qqbjjzhqk>");

				// Each member becomes its own bjxzcyinfos element inside the info, and its cyxm
				// value is sent under the element name jmxm.
				for (MembersBean members : list.getMembersList()) {
					// Logged for every member regardless of Consts.Log.
					MyLog.i("成员信息HttpSaveFlgbj()    "+members.getCyxm() + " " + members.getDwzw() +" "+ members.getLxfs());
					xml.append("<bjxzcyinfos>");
					xml.append("<guid>");
					// A member whose guid is null or the literal text "null" gets an empty guid
					// element, instead of the word null that xmlText would produce.
					if (members.getGuid() != null && !"null".equals(members.getGuid())) {
						xml.append(xmlText(members.getGuid()));
					}
					xml.append("</guid>");
					xml.append("<jmxm>").append(xmlText(members.getCyxm())).append("</jmxm>");
					xml.append("<dwzw>").append(xmlText(members.getDwzw())).append("</dwzw>");
					xml.append("<lxfs>").append(xmlText(members.getLxfs())).append("</lxfs>");
					xml.append("</bjxzcyinfos>");
				}
				xml.append("</info>");
			}
			xml.append("</infos>");
			xml.append("</request>");

			// data is set before the optional file dump. If writing the dump file fails, the
			// request is still sent, but the failure message stays in reason.
			data = xml.toString().getBytes(App.getTextCode());
			MyLog.i("提交帮教信息:" + xml.toString());
			if (Consts.Log){
				Log.d(TAG, xml.toString());
				FileOutputStream fileOutput= new FileOutputStream(new File("/mnt/sdcard/dzpd/paras.xml"));
				fileOutput.write(data);
				fileOutput.close();
			}

		} catch (Exception e) {
			reason += e.getMessage();
		}
	}

	private static String xmlText(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	@Override
	protected void PostSendData(OutputStream dout) {
		if (data != null) {
			try {
				dout.write(data);
			} catch (Exception e) {
				reason = e.getMessage();
			}
		}
	}

	@Override
	protected long OverallDataSize() {
		if (data == null)
			return 0;
		else
			return data.length;
	}

	@Override
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);
		InputStream in = din;
		if (Consts.Log)
			in = FileHelperEx.logAndGetHttpStream(din, TAG);
		handleHttpSaveXsjj = new HandleHttpSaveQtsxsb(context, in, App.getTextCode());
	}

	@Override
	protected void end(int code, String error) {
		super.end(code, error);

		succeed = false;
		if (code < 0) {
			reason = error == null ? "网络连接错误！" : error;
		} else if (code != HttpURLConnection.HTTP_OK) {
			// Appends to reason, so a dump-file error message is followed by, for example, 错误码500.
			reason += "错误码" + code;
		} else {
			// Without a parsed reply, the result stays unsuccessful and reason is unchanged.
			if (handleHttpSaveXsjj != null) {
				succeed = handleHttpSaveXsjj.isSucceed();
				reason = handleHttpSaveXsjj.getReason();
			}
		}

		if (Consts.Log)
			System.out.println(succeed + ":" + reason);

		if (context != null && listener != null) {
			Runnable run = new RunnableEx(this) {
				@Override
				protected void doRun(Object param) {
					listener.onFinish(HttpSaveQtsxsb.this);
				}
			};
			context.runOnUiThread(run);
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

	public boolean getSucceed() {
		return succeed;
	}

	public String getReason() {
		return reason;
	}

}
