/*
 * Keeps one SQLite table of code/name rows grouped by a type column, plus per-type version records
 * in the sys_params table. The arrays ver_names, ver_memos and types are read with the same index,
 * so one index picks a type, its version key and its memo together. Every query goes through the
 * DbHelper singleton for the stored context. Cursors returned by getAll and getYewuAll are left
 * open for the caller to close.
 */
package com.unicom.boss.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import unigo.utility.StringHelper;

public abstract class ListDAOByType {
	/**
	 * Parallel arrays: ver_names[i] is the sys_params _id, and ver_memos[i] is its memo, for the
	 * rows of type types[i].
	 */
	protected String[] ver_names;
	protected String[] ver_memos;
	protected Context context;
	protected String table_name;
	protected String[] types;
	public ListDAOByType(Context context, String[] ver_name,
			String table_name, String[] ver_memo, String[] types) {
		super();
		this.context = context;
		this.ver_names = ver_name;
		this.table_name = table_name;
		this.ver_memos = ver_memo;
		this.types = types;
		
	}
	/**
	 * Builds a table with type, dm and mc columns (each defaulting to '') plus two free text
	 * fields. A plain "create table" makes SQLite fail if the table already exists, so run it only
	 * once. A null db does nothing.
	 */
	public void createTable(SQLiteDatabase db) {
		String sql = "";
		if (db != null) {
			sql = "create table ";
			sql += table_name;
			sql += " (";
			sql += "type text default '',";
			sql += "dm text default '',";
			sql += "mc text default '',";
			sql += "field1 text,";
			sql += "field2 text);";
			db.execSQL(sql);
		}
	}

	/**
	 * Reads the value column of the first sys_params row whose _id is ver_names[index]. Returns ""
	 * when the index is outside ver_names or no row matches.
	 */
	public String getVer(int index) {
		String ver = "";
		if (ver_names != null && ver_names.length > index && index >= 0) {
			String sql = "select * from sys_params where _id='"
					+ ver_names[index] + "'";
			Cursor csr = DbHelper.getInstance(context).rawQuery(sql);
			if (csr != null) {
				if (csr.moveToFirst()) {
					ver = DbHelper.getValue(csr,"value");
				}
				csr.close();
			}
		}
		return ver;
	}

	/**
	 * Upserts the version: inserts a row with the memo and a current timestamp when getVer hands
	 * back its empty default, otherwise updates only value. Returns DbHelper's success flag, or
	 * false for an index outside ver_names.
	 */
	public boolean insertVer(int index, String ver) {
		boolean bll = false;
		if (ver_names != null && ver_names.length > index && index >= 0) {
			String sql;
			if (getVer(index) == "") {
				sql = "insert into sys_params (_id,value,memo,time) values ('"
						+ ver_names[index] + "','" + escapeSql(ver) + "','"
						+ ver_memos[index] + "','"
						+ StringHelper.getTimeYMDHMSbySeparator() + "')";
			} else {
				sql = "update sys_params set value='" + escapeSql(ver) + "' where _id='"
						+ ver_names[index] + "'";
			}
			bll = DbHelper.getInstance(context).executeSql(sql);
		}
		return bll;
	}

	public long insert(ContentValues cvs) {
		 return DbHelper.getInstance(context).insertCvs(table_name, cvs);
	}

	/**
	 * Selects the rows of the type types[index]; the index is not range-checked here.
	 */
	public Cursor getAll(int index) {
		return DbHelper.getInstance(context).rawQuery("select * from " + table_name+" where type='"+this.types[index]+"'");
	}

	public Cursor getYewuAll() {
		return DbHelper.getInstance(context).rawQuery("select * from " + table_name);
	}

	/**
	 * Deletes only the rows of types[index], leaving other types intact; returns false without
	 * touching the table when the index is outside ver_names.
	 */
	public boolean clearTable(int index) {
		boolean bll = false;
		if (ver_names != null && ver_names.length > index && index >= 0) {

			String sql = "delete from " + table_name+" where type='"+this.types[index]+"'";
			bll = DbHelper.getInstance(context).executeSql(sql);
		}
		return bll;
	}
	
	/**
	 * Returns mc of the first row matching both the code dm and types[index], or "" when no row
	 * matches.
	 */
	public String getName(String dm,int index){
		String mc = "";
		String sql = "select * from " + table_name+" where dm='"+escapeSql(dm)+"' and type ='"+this.types[index]+"'";
		Cursor csr = DbHelper.getInstance(context).rawQuery(sql);
		if(csr!=null){
			if (csr.moveToFirst()) {
				mc = DbHelper.getValue(csr,"mc");
			}
			csr.close();
		}
		return mc;
	}

	// Doubles single quotes so a value cannot break out of its SQL string literal
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}

}
