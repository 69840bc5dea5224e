/*
 * SQLite helper shared through getInstance. onCreate builds sys_params, the six code tables
 * through their ListDAO objects, the QtsxsbDAO table, icon_cache and request_failed. The public
 * methods then route inserts, version writes and reads to the matching ListDAO, or run plain
 * queries. Callers own and must close any Cursor returned.
 */
package com.unicom.boss.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.unicom.boss.qtsxsb.QtsxsbDAO;

/**
 * 本地数据库：六张代码表（事件类型、紧急程度、社区、业务、养老保险、医疗保险，每张 dm/mc），
 * 其版本保存在 sys_params；服务器图片的本地缓存；无网络时保存的待重发请求。
 */
public class DbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "igrid.db";
	private static final int DB_VERSION = 1;

	/**
	 * 待重发请求表：url 是相对 Consts.appUrl 的方法地址（如 "mobileL/default.do?method=sjsb"），
	 * xml 是完整的请求体，files 是待上传照片路径列表的文本形式（如 "[/a.jpg, /b.jpg]"，无照片为 ""）。
	 */
	public static final String TABLE_REQUEST_FAILED = "request_failed";

	private static DbHelper inst = null;

	/**
	 * Always the application context, which getInstance compares to decide whether to build a new
	 * helper.
	 */
	private Context context;

	// 六张代码表，顺序与 InitData 的各段一致
	private ListDAO sjlx;
	private ListDAO jjcd;
	private ListDAO sqxx;
	private ListDAO yw;
	private ListDAO yanglbx;
	private ListDAO yilbx;

	private DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
		// The trailing {} makes each one an anonymous subclass of ListDAO.
		sjlx = new ListDAO(context, "ver.sjlx", "sjlx", "事件类型") {};
		jjcd = new ListDAO(context, "ver.jjcd", "jjcd", "紧急程度") {};
		sqxx = new ListDAO(context, "ver.sqxx", "sqxx", "社区信息") {};
		yw = new ListDAO(context, "ver.yw", "yw", "业务") {};
		yanglbx = new ListDAO(context, "ver.yanglbx", "yanglbx", "养老保险") {};
		yilbx = new ListDAO(context, "ver.yilbx", "yilbx", "医疗保险") {};
	}

	/**
	 * One helper per application. A new Application (as between Robolectric tests) gets a new one.
	 */
	public static synchronized DbHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Compared by identity: a different application context replaces the cached helper, and
		// synchronized keeps two threads from building two.
		if (inst == null || inst.context != app) {
			inst = new DbHelper(app);
		}
		return inst;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet, inside the transaction
		// SQLiteOpenHelper opens for it.
		db.execSQL("create table sys_params (_id text primary key, value text, memo text, time text)");
		sjlx.createTable(db);
		jjcd.createTable(db);
		sqxx.createTable(db);
		yw.createTable(db);
		yanglbx.createTable(db);
		yilbx.createTable(db);
		new QtsxsbDAO(context).createTable(db);
		// url is the primary key, so each remote icon maps to at most one local path.
		db.execSQL("create table icon_cache (url text primary key, path text)");
		// _id autoincrement gives saved requests increasing ids, which getFailedRequests uses for
		// ordering.
		db.execSQL("create table " + TABLE_REQUEST_FAILED + " (_id integer primary key autoincrement,"
				+ " url text, xml text, files text, module text, time text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 当前行中 column 列的值；列不存在或为空时返回 ""
	 */
	public static String getValue(Cursor csr, String column) {
		// getColumnIndex gives -1 for an unknown column; both that case and a SQL NULL return "".
		int index = csr.getColumnIndex(column);
		if (index < 0 || csr.isNull(index)) {
			return "";
		}
		return csr.getString(index);
	}

	/**
	 * 出错时返回 null
	 */
	public Cursor rawQuery(String sql) {
		try {
			// Any SQL or open error is printed and turned into null, so callers check for null
			// before use.
			return getReadableDatabase().rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean executeSql(String sql) {
		try {
			// Errors are printed and reported as false instead of thrown.
			getWritableDatabase().execSQL(sql);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 返回新行的 id，失败时为 -1
	 */
	public long insertCvs(String table, ContentValues cvs) {
		return getWritableDatabase().insert(table, null, cvs);
	}

	private ListDAO getList(String section) {
		// Maps section names from the init data to tables; an unknown name gives null, which
		// deleteList ignores.
		if ("sjlxpara".equals(section)) {
			return sjlx;
		} else if ("jjcdpara".equals(section)) {
			return jjcd;
		} else if ("sqxxpara".equals(section)) {
			return sqxx;
		} else if ("ywpara".equals(section)) {
			return yw;
		} else if ("yanglbxpara".equals(section)) {
			return yanglbx;
		} else if ("yilbxpara".equals(section)) {
			return yilbx;
		}
		return null;
	}

	/**
	 * 清空初始化文件中 section 段对应的代码表
	 */
	public void deleteList(String section) {
		ListDAO dao = getList(section);
		if (dao != null) {
			dao.clearTable();
		}
	}

	public void insertEventType(ContentValues cvs) {
		sjlx.insert(cvs);
	}

	public void insertEventLevel(ContentValues cvs) {
		jjcd.insert(cvs);
	}

	public void insertEventCommunity(ContentValues cvs) {
		sqxx.insert(cvs);
	}

	public void insertYw(ContentValues cvs) {
		yw.insert(cvs);
	}

	public void insertYangl(ContentValues cvs) {
		yanglbx.insert(cvs);
	}

	public void insertYil(ContentValues cvs) {
		yilbx.insert(cvs);
	}

	public void insertSjlxVer(String ver) {
		sjlx.insertVer(ver);
	}

	public void insertJjcdVer(String ver) {
		jjcd.insertVer(ver);
	}

	public void insertSqxxVer(String ver) {
		sqxx.insertVer(ver);
	}

	public void insertYwVer(String ver) {
		yw.insertVer(ver);
	}

	public void insertYangLVer(String ver) {
		yanglbx.insertVer(ver);
	}

	public void insertYiLVer(String ver) {
		yilbx.insertVer(ver);
	}

	/**
	 * 事件类型，列 dm、mc
	 */
	public Cursor getEventTypes() {
		return sjlx.getAll();
	}

	/**
	 * 紧急程度，列 dm、mc
	 */
	public Cursor getEventLevels() {
		return jjcd.getAll();
	}

	/**
	 * url 对应的本地文件，没有时返回 null
	 */
	public String getIconLocalPath(String url) {
		String path = null;
		// The url is bound as an argument, and only the first matching row is read.
		Cursor csr = getReadableDatabase().rawQuery("select path from icon_cache where url=?", new String[] { url });
		if (csr.moveToFirst()) {
			path = csr.getString(0);
		}
		csr.close();
		return path;
	}

	public void updateIconLocalPath(String url, String localPath) {
		// insert or replace overwrites the path when the url is already cached.
		getWritableDatabase().execSQL("insert or replace into icon_cache (url, path) values (?, ?)",
				new Object[] { url, localPath });
	}

	/**
	 * 待重发的请求，按保存顺序；列 _id、url、xml、files、module、time
	 */
	public Cursor getFailedRequests() {
		return getReadableDatabase().rawQuery("select * from " + TABLE_REQUEST_FAILED + " order by _id", null);
	}

	/**
	 * 重发成功后删除该请求
	 */
	public void deleteFailedRequest(long id) {
		// An id with no matching row deletes nothing.
		getWritableDatabase().delete(TABLE_REQUEST_FAILED, "_id=?", new String[] { String.valueOf(id) });
	}
}
