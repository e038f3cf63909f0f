/*
 * Immutable news column. equals and hashCode use only the id, so two columns with the same id but
 * different titles count as one entry in sets and maps.
 */
package com.talrilia.news.column;

/**
 * 新闻栏目：id相同即为同一栏目
 */
public class Column {

	private int id;
	private String title;

	public Column(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Column && ((Column) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
