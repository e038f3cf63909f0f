/*
 * Stores saved magazine articles in the mysave_magazine_db table, with all twelve columns typed as
 * text. Rows are written through addEntity or updateData, which is keyed on newsID. Reads go
 * through getData, which turns cursor rows into MagazineDBData objects. Each query method closes
 * its cursor and then calls closeDB on the helper, so a later call has to work with a helper whose
 * database was closed.
 */
package com.talrilia.news.db.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.db.sqlite.modle.BaseEntity;
import com.talrilia.news.xmlpullhandler.MagazineDBData;
import com.talrilia.news.xmlpullhandler.MagazineData;

public class MySaveMagazineDB extends BaseDB {
	public final static String TABLE_NAME = "mysave_magazine_db";
	public static final String F_NEWSID = "newsID";
	public static final String F_TIME = "time";
	public static final String F_TITLE = "title";
	public static final String F_IMG = "img";
	public static final String F_MEDIAID = "mediaid";
	public static final String F_MEDIA = "media";
	public static final String F_NUM = "f_num";
	public static final String F_ABSTRACT = "abstract";
	public static final String F_KEYWORD = "keyword";
	public static final String F_SERIALNUM = "serialNum";
	public static final String F_PERIODID = "periodId";
	public static final String F_ORDER = "f_order";

	public MySaveMagazineDB(Context context) {
		super(context);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String[] getFiledName() {
		// Each name pairs by position with the type at the same index in getFiledType, and both
		// arrays have twelve entries, so adding a column means extending both.
		return new String[] { F_NEWSID, F_TIME, F_TITLE, F_IMG, F_MEDIAID,
				F_NUM, F_ABSTRACT, F_KEYWORD, F_SERIALNUM, F_PERIODID, F_ORDER,
				F_MEDIA };
	}

	@Override
	public String[] getFiledType() {
		return new String[] { FILEDTYPE_TEXT, FILEDTYPE_TEXT, FILEDTYPE_TEXT,
				FILEDTYPE_TEXT, FILEDTYPE_TEXT, FILEDTYPE_TEXT,
				FILEDTYPE_TEXT, FILEDTYPE_TEXT, FILEDTYPE_TEXT,
				FILEDTYPE_TEXT, FILEDTYPE_TEXT, FILEDTYPE_TEXT };
	}

	@Override
	public boolean addEntity(BaseEntity obj) {
		boolean result = false;
		if (obj != null) {
			if (obj instanceof MagazineDBData) {
				MagazineDBData newsEntity = (MagazineDBData) obj;
				ContentValues cv = new ContentValues();
				cv.put(F_NEWSID, newsEntity.getNewsId());
				cv.put(F_TIME, newsEntity.getTime());
				cv.put(F_TITLE, newsEntity.getTitle());
				cv.put(F_IMG, newsEntity.getImg());
				cv.put(F_MEDIAID, newsEntity.getMediaId());
				cv.put(F_NUM, newsEntity.getNum());
				cv.put(F_ABSTRACT, newsEntity.getAbstract());
				cv.put(F_KEYWORD, newsEntity.getKeyword());
				cv.put(F_SERIALNUM, newsEntity.getSerialNum());
				cv.put(F_PERIODID, newsEntity.getPeriodId());
				cv.put(F_ORDER, newsEntity.getOrder());
				cv.put(F_MEDIA, newsEntity.getMedia());
				result = dbHelpler.insert(TABLE_NAME, cv);
			}
		}
		return result;
	}

	/***
	 * 往收藏杂志表中插入一条数据
	 * */
	public boolean addEntity(ContentValues v) {
		return dbHelpler.insert(TABLE_NAME, v);
	}

	/***
	 * 更新收藏杂志表中的某条数据
	 * */
	public boolean updateEntityByID(int id, ContentValues v) {
		return dbHelpler.update(TABLE_NAME, id, v);
	}

	@Override
	public BaseEntity queryEntityByID(int id) {
		return null;
	}

	@Override
	public BaseEntity[] queryAll() {
		Cursor cur = dbHelpler.queryAll(TABLE_NAME, getFiledName());
		// The rows are read into entities before the cursor is closed, because a closed cursor can
		// no longer be read.
		BaseEntity[] entity = getData(cur);
		if (cur != null) {
			cur.close();
		}
		dbHelpler.closeDB();
		return entity;
	}

	/***
	 * 根据新闻id查询数据
	 * */
	public BaseEntity queryByNewsID(String newsId) {
		Cursor cur = dbHelpler.queryByField(TABLE_NAME, F_NEWSID, newsId);
		BaseEntity[] entity = getData(cur);
		if (cur != null) {
			cur.close();
		}
		dbHelpler.closeDB();
		if (entity != null && entity.length != 0) {
			return entity[0];
		} else {
			return null;
		}
	}

	/***
	 * 根据新闻id删除表中数据
	 * */
	public boolean deleteByNewsID(String newsId) {
		return dbHelpler.deleteByField(TABLE_NAME, F_NEWSID, newsId);
	}

	/***
	 * 提取数据库中内容，转换为收藏杂志对象
	 * */
	private BaseEntity[] getData(Cursor cur) {
		// Returns null rather than an empty array for a null or empty cursor, which is why callers
		// check both null and length.
		MagazineDBData[] entity = null;
		if (cur != null) {
			int count = cur.getCount();
			if (count != 0) {
				entity = new MagazineDBData[count];
				cur.moveToFirst();
				int i = 0;
				// The counter i advances with each row, so a cursor of three rows fills entity[0]
				// to entity[2] and stops when isAfterLast becomes true.
				while (!cur.isAfterLast()) {
					entity[i] = new MagazineDBData();
					int index = cur.getColumnIndex(F_NEWSID);
					// A column that is absent from the cursor reports index -1 and is skipped,
					// leaving that field at its default.
					if (index != -1) {
						entity[i].setNewsId(cur.getString(index));
					}
					index = cur.getColumnIndex(F_TIME);
					if (index != -1) {
						entity[i].setTime(cur.getString(index));
					}
					index = cur.getColumnIndex(F_TITLE);
					if (index != -1) {
						entity[i].setTitle(cur.getString(index));
					}
					index = cur.getColumnIndex(F_IMG);
					if (index != -1) {
						entity[i].setImg(cur.getString(index));
					}
					index = cur.getColumnIndex(F_MEDIAID);
					if (index != -1) {
						entity[i].setMediaId(cur.getString(index));
					}

					index = cur.getColumnIndex(F_MEDIA);
					if (index != -1) {
						entity[i].setMedia(cur.getString(index));
					}
					index = cur.getColumnIndex(F_NUM);
					if (index != -1) {
						entity[i].setNum(cur.getString(index));
					}

					index = cur.getColumnIndex(F_ABSTRACT);
					if (index != -1) {
						entity[i].setAbstract(cur.getString(index));
					}
					index = cur.getColumnIndex(F_KEYWORD);
					if (index != -1) {
						entity[i].setKeyword(cur.getString(index));
					}

					index = cur.getColumnIndex(F_SERIALNUM);
					if (index != -1) {
						entity[i].setSerialNum(cur.getString(index));
					}
					index = cur.getColumnIndex(F_PERIODID);
					if (index != -1) {
						entity[i].setPeriodId(cur.getString(index));
					}

					index = cur.getColumnIndex(F_ORDER);
					if (index != -1) {
						entity[i].setOrder(cur.getString(index));
					}
					// The _id read here is the row key that updateData later passes to
					// updateEntityByID.
					index = cur.getColumnIndex("_id");
					if (index != -1) {
						entity[i].setId(cur.getInt(index));
					}

					i++;
					cur.moveToNext();
				}
			}
		}
		return entity;
	}

	/**
	 * 新闻内容更新 数据库中没有的信息
	 * */
	public void updateData(String id, MagazineData dbData) {
		// Inserts the article when no row has this id as newsID, otherwise updates that row in
		// place. The stored newsID comes from dbData; the write's result is discarded.
		if (CommonUtils.isNull(id)) {
			return;
		}
		if (dbData == null) {
			return;
		}
		BaseEntity baseEntity = queryByNewsID(id);
		ContentValues cv = new ContentValues();
		cv.put(F_NEWSID, dbData.getNewsId());
		cv.put(F_TIME, dbData.getTime());
		cv.put(F_TITLE, dbData.getTitle());
		cv.put(F_IMG, dbData.getImg());
		cv.put(F_MEDIAID, dbData.getMediaId());
		cv.put(F_NUM, dbData.getNum());
		cv.put(F_ABSTRACT, dbData.getAbstract());
		cv.put(F_KEYWORD, dbData.getKeyword());
		cv.put(F_SERIALNUM, dbData.getSerialNum());
		cv.put(F_PERIODID, dbData.getPeriodId());
		cv.put(F_ORDER, dbData.getOrder());
		cv.put(F_MEDIA, dbData.getMedia());
		if (baseEntity == null) {
			dbHelpler.insert(TABLE_NAME, cv);
		} else {
			// The update targets the row's _id, taken from the entity returned by queryByNewsID.
			updateEntityByID(baseEntity.getId(), cv);
		}
	}

}
