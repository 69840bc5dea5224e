/*
 * Parses an XML response into a list of ContentValues entries with fields dm, mc and bdm, along
 * with a result flag, a reason text and a nextbz value. Construction parses immediately through
 * handleXml and catches any exception into reason, so callers check isSucceed and getReason, then
 * read getList, getFormData and getNext. handleXml drives initList, initialCvs and addList from
 * the infos and info tags. The current tag, text and event type live in fields inherited from
 * HttpHandler.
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

public class HandleHttpGetZjbxJflbList extends HttpHandler {

    private ContentValues cvs;
    private ArrayList<ContentValues> dataList;
    private boolean succeed = false;
    private String reason = null;
    /**
     * Stays the empty string unless a nextbz tag is read inside response; an empty nextbz element
     * sets it to null.
     */
    private String nextbz ="";

    public HandleHttpGetZjbxJflbList(Activity context, InputStream din, String textCode) {
        // Empty placeholder, so cvs.containsKey in handleXml matches no field tag before the first
        // info start tag.
        this.cvs = new ContentValues();
        try {
            this.handleXml(context, din, textCode);
        } catch (Exception e) {
            this.succeed = false;
            // Records collected before the failure point stay in dataList and cvs.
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
        InputStream in = ResultOutPut.ShowResult(din);
        XmlPullParser xmlParser = Xml.newPullParser();
        xmlParser.setInput(in, textCode);
        // Gates both text capture and the early return: true from the response start tag until its
        // end tag.
        boolean bFetch = false;
        this.evtType = xmlParser.getEventType();

        while (this.evtType != XmlPullParser.END_DOCUMENT) {
            switch (this.evtType) {
                case XmlPullParser.START_DOCUMENT: //文档开始标签
                    break;
                case XmlPullParser.START_TAG: //开始标签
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
                // Each TEXT event overwrites evtValue, so only the last text before an end tag is
                // used.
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
                    // An end tag outside response ends parsing with a return instead of waiting
                    // for END_DOCUMENT.
                    if (!bFetch) {
                        this.evtValue = null;
                        return;
                    }
                    if ("result".equals(this.evtTag)) {
                        // Success needs the exact text 1 or true; for example True, or 1 with
                        // surrounding spaces, counts as false.
                        if (evtValue != null && (this.evtValue.equals("1") || this.evtValue.equals("true"))) {
                            this.succeed = true;
                        } else {
                            this.succeed = false;
                        }
                    } else if ("reason".equals(this.evtTag)) {
                        this.reason = this.evtValue;
                    } else if ("info".equals(this.evtTag)) {
                        this.addList();
                    }else if ("nextbz".equals(this.evtTag)){
                        this.nextbz = this.evtValue;
                    }else if (this.cvs.containsKey(this.evtTag)) {
                        // Null text leaves the empty-string default from initialCvs in place; the
                        // literal text null is stored as it stands.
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
     * A fresh map per info; its keys decide which child tags handleXml copies into the record.
     */
    private void initialCvs() {
        this.cvs = new ContentValues();
        this.cvs.put("dm", "");
        this.cvs.put("mc", "");
        this.cvs.put("bdm", "");
    }

    /**
     * Created once; later infos elements keep adding to the same list.
     */
    private void initList() {
        if (this.dataList == null) {
            this.dataList = new ArrayList<ContentValues>();
        }

    }

    /**
     * Stores cvs by reference; initialCvs, not this method, starts the next record.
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

    public String getNext(){
        return this.nextbz;
    }
}
