/*
 * Sends a POST request for one detail record and hands the parsed reply to a listener on the UI
 * thread. The constructor builds the XML request body from the stored user id and the guid in
 * strs[0] and keeps it as bytes. run starts the transfer through the HttpCancel base; the
 * overridden hooks write those bytes, report their size, parse the reply with
 * HandleHttpGetZhdjDetail and finish in end. end turns the HTTP code and the handler's result into
 * succeed and reason, then posts listener.onFinish, after which callers read getSucceed,
 * getReason, getFormData and getList.
 */
package com.unicom.boss.bmfw.zhdj;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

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

/**
* 智慧党建 详情
 */

public class HttpGetZhdjDetail extends HttpCancel {
    private OnHttpFinishListener listener;
    private boolean succeed = false;
    private String title;// 标题
    private HandleHttpGetZhdjDetail replyHandler;// 解析
    private String reason = "";
    private Activity context;
    private String url = "mobileL/default.do?method=getzhdjdetail";
    private byte[] data = null;
    private String TAG = "HttpGetXwxxDetail";

    public HttpGetZhdjDetail(Activity context, String[] strs, OnHttpFinishListener listener) {
        super();
        this.context = context;
        this.listener = listener;

        // The user id comes from the "settings" preferences and is "" when none is stored; strs
        // must hold at least one element, the guid.
        String yhid = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("user.default.yhid", "");
        String guid = strs[0];
        setMethod("POST");
        setUrl(Consts.appUrl + url);
        try {
            reason = "";
            StringBuilder xml = new StringBuilder();
            xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            xml.append("<request version=\"");
            xml.append("0.0");
            // The name attribute carries the relative url with a space on each side.
            xml.append("\" name=\" " + url + " \">");
            xml.append("<yhid>" + yhid);
            xml.append("</yhid>");
            xml.append("<guid>" + guid);
            xml.append("</guid>");
            xml.append("</request>");
            // Encoded with the same text code later used to parse the reply; if building fails,
            // data stays null, nothing is sent and the message is added to reason.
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
        // Reports 0 when the body could not be built.
        return data == null ? 0 : data.length;
    }

    @Override
    protected void GetRecvData(InputStream din) {
        super.GetRecvData(din);
        if (Consts.Log) {
            // With logging on, the stream is replaced by the one FileHelperEx returns, and the
            // parser reads that one.
            din = FileHelperEx.logAndGetHttpStream(din, TAG);
        }
        replyHandler = new HandleHttpGetZhdjDetail(context, din,
                App.getTextCode(), title);
    }

    @Override
    protected void end(int code, String err) {
        super.end(code, err);

        // Reset first so only the 200 branch with a parsed reply can report success; a non-200
        // code appends to reason, so an empty reason and code 404 give "错误码404".
        succeed = false;
        // 连接错误
        if (code < 0) {
            // A negative code means the connection failed; the given message is used, or a fixed
            // network error text when it is null.
            reason = (err == null ? "网络连接错误！" : err);
        } else if (code != 200) {
            // 错误码
            reason += "错误码" + code;
        } else {
            // On 200 the handler's reason replaces any earlier text; with no handler, succeed
            // stays false and reason is unchanged.
            if (replyHandler != null) {
                succeed = replyHandler.isSucceed();
                reason = replyHandler.getReason();
            }
        }

        if (Consts.Log) {
            System.out.println(succeed + ":" + reason);
        }

        // The listener runs through runOnUiThread, so it may touch views; nothing is posted unless
        // both context and listener are set.
        if (context != null && listener != null) {
            RunnableEx re = new RunnableEx(this) {
                @Override
                protected void doRun(Object obj) {
                    listener.onFinish(HttpGetZhdjDetail.this);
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
     * http 请求是否成功
     */
    public boolean getSucceed() {
        return succeed;
    }

    /**
     * http 请求失败原因
     */
    public String getReason() {
        return reason;
    }

    /**
     * 表头的值
     */
    public ContentValues getFormData() {
        // Without a reply handler this returns a new empty ContentValues, never null.
        ContentValues cvs = new ContentValues();
        if (replyHandler != null) {
            cvs = replyHandler.getFormData();
        }
        return cvs;
    }

    /**
     * 详情的值
     */
    public ArrayList<ContentValues> getList() {
        // Null when no reply was parsed or the reply had no infos element.
        return (replyHandler != null) ? replyHandler.getList() : null;

    }

}
