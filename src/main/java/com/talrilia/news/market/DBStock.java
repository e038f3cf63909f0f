/*
 * Serves stock and block lookups from a SQLite file that is copied from a raw resource into the
 * app's data directory the first time it is opened. The constructor deletes that copy when the
 * marker stored in shared preferences is not 416, so the next open copies the resource again. Each
 * query method opens the database, binds its arguments, maps cursor rows into SearchStock or Block
 * objects and closes it again. update and insert use whatever handle is open, and sub opens one
 * around its existence check.
 */
package com.talrilia.news.market;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.talrilia.news.R;
import com.talrilia.news.util.CacheManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class DBStock {
	/**
	 * Reassigned on every open and closed by each query before it returns.
	 */
	private SQLiteDatabase database;
	public static final String PACKAGE_NAME = "com.talrilia.news";
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;
	public static final String DB_NAME = "stock.db";
	private Context context = null;
	private File file = null;

	public DBStock(Context context) {
		this.context = context;
		//根据版本号更新数据库
		SharedPreferences sp = context.getSharedPreferences("GUIDANCE", 0);
		if (sp != null) {
			int db = sp.getInt("db", 0);
			// A missing key reads as 0, so a first run also deletes any old copy; once 416 is
			// stored, later constructions leave the file alone.
			if (db != 416) {
				delectDB();
				sp.edit().putInt("db", 416).commit();
			}
		}
	}

	/**
	 * Description:初始化数据库
	 */
	public void openDatabase() {
		// After a failed open this field is set to null.
		this.database = this
				.openDatabase(context.getApplicationInfo().dataDir + "/" + DB_NAME);
	}

	public SQLiteDatabase getDatabase() {
		return this.database;
	}

	/**
	 * Description:删除旧的数据库文件
	 */
	public void delectDB() {
		file = new File(context.getApplicationInfo().dataDir + "/" + DB_NAME);
		if (file.exists()) {
			// Deletion runs on the calling thread, so the file is gone before the constructor
			// returns.
			CacheManager.delSDFile(file);
		}
	}

	/**
	 * Description:打开数据库
	 * 
	 * @param dbfile
	 *            数据库路径
	 * @return 打开数据库 <br>
	 */
	private SQLiteDatabase openDatabase(String dbfile) {
		SQLiteDatabase database = null;
		try {
			file = new File(dbfile);
			// An existing file is opened as is, even if it is older than the resource; only the
			// constructor's deletion forces a fresh copy.
			if (!file.exists()) {
				InputStream is = context.getResources().openRawResource(
						R.raw.stock);
				FileOutputStream fos = null;
				boolean copied = false;
				try {
					fos = new FileOutputStream(dbfile);
					byte[] buffer = new byte[1024];
					int count = 0;
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
						fos.flush();
					}
					fos.close();
					copied = true;
				} finally {
					// If a read or write threw, the partial file is deleted so the next call
					// copies again rather than opening a truncated database; the exception still
					// reaches the catch blocks below.
					if (!copied) {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException ignored) {
							}
						}
						file.delete();
					}
					is.close();
				}
			}
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			this.database = database;
		} catch (FileNotFoundException e) {
			Log.e("cc", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("cc", "IO exception");
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("cc", "exception " + e.toString());
		}
		return database;
	}

	/**
	 * Description:关闭数据库
	 */
	public void closeDatabase() {
		if (this.database != null)
			this.database.close();
	}

	/**
	 * Description:按内码搜索
	 * @param id
	 * @param inType
	 * @return <br>
	 */
	public List<SearchStock> getInnerId(String id, String inType) {
		List<SearchStock> searchStocks = new ArrayList<SearchStock>();
		this.openDatabase();
		// For "101, 102,103" the parts are trimmed to 101, 102 and 103, and the SQL gets IN(?,?,?)
		// with one bound argument each.
		String[] ids = id.split(",");
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ids[i].trim();
			if (i > 0) {
				placeholders.append(",");
			}
			placeholders.append("?");
		}
		// inType is appended verbatim after the closing parenthesis, so it must be empty or valid
		// SQL; with no ORDER BY, rows come back in whatever order SQLite returns them.
		String sql = "SELECT name,pinyin,secuex,secuexid,type,scale,innerId,code,blockId from com_talrilia_news_stock WHERE innerId In("
				+ placeholders + ")" + inType;
		Cursor cursor = this.database.rawQuery(sql, ids);
		while (cursor.moveToNext()) {
			{
				SearchStock region = new SearchStock();
				region.setName(cursor.getString(0));
				region.setPinyin(cursor.getString(1));
				region.setSecuex(cursor.getString(2));
				region.setSecuexid(cursor.getString(3));
				region.setType(cursor.getString(4));
				region.setScale(cursor.getString(5));
				region.setInnerId(cursor.getInt(6));
				region.setCode(cursor.getString(7));
				region.setBlockId(cursor.getInt(8));
				searchStocks.add(region);
			}
		}
		cursor.close();
		this.closeDatabase();
		Collator collator = Collator.getInstance(Locale.CHINA);
		return searchStocks;
	}

	/**
	 * Description:获取问询股票的所处板块
	 * 
	 * @param innerId
	 * @return <br>
	 */
	public Block getBlock(String innerId) {
		this.openDatabase();
		Block region = null;
		// Only the first joined row is used; null is returned when the stock is absent or its
		// blockId has no block row.
		String sql = "select b.blockName,b.blockId from com_talrilia_news_stock as a,com_talrilia_news_block as b  where a.blockId=b.blockId and a.innerId = ?";
		Cursor cursor = this.database.rawQuery(sql,
				new String[] { innerId.trim() });
		if (cursor.moveToNext()) {
			region = new Block();
			region.setBlockName(cursor.getString(0));
			region.setBlockId(cursor.getInt(1));
		}
		cursor.close();
		this.closeDatabase();
		Collator collator = Collator.getInstance(Locale.CHINA);
		return region;
	}

	/**
	 * Description:按拼音搜索
	 * @param voule
	 * @return <br>
	 */
	public List<SearchStock> getPinyin(String voule, String isNot) {
		voule = voule.toUpperCase();
		List<SearchStock> searchStocks = new ArrayList<SearchStock>();
		String type = "code";
		// Input that passes hasDigit, such as "600", or "h700" upper-cased to "H700", is matched
		// against code; other input, such as "ABC", is matched against pinyin.
		if (!this.hasDigit(voule)) {
			type = "pinyin";
		}
		this.openDatabase();
		// isNot sits between type and in(...), so an empty string keeps only types 6 and 7 and
		// "not" excludes them; the % wrapping makes a substring match, and at most 20 rows come
		// back, ordered by innerId.
		String sql = "SELECT name,pinyin,secuex,secuexid,type,scale,innerId,code from com_talrilia_news_stock WHERE type "
				+ isNot
				+ " in('6','7') and "
				+ type
				+ " like(?) order by innerId limit 0,20;";
		Cursor cursor = this.database.rawQuery(sql,
				new String[] { "%" + voule + "%" });
		while (cursor.moveToNext()) {
			{
				SearchStock region = new SearchStock();
				region.setName(cursor.getString(0));
				region.setPinyin(cursor.getString(1));
				region.setSecuex(cursor.getString(2));
				region.setSecuexid(cursor.getString(3));
				region.setType(cursor.getString(4));
				region.setScale(cursor.getString(5));
				region.setInnerId(cursor.getInt(6));
				region.setCode(cursor.getString(7));
				searchStocks.add(region);
			}
		}
		cursor.close();
		this.closeDatabase();
		return searchStocks;
	}

	/**
	 * Description:判断传递进来的值是否为数字代码（可带前缀H）
	 * 
	 * @param content
	 * @return <br>
	 */
	public boolean hasDigit(String content) {
		// [0-9]* also matches an empty string, so "" returns true before substring runs; "123",
		// "H123" and "H" return true, and "A1" returns false. The H test is case-sensitive.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(content).matches()
				|| (content.substring(0, 1).equals("H") && pattern.matcher(
						content.substring(1, content.length())).matches());
	}

	/**
	 * Description:构建字符串
	 * @param searchStocks
	 * @return <br>
	 */
	public String codeAndExcode(List<SearchStock> searchStocks) {
		StringBuffer codeAndExcode = new StringBuffer();
		// Items (A, 1) and (B, 2) give "A1,B2"; an empty list gives an empty string.
		for (int i = 0; i < searchStocks.size(); i++) {
			if (i > 0) {
				codeAndExcode.append(",");
			}
			codeAndExcode.append(searchStocks.get(i).getSecuex()).append(
					searchStocks.get(i).getCode());
		}
		return codeAndExcode.toString();
	}

	/**
	 * Description:获取特定内码ID的证券
	 * 
	 * @param innerId
	 * @return <br>
	 */
	public SearchStock getParticularShare(String innerId, int status) {
		SearchStock region = null;
		this.openDatabase();
		// A row must match both innerId and status, otherwise null is returned; only the first
		// match is read.
		String sql = "SELECT name,pinyin,secuex,secuexid,type,scale,innerId,code,status from com_talrilia_news_stock WHERE innerId= ? and status="
				+ status;
		Cursor cursor = this.database.rawQuery(sql,
				new String[] { innerId.trim() });
		if (cursor.moveToNext()) {
			region = new SearchStock();
			region.setName(cursor.getString(0));
			region.setPinyin(cursor.getString(1));
			region.setSecuex(cursor.getString(2));
			region.setSecuexid(cursor.getString(3));
			region.setType(cursor.getString(4));
			region.setScale(cursor.getString(5));
			region.setInnerId(cursor.getInt(6));
			region.setCode(cursor.getString(7));
			region.setStatus(cursor.getInt(8));
		}
		cursor.close();
		this.closeDatabase();
		Collator collator = Collator.getInstance(Locale.CHINA);
		return region;
	}

	/**
	 * Description:修改
	 * @param searchStock
	 * @return <br>
	 */
	public long update(SearchStock searchStock) {
		// Changes only status, on every row with this innerId, and returns the affected row count;
		// the database must already be open.
		ContentValues values = new ContentValues();
		values.put("status", searchStock.getStatus());
		String[] whereArgs = { String.valueOf(searchStock.getInnerId()) };
		// Update the data
		return this.database.update("com_talrilia_news_stock", values, "innerId=?",
				whereArgs);
	}

	/**
	 * Description:添加自选股
	 * @param searchStock
	 * @return <br>
	 */
	public long insert(SearchStock searchStock) {
		// blockId is not written. Needs an open database and returns the new row id, or -1 if the
		// insert fails.
		ContentValues cv = new ContentValues();
		cv.put("name", searchStock.getName());
		cv.put("pinyin", searchStock.getPinyin());
		cv.put("secuex", searchStock.getSecuex());
		cv.put("secuexid", searchStock.getSecuexid());
		cv.put("type", searchStock.getType());
		cv.put("scale", searchStock.getScale());
		cv.put("innerId", searchStock.getInnerId());
		cv.put("code", searchStock.getCode());
		cv.put("status", searchStock.getStatus());
		// insert the data
		return this.database.insert("com_talrilia_news_stock", null, cv);
	}

	/**
	 * Description:验证自选股是否存在
	 * @param searchStock
	 * @return <br>
	 */
	public long sub(SearchStock searchStock) {
		// The existence check matches rows by innerId whatever their status, so an existing row
		// is updated rather than duplicated. The database stays open for the check and the write.
		this.openDatabase();
		// The result is a changed-row count when the row existed, but a row id (or -1) when it was
		// inserted.
		try {
			boolean exists = DatabaseUtils.queryNumEntries(this.database,
					"com_talrilia_news_stock", "innerId=?",
					new String[] { String.valueOf(searchStock.getInnerId()) }) > 0;
			// update or insert the data
			return exists ? this.update(searchStock) : this.insert(searchStock);
		} finally {
			// Runs even when the count, update or insert throws, so the handle is released.
			this.closeDatabase();
		}
	}

}
