/*
 * Builds the POST body for a transfer between two bank accounts: six fields follow the common
 * fields, and four keys differ from the field names, so renaming a field does not change what is
 * sent.
 */
package com.talrilia.trade.request;

public class Bank2BankTransferDataPackage extends CommonDataPackage {
    private String bank_out_account;
    private String bank_out_pw;
    private String bank_in_account;
    private String bank_in_pw;
    private String occur_balance;
    private String money_type;

    public Bank2BankTransferDataPackage(int requestID) {
        super(requestID);
    }

    @Override
    public String splitBusinessBodyStr() {
        StringBuffer sb = new StringBuffer();
        sb.append("\"").append("body").append("\":{");
        sb.append(splitCommonStr());
        // Keys drop the bank_ prefix here: bank_out_account goes out as out_account and
        // bank_in_account as in_account; the order also differs from declaration, with
        // occur_balance placed between the accounts and the passwords.
        sb.append("\"").append("out_account").append("\":").append("\"").append(bank_out_account).append("\",");
        sb.append("\"").append("in_account").append("\":").append("\"").append(bank_in_account).append("\",");
        // occur_balance is quoted like every other value, so an amount of 100.50 is sent as the
        // string "100.50", not a JSON number.
        sb.append("\"").append("occur_balance").append("\":").append("\"").append(occur_balance).append("\",");
        // bank_out_pw and bank_in_pw go out as out_pwd and in_pwd.
        sb.append("\"").append("out_pwd").append("\":").append("\"").append(bank_out_pw).append("\",");
        sb.append("\"").append("in_pwd").append("\":").append("\"").append(bank_in_pw).append("\",");
        // money_type is last, so it alone has no trailing comma before the closing brace.
        sb.append("\"").append("money_type").append("\":").append("\"").append(money_type).append("\"");
        sb.append("}");
        return sb.toString();
    }

    @Override
    public Object getRequestMethod() {
        return "POST";
    }

    public String getBank_out_account() {
        return bank_out_account;
    }

    public void setBank_out_account(String bank_out_account) {
        this.bank_out_account = bank_out_account;
    }

    public String getBank_out_pw() {
        return bank_out_pw;
    }

    public void setBank_out_pw(String bank_out_pw) {
        this.bank_out_pw = bank_out_pw;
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

    public String getOccur_balance() {
        return occur_balance;
    }

    public void setOccur_balance(String occur_balance) {
        this.occur_balance = occur_balance;
    }

    public String getMoney_type() {
        return money_type;
    }

    public void setMoney_type(String money_type) {
        this.money_type = money_type;
    }
}
