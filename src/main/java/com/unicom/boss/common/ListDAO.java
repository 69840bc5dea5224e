/*
 * Stores code/name rows in one SQLite table per instance and keeps a version string for that table
 * in sys_params under ver_name. All queries go through the DbHelper instance for the context,
 * except createTable, which runs on the database handed to it. Rows have dm as primary key, with
 * mc, field1 and field2.
 */
package com.unicom.boss.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import unigo.utility.StringHelper;

public abstract class ListDAO {
    /**
     * 版本参数名称
     */
    protected String ver_name="";
    
    /**
     * 表名称
     */
    protected String table_name="";
    
    /**
     * 版本参数说明
     */
    protected String ver_memo="";
   
    
    /**
     * 上下文
     */
    protected Context context;
    
    public ListDAO(final Context context,final String ver_name,final String table_name,final String ver_memo){
        super();
        this.context=context;
        this.ver_name=ver_name;
        this.table_name=table_name;
        this.ver_memo=ver_memo;
    }
    
    public void createTable(final SQLiteDatabase db){
        if(db!=null){
            String sql="create table ";
            sql+=this.table_name;
            sql+=" (";
            // dm is the primary key, so a second row with an existing dm violates the key.
            sql+="dm text primary key,";
            sql+="mc text default '',";
            sql+="field1 text,";
            sql+="field2 text);";
            db.execSQL(sql);        
        }
    }
    
    public String getVer(){
        String ver="";
        String t="select * from sys_params where _id='"+ver_name+"'";
        Cursor csr=DbHelper.getInstance(context).rawQuery(t);
        if(csr!=null){
            // Only the first matching row is read; with no row or no cursor the result stays
            // empty.
            if(csr.moveToFirst()){
                   ver=DbHelper.getValue(csr,"value");
               }
            csr.close();
        }
        return ver;
    }
    
    public boolean insertVer(final String ver){
        String sql;
        // With no stored row, getVer returns its initial empty literal and the insert branch
        // records name, escaped version, memo and the current timestamp; the update branch
        // rewrites only value.
        if(getVer()==""){
            sql="insert into sys_params (_id,value,memo,time) values ('";
            sql+=ver_name+"','";
            sql+=escapeSql(ver)+"','";
            sql+=ver_memo+"','";
            sql+=StringHelper.getTimeYMDHMSbySeparator()+"')";
        }else{
            sql="update sys_params set value='";
            sql+=escapeSql(ver)+"' where _id='";
            sql+=ver_name+"'";
        }
        return DbHelper.getInstance(context).executeSql(sql);
    }
    
    public long insert(final ContentValues cvs) {
        return DbHelper.getInstance(context).insertCvs(table_name,cvs);
    }
    
    public Cursor getAll() {
        return DbHelper.getInstance(context).rawQuery("select * from "+table_name);
    }
    
    public boolean clearTable() {
        String sql="delete from "+table_name;
        return DbHelper.getInstance(context).executeSql(sql);
    }
    
    public String getName(final String dm) {
        String mc="";
        Cursor csr=DbHelper.getInstance(context).rawQuery("select * from "+table_name+" where dm='"+escapeSql(dm)+"'");
        if(csr!=null){
            // Returns an empty string when no row has this dm.
            if(csr.moveToFirst()){
                   mc=DbHelper.getValue(csr,"mc");
            }
            csr.close();
        }
        return mc;
    }
    
    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeSql(final String value){
        // Doubles single quotes, e.g. a'b becomes a''b; null becomes the text null, which the
        // callers place inside quotes.
        return value==null?"null":value.replace("'","''");
    }

}
