/*
 * Holds a cancel-order result with no fields of its own; its jsonStr override ignores the reply
 * text.
 */
package com.talrilia.trade.data.resolver.impl;

/**
 * 撤单操作
 */
public class CancelOrderDataContext extends DataContext {
	
	private static final long serialVersionUID = 1L;
	
	
	@Override
	protected void jsonStr(String jsonStr) {}
	
}
