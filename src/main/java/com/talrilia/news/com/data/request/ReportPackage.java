package com.talrilia.news.com.data.request;

import com.talrilia.news.R;
import com.talrilia.news.com.CommonUtils;

/**
 * 一周天机数据包请求
 * 
 */
public class ReportPackage extends DataPackage {

	/** 类别 **/
	public static final String TYPE_TAG = "rt";

	/** 页数 **/
	public static final String PAGE_TAG = "p";

	/** 总数 **/
	public static final String COUNT_TAG = "c";

	/** id **/
	public final static String ID_TAG = "id";

	/** 类别 **/
	private int type;

	/** 页数 **/
	private int page;

	/** 总数 **/
	private int count;
	/** id **/
	private int id;

	/**
	 * 一周天机数据包请求
	 * 
	 * @param requestID
	 *            对应<当前类>packageID
	 * @param type
	 *            类别
	 * @param page
	 *            页数
	 * @param count
	 *            总数
	 */
	public ReportPackage(int requestID, int type, int page, int count) {
		super();
		this.requestID = requestID;
		this.type = type;
		this.page = page;
		this.count = count;
	}

	/**
	 * 
	 * @param requestID
	 * @param id
	 */
	public ReportPackage(int requestID, int id) {
		// Leaves type, page and count at 0. Only the content request ID reads id.
		super();
		this.requestID = requestID;
		this.id = id;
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
	 * 列表请求传递类别、页数、总数；内容请求传递id
	 * </p>
	 * 
	 * @return 请求数据
	 */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// List request: type=1, page=2, count=20 gives "rt=1&p=2&c=20".
		if (requestID == R.string.COMMAND_LAYOUT_REPORT) {
			param.append(TYPE_TAG).append("=").append(type).append("&")
					.append(PAGE_TAG).append("=").append(page).append("&")
					.append(COUNT_TAG).append("=").append(count);
		} else if (requestID == R.string.COMMAND_LAYOUT_REPORTCONTENT) {
			// Content request: id=7 gives "id=7".
			param.append(ID_TAG).append("=").append(id);
		}

		// Any other request ID returns an empty string.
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
