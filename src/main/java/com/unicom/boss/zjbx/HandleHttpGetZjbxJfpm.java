/*
 * Parses an XML response into a list of HashMap records, one per info element, plus a result flag,
 * a reason text and a nextbz value. The constructor stores title and parses at once, catching any
 * exception into reason; afterwards the getters only read fields. handleXml keeps parser state in
 * fields inherited from HttpHandler and calls initList, initialCvs and addList on the infos and
 * info tags. Records are plain String maps, so callers read them with get rather than
 * ContentValues accessors.
 */
package com.unicom.boss.zjbx;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import com.unicom.boss.common.Consts;
import com.unicom.common.read.result.util.ResultOutPut;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.HttpHandler;

public class HandleHttpGetZjbxJfpm extends HttpHandler {

    /**
     * Current record, a HashMap rather than ContentValues, so getFormData and getList hand out
     * String maps.
     */
    private HashMap<String, String> cvs;
    private ArrayList<HashMap<String, String>> dataList;
    private boolean succeed = false;
    private String reason = null;
    /**
     * Empty string until a nextbz tag is read; an empty nextbz element sets it to null.
     */
    private String nextbz = "";

    private String title;

    public HandleHttpGetZjbxJfpm(Activity context, InputStream din, String textCode, String title) {
        // Starts as an empty map, so the containsKey test in handleXml matches nothing until an
        // info element begins.
        this.cvs = new HashMap<String, String>();
        this.title = title;
        try {
            this.handleXml(context, din, textCode);
        } catch (Exception e) {
            // The exception message becomes reason, and succeed becomes false.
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
        // The stream from ResultOutPut.ShowResult, not din itself, is given to the parser with
        // textCode as its encoding.
        InputStream in = ResultOutPut.ShowResult(din);
        XmlPullParser xmlParser = Xml.newPullParser();
        xmlParser.setInput(in, textCode);
        // True only between the response start tag and its end tag; text is captured only then.
        boolean bFetch = false;
        this.evtType = xmlParser.getEventType();

        while (this.evtType != XmlPullParser.END_DOCUMENT) {
            switch (this.evtType) {
                case XmlPullParser.START_DOCUMENT: //文档开始标签
                    break;
                case XmlPullParser.START_TAG: //开始标签
                    // Reset so that an element with no text, such as <pm/>, ends with evtValue
                    // null.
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
                    // Returning here ends parsing at the first end tag outside response, normally
                    // </response>, so later content is never read.
                    if (!bFetch) {
                        this.evtValue = null;
                        return;
                    }
                    if ("result".equals(this.evtTag)) {
                        // Example: <result>1</result> sets succeed true, <result>0</result> sets
                        // it false; if no result tag arrives it keeps its initial false.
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
                        // Null text keeps the empty-string default; for example <zf></zf> leaves
                        // zf as an empty string.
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
     * The keys define which child tags count as record fields; a tag not listed here is ignored by
     * handleXml.
     */
    private void initialCvs() {
        this.cvs = new HashMap<String, String>();
        this.cvs.put("jfrid", "");
        this.cvs.put("jfrxm", "");
        this.cvs.put("cjzwmc", "");
        this.cvs.put("cjzw", "");
        this.cvs.put("rzczmc", "");
        this.cvs.put("szdw", "");
        this.cvs.put("cjzwmc", "");
        this.cvs.put("zf", "");
        this.cvs.put("pm", "");
    }

    /**
     * Only the first infos element creates the list; records from later ones are appended to it.
     */
    private void initList() {
        if (this.dataList == null) {
            this.dataList = new ArrayList<HashMap<String, String>>();
        }

    }

    /**
     * The stored map is the same object cvs points to until the next info start tag replaces cvs.
     */
    private void addList() {
        this.dataList.add(this.cvs);
    }

    public HashMap<String, String> getFormData() {
        return this.cvs;
    }

    public ArrayList<HashMap<String, String>> getList() {
        return this.dataList;
    }

    public String getNext() {
        return this.nextbz;
    }

    /**
     * Reads the whole stream as text line by line with the default charset, dropping the line
     * breaks; a read error prints the stack trace and returns what was read so far.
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
