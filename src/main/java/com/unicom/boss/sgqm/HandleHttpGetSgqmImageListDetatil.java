/*
 * Parses an XML reply into a success flag, a reason and a list of ContentValues records, one
 * record per info element. The constructor runs handleXml at once, so callers only read isSucceed,
 * getReason, getList and getFormData afterwards. The parser walks the events in order. A response
 * start tag turns collecting on, infos creates the list, and info starts a fresh record with
 * preset empty fields. End tags then copy the last text read into result, reason or a matching
 * record field. Parsing stops at the first end tag reached while collecting is off, including the
 * closing response tag.
 */
package com.unicom.boss.sgqm;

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

public class HandleHttpGetSgqmImageListDetatil extends HttpHandler {

    // 结果标识
    private boolean succeed = false;

    // reason 标识
    private String reason = null;

    // 内存set数据类
    private ContentValues cvs = new ContentValues();
    // 内存set数据列表
    private ArrayList<ContentValues> dataList;

    // 构造函数
    public HandleHttpGetSgqmImageListDetatil(Activity context, InputStream din, String textCode) {
        try {
            handleXml(context, din, textCode);
        } catch (Exception e) {
            // Any parse failure ends here as a failure; reason takes the exception message, which
            // may be null.
            succeed = false;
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
    @SuppressLint("NewApi")
    private void handleXml(Context context, InputStream din, String textCode) throws Exception {
        // The parser reads the stream returned by ResultOutPut.ShowResult, decoded with the
        // textCode encoding.
        InputStream in = ResultOutPut.ShowResult(din);
        XmlPullParser xmlParser = Xml.newPullParser();
        xmlParser.setInput(in, textCode);

        // 状态标识
        boolean bFetch = false;

        // evtType, evtTag and evtValue are not declared in this class; they are fields inherited
        // from HttpHandler that hold the current event.
        evtType = xmlParser.getEventType();
        while (evtType != XmlPullParser.END_DOCUMENT) {
            // 一个标签开始
            if (evtType == XmlPullParser.START_TAG) {
                // Clearing the value at each start tag means an empty element such as <ms/> leaves
                // evtValue null, so the record keeps its preset empty string.
                evtValue = null;
                evtTag = xmlParser.getName();
                if ("response".equals(evtTag)) {
                    // 开始解析内容
                    bFetch = true;
                } else if ("infos".equals(evtTag)) {
                    // 初始化CVS列表
                    this.initList();
                } else if ("info".equals(evtTag)) {
                    // 初始化Cv内存set数据类
                    this.initialCvs();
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
                    // Any end tag met while collecting is off ends the method, so nothing after
                    // the closing response tag is read.
                    evtValue = null;
                    return;
                }

                // result
                if ("result".equals(evtTag)) {
                    // Only the text 1 or true counts as success: <result>1</result> sets succeed
                    // true, while <result>0</result> or an empty <result/> sets it false.
                    if (evtValue != null && (evtValue.equals("1") || evtValue.equals("true"))) {
                        succeed = true;
                    } else {
                        succeed = false;
                    }
                }
                // reason
                else if ("reason".equals(evtTag)) {
                    // The reason text replaces any earlier value, and an empty reason element
                    // stores null.
                    reason = evtValue;
                }
                // 附件列表的每一项
                else if ("info".equals(evtTag)) {
                    // 保存并添加到CVS列表
                    this.addList();
                }// 每一项的子节点
                else if (cvs.containsKey(evtTag)) {
                    // Only tag names preset by initialCvs are stored; unknown child tags are
                    // skipped. With <fjid>A1</fjid> inside an info, fjid becomes A1.
                    if (evtValue != null) {
                        cvs.put(evtTag, evtValue);
                    }
                    if (Consts.Log) {
                        System.out.println("封装到CV中的值:" + evtTag + "----" + evtValue);
                    }
                }
            }
            evtType = xmlParser.next();
        }
    }

    // 初始化内存set数据类
    private void initialCvs() {
        // A new object is made for each info, so the record already added to dataList is not
        // changed by the next one.
        cvs = new ContentValues();
        cvs.put("guid", "");

        cvs.put("fjid", "");
        cvs.put("lrsj", "");
        cvs.put("ms", "");
        cvs.put("wcjd", "");
        cvs.put("wcse", "");

    }

    // 初始化CVS列表
    private void initList() {
        // The null check keeps a list that is already built if a second infos element appears.
        if (dataList == null) {
            dataList = new ArrayList<ContentValues>();
        }
    }

    // 保存并添加到CVS列表
    private void addList() {
        // Adds the current record by reference; because initialCvs replaces cvs at the next info,
        // the entries stay distinct.
        dataList.add(cvs);
    }

    // 返回内存set数据类
    public ContentValues getFormData() {
        // Returns the last record started, or the empty initial object when no info element was
        // seen.
        return cvs;
    }

    // 返回处理好的CVS列表
    public ArrayList<ContentValues> getList() {
        return dataList;
    }

}
