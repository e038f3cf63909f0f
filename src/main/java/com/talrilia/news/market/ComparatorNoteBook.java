/*
 * Orders RightModel rows by the numeric value getComparator returns for one title: requestType 0
 * puts larger values first, any other requestType puts smaller first, and equal values compare as
 * 0.
 */
package com.talrilia.news.market;

import java.util.Comparator;

//排行品种升降序使用
public class ComparatorNoteBook implements Comparator<RightModel> {

	private int requestType;
	private int title;

	public ComparatorNoteBook(int requestType, int title) {
		this.requestType = requestType;
		this.title = title;
	}

	@Override
	public int compare(RightModel lhs, RightModel rhs) {
		int value = -1;
		if (requestType == 0) {
			if (rhs.getComparator(title) < lhs.getComparator(title)) {
				value = -1;
			} else {
				value = rhs.getComparator(title) == lhs.getComparator(title) ? 0 : 1;
			}

		} else {
			if (lhs.getComparator(title) < rhs.getComparator(title)) {
				value = -1;
			} else {
				value = lhs.getComparator(title) == rhs.getComparator(title) ? 0 : 1;
			}
		}
		return value;
	}
}
