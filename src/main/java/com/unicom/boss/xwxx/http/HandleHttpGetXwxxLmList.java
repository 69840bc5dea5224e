/*
 * Adds nothing to HandleHttpGetZhdjLmList; the constructor passes every argument through, so
 * parsing works exactly as it does there.
 */
package com.unicom.boss.xwxx.http;

import android.app.Activity;

import com.unicom.boss.bmfw.zhdj.HandleHttpGetZhdjLmList;

import java.io.InputStream;

/**
 * 新闻栏目列表的解析，与智慧党建栏目相同（lmbh、lmmc）。
 */
public class HandleHttpGetXwxxLmList extends HandleHttpGetZhdjLmList {

	public HandleHttpGetXwxxLmList(Activity context, InputStream din, String textCode, String title) {
		super(context, din, textCode, title);
	}
}
