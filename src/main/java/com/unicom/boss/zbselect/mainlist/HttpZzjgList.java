/*
 * Sends one page of the member-list query as an XML POST body and turns the reply into a result
 * for an OnHttpFinishListener. The constructor advances the shared counter PageUtil.page_goto and
 * builds the body. PostSendData, OverallDataSize and GetRecvData supply the body, its length and
 * the reply handling for the request that run starts and cancel stops. GetRecvData hands the
 * stream to HandleHttpZzjgList, and end combines the HTTP status with the parsed result before
 * calling the listener on the UI thread.
 */
package com.unicom.boss.zbselect.mainlist;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;
import com.unicom.boss.qtsxsb.MyLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpZzjgList extends HttpCancel {


    // 返回该次请求是否成功
    private boolean succeed = false;
    // 返回失败原因
    private String reason = "";
    private String url = "/mobileL/default.do?method=getzztreery";
    private Activity context;
    private OnHttpFinishListener listener;
    private byte[] data = null;
    private String TAG = "HttpZdxmList";
    private HandleHttpZzjgList handleHttpZzjgList;
    private String page_size,page_goto;
    private String title;


    public HttpZzjgList(Activity context, String[] strs, OnHttpFinishListener listener) {
        this.context = context;
        this.listener = listener;
        page_size="10";
        // Incremented before the body is built, so the first request after a reset to 0 asks for
        // page 1; end rolls it back if the request fails.
        PageUtil.page_goto++;
        page_goto=String.valueOf(PageUtil.page_goto);

        //获取用户id
        SharedPreferences sh_pref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Empty string when no user id has been saved.
        String yhid = sh_pref.getString("user.default.yhid", "");
        

        setMethod("POST");
        String cxname=strs[0];
        setUrl(Consts.appUrl + url);

        try {
            reason = "";
            StringBuilder xml = new StringBuilder();
            xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            xml.append("<request version=\"");
            xml.append("0.0");
            xml.append("\" name=\" " + url + " \">");

            xml.append("<yhid>" + escapeXml(yhid));
            xml.append("</yhid>");
            xml.append("<cxname>" + escapeXml(cxname));
            xml.append("</cxname>");

            xml.append("<page_goto>");
            xml.append(page_goto);
            xml.append("</page_goto>");

            xml.append("<page_size>");
            xml.append(page_size);
            xml.append("</page_size>");

            xml.append("</request>");
            // Encoded with the same text code GetRecvData parses with; if building fails, data
            // stays null, nothing is written and reason holds the message.
            data = xml.toString().getBytes(App.getTextCode());

            MyLog.i("提交查询系统公告请求:"+xml.toString());
        } catch (Exception e) {
            e.printStackTrace();
            reason += e.getMessage();
        }

    }

    // 转义XML特殊字符
    private static String escapeXml(String s) {
        if (s == null) {
            return null;
        }
        // & must be replaced first. Otherwise the & of entities added by later replacements would
        // be escaped again, and "<" would end up as "&amp;lt;".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }


    @Override
    protected void PostSendData(OutputStream dout) {
            // 输出数据
            if(data != null) {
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
        // Zero when the body could not be built.
        return data == null ? 0 : data.length;
    }

    @Override
    protected void GetRecvData(InputStream din) {
        super.GetRecvData(din);
        if (Consts.Log){
            // With logging on, the stream returned by logAndGetHttpStream is parsed in place of
            // the original.
            din = FileHelperEx.logAndGetHttpStream(din,TAG);
        }
        handleHttpZzjgList = new HandleHttpZzjgList(context, din, App.getTextCode(),title);
    }

    @Override
    protected void end(int code, String err) {
        // 结束处理
        super.end(code, err);
        // Reset first, so every path except a 200 with a parsed reply ends as a failure.
        succeed = false;
        // 错误码<0表示底层抛出的错误
        if(code < 0) {
            // Uses err, or a default network message when err is null.
            reason = err == null ? "网络连接错误！" : err;
        }
        else if(code != 200) {
            // Appended, so any message left while building or writing the body stays in front of
            // the code.
            reason += "错误码" + code;
        }
        else {
            // With a 200 but no parsed reply, succeed stays false and reason keeps its earlier
            // value; a parsed reply's reason may be null.
            if(handleHttpZzjgList != null) {
                succeed = handleHttpZzjgList.isSucceed();
                reason = handleHttpZzjgList.getReason();
            }
        }
        if (Consts.Log)
            System.out.println(succeed+":"+reason);
        // Rolls back only if no other request has moved the counter since this one advanced it; if
        // this request set it to 3 and failed and it is still 3, it becomes 2, so the next load
        // asks for page 3 again.
        if (!succeed && String.valueOf(PageUtil.page_goto).equals(page_goto))
            PageUtil.page_goto--;

        if(context != null && listener != null) {
            // 因为网络线程无法刷新UI，因此要切换到UI线程中运行DOONFINISH代码
            RunnableEx re = new RunnableEx(this) {
                @Override
                protected void doRun(Object obj) {
                    listener.onFinish(HttpZzjgList.this);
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

    public boolean getSucceed() {
        return succeed;
    }

    public String getReason() {
        return reason;
    }



    /**
     * Empty before a reply is parsed; otherwise the parser's last row.
     */
    public ContentValues getFormData(){
        ContentValues cvs=new ContentValues();
        if(handleHttpZzjgList != null) {
            cvs=handleHttpZzjgList.getFormData();
        }
        return cvs;
    }



    /**
     * Null when no reply was parsed or the reply had no infos element.
     */
    public ArrayList<ContentValues> getList(){
        return handleHttpZzjgList!=null?handleHttpZzjgList
                .getList():null;
    }
    public String getNext(){
        // "2" when no reply was parsed; otherwise the nextbz text, which is null if that element
        // was empty.
        String next="2";
        if(handleHttpZzjgList != null) {
            next=handleHttpZzjgList.getNext();
        }
        return next;
    }
    // 把输入流转换成字符串
    private String getInputStream(InputStream is) {
        // Joins the lines with their separators dropped and decodes with the platform default
        // charset.
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuffer buffer = new StringBuffer();
        String line = "";
        try {
            while ((line = in.readLine()) != null){
                buffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }
}
