/*
 * Hosts the trading screen as an activity group, where a horizontally scrollable row of eleven
 * radio tabs chooses which child screen is started inside the container: buy, sell, cancel order,
 * queries, transfer, password or business. Views are found by name. A string resource named after
 * the layout lists comma-separated view id names, and each resolved view is stored in a map that
 * iniController reads. On resume, the next pending login notice is shown and the tab named by the
 * static curTag (funds query by default) is checked. When that changes the checked button,
 * onCheckedChanged starts the matching child and records its tag. Touches on the tab row and tab
 * moves swap the left and right arrow drawables to show whether more tabs lie off-screen, while
 * the statics intance and stock_code let other code reach this screen and hand a stock code to the
 * sell tab.
 */
package com.talrilia.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talrilia.trade.activity.basic.SystemBasicActivity;
import com.talrilia.trade.event.factory.EventInterfaceFactory;
import com.talrilia.trade.exception.ApplicationException;
import com.talrilia.trade.request.ActivityRequestContext;
import com.talrilia.trade.util.AlertCommonDialogConfig;
import com.talrilia.trade.util.ApplicationDialogUtils;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.GenRUtil;
import com.talrilia.trade.util.LogUtils;
import com.talrilia.trade.util.ResourceManagerUtils;
import com.talrilia.trade.util.TradeUtility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 交易主界面  
 * @ClassName: TradeMainActivity 
 */
public class TradeMainActivity extends SystemActivityGrup implements  RadioGroup.OnCheckedChangeListener,View.OnClickListener {
	/** 静态单例对象 **/
	public static  TradeMainActivity intance = null; 
	/** 买入 标识**/
	public static final String TAG_BUY = "buy";
	/** 卖出 标识**/
	public static final String TAG_SELL = "sell";
	/** 撤单 标识**/
	public static final String TAG_CANCELORDER = "cancelorder";
	/** 我的持仓 标识**/
	public static final String TAG_MYSTOCKQUERY = "mystockquery";
	/** 资金查询 标识**/
	public static final String TAG_AMOUNTQUERY = "amountquery";
	/** 当前委托 标识**/
	public static final String TAG_ENTRUSTQUERY = "entrustquery";
	/** 历史业务 标识**/
	public static final String TAG_BUSINESSQUERY = "businessquery";
	/** 其他查询 标识**/
	public static final String TAG_OTHERQUERY = "otherquery";
	/** 转账通 标识**/
	public static final String TAG_BANKTRANSFERACCOUNT = "banktransferaccount";
	/** 修改密码 标识**/
	public static final String TAG_MODIFYPASSWORD = "modifypassword";
	/** 业务办理 标识**/
	public static final String TAG_BUSINESSAPPLY = "businessapply";
	
	/** 当前正在活动的activity tag**/
	public static String curTag = null;
	/** 点击卖出时的股票代码**/
	public static String stock_code = null;
		
	/** 变量注册表 */
	private HashMap<String, Object> viewHashMapObj = null;
	
	/**
	 * Scroll container for the tab row; its scrollX decides which arrow drawables hsvlb and hsvrb
	 * show.
	 */
	private HorizontalScrollView mHorizontalScrollView;
	private ImageButton hsvlb;
	private ImageButton hsvrb;
	
	/** 单选按钮 **/
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1;	
	private RadioButton mRadioButton2;
	private RadioButton mRadioButton3;
	private RadioButton mRadioButton4;
	private RadioButton mRadioButton5;
	private RadioButton mRadioButton6;
	private RadioButton mRadioButton7;
	private RadioButton mRadioButton8;
	private RadioButton mRadioButton9;
	private RadioButton mRadioButton10;
	private RadioButton mRadioButton11;
	
	
	/**
	 * Drawable ids for the active and inactive arrows, resolved in iniController; they stay -1 if
	 * a lookup throws, because the catch there ignores the error.
	 */
	private int left_glide = -1;
	private int left_no_glide = -1;
	private int right_glide = -1;
	private int right_no_glide = -1;
	
	private float mCurrentCheckedRadioLeft;//当面选中的RadioButton距离左边的距离
	
	/** 返回按钮**/
	private Button backBtn;
	/** 刷新**/
	private Button refreshBtn;
	/** 退出**/
	private Button exitBtn;
	
	/**设置对应的layout文件**/
	private String setLayoutName(){
		// This base name serves both as the string resource that lists view ids and, through
		// getLayoutRoot, as the source of the layout name.
		return "hexuntrademain_layout";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try { 
			// intance is published before the layout is built, so it is set even if a later step
			// throws into the catch below.
			intance = this;
			// Must run before setContentView, since Android rejects window features requested
			// after content has been added.
			requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
			// getLayoutRoot keeps the text before the first underscore, so "hexuntrademain_layout"
			// yields the layout named "hexuntrademain".
			int layoutId = GenRUtil.getResourceId("layout", getLayoutRoot(setLayoutName()));
			setContentView(layoutId);
			// The view map has to be filled before setViewsProperty, because iniController reads
			// every widget from it.
			viewHashMapObj = getViewsMulsLayout(setLayoutName()); 
			setViewsProperty();
		} catch (Exception e) { 
			// Any failure here is only printed; the activity stays open with whatever fields were
			// set up to that point.
			e.printStackTrace();
		}
	}
	
	/** 
	 * 一些变量的初始化 
	 */  
	private void setViewsProperty(){   
		iniController();  
		// The listener is attached only after all radio fields are assigned, since
		// onCheckedChanged compares the checked id against each of them.
		mRadioGroup.setOnCheckedChangeListener(this); 
	} 
	 
	//登陆后显示服务器返回的msg
	
	/**
	 * 登陆后服务器返回的提醒文字进行弹窗显示
	 */
	public void showLoginMsg(){
		// Notices live in static TradeUtility arrays and are shown one per call, with
		// login_notice_index acting as the cursor.
		if(TradeUtility.login_notice_msg != null){
			// Once the cursor passes the last message, the cursor and both arrays are reset, so no
			// further dialog appears until new notices are stored.
			if(TradeUtility.login_notice_index >= TradeUtility.login_notice_msg.length){
				TradeUtility.login_notice_index = 0;
				TradeUtility.login_notice_msg = null;
				TradeUtility.login_notice_title = null;
			}else{
				String title = CommonUtils.getTalriliaTradeString(this, "hexuntrade_dialog_title01");
				// The titles array may be shorter than the messages; with 3 messages and 1 title,
				// index 0 gets its own title and indexes 1 and 2 get the default one.
				if(TradeUtility.login_notice_index < TradeUtility.login_notice_title.length){
					title = TradeUtility.login_notice_title[TradeUtility.login_notice_index];
				}else{
					title = CommonUtils.getTalriliaTradeString(this, "hexuntrade_dialog_title01");
				}
				CharSequence	textMessage  =TradeUtility.login_notice_msg[TradeUtility.login_notice_index];
			
				ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils(); 
				AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
				alertConfig.setTitle(title);
				alertConfig.setMessage(textMessage);
				alertConfig.setYesButton("确认");
				// The OK button is wired by method name; the handler object comes from the factory
				// and receives this activity under the key "activity".
				alertConfig.setYesButtonClickName("onClickOK");
				HashMap<String, Object> viewHashMapObj=new HashMap<String, Object>();
				viewHashMapObj.put("activity", this);
				alertConfig.setYesButtonClickMethodParam(viewHashMapObj);
				try {
					// If the factory throws, the error is ignored and the dialog is still created
					// without an event object.
					alertConfig.setEventClickobj(EventInterfaceFactory.getTradeMainInterface());
				} catch (ApplicationException e) { 
				}
				dialogUtils.createCustomDialog(alertConfig, this);
				// The cursor advances after showing, so the next call picks the following message.
				TradeUtility.login_notice_index++;
			}
		}
	}

	/**
	 * 重写onResume,处理其他意外情况
	 */
	@Override
	protected void onResume() {
		super.onResume();	
		// Analytics session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
		showLoginMsg();
		// Falls back to the funds query tab when no tab has been recorded yet.
		if(CommonUtils.isNull(curTag)){
			curTag=TAG_AMOUNTQUERY;
		}
		// Restores the recorded tab. Checking its radio button fires onCheckedChanged only when
		// the checked button actually changes.
		moveActivity(curTag);
		
		//radio通过点击按钮的居左距离
				mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
				
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	
	}
	/**
	 * 初始化按钮控件
	 */
	private void iniController(){   
		// Reset first so that a failed lookup leaves -1 rather than an id from an earlier call.
		left_glide = -1;
		left_no_glide = -1;
		right_glide = -1;
		right_no_glide = -1; 
		try {
			left_glide = GenRUtil.getResourceId("drawable", "hexuntrade_left_arrow");
			left_no_glide = GenRUtil.getResourceId("drawable", "hexuntrade_left_arrow_no");
			right_glide = GenRUtil.getResourceId("drawable", "hexuntrade_right_arrow");
			right_no_glide = GenRUtil.getResourceId("drawable", "hexuntrade_right_arrow_no");

		} catch (Exception e) { 
		 
		} 
		// Each cast expects the map to hold a view of that type under that name, so every name
		// used here must appear in the layout's id list.
		backBtn=(Button)viewHashMapObj.get("hexuntrade_back");  
		backBtn.setVisibility(View.GONE);
		exitBtn=(Button)viewHashMapObj.get("hexuntrade_exit");
		exitBtn.setVisibility(View.VISIBLE);
		exitBtn.setOnClickListener(this);
	
		refreshBtn=(Button)viewHashMapObj.get("hexuntrade_refresh");
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener(this);
		
		mRadioGroup = (RadioGroup) viewHashMapObj.get("hexuntrade_radioGroup");
		
		mRadioButton1 = (RadioButton)viewHashMapObj.get("hexuntrade_btn1");
		mRadioButton2 = (RadioButton)viewHashMapObj.get("hexuntrade_btn2");
		mRadioButton3 = (RadioButton)viewHashMapObj.get("hexuntrade_btn3");
		mRadioButton4 = (RadioButton)viewHashMapObj.get("hexuntrade_btn4");
		mRadioButton5 = (RadioButton)viewHashMapObj.get("hexuntrade_btn5");
		mRadioButton6 = (RadioButton)viewHashMapObj.get("hexuntrade_btn6");
		mRadioButton7 = (RadioButton)viewHashMapObj.get("hexuntrade_btn7");
		mRadioButton8 = (RadioButton)viewHashMapObj.get("hexuntrade_btn8");
		mRadioButton9 = (RadioButton)viewHashMapObj.get("hexuntrade_btn9");
		mRadioButton10 = (RadioButton)viewHashMapObj.get("hexuntrade_btn10");
		mRadioButton11 = (RadioButton)viewHashMapObj.get("hexuntrade_btn11");
		// container is not declared in this class and is inherited; it is filled from the same
		// view map.
		container = (LinearLayout)viewHashMapObj.get("hexuntrade_container");
		
		hsvlb  = (ImageButton)viewHashMapObj.get("hexuntrade_hsvlb");
		hsvrb  = (ImageButton)viewHashMapObj.get("hexuntrade_hsvrb");
		
		mHorizontalScrollView = (HorizontalScrollView)viewHashMapObj.get("hexuntrade_horizontalScrollView");
		registerForContextMenu(mHorizontalScrollView);
		// Smooth scrolling lets the smoothScrollTo calls in moveActivity animate instead of
		// jumping.
		mHorizontalScrollView.setSmoothScrollingEnabled(true);
	
		// Depends on mRadioGroup, the arrow ids and the buttons assigned above, so it has to run
		// last.
		initHorzonTalScrollView();
	}
	private void initHorzonTalScrollView(){
		// Copied into finals for the listener; the arrow ids are captured at this point, after
		// iniController has resolved them.
		final int nbtnNum = mRadioGroup.getChildCount();
		final int left_arrow = left_glide;
		final int left_arrow_no = left_no_glide;
		final int right_arrow = right_glide;
		final int right_arrow_no = right_no_glide;
		
		mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch(action){
				// While dragging, the arrows update almost at once; after release they update 800
				// ms later so that a fling has time to settle.
				case MotionEvent.ACTION_MOVE:
					detectScrollXAtTime();
					break;
				case MotionEvent.ACTION_UP:
					detectScrollXDelayed();
					break;
				}
				// Returning false leaves the touch unconsumed, so the scroll view still scrolls
				// normally.
				return false;
			}
			public void detectScrollXDelayed(){
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						int nbtnWidth = mRadioButton1.getWidth();
						int scrollX = mHorizontalScrollView.getScrollX();
						// The left arrow becomes active once more than half a button has been
						// scrolled past, e.g. scrollX 60 with buttons 100 wide.
						if(scrollX > nbtnWidth/2){
							hsvlb.setBackgroundResource(left_arrow);
						}else{
							hsvlb.setBackgroundResource(left_arrow_no);
						}
						// The right arrow stays active until the end is reached: with 11 children
						// 100 wide and a view 480 wide, the limit is 1100 - 480 = 620, so scrollX
						// 600 is active and 620 is not. Every tab is taken to be as wide as
						// mRadioButton1.
						if(scrollX < nbtnNum*nbtnWidth - mHorizontalScrollView.getWidth()){
							hsvrb.setBackgroundResource(right_arrow);
						}else{
							hsvrb.setBackgroundResource(right_arrow_no);
						}
					}
				}, 800);
			}
			public void detectScrollXAtTime(){
				Handler handler = new Handler();
				// postAtTime takes an uptime; an uptime of 10 ms is already past, so the runnable
				// runs on the next pass of the main loop.
				handler.postAtTime(new Runnable() {
					
					@Override
					public void run() {
						int nbtnWidth = mRadioButton1.getWidth();
						int scrollX = mHorizontalScrollView.getScrollX();
						if(scrollX > nbtnWidth/2){
							hsvlb.setBackgroundResource(left_arrow);
						}else{
							hsvlb.setBackgroundResource(left_arrow_no);
						}
						if(scrollX < nbtnNum*nbtnWidth - mHorizontalScrollView.getWidth()){
							hsvrb.setBackgroundResource(right_arrow);
						}else{
							hsvrb.setBackgroundResource(right_arrow_no);
						}
					}
				}, 10);
			}
		});
	}
	
	/**获取默认的layout文件的上一级子Id**/
	private String getLayoutRoot(String layoutName){ 
		// The result comes from setLayoutName, not from the argument.
		return setLayoutName().split("_")[0];		
	}
	/**
	 * 获取默认的layout文件的对象
	 */
	private HashMap<String, Object> getViewsMulsLayout(String layoutNames) throws Exception{
		HashMap<String, Object> viewNameMap = new HashMap<String, Object>();
		// Comma-separated names are each merged into the same map; a comma at position 0 falls
		// into the single-name branch.
		if(layoutNames.indexOf(",") > 0){
			String[] layoutNamesArray = layoutNames.split(",");
			for(String temp:layoutNamesArray){
				viewNameMap = getViewObjLayout(temp,viewNameMap);
			} 
		}else{
			viewNameMap = getViewObjLayout(layoutNames,viewNameMap);
		}
		return viewNameMap;
	}
	/**
	 * 获取默认的layout文件的viewgroup
	 */
	private HashMap<String, Object> getViewObjLayout(String layoutName,HashMap<String, Object> viewNameMap) throws Exception{  
		// Looks up a string resource named after the layout; its value is a comma-separated list
		// of view id names.
		int  viewNameValue = GenRUtil.getResourceId("string", layoutName); 
		 
		int viewNameKey[]={viewNameValue};  
		ArrayList viewName = ResourceManagerUtils.getMultResourceObject(viewNameKey);
		String viewNameValueArray[] = viewName.get(0).toString().split(",");
		for(String tempString:viewNameValueArray){
			// Skips empty entries, such as those produced by doubled or trailing commas.
			if(CommonUtils.isNull(tempString)) continue;
			int resourceIdVlaue = GenRUtil.getResourceId("id", tempString);
			int viewObjKey[] = {resourceIdVlaue}; 
			ArrayList listTemp = ResourceManagerUtils.getMultResourceObjectToAcvity(viewObjKey,this);
			((View)listTemp.get(0)).setTag(tempString);  
			
			// Each view is tagged with and keyed by its id name; a repeated name replaces the
			// earlier entry.
			viewNameMap.put(tempString, listTemp.get(0));
		
		}
		return viewNameMap;
	}
	
	/** 
	 * 处理单选按钮(tabhost)
	 */ 
	public void onCheckedChanged(RadioGroup group, int checkedId) { 
		
		AnimationSet animationSetR = new AnimationSet(true);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Hides the keyboard before switching, so an input field in the previous child does not
		// leave it open.
		imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		if (checkedId == mRadioButton1.getId()) {
			// Buy and sell both open EntrustActivity and differ only in the entrust_type extra;
			// sell also carries stock_code.
			Intent intent = new Intent(this, EntrustActivity.class);
			Bundle bundle = new Bundle(); 
			bundle.putString("entrust_type", "N0");
			intent.putExtras(bundle); 
			startActivity(TAG_BUY, intent);
			curTag = TAG_BUY;
		}else if (checkedId == mRadioButton2.getId()) {
			Intent intent = new Intent(this, EntrustActivity.class);
			// With SINGLE_TOP, an EntrustActivity already on top receives the new intent instead
			// of being recreated.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Bundle bundle = new Bundle(); 
			bundle.putString("entrust_type", "N1");
			// Reads the static stock_code that other screens set before switching to sell; it is
			// cleared to null further down in this method.
			bundle.putString("stock_code", stock_code);
			intent.putExtras(bundle); 
			startActivity(TAG_SELL, intent);
			curTag = TAG_SELL;
		}else if (checkedId == mRadioButton3.getId()) {
			Intent intent = new Intent(this, CancelOrderActivity.class);
			 
			startActivity(TAG_CANCELORDER, intent);
			curTag = TAG_CANCELORDER;
		}else if (checkedId == mRadioButton4.getId()) {
			Intent intent = new Intent(this, MyStockQueryActivity.class);
			 
			startActivity(TAG_MYSTOCKQUERY, intent);
			curTag = TAG_MYSTOCKQUERY;
		}
		else if (checkedId == mRadioButton5.getId()){
			Intent intent = new Intent(this, AmountQueryActivity.class);			 
			startActivity(TAG_AMOUNTQUERY, intent);
			curTag = TAG_AMOUNTQUERY;	 
		}else if (checkedId == mRadioButton6.getId()) {
			Intent intent = new Intent(this, EntrustQueryActivity.class);
			 
			startActivity(TAG_ENTRUSTQUERY, intent);
			curTag = TAG_ENTRUSTQUERY;
		}else if (checkedId == mRadioButton7.getId()) {
			Intent intent = new Intent(this, BusinessQueryActivity.class);
			 
			startActivity(TAG_BUSINESSQUERY, intent);
			curTag = TAG_BUSINESSQUERY;
		}else if (checkedId == mRadioButton8.getId()) {
			Intent intent = new Intent(this, OtherQueryActivity.class);
			 
			startActivity(TAG_OTHERQUERY, intent);
			curTag = TAG_OTHERQUERY;
		}else if (checkedId == mRadioButton9.getId()) {
			Intent intent = new Intent(this, BankTransferAccountsActivity.class);
			 
			startActivity(TAG_BANKTRANSFERACCOUNT,intent);
			curTag = TAG_BANKTRANSFERACCOUNT;
		}else if (checkedId == mRadioButton10.getId()) {
			Intent intent = new Intent(this, ModifyPasswordActivity.class);
			 
			startActivity(TAG_MODIFYPASSWORD,intent);
			curTag = TAG_MODIFYPASSWORD;
		}else if (checkedId == mRadioButton11.getId()) {
			Intent intent = new Intent(this, BusinessApplyActivity.class);
			 
			startActivity(TAG_BUSINESSAPPLY, intent);
			curTag = TAG_BUSINESSAPPLY;
		}
		//radio通过点击按钮的居左距离
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		//重置全局变量
		stock_code = null;
		//更新界面右上角
		if(curTag != TAG_BANKTRANSFERACCOUNT && curTag != TAG_MODIFYPASSWORD){
			refreshBtn.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the button's space, so the header does not shift on the transfer and
			// password tabs.
			refreshBtn.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 当前选中的RadioButton相对左边的距离
	 * @return
	 */
	private float getCurrentCheckedRadioLeft() {
		float f = 0;
		// All tabs are taken to be as wide as mRadioButton1, whose width is 0 before layout; e.g.
		// width 120 with button 4 checked gives 360.
		int cell_width = mRadioButton1.getWidth();
		if (mRadioButton1.isChecked()){
			f = 0;
		}else if (mRadioButton2.isChecked()){
			f = cell_width;
		}else if (mRadioButton3.isChecked()){
			f = cell_width*2;
		}else if (mRadioButton4.isChecked()){
			f = cell_width*3;
		}else if (mRadioButton5.isChecked()){
			f = cell_width*4;
		}else if (mRadioButton6.isChecked()){
			f = cell_width*5;
		}else if (mRadioButton7.isChecked()){
			f = cell_width*6;
		}else if (mRadioButton8.isChecked()){
			f = cell_width*7;
		}else if (mRadioButton9.isChecked()){
			f = cell_width*8;
		}else if (mRadioButton10.isChecked()){
			f = cell_width*9;
		}
		
		// Returns 0 when none of buttons 1 to 10 is checked.
		return f;
	}
	/**
	 * 获取指定RadioButton相对左边的距离
	 */
	private float getRadioLeft(int index){
		float f = 0;
		int cell_width = mRadioButton1.getWidth();
		// Index n from 1 to 12 maps to (n - 1) times cell_width, e.g. width 120 and index 5 give
		// 480; any other index gives 0.
		if (1 == index){
			f = 0;			
		}else if (2 == index){
			f = cell_width;
		}else if (3 == index){
			f = cell_width*2;
		}else if (4 == index){
			f = cell_width*3;
		}else if (5 == index){
			f = cell_width*4;
		}else if (6 == index){
			f = cell_width*5;
		}else if (7 == index){
			f = cell_width*6;
		}else if (8 == index){
			f = cell_width*7;
		}else if (9 == index){
			f = cell_width*8;
		}else if (10 == index){
			f = cell_width*9;
		}else if (11 == index){
			f = cell_width*10;
		}else if (12 == index){
			f = cell_width*11;
		}
		return f;
	}
	/**移动到相应的界面
	 */
	public void moveActivity(final String tag){
		// Each branch checks its button, then scrolls to that tab's left edge. Tabs 1 and 2 show
		// the left arrow inactive, tab 11 shows the right arrow inactive, and tabs 4 to 10 set
		// only the left arrow.
		if(TAG_BUY.equals(tag)){
			mRadioButton1.setChecked(true);
			// Posting means the scroll runs after setChecked and its listener have returned, and
			// the button widths are read only when the runnable executes.
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					mHorizontalScrollView.smoothScrollTo((int)getRadioLeft(1),0);
					hsvlb.setBackgroundResource(left_no_glide);
					hsvrb.setBackgroundResource(right_glide);
				}  
			}, 5);
			
		} else if(TAG_SELL.equals(tag)){
			mRadioButton2.setChecked(true);
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					mHorizontalScrollView.smoothScrollTo((int)getRadioLeft(2),0);
					hsvlb.setBackgroundResource(left_no_glide);
					hsvrb.setBackgroundResource(right_glide);
				}  
			}, 5);
			
		} else if(TAG_CANCELORDER.equals(tag)){
			mRadioButton3.setChecked(true);
			
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					mHorizontalScrollView.smoothScrollTo((int)getRadioLeft(3),0);
					hsvlb.setBackgroundResource(left_glide);
					hsvrb.setBackgroundResource(right_glide);
				}  
			}, 5);
			
			
		} else if(TAG_MYSTOCKQUERY.equals(tag)){
			mRadioButton4.setChecked(true);
			
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					mHorizontalScrollView.smoothScrollTo((int)getRadioLeft(4),0);
					hsvlb.setBackgroundResource(left_glide);
				}  
			}, 5);
			
		}else if(TAG_AMOUNTQUERY.equals(tag)){
			mRadioButton5.setChecked(true);
			
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					mHorizontalScrollView.smoothScrollTo((int)getRadioLeft(5),0);
					hsvlb.setBackgroundResource(left_glide);
				}  
			}, 5);
		} else if(TAG_ENTRUSTQUERY.equals(tag)){			
			mRadioButton6.setChecked(true);
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					mHorizontalScrollView.smoothScrollTo((int)getRadioLeft(6),0);
					hsvlb.setBackgroundResource(left_glide);
				}  
			}, 5);
		} else if(TAG_BUSINESSQUERY.equals(tag)){
			mRadioButton7.setChecked(true);
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					mHorizontalScrollView.smoothScrollTo((int)getRadioLeft(7),0);
					hsvlb.setBackgroundResource(left_glide);
				}  
			}, 5);
		} else if(TAG_OTHERQUERY.equals(tag)){
			mRadioButton8.setChecked(true);
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					mHorizontalScrollView.smoothScrollTo((int)getRadioLeft(8),0);
					hsvlb.setBackgroundResource(left_glide);
				}  
			}, 5);
		} else if(TAG_BANKTRANSFERACCOUNT.equals(tag)){
			mRadioButton9.setChecked(true);
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					mHorizontalScrollView.smoothScrollTo((int)getRadioLeft(9),0);
					hsvlb.setBackgroundResource(left_glide);
				}  
			}, 5);
		} else if(TAG_MODIFYPASSWORD.equals(tag)){
			mRadioButton10.setChecked(true);
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					mHorizontalScrollView.smoothScrollTo((int)getRadioLeft(10),0);
					hsvlb.setBackgroundResource(left_glide);
				}  
			}, 5);
		} else if(TAG_BUSINESSAPPLY.equals(tag)){
			mRadioButton11.setChecked(true);			
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					mHorizontalScrollView.smoothScrollTo((int)getRadioLeft(11),0);
					hsvlb.setBackgroundResource(left_glide);
					hsvrb.setBackgroundResource(right_no_glide);
				}  
			}, 5);
		}
	}
	
	/**界面定位，可传经多个参数
	 * 参数释义 如需其他不同方式，参照ActivityRequestContext
	 **/
	public void moveNextActivity(Class<?> clazz, ActivityRequestContext initRequest,int animationAction) {
		// A null class does nothing, including no transition change.
		if (clazz != null) {
			Intent intent = null;
			intent = new Intent();
			intent.setClass(this, clazz);
			if (initRequest != null) {
				Bundle bundle = new Bundle();
				// The request travels as a Serializable extra under the key "initRequest".
				bundle.putSerializable("initRequest", initRequest);
				intent.putExtras(bundle);
			}
			Activity parent = getParent();
			// Standalone, the intent starts normally; inside a group, the parent starts it with
			// the class's simple name as the tag.
			if (null == parent) {
				this.startActivity(intent);
			} else {
				SystemActivityGrup parentTemp = (SystemActivityGrup) parent;
				parentTemp.startActivity(clazz.getSimpleName(), intent);
			}
			
			// Values 0 and 1 both apply a fade, and any other value keeps the default transition.
			if(animationAction==0){
				 overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}else if(1==animationAction){
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}
		}
	}
	
	/**
	 * 返回上一页 关闭本activity 关闭交易主activity
	 */
	public void back() {
		// Both branches do the same thing: they close TradeActivity.intance when it is set, then
		// finish this activity.
		if (this.getParent() != null) {
			if (TradeActivity.intance != null)
				TradeActivity.intance.finish();

			this.finish();
		} else {
			if (TradeActivity.intance != null)
				TradeActivity.intance.finish();

			this.finish();
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){ 
		// Logs every key press and then defers to the default handling.
		LogUtils.d("TalriliaTrade", "TrademainActivity.................................11");
		return super.onKeyDown(keyCode, event);
	} 
	/** 
	 * 按钮事件处理
	 *  
	 */  
	public void onClick(View v) {
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		// Refresh is delegated to the current child, which must be a SystemBasicActivity for this
		// cast to succeed.
		if(v.getId()== refreshBtn.getId()){
			SystemBasicActivity subActivity=(SystemBasicActivity) this.getCurrentActivity();		 
			subActivity.onRefresh();	
		}else if(v.getId()== exitBtn.getId()){
			// Exit clears the TradeUtility state first. Inside a group it then moves to
			// TradeActivity; standalone it finishes.
			TradeUtility.clear();
			if(this.getParent() != null){
				moveNextActivity(TradeActivity.class, null, 0);
			}else{
				finish();
			}
		}
	}
	 
	/**
	 * 重写onDestroy方法，执行自定义操作
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.d("TalriliaTrade", "TradeMainActivity onDestroy...");
		// The static is cleared only if it still points to this instance, so an instance created
		// later keeps its reference.
		if (intance == this) {
			intance = null;
		}
 	}
}
