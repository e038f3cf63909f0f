/*
 * Builds the form-style query for list snapshot requests, choosing one of three parameter layouts
 * by requestID, and parses replies with the inherited requestSplit. The first constructor fills
 * block, sort, type and the start/end range, the second fills innerCodes, sort and type;
 * getRequestData reads only the set its requestID branch needs. So the requestID has to match the
 * constructor used, otherwise unset ints go out as 0 and an unset innerCodes as the text "null".
 * total is a plain holder that callers set and read alongside getStartIndex for paging.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.R;

/**
 * 
 * 多维向量的请求包
 * 
 * 
 */
public class MultiSnapShotPackage extends DataPackage {

	/** 板块值 **/
	private static final String BLOCK_TAG = "block";
	/** 排序值 **/
	private static final String SORT_TAG = "sort";
	/** 类型 值 **/
	private static final String TYPE_TAG = "type";
	/** 开始位置 **/
	private static final String START_TAG = "start";
	/** 结束位置 **/
	private static final String END_TAG = "end";
	/** 板块内码 **/
	private static final String CODE_TAG = "code";

	/** 板块值 **/
	private int block;
	/** 排序值 **/
	private int sort;
	/** 类型 值 **/
	private int type;
	/** 开始位置 **/
	private int startIndex;
	/** 结束位置 **/
	private int endIndex;
	/** 获取总数 **/
	private int total;
	/** 板块内码 **/
	private String innerCodes;

	/**
	 * 多维向量的请求包
	 * 
	 * @param requestID
	 *            对应<当前类>packageID
	 * @param block
	 *            板块值
	 * @param sort
	 *            排序值
	 * @param type
	 *            类型 值
	 * @param startIndex
	 *            开始位置
	 * @param endIndex
	 *            结束位置
	 */
	public MultiSnapShotPackage(int requestID, int block, int sort, int type,
			int startIndex, int endIndex) {
		super();
		this.requestID = requestID;
		this.block = block;
		this.sort = sort;
		this.type = type;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	/**
	 * 
	 * @param requestID
	 * @param innercodes
	 * @param sort
	 * @param type
	 */
	public MultiSnapShotPackage(int requestID, String innercodes, int sort,
			int type) {
		// This form leaves block, startIndex and endIndex at 0, so it fits the code-based branch
		// of getRequestData.
		super();
		this.requestID = requestID;
		this.innerCodes = innercodes;
		this.sort = sort;
		this.type = type;
	}

	/**
	 * 获取包头大小
	 * 
	 * @return 3
	 */
	@Override
	public int headerSize() {
		return 3;
	}

	/**
	 * 获取请求数据
	 * <p>
	 * 把请求参数用指定规则组装，以字符串形式表示
	 * </p>
	 * 
	 * @return 请求参数
	 */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// The four layout commands and the marquee command send codes, sort and type; innerCodes
		// "A,B", sort 1 and type 2 give "code=A,B&sort=1&type=2".
		if (requestID == R.string.COMMAND_LAYOUT_DPFX
				|| requestID == R.string.COMMAND_LAYOUT_ZXG
				|| requestID == R.string.COMMAND_LAYOUT_ZJLL
				|| requestID == R.string.COMMAND_LAYOUT_HKZS
				|| requestID == R.string.COMMAND_PMD_MARK) {
			param.append(CODE_TAG).append("=").append(innerCodes).append("&")
					.append(SORT_TAG).append("=").append(sort).append("&")
					.append(TYPE_TAG).append("=").append(type);
		} else if (requestID == R.string.COMMAND_LAYOUT_QZZJS) {
			// Here the range comes first and sort last: start 0, end 19, type 1 and sort 2 give
			// "start=0&end=19&type=1&sort=2".
			param.append(START_TAG).append("=").append(startIndex).append("&")
					.append(END_TAG).append("=").append(endIndex).append("&")
					.append(TYPE_TAG).append("=").append(type).append("&")
					.append(SORT_TAG).append("=").append(sort);
		} else {
			// Any other requestID falls through to the block layout: block 1, sort 0, type 2,
			// start 0 and end 9 give "block=1&sort=0&type=2&start=0&end=9".
			param.append(BLOCK_TAG).append("=").append(block).append("&")
					.append(SORT_TAG).append("=").append(sort).append("&")
					.append(TYPE_TAG).append("=").append(type).append("&")
					.append(START_TAG).append("=").append(startIndex)
					.append("&").append(END_TAG).append("=").append(endIndex);
		}
		return param.toString();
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

	public int getStartIndex() {
		return startIndex;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * total is only stored here and is not part of the request string.
	 */
	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

}
