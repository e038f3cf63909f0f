/*
 * Stores saved news list items in the mysave_news_list_db table, one row per item with seven text
 * columns, and reads them back as NewsListDBEntity arrays. Writes go through addEntity, which maps
 * an entity to ContentValues. Reads run a helper query, turn the cursor into entities with
 * getData, then close the cursor and then the helper's database, in that order. updateData
 * rewrites all rows for one column only when the incoming list differs from what is stored, and
 * insertData adds a single item.
 */
package com.talrilia.news.db.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.db.sqlite.modle.BaseEntity;
import com.talrilia.news.db.sqlite.modle.NewsListDBEntity;
import com.talrilia.news.xmlpullhandler.NewsList;

import java.util.ArrayList;

public class MySaveNewsListDB extends BaseDB {
    public static final String TABLE_NAME = "mysave_news_list_db";
    // table's field
    public static final String F_NEWSID = "newsID";

    public static final String F_COLUMNID = "columnID";
    
    public static final String F_TITLE = "title";            
    
    public static final String F_TIME = "time";
    
    public static final String F_IMG = "img";
    
    public static final String F_SUBTYPE = "subtype";
    
    public static final String F_URL = "url";
    
    

    public MySaveNewsListDB(Context context) {
        super(context);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] getFiledName() {
        // Column order here must match getFiledType position by position; queryAll also uses this
        // list as its projection.
        return new String[] { F_NEWSID, F_COLUMNID, F_TITLE, F_TIME, F_IMG, 
        		F_SUBTYPE, F_URL};
    }

    @Override
    public String[] getFiledType() {
        // One type per name in getFiledName, so the two arrays stay the same length of seven.
        return new String[] { "text", "text", "text",
        		"text", "text", "text", "text"};
    }

    @Override
    public boolean addEntity(BaseEntity entity) {
        boolean success = false;
        // Anything other than a NewsListDBEntity, including null, is skipped and reported as false
        // without touching the database.
        if (entity != null && entity instanceof NewsListDBEntity) {
            NewsListDBEntity news = (NewsListDBEntity) entity;
            ContentValues cv = new ContentValues();
            cv.put(F_NEWSID, news.getNewsID());
            cv.put(F_COLUMNID, news.getColumnID());
            cv.put(F_TITLE, news.getTitle());
            cv.put(F_TIME, news.getTime());
            cv.put(F_IMG, news.getImg());
            cv.put(F_SUBTYPE, news.getSubtype());
            cv.put(F_URL, news.getUrl());
            // There is no check for an existing newsID, so saving the same item twice makes two
            // rows.
            success = dbHelpler.insert(TABLE_NAME, cv);
        }
        return success;
    }

    @Override
    public BaseEntity queryEntityByID(int id) {
        return null;
    }

    @Override
    public BaseEntity[] queryAll() {
        // The cursor must be fully read by getData before it is closed, and closed before the
        // database is closed, because it reads from that open database.
        Cursor c = dbHelpler.queryAll(TABLE_NAME, getFiledName());
        BaseEntity[] array = getData(c);
        if (c != null) {
            c.close();
        }
        dbHelpler.closeDB();
        return array;
    }

    public BaseEntity[] queryByColumnID(String columnID) {
        Cursor c = dbHelpler.queryByField(TABLE_NAME,F_COLUMNID,columnID);
        BaseEntity[] array = getData(c);
        if (c != null) {
            c.close();
        }
        dbHelpler.closeDB();
        return array;
    }   
    
    public BaseEntity queryByNewsID(String newsID) {
        Cursor c = dbHelpler.queryByField(TABLE_NAME,F_NEWSID,newsID);
        // Several rows can share a newsID because addEntity does not dedupe; only the first row
        // returned is used, and null comes back when none match.
        BaseEntity[] array = getData(c);
        if (c != null) {
            c.close();
        }
        dbHelpler.closeDB();
        return (array != null) && (array.length != 0) ? array[0] : null;
    }
    /**
     * delete by column id
     * @param columnID
     * @return
     */
    public boolean deleteByColumnID(String columnID) {
        return dbHelpler.deleteByField(TABLE_NAME, F_COLUMNID, columnID);
    }
    /**
     * delete by news id
     * @param newsID
     * @return
     */
    public boolean deleteByNewsID(String newsID) {
        return dbHelpler.deleteByField(TABLE_NAME, F_NEWSID, newsID);
    }

    /**
     * Returns null rather than an empty array when the cursor is null or has no rows, so callers
     * must check both. The array's runtime type is NewsListDBEntity[], which is what lets
     * updateData cast the result.
     */
    private BaseEntity[] getData(Cursor cur) {
        NewsListDBEntity[] array = null;
        if (cur != null) {
            int count = cur.getCount();
            if (count != 0) {
                array = new NewsListDBEntity[count];
                // Starts at -1 and is incremented at the top of each pass, so the first row lands
                // at index 0 and the last at count - 1.
                int index = -1;
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index++;
                    array[index] = new NewsListDBEntity();
                    int columnIndex = -1;

                    // 新闻id
                    columnIndex = cur.getColumnIndex(F_NEWSID);
                    // A column absent from the cursor gives -1; that field is then left unset
                    // instead of failing the whole row.
                    if (columnIndex != -1) {
                        array[index].setNewsID(cur.getString(columnIndex));
                    }

                    // 栏目id
                    columnIndex = cur.getColumnIndex(F_COLUMNID);
                    if (columnIndex != -1) {
                        array[index].setColumnID(cur.getString(columnIndex));
                    }

                    // 新闻标题
                    columnIndex = cur.getColumnIndex(F_TITLE);
                    if (columnIndex != -1) {
                        array[index].setTitle(cur.getString(columnIndex));
                    }

                    // 新闻更新时间
                    columnIndex = cur.getColumnIndex(F_TIME);
                    if (columnIndex != -1) {
                        array[index].setTime(cur.getString(columnIndex));
                    }

                    // 缩略图
                    columnIndex = cur.getColumnIndex(F_IMG);
                    if (columnIndex != -1) {
                        array[index].setImg(cur.getString(columnIndex));
                    }                                      

                    // 类型
                    columnIndex = cur.getColumnIndex(F_SUBTYPE);
                    if (columnIndex != -1) {
                        array[index].setSubtype(cur.getString(columnIndex));
                    }

                    // 链接
                    columnIndex = cur.getColumnIndex(F_URL);
                    if (columnIndex != -1) {
                        array[index].setUrl(cur.getString(columnIndex));
                    } 
                    
                }
            }
        }
        return array;
    }

	/**
	 * 更新保存首页栏目数据的的table
	 * @param columnID
	 * @param newses
	 */
	public void updateData(String columnID,ArrayList<NewsList> newses) {			
			// A null or blank column id or an empty list returns early, so an empty download never
			// wipes the stored rows.
			if(CommonUtils.isNull(columnID)||(newses==null)||newses.size()==0){
				return;
			}
			NewsListDBEntity[] oldnewses = (NewsListDBEntity[]) queryByColumnID(columnID);
			boolean isSame = true;
			// Rows count as unchanged only when the counts match and the IDs match position by
			// position in the order queryByColumnID returns them; for example, stored [a, b, c]
			// against incoming [a, c, b] differs at index 1, so the whole column is rewritten.
			if ((oldnewses != null) && (oldnewses.length!=0)&&(oldnewses.length==newses.size())) {
				for (int k = 0; k < oldnewses.length; k++) {
					String oldnewsid = oldnewses[k].getNewsID();
					String newsid = newses.get(k).getId();

					if (!oldnewsid.equals(newsid)) {
						isSame = false;
						break;
					}
				}
			}else {
				isSame = false;
			}

			if (!isSame) {
				// Old rows for the column are deleted before reinserting, so afterwards the table
				// holds exactly the incoming list for this column.
				deleteByColumnID(columnID);
				if (newses != null && newses.size() > 0) {
					for (int i = 0; i < newses.size(); i++) {
						
							NewsList newstemp = newses.get(i);

							NewsListDBEntity news = new NewsListDBEntity();
							// 赋值
							news.setNewsID(newstemp.getId());
							news.setColumnID(columnID);
							news.setTitle(newstemp.getTitle());
							news.setTime(newstemp.getTime());
							news.setImg(newstemp.getImg());

							news.setSubtype(newstemp.getSubtype());
							news.setUrl(newstemp.getUrl());				
							// 存入表
							addEntity(news);
						}
					}
				}
			
	}
	/**
	 * 保存单条新闻数据
	 * @param newstemp
	 */
    public void insertData(NewsList newstemp) {
    		// A null item is ignored; otherwise each call adds one new row, with no check against
    		// items already saved.
    		if(newstemp!=null){
				NewsListDBEntity news = new NewsListDBEntity();
				// 赋值
				news.setNewsID(newstemp.getId());
				news.setColumnID("");
				news.setTitle(newstemp.getTitle());
				news.setTime(newstemp.getTime());
				news.setImg(newstemp.getImg());

				news.setSubtype(newstemp.getSubtype());
				news.setUrl(newstemp.getUrl());				
				// 存入表
				addEntity(news);
    		}
    }

}
