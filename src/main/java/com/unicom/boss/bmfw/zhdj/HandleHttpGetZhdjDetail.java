/*
 * Parses a detail response XML into a list of records and a success flag, all inside the
 * constructor. handleXml drives an XmlPullParser over the stream and keeps the event type, tag
 * name and last text in evtType, evtTag and evtValue, fields inherited from HttpHandler. An infos
 * start creates dataList, an info start replaces cvs with a record seeded with five empty keys,
 * matching end tags fill those keys, and an info end appends cvs to the list. Callers read
 * isSucceed, getReason, getList and getFormData once construction returns.
 */
package com.unicom.boss.bmfw.zhdj;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.util.Xml;

import com.unicom.boss.common.Consts;
import com.unicom.common.read.result.util.ResultOutPut;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

/**
* 智慧党建详情
*/

public class HandleHttpGetZhdjDetail extends HttpHandler {
    /**
     * Set only by a result element; it stays false when the response has none or parsing throws.
     */
    private boolean succeed = false;
    private String reason = null;
    private ArrayList<ContentValues> dataList;
    private ContentValues cvs = new ContentValues();
    private String title;

    /**
     * Parses the whole stream during construction. Any exception, including one from a malformed
     * document, ends up in reason, and succeed becomes false.
     */
    public HandleHttpGetZhdjDetail(Activity context, InputStream din,
                             String textCode,String title) {
        super();
        this.title=title;
        try {
            handleXml(context, din, textCode);
        } catch (Exception e) {
            succeed = false;
            reason = e.getMessage();
        }
    }


    /**
     * 请求是否成功
     */
    public boolean isSucceed() {
        return succeed;
    }

    public String getReason() {
        return reason;
    }

    private void handleXml(Context context, InputStream din, String textCode)
            throws Exception {
        // The raw stream passes through ResultOutPut.ShowResult before parsing, and textCode is
        // handed to the parser as the input encoding.
        InputStream in = ResultOutPut.ShowResult(din);
        XmlPullParser xmlParser = Xml.newPullParser();
        xmlParser.setInput(in, textCode);
        boolean bFetch = false;

        evtType = xmlParser.getEventType();// 触发第一个事件

        while (evtType != XmlPullParser.END_DOCUMENT) {
            switch (evtType) {
                case XmlPullParser.START_DOCUMENT:

                    break;
                case XmlPullParser.START_TAG:
                    // Clearing the value on each start tag means an empty element such as
                    // <bt></bt> ends with evtValue null, so that record key keeps its seeded empty
                    // string.
                    evtValue = null;
                    evtTag = xmlParser.getName();
                    if ("response".equals(evtTag)) {
                        bFetch = true;
                    } else if ("infos".equals(evtTag)) {
                        initList();
                    } else if ("info".equals(evtTag)) {
                        initialCvs();
                    }

                    break;
                case XmlPullParser.TEXT:
                    // Text outside a response element is ignored.
                    if (bFetch) {
                        evtValue = xmlParser.getText();
                    }
                    break;

                case XmlPullParser.END_TAG:
                    evtTag = xmlParser.getName();

                    if ("response".equals(evtTag)) {
                        bFetch = false;
                    }
                    // 不在 response 内时结束解析
                    if (!bFetch) {
                        // This also fires on an end tag met before any response start, so the
                        // document must open with response for anything to be read, and nothing
                        // after the closing response is parsed.
                        evtValue = null;
                        return;
                    }

                    if ("result".equals(evtTag)) {
                        // Example: <result>1</result> or <result>true</result> sets succeed; "0",
                        // "false" or an empty element clears it.
                        if (evtValue != null
                                && (evtValue.equals("1")
                                || evtValue.equals("true"))) {
                            succeed = true;
                        } else {
                            succeed = false;
                        }
                    } else if ("reason".equals(evtTag)) {
                        reason = evtValue;
                    } else if ("info".equals(evtTag)) {
                        // Appends the cvs object itself; an infos element must have opened first,
                        // because dataList is created only there.
                        addList();
                    } else {
                        // Only keys seeded by initialCvs are stored, so unknown tags are dropped;
                        // before the first info starts cvs has no keys and every field tag is
                        // ignored.
                        if (cvs.containsKey(evtTag)) {
                            if (evtValue != null)
                                cvs.put(evtTag, evtValue);
                            if(Consts.Log){
                                System.out.println("封装到CV中的值:"+evtTag+"----"+evtValue);
                            }
                        }
                    }
            }

            evtType = xmlParser.next();

        }


    }

    private void initialCvs() {
        cvs = new ContentValues();
        cvs.put("guid", "");	//guid
        cvs.put("bt", "");//主标题
        cvs.put("zz", "");//作者
        cvs.put("nr", "");// 文章内容
        cvs.put("cjsj", "");// 日期
    }

    private void initList() {
        if (dataList == null) {
            dataList = new ArrayList<ContentValues>();
        }
    }

    private void addList() {
        dataList.add(cvs);
    }

    /**
     * Returns the last record started, or the initial empty ContentValues when no info element was
     * seen.
     */
    public ContentValues getFormData() {
        return cvs;
    }

    /**
     * Null when the response had no infos element.
     */
    public ArrayList<ContentValues> getList() {
        return dataList;
    }



}
