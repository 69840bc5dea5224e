/*
 * Parses the Ygms article list with the HandleHttpGetZhdjList parser; the constructor forwards its
 * arguments unchanged and adds nothing.
 */
package com.unicom.boss.bmfw.ygms;

import android.app.Activity;

import com.unicom.boss.bmfw.zhdj.HandleHttpGetZhdjList;

import java.io.InputStream;

/**
 * getygmslist的解析，与智慧党建列表相同（guid、bt、zz、cjsj，nextbz）。
 */
public class HandleHttpGetYgmsList extends HandleHttpGetZhdjList {

	public HandleHttpGetYgmsList(Activity context, InputStream din, String textCode, String title) {
		super(context, din, textCode, title);
	}
}
