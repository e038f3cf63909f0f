/*
 * Adds no fields or overrides; all behaviour is inherited from BusinessQueryDataPackage.
 */
package com.talrilia.trade.request;

/**
 * 资金内转流水查询（2880）：登录信息加起止日期，与成交查询同一报文体。
 */
public class Bank2BankTransferSerialDataPackage extends BusinessQueryDataPackage {

    public Bank2BankTransferSerialDataPackage(int requestID) {
        super(requestID);
    }
}
