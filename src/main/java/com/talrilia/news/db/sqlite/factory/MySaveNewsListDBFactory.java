/*
 * Concrete factory that returns a new MySaveNewsListDB, built with the given context, on every
 * call.
 */
package com.talrilia.news.db.sqlite.factory;

import android.content.Context;

import com.talrilia.news.db.sqlite.MySaveNewsListDB;

public class MySaveNewsListDBFactory extends BaseDBFactory{

	@Override
	public MySaveNewsListDB createIntance(Context context) {
		return new MySaveNewsListDB(context);
	}

}
