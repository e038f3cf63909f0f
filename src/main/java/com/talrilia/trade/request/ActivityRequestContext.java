/*
 * Collects, in one serializable object, the inputs a screen gathers for a request: an id fixed at
 * construction, a refresh flag, an index that starts at 1, and groups of String fields, one group
 * per operation as the section markers show. Each setter stores its value as given and each getter
 * returns it, with no checks or conversion, so a field never set stays null. The String fields
 * share names with the fields of the CommonDataPackage subclasses in this package, which write
 * such values into request bodies.
 */
package com.talrilia.trade.request;

import java.io.Serializable;

/**
 * Every instance field is written by default Java serialization, since none is marked transient.
 */
public class ActivityRequestContext implements Serializable {
	 /**
	  * Fixed so that adding fields keeps earlier serialized forms readable; changing a field's
	  * type or the class name would still break reading them.
	  */
	 private static final long serialVersionUID = 1L;

	/**
	 * Required by the constructor but replaceable through setRequestID, which sits in the query
	 * section further down.
	 */
	private int requestID;
    
    /**
     * False until setNeedRefresh is called; because the getter uses the is prefix, bean tools name
     * this property needRefresh, not isNeedRefresh.
     */
    private boolean isNeedRefresh;

	/**
	 * Set to 1 by this initializer, not by the constructor, so a new context reports 1 until
	 * setRs_index replaces it; its getter and setter sit in the region section.
	 */
	private int rs_index=1;

	public boolean isNeedRefresh() {
		return isNeedRefresh;
	}

	public void setNeedRefresh(boolean isNeedRefresh) {
		this.isNeedRefresh = isNeedRefresh;
	}

    /**认证方式*/
    private String authType;

    /**
     * Takes only the id; every other field keeps its default, so a caller fills in just the group
     * its request needs and leaves the rest null.
     */
    public ActivityRequestContext(int requestID) {
        this.requestID = requestID;
    }

    public int getRequestID() {
        return requestID;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    /**模拟账户登录*/
    private String login_type;
    /**
     * The login group's values are kept exactly as passed, with no trimming or length checks.
     */
    private String login_account;
    private String trade_pwd;
    private String auth_code;

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getLogin_account() {
        return login_account;
    }

    public void setLogin_account(String login_account) {
        this.login_account = login_account;
    }

    public String getTrade_pwd() {
        return trade_pwd;
    }

    public void setTrade_pwd(String trade_pwd) {
        this.trade_pwd = trade_pwd;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }
    /**模拟账户登录*/
    
    /*****************查询*******************/
    private String client_id;
    /**
     * Replaces the id given to the constructor, so one context can be reused under another request
     * id.
     */
    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }
    /*****************查询*******************/

    /**查询帐户*/
    private String stock_account;
    public String getStock_account() {
        return stock_account;
    }

    public void setStock_account(String stock_account) {
        this.stock_account = stock_account;
    }

    /**查询帐户*/  
    
    /*************交易*****************/
    private String market_code;
    private String bs_flag;
    private String price_flag;
    private String stock_code;
    /**
     * Prices and amounts are Strings here, so the caller's text reaches any later step unchanged;
     * nothing parses, rounds or validates it.
     */
    private String entrust_price;
    private String entrust_qly;
    public String getMarket_code() {
        return market_code;
    }

    public void setMarket_code(String market_code) {
        this.market_code = market_code;
    }

    public String getBs_flag() {
        return bs_flag;
    }

    public void setBs_flag(String bs_flag) {
        this.bs_flag = bs_flag;
    }

    public String getPrice_flag() {
        return price_flag;
    }

    public void setPrice_flag(String price_flag) {
        this.price_flag = price_flag;
    }

    public String getStock_code() {
        return stock_code;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }

    public String getEntrust_price() {
        return entrust_price;
    }

    public void setEntrust_price(String entrust_price) {
        this.entrust_price = entrust_price;
    }

    public String getEntrust_qly() {
        return entrust_qly;
    }

    public void setEntrust_qly(String entrust_qly) {
        this.entrust_qly = entrust_qly;
    }   
    
    /****************撤单******************/
    private String entrust_no;
    private String entrust_date;

    public String getEntrust_no() {
        return entrust_no;
    }

    public void setEntrust_no(String entrust_no) {
        this.entrust_no = entrust_no;
    }

    public String getEntrust_date() {
        return entrust_date;
    }

    public void setEntrust_date(String entrust_date) {
        this.entrust_date = entrust_date;
    }

    /****************撤单******************/
    /************历史成交*****************/
    private String money_type;

    public String getMoney_type() {
        return money_type;
    }

    public void setMoney_type(String money_type) {
        this.money_type = money_type;
    }

    /************历史成交*****************/
    /************历史委托*****************/
    private String start_date;

    /**
     * Date fields are plain Strings: no format is enforced and nothing checks that start_date
     * precedes end_date.
     */
    private String end_date;

    private String query_type;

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

    public String getQuery_type() {
        return query_type;
    }

    public void setQuery_type(String query_type) {
        this.query_type = query_type;
    }

    /************历史委托*****************/
    /************交易密码修改****************/
    private String new_pwd;

    public String getNew_pwd() {
        return new_pwd;
    }

    public void setNew_pwd(String new_pwd) {
        this.new_pwd = new_pwd;
    }

    /************交易密码修改****************/
    /************银行-账户有关****************/
    private String bank_code;

    /**
     * This group holds the same names as fields of BankTransferDataPackage, BankBalanceDataPackage
     * and BankTransferSerialDataPackage; bank_account appears only in the last of these.
     */
    private String capital_account;

    private String dir;

    private String occur_balance;

    private String fund_pwd;

    private String bank_pwd;

    private String bank_account;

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

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    /************银行-账户有关****************/

    /************密码修改****************/
    private String old_pwd;

    /**
     * new_pwd and old_pwd sit in separate marked sections, and nothing here ties one to the other.
     */
    public String getOld_pwd() {
        return old_pwd;
    }

    public void setOld_pwd(String old_pwd) {
        this.old_pwd = old_pwd;
    }

    /************密码修改****************/
    /************账户信息查询****************/
    private String sid;

    private String pno;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPno() {
        return pno;
    }

    public void setPno(String pno) {
        this.pno = pno;
    }

    /************账户信息查询****************/
    /************开户相关****************/
    private String opt_type;
    /**
     * Like the rest, these three are null until set; no default or allowed set of values is
     * defined here.
     */
    private String biz_type;
    private String net_type;

    public String getOpt_type() {
        return opt_type;
    }

    public void setOpt_type(String opt_type) {
        this.opt_type = opt_type;
    }

    public String getBiz_type() {
        return biz_type;
    }

    public void setBiz_type(String biz_type) {
        this.biz_type = biz_type;
    }

    public String getNet_type() {
        return net_type;
    }

    public void setNet_type(String net_type) {
        this.net_type = net_type;
    }

    /************开户相关****************/

	/**************地区相关****************/
	public int getRs_index() {
		return rs_index;
	}

	public void setRs_index(int rs_index) {
		this.rs_index = rs_index;
	}
	/**************地区相关****************/
	private String pid;

	/**
	 * pid follows the region section's closing marker and belongs to no marked group.
	 */
	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
	
	/************银行间转账****************/
	private String bank_out_account;
	/**
	 * These names match Bank2BankTransferDataPackage, which sends bank_out_pw and bank_in_pw under
	 * the keys out_pwd and in_pwd and the two accounts under out_account and in_account.
	 */
	private String bank_out_pw;
	private String bank_in_account;
	private String bank_in_pw;
	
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
		// BankMoney2MainTransferDataPackage also holds bank_in_account and bank_in_pw, but sends
		// the password under input_pwd.
		this.bank_in_account = bank_in_account;
	}

	public String getBank_in_pw() {
		return bank_in_pw;
	}

	public void setBank_in_pw(String bank_in_pw) {
		this.bank_in_pw = bank_in_pw;
	}
	/************银行间转账****************/
}
