/*
 * Base class for table stores that share one SQLiteDatabaseHelper. Subclasses give the table name,
 * column names and types, and their own entity insert and query logic; deleteAll here clears the
 * subclass's table.
 */
package com.talrilia.trade.db;

import android.content.Context;

import com.talrilia.trade.entity.BaseEntity;

public abstract class BaseDB {

	protected static final String FILEDTYPE_TEXT = "text";
	protected static final String FILEDTYPE_INT = "integer";
	protected SQLiteDatabaseHelper dbHelpler;
	protected String tableName;
	protected String columnId;
	protected String subType;
	protected String[] fileType;
	protected String[] filedName;
	
	@SuppressWarnings("unused")
	private Context context;

	public BaseDB(Context context) {
		this.context = context;
		// The name and version passed here play no part, because the helper constructor always
		// uses its own fixed file name and version.
		dbHelpler = new SQLiteDatabaseHelper(context, null, null, 0);
	}

	public abstract String getTableName();
	public abstract String[] getFiledName();
	public abstract String[] getFiledType();
	
	/**
	  * 查询询指定数据
	  */
	public abstract BaseEntity queryEntityByID(int id);
	
	/**
	 * 获取所有的数据
	 */
	public abstract BaseEntity[] queryAll();
	
	/**
	 * 添加数据
	 */
	public abstract boolean addEntity(BaseEntity entityObj);

	/**
	 * 删除所有数据
	 */
	public boolean deleteAll() {
		// Uses getTableName rather than the tableName field, which nothing here sets.
		return dbHelpler.deleteAll(getTableName());
	}
}
