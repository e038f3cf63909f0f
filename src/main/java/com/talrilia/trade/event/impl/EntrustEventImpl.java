/*
 * Routes the entrust screen's button taps and server replies to EntrustActivity.
 * onDataRefeshHandle casts each successful reply by request ID and hands it to the activity's
 * Handler with its own what code: 1 for 2070, 2 for 2030, 3 for 2050 or 2051, and 4 for 2080. A
 * 2010 reply instead shows its message directly. The price buttons step the entered price by 0.01
 * and post what=5 after changing it. The stock search button queues request 2080, whose reply
 * returns through the same handler.
 */
package com.talrilia.trade.event.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talrilia.trade.EntrustActivity;
import com.talrilia.trade.data.resolver.impl.ArrayDataContext;
import com.talrilia.trade.data.resolver.impl.DataContext;
import com.talrilia.trade.data.resolver.impl.EntrustDataContext;
import com.talrilia.trade.data.resolver.impl.MaxEntrustQuantityDataContext;
import com.talrilia.trade.data.resolver.impl.StockDataQueryDataContext;
import com.talrilia.trade.request.ActivityRequestContext;
import com.talrilia.trade.request.SystemRequestCommand;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.ToastBasic;
import com.talrilia.trade.util.TradeUtility;

import java.math.BigDecimal;
import java.util.HashMap;

public class EntrustEventImpl extends SystemBasicEventImpl{

	private EntrustActivity mActivity;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, final DataContext dataContext,
			boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataContext, isRefresh);
		mActivity = (EntrustActivity)viewHashMap.get("activity");
		// Null or non-"0000" replies just close the progress dialog, whatever the request ID.
		if(dataContext == null){
			mActivity.closeDialog(0);
		}else if(!"0000".equals(dataContext.getRes_code())){
			mActivity.closeDialog(0);
		}else{
			if(requestID == 2070){
				ArrayDataContext amountQuery = (ArrayDataContext)dataContext;
				// An empty 2070 result closes the dialog instead of posting. Otherwise only the
				// enable_balance of row 0 is sent, as an untyped Object.
				int size = amountQuery.getTotal_count();
				
				if(size !=0){
					Object stockQuantity = amountQuery.getValue("enable_balance", 0);

					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj  =  stockQuantity;
					mActivity.mHandler.sendMessage(msg);
				}else{
					mActivity.closeDialog(0);
				}

			}else if(requestID == 2030){
				StockDataQueryDataContext sd = (StockDataQueryDataContext)dataContext;
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = sd;
				mActivity.mHandler.sendMessage(msg);
			}else if(requestID == 2050 || requestID == 2051){
				//最大委托下单量回调
				MaxEntrustQuantityDataContext mdc = (MaxEntrustQuantityDataContext)dataContext;
				Message msg = Message.obtain();
				msg.what = 3;
				msg.obj = mdc;
				mActivity.mHandler.sendMessage(msg);
			}else if(requestID == 2010){
				//委托结果回调
				EntrustDataContext ec = (EntrustDataContext)dataContext;
				// The reply's own message is shown and the progress dialog closed here, without
				// going through the Handler.
				TradeUtility.showCustomeDialog(mActivity, ec.getRes_msg());
				mActivity.closeDialog(0);
			}else if(requestID == 2080){
				ArrayDataContext sdc = (ArrayDataContext)dataContext;
				Message msg  = Message.obtain();
				msg.what = 4;
				msg.obj = sdc;
				mActivity.mHandler.sendMessage(msg);
			}
		}

	}
	
	public void onClickHexuntrade_stockaccount_sp(View view,HashMap<String,Object> param){
		mActivity = (EntrustActivity)param.get("activity");
		// The second showPop argument picks the popup: 0 here for the stock account button, 1 for
		// the price flag button.
		mActivity.showPop(view, 0);
	}

	public void onClickHexuntrade_priceflag_sp(View view,HashMap<String,Object> param){
		mActivity = (EntrustActivity)param.get("activity");
		mActivity.showPop(view, 1);
	}

	public void onClickHexuntrade_price_add_btn(View view,HashMap<String,Object> param){
		mActivity = (EntrustActivity)param.get("activity");
		EditText priceEt = (EditText)param.get("hexuntrade_entrustprice_ed");
		String text = priceEt.getText().toString();
		try{
			double pricef = Double.parseDouble(text);
			// Prices at or above 999.0 are refused, and the message depends on whether
			// entrust_type equals "N0". If the text can't be parsed, parseDouble throws; the catch
			// below handles it and the field stays as it was.
			if(pricef >= 999.0 ){
				if (mActivity.entrust_type.equals("N0")) {
					ToastBasic.showToast(mActivity, "买入价格超过限制");
				} else {
					ToastBasic.showToast(mActivity, "卖出价格超过限制");
				}
			}else{
				// The output keeps at least two decimal places, and more if getDoubleNum returns
				// more for the typed text.
				int num = CommonUtils.getDoubleNum(text);
				if(num < 2){
					num = 2;
				}
				// Going through Double.toString into BigDecimal keeps the step exact: 1.23 plus
				// 0.01 gives 1.24, where plain double addition yields 1.2400000000000002.
				BigDecimal bd = new BigDecimal(Double.toString(pricef));
				BigDecimal temp = new BigDecimal(Double.toString(0.01));
				pricef  =  bd.add(temp).doubleValue();
				String pricefStr  = CommonUtils.formatStr(pricef+"",num);
				priceEt.setText(pricefStr);
				Message msg = Message.obtain();
				msg.what = 5;
				// what=5 tells the activity the price text changed and carries no obj.
				mActivity.mHandler.sendMessage(msg);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClickHexuntrade_price_sub_btn(View view,HashMap<String,Object> param){
		mActivity = (EntrustActivity)param.get("activity");
		EditText priceEt = (EditText)param.get("hexuntrade_entrustprice_ed");
		String text = priceEt.getText().toString();
		try{
			double pricef = Double.parseDouble(text);
			if(pricef >= 999.0 ){
				if (mActivity.entrust_type.equals("N0")) {
					ToastBasic.showToast(mActivity, "买入价格超过限制");
				} else {
					ToastBasic.showToast(mActivity, "卖出价格超过限制");
				}
			}else{
				int num = CommonUtils.getDoubleNum(text);
				if(num < 2){
					num = 2;
				}
				BigDecimal bd = new BigDecimal(Double.toString(pricef));
				BigDecimal temp = new BigDecimal(Double.toString(0.01));
				// For example, 0.01 minus 0.01 is 0.0, so the field keeps 0.01 and no what=5 is
				// sent.
				pricef  =  bd.subtract(temp).doubleValue();
				// a price that would drop to zero or below is left unchanged
				if(!(pricef <= 0.0)){
					String pricefStr  = CommonUtils.formatStr(pricef+"",num);
					priceEt.setText(pricefStr);
					Message msg = Message.obtain();
					msg.what = 5;
					mActivity.mHandler.sendMessage(msg);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public void onClickHexuntrade_entrust_btn(View view,HashMap<String,Object> param){
		mActivity = (EntrustActivity)param.get("activity");
		mActivity.entrust();
	}
	
	public void onClickHexuntrade_reset_btn(View view,HashMap<String,Object> param){
		mActivity = (EntrustActivity)param.get("activity");
		mActivity.reset();
	}
	
	/**
	 * Confirming the entrust dialog hands off to entrustOK, while confirming the risk dialog
	 * re-runs checkInput.
	 */
	public void onClickOK(DialogInterface dialog,HashMap<String, Object> viewHashMap){
		mActivity = (EntrustActivity)viewHashMap.get("activity");
		mActivity.entrustOK();
	}
	
	public void onClickRiskOK(DialogInterface dialog,
			HashMap<String, Object> viewHashMap) {
		mActivity = (EntrustActivity)viewHashMap.get("activity");		
		mActivity.checkInput();
	}
	
	/**
	 * Declining a dialog does nothing here, and the superclass version is not called.
	 */
	@Override
	public void onClickNo(DialogInterface dialog,HashMap<String, Object> viewHashMap){
		
	}
	
	//股票查询筛选
	public void onClickHexuntrade_chi_btn(View view,HashMap<String, Object> param){
		mActivity = (EntrustActivity)param.get("activity");
		// The soft keyboard is hidden first, using the decor view's window token rather than the
		// token of a particular field.
		InputMethodManager imeManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imeManager.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        
		ActivityRequestContext ac = SystemRequestCommand.getStockInfoQueryRequestContext(
				2080, TradeUtility.current_account_code, TradeUtility.login_account, TradeUtility.encrypt_pwd, TradeUtility.client_id,"");
		mActivity.addRequestToRequestCache(ac);
		mActivity.showProgressDialog(0);
	}

}
