/*
 * Parses a save reply and keeps only its result flag and reason text. The constructor runs the
 * parse, and isSucceed and getReason report what it found. Collecting runs from the response start
 * tag to its end tag, and the first end tag met while collecting is off stops the parse.
 */
package com.unicom.boss.sgqm;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import com.unicom.common.read.result.util.ResultOutPut;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

public class HandleHttpSaveSgqmDetail extends HttpHandler {

    // 结果标识
    private boolean succeed = false;

    // reason 标识
    private String reason = null;

    // 构造函数
    public HandleHttpSaveSgqmDetail(Activity context, InputStream din, String textCode) {
        try {
            // On an exception only reason is set, to the exception message; succeed keeps whatever
            // value parsing had reached, false if no result tag was read.
            handleXml(context, din, textCode);
        } catch (Exception e) {
            reason = e.getMessage();
        }
    }

    // 返回结果
    public boolean isSucceed() {
        return succeed;
    }

    // 返回失败原因
    public String getReason() {
        return reason;
    }

    // 解析入口
    private void handleXml(Context context, InputStream din, String textCode) throws Exception {
        InputStream in = ResultOutPut.ShowResult(din);
        XmlPullParser xmlParser = Xml.newPullParser();
        xmlParser.setInput(in, textCode);

        // 状态标识
        boolean bFetch = false;

        // evtType, evtTag and evtValue are inherited from HttpHandler.
        evtType = xmlParser.getEventType();
        while (evtType != XmlPullParser.END_DOCUMENT) {
            // 一个标签开始
            if (evtType == XmlPullParser.START_TAG) {
                // Clearing at each start tag makes an empty element yield null text.
                evtValue = null;
                evtTag = xmlParser.getName();
                if ("response".equals(evtTag)) {
                    // 开始解析内容
                    bFetch = true;
                }

                // 标签内容
            } else if (evtType == XmlPullParser.TEXT) {
                if (bFetch) {
                    evtValue = xmlParser.getText();
                }

                // 一个标签结束
            } else if (evtType == XmlPullParser.END_TAG) {
                evtTag = xmlParser.getName();
                if ("response".equals(evtTag)) {
                    // 结束解析内容
                    bFetch = false;
                }
                // 是否需要解析
                if (!bFetch) {
                    // Any end tag outside response returns, so the parse ends at the closing
                    // response tag.
                    evtValue = null;
                    return;
                }

                // result
                if ("result".equals(evtTag)) {
                    // <result>1</result> or <result>true</result> sets succeed true; any other
                    // text, or none, sets it false.
                    if (evtValue != null && (evtValue.equals("1") || evtValue.equals("true"))) {
                        succeed = true;
                    } else {
                        succeed = false;
                    }
                }

                // reason
                else if ("reason".equals(evtTag)) {
                    reason = evtValue;
                }
            }
            evtType = xmlParser.next();
        }
    }

}
