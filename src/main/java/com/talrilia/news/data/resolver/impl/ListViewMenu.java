/*
 * Holds one list menu item; its title can be read and written, while its id can only be set.
 */
package com.talrilia.news.data.resolver.impl;

/**
 * 列表菜单的一项：序号和标题
 */
public class ListViewMenu {

	private int id;
	private String title;

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
