/*
 * Fetches a record by guid from a relative path appended to Consts.appUrl and returns its fields
 * and list rows. The constructor encodes an XML body holding the stored user id and guid. The
 * HttpCancel base takes the body through PostSendData and OverallDataSize, and GetRecvData passes
 * the reply stream to HandleHttpGetYgmsDetail. end maps the status and the handler's outcome onto
 * succeed and reason, then runs the listener on the UI thread. After the listener fires,
 * getFormData and getList are meaningful.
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
import java.util.ArrayList;
import java.util.HashMap;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetYgmsDetail extends HttpCancel {
    private boolean succeed = false;
    /**
     * Holds error text; set by encoding or upload failures, then replaced by end or, for a non-200
     * status, appended to.
     */
    private String reason = "";
    private Activity context;
    private OnHttpFinishListener listener;
    private HandleHttpGetYgmsDetail replyHandler;
    /**
     * Stays null if encoding fails, which makes the upload empty with size 0.
     */
    private byte[] data = null;
    private String TAG = "HttpGetYgmsDetail";
    /**
     * Handed to the reply handler as it stands.
     */
    private String title;

    public HttpGetYgmsDetail(Activity context, String url, String guid, OnHttpFinishListener listener) {
        this.context = context;
        this.listener = listener;
        SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Missing user id becomes an empty yhid element.
        String yhid = sp.getString("user.default.yhid", "");
        this.setMethod("POST");
        // url must be a path relative to Consts.appUrl; the same path also fills the name
        // attribute.
        this.setUrl(Consts.appUrl + url);
        try {
            reason = "";
            StringBuilder xml = new StringBuilder();
            xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            xml.append("<request version=\"").append("0.0").append("\" name=\" " + url + " \">");
            xml.append("<yhid>" + yhid);
            xml.append("</yhid>");
            // guid is inserted without escaping and must hold no XML markup characters.
            xml.append("<guid>" + guid);
            xml.append("</guid>");
            xml.append("</request>");
            // Encoded with the app text charset that the reply parser also receives.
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
            // With logging on, the handler parses the stream FileHelperEx returns.
            din = FileHelperEx.logAndGetHttpStream(din, TAG);
        }
        replyHandler = new HandleHttpGetYgmsDetail(context, din, App.getTextCode(), title);
    }

    @Override
    protected void end(int rst, String err) {
        super.end(rst, err);
        succeed = false;
        // Negative rst is a connection failure, reported with err or a fixed message. A non-200
        // status such as 502 appends "错误码502". A 200 takes the handler's verdict, but only if
        // GetRecvData created one.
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
            // The listener gets this instance and runs on the activity's UI thread.
            RunnableEx re = new RunnableEx(this) {
                protected void doRun(Object param) {
                    listener.onFinish(HttpGetYgmsDetail.this);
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
        // Returns an empty ContentValues, not null, when no reply was parsed.
        ContentValues cvs = new ContentValues();
        if (replyHandler != null)
            cvs = replyHandler.getFormData();
        return cvs;
    }

    public ArrayList<HashMap<String, Object>> getList() {
        // Rows come from the handler, with null before a reply is parsed.
        return (replyHandler != null) ? replyHandler.getList() : null;
    }

}
