/*
 * Parses an XML detail response into ContentValues records holding guid, title, body, lrrxm and
 * sbsj, plus a success flag and a reason text. The constructor keeps title and runs handleXml at
 * once, turning any exception into reason. handleXml hands din straight to the pull parser with
 * textCode as its encoding. Records are built as the infos start tag, the info start tags and the
 * info end tags call initList, initialCvs and addList.
 */
package com.unicom.boss.zjbx;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.util.Xml;

import com.unicom.boss.common.Consts;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

public class HandleHttpGetZthdDetail extends HttpHandler {

    /**
     * After parsing, holds the last info record, which for a single-record detail response is the
     * whole detail.
     */
    private ContentValues cvs;
    /**
     * Null when the response has no infos element.
     */
    private ArrayList<ContentValues> dataList;
    private boolean succeed = false;
    private String reason = null;
    private String title;

    public HandleHttpGetZthdDetail(Activity context, InputStream din, String textCode, String title) {
        // Empty map so no tag counts as a field until initialCvs runs at an info start tag.
        this.cvs = new ContentValues();
        this.title = title;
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

    private void handleXml(Context context, InputStream din, String textCode) throws Exception {
        XmlPullParser xmlParser = Xml.newPullParser();
        // The raw din stream is parsed directly, with textCode naming its encoding.
        xmlParser.setInput(din, textCode);
        // True only inside the response element; controls both text capture and the early return.
        boolean bFetch = false;
        this.evtType = xmlParser.getEventType();

        while (this.evtType != XmlPullParser.END_DOCUMENT) {
            switch (this.evtType) {
                case XmlPullParser.START_DOCUMENT: //文档开始标签
                    break;
                case XmlPullParser.START_TAG: //开始标签
                    // Resetting evtValue keeps an empty element from carrying over earlier text.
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
                    // The first end tag outside response, usually </response>, ends parsing.
                    if (!bFetch) {
                        this.evtValue = null;
                        return;
                    }
                    if ("result".equals(this.evtTag)) {
                        // Example: <result>true</result> gives true, <result>false</result> gives
                        // false.
                        if (evtValue != null && (this.evtValue.equals("1") || this.evtValue.equals("true"))) {
                            this.succeed = true;
                        } else {
                            this.succeed = false;
                        }
                    } else if ("reason".equals(this.evtTag)) {
                        this.reason = this.evtValue;
                    } else if ("info".equals(this.evtTag)) {
                        this.addList();
                    } else if (this.cvs.containsKey(this.evtTag)) {
                        // Null text keeps the empty-string default, so every field stays non-null.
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
     * Listing a key here is what makes handleXml copy that tag into the record.
     */
    private void initialCvs() {
        this.cvs = new ContentValues();
        cvs.put("guid", "");
        cvs.put("title", "");
        cvs.put("body", "");
        cvs.put("lrrxm", "");
        cvs.put("sbsj", "");
    }

    /**
     * Created once, so later infos elements add to the same list.
     */
    private void initList() {
        if (this.dataList == null) {
            this.dataList = new ArrayList<ContentValues>();
        }

    }

    /**
     * Adds cvs by reference; the next info start tag replaces cvs with a new map.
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
