package com.talrilia.trade.request;

/**
 * 发送命令组合类
 */
public class SystemRequestCommand {
	
	/**
	 * 获取密钥协议请求指令
	 * 
	 * @param requestID
	 * @return
	 */
	public static ActivityRequestContext getKeyExchangeRequestContext(int requestID){
		// Every factory in this class builds a new context from requestID and copies its arguments
		// into it unchanged. No argument is checked, trimmed or defaulted, so a null or empty
		// string reaches the context as given. Key exchange carries only the request id.
		return new ActivityRequestContext(requestID);
	}
	
	/**
	 * 获取认证码请求指令
	 * @param requestID
	 * @param authType 验证码 - 2交易密码，use - 1登录密码
	 * @return
	 */
	public static ActivityRequestContext getVeriryCodeRequestContext(int requestID, String authType){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		// authType is stored in the same field that the login request fills from auth_type. Per
		// the parameter doc, 2 means the trading password and 1 the login password.
		context.setAuthType(authType);
		return context;
	}
	
	/**
	 * 获取区域列表请求指令
	 * 
	 * @param requestID
	 * @return
	 */
	public static ActivityRequestContext getAreaListRequestContext(int requestID){
		// Like key exchange, the area list request carries nothing but the request id.
		return new ActivityRequestContext(requestID);
	}
	
	/**
	 * 获取服务器选择请求指令
	 * @param requestID
	 * @param net_type 1-cell_network  2-adsl  3-wifi
	 * 
	 * @return
	 */
	public static ActivityRequestContext getSiteSelectRequestContext(int requestID, String net_type){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		// net_type stays a string code: 1 is cellular, 2 is ADSL and 3 is Wi-Fi. No value outside
		// that set is rejected here.
		context.setNet_type(net_type);
		return context;
	}
	
	/**
	 * 获取用户登录请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param auth_type -是否需要认证
	 * @param auth_code -认证码
	 * 
	 * @return
	 */
	public static ActivityRequestContext getLoginRequestContext(int requestID, String login_type, String account, String trade_pwd, String auth_type, String auth_code){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		// Login sets no client_id; only the account-bound requests below add it. auth_type and
		// auth_code reuse the fields the verification-code request fills.
		context.setLogin_type(login_type);
		// account goes into login_account whether it holds a trading account or an ID number;
		// nothing here tells the two apart.
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setAuthType(auth_type);
		context.setAuth_code(auth_code);
		return context;
	}
	
	/**
	 * 获取通用请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * 
	 * @return
	 */
	public static ActivityRequestContext getCommonRequestContext(int requestID, String login_type, String account, String trade_pwd, String client_id){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		// The four fields login_type, login_account, trade_pwd and client_id open every
		// account-bound factory below. A new account-bound request should set the same four.
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		return context;
	}
	
	/**
	 * 获取委托请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * @param stock_account -证券账号
	 * @param market_code -买入的市场代码
	 * @param bs_flag -委托方向 0卖出 1买入
	 * @param price_flag -委托价格类型
	 * 1：限价
	 * 2：使用卖一价
	 * 3：使用买一价 
	 * 4：市价方式（上海全额成交即撤，深圳，5档即成剩撤，上海，深圳最优五档即成剩彻
	 * 5：市价方式（上海未成交即撤，深圳，最优成交即撤，上海，深圳最优五档即成剩转限
	 * 6：市价方式，上海，本方五档即成剩撤，深圳，无此项类型
	 * 7：市价方式，上海，无此项类型，深圳，本方最优即成即撤
	 * 8：使用卖四价
	 * 9：使用卖五价
	 * a：紧急平仓
	 * @param stock_code -证券代码
	 * @param entrust_price -委托价格
	 * @param entrust_qly -委托数量
	 * 
	 * @return
	 */
	public static ActivityRequestContext getEntrustRequestContext(int requestID, String login_type, String account, String trade_pwd,
			String client_id, String stock_account, String market_code, String bs_flag, String price_flag, String stock_code,
			String entrust_price, String entrust_qly){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		context.setStock_account(stock_account);
		context.setMarket_code(market_code);
		// bs_flag and price_flag are kept as strings. bs_flag is 0 for sell and 1 for buy.
		// price_flag includes the code a, so it cannot be held as a number.
		context.setBs_flag(bs_flag);
		context.setPrice_flag(price_flag);
		context.setStock_code(stock_code);
		// Price and quantity are stored as the text the caller passes, with no parsing, rounding
		// or range check.
		context.setEntrust_price(entrust_price);
		context.setEntrust_qly(entrust_qly);
		return context;
	}
	
	/**
	 * 获取委托撤单指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * @param market_code -买入的市场代码
	 * @param stock_account -证券账号
	 * @param entrust_no -委托编号
	 * @param entrust_date -委托日期
	 * 
	 * @return
	 */
	public static ActivityRequestContext getCancelOrderRequestContext(int requestID, String login_type, String account,
			String trade_pwd, String client_id, String market_code, String stock_account, String entrust_no, String entrust_date){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		context.setMarket_code(market_code);
		context.setStock_account(stock_account);
		// The cancel carries both entrust_no and entrust_date; this factory never sets one without
		// the other.
		context.setEntrust_no(entrust_no);
		context.setEntrust_date(entrust_date);
		return context;
	}
	
	/**
	 * 获取股票行情查询请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * @param stock_code -股票代码
	 * @param market_code -买入的市场代码
	 * 
	 * @return
	 */
	public static ActivityRequestContext getStockDataQueryRequestContext(int requestID, String login_type, String account, 
			String trade_pwd, String client_id, String stock_code, String market_code){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		context.setStock_code(stock_code);
		context.setMarket_code(market_code);
		return context;
	}
	
	/**
	 * 获取最大委托数量查询请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * @param bs_flag -委托方向 0卖出 1买入
	 * @param market_code -买入的市场代码
	 * @param stock_code -股票代码
	 * @param stock_account -证券账号
	 * @param entrust_price -委托价格
	 * 
	 * @return
	 */
	public static ActivityRequestContext getMaxEntrustQtyRequestContext(int requestID, String login_type, String account, 
			String trade_pwd, String client_id, String bs_flag, String market_code, String stock_account, String stock_code, String entrust_price){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		context.setBs_flag(bs_flag);
		context.setMarket_code(market_code);
		// The signature takes stock_account before stock_code, the reverse of the parameter doc
		// order. Both are strings, so a swapped call still compiles; pass them in signature order.
		context.setStock_account(stock_account);
		context.setStock_code(stock_code);
		context.setEntrust_price(entrust_price);
		return context;
	}
	
	/**
	 * 获取金交所委托单查询请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * 
	 * @return
	 */
	public static ActivityRequestContext getExpEntrustQueryRequestContext(int requestID, String login_type, String account, String trade_pwd,
			String client_id){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		// Only the four account fields are set; this query carries no date range or filter.
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		return context;
	}
	
	/**
	 * 获取资金查询请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * @param money_type -交易币种
	 * 
	 * @return
	 */
	public static ActivityRequestContext getAmountQueryRequestContext(int requestID, String login_type, String account, 
			String trade_pwd, String client_id, String money_type){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		// money_type is copied as given; no currency is assumed when it is null.
		context.setMoney_type(money_type);
		return context;
	}
	
	/**
	 * 获取基金、新股信息查询请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * @param stock_code -股票代码
	 * 
	 * @return
	 */
	public static ActivityRequestContext getStockInfoQueryRequestContext(int requestID, String login_type, String account, 
			String trade_pwd, String client_id, String stock_code){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		context.setStock_code(stock_code);
		return context;
	}
	
	/**
	 * 获取当日委托请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * @param start_date -开始日期
	 * @param end_date -结束日期
	 * @param query_type -查询类型
	 * 
	 * @return
	 */
	public static ActivityRequestContext getEntrustQueryRequestContext(int requestID, String login_type, String account, 
			String trade_pwd, String client_id, String start_date, String end_date, String query_type){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		// start_date, end_date and query_type are stored as given. Nothing checks the date format
		// or that start_date is not after end_date.
		context.setStart_date(start_date);
		context.setEnd_date(end_date);
		context.setQuery_type(query_type);
		return context;
	}
	
	/**
	 * 获取历史委托和历史成交请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * @param start_date -开始日期
	 * @param end_date -结束日期
	 * 
	 * @return
	 */
	public static ActivityRequestContext getBusinessQueryRequestContext(int requestID, String login_type, String account,
			String trade_pwd, String client_id, String start_date, String end_date){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		// This factory and the four after it set exactly the same fields. Only the requestID
		// passed in tells these requests apart.
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		context.setStart_date(start_date);
		context.setEnd_date(end_date);
		return context;
	}
	
	/**
	 * 获取资金流水请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * @param start_date -开始日期
	 * @param end_date -结束日期
	 * 
	 * @return
	 */
	public static ActivityRequestContext getAmountSerialQueryRequestContext(int requestID, String login_type, String account,
			String trade_pwd, String client_id, String start_date, String end_date){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		context.setStart_date(start_date);
		context.setEnd_date(end_date);
		return context;
	}
	
	/**
	 * 获取交收合约查询请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * @param start_date -开始日期
	 * @param end_date -结束日期
	 * 
	 * @return
	 */
	public static ActivityRequestContext getExchangeListQueryRequestContext(int requestID, String login_type, String account,
			String trade_pwd, String client_id, String start_date, String end_date){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		context.setStart_date(start_date);
		context.setEnd_date(end_date);
		return context;
	}
	
	/**
	 * 获取金交所债券成交查询请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * @param start_date -开始日期
	 * @param end_date -结束日期
	 * 
	 * @return
	 */
	public static ActivityRequestContext getMatchNumQueryRequestContext(int requestID, String login_type, String account,
			String trade_pwd, String client_id, String start_date, String end_date){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		context.setStart_date(start_date);
		context.setEnd_date(end_date);
		return context;
	}
	
	/**
	 * 获取金交所已选合约查询请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * @param start_date -开始日期
	 * @param end_date -结束日期
	 * 
	 * @return
	 */
	public static ActivityRequestContext getSelectedSignQueryRequestContext(int requestID, String login_type, String account,
			String trade_pwd, String client_id, String start_date, String end_date){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		context.setStart_date(start_date);
		context.setEnd_date(end_date);
		return context;
	}
	
	/**
	 * 获取修改交易密码请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * @param new_pwd -新密码
	 * @return
	 */
	public static ActivityRequestContext getModifyTradePwdRequestContext(int requestID, String login_type, String account,
			String trade_pwd, String client_id, String new_pwd){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		// Unlike the fund-password change below, this request sets no old_pwd; only trade_pwd and
		// new_pwd are sent.
		context.setNew_pwd(new_pwd);
		return context;
	}
	
	/**
	 * 获取修改资金密码请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * @param old_pwd -旧密码
	 * @param new_pwd -新密码
	 * 
	 * @return
	 */
	public static ActivityRequestContext getModifyAmountPwdRequestContext(int requestID, String login_type, String account,
			String trade_pwd, String client_id, String old_pwd, String new_pwd){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		// Both old_pwd and new_pwd are set next to trade_pwd, so this request carries three
		// password values.
		context.setOld_pwd(old_pwd);
		context.setNew_pwd(new_pwd);
		return context;
	}
	
	/**
	 * 获取银证转账请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * @param bank_code -银行代码
	 * @param capital_account -资金账号
	 * @param dir -转账方向
	 * @param occur_balance -转账金额
	 * @param fund_pwd -资金密码
	 * @param bank_pwd -银行密码
	 * @param money_type -交易币种
	 * 
	 * @return
	 */
	public static ActivityRequestContext getBankTransferRequestContext(int requestID, String login_type, String account, String trade_pwd,
			String client_id, String bank_code, String capital_account, String dir, String occur_balance, String fund_pwd, 
			String bank_pwd, String money_type){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		context.setBank_code(bank_code);
		context.setCapital_account(capital_account);
		// dir and occur_balance stay strings, so the direction code and the amount text are passed
		// through without conversion.
		context.setDir(dir);
		context.setOccur_balance(occur_balance);
		// The transfer carries trade_pwd, fund_pwd and bank_pwd, each in its own field.
		context.setFund_pwd(fund_pwd);
		context.setBank_pwd(bank_pwd);
		context.setMoney_type(money_type);
		return context;
	}
	
	/**
	 * 获取银银转账请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * @param bank_out_account -转出银行卡号
	 * @param bank_in_account -转入银行卡号
	 * @param bank_out_pw -转出银行密码
	 * @param bank_in_pw -转入银行密码
	 * @param occur_balance -转账金额
	 * @param money_type -交易币种
	 * 
	 * @return
	 */
	public static ActivityRequestContext getBank2BankTransferRequestContext(int requestID, String login_type, String account, 
			String trade_pwd, String client_id, String bank_out_account, String bank_in_account, String bank_out_pw, 
			String bank_in_pw, String occur_balance, String money_type){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		// Outgoing and incoming cards each have their own account and password fields, so the two
		// sides must not be swapped.
		context.setBank_out_account(bank_out_account);
		context.setBank_in_account(bank_in_account);
		context.setBank_out_pw(bank_out_pw);
		context.setBank_in_pw(bank_in_pw);
		context.setOccur_balance(occur_balance);
		context.setMoney_type(money_type);
		return context;
	}
	
	/**
	 * 获取账户存取款请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * @param bank_in_account -转入资金账户
	 * @param bank_in_pw -银行密码
	 * @param money_type -交易币种
	 * 
	 * @return
	 */
	public static ActivityRequestContext getMoney2MainBankTransfeRequestContext(int requestID, String login_type, String account, 
			String trade_pwd, String client_id, String bank_in_account, String bank_in_pw, String money_type){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		// Only the receiving account, its password and the currency are set here; no outgoing
		// account is filled in.
		context.setBank_in_account(bank_in_account);
		context.setBank_in_pw(bank_in_pw);
		context.setMoney_type(money_type);
		return context;
	}
	
	/**
	 * 获取银证余额查询请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * @param bank_code -转账银行代码
	 * @param capital_account -资金账户
	 * @param fund_pwd -资金密码
	 * @param bank_pwd -银行密码
	 * @param money_type -交易币种
	 * 
	 * @return
	 */
	public static ActivityRequestContext getBankBalanceRequestContext(int requestID, String login_type, String account, 
			String trade_pwd, String client_id, String bank_code, String capital_account, String fund_pwd, 
			String bank_pwd, String money_type){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		context.setBank_code(bank_code);
		context.setCapital_account(capital_account);
		// The balance query sends the same credentials as the bank transfer but sets no dir or
		// occur_balance.
		context.setFund_pwd(fund_pwd);
		context.setBank_pwd(bank_pwd);
		context.setMoney_type(money_type);
		return context;
	}
	
	/**
	 * 获取银证转账流水查询请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * @param capital_account -资金账号
	 * @param bank_code -转出银行代码
	 * @param bank_account -转出银行卡号
	 * @param money_type -交易币种
	 * @param start_date -开始日期
	 * @param end_date -结束日期
	 * 
	 * @return
	 */
	public static ActivityRequestContext getBankTransferSerialRequestContext(int requestID, String login_type, String account, 
			String trade_pwd, String client_id, String capital_account, String bank_code, String bank_account, 
			String money_type, String start_date, String end_date){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		context.setCapital_account(capital_account);
		context.setBank_code(bank_code);
		// This value goes into bank_account, not bank_out_account, even though its parameter doc
		// calls it the outgoing card number.
		context.setBank_account(bank_account);
		context.setMoney_type(money_type);
		context.setStart_date(start_date);
		context.setEnd_date(end_date);
		return context;
	}
	
	/**
	 * 获取银银转账流水查询请求指令
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * @param start_date -开始日期
	 * @param end_date -结束日期
	 * 
	 * @return
	 */
	public static ActivityRequestContext getBank2BankTransferSerialRequestContext(int requestID, String login_type, String account, 
			String trade_pwd, String client_id, String start_date, String end_date){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		context.setStart_date(start_date);
		context.setEnd_date(end_date);
		return context;
	}
	
	/**
	 * 获取注册请求
	 * @param requestID
	 * @param sid -券商id
	 * @param pno -手机号
	 * 
	 * @return
	 */
	public static ActivityRequestContext getRegisterRequestContext(int requestID, String sid, String pno){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		// Registration sets none of the login fields; only sid and pno identify the request.
		context.setSid(sid);
		context.setPno(pno);
		return context;
	}
	
	/**
	 * 获取注册确认请求
	 * @param requestID
	 * @param sid -券商id
	 * @param pno -手机号
	 * @param pwd -注册密码
	 * 
	 * @return
	 */
	public static ActivityRequestContext getRegisterConfirmRequestContext(int requestID, String sid, String pno, String pwd){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setSid(sid);
		context.setPno(pno);
		// pwd is stored through setAuth_code, so the registration password travels in the
		// auth_code field.
		context.setAuth_code(pwd);
		return context;
	}

	/**
	 * 获取风险签署请求
	 * 
	 * @param requestID
	 * @param login_type -2交易密码-use-1登录密码
	 * @param account -交易账号/身份证
	 * @param trade_pwd -交易密码
	 * @param client_id -股东号
	 * @param opt_type -操作类型 1 查询 2签署
	 * @param biz_type -业务类型，0000：无类型，3001：金融期货，3002：金融期权
	 * 
	 * @return
	 */
	public static ActivityRequestContext getRiskSignRequestContext(int requestID, String login_type, String account, String trade_pwd,
			String client_id, String opt_type, String biz_type){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setLogin_type(login_type);
		context.setLogin_account(account);
		context.setTrade_pwd(trade_pwd);
		context.setClient_id(client_id);
		// opt_type is 1 for query and 2 for sign. biz_type stays a string so a code such as 0000
		// keeps its zeros; as a number it would become 0.
		context.setOpt_type(opt_type);
		context.setBiz_type(biz_type);
		return context;
	}
	
	/**
	 * 获得券商列表请求
	 * 
	 * @param requestID
	 * @param pid
	 * @param pno
	 * 
	 * @return
	 */
	public static ActivityRequestContext getBrokerListRequestContext(int requestID, String pid, String pno){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		// The broker list sets pid and pno but no sid.
		context.setPid(pid);
		context.setPno(pno);
		return context;
	}
	
	/**
	 * 获得券商信息请求
	 * 
	 * @param requestID
	 * @param pid -省份id标记
	 * @param sid -券商id标记
	 * @param pno -注册手机号
	 * 
	 * @return
	 */
	public static ActivityRequestContext getBrokerInfoRequestContext(int requestID, String pid, String sid, String pno){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		context.setPid(pid);
		context.setSid(sid);
		context.setPno(pno);
		return context;
	}
	
	/**
	 * 获得营业部列表请求
	 * 
	 * @param requestID
	 * @param pid -省份id标记
	 * @param sid -券商id标记
	 * @param pno -注册手机号
	 * 
	 * @return
	 */
	public static ActivityRequestContext getBranchListRequestContext(int requestID, String pid, String sid, String pno){
		ActivityRequestContext context = new ActivityRequestContext(requestID);
		// These are the same fields as the broker info request; only requestID tells the two
		// apart.
		context.setPid(pid);
		context.setSid(sid);
		context.setPno(pno);
		return context;
	}
	

}
