/*
 * Answers java.net authentication requests with the one user name and password given at
 * construction, returning them as a new PasswordAuthentication each time.
 */
package com.talrilia.news.network;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * 认证类
 */
public class BasicAuthenticator extends Authenticator {

    private String username = "";

    private String password = "";

    /**
     * 构造器方法
     * 
     * @param userName
     *            用户名
     * @param pwd
     *            用户密码
     */
    public BasicAuthenticator(String userName, String pwd) {
        username = userName;
        password = pwd;
    }
      
    /* (non-Javadoc)
     * @see java.net.Authenticator#getPasswordAuthentication()
     */
    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        // A null pwd only throws here, when credentials are first requested.
        return new PasswordAuthentication(username, password.toCharArray());
    }
}
