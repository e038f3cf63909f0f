/*
 * A Token whose state is built from the server's result string by Token's constructor.
 */
package com.talrilia.news.sina;

public class RequestToken extends Token{

    public RequestToken(String strResult) {
        super(strResult);
    }
}
