/*
 * Builds the query for a stock-code lookup. The request id picks the t value and the codes string
 * follows as c. getData decodes the reply through Util.toUTF8Str rather than CommonUtils.
 */
package com.talrilia.news.com.data.request;

import com.talrilia.news.R;
import com.talrilia.news.util.Util;

public class HXToInnercodePackage
        extends DataPackage {

    /** 请求的股票代码 .*/
    private String stockCodes;

    public HXToInnercodePackage(int requestId, String stockCodes){
    	super();
        this.requestID = requestId;
        this.stockCodes = stockCodes;
    }

    /*
     * (non-Javadoc)
     * @see com.talrilia.news.com.data.request.DataPackage#headerSize()
     */
    @Override
    public int headerSize() {

        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.talrilia.news.com.data.request.DataPackage#getRequestMethod()
     */
    @Override
    public String getRequestMethod() {

        return "GET";
    }

    /*
     * (non-Javadoc)
     * @see com.talrilia.news.com.data.request.DataPackage#getRequestData()
     */
    @Override
    public String getRequestData() {

        StringBuffer sb = new StringBuffer();

        // Only the COMMAND_CHANGESTOCKCODE id sends t=2; any other id falls through to t=1. For
        // example, stockCodes "abc" gives "t=2&c=abc" in the first case and "t=1&c=abc" otherwise.
        if (R.string.COMMAND_CHANGESTOCKCODE == this.requestID) {
            sb.append("t=2&c=").append(this.stockCodes);
        } else {
            sb.append("t=1&c=").append(this.stockCodes);
        }

        // Unlike the other packages, this one is returned without trim, so trailing whitespace in
        // stockCodes is kept.
        return sb.toString();
    }

    /*
     * (non-Javadoc)
     * @see com.talrilia.news.com.data.request.DataPackage#getData()
     */
    @Override
    public Object getData() throws Exception {

        return Util.toUTF8Str(this.tempData);
    }

}
