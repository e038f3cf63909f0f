package com.talrilia.news.com.data.request;

/**
 * 自选列表的表头及 每个商品的头数据
 * 
 * <p>
 * 请求时列表id不用传递
 * </p>
 * 
 */
public class MyGoodsPackage extends DataPackage {

	/** 起始位置的标签 **/
	private static final String START_TAG = "start";
	/** 结束位置的标签 **/
	private static final String END_TAG = "end";
	/** 自选股id的标签 **/
	private static final String STOCK_ID_TAG = "stockid";

	/**
	 * 获取包头大小
	 * 
	 * @return 0
	 */
	@Override
	public int headerSize() {
		return 0;
	}

	/**
	 * 获取请求数据
	 * <p>
	 * 自选列表的表头及 每个商品的头数据 请求时列表id不用传递
	 * </p>
	 * 
	 * @return null
	 */
	@Override
	public String getRequestData() {
		// The request carries no parameters. It returns null rather than an empty string.
		return null;
	}

	/**
	 * 数据解析
	 * <p>
	 * 如果请求到的数据是二进制，解析成返回能直接使用的对象
	 * </p>
	 */
	@Override
	public Object getData() throws Exception {
		// The reply is split by the base-class requestSplit rather than decoded as plain text.
		return requestSplit();
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

}
