/*
 * Static wrapper around the preferences file named by Constant.SP_NAME. init must run before any
 * other call; until then the getters return fixed fallbacks and ignore defValue, and the writers
 * do nothing and return false. Writes use commit, so they finish before returning.
 */
package com.talrilia.news.jpush;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {
	private static SharedPreferences sp = null;
	private static Context mContext = null;

	public static Context getApplicationContext() {
		// mContext stays null until init runs.
		return mContext.getApplicationContext();
	}

	/**
	 * Each call replaces the stored context and preferences; calling it repeatedly reopens the
	 * same file.
	 */
	public static void init(Context c) {
		mContext = c;
		sp = c.getSharedPreferences(Constant.SP_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		if (sp != null) {
			return sp.getBoolean(key, defValue);
		} else {
			return false;
		}
	}

	public static int getInt(String key, int defValue) {
		if (sp != null) {
			return sp.getInt(key, defValue);
		} else {
			// Returns -1 rather than defValue when uninitialised, so callers cannot rely on their
			// default here.
			return -1;
		}
	}

	public static String getString(String key, String defValue) {
		if (sp != null) {
			return sp.getString(key, defValue);
		} else {
			return null;
		}
	}

	public static boolean putBoolean(String key, boolean value) {
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(key, value);
			// commit's result is not checked; true only means sp was initialised.
			editor.commit();
			return true;
		} else {
			return false;
		}
	}

	public static boolean putInt(String key, int value) {
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(key, value);
			editor.commit();
			return true;
		} else {
			return false;
		}
	}

	public static boolean putString(String key, String value) {
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
			return true;
		} else {
			return false;
		}
	}

	public static boolean removeKey(String key) {
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.remove(key);
			editor.commit();
			return true;
		} else {
			return false;
		}
	}

}
