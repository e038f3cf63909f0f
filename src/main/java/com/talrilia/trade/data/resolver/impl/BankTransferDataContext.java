/*
 * Reply context whose jsonStr ignores its input, so nothing gets parsed.
 */
package com.talrilia.trade.data.resolver.impl;

/**
 * <P>
 * Description:设置银行转案
 */
public class BankTransferDataContext extends DataContext {
	



@Override
protected void jsonStr(String str) {
	 
}



}
