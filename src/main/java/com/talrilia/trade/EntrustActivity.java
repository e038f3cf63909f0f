/*
 * Drives one order screen that works as buy or sell. The "entrust_type" extra picks the side: "N0"
 * selects the buy wording, and any other value the sell wording. Putting a 6-character code into
 * stockcode_ed queues a quote request. Its reply arrives as message 2 on mHandler, which draws the
 * five-level ask/bid panel through updateStockData, copies the last price into the price field and
 * queues a max-quantity request; the message-3 reply fills the max and available-amount views. To
 * submit, entrust either shows a risk dialog or goes straight to checkInput, which validates and
 * opens showEntrustDialog, and entrustOK queues the order and clears the form. stockaccount_index
 * and priceflag_index point into the shared TradeUtility.stockAccountInfoArray and the price-flag
 * name and code arrays, while onPause and onResume keep the last code for each side in
 * TradeUtility.
 */
package com.talrilia.trade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrilia.trade.component.PullSelectMenu;
import com.talrilia.trade.data.resolver.impl.ArrayDataContext;
import com.talrilia.trade.data.resolver.impl.MaxEntrustQuantityDataContext;
import com.talrilia.trade.data.resolver.impl.StockDataQueryDataContext;
import com.talrilia.trade.event.factory.EventInterfaceFactory;
import com.talrilia.trade.exception.ApplicationException;
import com.talrilia.trade.request.ActivityRequestContext;
import com.talrilia.trade.request.SystemRequestCommand;
import com.talrilia.trade.util.AlertCommonDialogConfig;
import com.talrilia.trade.util.ApplicationDialogUtils;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.GlobalInfo;
import com.talrilia.trade.util.LogUtils;
import com.talrilia.trade.util.ToastBasic;
import com.talrilia.trade.util.TradeUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 委托类
 *
 */
public class EntrustActivity extends SystemSubActivity implements AdapterView.OnItemSelectedListener{
	/**
	 * Order side read from the launching intent. "N0" picks the buy labels, max-quantity code 2051
	 * and the one-second tap debounce, and every other value is treated as the sell side. It must
	 * be set before iniController runs, because chi_btn visibility depends on it.
	 */
	public String entrust_type;
	
	/**
	 * Display strings for the account picker, one per entry of TradeUtility.stockAccountInfoArray
	 * and in the same order, so stockaccount_index indexes both. Holds a single placeholder when
	 * no accounts exist.
	 */
	private String []stockAccountStrs;
	/**
	 * Price-flag names for the current account's market. priceflag_index indexes this array and
	 * the code array returned by priceFlag() together.
	 */
	private String []priceFlagStrs;
	/**
	 * Picker rows for the holdings list built by message 4, each a code, four spaces, then a name.
	 * Parallel to myStockCodeStrs.
	 */
	private String []myStcokStrs;
	private Button stockaccount_sp;
	/**
	 * Index of the chosen account. It changes through the picker, onItemSelected, and
	 * updateStockData when a quote's market matches another account. Readers check it against the
	 * array length before indexing.
	 */
	private int stockaccount_index;
	private Button priceflag_sp;
	/**
	 * Index of the chosen price flag. Reset to 0 each time updatePriceFlagSp reloads the names.
	 */
	private int priceflag_index;
	private LinearLayout stock_code_layout;
	private EditText stockcode_ed;
	private TextView stockname_ed;
	private EditText entrustprice_ed;
	private Button price_sub_btn;
	private Button price_add_btn;
	private TextView entrustprice_label;
	private TextView maxentrusqty_ed;
	private TextView maxentrusqty_label;
	private EditText entrustqty_ed;
	private TextView entrustqty_label;
	private TextView enableamount_tv;
	private TextView enableamount_label;
	private Button entrust_btn;
	private Button chi_btn;
	
	private DisplayMetrics displayMetrics;
	
	/**
	 * Most recent quote, assigned only by message 2 and null until the first one arrives. entrust
	 * reads its risk info and the price-flag picker reads its last price.
	 */
	private StockDataQueryDataContext sdc;
	//行情显示
	private TextView lastprice_tv;
	private TextView rise_fall_tv;
	private TextView riselimitprice_tv;
	private TextView falllimitprice_tv;
	
	private TextView lastprice_label;
	private TextView rise_fall_label;
	private TextView riselimitprice_label;
	private TextView falllimitprice_label;
	
	/**
	 * Five ask levels, then five bid levels. Each price view's grandparent layout is tagged with
	 * that view and given linearLayoutClickListener, so tapping a row copies its price into the
	 * order price.
	 */
	private TextView sellprice1_tv;
	private TextView sellprice2_tv;
	private TextView sellprice3_tv;
	private TextView sellprice4_tv;
	private TextView sellprice5_tv;
	private TextView sellqty1_tv;
	private TextView sellqty2_tv;
	private TextView sellqty3_tv;
	private TextView sellqty4_tv;
	private TextView sellqty5_tv;
	private TextView buyprice1_tv;
	private TextView buyprice2_tv;
	private TextView buyprice3_tv;
	private TextView buyprice4_tv;
	private TextView buyprice5_tv;
	private TextView buyqty1_tv;
	private TextView buyqty2_tv;
	private TextView buyqty3_tv;
	private TextView buyqty4_tv;
	private TextView buyqty5_tv;
	
	/**
	 * Caption views for each level. They are filled from the quote's label map, not from fixed
	 * text.
	 */
	private TextView sellprice1_label;
	private TextView sellprice2_label;
	private TextView sellprice3_label;
	private TextView sellprice4_label;
	private TextView sellprice5_label;
	private TextView buyprice1_label;
	private TextView buyprice2_label;
	private TextView buyprice3_label;
	private TextView buyprice4_label;
	private TextView buyprice5_label;
	
	/**
	 * Reused backing list for pMenu. showPop clears and refills it each time the menu opens.
	 */
	private List<String> strList = new ArrayList<String>();
	/**
	 * One drop-down shared by the account, price-flag and holdings pickers. The tag field tells
	 * itemListener which list is showing.
	 */
	public PullSelectMenu pMenu;
	/**标记选择哪个SPINNER控件，0是股东账户,1是委托方式,2是代码列表*/
	private int tag = -1;
	
	/**
	 * Bare codes parallel to myStcokStrs, so a picked row position maps straight to the code
	 * written into stockcode_ed.
	 */
	private String[] myStockCodeStrs;
	/**
	 * Raised when setViewsProperty or onNewIntent has already written a code into stockcode_ed,
	 * which means the watcher has already queued a quote. The next onResume then skips its own
	 * load and clears the flag.
	 */
	private boolean goNewIntent=false;
	/**
	 * Layout resource name. Every hexuntrade_ key read from viewHashMapObj below is cast and used
	 * without a null check, so each key must exist in this layout.
	 */
	@Override
	public String setLayoutName() {
		return "hexuntradeentrust_layout";
	}
	
	/**
	 * The steps run in a fixed order. The extras come first because iniController and updateLabel
	 * branch on entrust_type, and updateLabel needs the label views that iniController fetched. A
	 * passed code is written last, after the watcher is attached, so that writing it triggers the
	 * quote request when it has exactly 6 characters, e.g. "123456".
	 */
	@Override
	public void setViewsProperty() {
		goNewIntent=false;
		displayMetrics = this.getResources().getDisplayMetrics();
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String stock_code=null;
		if (bundle != null){
			entrust_type = bundle.getString("entrust_type");
			stock_code = bundle.getString("stock_code");
		}
		
		iniController();
		updateLabel();
		if(!CommonUtils.isNull(stock_code)){
			goNewIntent=true;
			stockcode_ed.setText(stock_code);
		}
	}
	
	/**
	 * If the field is empty, this restores the code that onPause remembered for this side; writing
	 * it fires the watcher, which queries only a 6-character code. A code already in the field is
	 * queried again through onRefresh.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//否则会重新刷新一遍，发两次请求
		if(!goNewIntent){
			String s=stockcode_ed.getText().toString();
			if(CommonUtils.isNull(s)){
				// Remembered codes are kept per side: stock_code_buy for "N0", stock_code_sell
				// otherwise.
				if(entrust_type.equals("N0")){
					s=TradeUtility.stock_code_buy;
				}else{
					s=TradeUtility.stock_code_sell;
				}
				// Blanks the quote panel first, so the old quote is not shown while the remembered
				// code loads.
				updateStockData(new StockDataQueryDataContext());
				stockcode_ed.setText(s);
			}else{
				onRefresh();
			}
		}
		// Cleared on every resume, so only the single resume right after a new code skips the
		// load.
		goNewIntent=false;
	}
	
	/**
	 * Reuses the running screen for a new request. Without a code in the extras, it falls back to
	 * the code remembered for this side; with no extras at all, only the flag changes.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		// Raised before any text change, so the onResume that follows does not send a second quote
		// query.
		goNewIntent=true;
		if (bundle != null){
			String stock_code = bundle.getString("stock_code");
			if(!CommonUtils.isNull(stock_code)){
				stockcode_ed.setText(stock_code);
			}else{
				String s;
				if(entrust_type.equals("N0")){
					s=TradeUtility.stock_code_buy;
				}else{
					s=TradeUtility.stock_code_sell;
				}
				updateStockData(new StockDataQueryDataContext());
				stockcode_ed.setText(s);
			}	
		}
	}
	
	/**
	 * Blanks the quote and order fields when leaving, then records the code for the next visit.
	 * With no login_account, the field and both remembered codes are cleared. Otherwise this
	 * side's remembered code becomes the field's value, or null when the field is empty.
	 */
	@Override
	public void onPause() {
		super.onPause();
		updateStockData(new StockDataQueryDataContext());
		entrustprice_ed.setText("");
		maxentrusqty_ed.setText("");
		entrustqty_ed.setText("");
		if(!CommonUtils.isNull(stockcode_ed.getText().toString())){
			enableamount_tv.setText("");
		}
	
		if(CommonUtils.isNull(TradeUtility.login_account)){
			stockcode_ed.setText("");
			TradeUtility.stock_code_buy=null;
			TradeUtility.stock_code_sell=null;
		}else{
			String stock_code_temp = stockcode_ed.getText().toString();
			if(CommonUtils.isNull(stock_code_temp)){
				if(entrust_type.equals("N0")){
					TradeUtility.stock_code_buy=null;
				}else{
					TradeUtility.stock_code_sell=null;
				}
			}else{
				if(entrust_type.equals("N0")){
					TradeUtility.stock_code_buy=stock_code_temp;
				}else{
					TradeUtility.stock_code_sell=stock_code_temp;
				}
			}
		}
		
		
	}
	
	/**
	 * 刷新股东账户列表
	 */
	private void updateStockAccountSp(){
		// Rebuilds the account names and returns to the first account, whose text goes on the
		// picker button.
		stockAccountStrs = stockAccountData();
		stockaccount_index=0;
		if(stockAccountStrs != null && stockAccountStrs.length != 0){
			stockaccount_sp.setText(stockAccountStrs[stockaccount_index]);
		}else{
			stockaccount_sp.setText("没有股东账户");
			stockaccount_sp.setEnabled(false);
		}
	}
	
	/**
	 * 刷新委托方式列表
	 */
	private void updatePriceFlagSp(){
		// Reloads the flag names for the current account's market, so stockaccount_index must
		// already point at the new account. The selection returns to the first flag, and the price
		// input is re-enabled in black, undoing the greyed state the picker applies to non-zero
		// flag codes.
		priceFlagStrs = priceFlagData();	
		priceflag_index=0;
		entrustprice_ed.setEnabled(true);
		price_sub_btn.setEnabled(true);
		price_add_btn.setEnabled(true);
		entrustprice_ed.setTextColor(Color.BLACK);
		if(priceFlagStrs != null && priceFlagStrs.length != 0){
			priceflag_sp.setText(priceFlagStrs[priceflag_index]);
		}else{
			priceflag_sp.setText("没有委托方式");
			priceflag_sp.setEnabled(false);
		}
	}

	/**
	 * 初始化界面控件
	 */
	private void iniController(){
		// Every view is looked up by its layout key in viewHashMapObj. The account list loads
		// first so that stockaccount_index is 0 by the time updatePriceFlagSp looks up the market
		// further down.
		stockaccount_sp = (Button)viewHashMapObj.get("hexuntrade_stockaccount_sp");	
		TextView stockaccount_label = (TextView)viewHashMapObj.get("hexuntrade_stockaccount_label");
		stockaccount_label.getPaint().setFakeBoldText(true);
		updateStockAccountSp();	
		
		priceflag_sp = (Button)viewHashMapObj.get("hexuntrade_priceflag_sp");
		TextView priceflag_label = (TextView)viewHashMapObj.get("hexuntrade_priceflag_label");
		priceflag_label.getPaint().setFakeBoldText(true);
		
		stock_code_layout = (LinearLayout)viewHashMapObj.get("hexuntrade_stock_code_layout");
		stockcode_ed = (EditText)viewHashMapObj.get("hexuntrade_stockcode_ed");
		stockcode_ed.setBackgroundDrawable(null);
		// Every change to the code text, whether typed or set in code, passes through textWatcher;
		// only a 6-character result queries a quote.
		stockcode_ed.addTextChangedListener(textWatcher);
	
		chi_btn = (Button)viewHashMapObj.get("hexuntrade_chi_btn");
		chi_btn.getPaint().setFakeBoldText(true);
		// chi_btn appears only on the sell side.
		if(entrust_type.equals("N0")){
			chi_btn.setVisibility(View.GONE);
		}else{
			chi_btn.setVisibility(View.VISIBLE);
		}
		
		TextView stockcode_label = (TextView)viewHashMapObj.get("hexuntrade_stockcode_label");
		stockcode_label.getPaint().setFakeBoldText(true);
		stockname_ed = (TextView)viewHashMapObj.get("hexuntrade_stockname_ed");
		TextView stockname_label = (TextView)viewHashMapObj.get("hexuntrade_stockname_label");
		stockname_label.getPaint().setFakeBoldText(true);
		
		// Cleared before the watcher is attached, so the first focus loss does not send a
		// max-quantity request from leftover state.
		isUpdatePrice = false;
		entrustprice_ed = (EditText)viewHashMapObj.get("hexuntrade_entrustprice_ed");
		// Together these send one max-quantity request per edit: the watcher marks the price as
		// changed, and losing focus sends the request if it is marked. For example, typing 10.5
		// and then tapping the quantity field sends one request, not four.
		entrustprice_ed.setOnFocusChangeListener(entrustPriceFocusChangeListener);
		entrustprice_ed.addTextChangedListener(entrustPriceWatcher);
		
		price_sub_btn = (Button)viewHashMapObj.get("hexuntrade_price_sub_btn");
		price_add_btn = (Button)viewHashMapObj.get("hexuntrade_price_add_btn");
		entrustprice_label = (TextView)viewHashMapObj.get("hexuntrade_entrustprice_label");
		entrustprice_label.getPaint().setFakeBoldText(true);	
		
		maxentrusqty_ed = (TextView)viewHashMapObj.get("hexuntrade_maxentrusqty_ed");
		maxentrusqty_label = (TextView)viewHashMapObj.get("hexuntrade_maxentrusqty_label");
		maxentrusqty_label.getPaint().setFakeBoldText(true);
		entrustqty_ed = (EditText)viewHashMapObj.get("hexuntrade_entrustqty_ed");
		entrustqty_label = (TextView)viewHashMapObj.get("hexuntrade_entrustqty_label");
		entrustqty_label.getPaint().setFakeBoldText(true);
		enableamount_tv = (TextView)viewHashMapObj.get("hexuntrade_enableamount_tv");
		enableamount_label = (TextView)viewHashMapObj.get("hexuntrade_enableamount_label");
		enableamount_label.getPaint().setFakeBoldText(true);
		
		entrust_btn = (Button)viewHashMapObj.get("hexuntrade_entrust_btn");
		
		updatePriceFlagSp();//在控件生成后更新控件值
		
		//行情显示
		lastprice_tv = (TextView)viewHashMapObj.get("hexuntrade_lastprice_tv");
		// The tappable row is the price view's grandparent. Tagging it with the view lets one
		// shared listener know which price to copy, and the null checks skip wiring when the view
		// is not nested two levels deep. The same pattern repeats for every price view below.
		if((lastprice_tv.getParent()!=null) && (lastprice_tv.getParent().getParent()!=null)){
			((LinearLayout) lastprice_tv.getParent().getParent()).setTag(lastprice_tv);
			((LinearLayout) lastprice_tv.getParent().getParent()).setOnClickListener(linearLayoutClickListener);
		}
		
		rise_fall_tv = (TextView)viewHashMapObj.get("hexuntrade_rise_fall_tv");
		riselimitprice_tv = (TextView)viewHashMapObj.get("hexuntrade_riselimitprice_tv");
		if((riselimitprice_tv.getParent()!=null) && (riselimitprice_tv.getParent().getParent()!=null)){
			((LinearLayout) riselimitprice_tv.getParent().getParent()).setTag(riselimitprice_tv);
			((LinearLayout) riselimitprice_tv.getParent().getParent()).setOnClickListener(linearLayoutClickListener);
		}
		
		falllimitprice_tv = (TextView)viewHashMapObj.get("hexuntrade_falllimitprice_tv");
		if((falllimitprice_tv.getParent()!=null) && (falllimitprice_tv.getParent().getParent()!=null)){
			((LinearLayout) falllimitprice_tv.getParent().getParent()).setTag(falllimitprice_tv);
			((LinearLayout) falllimitprice_tv.getParent().getParent()).setOnClickListener(linearLayoutClickListener);
		}
		
		lastprice_label = (TextView)viewHashMapObj.get("hexuntrade_lastprice_label");
		rise_fall_label = (TextView)viewHashMapObj.get("hexuntrade_rise_fall_label");
		riselimitprice_label = (TextView)viewHashMapObj.get("hexuntrade_riselimitprice_label");
		falllimitprice_label = (TextView)viewHashMapObj.get("hexuntrade_falllimitprice_label");
		
		sellprice1_tv = (TextView)viewHashMapObj.get("hexuntrade_sellprice1_tv");
		if((sellprice1_tv.getParent()!=null) && (sellprice1_tv.getParent().getParent()!=null)){
			((LinearLayout) sellprice1_tv.getParent().getParent()).setTag(sellprice1_tv);
			((LinearLayout) sellprice1_tv.getParent().getParent()).setOnClickListener(linearLayoutClickListener);
		}
		
		sellprice2_tv = (TextView)viewHashMapObj.get("hexuntrade_sellprice2_tv");
		if((sellprice2_tv.getParent()!=null) && (sellprice2_tv.getParent().getParent()!=null)){
			((LinearLayout) sellprice2_tv.getParent().getParent()).setTag(sellprice2_tv);
			((LinearLayout) sellprice2_tv.getParent().getParent()).setOnClickListener(linearLayoutClickListener);
		}
		
		sellprice3_tv = (TextView)viewHashMapObj.get("hexuntrade_sellprice3_tv");
		if((sellprice3_tv.getParent()!=null) && (sellprice3_tv.getParent().getParent()!=null)){
			((LinearLayout) sellprice3_tv.getParent().getParent()).setTag(sellprice3_tv);
			((LinearLayout) sellprice3_tv.getParent().getParent()).setOnClickListener(linearLayoutClickListener);
		}
		
		sellprice4_tv = (TextView)viewHashMapObj.get("hexuntrade_sellprice4_tv");
		if((sellprice4_tv.getParent()!=null) && (sellprice4_tv.getParent().getParent()!=null)){
			((LinearLayout) sellprice4_tv.getParent().getParent()).setTag(sellprice4_tv);
			((LinearLayout) sellprice4_tv.getParent().getParent()).setOnClickListener(linearLayoutClickListener);
		}
		
		sellprice5_tv = (TextView)viewHashMapObj.get("hexuntrade_sellprice5_tv");
		if((sellprice5_tv.getParent()!=null) && (sellprice5_tv.getParent().getParent()!=null)){
			((LinearLayout) sellprice5_tv.getParent().getParent()).setTag(sellprice5_tv);
			((LinearLayout) sellprice5_tv.getParent().getParent()).setOnClickListener(linearLayoutClickListener);
		}
		
		sellprice1_label = (TextView)viewHashMapObj.get("hexuntrade_sellprice1_label");
		sellprice2_label = (TextView)viewHashMapObj.get("hexuntrade_sellprice2_label");
		sellprice3_label = (TextView)viewHashMapObj.get("hexuntrade_sellprice3_label");
		sellprice4_label = (TextView)viewHashMapObj.get("hexuntrade_sellprice4_label");
		sellprice5_label = (TextView)viewHashMapObj.get("hexuntrade_sellprice5_label");
		
		sellqty1_tv = (TextView)viewHashMapObj.get("hexuntrade_sellqty1_tv");
		sellqty2_tv = (TextView)viewHashMapObj.get("hexuntrade_sellqty2_tv");
		sellqty3_tv = (TextView)viewHashMapObj.get("hexuntrade_sellqty3_tv");
		sellqty4_tv = (TextView)viewHashMapObj.get("hexuntrade_sellqty4_tv");
		sellqty5_tv = (TextView)viewHashMapObj.get("hexuntrade_sellqty5_tv");
		
		
		buyprice1_tv = (TextView)viewHashMapObj.get("hexuntrade_buyprice1_tv");
		if((buyprice1_tv.getParent()!=null) && (buyprice1_tv.getParent().getParent()!=null)){
			((LinearLayout) buyprice1_tv.getParent().getParent()).setTag(buyprice1_tv);
			((LinearLayout) buyprice1_tv.getParent().getParent()).setOnClickListener(linearLayoutClickListener);
		}
		
		buyprice2_tv = (TextView)viewHashMapObj.get("hexuntrade_buyprice2_tv");
		if((buyprice2_tv.getParent()!=null) && (buyprice2_tv.getParent().getParent()!=null)){
			((LinearLayout) buyprice2_tv.getParent().getParent()).setTag(buyprice2_tv);
			((LinearLayout) buyprice2_tv.getParent().getParent()).setOnClickListener(linearLayoutClickListener);
		}
		
		buyprice3_tv = (TextView)viewHashMapObj.get("hexuntrade_buyprice3_tv");
		if((buyprice3_tv.getParent()!=null) && (buyprice3_tv.getParent().getParent()!=null)){
			((LinearLayout) buyprice3_tv.getParent().getParent()).setTag(buyprice3_tv);
			((LinearLayout) buyprice3_tv.getParent().getParent()).setOnClickListener(linearLayoutClickListener);
		}
		
		
		buyprice4_tv = (TextView)viewHashMapObj.get("hexuntrade_buyprice4_tv");
		if((buyprice4_tv.getParent()!=null) && (buyprice4_tv.getParent().getParent()!=null)){
			((LinearLayout) buyprice4_tv.getParent().getParent()).setTag(buyprice4_tv);
			((LinearLayout) buyprice4_tv.getParent().getParent()).setOnClickListener(linearLayoutClickListener);
		}
		
		buyprice5_tv = (TextView)viewHashMapObj.get("hexuntrade_buyprice5_tv");
		if((buyprice5_tv.getParent()!=null) && (buyprice5_tv.getParent().getParent()!=null)){
			((LinearLayout) buyprice5_tv.getParent().getParent()).setTag(buyprice5_tv);
			((LinearLayout) buyprice5_tv.getParent().getParent()).setOnClickListener(linearLayoutClickListener);
		}
		buyprice1_label = (TextView)viewHashMapObj.get("hexuntrade_buyprice1_label");
		buyprice2_label = (TextView)viewHashMapObj.get("hexuntrade_buyprice2_label");
		buyprice3_label = (TextView)viewHashMapObj.get("hexuntrade_buyprice3_label");
		buyprice4_label = (TextView)viewHashMapObj.get("hexuntrade_buyprice4_label");
		buyprice5_label = (TextView)viewHashMapObj.get("hexuntrade_buyprice5_label");
		
		buyqty1_tv = (TextView)viewHashMapObj.get("hexuntrade_buyqty1_tv");
		buyqty2_tv = (TextView)viewHashMapObj.get("hexuntrade_buyqty2_tv");
		buyqty3_tv = (TextView)viewHashMapObj.get("hexuntrade_buyqty3_tv");
		buyqty4_tv = (TextView)viewHashMapObj.get("hexuntrade_buyqty4_tv");
		buyqty5_tv = (TextView)viewHashMapObj.get("hexuntrade_buyqty5_tv");
		
		// A single menu instance serves all three pickers.
		pMenu = new PullSelectMenu(this);
		pMenu.setItemListener(itemListener);
		
		ScrollView sc = (ScrollView)viewHashMapObj.get("hexuntrade_scrollview");
		// Any touch on the scroll area hides the keyboard. Returning false leaves the touch
		// unconsumed, so scrolling still works.
		sc.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imeManager.hideSoftInputFromWindow(
						getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
	}
	/**
	 * 重置控件值
	 */
	public void reset(){
		// Puts the screen back to its initial state: first account, first flag, empty code, name,
		// price and quantities, and a blank quote panel. Clearing the code fires the watcher,
		// which sends nothing for an empty string.
		updateStockAccountSp();
		updatePriceFlagSp();
		stockcode_ed.setText("");
		stockname_ed.setText("");
		entrustprice_ed.setText("");
		maxentrusqty_ed.setText("");
		entrustqty_ed.setText("");
		updateStockData(new StockDataQueryDataContext());
	}
	/**
	 * 组装委托确认信息
	 */
	private CharSequence formMegHtml(){
		// Builds the HTML body of the confirmation dialog as six numbered lines joined with <br/>.
		// The caller must already have checked that stockaccount_index is within the account
		// array.
		StringBuffer sb = new StringBuffer();
		sb.append("1.股东账号："+TradeUtility.stockAccountInfoArray[stockaccount_index].getStock_account()).append("<br/>");
		sb.append("2.证券代码：").append(stockcode_ed.getText().toString()).append("<br/>");
		sb.append("3.证券名称：").append(stockname_ed.getText().toString()).append("<br/>");
		int []priceFlagInt = priceFlag();
		// Flag code 0 means a price the user enters, labelled as an order price. Any other code
		// labels the same field as the latest price, matching the picker, which fills it from the
		// last quote. A missing or too-short code array falls back to the order-price label.
		if((priceFlagInt == null || priceflag_index >= priceFlagInt.length || priceFlagInt[priceflag_index]==0)){
			sb.append("4.委托价格："+entrustprice_ed.getText().toString()).append("<br/>");
		}else{
			sb.append("4.最新价格："+entrustprice_ed.getText().toString()).append("<br/>");
		}
		sb.append("5.数量："+entrustqty_ed.getText().toString()).append("<br/>");
		sb.append("6.委托方式："+priceFlagStrs[priceflag_index]).append("<br/>");
		sb.append("<br/>您是否确认以上委托？");
		return Html.fromHtml(sb.toString());
	}
	/**
	 *  委托之前验证是否存在风险信息，存在则提示，不存在则直接提交
	 */
	public void entrust(){
		// Entry point for submitting. A non-empty risk text on the last quote shows a confirm
		// dialog first; otherwise the input checks run at once.
		if(sdc!=null
		   &&!CommonUtils.isNull(sdc.getRisk_info())){
			ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
			AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
			CharSequence message = sdc.getRisk_info();
			alertConfig.setTitle("风险提示");	
			alertConfig.setMessage(message);	
			alertConfig.setYesButton("确认");				
			// Buttons are bound by method name, together with a parameter map that carries this
			// activity. The object handling those names comes from EventInterfaceFactory.
			alertConfig.setYesButtonClickName("onClickRiskOK");			
			alertConfig.setNoButton("取消");
			alertConfig.setNoButtonClickName("onClickNo");
			HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
			viewHashMapObj.put("activity", this);
			alertConfig.setYesButtonClickMethodParam(viewHashMapObj);
			alertConfig.setNoButtonClickMethodParam(viewHashMapObj);
			// If the factory throws, the dialog is still shown, just without a click object set.
			try{
				alertConfig.setEventClickobj(EventInterfaceFactory.getEntrustInterface());
			}catch(ApplicationException applicationException){
				
			}
			dialogUtils.createCustomDialog(alertConfig, this);
		}else checkInput();
	}
	/**
	 * 弹出确认委托框
	 */
	public void showEntrustDialog(){
		// Returns silently if the index is outside the account array, which also stops formMegHtml
		// from reading past its end. The title and OK text follow the side, and OK is bound to
		// "onClickOK".
		if(stockaccount_index >= TradeUtility.stockAccountInfoArray.length){
			return ;
		}
		ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
		AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
		CharSequence message = formMegHtml();
		if(entrust_type.equals("N0")){
			alertConfig.setTitle("委托买入确认");
		}else{
			alertConfig.setTitle("委托卖出确认");
		}
		alertConfig.setMessage(message);		
		if(entrust_type.equals("N0")){
			alertConfig.setYesButton("确认买入");
		}else{
			alertConfig.setYesButton("确认卖出");
		}		
		alertConfig.setYesButtonClickName("onClickOK");			
		alertConfig.setNoButton("取消");
		alertConfig.setNoButtonClickName("onClickNo");
		HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
		viewHashMapObj.put("activity", this);
		alertConfig.setYesButtonClickMethodParam(viewHashMapObj);
		alertConfig.setNoButtonClickMethodParam(viewHashMapObj);
		try{
			alertConfig.setEventClickobj(EventInterfaceFactory.getEntrustInterface());
		}catch(ApplicationException applicationException){
			
		}
		dialogUtils.createCustomDialog(alertConfig, this);
	}
	/**
	 * 点击委托框确认按钮，发起网络请求
	 */
	public void entrustOK(){		
		// Sends the order with service code 2010. It uses the account and market of the chosen
		// account, entrust_type as the side, and the price-flag code (not its name) as a string.
		// It returns without sending if either index is out of range.
		if(stockaccount_index >= TradeUtility.stockAccountInfoArray.length){
			return;
		}
		
		String stock_account =  TradeUtility.stockAccountInfoArray[stockaccount_index].getStock_account();
		String market_code = TradeUtility.stockAccountInfoArray[stockaccount_index].getMarket_code();
		int []priceFlagInt = priceFlag();
		if(priceflag_index >= priceFlagInt.length){
			return;
		}
		int price_flag = priceFlagInt[priceflag_index];
		// Field values are read here, before the form is cleared below; reversing that order would
		// send empty strings.
		String stock_code = stockcode_ed.getText().toString();
		String price = entrustprice_ed.getText().toString();
		String qty = entrustqty_ed.getText().toString();
		
		ActivityRequestContext ac = SystemRequestCommand.getEntrustRequestContext(2010, TradeUtility.current_account_code, 
				TradeUtility.login_account, TradeUtility.encrypt_pwd, TradeUtility.client_id, 
				stock_account, market_code, entrust_type, String.valueOf(price_flag), stock_code, price, qty);
		addRequestToRequestCache(ac);	
		showProgressDialog(0);
		
		// Blanks the quote panel and the form right after queuing, so the next order starts from
		// an empty code. Clearing the code sends no quote request, because an empty code is not 6
		// characters.
		updateStockData(new StockDataQueryDataContext());
		entrustprice_ed.setText("");
		maxentrusqty_ed.setText("");
		entrustqty_ed.setText("");
		enableamount_tv.setText("");
		stockcode_ed.setText("");		
	}
	/**
	 * 输入框合法性验证
	 */
	public void checkInput(){
		// Returns silently when no account or flag can be selected. It then checks code, price and
		// quantity in that order, stopping at the first empty one with a toast worded for the
		// side. Only emptiness is checked here.
		if(TradeUtility.stockAccountInfoArray==null||stockaccount_index >= TradeUtility.stockAccountInfoArray.length){
			return;
		}
		int []priceFlagInt = priceFlag();
		if(priceflag_index >= priceFlagInt.length){
			return;
		}
		String stock_code = stockcode_ed.getText().toString();
		String price = entrustprice_ed.getText().toString();
		String qty = entrustqty_ed.getText().toString();
		if(CommonUtils.isNull(stock_code)){
			ToastBasic.showToast(this, "请输入证券代码");
			return;
		}
		if(CommonUtils.isNull(price)){
			if(entrust_type.equals("N0")){
				ToastBasic.showToast(this, "请输入买入价格");
			}else {
				ToastBasic.showToast(this, "请输入卖出价格");
			}
			return;
		}
		if(CommonUtils.isNull(qty)){
			if(entrust_type.equals("N0")){
				ToastBasic.showToast(this, "请输入买入数量");
			}else {
				ToastBasic.showToast(this, "请输入卖出数量");
			}				
			return;
		}
		showEntrustDialog();
	}
	
	/**
	 * 更新标签信息
	 */
	private void updateLabel(){
		// Sets the wording for the side, and "N1" also hides the available-amount row. Any value
		// other than "N0" or "N1" leaves the layout's default text.
		if("N0".equals(entrust_type)){
			entrustprice_label.setText("买入价格");
			maxentrusqty_label.setText("最大可买");
			entrustqty_label.setText("买入数量");
			entrust_btn.setText("买入下单");
		}else if("N1".equals(entrust_type)){
			entrustprice_label.setText("卖出价格");
			maxentrusqty_label.setText("最大可卖");
			entrustqty_label.setText("卖出数量");
			entrust_btn.setText("卖出下单");
			LinearLayout enableamount_layout = (LinearLayout)viewHashMapObj.get("hexuntrade_enableamount_layout");
			enableamount_layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each entry reads market name, a dash, then account, in the same order as the account array.
	 * With no accounts it returns one placeholder, so the picker always has at least one entry.
	 */
	private String [] stockAccountData(){
		String [] data;
		if(TradeUtility.stockAccountInfoArray==null||TradeUtility.stockAccountInfoArray.length==0){
			data= new String[]{"没有股东账户"};
		}else {
			int len = TradeUtility.stockAccountInfoArray.length;
			data = new String[len];
			for(int i=0;i<len;i++){
				data[i] = TradeUtility.stockAccountInfoArray[i].getMarket_name()+"-"+
					TradeUtility.stockAccountInfoArray[i].getStock_account();
			}
		}
		return data;
	}
	
	private String [] priceFlagData(){
		// Market "2" picks the SZ names. Any other code, including the default "1" used when no
		// valid account is selected, picks the SH names. This must resolve the market exactly as
		// priceFlag does, so that names and codes line up.
		String currentMarketCode ="1";
		if(TradeUtility.stockAccountInfoArray!=null
		   &&TradeUtility.stockAccountInfoArray.length!=0
		   &&TradeUtility.stockAccountInfoArray.length>stockaccount_index){
			currentMarketCode = TradeUtility.stockAccountInfoArray[stockaccount_index].getMarket_code();
		}
		if("1".equals(currentMarketCode))
			return GlobalInfo.PRICE_FLAG_NAME_SH;
		else if("2".equals(currentMarketCode))
			return GlobalInfo.PRICE_FLAG_NAME_SZ;
		else 
			return GlobalInfo.PRICE_FLAG_NAME_SH;
	}
	
	/**
	 * The returned codes line up by index with the names from priceFlagData. "1" maps to SH codes,
	 * "2" to SZ codes, and anything else to SH codes.
	 */
	private int []priceFlag(){
		String currentMarketCode ="1";
		if(TradeUtility.stockAccountInfoArray!=null
		   &&TradeUtility.stockAccountInfoArray.length!=0
		   &&TradeUtility.stockAccountInfoArray.length>stockaccount_index){
			currentMarketCode = TradeUtility.stockAccountInfoArray[stockaccount_index].getMarket_code();
		}
		if("1".equals(currentMarketCode))
			return GlobalInfo.PRICE_FLAG_CODE_SH;
		else if("2".equals(currentMarketCode))
			return GlobalInfo.PRICE_FLAG_CODE_SZ;
		else 
			return GlobalInfo.PRICE_FLAG_CODE_SH;
	}
	
	/**
	 * Comma-separated layout keys of the clickable views: both pickers, the two price step
	 * buttons, submit, reset and chi_btn.
	 */
	@Override
	public String SetViewOnClickListener() {
		return "hexuntrade_stockaccount_sp,hexuntrade_priceflag_sp,hexuntrade_price_sub_btn,hexuntrade_price_add_btn,hexuntrade_entrust_btn,hexuntrade_reset_btn,hexuntrade_chi_btn";
	}

	/**
	 * The same event object from EventInterfaceFactory that the dialogs bind their button names
	 * to.
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getEntrustInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	/**
	 * Only a selection from a view with stockaccount_sp's id updates the account index; other
	 * sources are ignored.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View view, int arg2,
			long arg3) {
		if(arg0.getId()==stockaccount_sp.getId()){
			stockaccount_index=arg2;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
	/**
	 *更新行情数据 
	 * @param sdc
	 */
	private void updateStockData(StockDataQueryDataContext sdc){
		// Before drawing, picks the first account whose market code equals the quote's market. If
		// that account differs from the current one, it switches to it and reloads the price
		// flags, which also resets the flag choice to 0. For example, with accounts for markets
		// "1" and "2" and a quote for "2", index 1 becomes selected.
		if(sdc == null){
			return;
		}
		//输入股票代码后，自动选择对应市场的股东账户
		String marketCode=sdc.getMarket_code();
		int select_index=-1;
		if(TradeUtility.stockAccountInfoArray!=null&&TradeUtility.stockAccountInfoArray.length!=0&&
				!CommonUtils.isNull(marketCode)){
			for(int i=0;i<TradeUtility.stockAccountInfoArray.length;i++){
				// The length test keeps select_index usable as an index into stockAccountStrs.
				if(TradeUtility.stockAccountInfoArray[i]!=null&&
						TradeUtility.stockAccountInfoArray[i].getMarket_code()!=null&&
						marketCode.equals(TradeUtility.stockAccountInfoArray[i].getMarket_code())&&
						i<stockAccountStrs.length){
					select_index=i;
					break;
				}
			}
		}
		if(stockaccount_index!=select_index&&select_index!=-1){
			stockaccount_index=select_index;
			stockaccount_sp.setText(stockAccountStrs[stockaccount_index]);
			updatePriceFlagSp();
		}
		//行情显示
		if(sdc.getLast_price()!=null){
			// A null price blanks the view and makes its row untappable, so tapping an empty level
			// cannot copy a blank price. The same pattern repeats for every price below.
			lastprice_tv.setText(sdc.getLast_price());
			if((lastprice_tv.getParent()!=null) && (lastprice_tv.getParent().getParent()!=null)){
				((LinearLayout) lastprice_tv.getParent().getParent()).setClickable(true);
			}
		}else{
			lastprice_tv.setText("");
			if((lastprice_tv.getParent()!=null) && (lastprice_tv.getParent().getParent()!=null)){
				((LinearLayout) lastprice_tv.getParent().getParent()).setClickable(false);
			}
		}
		if(sdc.getRise_fall()!=null){
			rise_fall_tv.setText(sdc.getRise_fall());
		}else{
			rise_fall_tv.setText("");
		}
		if(sdc.getRise_limit_price()!=null){
			riselimitprice_tv.setText(sdc.getRise_limit_price());
			if((riselimitprice_tv.getParent()!=null) && (riselimitprice_tv.getParent().getParent()!=null)){
				((LinearLayout) riselimitprice_tv.getParent().getParent()).setClickable(true);
			}
		}else{
			riselimitprice_tv.setText("");
			if((riselimitprice_tv.getParent()!=null) && (riselimitprice_tv.getParent().getParent()!=null)){
				((LinearLayout) riselimitprice_tv.getParent().getParent()).setClickable(false);
			}
		}
		if(sdc.getFall_limit_price()!=null){
			falllimitprice_tv.setText(sdc.getFall_limit_price());
			if((falllimitprice_tv.getParent()!=null) && (falllimitprice_tv.getParent().getParent()!=null)){
				((LinearLayout) falllimitprice_tv.getParent().getParent()).setClickable(true);
			}
		}else{
			falllimitprice_tv.setText("");
			if((falllimitprice_tv.getParent()!=null) && (falllimitprice_tv.getParent().getParent()!=null)){
				((LinearLayout) falllimitprice_tv.getParent().getParent()).setClickable(false);
			}
		}
		// Each price is coloured by comparing it with the previous close through
		// TradeUtility.comparePrice.
		lastprice_tv.setTextColor(TradeUtility.comparePrice(this, sdc.getLast_price(), sdc.getPre_close()));
		rise_fall_tv.setTextColor(TradeUtility.comparePrice(this, sdc.getLast_price(), sdc.getPre_close()));
		riselimitprice_tv.setTextColor(TradeUtility.comparePrice(this, sdc.getRise_limit_price(), sdc.getPre_close()));
		falllimitprice_tv.setTextColor(TradeUtility.comparePrice(this, sdc.getFall_limit_price(), sdc.getPre_close()));
		
		if(sdc.getSale_price1()!=null){
			sellprice1_tv.setText(sdc.getSale_price1());
			if((sellprice1_tv.getParent()!=null) && (sellprice1_tv.getParent().getParent()!=null)){
				((LinearLayout) sellprice1_tv.getParent().getParent()).setClickable(true);
			}
		}else{
			sellprice1_tv.setText("");
			if((sellprice1_tv.getParent()!=null) && (sellprice1_tv.getParent().getParent()!=null)){
				((LinearLayout) sellprice1_tv.getParent().getParent()).setClickable(false);
			}
		}
		if(sdc.getSale_price2()!=null){
			sellprice2_tv.setText(sdc.getSale_price2());
			if((sellprice2_tv.getParent()!=null) && (sellprice2_tv.getParent().getParent()!=null)){
				((LinearLayout) sellprice2_tv.getParent().getParent()).setClickable(true);
			}
		}else{
			sellprice2_tv.setText("");
			if((sellprice2_tv.getParent()!=null) && (sellprice2_tv.getParent().getParent()!=null)){
				((LinearLayout) sellprice2_tv.getParent().getParent()).setClickable(false);
			}
		}
		if(sdc.getSale_price3()!=null){
			sellprice3_tv.setText(sdc.getSale_price3());
			if((sellprice3_tv.getParent()!=null) && (sellprice3_tv.getParent().getParent()!=null)){
				((LinearLayout) sellprice3_tv.getParent().getParent()).setClickable(true);
			}
		}else{
			sellprice3_tv.setText("");
			if((sellprice3_tv.getParent()!=null) && (sellprice3_tv.getParent().getParent()!=null)){
				((LinearLayout) sellprice3_tv.getParent().getParent()).setClickable(false);
			}
		}
		if(sdc.getSale_price4()!=null){
			sellprice4_tv.setText(sdc.getSale_price4());
			if((sellprice4_tv.getParent()!=null) && (sellprice4_tv.getParent().getParent()!=null)){
				((LinearLayout) sellprice4_tv.getParent().getParent()).setClickable(true);
			}
		}else{
			sellprice4_tv.setText("");
			if((sellprice4_tv.getParent()!=null) && (sellprice4_tv.getParent().getParent()!=null)){
				((LinearLayout) sellprice4_tv.getParent().getParent()).setClickable(false);
			}
		}
		if(sdc.getSale_price5()!=null){
			sellprice5_tv.setText(sdc.getSale_price5());
			if((sellprice5_tv.getParent()!=null) && (sellprice5_tv.getParent().getParent()!=null)){
				((LinearLayout) sellprice5_tv.getParent().getParent()).setClickable(true);
			}
		}else{
			sellprice5_tv.setText("");
			if((sellprice5_tv.getParent()!=null) && (sellprice5_tv.getParent().getParent()!=null)){
				((LinearLayout) sellprice5_tv.getParent().getParent()).setClickable(false);
			}
		}
		// Quantities are text only; their rows are not tappable.
		if(sdc.getSale_qty1()!=null){
			sellqty1_tv.setText(sdc.getSale_qty1());
		}else{
			sellqty1_tv.setText("");
		}
		if(sdc.getSale_qty2()!=null){
			sellqty2_tv.setText(sdc.getSale_qty2());
		}else{
			sellqty2_tv.setText("");
		}
		if(sdc.getSale_qty3()!=null){
			sellqty3_tv.setText(sdc.getSale_qty3());
		}else{
			sellqty3_tv.setText("");
		}
		if(sdc.getSale_qty4()!=null){
			sellqty4_tv.setText(sdc.getSale_qty4());
		}else{
			sellqty4_tv.setText("");
		}
		if(sdc.getSale_qty5()!=null){
			sellqty5_tv.setText(sdc.getSale_qty5());
		}else{
			sellqty5_tv.setText("");
		}
		
		if(sdc.getBuy_price1()!=null){
			buyprice1_tv.setText(sdc.getBuy_price1());
			if((buyprice1_tv.getParent()!=null) && (buyprice1_tv.getParent().getParent()!=null)){
				((LinearLayout) buyprice1_tv.getParent().getParent()).setClickable(true);
			}
		}else{
			buyprice1_tv.setText("");
			if((buyprice1_tv.getParent()!=null) && (buyprice1_tv.getParent().getParent()!=null)){
				((LinearLayout) buyprice1_tv.getParent().getParent()).setClickable(false);
			}
		}
		if(sdc.getBuy_price2()!=null){
			buyprice2_tv.setText(sdc.getBuy_price2());
			if((buyprice2_tv.getParent()!=null) && (buyprice2_tv.getParent().getParent()!=null)){
				((LinearLayout) buyprice2_tv.getParent().getParent()).setClickable(true);
			}
		}else{
			buyprice2_tv.setText("");
			if((buyprice2_tv.getParent()!=null) && (buyprice2_tv.getParent().getParent()!=null)){
				((LinearLayout) buyprice2_tv.getParent().getParent()).setClickable(false);
			}
		}
		if(sdc.getBuy_price3()!=null){
			buyprice3_tv.setText(sdc.getBuy_price3());
			if((buyprice3_tv.getParent()!=null) && (buyprice3_tv.getParent().getParent()!=null)){
				((LinearLayout) buyprice3_tv.getParent().getParent()).setClickable(true);
			}
		}else{
			buyprice3_tv.setText("");
			if((buyprice3_tv.getParent()!=null) && (buyprice3_tv.getParent().getParent()!=null)){
				((LinearLayout) buyprice3_tv.getParent().getParent()).setClickable(false);
			}
		}
		if(sdc.getBuy_price4()!=null){
			buyprice4_tv.setText(sdc.getBuy_price4());
			if((buyprice4_tv.getParent()!=null) && (buyprice4_tv.getParent().getParent()!=null)){
				((LinearLayout) buyprice4_tv.getParent().getParent()).setClickable(true);
			}
		}else{
			buyprice4_tv.setText("");
			if((buyprice4_tv.getParent()!=null) && (buyprice4_tv.getParent().getParent()!=null)){
				((LinearLayout) buyprice4_tv.getParent().getParent()).setClickable(false);
			}
		}
		if(sdc.getBuy_price5()!=null){
			buyprice5_tv.setText(sdc.getBuy_price5());
			if((buyprice5_tv.getParent()!=null) && (buyprice5_tv.getParent().getParent()!=null)){
				((LinearLayout) buyprice5_tv.getParent().getParent()).setClickable(true);
			}
		}else{
			buyprice5_tv.setText("");
			if((buyprice5_tv.getParent()!=null) && (buyprice5_tv.getParent().getParent()!=null)){
				((LinearLayout) buyprice5_tv.getParent().getParent()).setClickable(false);
			}
		}
		
		if(sdc.getBuy_qty1()!=null){
			buyqty1_tv.setText(sdc.getBuy_qty1());
		}else{
			buyqty1_tv.setText("");
		}
		if(sdc.getBuy_qty2()!=null){
			buyqty2_tv.setText(sdc.getBuy_qty2());
		}else{
			buyqty2_tv.setText("");
		}
		if(sdc.getBuy_qty3()!=null){
			buyqty3_tv.setText(sdc.getBuy_qty3());
		}else{
			buyqty3_tv.setText("");
		}
		if(sdc.getBuy_qty4()!=null){
			buyqty4_tv.setText(sdc.getBuy_qty4());
		}else{
			buyqty4_tv.setText("");
		}
		if(sdc.getBuy_qty5()!=null){
			buyqty5_tv.setText(sdc.getBuy_qty5());
		}else{
			buyqty5_tv.setText("");
		}
		
		sellprice1_tv.setTextColor(TradeUtility.comparePrice(this, sdc.getSale_price1(), sdc.getPre_close()));
		sellprice2_tv.setTextColor(TradeUtility.comparePrice(this, sdc.getSale_price2(), sdc.getPre_close()));
		sellprice3_tv.setTextColor(TradeUtility.comparePrice(this, sdc.getSale_price3(), sdc.getPre_close()));
		sellprice4_tv.setTextColor(TradeUtility.comparePrice(this, sdc.getSale_price4(), sdc.getPre_close()));
		sellprice5_tv.setTextColor(TradeUtility.comparePrice(this, sdc.getSale_price5(), sdc.getPre_close()));
		
		buyprice1_tv.setTextColor(TradeUtility.comparePrice(this, sdc.getBuy_price1(), sdc.getPre_close()));
		buyprice2_tv.setTextColor(TradeUtility.comparePrice(this, sdc.getBuy_price2(), sdc.getPre_close()));
		buyprice3_tv.setTextColor(TradeUtility.comparePrice(this, sdc.getBuy_price3(), sdc.getPre_close()));
		buyprice4_tv.setTextColor(TradeUtility.comparePrice(this, sdc.getBuy_price4(), sdc.getPre_close()));
		buyprice5_tv.setTextColor(TradeUtility.comparePrice(this, sdc.getBuy_price5(), sdc.getPre_close()));
		
		// When a label map is present, each level's caption is taken from it, and missing or empty
		// entries blank the caption. Without a map, captions keep their previous text.
		stockname_ed.setText(sdc.getStock_name());		
		Map<String, String> stockLabel = sdc.getLableMap();
		if(stockLabel!=null){
			String lastprice = stockLabel.get("last_price");
			String rise_fall = stockLabel.get("rise_fall");
			String pre_close = stockLabel.get("pre_close");		
			String riselimitprice = stockLabel.get("rise_limit_price");
			String falllimitprice = stockLabel.get("fall_limit_price");
			String sellprice1 = stockLabel.get("sale_price1");
			String sellprice2 = stockLabel.get("sale_price2");
			String sellprice3 = stockLabel.get("sale_price3");
			String sellprice4 = stockLabel.get("sale_price4");
			String sellprice5 = stockLabel.get("sale_price5");
			String buyprice1 = stockLabel.get("buy_price1");
			String buyprice2 = stockLabel.get("buy_price2");
			String buyprice3 = stockLabel.get("buy_price3");
			String buyprice4 = stockLabel.get("buy_price4");
			String buyprice5 = stockLabel.get("buy_price5");
			if(!CommonUtils.isNull(lastprice)){
				lastprice_label.setText(lastprice);
			}else{
				lastprice_label.setText("");
			}
			if(!CommonUtils.isNull(rise_fall)){
				rise_fall_label.setText(rise_fall);
			}else{
				rise_fall_label.setText("");
			}
			if(!CommonUtils.isNull(riselimitprice)){
				riselimitprice_label.setText(riselimitprice);
			}else{
				riselimitprice_label.setText("");
			}
			if(!CommonUtils.isNull(falllimitprice)){
				falllimitprice_label.setText(falllimitprice);
			}else{
				falllimitprice_label.setText("");
			}
			if(!CommonUtils.isNull(sellprice1)){
				sellprice1_label.setText(sellprice1);
			}else{
				sellprice1_label.setText("");
			}
			if(!CommonUtils.isNull(sellprice2)){
				sellprice2_label.setText(sellprice2);
			}else{
				sellprice2_label.setText("");
			}
			if(!CommonUtils.isNull(sellprice3)){
				sellprice3_label.setText(sellprice3);
			}else{
				sellprice3_label.setText("");
			}
			if(!CommonUtils.isNull(sellprice4)){
				sellprice4_label.setText(sellprice4);
			}else{
				sellprice4_label.setText("");
			}
			if(!CommonUtils.isNull(sellprice5)){
				sellprice5_label.setText(sellprice5);
			}else{
				sellprice5_label.setText("");
			}
			if(!CommonUtils.isNull(buyprice1)){
				buyprice1_label.setText(buyprice1);
			}else{
				buyprice1_label.setText("");
			}
			if(!CommonUtils.isNull(buyprice2)){
				buyprice2_label.setText(buyprice2);
			}else{
				buyprice2_label.setText("");
			}
			if(!CommonUtils.isNull(buyprice3)){
				buyprice3_label.setText(buyprice3);
			}else{
				buyprice3_label.setText("");
			}
			if(!CommonUtils.isNull(buyprice4)){
				buyprice4_label.setText(buyprice4);
			}else{
				buyprice4_label.setText("");
			}
			if(!CommonUtils.isNull(buyprice5)){
				buyprice5_label.setText(buyprice5);
			}else{
				buyprice5_label.setText("");
			}
		}	
	}
	
	/**
	 * 展示一个pop菜单
	 * @param parent 依附View
	 * @param tagArg 标记符
	 */
	public void showPop(View parent,int tagArg){
		// Fills the shared menu from the list named by tagArg (0 accounts, 1 price flags, 2
		// holdings) and records tag so itemListener knows how to apply the pick. The holdings list
		// opens with no row highlighted (-1), and any other tag opens an empty list.
		strList.clear();
		tag = tagArg;
		int index = -1;
		if(tag==0){
			Collections.addAll(strList, stockAccountStrs);
			index = stockaccount_index;
		}else if(tag==1){
			Collections.addAll(strList, priceFlagStrs);
			index = priceflag_index;
		}else if(tag==2){
			Collections.addAll(strList, myStcokStrs);
			index = -1;
		}
		pMenu.setStrList(strList, index);
		pMenu.show(parent);
	}
	
	/**
	 * Dirty flag for the price field. Any text change sets it, including changes made in code, and
	 * losing focus consumes it.
	 */
	private boolean isUpdatePrice;
	private View.OnFocusChangeListener entrustPriceFocusChangeListener = new View.OnFocusChangeListener() {

		public void onFocusChange(View arg0, boolean arg1) {
			// Only losing focus matters; gaining focus does nothing.
			if(!arg1){
				//失去焦点
				if(isUpdatePrice==true){
					refreshMaxQty();
					isUpdatePrice = false;
				}
			}
		}
	};
	
	private TextWatcher entrustPriceWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			isUpdatePrice = true;
		}
		
	};
	
	/**
	 * Receives results by message code: 1 available amount, 2 quote, 3 max quantity, 4 holdings
	 * list, 5 a request to recompute the max quantity. Branches 1 through 4 close progress dialog
	 * 0 when they finish.
	 */
	public Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			int what = msg.what;

			switch(what){
			case 2:	
				//行情刷新handler
				if(msg.obj!=null){
					// Kept in the field for entrust() and for the price-flag picker.
					sdc = (StockDataQueryDataContext)msg.obj;	
					updateStockData(sdc);
					// Without a numeric last price, the flow stops after drawing: the price is not
					// filled and no max-quantity request is sent.
					if(CommonUtils.isNull(sdc.getLast_price())||!CommonUtils.isNum(sdc.getLast_price())){
						closeDialog(0);
						break;
					}
					// This also sets isUpdatePrice through the price watcher, so a later focus
					// loss on the price field asks for the max quantity again.
					entrustprice_ed.setText(sdc.getLast_price());
					String marketCode=sdc.getMarket_code();
					// Repeats updateStockData's market match. Because updateStockData has already
					// switched to the matching account, stockaccount_index points at it when the
					// requests below are built.
					boolean isMatchStockMarket=false;
					if(TradeUtility.stockAccountInfoArray==null||TradeUtility.stockAccountInfoArray.length==0||
							CommonUtils.isNull(marketCode)){
						isMatchStockMarket=false;
					}else{
						for(int i=0;i<TradeUtility.stockAccountInfoArray.length;i++){
							if(TradeUtility.stockAccountInfoArray[i]!=null&&
									TradeUtility.stockAccountInfoArray[i].getMarket_code()!=null&&
									marketCode.equals(TradeUtility.stockAccountInfoArray[i].getMarket_code())&&
									i<stockAccountStrs.length){
								isMatchStockMarket=true;
								break;
							}
						}
					}
					if(!isMatchStockMarket){
						TradeUtility.showCustomeDialog(EntrustActivity.this, "未开通该市场业务权限");
						closeDialog(0);
						break;
					}
					//请求最大可交易量
					ActivityRequestContext ac;
					// Buy asks with 2051 and sell with 2050, both using the price just filled in.
					// The progress dialog is left open here and is closed by the message-3 branch.
					if(entrust_type.equals("N0")){
						ac = SystemRequestCommand.getMaxEntrustQtyRequestContext(2051, 
								TradeUtility.current_account_code,TradeUtility.login_account, 
								TradeUtility.encrypt_pwd, TradeUtility.client_id, entrust_type, 
								TradeUtility.stockAccountInfoArray[stockaccount_index].getMarket_code(),
								TradeUtility.stockAccountInfoArray[stockaccount_index].getStock_account(),
								stockcode_ed.getText().toString(), entrustprice_ed.getText().toString());
					}else {
						ac = SystemRequestCommand.getMaxEntrustQtyRequestContext(2050, 
								TradeUtility.current_account_code,TradeUtility.login_account, 
								TradeUtility.encrypt_pwd, TradeUtility.client_id, entrust_type, 
								TradeUtility.stockAccountInfoArray[stockaccount_index].getMarket_code(),
								TradeUtility.stockAccountInfoArray[stockaccount_index].getStock_account(),
								stockcode_ed.getText().toString(), entrustprice_ed.getText().toString());
					}	
					addRequestToRequestCache(ac);	
					break;
				}
				// A null quote only closes the dialog.
				closeDialog(0);
				break;
			case 3:
				//获取最大可买、可卖，交易量
				if(msg.obj!=null){
					// Fills the max quantity and available amount. The dialog is closed below even
					// when obj is null.
					MaxEntrustQuantityDataContext mdc = (MaxEntrustQuantityDataContext)msg.obj;
					maxentrusqty_ed.setText(mdc.getEntrust_qly());
					enableamount_tv.setText(mdc.getEnableamount());	
				}
				closeDialog(0);
				break;
			case 4:
				//选择代码
				if(msg.obj!=null){
					// This local shadows the sdc field, so the saved quote is left untouched.
					ArrayDataContext sdc = (ArrayDataContext)msg.obj;
					String stockCode[] = sdc.getValue("stock_code");
					String stockName[] = sdc.getValue("stock_name");
					// Both lists must be present and of equal length; otherwise no menu opens.
					if(stockCode==null||stockName==null||stockCode.length!=stockName.length){
						closeDialog(0);
						break;
					}
					myStcokStrs=new String[stockCode.length];	
					myStockCodeStrs=stockCode;
					for(int i=0;i<stockCode.length;i++){
						// For example, code 123456 with name ABC gives the row "123456    ABC".
						myStcokStrs[i]=stockCode[i]+"    "+stockName[i];
					}		
					showPop(stock_code_layout,2);
					
				}
				closeDialog(0);
				break;
			case 5:
				//刷新可交易量
				if(entrust_type.equals("N0")){
					// Only the buy side recomputes here.
					refreshMaxQty();
				}
				break;
			case 1:
				//刷新可用金额
				if(msg.obj!=null){
					// String.valueOf turns whatever object was posted into the displayed amount.
					enableamount_tv.setText(String.valueOf(msg.obj));	
				}
				closeDialog(0);
				break;
			}
		}
	};
	/**
	 * Applies a pick from pMenu according to tag. Picking the current account or flag again only
	 * closes the menu, so the reload side effects are skipped.
	 */
	private PullSelectMenu.PullSelectOnitemClickListener itemListener = new PullSelectMenu.PullSelectOnitemClickListener() {
		
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if(tag==0){
				//stockaccount_sp
				if(stockaccount_index==position){
					pMenu.dismiss();
					return;
				}
				stockaccount_index=position;
				if(stockaccount_index < stockAccountStrs.length ){
					stockaccount_sp.setText(stockAccountStrs[stockaccount_index]);
				} 
				// Reloading the flags for the new account's market resets the flag choice to 0 and
				// re-enables the price input.
				updatePriceFlagSp();
			}else if(tag==1){
				//priceflag_sp
				if(priceflag_index==position){
					pMenu.dismiss();
					return;
				}
				priceflag_index=position;
				if(priceflag_index < priceFlagStrs.length){
					priceflag_sp.setText(priceFlagStrs[priceflag_index]);
				}
				int []priceFlagInt = priceFlag();
				// Code 0 is a priced order the user types. Any other code locks the price field,
				// fills it with the last quote price and, on the buy side only, refreshes the max
				// quantity for that price.
				if(priceFlagInt[priceflag_index]==0){
					if("N0".equals(entrust_type)){
						entrustprice_label.setText("买入价格");
					}else if("N1".equals(entrust_type)){
						entrustprice_label.setText("卖出价格");
					}
					entrustprice_ed.setEnabled(true);
					price_sub_btn.setEnabled(true);
					price_add_btn.setEnabled(true);
					entrustprice_ed.setTextColor(Color.BLACK);
				}else{
					entrustprice_ed.setEnabled(false);
					price_sub_btn.setEnabled(false);
					price_add_btn.setEnabled(false);
					entrustprice_ed.setTextColor(Color.GRAY);
					entrustprice_label.setText("最新价格");
					if(sdc !=null && !CommonUtils.isNull(sdc.getLast_price())){
						entrustprice_ed.setText(sdc.getLast_price());
					}else{
						entrustprice_ed.setText("");;
					}
					if(entrust_type.equals("N0")){
						refreshMaxQty();
					}
				}
			}else if(tag==2){
				if(myStockCodeStrs==null||position>=myStockCodeStrs.length){
					pMenu.dismiss();
					return;
				}else{
					// Writing the code fires textWatcher, which queries the quote when the code
					// has 6 characters.
					stockcode_ed.setText(myStockCodeStrs[position]);
				}
			}
			pMenu.dismiss();
		}
		
	};
	/**
	 * Queries on exactly 6 characters, judged on the text as it stands after each change. For
	 * example, typing 12345 sends nothing, the sixth digit sends one request, and deleting from 7
	 * characters back to 6 sends another.
	 */
	private TextWatcher textWatcher=new TextWatcher() {
		
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.length()==6){
				//请求行情数据
				updateStockData(new StockDataQueryDataContext());
				// Old quote and order values are blanked first, so nothing from the previous code
				// shows while the new one loads.
				entrustprice_ed.setText("");
				maxentrusqty_ed.setText("");
				entrustqty_ed.setText("");
				enableamount_tv.setText("");
				ActivityRequestContext ac = SystemRequestCommand.getStockDataQueryRequestContext(2030, 
						TradeUtility.current_account_code, TradeUtility.login_account, 
						TradeUtility.encrypt_pwd, TradeUtility.client_id, s.toString(),"");
				addRequestToRequestCache(ac);	
				showProgressDialog(0);
			}
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	//记录上次点击的时间
	long lastTime = 0;
	
	/**
	 * A row tap copies the tagged price view's text into the order price, but only when price
	 * entry is enabled and the text is non-empty and different from the current price.
	 */
	private View.OnClickListener linearLayoutClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			
			//控制较快的两次点击之间的时间差
			if(entrust_type.equals("N0")){
				// Buy side only: a tap within 1000 ms of the last accepted tap is dropped, and
				// dropped taps do not move lastTime. For example, with taps at 5000, 5600 and 6100
				// ms, the second is dropped (600 ms) and the third passes (1100 ms after 5000).
				// Math.abs also drops a tap if the clock has moved back by less than a second.
				long linshi = System.currentTimeMillis();
				if (Math.abs(linshi - lastTime) < 1000){
					return;
				}
				lastTime = linshi;
			}
			
			//将所点行情价格填入委托价格
			Object obj = v.getTag();
			if(obj!=null&&entrustprice_ed.isEnabled()){
				TextView tv = (TextView)obj;
				String tv_value = tv.getText().toString();
				String entrustprice_value=entrustprice_ed.getText().toString();
				if(!CommonUtils.isNull(tv_value)&&!tv_value.equals(entrustprice_value)){					
					int len = tv.getText().toString().length();
					entrustprice_ed.setText(tv.getText().toString());
					// Puts the caret at the end of the copied price.
					entrustprice_ed.setSelection(len);
					if(entrust_type.equals("N0")){
						refreshMaxQty();
					}
				}
			}	
		}
	};
	
	/**
	 * 刷新可交易量
	 */
	private void refreshMaxQty(){
		// Sends a max-quantity request for the current code, account and price: 2051 for buy, 2050
		// for sell. It does nothing if the code is empty or no valid account is selected. The
		// price is sent as the field holds it, even if empty.
		if(!CommonUtils.isNull(stockcode_ed.getText().toString())
		   &&TradeUtility.stockAccountInfoArray!=null
		   &&stockaccount_index<TradeUtility.stockAccountInfoArray.length){
			ActivityRequestContext ac;
			if(entrust_type.equals("N0")){
				ac = SystemRequestCommand.getMaxEntrustQtyRequestContext(2051, 
						TradeUtility.current_account_code,TradeUtility.login_account, 
						TradeUtility.encrypt_pwd, TradeUtility.client_id, entrust_type, 
						TradeUtility.stockAccountInfoArray[stockaccount_index].getMarket_code(),
						TradeUtility.stockAccountInfoArray[stockaccount_index].getStock_account(),
						stockcode_ed.getText().toString(), entrustprice_ed.getText().toString());
			}else {
				ac = SystemRequestCommand.getMaxEntrustQtyRequestContext(2050, 
						TradeUtility.current_account_code,TradeUtility.login_account, 
						TradeUtility.encrypt_pwd, TradeUtility.client_id, entrust_type, 
						TradeUtility.stockAccountInfoArray[stockaccount_index].getMarket_code(),
						TradeUtility.stockAccountInfoArray[stockaccount_index].getStock_account(),
						stockcode_ed.getText().toString(), entrustprice_ed.getText().toString());
			}	
			showProgressDialog(0);
			addRequestToRequestCache(ac);	
		}
	}
	
	@Override
	public void onRefresh(){
		// Queries the quote again for the current code. With no network it shows a toast from the
		// string resource, and a code that is not exactly 6 characters gets the code prompt.
		// Unlike textWatcher, it leaves the current fields as they are until the reply arrives.
		boolean isNetWork = CommonUtils.CheckNetwork(this);
		if(!isNetWork){
			ToastBasic.showToast(this, CommonUtils.getTalriliaTradeString(this, "hexuntrade_no_net"));
		}else {
			String s=stockcode_ed.getText().toString();
			if(CommonUtils.isNull(s) || s.length()!=6){
				ToastBasic.showToast(this, "请输入证券代码");
			}else {
				//请求行情数据
				ActivityRequestContext ac = SystemRequestCommand.getStockDataQueryRequestContext(2030, 
						TradeUtility.current_account_code, TradeUtility.login_account, 
						TradeUtility.encrypt_pwd, TradeUtility.client_id, s.toString(),"");
				addRequestToRequestCache(ac);	
				showProgressDialog(0);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Logs each key press, then defers to the default handling.
		LogUtils.d("TalriliaTrade", "EntrustActivity.................................11");
		return super.onKeyDown(keyCode, event);
	}
	
	
}
