/*
 * Parses an XML list response into ContentValues records with fields guid, djfxmc, jfxmc, jfrxm,
 * jfsj and spzt, one per info element, along with a success flag, a reason and a nextbz value.
 * Parsing runs entirely in the constructor, so getters only read its results. Inside handleXml the
 * infos tag creates the list, each info start tag opens a fresh record and each info end tag
 * appends it. The current event, tag and text are kept in fields inherited from HttpHandler.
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

public class HandleHttpGetZjbxList extends HttpHandler {

    /**
     * Holds the last record after parsing, or the empty constructor map when no info element was
     * read.
     */
    private ContentValues cvs;
    /**
     * Null unless the response contains an infos element.
     */
    private ArrayList<ContentValues> dataList;
    private boolean succeed = false;
    private String reason = null;
    /**
     * Empty string when the response carries no nextbz tag.
     */
    private String nextbz = "";

    public HandleHttpGetZjbxList(Activity context, InputStream din, String textCode) {
        this.cvs = new ContentValues();
        try {
            this.handleXml(context, din, textCode);
        } catch (Exception e) {
            // All failures surface through getReason(), and isSucceed() becomes false.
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

    @SuppressLint("NewApi") private void handleXml(Context context, InputStream din, String textCode) throws Exception {
        // The parser reads the stream returned by ResultOutPut.ShowResult, with textCode as its
        // encoding.
        InputStream in = ResultOutPut.ShowResult(din);
        XmlPullParser xmlParser = Xml.newPullParser();
        xmlParser.setInput(in, textCode);
        // bFetch turns on at the response start tag and off at its end tag; text outside it is not
        // kept.
        boolean bFetch = false;
        this.evtType = xmlParser.getEventType();

        while (this.evtType != XmlPullParser.END_DOCUMENT) {
            switch (this.evtType) {
                case XmlPullParser.START_DOCUMENT: //文档开始标签
                    break;
                case XmlPullParser.START_TAG: //开始标签
                    // Clearing evtValue makes an empty element end with null instead of inheriting
                    // the previous text.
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
                    // Any end tag seen while bFetch is false returns at once, so parsing stops at
                    // </response>.
                    if (!bFetch) {
                        this.evtValue = null;
                        return;
                    }
                    if ("result".equals(this.evtTag)) {
                        // Exactly 1 or true sets success; any other text, or none, sets it false.
                        if (evtValue != null && (this.evtValue.equals("1") || this.evtValue.equals("true"))) {
                            this.succeed = true;
                        } else {
                            this.succeed = false;
                        }
                    } else if ("reason".equals(this.evtTag)) {
                        this.reason = this.evtValue;
                    } else if ("info".equals(this.evtTag)) {
                        this.addList();
                    } else if ("nextbz".equals(this.evtTag)) {
                        this.nextbz = this.evtValue;
                    } else if (this.cvs.containsKey(this.evtTag)) {
                        // Null text keeps the empty-string default set by initialCvs.
                        if (this.evtValue != null) {
                            this.cvs.put(this.evtTag, this.evtValue);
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
     * Its keys list the tag names handleXml copies into a record; other tags are ignored.
     */
    private void initialCvs() {
        this.cvs = new ContentValues();
        cvs.put("guid", "");
        cvs.put("djfxmc", "");
        cvs.put("jfxmc", "");
        cvs.put("jfrxm", "");
        cvs.put("jfsj", "");
        cvs.put("spzt", "");
    }

    /**
     * The null check keeps earlier records when more than one infos element appears.
     */
    private void initList() {
        if (this.dataList == null) {
            this.dataList = new ArrayList<ContentValues>();
        }

    }

    /**
     * Adds cvs by reference; it requires initList to have run before.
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

    public String getNext() {
        return this.nextbz;
    }


}
