package com.talrilia.trade.util;

/**
 *
 * 描述:每个请求的Type
 */
public class RequestType {

	/** 密钥交换 */
	public final static int KEY_EXCHANGE_REQUEST = 1000;
	
	/** 取验证码 */
	public final static int GET_VERIFY_CODE_REQUEST = 1010;
	
	/** 取省份地区列表 */
	public final static int GET_AREA_LIST_REQUEST = 1020;
	
	/** 取证券营业部选择页面显示 */
	public final static int SITE_SELECT_REQUEST = 1050;
	
	/** 查询券商列表 */
	public final static int BROKERLIST_REQUEST = 102;
	
	/** 查询券商信息 */
	public final static int BROKERINFO_REQUEST = 103;
	
	/** 查询营业部列表 */
	public final static int BRANCHLIST_REQUEST = 104;
	
	/** 登陆 */
	public final static int LOGIN_REQUEST = 2000;
	/**
	 * 绑定开户营业部列表查询
	 */
	public final static int GET_BRANCH_LIST_REQUEST = 1030;
	/**
	 * 账户选项查询
	 */
	public final static int SELECTED_SIGN_QUERY_REQUEST=2150;
	
	/**
	 * 委托请求
	 */
	public final static int ENTRUEST_REQUEST = 2010;
	
	/**
	 * 撤销委托请求
	 */
	public final static int CANCEL_ORDER_REQUEST = 2020;

	/** 
	 * 查询股票数据
	 */
	public final static int STOCK_DATA_QUERY_REQUEST = 2030;	
	
	  /**
	   * 查询最大委托请求
	   */
	  public final static int MAX_ENTRUST_QUANTITY_REQUEST = 2050;	
	  /**
	   * 查买可买
	   */
	  public final static int EXPECT_BUY_QUERY_REQUEST = 2051;
	  /**
	   * 查询委托
	   */
	  public final static int EXP_ENTRUST_QUERY_REQUEST = 2060;	
	  /**
	   * 盈亏查询
	   */
	  public final static int AMOUNT_QUERY_REQUEST = 2070;	
	  /**
	   * 查询股票明细
	   */
	  public final static int AMOUNT_STOCK_QUERY_REQUEST = 2090;
	  /**
	   * 查询股票信息
	   */
	  public final static int STOCK_INFO_QUERY_REQUEST = 2080;	
	  /**
	   * 查询委托
	   */
	  public final static int ENTRUST_QUERY_REQUEST = 2100;	
	  /**
	   * 查询成交
	   */
	  public final static int BUSINESS_QUERY_REQUEST = 2110;	
	  /**
	   * 查询流水
	   */
	  public final static int AMOUNT_SERIAL_QUERY_REQUEST = 2120;
	  /**
	   * 查询交易所信息
	   */
	  public final static int EXCHANGELIST_QUERY_REQUEST = 2125;
	  /**
	   * 查询返回匹配失败标识
	   */
	  public final static int MATCH_NUM_QUERY_REQUEST = 2130;	
	  /**
	   * 修改交易密码
	   */
	  public final static int MODIFY_TRADE_PWD_REQUEST = 2160;	
	  /**
	   * 修改资金密码
	   */
	  public final static int MODIFY_AMOUNT_PWD_REQUEST = 2170;	
	  /**
	   * 修改银行密码
	   */
	  public final static int MODIFY_BANK_PWD_REQUEST = 2180;	
	  /**
	   * 风险签署
	   */
	  public final static int RISK_SIGN_REQUEST = 2190;	
	  /**
	   * 风险签署查询
	   */
	  public final static int RISK_SIGN_QUERY_REQUEST = 2200;
	  /**
	   * 证券账号查询
	   */
	  public final static int STOCK_ACCOUNT_QUERY = 2210;
	  /**
	   * 银行转入
	   */
	  public final static int BANK_TRANSFER_REQUEST = 2800;
	  
	  /**
	   * 银行信息查询
	   */
	   public final static int BANK_INFO_REQUEST = 2810;
	  /**
	   * 银行余额查询
	   */
	  public final static int BANK_BALANCE_REQUEST = 2820;	
	   /**
	   * 银行流水查询
	   */
	  public final static int BANK_TRANSFER_SERIAL_REQUEST = 2830 ;	
	  /**
	   * 银行转账
	   */
	  public final static int BANK2BANK_TRANSFER_REQUEST = 2860;	
	  /**
	   * 银行转账流水查询
	   */
	  public final static int BANK2BANK_TRANSFER_SERIAL_REQUEST = 2880;
	  /**
	   * 查询多币种银行信息
	   */
	  public final static int MULTI_BANK_INFO_REQUEST = 2850;	
	  /**
	   * 银行转入证券
	   */
	  public final static int BANKMONEY2MAIN_TRANSFER_REQUEST = 2870;
	  /**
	   * 注册
	   */
	  public final static int REGISTER_REQUEST = 100;

	/**
	 * 注册确认
	 */
	public final static int REGISTER_CONFIRM_REQUEST = 101;

}
