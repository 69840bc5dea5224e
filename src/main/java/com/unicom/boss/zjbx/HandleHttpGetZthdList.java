/*
 * Parses an XML list response into ContentValues records with guid, title, hdxlmc, lrrxm, lrr,
 * sbsj, hdxl and hddlmc, plus a success flag, a reason and a nextbz value. The constructor parses
 * din at once and turns any exception into reason. handleXml gives din straight to the pull parser
 * with textCode as its encoding. Success here is signalled by result text 0 or true, and each
 * stored field value is logged through MyLog.
 */
package com.unicom.boss.zjbx;

import android.app.Activity;
import android.content.ContentValues;
import android.util.Xml;

import com.unicom.boss.qtsxsb.MyLog;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

public class HandleHttpGetZthdList extends HttpHandler {

    /**
     * Holds the record under construction and, after parsing, the last info record.
     */
    private ContentValues cvs;
    private ArrayList<ContentValues> dataList;
    private boolean succeed = false;
    private String reason = null;
    /**
     * Empty string unless a nextbz tag is read; an empty nextbz element sets it to null.
     */
    private String nextbz = "";

    public HandleHttpGetZthdList(Activity context, InputStream din, String textCode, String title) {
        // Empty map so that field tags before the first info start tag match nothing.
        this.cvs = new ContentValues();
        try {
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

    private void handleXml(Activity context, InputStream din, String textCode) throws Exception {
        XmlPullParser xmlParser = Xml.newPullParser();
        xmlParser.setInput(din, textCode);
        // True only between the response start and end tags.
        boolean bFetch = false;
        this.evtType = xmlParser.getEventType();

        while (this.evtType != XmlPullParser.END_DOCUMENT) {
            switch (this.evtType) {
                case XmlPullParser.START_DOCUMENT: //文档开始标签
                    break;
                case XmlPullParser.START_TAG: //开始标签
                    // Reset so an element with no text ends with evtValue null.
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
                    // Parsing stops at the first end tag outside response.
                    if (!bFetch) {
                        this.evtValue = null;
                        return;
                    }
                    if ("result".equals(this.evtTag)) {
                        // Here 0 or true mean success: <result>0</result> gives true, while
                        // <result>1</result> gives false.
                        if (evtValue != null && (this.evtValue.equals("0") || this.evtValue.equals("true"))) {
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
                        // Null text leaves the empty-string default in place, and nothing is
                        // logged for it.
                        if (this.evtValue != null) {
                            this.cvs.put(this.evtTag, this.evtValue);  //封装值
                            MyLog.i("系统公告封装到CV中的值:" + this.evtTag + "----" + this.evtValue);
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
     * Keys listed here are the only tags handleXml copies into a record.
     */
    private void initialCvs() {
        this.cvs = new ContentValues();
        cvs.put("guid", "");
        cvs.put("title", "");
        cvs.put("hdxlmc", "");
        cvs.put("lrrxm", "");
        cvs.put("lrr", "");
        cvs.put("sbsj", "");
        cvs.put("hdxl", "");
        cvs.put("hddlmc", "");
    }

    /**
     * The null check keeps earlier records when another infos element appears.
     */
    private void initList() {
        if (this.dataList == null) {
            this.dataList = new ArrayList<ContentValues>();
        }

    }

    /**
     * Stores cvs by reference; initList must have created dataList first.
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

    /**
     * Returns nextbz, which is the empty string when the response carried none.
     */
    public String getNext() {
        return this.nextbz;
    }


}
