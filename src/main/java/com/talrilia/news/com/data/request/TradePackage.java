package com.talrilia.news.com.data.request;

import com.talrilia.news.R;
import com.talrilia.news.com.CommonUtils;

/**
 * 交易相关的数据包
 * 
 */
public class TradePackage extends DataPackage {

	/** 类别 **/
	public static final String TYPE_TAG = "type";

	/** id **/
	public final static String ID_TAG = "id";

	/** 类型 **/
	private String type;
	/** id **/
	private String id;

	/**
	 * 交易相关数据包请求
	 * 
	 * @param requestID
	 *            对应<当前类>packageID
	 * @param id
	 *            id号
	 * @param type
	 *            类型
	 */
	public TradePackage(int requestID, String id, String type) {
		super();
		this.requestID = requestID;
		this.id = id;
		this.type = type;
	}

	/**
	 * 交易相关数据包请求
	 * 
	 * @param requestID
	 *            对应<当前类>packageID
	 */
	public TradePackage(int requestID) {
		// type and id stay null. Any branch in getRequestData would then send "null".
		super();
		this.requestID = requestID;
	}

	/**
	 * 交易相关数据包请求
	 * 
	 * @param requestID
	 *            对应<当前类>packageID
	 * @param type
	 *            类型
	 */
	public TradePackage(int requestID, String type) {
		super();
		this.requestID = requestID;
		this.type = type;
	}

	/**
	 * 获取固定包头数据包为空
	 * 
	 * @return 0 大小
	 */
	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	/**
	 * 获取请求数据
	 * <p>
	 * 按请求类型传递类型和/或id
	 * </p>
	 * 
	 * @return 请求数据
	 */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();

		// Broker and update-time requests send only the type, for example "type=1".
		if (requestID == R.string.COMMAND_TRADE_BROKER
				|| requestID == R.string.COMMAND_TRADE_UPDATETIME) {
			param.append(TYPE_TAG).append("=").append(type);
		} else if (requestID == R.string.COMMAND_TRADE_DOWN) {
			// Download sends both fields, type then id: "type=1&id=5".
			param.append(TYPE_TAG).append("=").append(type).append("&")
					.append(ID_TAG).append("=").append(id);
		} else if (requestID == R.string.COMMAND_TRADE_PKGINFO) {
			// Package-info sends only the id. Any other request ID yields an empty string.
			param.append(ID_TAG).append("=").append(id);
		}
		return param.toString().trim();
	}

	/**
	 * 数据解析
	 * <p>
	 * 如果请求到的数据是二进制，解析成返回能直接使用的对象
	 * </p>
	 * 
	 * @throws Exception
	 * 
	 */
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
