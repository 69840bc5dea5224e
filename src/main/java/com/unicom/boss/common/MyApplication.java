/*
 * Keeps a process-wide list of registered activities, so that exit can finish them all and then
 * end the process.
 */
package com.unicom.boss.common;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 界面堆栈，用于退出整个应用（应用对象是 ContextUtil，不是这个类）
 */
public class MyApplication {
	private static MyApplication inst = null;

	/**
	 * Entries are only ever added here; the list is emptied only by exit.
	 */
	private ArrayList<Activity> activityList = new ArrayList<Activity>();

	private MyApplication() {
	}

	public static synchronized MyApplication getInstance() {
		if (inst == null) {
			inst = new MyApplication();
		}
		return inst;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 关闭所有登记的界面，然后结束进程（调用者自己未必登记过）
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
		// Killing the process also ends any activity that never registered.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
