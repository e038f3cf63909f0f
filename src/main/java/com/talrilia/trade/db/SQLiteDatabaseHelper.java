/*
 * Opens a fixed SQLite file through SQLiteOpenHelper and offers insert, query, update and delete
 * helpers by table name. On first creation it builds only the broker table, using
 * TradeBrokerDB.createSql. Each operation stores the handle it opens in the shared db field. Write
 * methods close that handle before returning; query methods leave it open because the returned
 * Cursor still needs it. Callers must close the cursor and then call closeDB.
 */
package com.talrilia.trade.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrilia.trade.util.LogUtils;

public class SQLiteDatabaseHelper extends SQLiteOpenHelper{

	private static final String TAG_NAME = "TradeSQLite";
	private static String DATABASE_NAME = "hexuntrade_info.db";
	private static int VERSION = 1;
	
	protected final String FILEDTYPE_TEXT = "text";
	protected final String FILEDTYPE_INT = "integer";
	
	private SQLiteDatabase db;
	
	/**
	 * The name and version arguments are ignored; DATABASE_NAME and VERSION are always used. Only
	 * the cursor factory is passed on.
	 */
	public SQLiteDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DATABASE_NAME, factory, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtils.d(TAG_NAME, "SQLiteDatabaseHelper onCraete...");
		
		// onCreate runs only when the database file does not exist yet, so tables added to the DDL
		// later are not created on installs that already have the file.
		String sql = TradeBrokerDB.createSql();
		LogUtils.d(TAG_NAME, sql.toString());
		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	public boolean insert(String tableName, ContentValues cv) {
		long ret = -1;
		db = getWritableSqlDataBase();
		ret = db.insert(tableName, null, cv);
		if (db != null) {
			db.close();
		}
		// SQLiteDatabase.insert returns -1 on failure and otherwise the new row id, so any row id
		// counts as success.
		return ret != -1 ? true : false;
	}
	
	public Cursor queryAll(String tableName, String[] columns1) {
		db = getReadableSqlDataBase();
		Cursor cursor = null;
		try {
			// Any exception is swallowed and a null cursor is returned, so callers must check for
			// null. The database stays open for the cursor.
			cursor = db.query(tableName, columns1, null, null, null, null, null);
		} catch (Exception e) {

		}
		return cursor;
	}
	
	/**
	 * 根据id查询数据
	 * @param tableName
	 * @param id
	 * @return
	 */
	public Cursor queryById(String tableName, int id) {
		db = getReadableSqlDataBase();
		StringBuffer sqlSb = new StringBuffer();
		// Because id is an int, appending it yields a plain numeric literal in the SQL.
		sqlSb.append("select * from ").append(tableName).append(" where _id = ").append(id);
		return db.rawQuery(sqlSb.toString(), null);
	}
	
	/**
	 * 根据字段查询
	 * @return
	 */
	public Cursor queryByField(String tableName, String fileName, String value) {
		db = getReadableSqlDataBase();
		StringBuffer sqlSb = new StringBuffer();
		// As in deleteByField, the value is bound as an argument rather than appended to the SQL
		// text.
		sqlSb.append("select * from ").append(tableName).append(" where ")
				.append(fileName).append(" = ?");
		return db.rawQuery(sqlSb.toString(), new String[] { value });
	}
	
	/**
	 * 根据id查询数据
	 * @param tableName
	 * @param id
	 * @return
	 */
	public Cursor queryIById(String tableName, int id, String[] columns) {
		db = getReadableSqlDataBase();
		// The id is passed as a string argument for the "?" placeholder.
		return db.query(tableName, columns, "_id = ?", 
				new String[] { id + "" }, null, null, null);
	}
	
	public boolean deleteById(String tableName, int id) {
		boolean isSucess = true;
		db = getWritableSqlDataBase();
		int count = db.delete(tableName, "_id = ?", new String[] { id + "" });
		if (db != null) {
			db.close();
		}
		// Returns true only when at least one row was removed; an id with no row gives false.
		isSucess = count == 0 ? false : true;
		return isSucess;
	}
	
	public boolean deleteByField(String tableName, String field, String value) {
		boolean isSucess = true;
		db = getWritableSqlDataBase();
		// Only the value is bound; the column name is joined into the clause as given.
		int count = db.delete(tableName, field + " = ?", new String[] { value });
		if (db != null) {
			db.close();
		}
		isSucess = count == 0 ? false : true;
		return isSucess;
	}
	
	public boolean deleteAll(String tableName) {
		db = getWritableSqlDataBase();
		// The deleted row count is not checked, so this method reports true even for an empty
		// table.
		db.delete(tableName, null, null);
		if (db != null) {
			db.close();
		}
		return true;
	}
	
	public boolean update(String tableName, int id, ContentValues cv) {
		boolean isSucess = true;
		db = getWritableSqlDataBase();
		int count = db.update(tableName, cv, "_id = ?",
				new String[] { id + "" });
		if (db != null) {
			db.close();
		}
		
		isSucess = count == 0 ? false : true;
		return isSucess;
	}
	
	/**
	 * Closes only the handle most recently stored in the field, which is the one a query method
	 * left open.
	 */
	public void closeDB() {
		if (db != null) {
			db.close();
		}
	}
	
	/**
	 * Synchronized so concurrent callers do not open the helper at the same time. An opening
	 * failure is logged and returns null instead of throwing.
	 */
	public synchronized SQLiteDatabase getWritableSqlDataBase() {
		SQLiteDatabase db = null;
		
		try {
			db = getWritableDatabase();
		} catch (Exception e) {
			LogUtils.e("SQLiteHelper", "getWritableSqlDataBase:" + e.getMessage());
		}
		
		return db;
	}
	
	public synchronized SQLiteDatabase getReadableSqlDataBase() {
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
		} catch (Exception e) {
			LogUtils.e("SQLiteHelper", "getReadableSqlDataBase:" + e.getMessage());
		}
		
		return db;
	}
}
