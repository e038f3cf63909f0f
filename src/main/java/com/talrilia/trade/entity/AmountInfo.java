/*
 * Carries one row of account fund data as nine String fields with a getter and setter for each,
 * and has no logic of its own. Values are stored exactly as set: nothing is parsed, checked or
 * defaulted. Every field reads back null until its setter is called, and callers that need numbers
 * must convert the text themselves.
 */
package com.talrilia.trade.entity;

/**
 * <p>Description:帐户实体类</p>
 *
 */
public class AmountInfo {

    private String money_name;

    private String money_type;

    /**
     * The balance and value fields hold text, so a blank or non-numeric value set here comes back
     * unchanged from its getter.
     */
    private String enable_balance;

    private String current_balance;

    private String frozen_balance;

    private String asset_balance;

    /**
     * Declared between asset_balance and market_value, though its getter and setter sit at the end
     * of the class.
     */
    private String income_present;

    private String market_value;

    private String income_balance;

    public String getMoney_name() {
        return money_name;
    }

    public void setMoney_name(String money_name) {
        this.money_name = money_name;
    }

    public String getMoney_type() {
        return money_type;
    }

    public void setMoney_type(String money_type) {
        this.money_type = money_type;
    }

    public String getEnable_balance() {
        return enable_balance;
    }

    public void setEnable_balance(String enable_balance) {
        this.enable_balance = enable_balance;
    }

    public String getCurrent_balance() {
        return current_balance;
    }

    public void setCurrent_balance(String current_balance) {
        this.current_balance = current_balance;
    }

    public String getFrozen_balance() {
        return frozen_balance;
    }

    public void setFrozen_balance(String frozen_balance) {
        this.frozen_balance = frozen_balance;
    }

    public String getAsset_balance() {
        return asset_balance;
    }

    public void setAsset_balance(String asset_balance) {
        this.asset_balance = asset_balance;
    }

    public String getMarket_value() {
        return market_value;
    }

    public void setMarket_value(String market_value) {
        this.market_value = market_value;
    }

    public String getIncome_balance() {
        return income_balance;
    }

    public void setIncome_balance(String income_balance) {
        this.income_balance = income_balance;
    }

    public String getIncome_present() {
        return income_present;
    }

    public void setIncome_present(String income_present) {
        this.income_present = income_present;
    }


}
