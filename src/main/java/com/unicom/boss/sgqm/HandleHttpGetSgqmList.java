/*
 * Parses a paged list reply into a success flag, a reason, a next-page marker and one
 * ContentValues record per info element. All parsing happens inside the constructor, so the
 * getters only return what it stored. Events are handled in document order. The response start tag
 * enables collecting, infos creates the list, and info starts a record whose known keys are preset
 * to empty strings. On each end tag, the most recent text goes into result, reason, nextbz or the
 * matching record key. The method returns at the first end tag reached while collecting is off,
 * which includes the closing response tag.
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

public class HandleHttpGetSgqmList extends HttpHandler {

    // 结果标识
    private boolean succeed = false;

    // reason 标识
    private String reason = null;

    // 内存set数据类
    private ContentValues cvs = new ContentValues();
    // 内存set数据列表
    private ArrayList<ContentValues> dataList;
    // 下一页标志
    private String nextbz = "";

    public String getNext() {
        return nextbz;
    }

    // 构造函数
    public HandleHttpGetSgqmList(Activity context, InputStream din, String textCode) {
        try {
            // A parse exception leaves succeed false and reason set to the exception message,
            // which can itself be null.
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
        InputStream in = ResultOutPut.ShowResult(din);
        XmlPullParser xmlParser = Xml.newPullParser();
        xmlParser.setInput(in, textCode);

        // 状态标识
        boolean bFetch = false;

        // The event fields are inherited from HttpHandler rather than declared here, and they
        // persist across iterations of the loop.
        evtType = xmlParser.getEventType();
        while (evtType != XmlPullParser.END_DOCUMENT) {
            // 一个标签开始
            if (evtType == XmlPullParser.START_TAG) {
                // Reset at each start tag so that a childless empty element ends with evtValue
                // null rather than the previous element's text.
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
                    // Text is captured only inside response; text before it is ignored.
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
                    // Reaching any end tag with collecting off returns at once, for example the
                    // closing response tag.
                    evtValue = null;
                    return;
                }

                // result
                if ("result".equals(evtTag)) {
                    // Succeeds only on the exact text 1 or true; <result>ok</result> or a missing
                    // text both give false.
                    if (evtValue != null && (evtValue.equals("1") || evtValue.equals("true"))) {
                        succeed = true;
                    } else {
                        succeed = false;
                    }
                }
                // reason
                else if ("reason".equals(evtTag)) {
                    reason = evtValue;
                }
                // 列表的每一项
                else if ("info".equals(evtTag)) {
                    // 保存并添加到CVS列表
                    this.addList();
                }
                else if ("nextbz".equals(evtTag)) {
                    // 保存下一页标志
                    nextbz = evtValue;
                }// 每一项的子节点
                else if (cvs.containsKey(evtTag)) {
                    // Keys absent from initialCvs, for example an unexpected extra column, are
                    // skipped. An empty child element keeps the preset empty string.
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
        // A fresh object per info keeps each list entry separate. The preset keys are the only
        // child tags accepted for a record.
        cvs = new ContentValues();

        cvs.put("guid", "");
        cvs.put("spztmc", "");

        cvs.put("tbsj", "");
        cvs.put("xmdlmc", "");
        cvs.put("tempcolmun", "");
        cvs.put("rownum_", "");
        cvs.put("xmdl", "");
        cvs.put("xmmc", "");
        cvs.put("xmxl", "");
        cvs.put("xmxlmc", "");
        cvs.put("czmc", "");
        cvs.put("zjmc", "");
        cvs.put("spzt", "");
        cvs.put("shjgmc", "");
        cvs.put("shjg", "");
        cvs.put("zbmc", "");

    }

    // 初始化CVS列表
    private void initList() {
        if (dataList == null) {
            dataList = new ArrayList<ContentValues>();
        }
    }

    // 保存并添加到CVS列表
    private void addList() {
        // Stores the current record reference; later edits go to the next record because
        // initialCvs swaps cvs first.
        dataList.add(cvs);
    }

    // 返回内存set数据类
    public ContentValues getFormData() {
        // Gives the last record begun, or the initial empty object if the reply held no info
        // element.
        return cvs;
    }

    // 返回处理好的CVS列表
    public ArrayList<ContentValues> getList() {
        return dataList;
    }

}
