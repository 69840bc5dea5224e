/*
 * Posts a detail query for one guid and hands the reply to HandleHttpGetZzglCommonDetail. The
 * constructor reads the user id from the "settings" preferences, builds an XML request with yhid
 * and guid, and encodes it with App.getTextCode. PostSendData writes those bytes, and GetRecvData
 * parses the reply. end turns the HTTP code and the parsed result into succeed and reason, then
 * calls the listener's onFinish on the UI thread. run starts the request and cancel stops it.
 */
package com.unicom.boss.zzgl;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.MyLog;
import com.unicom.boss.common.OnHttpFinishListener;

import java.io.InputStream;
import java.io.OutputStream;

import unigo.utility.App;
import unigo.utility.RunnableEx;

public class HttpGetZzglCommonDetail extends HttpCancel {
	private HandleHttpGetZzglCommonDetail replyHandler;
	
	private boolean succeed=false;
	
	private String reason="";
	
	/**
	 * Stays null if building or encoding the body fails; then nothing is written and the size is
	 * reported as 0.
	 */
	private byte[] data=null;
	
	private String title;
	
	private String TAG="HttpGetYgmsDetail";
	
	private Activity context;
	
	private OnHttpFinishListener listener;

	
	public HttpGetZzglCommonDetail(Activity context,String url,String guid,
    		OnHttpFinishListener listener){
		this.context = context;
		this.listener = listener;
		/**读取设置中的用户信息*/
		SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    	// Falls back to "" when no user id is saved.
    	String yhid = sp.getString("user.default.yhid", "");
		super.setMethod("POST");
    	super.setUrl(Consts.appUrl+url);
    	try{
	    	/** 提交数据 */
	    	reason="";
	    	StringBuilder sbf=new StringBuilder();
			sbf.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			sbf.append("<request version=\"");
			sbf.append("0.0");
			// The url sits in the name attribute with a space on each side; "/a" gives name=" /a
			// ".
			sbf.append("\" name=\" "+url+" \">");
			//部分参数
			sbf.append("<yhid>" + yhid);
			sbf.append("</yhid>");
			sbf.append("<guid>" + guid);
			sbf.append("</guid>");
			sbf.append("</request>");
	    	
	    	// Encoded with the same text code that GetRecvData passes to the parser.
	    	data=sbf.toString().getBytes(App.getTextCode());
	    	MyLog.i("提交查询系统公告请求:" + sbf.toString());
    	}catch(Exception e){
    		e.printStackTrace();
    		reason+=e.getMessage();
    	}
	}
	
	//提交发送数据
	@Override
	protected void PostSendData(OutputStream dout) {
		if(data==null)return;
		try{
			dout.write(data);
		}catch(Exception e){
			e.printStackTrace();
			reason=e.getMessage();
		}
	}
	//计算数据大小
	@Override
	protected long OverallDataSize() {
		return (data==null?0:data.length);
	}
	//获取接收数据
@Override
	protected void GetRecvData(InputStream din) {
		super.GetRecvData(din);
		// When logging is on, the stream is replaced by the one logAndGetHttpStream returns before
		// parsing.
		if(Consts.Log)din=FileHelperEx.logAndGetHttpStream(din,TAG);
		//处理解析EXML
		replyHandler=new HandleHttpGetZzglCommonDetail(context,din,App.getTextCode(),title);
	}
	//完成后
	@Override
	protected void end(int code,String err) {
		super.end(code,err);
		// Cleared on every completion; only a 200 reply with a parsed handler can set it true.
		succeed=false;
		// A negative code means the connection failed. A non-200 code appends to the existing
		// reason, so 404 adds "错误码404".
		if(code<0){
			reason=(err==null?"网络连接错误！":err);
		}else if(code!=200){
			reason+="错误码"+code;
		}else{
			//处理返回状态
			if(replyHandler!=null){
				succeed=replyHandler.isSucceed();
				reason=replyHandler.getReason();
			}
		}
		if(Consts.Log)System.out.println(succeed + ":"+reason);
		//在UI线程中通知监听者
		if(context!=null&&listener!=null){
			RunnableEx re=new RunnableEx(this){
				@Override
				protected void doRun(Object obj) {
					listener.onFinish(HttpGetZzglCommonDetail.this);
				}
			};
			// The listener runs on the UI thread, so it can update views directly.
			context.runOnUiThread(re);
		}
	}
	//线程运行
	@Override
	public void run() {
		this.startHttp();
	}
	//线程取消
	@Override
	public void cancel() {
		this.cancelHttp();
	}
	
	//是否成功
	public boolean getSucceed(){
		return succeed;
	}
	//记录状态原因
	public String getReason(){
		return reason;
	}
	
	//得到form结构体
	public ContentValues getFormData(){
		// Never returns null; it returns an empty ContentValues when no reply was parsed.
		ContentValues cvs=new ContentValues();
		if(replyHandler!=null){
			cvs=replyHandler.getFormData();
		}
		return cvs;
	}
}
