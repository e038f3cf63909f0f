/*
 * Builds add and delete requests for watch-list entries, posted with no header and with the reply
 * decoded as GBK text. The three-argument constructor stores the codes and puts the user code into
 * a "usertoken" cookie. getRequestData then chooses the parameters by requestID. The four-argument
 * constructor stores userId, token and code instead and sets no cookie.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.R;
import com.talrilia.news.com.CommonUtils;

/**
 * 添加、删除自选股数据请求对应的数据包
 * 
 */
public class MyGoodsManage extends DataPackage {

	private static final String INNERCODE_TAG = "innercode";
	private static final String USERID_Tag = "userid";
	private static final String TOKEN_Tag = "token";
	private static final String Code_Tag = "code";
	private static final String GROUPID_TAG = "groupid";
	/** 分组id **/
	private String groupid = "0";

	/** 自选<自定义>类别 **/
	private String innercodes;
	/** 用户id **/
	private String userId;

	/** token **/
	private String token;
	/** 验证码 **/
	private String code;

	/**
	 * 添加、删除自选股数据请求对应的数据包
	 * 
	 * @param requestID
	 *            对应<当前类>packageID
	 * @param innercodes
	 *            自选<自定义>类别
	 * @param usercode
	 *            用户的标识
	 */
	public MyGoodsManage(int requestID, String innercodes, String usercode) {
		super();
		this.requestID = requestID;
		this.innercodes = innercodes;
		// Same cookie form as the list request, so add, delete and list share one user identity.
		this.cookie = "usertoken=" + usercode;
	}

	/**
	 * 自选股数据请求对应的数据包
	 * 
	 * @param requestID
	 *            对应<当前类>packageID
	 * @param userId
	 *            用户id
	 * @param token
	 *            token
	 * @param code
	 *            验证码
	 * 
	 */
	public MyGoodsManage(int requestID, String userId, String token, String code) {
		super();
		this.requestID = requestID;
		this.code = code;
		this.userId = userId;
		this.token = token;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// Delete sends only the codes, while add also sends the fixed group 0. For innercodes "A"
		// this gives "innercode=A" or "groupid=0&innercode=A"; any other requestID yields an empty
		// string.
		if (requestID == R.string.COMMAND_DEL_MYGOODS) {
			param.append(INNERCODE_TAG).append("=").append(innercodes);
		} else if (requestID == R.string.COMMAND_ADD_MYGOODS) {
			param.append(GROUPID_TAG).append("=").append(groupid).append("&")
					.append(INNERCODE_TAG).append("=").append(innercodes);
		}

		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		// Unlike the list request, this reply is decoded as GBK rather than UTF-8.
		return CommonUtils.toStr(tempData, "gbk");
	}

}
