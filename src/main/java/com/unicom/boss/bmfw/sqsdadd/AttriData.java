/*
 * Fetches two lists of records from the server at the same time and publishes them through the
 * static fields data1 and data2. prepareData builds one HttpGetCtype per URL and hands each to its
 * own Worker. Each request's listener is posted to the UI thread by HttpGetCtype.end and, on
 * success, copies the parsed list into its field. A failed request leaves the field's earlier
 * contents as they were.
 */
package com.unicom.boss.bmfw.sqsdadd;

import android.app.Activity;
import android.content.ContentValues;

import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;

import java.util.ArrayList;

import unigo.utility.Worker;

public class AttriData {
	private Activity activity;
	/**
	 * data1 is filled in place, so a picker given it before the reply arrives still sees the
	 * list; data2 is null until its first request succeeds.
	 */
	public static ArrayList<ContentValues> data1=new ArrayList<ContentValues>();
	public static ArrayList<ContentValues> data2=null;
	
	public AttriData(Activity activity){
		this.activity=activity;
	}
	
	
	/**
	 * The two requests are independent, so either listener may run first, and one can succeed
	 * while the other fails.
	 */
	public void prepareData(String url1,String url2){
		HttpGetCtype	httpGetCtype1 = new HttpGetCtype(activity,	new OnHttpGetFinish1(),url1);
		Worker httpWorker1 = new Worker(1);
		httpWorker1.doWork(httpGetCtype1);
		
		HttpGetCtype	httpGetCtype2 = new HttpGetCtype(activity,	new OnHttpGetFinish2(),url2);
		Worker httpWorker2 = new Worker(1);
		httpWorker2.doWork(httpGetCtype2);
	}
	
	
	private class OnHttpGetFinish1 implements OnHttpFinishListener {
		@Override
		public void onFinish(HttpCancel http) {
			HttpGetCtype httpGetCtype = (HttpGetCtype)http;
			String errInfo = httpGetCtype.getReason();
			if(httpGetCtype.getSucceed()){
				data1.clear();
				data1.addAll(httpGetCtype.getList());
			}
			else{
				if(null==errInfo)
					errInfo = "其他事项上报历史查询失败！";
				if(null!=errInfo && errInfo.length()>0){
				}	
			}
		}
	}
	
	
	private class OnHttpGetFinish2 implements OnHttpFinishListener {

		@Override
		public void onFinish(HttpCancel http) {
			HttpGetCtype httpGetCtype = (HttpGetCtype)http;
			String errInfo = httpGetCtype.getReason();
			if(httpGetCtype.getSucceed()){
				// Replaces the reference instead of copying it, so code that read data2 earlier
				// keeps the older list. A successful reply with no infos element sets data2 back
				// to null, because getList then returns null.
				data2 = httpGetCtype.getList();
			}
			else{
				if(null==errInfo)
					errInfo = "其他事项上报历史查询失败！";
				if(null!=errInfo && errInfo.length()>0){
				}	
			}
		}
	}
	
	
}
