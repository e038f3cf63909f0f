/*
 * Builds the POST body for a request that adds one field, money_type, after the common fields.
 */
package com.talrilia.trade.request;

public class AmountQueryDataPackage extends CommonDataPackage {

    private String money_type;

    public AmountQueryDataPackage(int requestID) {
        super(requestID);
    }

    @Override
    public String splitBusinessBodyStr() {
        StringBuffer sb = new StringBuffer();
        sb.append("\"").append("body").append("\":{");
        sb.append(splitCommonStr());
        // Only field, so no trailing comma: money_type 1 gives "money_type":"1" before the closing
        // brace; if unset, the text null is quoted instead.
        sb.append("\"").append("money_type").append("\":").append("\"").append(money_type).append("\"");
        sb.append("}");
        return sb.toString();
    }

    @Override
    public Object getRequestMethod() {
        return "POST";
    }

    public String getMoney_type() {
        return money_type;
    }

    public void setMoney_type(String money_type) {
        this.money_type = money_type;
    }
    
    
}
