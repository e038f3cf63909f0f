/*
 * Checked exception that carries an error message string, or none.
 */
package com.talrilia.trade.exception;

public class ApplicationException extends Exception {
	
	public ApplicationException(String messageId) {
		super(messageId);
	}

	public ApplicationException() {
		super();
	}
}
