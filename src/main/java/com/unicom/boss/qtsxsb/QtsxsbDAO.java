/*
 * Binds the shared list DAO to table sy_info with three categories and hands out one lazily
 * created instance.
 */
package com.unicom.boss.qtsxsb;

import android.content.Context;

import com.unicom.boss.common.ListDAOByType;

public class QtsxsbDAO extends ListDAOByType {
	private static final String TABLENAME = "sy_info";

	public static final int TYPE_GKQK = 0;
	public static final int TYPE_AZQK = 1;
	public static final int TYPE_BXQK = 2;

	private static QtsxsbDAO inst = null;
	/**
	 * The three arrays are parallel: index TYPE_GKQK, TYPE_AZQK or TYPE_BXQK picks one category's
	 * version key, label and type.
	 */
	public static final String[] VER_NAMES = new String[] { "ver.xsjj.gkqk",
			"ver.xsjj.azqk", "ver.xsjj.bxqk" };

	public static final String[] VER_MEMOS = new String[] { "管控情况",
			"安置情况", "表现情况" };

	public static final String[] VER_TYPES = new String[] { "gkqk", "azqk",
			"bxqk" };

	public QtsxsbDAO(Context context) {
		super(context, VER_NAMES, TABLENAME, VER_MEMOS, VER_TYPES);
	}

	public static QtsxsbDAO getInstance(Context context) {
		if (inst == null) {
			// If construction throws, the error is printed and null is returned; the next call
			// tries again.
			try {
				inst = new QtsxsbDAO(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return inst;
	}

}
