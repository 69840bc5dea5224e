/*
 * Parses a response listing records with lmbh and lmmc values, doing all parsing in the
 * constructor. handleXml drives an XmlPullParser and keeps event state in evtType, evtTag and
 * evtValue, fields inherited from HttpHandler, reading only between the response start and end
 * tags. An infos start creates dataList, each info start seeds a fresh cvs with the two keys,
 * matching end tags fill them, and each info end appends the record, while result and reason set
 * the outcome. getInputStream separately turns a stream into one string.
 */
package com.unicom.boss.bmfw.zhdj;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.util.Xml;

import com.unicom.boss.common.Consts;
import com.unicom.common.read.result.util.ResultOutPut;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

public class HandleHttpGetZhdjLmList extends HttpHandler {

    /**
     * Becomes true only when a result element holds "1" or "true".
     */
    private boolean succeed = false;
    private String reason = null;
    private ArrayList<ContentValues> dataList;
    /**
     * Replaced at every info start, so after the first one it refers to the record being filled or
     * the one last added.
     */
    private ContentValues cvs = new ContentValues();

    private String nextbz = "";// 是否翻页标志
    private String title;

    /**
     * The stream is parsed fully inside the constructor. Any exception is stored as reason, and
     * succeed becomes false.
     */
    public HandleHttpGetZhdjLmList(Activity context, InputStream din,
                                   String textCode, String title) {
        super();


        this.title = title;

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
        // ShowResult wraps the raw stream before the parser reads it with textCode as its
        // encoding.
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
                    // Cleared so an element with no text leaves evtValue null instead of carrying
                    // the previous element's text.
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
                    // Text is captured only while inside response; the last TEXT event before an
                    // end tag is what that tag stores.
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
                        // Reached both for the closing response and for any end tag seen before
                        // response opened, so only content inside response is read.
                        evtValue = null;
                        return;
                    }

                    if ("result".equals(evtTag)) {
                        // Example: <result>true</result> gives succeed true, while
                        // <result>0</result> or <result/> gives false.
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
                        // Needs an earlier infos element, because dataList is only created by
                        // initList.
                        addList();
                    } else {
                        // Only lmbh and lmmc are stored; a null value leaves the seeded empty
                        // string.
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
        cvs.put("lmbh", "");// 栏目编号
        cvs.put("lmmc", "");// 栏目名称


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
     * Returns the last record started, or the initial empty ContentValues if no info element
     * appeared.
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

    public String getNext() {
        return nextbz;
    }

    /**
     * Reads line by line with the platform default charset and joins the lines with no separator,
     * so line breaks are lost; an IOException stops reading, and the text read so far is returned.
     */
    private String getInputStream(InputStream is) {
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuffer buffer = new StringBuffer();
        String line = "";
        try {
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }
}
