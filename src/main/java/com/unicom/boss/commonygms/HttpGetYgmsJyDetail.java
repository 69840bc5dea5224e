/*
 * Fetches a record by guid from a relative path under Consts.appUrl and exposes its fields. The
 * constructor prepares the encoded XML body with the stored user id and guid. The HttpCancel base
 * sends that body via PostSendData and OverallDataSize, and GetRecvData gives the reply to
 * HandleHttpGetYgmsJyDetail along with title. end computes succeed and reason and notifies the
 * listener on the UI thread. Callers read getFormData after that callback.
 */
package com.unicom.boss.commonygms;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.MyLog;
import com.unicom.boss.common.OnHttpFinishListener;

import java.io.InputStream;
import java.io.OutputStream;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetYgmsJyDetail extends HttpCancel {
    private boolean succeed = false;
    /**
     * Error text: filled by encoding or upload failures, then overwritten by end or, for a non-200
     * status, extended.
     */
    private String reason = "";
    private Activity context;
    private OnHttpFinishListener listener;
    private HandleHttpGetYgmsJyDetail replyHandler;
    /**
     * Null when encoding throws, so OverallDataSize reports 0 and PostSendData writes nothing.
     */
    private byte[] data = null;
    /**
     * Label under which FileHelperEx logs the reply stream.
     */
    private String TAG = "HttpGetYgmsDetail";
    /**
     * Forwarded to the reply handler's constructor as it stands.
     */
    private String title;

    public HttpGetYgmsJyDetail(Activity context, String url, String guid, OnHttpFinishListener listener) {
        this.context = context;
        this.listener = listener;
        SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // An absent user id produces an empty yhid element.
        String yhid = sp.getString("user.default.yhid", "");
        this.setMethod("POST");
        // The relative url is joined to Consts.appUrl here and also repeated in the name
        // attribute.
        this.setUrl(Consts.appUrl + url);
        try {
            reason = "";
            StringBuilder xml = new StringBuilder();
            xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            xml.append("<request version=\"").append("0.0").append("\" name=\" " + url + " \">");
            xml.append("<yhid>" + yhid);
            xml.append("</yhid>");
            // guid is concatenated raw, so it must not contain XML markup characters.
            xml.append("<guid>" + guid);
            xml.append("</guid>");
            xml.append("</request>");
            // The charset matches the one given to the reply handler in GetRecvData.
            data = xml.toString().getBytes(App.getTextCode());
            MyLog.i("提交查询系统公告请求:" + xml.toString());
        } catch (Exception e) {
            e.printStackTrace();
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
        return (data == null) ? 0 : data.length;
    }

    @Override
    protected void GetRecvData(InputStream din) {
        super.GetRecvData(din);
        if (Consts.Log) {
            // The logging wrapper replaces din, so the handler reads the logged copy.
            din = FileHelperEx.logAndGetHttpStream(din, TAG);
        }
        replyHandler = new HandleHttpGetYgmsJyDetail(context, din, App.getTextCode(), title);
    }

    @Override
    protected void end(int rst, String err) {
        super.end(rst, err);
        succeed = false;
        // A negative rst takes err, or a fixed message if err is null. A non-200 status, for
        // example 404, appends "错误码404". A 200 adopts the handler's result, while a missing
        // handler leaves succeed false.
        if (rst < 0)
            reason = (err == null) ? "网络连接错误！" : err;
        else if (rst != 200)
            reason += "错误码" + rst;
        else if (replyHandler != null) {
            succeed = replyHandler.isSucceed();
            reason = replyHandler.getReason();
        }
        if (Consts.Log) {
            System.out.println(succeed + ":" + reason);
        }
        if (context != null && listener != null) {
            // Posted to the activity's UI thread, with this request passed to the listener.
            RunnableEx re = new RunnableEx(this) {
                protected void doRun(Object param) {
                    listener.onFinish(HttpGetYgmsJyDetail.this);
                }
            };
            context.runOnUiThread(re);
        }
    }

    @Override
    public void run() // 线程主体
    {
        startHttp(); // 启动http线程
    }

    @Override
    public void cancel() {
        cancelHttp(); // 停止http线程
    }

    public boolean getSucceed() {
        return succeed;
    }

    public String getReason() {
        return reason;
    }

    public ContentValues getFormData() {
        // Yields an empty ContentValues until a reply has been parsed.
        ContentValues cvs = new ContentValues();
        if (replyHandler != null)
            cvs = replyHandler.getFormData();
        return cvs;
    }

}
