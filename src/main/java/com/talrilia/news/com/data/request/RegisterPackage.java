package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 注册数据请求对应的数据包
 * 
 */
public class RegisterPackage extends DataPackage {

	/** 用户名标签 */
	private static final String USERNAME_TAG = "username";
	/** 密码标签 */
	private static final String PASSWORD_TAG = "password";
	/** 邮箱标签 */
	private static final String EMAIL_TAG = "email";
	/** 手机标签 */
	private static final String MOBILE_TAG = "mobile";

	/** 用户名 */
	private String username;
	/** 密码 */
	private String password;
	/** 邮箱地址 */
	private String email;
	/** 手机号码 */
	private String mobile;

	/**
	 * 注册数据请求对应的数据包
	 * 
	 * @param requestID
	 *            对应<当前类>packageID
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param email
	 *            邮箱
	 * @param mobile
	 *            手机
	 */
	public RegisterPackage(int requestID, String username, String password,
			String email, String mobile) {
		super();
		this.requestID = requestID;
		this.username = username;
		this.password = password;
		this.email = email;
		this.mobile = mobile;
	}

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
	 * 用户注册：请求时传递用户名（GBK编码），密码，邮箱，手机
	 * </p>
	 * 
	 * @return 请求数据
	 */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// If GBK is unsupported, the raw username is kept as the fallback.
		String userNameEncode = username;
		try {
			// A null username makes URLEncoder throw NullPointerException. Only
			// UnsupportedEncodingException is caught below.
			userNameEncode = URLEncoder.encode(username, "GBK");
		} catch (UnsupportedEncodingException e) {
		}
		// All fields are URL-encoded. Null password, email or mobile values are appended as
		// given.
		param.append(USERNAME_TAG).append("=").append(userNameEncode)
				.append("&").append(PASSWORD_TAG).append("=").append(urlEncode(password, "GBK"))
				.append("&").append(EMAIL_TAG).append("=").append(urlEncode(email, "GBK"))
				.append("&").append(MOBILE_TAG).append("=").append(urlEncode(mobile, "GBK"));
		return param.toString().trim();
	}

	/**
	 * 数据解析
	 * <p>
	 * 如果请求到的数据是二进制，解析成返回能直接使用的对象
	 * </p>
	 */
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestMethod() {
		// All four fields travel as GET request data.
		return "GET";
	}

}
