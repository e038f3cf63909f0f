/*
 * A list of name-value pairs whose add keeps only pairs with a value QStrOperate.hasValue accepts;
 * any other pair is dropped and add returns false.
 */
package com.talrilia.news.tencent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class QArrayList extends ArrayList<NameValuePair> {
	private static final long serialVersionUID = 1L;

	public boolean add(NameValuePair nv) {
		if (QStrOperate.hasValue(nv.getValue())) {
			return super.add(nv);
		} else {
			return false;
		}
	}
}
