/*
 * Turns an ActivityRequestContext into a request DataPackage, and turns a DataPackage that holds a
 * response into a DataContext. getRequestPackage switches on the context's request ID, builds the
 * package class for that ID, copies across only the fields that class takes, and then stamps
 * rs_index on it. getData switches on the package's request ID to pick a context class. A few of
 * those cases parse getResponseStr() themselves and return at once, while the rest pass the whole
 * package to response() at the end. An ID that either switch lacks gives null, so a new request ID
 * needs a case in both methods.
 */
package com.talrilia.trade.data.resolver.impl;

import com.talrilia.trade.data.resolver.DataResolveInterface;
import com.talrilia.trade.request.ActivityRequestContext;
import com.talrilia.trade.request.AmountQueryDataPackage;
import com.talrilia.trade.request.AmountSerialQueryDataPakcage;
import com.talrilia.trade.request.Bank2BankTransferDataPackage;
import com.talrilia.trade.request.Bank2BankTransferSerialDataPackage;
import com.talrilia.trade.request.BankBalanceDataPackage;
import com.talrilia.trade.request.BankMoney2MainTransferDataPackage;
import com.talrilia.trade.request.BankTransferDataPackage;
import com.talrilia.trade.request.BankTransferSerialDataPackage;
import com.talrilia.trade.request.BusinessQueryDataPackage;
import com.talrilia.trade.request.CancelOrderDataPackage;
import com.talrilia.trade.request.CommonDataPackage;
import com.talrilia.trade.request.DataPackage;
import com.talrilia.trade.request.EntrustDataPackage;
import com.talrilia.trade.request.EntrustQueryDataPackage;
import com.talrilia.trade.request.ExchangeListQueryDataPackage;
import com.talrilia.trade.request.ExpEntrustQueryDataPackage;
import com.talrilia.trade.request.GetAreaListDataPackage;
import com.talrilia.trade.request.GetBrokerInfoDataPackage;
import com.talrilia.trade.request.GetBrokerListDataPackage;
import com.talrilia.trade.request.GetDepartmentListDataPackage;
import com.talrilia.trade.request.GetVerifyCodeDataPackage;
import com.talrilia.trade.request.KeyExchangeDataPackage;
import com.talrilia.trade.request.LoginDataPackage;
import com.talrilia.trade.request.MatchNumQueryDataPackage;
import com.talrilia.trade.request.MaxEntrustQuantityDataPackage;
import com.talrilia.trade.request.ModifyAmountPwdDataPackage;
import com.talrilia.trade.request.ModifyBankPwdDataPackage;
import com.talrilia.trade.request.ModifyTradePwdDataPackage;
import com.talrilia.trade.request.RegisterConfirmDataPackage;
import com.talrilia.trade.request.RegisterDataPackage;
import com.talrilia.trade.request.RiskSignDataPackage;
import com.talrilia.trade.request.SelectedSignQueryDataPackage;
import com.talrilia.trade.request.SiteSelectDataOfWebPackage;
import com.talrilia.trade.request.StockDataQueryDataPackage;
import com.talrilia.trade.request.StockInfoQueryDataPackage;

/**
 * Has no fields, so each call depends only on its argument, and the two methods can be called in
 * any order.
 */
public class DataResolveInterfaceImpl implements DataResolveInterface {

	// Builds the outgoing request package for the request ID of the given context.
	public DataPackage getRequestPackage(ActivityRequestContext requestParam) {
		// Stays null when the argument is null or the ID matches no case below, and callers get
		// that null back.
		DataPackage datapackage = null;
		if (requestParam == null)
			return datapackage;
		
		// Each branch passes this ID to its package constructor, and every branch except 1010
		// passes nothing else to the constructor; the rest is set through setters.
		int requestID = requestParam.getRequestID();
		switch (requestID) {
		// The package built for 1050 gets no fields from the context beyond the ID and the
		// rs_index added after the switch.
		case 1050:
			SiteSelectDataOfWebPackage siteSelectDP = new SiteSelectDataOfWebPackage(
					requestID);
			datapackage = siteSelectDP;
			break;
		// Copies only pno and sid; any other field on the context is left out of this package.
		case 100:
			RegisterDataPackage registerDP = new RegisterDataPackage(requestID);
			registerDP.setPno(requestParam.getPno());
			registerDP.setSid(requestParam.getSid());
			datapackage = registerDP;
			break;
		// The context's auth code is stored in the package's pwd field, so the value sent comes
		// from getAuth_code(), not from any password getter.
		case 101:
			RegisterConfirmDataPackage rdp = new RegisterConfirmDataPackage(
					requestID);
			rdp.setPno(requestParam.getPno());
			rdp.setSid(requestParam.getSid());
			rdp.setPwd(requestParam.getAuth_code());
			datapackage = rdp;
			break;
		// Copies pid and pno but not sid, unlike the 103 and 104 branches, which copy all three.
		case 102:
			GetBrokerListDataPackage getBrokerListDP = new GetBrokerListDataPackage(
					requestID);
			getBrokerListDP.setPid(requestParam.getPid());
			getBrokerListDP.setPno(requestParam.getPno());
			datapackage = getBrokerListDP;
			break;
		case 103:
			GetBrokerInfoDataPackage getBrokerInfoDP = new GetBrokerInfoDataPackage(
					requestID);
			getBrokerInfoDP.setPid(requestParam.getPid());
			getBrokerInfoDP.setSid(requestParam.getSid());
			getBrokerInfoDP.setPno(requestParam.getPno());
			datapackage = getBrokerInfoDP;
			break;
		// Copies the same three fields as 103, only into a different package class.
		case 104:
			GetDepartmentListDataPackage getdepartmentListDP = new GetDepartmentListDataPackage(
					requestID);
			getdepartmentListDP.setPid(requestParam.getPid());
			getdepartmentListDP.setSid(requestParam.getSid());
			getdepartmentListDP.setPno(requestParam.getPno());
			datapackage = getdepartmentListDP;
			break;
		// Sends only the ID, as 1020 below also does.
		case 1000:
			datapackage = new KeyExchangeDataPackage(requestID);
			break;
		// The auth type goes in through the constructor rather than a setter, and it is the only
		// value taken from the context here.
		case 1010:
			datapackage = new GetVerifyCodeDataPackage(requestID, requestParam
					.getAuthType());
			break;
		case 1020:
			datapackage = new GetAreaListDataPackage(requestID);
			break;
		// Copies login type, account, trade password, auth type and auth code. Unlike most trade
		// branches after it, it sets no client_id.
		case 2000:
			LoginDataPackage loginPackage = new LoginDataPackage(requestID);
			loginPackage.setLogin_type(requestParam.getLogin_type());
			loginPackage.setLogin_account(requestParam.getLogin_account());
			loginPackage.setTrade_pwd(requestParam.getTrade_pwd());
			loginPackage.setAuth_type(requestParam.getAuthType());
			loginPackage.setAuth_code(requestParam.getAuth_code());
			datapackage = loginPackage;
			break;
		// Most branches from here copy the same four fields first: login type, login account,
		// trade password and client_id. Each then adds the fields that its request needs.
		case 2010:
			EntrustDataPackage entrustDataPackage = new EntrustDataPackage(
					requestID);
			entrustDataPackage.setLogin_type(requestParam.getLogin_type());
			entrustDataPackage.setLogin_account(requestParam.getLogin_account());
			entrustDataPackage.setTrade_pwd(requestParam.getTrade_pwd());
			entrustDataPackage.setClient_id(requestParam.getClient_id());
			entrustDataPackage.setStock_account(requestParam.getStock_account());
			entrustDataPackage.setMarket_code(requestParam.getMarket_code());
			entrustDataPackage.setBs_flag(requestParam.getBs_flag());
			entrustDataPackage.setPrice_flag(requestParam.getPrice_flag());
			entrustDataPackage.setStock_code(requestParam.getStock_code());
			entrustDataPackage
					.setEntrust_price(requestParam.getEntrust_price());
			// The quantity is read from getEntrust_qly() on the context and written through
			// setEntrust_qty() on the package.
			entrustDataPackage.setEntrust_qty(requestParam.getEntrust_qly());
			datapackage = entrustDataPackage;
			break;
		// An order to cancel is named by entrust_no together with entrust_date, along with market
		// code and stock account.
		case 2020:
			CancelOrderDataPackage cancelOrderDP = new CancelOrderDataPackage(
					requestID);
			cancelOrderDP.setLogin_type(requestParam.getLogin_type());
			cancelOrderDP.setLogin_account(requestParam.getLogin_account());
			cancelOrderDP.setTrade_pwd(requestParam.getTrade_pwd());
			cancelOrderDP.setClient_id(requestParam.getClient_id());
			cancelOrderDP.setMarket_code(requestParam.getMarket_code());
			cancelOrderDP.setStock_account(requestParam.getStock_account());
			cancelOrderDP.setEntrust_no(requestParam.getEntrust_no());
			cancelOrderDP.setEntrust_date(requestParam.getEntrust_date());
			datapackage = cancelOrderDP;
			break;
		case 2030:
			StockDataQueryDataPackage stockDataQueryDP = new StockDataQueryDataPackage(
					requestID);
			stockDataQueryDP.setLogin_type(requestParam.getLogin_type());
			stockDataQueryDP.setLogin_account(requestParam.getLogin_account());
			stockDataQueryDP.setTrade_pwd(requestParam.getTrade_pwd());
			stockDataQueryDP.setClient_id(requestParam.getClient_id());
			stockDataQueryDP.setStock_code(requestParam.getStock_code());
			stockDataQueryDP.setMarket_code(requestParam.getMarket_code());
			datapackage = stockDataQueryDP;
			break;
		// Both IDs fill the same package class, and the constructor gets whichever of the two IDs
		// came in, so getData can still tell them apart. The fields are those of 2010 without
		// stock account order and quantity: price, side, market, account and code.
		case 2050:
		case 2051:
			MaxEntrustQuantityDataPackage maxEntrustQtyDP = new MaxEntrustQuantityDataPackage(
					requestID);
			maxEntrustQtyDP.setLogin_type(requestParam.getLogin_type());
			maxEntrustQtyDP.setLogin_account(requestParam.getLogin_account());
			maxEntrustQtyDP.setTrade_pwd(requestParam.getTrade_pwd());
			maxEntrustQtyDP.setClient_id(requestParam.getClient_id());
			maxEntrustQtyDP.setBs_flag(requestParam.getBs_flag());
			maxEntrustQtyDP.setMarket_code(requestParam.getMarket_code());
			maxEntrustQtyDP.setStock_account(requestParam.getStock_account());
			maxEntrustQtyDP.setStock_code(requestParam.getStock_code());
			maxEntrustQtyDP.setEntrust_price(requestParam.getEntrust_price());
			datapackage = maxEntrustQtyDP;
			break;
		// Carries nothing beyond the four shared fields.
		case 2060:
			ExpEntrustQueryDataPackage expEntrustQueryDP = new ExpEntrustQueryDataPackage(
					requestID);
			expEntrustQueryDP.setLogin_type(requestParam.getLogin_type());
			expEntrustQueryDP.setLogin_account(requestParam.getLogin_account());
			expEntrustQueryDP.setTrade_pwd(requestParam.getTrade_pwd());
			expEntrustQueryDP.setClient_id(requestParam.getClient_id());
			datapackage = expEntrustQueryDP;
			break;
		// Adds only money_type to the shared fields.
		case 2070:
			AmountQueryDataPackage moneyQueryDP = new AmountQueryDataPackage(
					requestID);
			moneyQueryDP.setLogin_type(requestParam.getLogin_type());
			moneyQueryDP.setLogin_account(requestParam.getLogin_account());
			moneyQueryDP.setTrade_pwd(requestParam.getTrade_pwd());
			moneyQueryDP.setClient_id(requestParam.getClient_id());
			moneyQueryDP.setMoney_type(requestParam.getMoney_type());
			datapackage = moneyQueryDP;
			break;
		case 2080:
			// Adds only stock_code. Unlike 2030 it sends no market code.
			StockInfoQueryDataPackage stockInfoQueryDP = new StockInfoQueryDataPackage(
					requestID);
			stockInfoQueryDP.setLogin_type(requestParam.getLogin_type());
			stockInfoQueryDP.setLogin_account(requestParam.getLogin_account());
			stockInfoQueryDP.setTrade_pwd(requestParam.getTrade_pwd());
			stockInfoQueryDP.setClient_id(requestParam.getClient_id());
			stockInfoQueryDP.setStock_code(requestParam.getStock_code());
			datapackage = stockInfoQueryDP;
			break;
		// These four IDs need nothing past the shared fields, so they share one generic package.
		// Another such ID can simply get a case label added here.
		case 2090:
		case 2200:
		case 2810:
		case 2850:
			CommonDataPackage commonDP = new CommonDataPackage(requestID);
			commonDP.setLogin_type(requestParam.getLogin_type());
			commonDP.setLogin_account(requestParam.getLogin_account());
			commonDP.setTrade_pwd(requestParam.getTrade_pwd());
			commonDP.setClient_id(requestParam.getClient_id());
			datapackage = commonDP;
			break;
		// Adds a date range plus query_type. The 2110 to 2150 branches below send the same date
		// range without query_type.
		case 2100:
			EntrustQueryDataPackage entrustQueryDP = new EntrustQueryDataPackage(
					requestID);
			entrustQueryDP.setLogin_type(requestParam.getLogin_type());
			entrustQueryDP.setLogin_account(requestParam.getLogin_account());
			entrustQueryDP.setTrade_pwd(requestParam.getTrade_pwd());
			entrustQueryDP.setClient_id(requestParam.getClient_id());
			entrustQueryDP.setStart_date(requestParam.getStart_date());
			entrustQueryDP.setEnd_date(requestParam.getEnd_date());
			entrustQueryDP.setQuery_type(requestParam.getQuery_type());
			datapackage = entrustQueryDP;
			break;
		case 2110:
			BusinessQueryDataPackage businessQueryDP = new BusinessQueryDataPackage(
					requestID);
			businessQueryDP.setLogin_type(requestParam.getLogin_type());
			businessQueryDP.setLogin_account(requestParam.getLogin_account());
			businessQueryDP.setTrade_pwd(requestParam.getTrade_pwd());
			businessQueryDP.setClient_id(requestParam.getClient_id());
			businessQueryDP.setStart_date(requestParam.getStart_date());
			businessQueryDP.setEnd_date(requestParam.getEnd_date());
			datapackage = businessQueryDP;
			break;
		case 2120:
			AmountSerialQueryDataPakcage amountSerialQueryDP = new AmountSerialQueryDataPakcage(
					requestID);
			amountSerialQueryDP.setLogin_type(requestParam.getLogin_type());
			amountSerialQueryDP
					.setLogin_account(requestParam.getLogin_account());
			amountSerialQueryDP.setTrade_pwd(requestParam.getTrade_pwd());
			amountSerialQueryDP.setClient_id(requestParam.getClient_id());
			amountSerialQueryDP.setStart_date(requestParam.getStart_date());
			amountSerialQueryDP.setEnd_date(requestParam.getEnd_date());
			datapackage = amountSerialQueryDP;
			break;
		case 2125:
			ExchangeListQueryDataPackage exchangeListQueryDP = new ExchangeListQueryDataPackage(
					requestID);
			exchangeListQueryDP.setLogin_type(requestParam.getLogin_type());
			exchangeListQueryDP
					.setLogin_account(requestParam.getLogin_account());
			exchangeListQueryDP.setTrade_pwd(requestParam.getTrade_pwd());
			exchangeListQueryDP.setClient_id(requestParam.getClient_id());
			exchangeListQueryDP.setStart_date(requestParam.getStart_date());
			exchangeListQueryDP.setEnd_date(requestParam.getEnd_date());
			datapackage = exchangeListQueryDP;
			break;
		case 2130:
			MatchNumQueryDataPackage mathNumQueryDP = new MatchNumQueryDataPackage(
					requestID);
			mathNumQueryDP.setLogin_type(requestParam.getLogin_type());
			mathNumQueryDP.setLogin_account(requestParam.getLogin_account());
			mathNumQueryDP.setTrade_pwd(requestParam.getTrade_pwd());
			mathNumQueryDP.setClient_id(requestParam.getClient_id());
			mathNumQueryDP.setStart_date(requestParam.getStart_date());
			mathNumQueryDP.setEnd_date(requestParam.getEnd_date());
			datapackage = mathNumQueryDP;
			break;
		case 2150:
			SelectedSignQueryDataPackage selectedSignQueryDP = new SelectedSignQueryDataPackage(
					requestID);
			selectedSignQueryDP.setLogin_type(requestParam.getLogin_type());
			selectedSignQueryDP
					.setLogin_account(requestParam.getLogin_account());
			selectedSignQueryDP.setTrade_pwd(requestParam.getTrade_pwd());
			selectedSignQueryDP.setClient_id(requestParam.getClient_id());
			selectedSignQueryDP.setStart_date(requestParam.getStart_date());
			selectedSignQueryDP.setEnd_date(requestParam.getEnd_date());
			datapackage = selectedSignQueryDP;
			break;
		// Sends only the new password. 2170 below also sends old_pwd, and 2180 again sends only
		// new_pwd.
		case 2160:
			ModifyTradePwdDataPackage modifyTradePwdDP = new ModifyTradePwdDataPackage(
					requestID);
			modifyTradePwdDP.setLogin_type(requestParam.getLogin_type());
			modifyTradePwdDP.setLogin_account(requestParam.getLogin_account());
			modifyTradePwdDP.setTrade_pwd(requestParam.getTrade_pwd());
			modifyTradePwdDP.setClient_id(requestParam.getClient_id());
			modifyTradePwdDP.setNew_pwd(requestParam.getNew_pwd());
			datapackage = modifyTradePwdDP;
			break;
		case 2170:
			ModifyAmountPwdDataPackage modifyAmountPwdDP = new ModifyAmountPwdDataPackage(
					requestID);
			modifyAmountPwdDP.setLogin_type(requestParam.getLogin_type());
			modifyAmountPwdDP.setLogin_account(requestParam.getLogin_account());
			modifyAmountPwdDP.setTrade_pwd(requestParam.getTrade_pwd());
			modifyAmountPwdDP.setClient_id(requestParam.getClient_id());
			modifyAmountPwdDP.setOld_pwd(requestParam.getOld_pwd());
			modifyAmountPwdDP.setNew_pwd(requestParam.getNew_pwd());
			datapackage = modifyAmountPwdDP;
			break;
		case 2180:
			ModifyBankPwdDataPackage modifyBankPwdDP = new ModifyBankPwdDataPackage(
					requestID);
			modifyBankPwdDP.setLogin_type(requestParam.getLogin_type());
			modifyBankPwdDP.setLogin_account(requestParam.getLogin_account());
			modifyBankPwdDP.setTrade_pwd(requestParam.getTrade_pwd());
			modifyBankPwdDP.setClient_id(requestParam.getClient_id());
			modifyBankPwdDP.setNew_pwd(requestParam.getNew_pwd());
			datapackage = modifyBankPwdDP;
			break;
		// Adds opt_type and biz_type to the shared fields.
		case 2190:
			RiskSignDataPackage riskSignDP = new RiskSignDataPackage(requestID);
			riskSignDP.setLogin_type(requestParam.getLogin_type());
			riskSignDP.setLogin_account(requestParam.getLogin_account());
			riskSignDP.setTrade_pwd(requestParam.getTrade_pwd());
			riskSignDP.setClient_id(requestParam.getClient_id());
			riskSignDP.setOpt_type(requestParam.getOpt_type());
			riskSignDP.setBiz_type(requestParam.getBiz_type());
			datapackage = riskSignDP;
			break;
		// Adds bank code, capital account, direction, amount, fund and bank passwords, and money
		// type.
		case 2800:
			BankTransferDataPackage bankTransferDP = new BankTransferDataPackage(
					requestID);
			bankTransferDP.setLogin_type(requestParam.getLogin_type());
			bankTransferDP.setLogin_account(requestParam.getLogin_account());
			bankTransferDP.setTrade_pwd(requestParam.getTrade_pwd());
			bankTransferDP.setClient_id(requestParam.getClient_id());
			bankTransferDP.setBank_code(requestParam.getBank_code());
			bankTransferDP
					.setCapital_account(requestParam.getCapital_account());
			bankTransferDP.setDir(requestParam.getDir());
			bankTransferDP.setOccur_balance(requestParam.getOccur_balance());
			bankTransferDP.setFund_pwd(requestParam.getFund_pwd());
			bankTransferDP.setBank_pwd(requestParam.getBank_pwd());
			bankTransferDP.setMoney_type(requestParam.getMoney_type());
			datapackage = bankTransferDP;
			break;
		// Copies the same fields as 2800 except dir and occur_balance.
		case 2820:
			BankBalanceDataPackage bankBalanceDP = new BankBalanceDataPackage(
					requestID);
			bankBalanceDP.setLogin_type(requestParam.getLogin_type());
			bankBalanceDP.setLogin_account(requestParam.getLogin_account());
			bankBalanceDP.setTrade_pwd(requestParam.getTrade_pwd());
			bankBalanceDP.setClient_id(requestParam.getClient_id());
			bankBalanceDP.setBank_code(requestParam.getBank_code());
			bankBalanceDP
					.setCapital_account(requestParam.getCapital_account());
			bankBalanceDP.setFund_pwd(requestParam.getFund_pwd());
			bankBalanceDP.setBank_pwd(requestParam.getBank_pwd());
			bankBalanceDP.setMoney_type(requestParam.getMoney_type());
			datapackage = bankBalanceDP;
			break;
		// Unlike 2800 and 2820, it also sends bank_account and a start and end date, but no
		// passwords.
		case 2830:
			BankTransferSerialDataPackage bankTransferSerialDP = new BankTransferSerialDataPackage(
					requestID);
			bankTransferSerialDP.setLogin_type(requestParam.getLogin_type());
			bankTransferSerialDP
					.setLogin_account(requestParam.getLogin_account());
			bankTransferSerialDP.setTrade_pwd(requestParam.getTrade_pwd());
			bankTransferSerialDP.setClient_id(requestParam.getClient_id());
			bankTransferSerialDP.setCapital_account(requestParam
					.getCapital_account());
			bankTransferSerialDP.setBank_code(requestParam.getBank_code());
			bankTransferSerialDP.setBank_account(requestParam.getBank_account());
			bankTransferSerialDP.setMoney_type(requestParam.getMoney_type());
			bankTransferSerialDP.setStart_date(requestParam.getStart_date());
			bankTransferSerialDP.setEnd_date(requestParam.getEnd_date());
			datapackage = bankTransferSerialDP;
			break;
		// Copies both bank accounts, the amount and the money type. The two bank passwords are set
		// only when present.
		case 2860:
			Bank2BankTransferDataPackage bank2bankTransferDP = new Bank2BankTransferDataPackage(
					requestID);
			bank2bankTransferDP.setLogin_type(requestParam.getLogin_type());
			bank2bankTransferDP
					.setLogin_account(requestParam.getLogin_account());
			bank2bankTransferDP.setTrade_pwd(requestParam.getTrade_pwd());
			bank2bankTransferDP.setClient_id(requestParam.getClient_id());
			bank2bankTransferDP.setBank_out_account(requestParam
					.getBank_out_account());
			bank2bankTransferDP.setBank_in_account(requestParam
					.getBank_in_account());
			// A null password skips the setter, so the package keeps whatever value it already
			// holds for that field instead of being given null.
			if (requestParam.getBank_out_pw() != null){
				bank2bankTransferDP.setBank_out_pw(requestParam
					.getBank_out_pw());
			}
			// The same null rule applies to the incoming-side password.
			if (requestParam.getBank_in_pw() != null){
				bank2bankTransferDP.setBank_in_pw(requestParam.getBank_in_pw());
			}
			bank2bankTransferDP.setOccur_balance(requestParam
					.getOccur_balance());
			bank2bankTransferDP.setMoney_type(requestParam.getMoney_type());
			datapackage = bank2bankTransferDP;
			break;
		// Copies only the incoming bank account, its password when non-null, and the money type.
		// No amount is set here.
		case 2870:
			BankMoney2MainTransferDataPackage money2mainDP = new BankMoney2MainTransferDataPackage(
					requestID);
			money2mainDP.setLogin_type(requestParam.getLogin_type());
			money2mainDP.setLogin_account(requestParam.getLogin_account());
			money2mainDP.setTrade_pwd(requestParam.getTrade_pwd());
			money2mainDP.setClient_id(requestParam.getClient_id());
			money2mainDP.setBank_in_account(requestParam.getBank_in_account());
			if (requestParam.getBank_in_pw() != null){
				money2mainDP.setBank_in_pw(requestParam.getBank_in_pw());
			}
			money2mainDP.setMoney_type(requestParam.getMoney_type());
			datapackage = money2mainDP;
			break;
		// Copies only the shared fields and a date range.
		case 2880:
			Bank2BankTransferSerialDataPackage bank2bankTransferSerialDP = new Bank2BankTransferSerialDataPackage(
					requestID);
			bank2bankTransferSerialDP.setLogin_type(requestParam
					.getLogin_type());
			bank2bankTransferSerialDP.setLogin_account(requestParam
					.getLogin_account());
			bank2bankTransferSerialDP.setTrade_pwd(requestParam.getTrade_pwd());
			bank2bankTransferSerialDP.setClient_id(requestParam.getClient_id());
			bank2bankTransferSerialDP.setStart_date(requestParam
					.getStart_date());
			bank2bankTransferSerialDP.setEnd_date(requestParam.getEnd_date());
			datapackage = bank2bankTransferSerialDP;
			break;
		// An unknown ID leaves the package null, so the rs_index step below is skipped and null is
		// returned.
		default:
			break;
		}
		// rs_index is set once after the switch, so every branch gets it without repeating the
		// setter.
		if (datapackage != null)
			datapackage.setRs_index(requestParam.getRs_index());
		return datapackage;
	}

	// Creates the data context matching the package's request ID and fills it from the response.
	public DataContext getData(DataPackage dataPackage) {
		// Returned as null when the package is null or its ID has no case.
		DataContext dataContext = null;
		if (dataPackage == null)
			return dataContext;

		// Each case picks a context class by this ID, read back from the package rather than from
		// the context used to build it.
		int requestID = dataPackage.getRequestID();

		switch (requestID) {

		// Parses the raw response string directly and returns early, so response(dataPackage) at
		// the end is never called for 1050.
		case 1050:
			SiteSelectOfWebDataContext context = new SiteSelectOfWebDataContext();
			dataContext = context;
			context.parseResponse(dataPackage.getResponseStr());
			return dataContext;
		// From here, cases that only construct a context and break are filled by the
		// response(dataPackage) call after the switch.
		case 2000:
			dataContext = new LoginDataContext();
			break;
		case 2010:
			dataContext = new EntrustDataContext();
			break;
		case 2020:
			dataContext = new CancelOrderDataContext();
			break;
		case 2030:
			dataContext = new StockDataQueryDataContext();
			break;
		// Both IDs share one context class, mirroring the shared package on the request side.
		case 2050:
		case 2051:
			dataContext = new MaxEntrustQuantityDataContext();
			break;
		// These nineteen IDs all go to ArrayDataContext. Their order differs from the request
		// switch, so check this list directly when adding an ID.
		case 2060:
		case 2070:
		case 2080:
		case 2090:
		case 2100:
		case 2110:
		case 2120:
		case 2125:
		case 2130:
		case 2150:
		case 2200:
		case 2810:
		case 2850:
		case 2830:
		case 2880:
		case 2160:
		case 2170:
		case 2180:
		case 2190:
			dataContext = new ArrayDataContext();
			break;
		// 2800, 2860 and 2870 build three different package classes but share one context class
		// here.
		case 2800:
		case 2860:
		case 2870:
			dataContext = new BankTransferDataContext();
			break;
		// 2820 is the only ID that maps to this context class.
		case 2820:
			dataContext = new BankBalanceDataContext();
			break;

		// Cases 100 to 104 follow the same pattern as 1050. Each parses getResponseStr() itself
		// and returns before the response(dataPackage) call.
		case 100:
			RegisterDataContext registerDC = new RegisterDataContext();
			registerDC.parseResponse(dataPackage.getResponseStr());
			dataContext = registerDC;
			return dataContext;
		case 101:
			RegisterConfirmDataContext rcd = new RegisterConfirmDataContext();
			rcd.parseResponse(dataPackage.getResponseStr());
			dataContext = rcd;
			return dataContext;
		case 102:
			BrokerListDataContext bdc = new BrokerListDataContext();
			bdc.parseResponse(dataPackage.getResponseStr());
			dataContext = bdc;
			return dataContext;
		case 103:
			BrokerInfoDataContext bid = new BrokerInfoDataContext();
			bid.parseResponse(dataPackage.getResponseStr());
			dataContext = bid;
			return dataContext;
		case 104:
			BranchListDataContext brdc = new BranchListDataContext();
			brdc.parseResponse(dataPackage.getResponseStr());
			dataContext = brdc;
			return dataContext;
		// 1000 and 1010 break and are filled through response() like the trade IDs above.
		case 1000:
			dataContext = new KeyExchangeDataContext();
			break;
		case 1010:
			dataContext = new GetVerifyCodeDataContext();
			break;
		// 1020 is the only ID that getRequestPackage builds and that has no case here, so its
		// package falls through to default and null is returned.
		default:
			break;
		}
		// Skipping null avoids a call on an unknown ID. Contexts filled here get the whole
		// package, not just its response string.
		if (dataContext != null)
			dataContext.response(dataPackage);
		return dataContext;
	}

}
