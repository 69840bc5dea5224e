/*
 * Parses the Ygms column list with the HandleHttpGetZhdjLmList parser; the constructor forwards
 * its arguments unchanged and adds nothing.
 */
package com.unicom.boss.bmfw.ygms;

import android.app.Activity;

import com.unicom.boss.bmfw.zhdj.HandleHttpGetZhdjLmList;

import java.io.InputStream;

/**
 * 栏目列表的解析，与智慧党建栏目相同（同一接口getzhdjcdxx，lmbh、lmmc）。
 */
public class HandleHttpGetYgmsLmList extends HandleHttpGetZhdjLmList {

	public HandleHttpGetYgmsLmList(Activity context, InputStream din, String textCode, String title) {
		super(context, din, textCode, title);
	}
}
