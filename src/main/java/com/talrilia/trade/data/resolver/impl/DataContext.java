/*
 * Base for response objects: response copies the code and message from a DataPackage, then hands
 * the business body string to the subclass's jsonStr parser.
 */
package com.talrilia.trade.data.resolver.impl;

import java.io.Serializable;

import com.talrilia.trade.request.DataPackage;

/**
 * 所有应答数据的基类：应答码、应答信息，以及由各子类解析的业务数据 "rs"。
 */
public abstract class DataContext implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String res_code;

	protected String res_msg;

	public String getRes_code() {
		return res_code;
	}

	public String getRes_msg() {
		return res_msg;
	}

	/**
	 * 解析业务数据
	 * @param rs 应答中的业务数据
	 */
	protected abstract void jsonStr(String rs);

	/**
	 * 从应答报文取应答码、应答信息和业务数据
	 */
	public void response(DataPackage dp) {
		res_code = dp.getRes_code();
		res_msg = dp.getRes_msg();
		// Runs after the code and message are stored, so a parser can already read them.
		jsonStr(dp.getBussessBodyStr());
	}
}
