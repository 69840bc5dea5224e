/*
 * Checks that InitData rebuilds the event type and event level tables from assets/init.xml,
 * dropping stored rows the file does not list, and that it records a version in sys_params. rows()
 * turns a cursor into dm:mc strings and closes it. code() builds the values that DbHelper's insert
 * methods take.
 */
package com.unicom.boss.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.unicom.boss.splash.InitData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local code tables: each section of assets/init.xml replaces the stored rows of that section. */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

	/**
	 * Reads every row in cursor order and then closes the cursor, so a cursor can be passed to it
	 * only once.
	 */
	private static List<String> rows(Cursor csr) {
		List<String> list = new ArrayList<String>();
		while (csr.moveToNext()) {
			list.add(DbHelper.getValue(csr, "dm") + ":" + DbHelper.getValue(csr, "mc"));
		}
		csr.close();
		return list;
	}

	private static ContentValues code(String dm, String mc) {
		ContentValues cvs = new ContentValues();
		cvs.put("dm", dm);
		cvs.put("mc", mc);
		return cvs;
	}

	@Test
	public void initDataReplacesEachSectionWithTheFileEntries() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Rows are inserted before init runs, so the later assertions prove that init removes them
		// and does not just add its own.
		DbHelper db = DbHelper.getInstance(ctx);
		// rows left by an earlier file with other entries
		db.insertEventType(code("99", "旧类型"));
		db.insertEventLevel(code("9", "旧等级"));

		// The assertions rely on InitData writing to the same database that getInstance returned.
		new InitData().init();
		List<String> types = Arrays.asList("01:治安隐患", "02:环境卫生", "03:市政设施");
		List<String> levels = Arrays.asList("1:一般", "2:紧急", "3:特急");
		assertEquals(types, rows(db.getEventTypes()));
		assertEquals(levels, rows(db.getEventLevels()));

		// a second run after other rows were added again leaves only the file's rows
		db.insertEventType(code("98", "另一类型"));
		new InitData().init();
		assertEquals(types, rows(db.getEventTypes()));
		assertEquals(levels, rows(db.getEventLevels()));

		// The key ver.sjlx must read "1" after both runs.
		Cursor ver = db.rawQuery("select value from sys_params where _id='ver.sjlx'");
		assertTrue(ver.moveToFirst());
		assertEquals("1", DbHelper.getValue(ver, "value"));
		ver.close();
	}
}
