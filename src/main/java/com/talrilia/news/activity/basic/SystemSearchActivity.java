/*
 * Base for search screens that show an on-screen number keypad. setViewsProperty reads the "boo"
 * extra. When viewHashMapObj holds a ViewGroup named keyboard, it also wires every key to this
 * activity. The remaining methods switch input between that keypad and the system input method.
 */
package com.talrilia.news.activity.basic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 搜索页面基类：自带数字小键盘（布局中的 keyboard），键盘上未命名的按键点击时调用事件类的
 * onClickKeyborad，命名的按键（searchDel、searchOK、searchTypeChange 等）调用 onClick+名称。
 * isShowAddBtn 取自跳转参数 "boo"（moveNextActivity(..., true, ...) 打开时显示添加按钮）。
 */
public abstract class SystemSearchActivity extends SystemBasicActivity {

	public boolean isShowAddBtn = false;
	private View keyboard;

	@Override
	public void setViewsProperty() {
		isShowAddBtn = getIntent().getBooleanExtra("boo", false);
		Object obj = viewHashMapObj.get("keyboard");
		if (obj instanceof ViewGroup) {
			keyboard = (View) obj;
			setKeyListener((ViewGroup) keyboard);
		}
	}

	private void setKeyListener(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View key = group.getChildAt(i);
			// Untagged groups act only as containers and are searched; a tagged group is treated
			// as a single key.
			if (key instanceof ViewGroup && key.getTag() == null) {
				setKeyListener((ViewGroup) key);
			} else {
				if (key.getTag() == null) {
					// Untagged keys share one tag, while keys that already have a tag keep it.
					key.setTag("keyborad");
				}
				key.setOnClickListener(this);
			}
		}
	}

	public boolean isShowAddBtn() {
		return isShowAddBtn;
	}

	public boolean isKeyboardActive() {
		return keyboard != null && keyboard.getVisibility() == View.VISIBLE;
	}

	/**
	 * 显示或隐藏数字小键盘；显示时收起系统输入法。
	 */
	public void setKeyboardActive(boolean active) {
		if (keyboard == null) {
			return;
		}
		keyboard.setVisibility(active ? View.VISIBLE : View.GONE);
		if (active) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Showing the keypad hides the soft keyboard, so both are not on screen at once.
			imm.hideSoftInputFromWindow(keyboard.getWindowToken(), 0);
		}
	}

	/**
	 * 切换搜索方式：收起数字小键盘，改用系统输入法输入字母（拼音首字母）。
	 */
	public void changeSearchType() {
		// The keypad is hidden first so the EditText gets the system input method; if
		// searchTextView is missing or not an EditText, focus is left as it was.
		setKeyboardActive(false);
		Object obj = viewHashMapObj.get("searchTextView");
		if (obj instanceof EditText) {
			EditText searchTextView = (EditText) obj;
			searchTextView.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchTextView, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
