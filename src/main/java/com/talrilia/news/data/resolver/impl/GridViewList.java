/*
 * Holds one grid menu cell: an int image id and a name, both fixed at construction and read back
 * through getters.
 */
package com.talrilia.news.data.resolver.impl;

/**
 * 网格菜单的一格：图标资源和名称
 */
public class GridViewList {
	private int titleImage;
	private String titleName;

	public GridViewList(int titleImage, String titleName) {
		this.titleImage = titleImage;
		this.titleName = titleName;
	}

	public int getTitleImage() {
		return titleImage;
	}

	public String getTitleName() {
		return titleName;
	}
}
