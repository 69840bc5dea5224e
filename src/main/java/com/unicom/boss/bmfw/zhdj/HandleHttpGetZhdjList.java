/*
 * Parses a paged article list response into records plus a paging flag, all during construction.
 * handleXml walks the stream with an XmlPullParser, sharing evtType, evtTag and evtValue, fields
 * inherited from HttpHandler, across events. Parsing is active only between the response start and
 * end tags; an infos start creates dataList, each info start seeds a fresh cvs with four empty
 * keys, matching end tags fill them, and an info end appends the record. result, reason and nextbz
 * come from their own elements and are never stored in a record.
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

public class HandleHttpGetZhdjList extends HttpHandler {
    private boolean succeed = false;
    private String reason = null;
    private ArrayList<ContentValues> dataList;
    private ContentValues cvs = new ContentValues();
    /**
     * Stays "" when no nextbz element is present, but becomes null when the element is empty,
     * because evtValue is reset on each start tag.
     */
    private String nextbz = "";// 是否翻页标志
    private String title;

    /**
     * All parsing happens here. A thrown exception becomes reason, and succeed becomes false.
     */
    public HandleHttpGetZhdjList(Activity context, InputStream din,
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
        // The stream is passed through ResultOutPut.ShowResult first, and textCode is the encoding
        // the parser reads it with.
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
                    // Resetting here keeps text of an earlier element from leaking into an empty
                    // one.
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
                        // An end tag met before the response start also lands here, so nothing
                        // outside response is read and parsing stops right after its closing tag.
                        evtValue = null;
                        return;
                    }

                    if ("result".equals(evtTag)) {
                        // Only "1" or "true" count as success; a missing or empty result leaves
                        // succeed false.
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
                        // Adds the object cvs points to; initialCvs replaces cvs on the next info
                        // start, so later records do not overwrite earlier ones. An infos element
                        // must open before the first info closes, since only it creates dataList.
                        addList();
                    } else if ("nextbz".equals(evtTag)) {
                        nextbz = evtValue;
                    } else {
                        // Tags other than guid, bt, zz and cjsj are skipped, and a null value
                        // leaves the seeded empty string in place.
                        if (cvs.containsKey(evtTag)) {
                            if (evtValue != null)
                                cvs.put(evtTag, evtValue);
                            if (Consts.Log) {
                                System.out.println("封装到CV中的值:" + evtTag
                                        + "----" + evtValue);
                            }
                        }
                    }
            }

            evtType = xmlParser.next();

        }

    }

    private void initialCvs() {
        cvs = new ContentValues();
        cvs.put("guid", "");
        cvs.put("bt", "");
        cvs.put("zz", "");
        cvs.put("cjsj", "");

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
     * parsed.
     */
    public ContentValues getFormData() {
        return cvs;
    }

    /**
     * Null when the response contained no infos element.
     */
    public ArrayList<ContentValues> getList() {
        return dataList;
    }

    /**
     * Returns the nextbz text as received; this class does not interpret it.
     */
    public String getNext() {
        return nextbz;
    }



}
