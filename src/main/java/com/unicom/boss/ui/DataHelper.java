/*
 * Opens a SQLite database under the name and version the caller gives. Creating or upgrading it
 * does nothing, so this class puts no tables in the file.
 */
package com.unicom.boss.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库帮助类（统计报表界面打开，不建表也不查询）
 */
public class DataHelper extends SQLiteOpenHelper {

	public DataHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
