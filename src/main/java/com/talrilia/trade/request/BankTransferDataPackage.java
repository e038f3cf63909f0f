/*
 * Builds a POST body with seven fields after the common fields, each sent under a key equal to its
 * field name and in declaration order.
 */
package com.talrilia.trade.request;

public class BankTransferDataPackage extends CommonDataPackage {

    private String bank_code;

    private String capital_account;

    private String dir;

    private String occur_balance;

    private String fund_pwd;

    private String bank_pwd;

    private String money_type;

    public BankTransferDataPackage(int requestID) {
        super(requestID);
    }

    @Override
    public String splitBusinessBodyStr() {
        StringBuffer sb = new StringBuffer();
        // The body object opened here stays open through the appends below and is closed only
        // after money_type, so inserting a field means ending the previous line with a comma.
        sb.append("\"").append("body").append("\":{");
        // splitCommonStr's text goes straight after the opening brace, with no separator added
        // here.
        sb.append(splitCommonStr());
        sb.append("\"").append("bank_code").append("\":").append("\"").append(bank_code).append("\",");
        sb.append("\"").append("capital_account").append("\":").append("\"").append(capital_account).append("\",");
        // dir is sent as a quoted string exactly as given; no allowed values are checked here.
        sb.append("\"").append("dir").append("\":").append("\"").append(dir).append("\",");
        // occur_balance is also quoted, so 250 is sent as "250", a JSON string rather than a
        // number, and any formatting the caller chose is kept.
        sb.append("\"").append("occur_balance").append("\":").append("\"").append(occur_balance).append("\",");
        sb.append("\"").append("fund_pwd").append("\":").append("\"").append(fund_pwd).append("\",");
        sb.append("\"").append("bank_pwd").append("\":").append("\"").append(bank_pwd).append("\",");
        // With every field unset, each value becomes the text null in quotes, e.g.
        // "money_type":"null".
        sb.append("\"").append("money_type").append("\":").append("\"").append(money_type).append("\"");
        sb.append("}");
        return sb.toString();
    }

    @Override
    public Object getRequestMethod() {
        return "POST";
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getCapital_account() {
        return capital_account;
    }

    public void setCapital_account(String capital_account) {
        this.capital_account = capital_account;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getOccur_balance() {
        return occur_balance;
    }

    public void setOccur_balance(String occur_balance) {
        this.occur_balance = occur_balance;
    }

    public String getFund_pwd() {
        return fund_pwd;
    }

    public void setFund_pwd(String fund_pwd) {
        this.fund_pwd = fund_pwd;
    }

    public String getBank_pwd() {
        return bank_pwd;
    }

    public void setBank_pwd(String bank_pwd) {
        this.bank_pwd = bank_pwd;
    }

    public String getMoney_type() {
        return money_type;
    }

    public void setMoney_type(String money_type) {
        this.money_type = money_type;
    }
}
