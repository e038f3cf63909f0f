/*
 * Concrete factory that returns a new MySaveNewsDetailDB, built with the given context, on every
 * call.
 */
package com.talrilia.news.db.sqlite.factory;

import android.content.Context;

import com.talrilia.news.db.sqlite.MySaveNewsDetailDB;

public class MySaveNewsDetailDBFactory extends BaseDBFactory{

	@Override
	public MySaveNewsDetailDB createIntance(Context context) {
		return new MySaveNewsDetailDB(context);
	}

}
