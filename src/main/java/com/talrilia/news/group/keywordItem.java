package com.talrilia.news.group;

/**
 * One hot search keyword. XmlPullUtil fills the fields by name from the keyword element's children.
 */
public class keywordItem {
	private String id;
	private String name;
	private String sort;

	public String getName() {
		return name;
	}
}
