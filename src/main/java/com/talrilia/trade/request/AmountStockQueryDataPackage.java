/*
 * Sends a POST request whose body is only the common fields, taken whole from splitOnlyCommonStr
 * with nothing added here.
 */
package com.talrilia.trade.request;

public class AmountStockQueryDataPackage extends CommonDataPackage {
  
    public AmountStockQueryDataPackage(int requestID) {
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
