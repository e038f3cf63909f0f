/*
 * Constants shared by the push code: two message codes (256 and 257), broadcast action names, the
 * preferences file name that SharedPrefHelper opens, and the keys stored in that file.
 */
package com.talrilia.news.jpush;

public class Constant {

	public static final int RECEIVE_PUSH_MSG = 256;
	public static final int RECEIVE_TOKEN_MSG = RECEIVE_PUSH_MSG + 1;

	public static final String PUSH_MESSAGE_ACTION = "com.huawei.demo.MESSAGE";

	public static final String PUSH_TOKEN_ACTION = "com.huawei.demo.TOKEN";

	public static final String SP_NAME = "HWPushDemo";
	public static final String DEVICE_TOKEN = "deviceToken";
	public static final String PUSH_MESSAGE = "push_message";

}
