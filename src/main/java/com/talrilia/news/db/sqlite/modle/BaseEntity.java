/*
 * Abstract base for stored records, carrying an integer id with accessors.
 */
package com.talrilia.news.db.sqlite.modle;

/**
 * 数据库对象父类
 */
public abstract class BaseEntity {
	protected int _id;

	public int getId() {
		return _id;
	}

	public void setId(int _id) {
		this._id = _id;
	}

}
