/*
 * Constants shared by the trading code: protocol and verify flags, password and bank-open codes,
 * market codes, order type codes, encryption and network options, and class and action names. The
 * price-mode code arrays pair by index with the name arrays of the same market, three entries for
 * SH and six for SZ, so both arrays of a pair must change together. AES_SEED is the seed
 * SharedPreferencesManager passes to SimpleCrypto for the saved broker list.
 */
package com.talrilia.trade.util;

public class GlobalInfo {
	public static final String PROTOCL_VERSION = "v1.00";

	public static final String pid = "1033";

	public static final int DEFAULT_MOVETYEP = 0;

	public static final int IMAGE_MOVETYPE = 1;

	public static final String VERIFY_TYPE = "2";

	public static final String VERIFY_NO_TYPE = "1";

	/** 密码类型 无密码 */
	public static final String NO_PASSWORD = "0";

	/** 需要资金密码 */
	public static final String NEED_MONEYPASSWORD = "1";

	/** 需要银行密码 */
	public static final String NEED_BANKPASSWORD = "2";

	/** 需要资金密码和银行密码 */
	public static final String NEED_TWOPASSWORD = "3";

	/** 开通银行 */
	public static final String TRADE_FLAG_OPEN = "1";

	/** 未开通银行 */
	public static final String TRADE_FLAG_NO_OPEN = "2";

	/** 沪市代码 */
	public static final String MARKET_CODE_SH = "1";

	/** 深市市场代码 */
	public static final String MARKET_CODE_SZ = "2";

	/**
	 * 本地加密种子
	 */
	public static final String AES_SEED = "a";

	/**
	 * 验证码类型
	 */
	public static final String AUTY_TYPE_NUM = "1";
	public static final String AUTY_TYPE_MIX = "2";
	public static final String AUTY_TYPE_PIC = "3";

	public static final String MER_EXPR = "65537";

	public static final String ENTRUST_TYPE_BUY = "N0";

	public static final String ENTRUST_TYPE_SELL = "N1";

	public static final String ENTRUST_TYPE_LABEL = "entrust_type";

	// 价格模式
	// 沪市报价模式代码
	public static final int[] PRICE_FLAG_CODE_SH = new int[] { 0, 6, 7 };
	// 深市报价模式代码
	public static final int[] PRICE_FLAG_CODE_SZ = new int[] { 0, 1, 2, 3, 4,
			5 };
	// 沪市报价模式
	public static final String[] PRICE_FLAG_NAME_SH = new String[] { "限价",
			"最优五档即时成交剩余撤销申报", "五档即时成交剩余转限价申报" };
	// 深市报价模式
	public static final String[] PRICE_FLAG_NAME_SZ = new String[] { "限价",
			"对手方最优价格委托", "本方最优价格委托", "即时成交剩余撤销委托",
			"最优五档即时成交剩余撤销", "全额成交或撤销委托" };

	public static final String IS_BRANCH = "1";

	public static final String COMMUNUNICATION_TYPE = "3";

	/**
	 * 字节压缩类型
	 */
	public static final int NO_ENCRYPT = 1;// 不加密
	/**
	 * The compression types continue from NO_ENCRYPT at 1 up to 3; the three values must stay
	 * distinct.
	 */
	public static final int COMMON_ENCRYPT = 2;// 普通加密
	public static final int ZIP_ENCRYPT = 3;// 加密(已压缩)

	/**
	 * 网络协议类型
	 */
	public static final int OPTION_NET_HTTP = 0;
	/**
	 * Network options: 0 is plain HTTP and 1 goes through the CMWAP proxy.
	 */
	public static final int OPTION_NET_CMWAP_PROXY = 1;

	public static final String NO_OPERATE = "-1";

	/**
	 * CommonUtils.getStockClassName loads this by name, so it must match the fully qualified class
	 * name.
	 */
	public static final String STOCK_CLASS = "com.talrilia.mobile.TradeSubListActivity";

	public static final String SEND_REQEUST_ACTION = "com.talrilia.trade.receiver.SendReqeust";

	public static final String SHOW_VALUE = "0";
}
