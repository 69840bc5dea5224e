/*
 * Posts a request for the records of one item and parses the reply into a list with
 * HandleHttpGetSgqmImageListDetatil. The constructor builds the XML body from the stored user id
 * and strs[0], sent as xmid. run starts the transfer with startHttp. The body is written in
 * PostSendData, its length is reported by OverallDataSize, and GetRecvData builds the reply
 * handler. end sets succeed and reason from the status and the handler, then notifies the listener
 * on the UI thread. Callers then read getSucceed, getReason, getList and getFormData.
 */
package com.unicom.boss.sgqm;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.qtsxsb.MyLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetSgqmImageListDetatil extends HttpCancel {

    private boolean succeed = false;
    private String reason = "";
    private String url = "mobileW/default.do?method=queryJdxx";

    private byte[] data = null;

    // 返回的结果节点处理句柄
    private HandleHttpGetSgqmImageListDetatil replyHandler;

    // 日志
    private String TAG = "HttpGetSgqmDetatil";

    // 上下文
    private Activity context;
    private OnHttpFinishListener listener;

    public HttpGetSgqmImageListDetatil(Activity context, String[] strs, OnHttpFinishListener listener) {

        this.context = context;
        this.listener = listener;
        SharedPreferences spf = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Read from the private settings preferences, defaulting to an empty string when absent.
        String yhid = spf.getString("user.default.yhid", "");

        this.setMethod("POST");
        // Needs strs with at least one element. The value goes into the xmid element, and this
        // line runs outside the try, so an empty array throws.
        String guid = strs[0];
        this.setUrl(Consts.appUrl + url);
        try {

            reason = "";
            StringBuilder xml = new StringBuilder();

            // 头
            xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            xml.append("<request version=\"");
            xml.append("0.0");
            // The request name is the url string with a space on each side.
            xml.append("\" name=\" " + url + " \">");

            // 基本信息 ==========================================
            // 用户ID
            xml.append("<yhid>" + yhid);
            xml.append("</yhid>");
            // 项目GUID
            xml.append("<xmid>" + guid);
            xml.append("</xmid>");
            // 结束
            xml.append("</request>");
            // If encoding throws, data stays null, nothing is posted, and the exception message is
            // appended to reason.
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
                // A write failure replaces reason with the exception message; end keeps it unless
                // a 200 reply with a parsed handler follows.
                dout.write(data);
            } catch (Exception e) {
                e.printStackTrace();
                reason = e.getMessage();
            }
        }
    }

    @Override
    protected long OverallDataSize() {
        // Zero when the body could not be built, matching PostSendData writing nothing.
        return data == null ? 0 : data.length;
    }

    @Override
    protected void GetRecvData(InputStream din) {
        super.GetRecvData(din);
        InputStream stream = din;
        if (Consts.Log) {
            // 当前log为记录http请求的日志
            stream = FileHelperEx.logAndGetHttpStream(din, TAG);
        }
        // Parses with the same App.getTextCode() encoding used for the request body.
        replyHandler = new HandleHttpGetSgqmImageListDetatil(context, stream, App.getTextCode());
    }

    @Override
    protected void end(int code, String err) {
        super.end(code, err);
        // Starts false so that a connection error, a non-200 status or a missing handler all
        // report failure.
        succeed = false;
        if (code < 0) {
            // A negative code stands for a connection failure; the fixed network-error text
            // replaces a null err.
            reason = err == null ? "网络连接错误！" : err;
        } else {
            if (code != 200) {
                // Adds the status to existing reason text; for example, a 500 after an empty
                // reason yields 错误码500.
                reason += "错误码" + code;
            } else {
                if (replyHandler != null) {
                    succeed = replyHandler.isSucceed();
                    // On 200 the handler's reason replaces any earlier text, and it can be null
                    // when the reply had no reason element.
                    reason = replyHandler.getReason();
                }
            }
        }

        if (Consts.Log) {
            System.out.println(succeed + ":" + reason);
        }

        if (context != null && this.listener != null) {
            RunnableEx re = new RunnableEx(this) {
                @Override
                protected void doRun(Object obj) {
                    listener.onFinish(HttpGetSgqmImageListDetatil.this);
                }
            };
            // The listener runs on the UI thread, and only when both context and listener are
            // non-null.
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

    public boolean getSucceed() {
        return succeed;
    }

    public String getReason() {
        return reason;
    }

    public ContentValues getFormData() {
        // Gives an empty ContentValues instead of null when no reply was parsed.
        ContentValues cvs = new ContentValues();// 避免空指针

        if (replyHandler != null) {
            cvs = replyHandler.getFormData();

        }
        return cvs;
    }

    public ArrayList<ContentValues> getList() {
        // Null when no reply was parsed, and also null when the reply lacked an infos element.
        return replyHandler != null ? replyHandler.getList() : null;
    }

}
