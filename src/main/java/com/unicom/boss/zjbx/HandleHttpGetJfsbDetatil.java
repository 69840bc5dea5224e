/*
 * Parses an XML response stream into a list of records, one ContentValues per info element, plus a
 * success flag and a reason string. The constructor runs handleXml at once, so all results are set
 * when construction returns and the getters only read fields. handleXml walks pull-parser events,
 * keeping the current event type, tag and text in fields inherited from HttpHandler. It calls
 * initList, initialCvs and addList on the infos start tag, the info start tag and the info end tag
 * to build dataList. Fields are only captured between the response start tag and the first end tag
 * read outside it.
 */
package com.unicom.boss.zjbx;

import android.annotation.SuppressLint;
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

public class HandleHttpGetJfsbDetatil extends HttpHandler {

    /**
     * Record being filled. It is replaced by a fresh map at each info start tag, so records
     * already in dataList keep their own values. After parsing it holds the last info record, or
     * stays the constructor's empty map if no info came.
     */
    private ContentValues cvs;
    /**
     * Null until an infos start tag arrives, so getList returns null for a response without infos.
     */
    private ArrayList<ContentValues> dataList;
    /**
     * Becomes true only when a result tag with text 1 or true is read; any exception during
     * parsing forces it back to false.
     */
    private boolean succeed = false;
    private String reason = null;

    public HandleHttpGetJfsbDetatil(Activity context, InputStream din, String textCode) {
        this.cvs = new ContentValues();
        try {
            // Any read or parse exception ends up in reason and makes succeed false.
            this.handleXml(context, din, textCode);
        } catch (Exception e) {
            this.succeed = false;
            this.reason = e.getMessage();
        }
    }

    public boolean isSucceed() {
        return this.succeed;
    }

    public String getReason() {
        return this.reason;
    }

    /**
     * textCode goes straight to setInput, so it names the character encoding of the stream
     * returned by ResultOutPut.ShowResult, which is what gets parsed instead of din itself.
     */
    @SuppressLint("NewApi") private void handleXml(Context context, InputStream din, String textCode) throws Exception {
        InputStream in = ResultOutPut.ShowResult(din);
        XmlPullParser xmlParser = Xml.newPullParser();
        xmlParser.setInput(in, textCode);
        // True only while inside the response element; text events outside it are not captured.
        boolean bFetch = false;
        this.evtType = xmlParser.getEventType();

        while (this.evtType != XmlPullParser.END_DOCUMENT) {
            switch (this.evtType) {
                case XmlPullParser.START_DOCUMENT: //文档开始标签
                    break;
                case XmlPullParser.START_TAG: //开始标签
                    // Clearing evtValue here means an element with no text ends with null rather
                    // than the previous element's text.
                    this.evtValue = null;
                    this.evtTag = xmlParser.getName();
                    if ("response".equals(this.evtTag)) {
                        bFetch = true; //启用Fetch
                    } else if ("infos".equals(this.evtTag)) {
                        this.initList();
                    } else if ("info".equals(this.evtTag)) {
                        this.initialCvs();
                    }
                    break;
                case XmlPullParser.TEXT: //文本标签
                    if (bFetch) {
                        this.evtValue = xmlParser.getText();
                    }
                    break;
                case XmlPullParser.COMMENT: //注释标签
                    break;
                case XmlPullParser.IGNORABLE_WHITESPACE: //可忽略的空格标签
                    break;
                case XmlPullParser.END_TAG: //结束标签
                    this.evtTag = xmlParser.getName();
                    if ("response".equals(this.evtTag)) {
                        bFetch = false; //停用Fetch
                    }
                    // Any end tag read while bFetch is false stops the whole parse, including the
                    // response end tag itself, so nothing after </response> is read.
                    if (!bFetch) {
                        this.evtValue = null;
                        return;
                    }
                    if ("result".equals(this.evtTag)) {
                        // Example: <result>1</result> or <result>true</result> gives true; 0, yes,
                        // an empty element or any other text gives false.
                        if (evtValue != null && (this.evtValue.equals("1") || this.evtValue.equals("true"))) {
                            this.succeed = true;
                        } else {
                            this.succeed = false;
                        }
                    } else if ("reason".equals(this.evtTag)) {
                        this.reason = this.evtValue;
                    } else if ("info".equals(this.evtTag)) {
                        // addList relies on dataList having been created by an earlier infos start
                        // tag.
                        this.addList();
                    } else if (this.cvs.containsKey(this.evtTag)) {
                        // Missing text, or the literal text null in any case such as NULL, is
                        // stored as an empty string, so every field of a record ends up non-null.
                        if (evtValue != null && !evtValue.equalsIgnoreCase("null")) {
                            this.cvs.put(this.evtTag, this.evtValue);
                        } else {
                            this.cvs.put(this.evtTag, "");
                        }
                        if (Consts.Log) {
                            System.out.println("封装到CV中的值:" + this.evtTag + "----" + this.evtValue);

                        }
                    }

                    break;
                case XmlPullParser.DOCDECL: //标签
                    break;
                case XmlPullParser.CDSECT:  //<!CDATA>标签
                    break;
            }
            this.evtType = xmlParser.next();
        }

    }

    /**
     * Each key marks a tag name that handleXml will copy into the record; adding a field means
     * adding its key here.
     */
    private void initialCvs() {
        this.cvs = new ContentValues();
        cvs.put("guid", "");
        cvs.put("jfdwid", "");
        cvs.put("lrrxm", "");
        cvs.put("jfxid", "");
        cvs.put("jfdwmc", "");
        cvs.put("jffz", "");
        cvs.put("jfz", "");
        cvs.put("jfxmc", "");
        cvs.put("jflbmc", "");
        cvs.put("jflbid", "");
        cvs.put("lrr", "");
        cvs.put("jflxmc", "");
        cvs.put("jfsj", "");
        cvs.put("fjid", "");
        cvs.put("sjh", "");
        cvs.put("shyj", "");
        cvs.put("bz", "");
        cvs.put("dwid", "");
        cvs.put("dwmc", "");
        cvs.put("ssjb", "");
        cvs.put("szdw", "");
        cvs.put("jfrxm", "");
        cvs.put("cjzw", "");
        cvs.put("rzczmc", "");
        cvs.put("shr", "");
        cvs.put("shyj", "");
        cvs.put("shjg", "");
    }

    /**
     * The null check makes a second infos element append to the same list instead of dropping
     * earlier records.
     */
    private void initList() {
        if (this.dataList == null) {
            this.dataList = new ArrayList<ContentValues>();
        }

    }

    /**
     * Adds the map object itself, so a put on cvs before the next info start tag also changes this
     * stored record.
     */
    private void addList() {
        this.dataList.add(this.cvs);
    }

    public ContentValues getFormData() {
        return this.cvs;
    }

    public ArrayList<ContentValues> getList() {
        return this.dataList;
    }

}
