/*
 * Application subclass that, on start, stores itself as a process-wide singleton and starts
 * location updates through LocationSetting; other code reaches it through getInstance and shares
 * coordinates through the static fields.
 */
package com.unicom.boss.common;

import android.app.Application;
import android.os.Vibrator;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDNotifyListener;

public class ContextUtil extends Application{
	// 定位相关
	public NotifyLister mNotifyer = null;
	public Vibrator mVibrator01;
	private String mData;
	public TextView mTv;
	// 标记
	public static String TAG = "LocTestDemo";
	/**
	 * Coordinates shared across the app; they stay 0.0 until something assigns them.
	 */
	public static double SYSTEM_LATITUDE = 0.0;
	public static double SYSTEM_LONGITUDE = 0.0;
	public static String MY_ADDRESS;
	public static double SYSTEM_LATITUDE_BY_BAIDU = 0.0;
	public static double SYSTEM_LONGITUDE_BY_BAIDU= 0.0;
	// 单例
	private static ContextUtil instance;

	/**
	 * Returns null until onCreate has run.
	 */
	public static ContextUtil getInstance() {
		return instance;
	}
	// 登录信息,如果为0则未登录，1为已经登录
	private int isLogin = 0;

	public int getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(int isLogin) {
		this.isLogin = isLogin;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before location starts, so getInstance is non-null from that point on.
		instance = this;
		LocationSetting locationSetting = new LocationSetting(this);
		locationSetting.startLocation();

	}

	public double getSYSTEM_LATITUDE() {
		return SYSTEM_LATITUDE;
	}

	public void setSYSTEM_LATITUDE(double sYSTEM_LATITUDE) {
		SYSTEM_LATITUDE = sYSTEM_LATITUDE;
	}
	
	public double getSYSTEM_LONGITUDE() {
		return SYSTEM_LONGITUDE;
	}

	public void setSYSTEM_LONGITUDE(double sYSTEM_LONGITUDE) {
		SYSTEM_LONGITUDE = sYSTEM_LONGITUDE;
	}

	
	

	/**
	 * 提醒方式监听
	 * 
	 */
	public class NotifyLister extends BDNotifyListener {
		/**
		 * Vibrates for 1000 ms on each notification, which requires mVibrator01 to have been
		 * assigned first.
		 */
		public void onNotify(BDLocation mlocation, float distance) {
			// 设置震动
			mVibrator01.vibrate(1000);// 设定震动的时间
		}
	}

}
