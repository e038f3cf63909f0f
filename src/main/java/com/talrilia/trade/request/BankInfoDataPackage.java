/*
 * Sends a POST request whose body is only the common fields, taken whole from splitOnlyCommonStr.
 */
package com.talrilia.trade.request;

public class BankInfoDataPackage extends CommonDataPackage {
    public BankInfoDataPackage(int requestID) {
        super(requestID);
    }

    @Override
    public String splitBusinessBodyStr() {
        return splitOnlyCommonStr();
    }

    @Override
    public Object getRequestMethod() {
        return "POST";
    }

}
