/*
 * Creates and opens the app's SQLite database and wraps basic table operations. The constructor
 * first fills sqlMap with CREATE TABLE statements for three tables. It then opens the database,
 * which lets onCreate or onUpgrade build the news list and news detail tables, and finally creates
 * the magazine table if it is missing. Write methods open a writable database, run one statement
 * and close it. Query methods open a readable database and return its cursor still open, so
 * callers read it, close it and then call closeDB. Most methods reassign the shared db field
 * before use.
 */
package com.talrilia.news.db.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:用于创建、删除数据库表
 */
public class SQLiteDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG_NAME = "ForexSQLite"; // tag name
    
    /**
     * The constructor passes this name and VERSION to SQLiteOpenHelper, so the database file and
     * schema version come from these fields.
     */
    private static String DATABASE_NAME = "forex_info.db"; // db name
    private static int VERSION = 1;
    /**
     * Shared handle reassigned by most methods; closeDB and tabIsExist act on whichever database
     * was opened last.
     */
    private SQLiteDatabase db;

    protected final String FILEDTYPE_TEXT = "text";
    protected final String FILEDTYPE_INT = "integer";
    /**
     * Maps a table name to its CREATE TABLE statement; filled once by initSqlMap and read by
     * onCreate, updateTable and the constructor.
     */
    private Map<String, String> sqlMap;

    public SQLiteDatabaseHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, VERSION);
        sqlMap = new HashMap<String, String>();
        // Must run before getWritableDatabase, because opening a new database calls onCreate,
        // which reads sqlMap.
        initSqlMap();
        // Opening here runs onCreate or onUpgrade as needed and sets db, which tabIsExist queries
        // next.
        db = getWritableDatabase();
        // The magazine table is not created by onCreate, so every construction checks for it and
        // creates it here when it is missing.
        if(!this.tabIsExist("mysave_magazine_db")){
        	db.execSQL("DROP TABLE IF EXISTS mysave_magazine_db");
            String magazineSql = sqlMap.get("mysave_magazine_db");
            db.execSQL(magazineSql.toString());
        }
    }

    private void initSqlMap() {
        StringBuffer s_newsList = new StringBuffer();
        // Each statement begins with an autoincrement _id key followed by text columns; this one
        // comes out as "CREATE TABLE mysave_news_list_db ( _id INTEGER PRIMARY KEY AUTOINCREMENT
        // ,newsID text,columnID text,title text,time text,img text,subtype text,url text);".
        s_newsList.append("CREATE TABLE ").append(MySaveNewsListDB.TABLE_NAME);
        // Column names come from MySaveNewsListDB constants, so that class's projections and
        // ContentValues keys match this schema.
        s_newsList.append(" ( _id INTEGER PRIMARY KEY AUTOINCREMENT ");// id

        // newsId
        s_newsList.append(",").append(MySaveNewsListDB.F_NEWSID).append(" ")
                .append(FILEDTYPE_TEXT);

        // columnId
        s_newsList.append(",").append(MySaveNewsListDB.F_COLUMNID).append(" ")
                .append(FILEDTYPE_TEXT);

        // title
        s_newsList.append(",").append(MySaveNewsListDB.F_TITLE).append(" ")
                .append(FILEDTYPE_TEXT);

        // time
        s_newsList.append(",").append(MySaveNewsListDB.F_TIME).append(" ")
                .append(FILEDTYPE_TEXT);

        // img
        s_newsList.append(",").append(MySaveNewsListDB.F_IMG).append(" ")
                .append(FILEDTYPE_TEXT);

        // subtype

        s_newsList.append(",").append(MySaveNewsListDB.F_SUBTYPE).append(" ")
                .append(FILEDTYPE_TEXT);
        // url

        s_newsList.append(",").append(MySaveNewsListDB.F_URL).append(" ")
                .append(FILEDTYPE_TEXT);

        s_newsList.append(");");

        this.sqlMap.put(MySaveNewsListDB.TABLE_NAME, s_newsList.toString());

        // The detail table's column names are literals with no shared constants, so any code
        // reading it must use these exact spellings.
        StringBuffer s_newsDetail = new StringBuffer();
        s_newsDetail.append("CREATE TABLE ").append(
                "mysave_news_detail_db");
        s_newsDetail.append(" ( _id INTEGER PRIMARY KEY AUTOINCREMENT ");// id

        // newsId
        s_newsDetail.append(",").append("newsID")
                .append(" ").append(FILEDTYPE_TEXT);

        // url
        s_newsDetail.append(",").append("url")
                .append(" ").append(FILEDTYPE_TEXT);
        // 发表时间
        s_newsDetail.append(",").append("date")
                .append(" ").append(FILEDTYPE_TEXT);
        // 主标题
        s_newsDetail.append(",").append("title")
                .append(" ").append(FILEDTYPE_TEXT);
        // 来源
        s_newsDetail.append(",").append("media")
                .append(" ").append(FILEDTYPE_TEXT);

        // 来源id
        s_newsDetail.append(",").append("mediaid")
                .append(" ").append(FILEDTYPE_TEXT);
        // 内容
        s_newsDetail.append(",").append("content")
                .append(" ").append(FILEDTYPE_TEXT);
        // 摘要
        s_newsDetail.append(",").append("abstract")
                .append(" ").append(FILEDTYPE_TEXT);
        // 副标题
        s_newsDetail.append(",").append("subtitle")
                .append(" ").append(FILEDTYPE_TEXT);
        // 类型
        s_newsDetail.append(",").append("subtype")
                .append(" ").append(FILEDTYPE_TEXT);
        // 作者
        s_newsDetail.append(",").append("author")
                .append(" ").append(FILEDTYPE_TEXT);

        // 相关资讯
        s_newsDetail.append(",").append("relatednews")
                .append(" ").append(FILEDTYPE_TEXT);

        // 图片
        s_newsDetail.append(",").append("picture")
                .append(" ").append(FILEDTYPE_TEXT);
        // 视频图片
        s_newsDetail.append(",").append("video")
                .append(" ").append(FILEDTYPE_TEXT);
        // 视频
        s_newsDetail.append(",").append("mvideo")
                .append(" ").append(FILEDTYPE_TEXT);
        s_newsDetail.append(");");
        this.sqlMap.put("mysave_news_detail_db", s_newsDetail.toString());
        
        
        StringBuffer s_mymagaziens = new StringBuffer();
        s_mymagaziens.append("CREATE TABLE ").append(
        		"mysave_magazine_db");
        s_mymagaziens.append(" ( _id INTEGER PRIMARY KEY AUTOINCREMENT ");// id

        // id
        s_mymagaziens.append(",").append("newsID")
                .append(" ").append(FILEDTYPE_TEXT);
        // id
        s_mymagaziens.append("newsID")
                .append(" ").append(FILEDTYPE_TEXT);
        // updateTime
        s_mymagaziens.append(",").append("time")
                .append(" ").append(FILEDTYPE_TEXT);
        // title
        s_mymagaziens.append(",").append("title")
                .append(" ").append(FILEDTYPE_TEXT);
        // image
        s_mymagaziens.append(",").append("img")
                .append(" ").append(FILEDTYPE_TEXT);

        // mediaid
        s_mymagaziens.append(",").append("mediaid")
                .append(" ").append(FILEDTYPE_TEXT);
        // fnum
        s_mymagaziens.append(",").append("f_num")
                .append(" ").append(FILEDTYPE_TEXT);
        // abstract
        s_mymagaziens.append(",").append("abstract")
                .append(" ").append(FILEDTYPE_TEXT);
        // keyword
        s_mymagaziens.append(",").append("keyword")
                .append(" ").append(FILEDTYPE_TEXT);
        // serialNum
        s_mymagaziens.append(",").append("serialNum")
                .append(" ").append(FILEDTYPE_TEXT);
        // periodId
        s_mymagaziens.append(",").append("periodId")
                .append(" ").append(FILEDTYPE_TEXT);
        // order
        s_mymagaziens.append(",").append("f_order")
                .append(" ").append(FILEDTYPE_TEXT);
        // media
        s_mymagaziens.append(",").append("media")
                .append(" ").append(FILEDTYPE_TEXT);
        
        s_mymagaziens.append(");");
        
        // Keyed by the same name the constructor passes to tabIsExist and looks up in sqlMap.
        this.sqlMap.put("mysave_magazine_db", s_mymagaziens.toString());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.d(TAG_NAME, "SQLiteDatabaseHelper onCraete...");

        // Runs inside the constructor's getWritableDatabase call, after initSqlMap, so the map is
        // already filled.
        String newsListSql = sqlMap.get(MySaveNewsListDB.TABLE_NAME);
        LogUtils.d(TAG_NAME, newsListSql.toString());
        db.execSQL(newsListSql.toString());

        String newsDetailSql = sqlMap.get("mysave_news_detail_db");
        LogUtils.d(TAG_NAME, newsDetailSql.toString());
        db.execSQL(newsDetailSql.toString());
        // the magazine table is recreated by the constructor
        db.execSQL("DROP TABLE IF EXISTS mysave_magazine_db");
        
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.d(TAG_NAME, "SQLiteDatabaseHelper onUpgrade...");
        LogUtils.d(TAG_NAME, "Upgrading database from version " + oldVersion
                + " to " + newVersion + ", which will destroy all old data");

        // Only the list and detail tables are dropped here; onCreate then drops the magazine table
        // as well, and the constructor recreates it once getWritableDatabase returns, so an
        // upgrade empties all three.
        db.execSQL("DROP TABLE IF EXISTS "
                + MySaveNewsListDB.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS mysave_news_detail_db");       
        onCreate(db);
    }

    /**
     * 根据表名更新表结构
     * 
     * @param tableName
     *            表名
     * @return true: 成功；false：失败
     */
    public boolean updateTable(String tableName) {
        // Rebuilds only tables known to sqlMap; a name CommonUtils.isNull rejects, or one with no
        // statement, returns false without touching the database. Dropping first means every
        // existing row in that table is lost.
        if (!CommonUtils.isNull(tableName)) {
            String sql = sqlMap.get(tableName);
            if (!CommonUtils.isNull(sql)) {
                db = getWritableDatabase();
                db.execSQL("DROP TABLE IF EXISTS " + tableName);
                db.execSQL(sql);
                if (db != null) {
                    db.close();
                }
                return true;
            }
        }

        return false;
    }
    
    /**
     * 向表中插入一条记录
     * 
     * @param tableName
     *            表名
     * @param cv
     *            ContentValues
     * @return
     */
    public boolean insert(String tableName, ContentValues cv) {
        db = getWritableDatabase();
        
        // SQLiteDatabase.insert returns -1 on failure, which maps to false; any row id means
        // success.
        long ret = db.insert(tableName, null, cv);
        if (db != null) {
            db.close();
        }
        return (ret == -1) ? false : true;
    }

    /**
     * 查询表中所有数据
     * 
     * @param tableName
     *            表名
     * @param columns
     *            字段名
     * @return
     */
    public Cursor queryAll(String tableName, String[] columns) {
        // The database is left open because the returned cursor reads from it; the caller closes
        // the cursor, then calls closeDB.
        db = getReadableDatabase();
        return db.query(tableName, columns, null, null, null, null, null);
    }

    /**
     * 根据表中ID查询数据
     * 
     * @param tableName
     *            表名
     * @param id
     *            id
     * @return
     */
    public Cursor queryById(String tableName, int id) {
        db = getReadableDatabase();
        StringBuffer sql = new StringBuffer();
        sql.append("select * from ").append(tableName);
        // id is an int, so concatenating it into the SQL can only add a number.
        sql.append(" where _id = ").append(id);
        return db.rawQuery(sql.toString(), null);
    }

	/**
	 * The value is bound as an argument, but tableName and fieldName are concatenated into the
	 * SQL, so they must be real table and column names. Like queryAll, it leaves the database open
	 * for the returned cursor.
	 */
	public Cursor queryByField(String tableName, String fieldName, String value) {
		db = getReadableDatabase();
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append(tableName);
		if (value == null) {
			// a null value matches no row
			sql.append(" where ").append(fieldName).append(" = null");
			return db.rawQuery(sql.toString(), null);
		}
		sql.append(" where ").append(fieldName).append(" = ?");
		return db.rawQuery(sql.toString(), new String[] { value });
	}

    /**
     * 根据表中ID查询数据
     * 
     * @param tableName
     *            表名
     * @param id
     *            id
     * @return
     */
    public Cursor queryIById(String tableName, int id, String[] columns) {
        db = getReadableDatabase();
        // Works like queryById but returns only the requested columns; a null columns array
        // selects all of them.
        return db.query(tableName, columns, "_id = ?",
                new String[] { id + "" }, null, null, null);
    }

    /**
     * 根据ID删除表中数据
     * 
     * @param tableName
     *            表名
     * @param id
     *            ID
     * 
     * @return true：删除成功 false：删除失败
     */
    public boolean deleteById(String tableName, int id) {
        db = getWritableDatabase();
        int result = db.delete(tableName, "_id = ?", new String[] { id + "" });
        if (db != null) {
            db.close();
        }

        // True only when at least one row was deleted; an id with no row gives false.
        return (result == 0) ? false : true;
    }
    
    public boolean deleteByField(String tableName,String fieldName,String value){
    	db = getWritableDatabase();
    	// Removes every row whose field equals the value, for example all rows of one column id,
    	// and reports whether any were removed.
    	int result = db.delete(tableName, fieldName + " = ?", new String[]{value});
    	if (db != null) {
            db.close();
        }
    	return (result == 0) ? false : true;
    }

    /**
     * 删除表中所有数据
     * 
     * @param tableName
     *            表名
     * @return true
     */
    public boolean deleteAll(String tableName) {
        db = getWritableDatabase();
        // The delete count is ignored, so this reports true even for a table that was already
        // empty.
        db.delete(tableName, null, null);
        if (db != null) {
            db.close();
        }
        return true;
    }

    /**
     * 更新表中ByID记录
     * 
     * @param tableName
     *            表名
     * @param id
     *            id
     * @param cv
     *            数据
     * @return
     */
    public boolean update(String tableName, int id, ContentValues cv) {
        db = getWritableDatabase();
        int result = db.update(tableName, cv, "_id = ?", new String[] { id + ""});
        if (db != null) {
            db.close();
        }
        // True when at least one row with that _id was changed.
        return (result == 0) ? false : true;
    }

    /**
     * 关闭database
     */
    public void closeDB() {
        // Closes whichever database the last method opened; after this, cursors from queryAll or
        // queryByField can no longer be read.
        if (db != null) {
            db.close();
        }
    }

    /**
     * 检查表是否存在
     * 
     * @param tabName
     *            表名
     * @return
     */
    public boolean tabIsExist(String tabName) {
        boolean result = false;
        if (tabName == null) {
            return false;
        }
        try {

            // sqlite_master holds one row per table, so the count is 1 when the table exists and 0
            // otherwise; the name is trimmed before the lookup.
            String sql = "select count(*) as c from sqlite_master where type ='table' and name ='"
                    + tabName.trim() + "' ";
            Cursor cursor = db.rawQuery(sql, null);
            // A count query returns a single row, so the loop reads it once and breaks.
            while (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
                break;
            }
            cursor.close();
        } catch (Exception e) {
            // ignore
        }
        // Any exception during the query, for example from a db field that was never opened,
        // leaves result false, so the table is treated as missing.
        return result;
    }
}
