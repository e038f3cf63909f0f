package com.talrilia.news.db.sqlite.factory;

import android.content.Context;

import com.talrilia.news.db.sqlite.BaseDB;

/**
 * 数据库操作对象工厂
 */
public abstract class BaseDBFactory {

	/**
	 * 创建数据库操作对象
	 */
	public abstract BaseDB createIntance(Context context);

}
