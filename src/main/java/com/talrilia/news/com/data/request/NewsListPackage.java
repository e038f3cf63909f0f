package com.talrilia.news.com.data.request;

/**
 * 新闻列表数据请求
 * 
 * 
 */
public class NewsListPackage extends DataPackage {
	/** 标签 **/
	private String newsSort;

	/**
	 * 新闻列表数据请求
	 * 
	 * @param requestID
	 *            对应<当前类>packageID
	 * @param newsSort
	 *            标签
	 * 
	 */
	public NewsListPackage(int requestID, String newsSort) {
		super();
		this.requestID = requestID;
		this.newsSort = newsSort;
		// Replaces the base-class separators for this package. They are set at construction, so
		// they are already in place before getData calls requestSplit.
		this.COMPARTA = "|*";
		this.COMPARTB = "$*";
	}

	/**
	 * 获取包头大小
	 * <p>
	 * 没有数据包头,所以大小为0
	 * </p>
	 * 
	 * @return 0
	 */
	@Override
	public int headerSize() {
		return 0;
	}

	/**
	 * 获取排序关键字
	 * <p>
	 * 获取新闻列表的排序关键字
	 * </p>
	 * 
	 * @return 关键字
	 */
	public String getNewsSort() {
		return newsSort;
	}

	/**
	 * 获取请求数据
	 * 
	 * @return null
	 */
	@Override
	public String getRequestData() {
		// No request parameters are sent. newsSort is only read back through getNewsSort.
		return null;
	}

	/**
	 * 数据解析
	 * <p>
	 * 如果请求到的数据是二进制，解析成返回能直接使用的对象
	 * </p>
	 * 
	 */
	@Override
	public Object getData() throws Exception {
		return requestSplit();
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}
}
