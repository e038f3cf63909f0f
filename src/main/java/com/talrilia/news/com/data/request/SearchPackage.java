package com.talrilia.news.com.data.request;

/**
 * 搜索信息数据请求对应的数据包
 * 
 * 
 */
public class SearchPackage extends DataPackage {
	/** 开始标签 **/
	private static final String START_TAG = "start";
	/** 结束标签 **/
	private static final String END_TAG = "end";

	/** 查询字符串标签 **/
	private static final String SEARCH_STR_TAG = "q";

	/** 开始位置 **/
	private int startIndex;
	/** 结束位置 **/
	private int endIndex;
	/** 获取总数 **/
	private int total;
	/** 查询字符串 **/
	private String searchStr;

	/**
	 * 搜索信息数据请求对应的数据包
	 * 
	 * @param requestID
	 *            对应<当前类>packageID
	 * @param searchStr
	 *            查找字符串
	 * @param startIndex
	 *            开始位置
	 * @param endIndex
	 *            结束位置
	 */
	public SearchPackage(int requestID, String searchStr, int startIndex,
			int endIndex) {
		// total is not set here. It is filled later through setTotal.
		super();
		this.requestID = requestID;
		this.searchStr = searchStr;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	/**
	 * 获取包头大小
	 * 
	 * @return 2
	 */
	@Override
	public int headerSize() {
		// This type returns 2, the same as the snapshot and time packages.
		return 2;
	}

	/**
	 * 获取请求数据
	 * <p>
	 * 搜索请求传递查询字符串、开始位置和结束位置
	 * </p>
	 * 
	 * @return 请求数据
	 */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// searchStr is appended URL-encoded (UTF-8). For "ab", 0 and 20 this gives
		// "q=ab&start=0&end=20".
		param.append(SEARCH_STR_TAG).append("=").append(urlEncode(searchStr, "UTF-8")).append("&")
				.append(START_TAG).append("=").append(startIndex).append("&")
				.append(END_TAG).append("=").append(endIndex);
		return param.toString();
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
		return requestSplit();
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

}
