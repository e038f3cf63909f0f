/*
 * Base for table wrappers. Subclasses supply the table name, column names and types, and entity
 * insert and query. The base builds an SQLiteDatabaseHelper from the context and clears whole
 * tables through it, using each subclass's getTableName.
 */
package com.talrilia.news.db.sqlite;

import android.content.Context;

import com.talrilia.news.db.sqlite.modle.BaseEntity;

public abstract class BaseDB {
	/**
	 * 获取表名称
	 * 
	 */
	public abstract String getTableName();

	/**
	 * 获取表字段
	 * 
	 * <br>
	 * 用于创建表、查询表字段
	 * 
	 */
	public abstract String[] getFiledName();

	/**
	 * 获取字段属性
	 * 
	 * <br>
	 * 用于创建表时，给每个字段指定一个类型
	 * 
	 */
	public abstract String[] getFiledType();

	/**
	 * 想数据库添加对象（可以是一个集合中的一个元素）
	 * 
	 * <br>
	 * 用于表格的添加数据
	 * 
	 */
	public abstract boolean addEntity(BaseEntity entity);

	/**
	 * 根据ID查询对象
	 * 
	 * <br>
	 * 子类继承的时候覆盖此方法
	 * 
	 */
	public abstract BaseEntity queryEntityByID(int id);

	/**
	 * 查询符合条件所有对象
	 * 
	 * <br>
	 * 子类继承的时候覆盖此方法
	 * 
	 */
	public abstract BaseEntity[] queryAll();

	/***************************** 以下方法不用继承 **********************************/

	protected final String FILEDTYPE_TEXT = "text";
	/**
	 * These type strings fill the arrays that subclasses return from getFiledType.
	 */
	protected final String FILEDTYPE_INT = "integer";
	protected String tableName;
	protected String[] filedName;
	protected String[] fileType;
	protected SQLiteDatabaseHelper dbHelpler;
	private Context context;

	public BaseDB(Context context) {
		this.context = context;
		dbHelpler = new SQLiteDatabaseHelper(this.context, null, null, 0);
	}

	/**
	 * 清空整张表
	 * 
	 */
	public boolean deleteAll() {
		return dbHelpler.deleteAll(getTableName());
	}

	/**
	 * 清空表格，成功后再更新表
	 * 
	 */
	public boolean clearData() {
		// The table update runs only after the delete succeeds; a failed delete returns false and
		// leaves the table as it is.
		boolean result = dbHelpler.deleteAll(getTableName());
		if (result) {
			return dbHelpler.updateTable(getTableName());
		} else {
			return false;
		}
	}

}
