/*
 * Describes a GET request that sends the product id as pid. getData decodes the reply as UTF-8 and
 * passes it to CommonUtils.split with the separator $|, so callers receive the split result rather
 * than one string.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;

public class YaoYaoGuPackage extends DataPackage {

    private static final String PID_TAG = "pid";

    public YaoYaoGuPackage(int requestID) {
        this.requestID = requestID;
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.split(CommonUtils.toUTF8Str(tempData), "$|");
    }

    @Override
    public String getRequestData() {
        StringBuffer sbParams = new StringBuffer();
        sbParams.append(PID_TAG).append("=").append(Utility.PRODUCTID);

        return sbParams.toString();
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }
}
