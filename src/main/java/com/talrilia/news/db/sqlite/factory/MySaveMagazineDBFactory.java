/*
 * Concrete factory that returns a new MySaveMagazineDB, built with the given context, on every
 * call.
 */
package com.talrilia.news.db.sqlite.factory;

import android.content.Context;

import com.talrilia.news.db.sqlite.MySaveMagazineDB;

public class MySaveMagazineDBFactory extends BaseDBFactory{

	@Override
	public MySaveMagazineDB createIntance(Context context) {
		return new MySaveMagazineDB(context);
	}

}
