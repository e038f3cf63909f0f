/*
 * Stores saved news details in the mysave_news_detail_db table, with fifteen text columns. Rows
 * are read back as NewsDetailDBEntitiy objects. It follows the same pattern as the magazine table:
 * insert through addEntity, look up and delete by the newsID column, and map cursor rows in
 * getData. updateData converts a NewsEntity into row values, writing several columns as empty
 * strings, then inserts a new row or updates the existing one.
 */
package com.talrilia.news.db.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.db.sqlite.modle.BaseEntity;
import com.talrilia.news.db.sqlite.modle.NewsDetailDBEntitiy;
import com.talrilia.news.xmlpullhandler.NewsEntity;

public class MySaveNewsDetailDB extends BaseDB {

	public final static String TABLE_NAME = "mysave_news_detail_db";
	public static final String F_NEWSID = "newsID";
	public static final String F_URL = "url";
	public static final String F_DATE = "date";
	public static final String F_TITLE = "title";
	public static final String F_MEDIA = "media";
	public static final String F_MEDIAID = "mediaid";
	public static final String F_CONTENT = "content";
	public static final String F_ABSTRACT = "abstract";
	public static final String F_SUBTITLE = "subtitle";
	public static final String F_SUBTYPE = "subtype";
	public static final String F_AUTHOR = "author";
	public static final String F_RELATEDNEWS = "relatednews";
	public static final String F_PICTURE = "picture";
	public static final String F_VIDEO = "video";
	public static final String F_MVIDEO = "mvideo";

	public MySaveNewsDetailDB(Context context) {
		super(context);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String[] getFiledName() {
		// The fifteen names pair by position with the fifteen types in getFiledType.
		return new String[] { F_NEWSID, F_URL, F_DATE, F_TITLE, F_MEDIA,
				F_MEDIAID, F_CONTENT, F_ABSTRACT, F_SUBTITLE, F_SUBTYPE,
				F_AUTHOR, F_RELATEDNEWS, F_PICTURE, F_VIDEO, F_MVIDEO };
	}

	@Override
	public String[] getFiledType() {
		return new String[] { FILEDTYPE_TEXT, FILEDTYPE_TEXT, FILEDTYPE_TEXT,
				FILEDTYPE_TEXT, FILEDTYPE_TEXT, FILEDTYPE_TEXT,
				FILEDTYPE_TEXT, FILEDTYPE_TEXT, FILEDTYPE_TEXT,
				FILEDTYPE_TEXT, FILEDTYPE_TEXT, FILEDTYPE_TEXT,
				FILEDTYPE_TEXT, FILEDTYPE_TEXT, FILEDTYPE_TEXT };
	}

	@Override
	public boolean addEntity(BaseEntity obj) {
		boolean result = false;
		if (obj != null) {
			if (obj instanceof NewsDetailDBEntitiy) {
				NewsDetailDBEntitiy newsEntity = (NewsDetailDBEntitiy) obj;
				ContentValues cv = new ContentValues();
				cv.put(F_NEWSID, newsEntity.getNewsID());
				cv.put(F_URL, newsEntity.getUrl());
				cv.put(F_DATE, newsEntity.getDate());
				cv.put(F_TITLE, newsEntity.getTitle());
				cv.put(F_MEDIA, newsEntity.getMedia());
				cv.put(F_MEDIAID, newsEntity.getMediaId());
				cv.put(F_CONTENT, newsEntity.getContent());
				cv.put(F_ABSTRACT, newsEntity.getAbstractStr());
				cv.put(F_SUBTITLE, newsEntity.getSubtitle());
				cv.put(F_SUBTYPE, newsEntity.getSubtype());
				cv.put(F_AUTHOR, newsEntity.getAuthor());
				cv.put(F_RELATEDNEWS, newsEntity.getRelatednews());
				cv.put(F_PICTURE, newsEntity.getPicture());
				cv.put(F_VIDEO, newsEntity.getVideo());
				cv.put(F_MVIDEO, newsEntity.getMvideo());
				result = dbHelpler.insert(TABLE_NAME, cv);
			}
		}
		return result;
	}

	/***
	 * 往收藏新闻阅读器表中插入一条数据
	 * */
	public boolean addEntity(ContentValues v) {
		return dbHelpler.insert(TABLE_NAME, v);
	}

	/***
	 * 更新收藏新闻阅读器表中的某条数据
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
		return null;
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
	 * 提取数据库中内容，转换为收藏新闻阅读器对象
	 * */
	private BaseEntity[] getData(Cursor cur) {
		NewsDetailDBEntitiy[] entity = null;
		if (cur != null) {
			int count = cur.getCount();
			if (count != 0) {
				entity = new NewsDetailDBEntitiy[count];
				cur.moveToFirst();
				int i = 0;
				while (!cur.isAfterLast()) {
					entity[i] = new NewsDetailDBEntitiy();
					int index = cur.getColumnIndex(F_NEWSID);
					if (index != -1) {
						entity[i].setNewsID(cur.getString(index));
					}
					index = cur.getColumnIndex(F_URL);
					if (index != -1) {
						entity[i].setUrl(cur.getString(index));
					}
					index = cur.getColumnIndex(F_DATE);
					if (index != -1) {
						entity[i].setDate(cur.getString(index));
					}
					index = cur.getColumnIndex(F_TITLE);
					if (index != -1) {
						entity[i].setTitle(cur.getString(index));
					}

					index = cur.getColumnIndex(F_MEDIA);
					if (index != -1) {
						entity[i].setMedia(cur.getString(index));
					}
					index = cur.getColumnIndex(F_MEDIAID);
					if (index != -1) {
						entity[i].setMediaId(cur.getString(index));
					}
					index = cur.getColumnIndex(F_CONTENT);
					if (index != -1) {
						entity[i].setContent(cur.getString(index));
					}

					index = cur.getColumnIndex(F_ABSTRACT);
					if (index != -1) {
						entity[i].setAbstractStr(cur.getString(index));
					}
					index = cur.getColumnIndex(F_SUBTITLE);
					if (index != -1) {
						entity[i].setSubtitle(cur.getString(index));
					}
					index = cur.getColumnIndex(F_SUBTYPE);
					if (index != -1) {
						entity[i].setSubtype(cur.getString(index));
					}
					index = cur.getColumnIndex(F_AUTHOR);
					if (index != -1) {
						entity[i].setAuthor(cur.getString(index));
					}
					index = cur.getColumnIndex(F_RELATEDNEWS);
					if (index != -1) {
						entity[i].setRelatednews(cur.getString(index));
					}
					index = cur.getColumnIndex(F_PICTURE);
					if (index != -1) {
						entity[i].setPicture(cur.getString(index));
					}
					index = cur.getColumnIndex(F_VIDEO);
					if (index != -1) {
						entity[i].setVideo(cur.getString(index));
					}
					index = cur.getColumnIndex(F_MVIDEO);
					if (index != -1) {
						entity[i].setMvideo(cur.getString(index));
					}
					// The _id row key is what updateData uses to target its update.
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
	public void updateData(String newsID, NewsEntity dbData) {
		// A newsID rejected by CommonUtils.isNull, or a null dbData, ends the call with nothing
		// written.
		if (CommonUtils.isNull(newsID)) {
			return;
		}
		if (dbData == null) {
			return;
		}
		// The cast holds because getData builds only NewsDetailDBEntitiy objects.
		NewsDetailDBEntitiy baseEntity = (NewsDetailDBEntitiy) queryByNewsID(newsID);
		ContentValues cv = new ContentValues();
		// The lookup used the newsID argument, but the stored newsID is dbData.getId(), so an
		// update can change the key of the matched row.
		cv.put(F_NEWSID, dbData.getId());
		cv.put(F_URL, dbData.getUrl());
		cv.put(F_DATE, dbData.getCreatetime());
		cv.put(F_TITLE, dbData.getTitle());
		cv.put(F_MEDIA, dbData.getMedia());
		cv.put(F_MEDIAID, dbData.getMediaId());
		cv.put(F_CONTENT, dbData.getContent());
		// The abstract, subtype, author, relatednews and video columns are written as empty
		// strings, so updating an existing row clears whatever they held. The subtitle column
		// receives the comment count.
		cv.put(F_ABSTRACT, "");
		cv.put(F_SUBTITLE, dbData.getCommentcount());
		cv.put(F_SUBTYPE, "");
		cv.put(F_AUTHOR, "");
		cv.put(F_RELATEDNEWS, "");
		cv.put(F_PICTURE, dbData.getImg());
		cv.put(F_VIDEO, "");
		cv.put(F_MVIDEO, dbData.getMvideourl());
		// With no row for this newsID, the values are inserted through addEntity(ContentValues).
		// Otherwise the matched row is updated by its _id. Either way the write's result is
		// discarded.
		if (baseEntity == null) {
			addEntity(cv);
		} else {
			updateEntityByID(baseEntity.getId(), cv);
		}

	}

}
