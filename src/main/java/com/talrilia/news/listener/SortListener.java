/*
 * Single-method callback that hands a column index and a sort type to its implementer.
 */
package com.talrilia.news.listener;

public interface SortListener {
	void sort(int col, int type);
}
