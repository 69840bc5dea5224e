/*
 * Submits one report as XML. The constructor escapes the seven user fields into fixed tags and
 * encodes the body. The overridden hooks send that body and feed the reply to
 * HandleHttpMsnnnReport. end turns the status code and the parse result into succeed and reason,
 * then posts listener.onFinish to the UI thread. getCxbh stays null until a reply has been parsed.
 */
package com.unicom.boss.commonygms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.MyLog;
import com.unicom.boss.common.OnHttpFinishListener;

import java.io.InputStream;
import java.io.OutputStream;

import unigo.utility.App;
import unigo.utility.RunnableEx;

/**
 * 民声999提交（saveMs999）：strs依次为姓名、电话、性别、类别、地址、内容、镇街，成功时返回查询编号cxbh。
 */
public class HttpMsnnnReport extends HttpCancel {
    private boolean succeed = false;
    private String reason = "";
    private Activity context;
    private OnHttpFinishListener listener;
    private HandleHttpMsnnnReport replyHandler;
    /**
     * The encoded body, shared by OverallDataSize and PostSendData so that the declared length
     * matches the bytes written.
     */
    private byte[] data = null;
    private String TAG = "HttpMsnnnReport";

    /**
     * strs needs at least seven entries; a shorter array throws ArrayIndexOutOfBoundsException
     * inside the try, which leaves data null and adds the message to reason.
     */
    public HttpMsnnnReport(Activity context, String[] strs, OnHttpFinishListener listener) {
        this.context = context;
        this.listener = listener;
        SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // An absent user id becomes an empty yhid element.
        String yhid = sp.getString("user.default.yhid", "");
        this.setMethod("POST");
        // The request URL and the name attribute use the same path, so change both together.
        this.setUrl(Consts.appUrl + "/mobileL/default.do?method=saveMs999");
        try {
            reason = "";
            StringBuilder xml = new StringBuilder();
            xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            xml.append("<request version=\"").append("0.0")
                    .append("\" name=\" " + "/mobileL/default.do?method=saveMs999" + " \">");
            xml.append("<yhid>" + yhid);
            xml.append("</yhid>");
            // 用户输入的文字需转义
            String[] tags = { "lxrxm", "lxrdh", "xb", "lb", "address", "nr", "jd" };
            for (int i = 0; i < tags.length; i++) {
                xml.append("<" + tags[i] + ">" + TextUtils.htmlEncode(strs[i]) + "</" + tags[i] + ">");
            }
            xml.append("</request>");
            // If encoding throws, data stays null: the body length reported is 0, nothing is
            // written, and the exception message is added to reason.
            data = xml.toString().getBytes(App.getTextCode());
            MyLog.i("提交民声999:" + xml.toString());
        } catch (Exception e) {
            e.printStackTrace();
            reason += e.getMessage();
        }
    }

    @Override
    protected void PostSendData(OutputStream dout) {
        if (data != null) {
            try {
                // A failed write replaces reason; end may later append a status code to it or
                // overwrite it with the parsed reason.
                dout.write(data);
            } catch (Exception e) {
                e.printStackTrace();
                reason = e.getMessage();
            }
        }
    }

    @Override
    protected long OverallDataSize() {
        // 0 when the body could not be built, so the declared length still matches what
        // PostSendData writes.
        return (data == null) ? 0 : data.length;
    }

    @Override
    protected void GetRecvData(InputStream din) {
        super.GetRecvData(din);
        if (Consts.Log) {
            // With logging enabled the handler reads the stream returned by the logger instead of
            // the raw one.
            din = FileHelperEx.logAndGetHttpStream(din, TAG);
        }
        // The handler is built from the stream with the app's text encoding; end and getCxbh read
        // from it.
        replyHandler = new HandleHttpMsnnnReport(context, din, App.getTextCode());
    }

    @Override
    protected void end(int rst, String err) {
        super.end(rst, err);
        // Starts false so that only a 200 reply with a parsed body reports success.
        succeed = false;
        // A negative code means the request never got a response. A non-200 code is appended,
        // keeping any write error already recorded.
        if (rst < 0)
            reason = (err == null) ? "网络连接错误！" : err;
        else if (rst != 200)
            reason += "错误码" + rst;
        else if (replyHandler != null) {
            // An unparsed 200 reply leaves succeed false and reason unchanged.
            succeed = replyHandler.isSucceed();
            reason = replyHandler.getReason();
        }
        if (Consts.Log) {
            System.out.println(succeed + ":" + reason);
        }
        if (context != null && listener != null) {
            RunnableEx re = new RunnableEx(this) {
                protected void doRun(Object param) {
                    // Passes the request itself, so the listener can read getSucceed, getReason
                    // and getCxbh.
                    listener.onFinish(HttpMsnnnReport.this);
                }
            };
            // Delivered on the UI thread so the listener can touch views.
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

    public String getCxbh() {
        // Null until a reply is parsed, so check getSucceed before using it.
        return (replyHandler != null) ? replyHandler.getCxbh() : null;
    }

}
