/*
 * Fetches one record, selected by cxbh, from a fixed server path under Consts.appUrl. The
 * constructor builds an XML body from the stored user id and cxbh, then encodes it. The HttpCancel
 * base uploads the body via PostSendData and OverallDataSize, and GetRecvData hands the reply to
 * HandleHttpGetMsnnnDetail together with title. end derives succeed and reason and calls the
 * listener on the UI thread. getFormData then exposes the parsed fields.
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

public class HttpGetMsnnnDetail extends HttpCancel {
    private boolean succeed = false;
    /**
     * Error text: filled by a failed encoding or upload, and later replaced or extended by end.
     */
    private String reason = "";
    private Activity context;
    private OnHttpFinishListener listener;
    private HandleHttpGetMsnnnDetail replyHandler;
    /**
     * Encoded body; null if the charset encoding threw, in which case the request carries no body.
     */
    private byte[] data = null;
    private String TAG = "HttpGetYgmsDetail";
    /**
     * Passed unchanged to the reply handler's constructor.
     */
    private String title;

    public HttpGetMsnnnDetail(Activity context, String cxbh, OnHttpFinishListener listener) {
        this.context = context;
        this.listener = listener;
        SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Defaults to an empty string when the user id is not stored in "settings".
        String yhid = sp.getString("user.default.yhid", "");
        this.setMethod("POST");
        // Unlike callers of the list requests, callers of this one give only cxbh; the endpoint is
        // fixed.
        this.setUrl(Consts.appUrl + "/mobileL/default.do?method=getMs999xq");
        try {
            reason = "";
            StringBuilder xml = new StringBuilder();
            xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            xml.append("<request version=\"").append("0.0")
                    .append("\" name=\" " + "/mobileL/default.do?method=getMs999xq" + " \">");
            xml.append("<yhid>" + yhid);
            xml.append("</yhid>");
            // cxbh is concatenated without escaping, so it must not contain XML markup characters.
            xml.append("<cxbh>" + cxbh);
            xml.append("</cxbh>");
            xml.append("</request>");
            // The same charset from App.getTextCode() is given to the reply handler.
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
            // When logging is enabled, the handler reads the stream returned by FileHelperEx.
            din = FileHelperEx.logAndGetHttpStream(din, TAG);
        }
        replyHandler = new HandleHttpGetMsnnnDetail(context, din, App.getTextCode(), title);
    }

    @Override
    protected void end(int rst, String err) {
        super.end(rst, err);
        succeed = false;
        // Status classes: negative means no connection, and err or a fixed message becomes the
        // reason. Any other non-200 status appends "错误码" plus the code, for example 403 gives
        // "错误码403". Status 200 defers to the handler; with no handler, succeed stays false.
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
            // The listener receives this object, posted to the activity's UI thread.
            RunnableEx re = new RunnableEx(this) {
                protected void doRun(Object param) {
                    listener.onFinish(HttpGetMsnnnDetail.this);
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
        // Before a reply is parsed, this is an empty ContentValues rather than null.
        ContentValues cvs = new ContentValues();
        if (replyHandler != null)
            cvs = replyHandler.getFormData();
        return cvs;
    }

}
