/*
 * Checked exception whose message is the given id; it adds no other state.
 */
package com.talrilia.news.com;

/**
 * 业务异常
 * 
 */
public class ApplicationException extends Exception {
	private static final long serialVersionUID = 999788617835501445L;

	/**
	 * 业务异常
	 */
	public ApplicationException(String messageId) {
		super(messageId);
	}
}
