/*
 * Builds a POST body with six fields after the common fields, each under a key equal to its field
 * name and in declaration order: three account fields, money_type, then the date range.
 */
package com.talrilia.trade.request;

public class BankTransferSerialDataPackage extends CommonDataPackage {

    private String capital_account;

    private String bank_code;

    private String bank_account;

    private String money_type;

    private String start_date;

    private String end_date;

    public BankTransferSerialDataPackage(int requestID) {
        super(requestID);
    }

    @Override
    public String splitBusinessBodyStr() {
        StringBuffer sb = new StringBuffer();
        sb.append("\"").append("body").append("\":{");
        // Nothing is added between splitCommonStr's text and the capital_account key.
        sb.append(splitCommonStr());
        sb.append("\"").append("capital_account").append("\":").append("\"").append(capital_account).append("\",");
        sb.append("\"").append("bank_code").append("\":").append("\"").append(bank_code).append("\",");
        // bank_account, start_date and end_date are not among BankTransferDataPackage's fields;
        // the other three keys are shared with it.
        sb.append("\"").append("bank_account").append("\":").append("\"").append(bank_account).append("\",");
        sb.append("\"").append("money_type").append("\":").append("\"").append(money_type).append("\",");
        // Dates are quoted as given; nothing checks their format or that start_date comes before
        // end_date.
        sb.append("\"").append("start_date").append("\":").append("\"").append(start_date).append("\",");
        // end_date is last, so it alone lacks a trailing comma; moving another field after it
        // means adding a comma here and dropping one from the new last line.
        sb.append("\"").append("end_date").append("\":").append("\"").append(end_date).append("\"");
        sb.append("}");
        return sb.toString();
    }

    @Override
    public Object getRequestMethod() {
        return "POST";
    }

    public String getCapital_account() {
        return capital_account;
    }

    public void setCapital_account(String capital_account) {
        this.capital_account = capital_account;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getMoney_type() {
        return money_type;
    }

    public void setMoney_type(String money_type) {
        this.money_type = money_type;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
