package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

/**
 * 单维向量的请求包
 * 
 * 
 */
public class SingleSnapshotPackage extends DataPackage {

	/** 股票代码 **/
	private static final String INNERCODE_TAG = "code";
	/** 长度 标签 **/
	private static final String COUNT_TAG = "count";
	/** 类型 值 **/
	private static final String TYPE_TAG = "type";

	/** 股票内码 **/
	private String innerCode;

	/**
	 * 单维向量的请求包
	 * 
	 * @param requestID
	 *            对应<当前类>packageID
	 * @param innerCode
	 *            股票内码
	 * 
	 */
	public SingleSnapshotPackage(int requestID, String innerCode) {
		super();
		this.requestID = requestID;
		this.innerCode = innerCode;
	}

	/**
	 * 获取包头大小
	 * 
	 * @return 2
	 */
	@Override
	public int headerSize() {
		return 2;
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
		// type and count are fixed at 5 and 10. Code "X" gives "code=X&type=5&count=10".
		param.append(INNERCODE_TAG).append("=").append(innerCode).append("&")
				.append(TYPE_TAG).append("=").append(5).append("&")
				.append(COUNT_TAG).append("=").append(10);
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
		// The reply is returned as one UTF-8 string, not split.
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
}
