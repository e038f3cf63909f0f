/*
 * Builds a login query from username, password and a fixed refer value, and reports "HTTPS" as its
 * request method. getData reads the reply bytes in tempData as UTF-8.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginPackage extends DataPackage
{
    private static final String USERNAME_TAG = "username";
    private static final String PASSWORD_TAG = "password";
    private static final String REFER_TAG = "refer";

    private String username;
    private String password;
    /**
     * This field is set at declaration and has no setter, so every login sends refer=mobileclient.
     */
    private String refer = "mobileclient";

    public LoginPackage(int requestId,String username,String password)
    {
	this.requestID = requestId;
        this.username = username;
        this.password = password;
    }

    @Override
    public int headerSize()
    {
        return 0;
    }

    @Override
    public String getRequestMethod()
    {
        return "HTTPS";
    }

    @Override
    public String getRequestData()
    {
        StringBuffer param = new StringBuffer();
        
        // 用户名按 GBK 进行 URL 编码，失败时使用原值
        String userNameEncode = username;
        try
        {
        	// GBK form encoding turns a space into '+' and non-ASCII characters into %XX byte
        	// pairs. If GBK were unsupported, the exception is swallowed and the unencoded
        	// username assigned just above is sent.
        	userNameEncode = URLEncoder.encode(username, "GBK");
        } catch (UnsupportedEncodingException e)
        {
        }
        
        // The username and password are encoded. refer is appended as it is.
        param.append(USERNAME_TAG).append("=").append(userNameEncode).append("&")
        .append(PASSWORD_TAG).append("=").append(urlEncode(password, "GBK")).append("&")
        .append(REFER_TAG).append("=").append(refer);
        
        // The string always starts with the username key and ends with the fixed "mobileclient"
        // value, so trim never changes it.
        return param.toString().trim();
    }

    @Override
    public Object getData() throws Exception {
        
        return CommonUtils.toUTF8Str(tempData);
    }
}
