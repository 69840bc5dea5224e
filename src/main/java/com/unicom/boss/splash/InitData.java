/*
 * Loads the bundled init.xml asset and writes its reference tables and their version numbers into
 * the local database through DbHelper. Six section tags each select a target table. Opening a
 * section deletes that table's existing data and records the section in paraStyle; each info
 * inside it is gathered as a dm/mc record and inserted on close, and a version tag inside it
 * stores that table's version. The section's end tag clears paraStyle, so info elements outside
 * any section are not stored. Result, reason, user and grid values are kept in fields.
 */
package com.unicom.boss.splash;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.unicom.boss.common.ContextUtil;
import com.unicom.boss.common.DbHelper;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import unigo.utility.App;
import unigo.utility.HttpHandler;

/**
 * 读取初始化文件
 */
public class InitData extends HttpHandler {
	private Context ctx;
	private InputStream is ; 
	private boolean succeed = false;
	private String reason = null;
	private String sswgid="";//所属网格ID
	private String sswgmc="";//所属网格名称
	private String yhid="";//用户ID
	private ContentValues cvs = new ContentValues();
	/**
	 * Name of the section currently being read, or "" between sections. It decides which insert
	 * and version call each info or version tag triggers.
	 */
	private String paraStyle = "";
	
	//各种版本号
	private String sjlxver ="";//事件类型版本号
	private String jjcdver ="";//紧急程度版本号
	private String sqxxver ="";//社区信息版本号
	private String ywver = "";//业务版本号
	private String yanglbxver ="";//养老保险版本
	private String yilbxver ="";//医疗保险版本号
	private String hkxzver ="";//户口性质引用版本
	private String rhzkver ="";//人户状况引用版本
	private String yhzgxver ="";//与户主关系引用版本
	private String zjxyver ="";//宗教信仰引用版本
	private String syrylbver ="";//实有人员类别引用版本
	private String syyyver ="";
	private String gzrzver ="";
	private String xsjjgkqkver ="";
	private String xsjjazqkver ="";
	private String xsjjbxqkver ="";
	private String zhzlzzsyver ="";
	private String zhzlflglver ="";
	private String zhzlfwhyver ="";
	private String zfbzzfxzver ="";
	private String zfbzbzlbver ="";
	private String xnhchsfver ="";
	private String swcjjsblbver ="";
	private String swshlyver ="";
	private String swstzkver ="";
	private String swbryyver ="";
	
	public void init() {
		try {
			// Any failure while opening or parsing is printed and swallowed, so callers get no
			// error signal.
			ctx = ContextUtil.getInstance();
			is = ctx.getAssets().open("init.xml");;
			handleXml(ctx,is, App.getTextCode());
			is.close();
			is=null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleXml(Context context,InputStream din, String textCode)
			throws Exception {
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(din, textCode);
		boolean bFetch = false;
		evtType = xmlParser.getEventType();
		while (evtType != XmlPullParser.END_DOCUMENT) {
			if (evtType == XmlPullParser.START_TAG) {
				evtValue = null;
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {
					bFetch = true;
				} else if (!"sjlxpara".equals(evtTag) && !"jjcdpara".equals(evtTag)
						&& !"sqxxpara".equals(evtTag) && !"ywpara".equals(evtTag)
						&& !"yanglbxpara".equals(evtTag) && !"yilbxpara".equals(evtTag)) {
					// Only an info start inside a section resets the record; other tags start
					// nothing here.
					if(!"".equals(paraStyle) && "info".equals(evtTag)){
						initialCvs();
					}
				} else {
					// Opening a section replaces its table. For example, <sjlxpara> sets paraStyle
					// to "sjlxpara" and passes the same name to deleteList before any new rows
					// arrive.
					paraStyle=evtTag;
					//删除所对应的数据信息
					DbHelper.getInstance(context).deleteList(evtTag);
				}
			} else if (evtType == XmlPullParser.TEXT) {
				if (bFetch) {
					evtValue = xmlParser.getText();
				}
			} else if (evtType == XmlPullParser.END_TAG) {
				evtTag = xmlParser.getName();
				if ("response".equals(evtTag)) {// 读取到response节点则停止继续读取
					bFetch = false;
				}
				// Leaving response does not stop parsing here, unlike the version reply parser;
				// end tags outside it are just skipped and their text cleared.
				if (bFetch == false) {
					evtValue = null;
				}else{
					if ("result".equals(evtTag)) {// 首先判断此标签是否result标签，如果
												// 是，则设置result.
						if (evtValue == null|| !(evtValue.equals("0") || evtValue.equals("true"))) {
							succeed = false;
						} else {
							succeed = true;
						}
					} else if (paraStyle.equals(evtTag)) {
						paraStyle = "";
					} else if ("reason".equals(evtTag)) {// 同样获取reason的值
						reason = evtValue;
					} else if ("info".equals(evtTag) && !paraStyle.equals("")) {
						// The same ContentValues object is reused for every info, cleared and
						// refilled by initialCvs, so each insert sees only the current record.
						if ("sjlxpara".equals(paraStyle)) {
							DbHelper.getInstance(context).insertEventType(cvs);
						} else if ("jjcdpara".equals(paraStyle)) {
							DbHelper.getInstance(context).insertEventLevel(cvs);
						} else if ("sqxxpara".equals(paraStyle)) {
							DbHelper.getInstance(context).insertEventCommunity(cvs);
						} else if ("ywpara".equals(paraStyle)) {
							DbHelper.getInstance(context).insertYw(cvs);
						} else if ("yanglbxpara".equals(paraStyle)) {
							DbHelper.getInstance(context).insertYangl(cvs);
						} else if ("yilbxpara".equals(paraStyle)) {
							DbHelper.getInstance(context).insertYil(cvs);
						}
					} else if ("yhid".equals(evtTag)) {
						yhid = evtValue;
					} else if ("sswgid".equals(evtTag)) {
						sswgid = evtValue;
					} else if ("sswgmc".equals(evtTag)) {
						sswgmc = evtValue;
					} else if ("version".equals(evtTag) && paraStyle.equals("sjlxpara")) {
						this.sjlxver =evtValue;
						// Any non-null version text, including an empty one, is passed to the
						// database.
						if (this.sjlxver != null&& this.sjlxver.trim().length() >= 0) {
							DbHelper.getInstance(context).insertSjlxVer(this.sjlxver);
						}
					} else if ("version".equals(evtTag) && paraStyle.equals("jjcdpara")) {
						this.jjcdver =evtValue;
						if (this.jjcdver != null&& this.jjcdver.trim().length() >= 0) {
							DbHelper.getInstance(context).insertJjcdVer(this.jjcdver);
						}
					} else if ("version".equals(evtTag) && paraStyle.equals("sqxxpara")) {
						this.sqxxver =evtValue;
						if (this.sqxxver != null&& this.sqxxver.trim().length() >= 0) {
							DbHelper.getInstance(context).insertSqxxVer(this.sqxxver);
						}
					} else if ("version".equals(evtTag) && paraStyle.equals("ywpara")) {
						this.ywver =evtValue;
						if (this.ywver != null&& this.ywver.trim().length() >= 0) {
							DbHelper.getInstance(context).insertYwVer(this.ywver);
						}
					} else if (cvs.containsKey(evtTag)) {
						Log.d("sysout", evtTag+"===="+evtValue);
						cvs.put(evtTag, evtValue);
					} else if ("version".equals(evtTag) && paraStyle.equals("yanglbxpara")) {
						this.yanglbxver =evtValue;
						if (this.yanglbxver != null&& this.yanglbxver.trim().length() >= 0) {
							DbHelper.getInstance(context).insertYangLVer(this.yanglbxver);
						}
					} else if ("version".equals(evtTag) && paraStyle.equals("yilbxpara")) {
						this.yilbxver =evtValue;
						if (this.yilbxver != null&& this.yilbxver.trim().length() >= 0) {
							DbHelper.getInstance(context).insertYiLVer(this.yilbxver);
						}
					}
				}
			}
			evtType = xmlParser.next();
		}
	}

	/**
	 * Clears the shared record rather than replacing it, leaving only dm and mc preset to empty
	 * strings.
	 */
	private void initialCvs() {
		if (cvs == null)
			cvs = new ContentValues();
		cvs.clear();
		cvs.put("dm", "");
		cvs.put("mc", "");
	}

}
