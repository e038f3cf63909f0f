/*
 * Builds a POST body with three fields after the common fields: bank_in_account, bank_in_pw and
 * money_type, each quoted as given.
 */
package com.talrilia.trade.request;

public class BankMoney2MainTransferDataPackage extends CommonDataPackage {
    private String bank_in_account;
    private String bank_in_pw;
    private String money_type;

    public BankMoney2MainTransferDataPackage(int requestID) {
        super(requestID);
    }

    @Override
    public String splitBusinessBodyStr() {
        StringBuffer sb = new StringBuffer();
        sb.append("\"").append("body").append("\":{");
        sb.append(splitCommonStr());
        // bank_in_account goes out under in_account, the same key Bank2BankTransferDataPackage
        // uses.
        sb.append("\"").append("in_account").append("\":").append("\"").append(bank_in_account).append("\",");
        // bank_in_pw goes out under input_pwd, while Bank2BankTransferDataPackage sends its field
        // of the same name as in_pwd.
        sb.append("\"").append("input_pwd").append("\":").append("\"").append(bank_in_pw).append("\",");
        // money_type is last and takes no trailing comma.
        sb.append("\"").append("money_type").append("\":").append("\"").append(money_type).append("\"");
        sb.append("}");
        return sb.toString();
    }

    @Override
    public Object getRequestMethod() {
        return "POST";
    }

    public String getBank_in_account() {
        return bank_in_account;
    }

    public void setBank_in_account(String bank_in_account) {
        this.bank_in_account = bank_in_account;
    }

    public String getBank_in_pw() {
        return bank_in_pw;
    }

    public void setBank_in_pw(String bank_in_pw) {
        this.bank_in_pw = bank_in_pw;
    }

    public String getMoney_type() {
        return money_type;
    }

    public void setMoney_type(String money_type) {
        this.money_type = money_type;
    }
}
