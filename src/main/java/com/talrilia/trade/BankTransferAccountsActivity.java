/*
 * Runs the bank and securities funds-transfer screen: its tabs move money from bank to securities
 * and back, query a bank balance and page through transfer records, and, for brokers with the "MB"
 * function, move money between banks, sweep funds into a main bank and page through those records.
 * The lifecycle methods and tab switches send a bank-list request; replies come back through
 * mHandler, which fills the per-bank arrays and updates the views. Every bank tab reads the same
 * bank_index, so picking a bank on one tab changes all three tabs. Each action first checks the
 * fields required by the bank's flag, then shows a confirm dialog; the transfer runs in a separate
 * do method that Blowfish-encrypts and Base64-encodes the passwords before queuing the request.
 * Paged queries share rs_index, mySdc, mList and mAdapter, so only one record list is filled at a
 * time.
 */
package com.talrilia.trade;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.trade.adapter.ArrayDataContextAdapter;
import com.talrilia.trade.component.PullSelectMenu;
import com.talrilia.trade.data.resolver.impl.ArrayDataContext;
import com.talrilia.trade.event.factory.EventInterfaceFactory;
import com.talrilia.trade.event.impl.BanktrasferAccountsEventImpl;
import com.talrilia.trade.exception.ApplicationException;
import com.talrilia.trade.request.ActivityRequestContext;
import com.talrilia.trade.request.DataPackage;
import com.talrilia.trade.request.SystemRequestCommand;
import com.talrilia.trade.util.AlertCommonDialogConfig;
import com.talrilia.trade.util.ApplicationDialogUtils;
import com.talrilia.trade.util.Base64;
import com.talrilia.trade.util.BlowfishUtil;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.DisplayUtil;
import com.talrilia.trade.util.GenRUtil;
import com.talrilia.trade.util.ToastBasic;
import com.talrilia.trade.util.TradeUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 银证转账
 */
public class BankTransferAccountsActivity extends SystemQueryActivity {

    
    /** 转账银行下拉选择框 */
    private Button bank_sp,bank_sp01,bank_sp02;
    
    /** 转账币种 */
    private TextView currency_tv,currency_tv01,currency_tv02;
    
    /** 资金密码 */
    private EditText zjmm_ed_yhzzq,zjmm_ed_zqzyh,zjmm_ed_yecx;
    
    /** 银行密码 */
    private EditText yymm_ed_yhzzq,yymm_ed_zqzyh,yymm_ed_yecx;
    
    /** 转账金额 */
    private EditText transfer_money_ed,transfer_money_ed01;
    
    /** 可用金额 */
    private TextView enableamount_tv;
    
    /** 银行资金显示 */
    private TextView bank_money_tv;
    
    /** 开始日期 */
    private TextView start_label;
    
    /** 结束日期 */
    private TextView end_label;
    
    /** 开始日期下拉选择框 */
    private Button start_sp,start_sp01;
    
    /** 结束日期选择框 */
    private Button end_sp,end_sp01;
    
    /** 转账方式按钮（银行转券商，券商转银行，余额查询，转账明细查询） */
    private Button yhzzq_btn,zqzyh_btn,yecx_btn,zzcx_btn;
    
    /** 银证转账输入域 */
    private LinearLayout container_yhzzq,container_zqzyh,container_yecx;
    
    /** 不可操作 */
    private LinearLayout no_operate_yhzzq,no_operate_zqzyh,no_operate_yecx;
    
    /** 银行转券商、余额查询的密码输入行 */
    private LinearLayout layout_zjmm_yhzzq,layout_yhmm_yhzzq,layout_zjmm_yecx,layout_yhmm_yecx;
    
    /** 券商转银行 */
    private LinearLayout layout_zjmm_zqzyh,layout_yhmm_zqzyh;
    
    /** 资金密码与银行密码之间的页面分割线 */
    private View line01_yhzzq,line02_yhzzq,line01_zqzyh,line02_zqzyh,line01_yecx,line02_yecx;
    
    /** 空布局 */
    private LinearLayout empty_layout;
    
    /** 当前按钮点击索引 */
    private int curBtnIndex = 0;
    
    /** 支持多银行时的按钮 */
    private Button zjnz_btn,zjgj_btn,zjhzcx_btn;
    
    /**
     * Views of the bank-to-bank tab; they are looked up only in the multi-bank branch of
     * iniController, so they stay null when that branch is skipped.
     */
    private Button zjnz_layout_transfer_btn,bank_out,bank_in;
    private TextView bank_out_ye;
    private EditText zjnz_layout_zcmm_ed,zjnz_layout_zrmm_ed,zjnz_layout_transfer_money_ed;
    private View zjnz_layout_zcmm_line,zjnz_layout_zrmm_line;
    private LinearLayout zjnz_layout,zjnz_layout_zcmm,zjnz_layout_zrmm;
    
    /**
     * Adapter of the current record list; the query methods replace it and rebind it to mList each
     * time a new query starts.
     */
    private ArrayDataContextAdapter mAdapter;
    
    /** 主银行（资金归集专用） */
    private LinearLayout zjgj_layout_zcmm,zjgj_layout_zrmm;
    /**
     * Views of the sweep-to-main-bank tab, also set only in the multi-bank branch of
     * iniController.
     */
    private Button zjgj_layout_transfer_btn;
    private TextView bank_main;
    private EditText zjgj_layout_zcmm_ed,zjgj_layout_zrmm_ed;
    private View zjgj_layout_bz_line,zjgj_layout_zcmm_line,zjgj_layout_zrmm_line;
    private LinearLayout zjgj_layout;
    
    /**
     * Views of the bank-to-bank records tab, set only in the multi-bank branch.
     */
    private Button zjhzcx_query_btn;
    private LinearLayout zjhzcx_empty_layout;
    private LinearLayout zjhzcx_layout;
    
    /** 左右箭头 */
    private ImageButton leftArrow,rightArrow;
    
    /**
     * Horizontal strip holding the tab buttons; its scroll position decides which arrow images are
     * shown.
     */
    private HorizontalScrollView scrollView;
    
    /**
     * Parent of the tab buttons; iniController sizes each child and adds up their widths into
     * scrollViewMaxWidth.
     */
    private LinearLayout segment_layout;
    
    /**
     * Drawable ids for the left arrow in its scrollable and end states; they stay -1 until
     * resolved by name in iniController.
     */
    private int left_glide =-1,left_no_glide= -1;
    
    /**
     * Drawable ids for the right arrow, resolved and used the same way as the left ones.
     */
    private int right_glide =-1,right_no_glide = -1;
    
    /**
     * Name of the layout resource this screen is built from.
     */
    @Override
    public String setLayoutName() {
        return "hexuntradebanktransferaccounts_layout";
    }
    
    /**
     * Looks up and configures all views, then makes the bank picker menu whose clicks go to
     * itemListener.
     */
    @Override
    public void setViewsProperty() {
    	iniController();
    	pMenu = new PullSelectMenu(this);
    	pMenu.setItemListener(itemListener);
    	
        // The ArrayDataContext built here from a literal JSON table is not stored or passed
        // anywhere, so it has no effect on the screen.
        ArrayDataContext adc = new ArrayDataContext();
        adc.jsonStr("[{'head':[{'lable':'银行代码','code':'bank_code'},{'lable':'银行名称','code':'bank_name'},{'lable':'资金账户','code':'capital_account'},{'lable':'币种名称','code':'money_name'},{'lable':'币种类型','code':'money_type'},{'lable':'转入密码标志','code':'in_flag'},{'lable':'转出密码标志','code':'out_flag'},{'lable':'余额密码标志','code':'query_flag'}],'body':[['8001','工行三方','110050695','人民币','1','0','1','-1'],['8002','中国银行','110050695','港币','1','1','0','3'],['8003','招商银行','110050695','美元','1','2','-1','2'],['8004','人们银行','110050695','美元','1','-1','2','1'],['8005','浦发银行','110050695','美元','1','3','3','0']]}]");
    	
    }
    /**
     * Each time the screen resumes it asks again for the bank list that matches the current tab
     * and shows a progress dialog until the reply arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        ActivityRequestContext ac = null;
        // Tabs 0 to 3 use request 2810, whose reply fills the bank arrays; any other tab index
        // uses request 2850.
        if(curBtnIndex==0 || curBtnIndex==1 || curBtnIndex==2 || curBtnIndex==3){
            ac = SystemRequestCommand.getCommonRequestContext(2810, TradeUtility.current_account_code, TradeUtility.login_account, TradeUtility.encrypt_pwd,TradeUtility.client_id);
        }else{
            ac = SystemRequestCommand.getCommonRequestContext(2850, TradeUtility.current_account_code, TradeUtility.login_account, TradeUtility.encrypt_pwd,TradeUtility.client_id);
        }
    	addRequestToRequestCache(ac);
    	showProgressDialog(0);
    }
    
    /**
     * Same request choice as onResume, but it first checks the network and only shows a toast when
     * there is none.
     */
    @Override
    public void onRefresh() {
        // The request is sent only while a network connection is available.
        boolean isNetWork = CommonUtils.CheckNetwork(BankTransferAccountsActivity.this);
        if (!isNetWork) {
            ToastBasic.showToast(BankTransferAccountsActivity.this, CommonUtils
                    .getTalriliaTradeString(BankTransferAccountsActivity.this,
                            "hexuntrade_no_net"));
        } else {
            ActivityRequestContext ac = null;
            if(curBtnIndex==0 || curBtnIndex==1 || curBtnIndex==2 || curBtnIndex==3){
                ac = SystemRequestCommand.getCommonRequestContext(2810, TradeUtility.current_account_code, TradeUtility.login_account, TradeUtility.encrypt_pwd,TradeUtility.client_id);
            }else{
                ac = SystemRequestCommand.getCommonRequestContext(2850, TradeUtility.current_account_code, TradeUtility.login_account, TradeUtility.encrypt_pwd,TradeUtility.client_id);
            }
            addRequestToRequestCache(ac);
            showProgressDialog(0);
        }
    }
    
    /**
     * Leaving the screen wipes the typed passwords, amounts and loaded records, so nothing entered
     * remains when it comes back.
     */
    @Override
    public void onPause() {
        super.onPause();
        clearViewInfo();
        // With no login account left, the event handler resets the tabs held in viewHashMapObj.
        if(CommonUtils.isNull(TradeUtility.login_account)){
            ((BanktrasferAccountsEventImpl)getEventHandlerInterface()).resetTab(viewHashMapObj);
        }
    }
    
    /**
     * 初始化控件
     */
    private void iniController(){
        // Every view is fetched by name from viewHashMapObj and cast to its widget type; a name
        // missing from the layout gives null and a crash at its first use.
        leftArrow = (ImageButton)viewHashMapObj.get("hexuntrade_banktransfer_leftarrow");
        rightArrow = (ImageButton)viewHashMapObj.get("hexuntrade_banktransfer_rightarrow");
        scrollView = (HorizontalScrollView)viewHashMapObj.get("hexuntrade_banktransfer_scrollview");
        segment_layout =(LinearLayout)viewHashMapObj.get("hexuntrade_banktransfer_segment_layout");
        
        yhzzq_btn = (Button) viewHashMapObj.get("hexuntrade_yhzzq_btn");
        // The tab labels are drawn fake-bold, and the bank-to-securities tab starts selected.
        yhzzq_btn.getPaint().setFakeBoldText(true);
        // Only the first tab is marked selected, which matches curBtnIndex starting at 0.
        yhzzq_btn.setSelected(true);
        zqzyh_btn = (Button) viewHashMapObj.get("hexuntrade_zqzyh_btn");
        zqzyh_btn.getPaint().setFakeBoldText(true);
        yecx_btn = (Button) viewHashMapObj.get("hexuntrade_yecx_btn");
        yecx_btn.getPaint().setFakeBoldText(true);
        zzcx_btn = (Button) viewHashMapObj.get("hexuntrade_zzcx_btn");
        zzcx_btn.getPaint().setFakeBoldText(true);
        
        zjnz_btn = (Button) viewHashMapObj.get("hexuntrade_zjnz_btn");
        zjnz_btn.getPaint().setFakeBoldText(true);
        zjgj_btn = (Button) viewHashMapObj.get("hexuntrade_zjgj_btn");
        zjgj_btn.getPaint().setFakeBoldText(true);
        zjhzcx_btn =(Button) viewHashMapObj.get("hexuntrade_zjhzcx_btn");
        zjhzcx_btn.getPaint().setFakeBoldText(true);
        
        // 银行转券商 -- Begin
        bank_sp = (Button) viewHashMapObj.get("hexuntrade_bank_sp");
        currency_tv = (TextView) viewHashMapObj.get("hexuntrade_currency_tv");
        zjmm_ed_yhzzq = (EditText) viewHashMapObj.get("hexuntrade_zjmm_ed_yhzzq");
        yymm_ed_yhzzq = (EditText) viewHashMapObj.get("hexuntrade_yymm_ed_yhzzq");
        transfer_money_ed = (EditText) viewHashMapObj.get("hexuntrade_transfer_money_ed");
        layout_zjmm_yhzzq = (LinearLayout) viewHashMapObj.get("hexuntrade_layout_zjmm_yhzzq");
        layout_yhmm_yhzzq = (LinearLayout) viewHashMapObj.get("hexuntrade_layout_yhmm_yhzzq");
        container_yhzzq = (LinearLayout) viewHashMapObj.get("hexuntrade_container_yhzzq");
        no_operate_yhzzq = (LinearLayout) viewHashMapObj.get("hexuntrade_no_operate_yhzzq");
        line01_yhzzq = (View) viewHashMapObj.get("hexuntrade_line01_yhzzq");
        line02_yhzzq = (View) viewHashMapObj.get("hexuntrade_line02_yhzzq");
        // 银行转券商 -- End
        
        // 券商转银行 -- Begin
        bank_sp01 = (Button) viewHashMapObj.get("hexuntrade_bank_sp01");
        currency_tv01 = (TextView) viewHashMapObj.get("hexuntrade_currency_tv01");
        zjmm_ed_zqzyh = (EditText) viewHashMapObj.get("hexuntrade_zjmm_ed_zqzyh");
        yymm_ed_zqzyh = (EditText) viewHashMapObj.get("hexuntrade_yymm_ed_zqzyh");
        transfer_money_ed01 = (EditText) viewHashMapObj.get("hexuntrade_transfer_money_ed01");
        enableamount_tv = (TextView) viewHashMapObj.get("hexuntrade_enableamount_tv");
        layout_zjmm_zqzyh = (LinearLayout) viewHashMapObj.get("hexuntrade_layout_zjmm_zqzyh");
        layout_yhmm_zqzyh = (LinearLayout) viewHashMapObj.get("hexuntrade_layout_yhmm_zqzyh");
        container_zqzyh = (LinearLayout) viewHashMapObj.get("hexuntrade_container_zqzyh");
        no_operate_zqzyh = (LinearLayout) viewHashMapObj.get("hexuntrade_no_operate_zqzyh");
        line01_zqzyh = (View) viewHashMapObj.get("hexuntrade_line01_zqzyh");
        line02_zqzyh = (View) viewHashMapObj.get("hexuntrade_line02_zqzyh");
        // 券商转银行 -- End
        
        // 资金密码和银行密码 -- Begin
        bank_sp02 = (Button) viewHashMapObj.get("hexuntrade_bank_sp02");
        currency_tv02 = (TextView) viewHashMapObj.get("hexuntrade_currency_tv02");
        zjmm_ed_yecx = (EditText) viewHashMapObj.get("hexuntrade_zjmm_ed_yecx");
        yymm_ed_yecx = (EditText) viewHashMapObj.get("hexuntrade_yymm_ed_yecx");
        layout_zjmm_yecx = (LinearLayout) viewHashMapObj.get("hexuntrade_layout_zjmm_yecx");
        layout_yhmm_yecx = (LinearLayout) viewHashMapObj.get("hexuntrade_layout_yhmm_yecx");
        container_yecx = (LinearLayout) viewHashMapObj.get("hexuntrade_container_yecx");
        no_operate_yecx = (LinearLayout) viewHashMapObj.get("hexuntrade_no_operate_yecx");
        line01_yecx= (View) viewHashMapObj.get("hexuntrade_line01_yecx");
        line02_yecx= (View) viewHashMapObj.get("hexuntrade_line02_yecx");
        bank_money_tv = (TextView) viewHashMapObj.get("hexuntrade_bank_money_tv");
        // 资金密码和银行密码 -- End
    
        // 开始日期 -- Begin
        start_label = (TextView) viewHashMapObj.get("hexuntrade_start_label");
        start_label.getPaint().setFakeBoldText(true);
        end_label = (TextView) viewHashMapObj.get("hexuntrade_end_label");
        end_label.getPaint().setFakeBoldText(true);
        start_sp = (Button) viewHashMapObj.get("hexuntrade_start_sp");
        // Both date buttons start at today's date string; the record query later sends empty dates
        // when both still show today.
        start_sp.setText(CommonUtils.getCurrentTimeStr());
        end_sp = (Button) viewHashMapObj.get("hexuntrade_end_sp");
        end_sp.setText(CommonUtils.getCurrentTimeStr());
        // 开始日期 -- End
        
        // 数据列表 -- BEGIN
        mList = (ListView)viewHashMapObj.get("hexuntrade_mlist");
        // The list is bound to a fresh adapter now; queryBankTransferSerial rebinds it again for
        // each new query.
        initFootView();
        mAdapter = new ArrayDataContextAdapter(this);
        mList.setAdapter(mAdapter);
        empty_layout = (LinearLayout) viewHashMapObj.get("hexuntrade_empty_layout");
        // 数据列表 -- END
        
        // 只支持用户输入两位小数点
        transfer_money_ed.addTextChangedListener(watcher);
        transfer_money_ed01.addTextChangedListener(watcher);
        
        
        // 多银行转账 -- BEGIN
        boolean isSupportMB = false;
        // Each tab button is set to 34 dp high and 76 dp wide (85 dp in the multi-bank case),
        // converted to pixels with the scaled density, and the widths are added up. With
        // isSupportMB false here, the arrows and multi-bank tabs are hidden and the multi-bank
        // views are never looked up.
        scrollViewMaxWidth=0;
        // scrollViewMaxWidth ends as the sum of all child widths, the full scrollable width used
        // by the arrow check.
        for(int ii=0;ii<segment_layout.getChildCount();ii++){
            LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams) segment_layout.getChildAt(ii).getLayoutParams();
            params.height = DisplayUtil.dip2px(34.0F, getResources().getDisplayMetrics().scaledDensity);
            params.width = DisplayUtil.dip2px(76, getResources().getDisplayMetrics().scaledDensity);
            if(isSupportMB){
                params.width = DisplayUtil.dip2px(85, getResources().getDisplayMetrics().scaledDensity);
            }
            scrollViewMaxWidth += params.width;
        }
        // Without multi-bank support, the scroll arrows and the three multi-bank tab buttons are
        // set to GONE.
        if(!isSupportMB){
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
            zjnz_btn.setVisibility(View.GONE);
            zjgj_btn.setVisibility(View.GONE);
            zjhzcx_btn.setVisibility(View.GONE);
        }else{
            // Drawable ids are looked up by name; if a lookup throws, the remaining ids keep -1.
            try {
                left_glide = GenRUtil.getResourceId("drawable", "hexuntrade_left_arrow");
                left_no_glide = GenRUtil.getResourceId("drawable", "hexuntrade_left_arrow_no");
                right_glide = GenRUtil.getResourceId("drawable", "hexuntrade_right_arrow");
                right_no_glide= GenRUtil.getResourceId("drawable", "hexuntrade_right_arrow_no");
            } catch (Exception e) {
            }
            
            // The touch listener only watches the gesture and returns false, so the scroll view
            // still scrolls normally.
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // While dragging, the arrows are checked after 10 ms; after release the check
                    // waits 800 ms so a fling can settle before the arrows update.
                    if(event.getAction()==MotionEvent.ACTION_MOVE){
                        detectScrollXAtTime(10) ;
                    }else if(event.getAction()==MotionEvent.ACTION_UP){
                        detectScrollXAtTime(800) ;
                    }
                    return false;
                }
                // Posts a delayed check of the scroll position that swaps each arrow between its
                // active and end-state image.
                public void detectScrollXAtTime(int time){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Read inside the delayed task, so it uses the position once the delay
                            // has passed, not when the touch happened.
                            int x=scrollView.getScrollX();
                            // At or left of the padding the left arrow shows its end image.
                            if(x<=scrollView.getPaddingLeft()){
                                leftArrow.setBackgroundResource(left_no_glide);
                            }else{
                                leftArrow.setBackgroundResource(left_glide);
                            }
                            // The right end is reached when scrollX plus the view width covers all
                            // children. For example, with children 700 px wide in total and a view
                            // 500 px wide, any scrollX of 200 or more shows the right end image.
                            if(x>=scrollViewMaxWidth-scrollView.getWidth()){
                                rightArrow.setBackgroundResource(right_no_glide);
                            }else{
                                rightArrow.setBackgroundResource(right_glide);
                            }
                        }
                    }, time);
                }
            });
            
            // 转账
            zjnz_layout = (LinearLayout) viewHashMapObj.get("hexuntrade_zjnz_layout");
            // Bank-to-bank transfer views; which password row shows depends on the broker's
            // "2860_mm" value.
            zjnz_layout_zcmm = (LinearLayout) viewHashMapObj.get("hexuntrade_zjnz_layout_zcmm");
            zjnz_layout_zrmm = (LinearLayout) viewHashMapObj.get("hexuntrade_zjnz_layout_zrmm");
            bank_out = (Button) viewHashMapObj.get("hexuntrade_bank_out");
            bank_in = (Button) viewHashMapObj.get("hexuntrade_bank_in");
            zjnz_layout_transfer_btn = (Button) viewHashMapObj.get("hexuntrade_zjnz_layout_transfer_btn");
            bank_out_ye = (TextView) viewHashMapObj.get("hexuntrade_bank_out_ye");
            zjnz_layout_zcmm_ed = (EditText) viewHashMapObj.get("hexuntrade_zjnz_layout_zcmm_ed");
            zjnz_layout_zrmm_ed = (EditText) viewHashMapObj.get("hexuntrade_zjnz_layout_zrmm_ed");
            zjnz_layout_transfer_money_ed = (EditText) viewHashMapObj.get("hexuntrade_zjnz_layout_transfer_money_ed");
            zjnz_layout_zcmm_line = (View) viewHashMapObj.get("hexuntrade_zjnz_layout_zcmm_line");
            zjnz_layout_zrmm_line = (View) viewHashMapObj.get("hexuntrade_zjnz_layout_zrmm_line");
            
            // Value 1 shows only the outgoing bank password row, 2 only the incoming one, and any
            // other value shows neither; doBank2BankTransfer and bank2BankTransfer read the same
            // value to choose which field to use.
            int ext_func_2860 = TradeUtility.currentBrokerInfo.extFunc_mm("2860_mm");
            if(ext_func_2860==1){
                zjnz_layout_zcmm.setVisibility(View.VISIBLE);
                zjnz_layout_zcmm_line.setVisibility(View.VISIBLE);
                zjnz_layout_zrmm.setVisibility(View.GONE);
                zjnz_layout_zrmm_line.setVisibility(View.GONE);
            }else if(ext_func_2860==2){
                zjnz_layout_zcmm.setVisibility(View.GONE);
                zjnz_layout_zcmm_line.setVisibility(View.GONE);
                zjnz_layout_zrmm.setVisibility(View.VISIBLE);
                zjnz_layout_zrmm_line.setVisibility(View.VISIBLE);
            }else{
                zjnz_layout_zcmm.setVisibility(View.GONE);
                zjnz_layout_zcmm_line.setVisibility(View.GONE);
                zjnz_layout_zrmm.setVisibility(View.GONE);
                zjnz_layout_zrmm_line.setVisibility(View.GONE);
            }
            
            // 归集
            zjgj_layout =(LinearLayout)viewHashMapObj.get("hexuntrade_zjgj_layout");
            // Sweep views; the broker's "2870_mm" value chooses the password row in the same way
            // as "2860_mm" above.
            zjgj_layout_zcmm = (LinearLayout) viewHashMapObj.get("hexuntrade_zjgj_layout_zcmm");
            zjgj_layout_zrmm = (LinearLayout) viewHashMapObj.get("hexuntrade_zjgj_layout_zrmm");
            zjgj_layout_transfer_btn =(Button)viewHashMapObj.get("hexuntrade_zjgj_layout_transfer_btn");
            bank_main = (TextView) viewHashMapObj.get("hexuntrade_bank_main");
            bank_main.setGravity(Gravity.LEFT);
            zjgj_layout_zcmm_ed = (EditText) viewHashMapObj.get("hexuntrade_zjgj_layout_zcmm_ed");
            zjgj_layout_zrmm_ed = (EditText) viewHashMapObj.get("hexuntrade_zjgj_layout_zrmm_ed");
            zjgj_layout_bz_line = (View)viewHashMapObj.get("hexuntrade_zjgj_layout_bz_line");
            zjgj_layout_zcmm_line = (View) viewHashMapObj.get("hexuntrade_zjgj_layout_zcmm_line");
            zjgj_layout_zrmm_line = (View) viewHashMapObj.get("hexuntrade_zjgj_layout_zrmm_line");
            int ext_func_2870 = TradeUtility.currentBrokerInfo.extFunc_mm("2870_mm");
            if(ext_func_2870==1){
                // 转出
                zjgj_layout_bz_line.setVisibility(View.VISIBLE);
                // Value 1 shows only the outgoing password row; value 2 shows only the incoming
                // row.
                zjgj_layout_zcmm.setVisibility(View.VISIBLE);
                zjgj_layout_zcmm_line.setVisibility(View.GONE);
                zjgj_layout_zrmm.setVisibility(View.GONE);
            }else if(ext_func_2870==2){
                // 转入
                zjgj_layout_bz_line.setVisibility(View.VISIBLE);
                zjgj_layout_zcmm.setVisibility(View.GONE);
                zjgj_layout_zcmm_line.setVisibility(View.GONE);
                zjgj_layout_zrmm.setVisibility(View.VISIBLE);
            }else{
                // 无
                zjgj_layout_bz_line.setVisibility(View.GONE);
                zjgj_layout_zcmm.setVisibility(View.GONE);
                zjgj_layout_zcmm_line.setVisibility(View.GONE);
                zjgj_layout_zrmm.setVisibility(View.GONE);
            }
            
            // 账户查询
            zjhzcx_layout =(LinearLayout)viewHashMapObj.get("hexuntrade_zjhzcx_layout");
            // Records tab for bank-to-bank transfers, with its own date buttons that also start at
            // today's date.
            zjhzcx_empty_layout =(LinearLayout)viewHashMapObj.get("hexuntrade_zjhzcx_empty_layout");
            start_sp01 = (Button) viewHashMapObj.get("hexuntrade_start_sp01");
            end_sp01 = (Button) viewHashMapObj.get("hexuntrade_end_sp01");
            zjhzcx_query_btn = (Button) viewHashMapObj.get("hexuntrade_zjhzcx_query_btn");
            // Starting both dates at today means an unchanged query sends empty dates, as
            // queryBankTransferSerial also does.
            start_sp01.setText(CommonUtils.getCurrentTimeStr());
            end_sp01.setText(CommonUtils.getCurrentTimeStr());
        }
    }
    
    /** Scroll 视图最大宽度 */
    private int scrollViewMaxWidth;
    /**
     * Accumulates the pages of the record list currently shown; it is set to null on clear and
     * replaced with a new empty one on each new query.
     */
    private ArrayDataContext mySdc = new ArrayDataContext();
    /** 银行转账 */
    private String[] bankCode, bankName, capital_account,currencyName,currencyType, yhzzqFlag, zqzyhFlag, yecxFlag;
    /** 银行转账查询 */
    public ActivityRequestContext bank2bankQueryAc = null;
    /** 初始化转账银行 */
    private void initBankSp(){
        // The selection is reset to the first bank; the length checks guard the name and currency
        // arrays but not the three flag arrays.
        bank_index = 0;
        // The three tabs are filled only when names and currencies are both present and have the
        // same length.
        if(bankName!=null && currencyName!=null && bank_index<bankName.length && bankName.length==currencyName.length){
            // 银行转券商
            bank_sp.setText(bankName[bank_index]);
            currency_tv.setText(currencyName[bank_index]);
            updateInputArear(yhzzqFlag[bank_index], 0);
            // 券商转银行
            bank_sp01.setText(bankName[bank_index]);
            currency_tv01.setText(currencyName[bank_index]);
            updateInputArear(zqzyhFlag[bank_index], 1);
            // 余额查询
            bank_sp02.setText(bankName[bank_index]);
            currency_tv02.setText(currencyName[bank_index]);
            updateInputArear(yecxFlag[bank_index], 2);
        }
    }
    
    /** 更新输入域 */
    private void updateInputArear(String flag, int tag) {
        // Picks the view set for a tab (0 bank to securities, 1 securities to bank, 2 balance
        // query), clears its inputs and shows the rows the flag calls for. The tag must be 0, 1 or
        // 2, because the password fields are used without a null check.
        LinearLayout container = null, no_operate = null, zjmm = null, yhmm = null;
        View line01 = null, line02 = null;
        EditText zjmm_ed = null, yymm_ed = null, transfer_money = null;
        // Only tags 0 and 1 have an amount field; for tag 2 transfer_money stays null and is
        // skipped below.
        if (tag == 0) {
            container = container_yhzzq;
            no_operate = no_operate_yhzzq;
            zjmm = layout_zjmm_yhzzq;
            yhmm = layout_yhmm_yhzzq;
            line01 = line01_yhzzq;
            line02 = line02_yhzzq;
            zjmm_ed = zjmm_ed_yhzzq;
            yymm_ed = yymm_ed_yhzzq;
            transfer_money = transfer_money_ed;
        } else if (tag == 1) {
            container = container_zqzyh;
            no_operate = no_operate_zqzyh;
            zjmm = layout_zjmm_zqzyh;
            yhmm = layout_yhmm_zqzyh;
            line01 = line01_zqzyh;
            line02 = line02_zqzyh;
            zjmm_ed = zjmm_ed_zqzyh;
            yymm_ed = yymm_ed_zqzyh;
            transfer_money = transfer_money_ed01;
        } else if (tag == 2) {
            container = container_yecx;
            no_operate = no_operate_yecx;
            zjmm = layout_zjmm_yecx;
            yhmm = layout_yhmm_yecx;
            line01 = line01_yecx;
            line02 = line02_yecx;
            zjmm_ed = zjmm_ed_yecx;
            yymm_ed = yymm_ed_yecx;
        }
        
        // Inputs are cleared on every bank change, so typed passwords never carry over from one
        // bank to another.
        zjmm_ed.setText("");
        yymm_ed.setText("");
        if (transfer_money != null) {
            transfer_money.setText("");
        }
        // -1是不可操作 0是无密码输入域 1是资金密码输入域 2是银行密码输入域 3是资金密码和银行密码
        if ("-1".equals(flag)) {
            // Flag "-1" hides the whole input area and shows the "cannot operate" layout instead;
            // a flag other than "-1" to "3" leaves all visibility unchanged.
            container.setVisibility(View.GONE);
            no_operate.setVisibility(View.VISIBLE);
        } else if ("0".equals(flag)) {
            container.setVisibility(View.VISIBLE);
            no_operate.setVisibility(View.GONE);
            zjmm.setVisibility(View.GONE);
            yhmm.setVisibility(View.GONE);
            line01.setVisibility(View.GONE);
            line02.setVisibility(View.GONE);
        } else if ("1".equals(flag)) {
            container.setVisibility(View.VISIBLE);
            no_operate.setVisibility(View.GONE);
            zjmm.setVisibility(View.VISIBLE);
            yhmm.setVisibility(View.GONE);
            line01.setVisibility(View.VISIBLE);
            line02.setVisibility(View.GONE);
        } else if ("2".equals(flag)) {
            container.setVisibility(View.VISIBLE);
            no_operate.setVisibility(View.GONE);
            zjmm.setVisibility(View.GONE);
            yhmm.setVisibility(View.VISIBLE);
            line01.setVisibility(View.GONE);
            line02.setVisibility(View.VISIBLE);
        } else if ("3".equals(flag)) {
            container.setVisibility(View.VISIBLE);
            no_operate.setVisibility(View.GONE);
            zjmm.setVisibility(View.VISIBLE);
            yhmm.setVisibility(View.VISIBLE);
            line01.setVisibility(View.VISIBLE);
            line02.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 验证输入是否合法
     */
    private boolean verifyInput(String flag, int tag) {
        // Returns false and shows a toast at the first missing required field, and true when the
        // flag's password fields and, for tags 0 and 1, the amount are filled. For example, flag
        // "3" with the fund password filled and the bank password empty shows the bank password
        // toast and returns false.
        boolean b = false;
        EditText zjmm_ed = null, yymm_ed = null, transfer_money = null;
        
        if (tag == 0) {
            zjmm_ed = zjmm_ed_yhzzq;
            yymm_ed = yymm_ed_yhzzq;
            transfer_money = transfer_money_ed;
        } else if (tag == 1) {
            zjmm_ed = zjmm_ed_zqzyh;
            yymm_ed = yymm_ed_zqzyh;
            transfer_money = transfer_money_ed01;
        } else if (tag == 2) {
            zjmm_ed = zjmm_ed_yecx;
            yymm_ed = yymm_ed_yecx;
        }

        // -1是不可操作 0是无密码输入域 1是资金密码输入域 2是银行密码输入域 3是资金密码和银行密码
        if ("-1".equals(flag) || "0".equals(flag)) {
            // 无需校验密码
        } else if ("1".equals(flag)) {
            // 资金密码输入域
            if (CommonUtils.isNull(zjmm_ed.getText().toString())) {
                ToastBasic.showToast(this, "请输入资金密码");
                return b;
            }
        } else if ("2".equals(flag)) {
            // 银行密码输入域
            if (CommonUtils.isNull(yymm_ed.getText().toString())) {
                ToastBasic.showToast(this, "请输入银行密码");
                return b;
            }
        } else if ("3".equals(flag)) {
            // 资金密码和银行密码
            if (CommonUtils.isNull(zjmm_ed.getText().toString())) {
                ToastBasic.showToast(this, "请输入资金密码");
                return b;
            }
            if (CommonUtils.isNull(yymm_ed.getText().toString())) {
                ToastBasic.showToast(this, "请输入银行密码");
                return b;
            }
        }

        // The amount is required even when the flag needs no password, so flag "0" on tag 1 with
        // an empty amount still fails.
        if (transfer_money != null) {
            if (CommonUtils.isNull(transfer_money.getText().toString())) {
                ToastBasic.showToast(this, "请输入转账金额");
                return b;
            }
        }
        b = true;
        return b;
    }
    
    /**
     * Comma-separated view names of the tab buttons, bank and date pickers, and action buttons of
     * this screen.
     */
    @Override
    public String SetViewOnClickListener() {
        return "hexuntrade_yhzzq_btn,hexuntrade_zqzyh_btn,hexuntrade_yecx_btn,hexuntrade_zzcx_btn,"+
        "hexuntrade_zjnz_btn,hexuntrade_zjgj_btn,hexuntrade_zjhzcx_btn,"+
        "hexuntrade_transfer_yhzzq_btn,hexuntrade_transfer_zqzyh_btn,hexuntrade_bank_sp,hexuntrade_bank_sp01,hexuntrade_bank_sp02,hexuntrade_transfer_yecx_btn,hexuntrade_start_sp,hexuntrade_end_sp,hexuntrade_query_btn,"+
        "hexuntrade_bank_out,hexuntrade_bank_in,hexuntrade_zjnz_layout_transfer_btn,hexuntrade_zjgj_layout_transfer_btn,"+
        "hexuntrade_start_sp01,hexuntrade_end_sp01,hexuntrade_zjhzcx_query_btn";
    }
    
    /**
     * Event handler object from the factory; onPause casts it to BanktrasferAccountsEventImpl, so
     * it must be of that type.
     */
    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        return EventInterfaceFactory.getBantrasferAccountsInterface();
    }
    
    /**
     * Always true for this screen.
     */
    @Override
    public boolean isRegisterReceiver() {
        return true;
    }

    /**
     * Always true for this screen.
     */
    @Override
    public boolean isNeedBindService() {
        return true;
    }

    /**
     * Always false for this screen.
     */
    @Override
    public boolean isMainActivity() {
        return false;
    }

    /**
     * 清空界面信息
     */
    private void clearViewInfo() {
        // 银行转券商
        zjmm_ed_yhzzq.setText("");
        // Wipes passwords, amounts and the bank balance on all three bank tabs, then drops the
        // loaded records and hides the list footer.
        yymm_ed_yhzzq.setText("");
        transfer_money_ed.setText("");
        
        // 券商转银行
        zjmm_ed_zqzyh.setText("");
        yymm_ed_zqzyh.setText("");
        transfer_money_ed01.setText("");

        // 余额查询
        zjmm_ed_yecx.setText("");
        yymm_ed_yecx.setText("");
        bank_money_tv.setText("");
        
        // 清空列表
        mySdc = null;
        // mySdc is set to null here; the record handlers and queries create a new one before
        // adding rows.
        enableamount_tv.setText("");
        // Clearing the adapter empties the visible list right away.
        mAdapter.setArrayDataContext(null);
        updateFooterView(LISTFOOT_HIDE_TYPE);
        
        // Checks the broker's "MB" support again; the null check on bank_out covers the case where
        // iniController never looked up the multi-bank views.
        boolean isSupportMB = isSupportMulityBank();
        // The multi-bank fields are cleared only when the broker supports "MB" and iniController set them up.
        if(isSupportMB && bank_out != null){
            // 资金内转
            bank_out.setText("");
            bank_in.setText("");
            zjnz_layout_transfer_money_ed.setText("");
            zjnz_layout_zcmm_ed.setText("");
            zjnz_layout_zrmm_ed.setText("");
            // 资金归集
            bank_main.setText("");
            zjgj_layout_zcmm_ed.setText("");
            zjgj_layout_zrmm_ed.setText("");
        }
        
        // 只支持用户输入两位小数点
        transfer_money_ed.removeTextChangedListener(watcher);
        // The watcher is removed before it is added again, so each amount field keeps exactly one
        // copy of it.
        transfer_money_ed01.removeTextChangedListener(watcher);
        transfer_money_ed.addTextChangedListener(watcher);
        transfer_money_ed01.addTextChangedListener(watcher);
    }
    
    /** 处理银行转券商，券商转银行 */
    public void doTransfer(int tag) {
        // Tag 0 sends direction "1" with the bank-to-securities fields, tag 1 sends direction "2"
        // with the securities-to-bank fields; any other tag sends empty strings for bank 0.
        int index = 0;
        String dir = "";
        String occur_balance = "";
        String fund_pwd = "";
        String bank_pwd = "";
        // The bank index is always the shared bank_index, so the bank shown on the tab is the one
        // used.
        if(tag==0){
            dir = "1";
            index = bank_index;
            bank_pwd = yymm_ed_yhzzq.getText().toString();
            fund_pwd = zjmm_ed_yhzzq.getText().toString();
            
            // Each password is Blowfish CBC encrypted with the global key bytes and IV, Base64
            // encoded, and turned back into a string; this runs even when the field is empty
            // because the flag needs no password.
            byte[] encrypt_byte = BlowfishUtil.encrypt_cbc(bank_pwd, TradeUtility.blowfish_key.getBytes(), TradeUtility.blowfish_iv);
            encrypt_byte = Base64.encode(encrypt_byte);
            bank_pwd = new String(encrypt_byte);
            
            encrypt_byte = Base64.encode(BlowfishUtil.encrypt_cbc(fund_pwd, TradeUtility.blowfish_key.getBytes(), TradeUtility.blowfish_iv));
            fund_pwd = new String(encrypt_byte);
            
            // The amount goes out as typed; the watcher has already limited it to two decimal
            // places.
            occur_balance = transfer_money_ed.getText().toString();
        }else if(tag==1){
            dir = "2";
            index = bank_index;
            bank_pwd = yymm_ed_zqzyh.getText().toString();
            fund_pwd = zjmm_ed_zqzyh.getText().toString();
            
            byte[] encrypt_byte = BlowfishUtil.encrypt_cbc(bank_pwd, TradeUtility.blowfish_key.getBytes(), TradeUtility.blowfish_iv);
            encrypt_byte = Base64.encode(encrypt_byte);
            bank_pwd = new String(encrypt_byte);
            
            encrypt_byte = Base64.encode(BlowfishUtil.encrypt_cbc(fund_pwd, TradeUtility.blowfish_key.getBytes(), TradeUtility.blowfish_iv));
            fund_pwd = new String(encrypt_byte);
            
            occur_balance = transfer_money_ed01.getText().toString();
        }
        // Request 2800 takes the bank code, capital account and currency type at the chosen index
        // from the arrays filled by the bank-list reply.
        ActivityRequestContext ac = SystemRequestCommand.getBankTransferRequestContext(2800, TradeUtility.current_account_code,
                TradeUtility.login_account, TradeUtility.encrypt_pwd, TradeUtility.client_id, bankCode[index],
                capital_account[index], dir, occur_balance, fund_pwd, bank_pwd,currencyType[index]);
        addRequestToRequestCache(ac);
        showProgressDialog(0);
    }
    
    /** 银行转账 */
    public void doBank2BankTransfer(int tag) {
        // Only tag 4 sends anything; the source and target accounts come from the two indexes
        // picked in multiBankPullListener.
        if(tag==4){
            // Both indexes start at 0 in initMultiBankSp, so without a pick the same account is
            // sent as source and target.
            String bank_out_account = multiBankCapitalAccount[bank_out_index];
            String bank_in_account = multiBankCapitalAccount[bank_in_index];
            String occur_balance = zjnz_layout_transfer_money_ed.getText().toString();
            String bank_out_pw = null;
            String bank_in_pw = null;
            // Only one password is set, chosen by "2860_mm" as in iniController; the other stays
            // null, and with any other value both stay null.
            int ext_func_2860 = TradeUtility.currentBrokerInfo.extFunc_mm("2860_mm");
            if(ext_func_2860==1){
                bank_out_pw =zjnz_layout_zcmm_ed.getText().toString();
                byte[] encrypt_byte = BlowfishUtil.encrypt_cbc(bank_out_pw, TradeUtility.blowfish_key.getBytes(), TradeUtility.blowfish_iv);
                encrypt_byte = Base64.encode(encrypt_byte);
                bank_out_pw = new String(encrypt_byte);
            }else if(ext_func_2860==2){
                bank_in_pw = zjnz_layout_zrmm_ed.getText().toString();
                
                byte[] encrypt_byte = BlowfishUtil.encrypt_cbc(bank_in_pw, TradeUtility.blowfish_key.getBytes(), TradeUtility.blowfish_iv);
                encrypt_byte = Base64.encode(encrypt_byte);
                bank_in_pw = new String(encrypt_byte);
            }
            
            // Request 2860 carries both accounts, whichever encrypted password was set, and the
            // amount as typed.
            ActivityRequestContext ac = SystemRequestCommand.getBank2BankTransferRequestContext(2860, TradeUtility.current_account_code,
                    TradeUtility.login_account, TradeUtility.encrypt_pwd, TradeUtility.client_id, bank_out_account,
                    bank_in_account, bank_out_pw, bank_in_pw, occur_balance,"1") ;
            addRequestToRequestCache(ac);
            showProgressDialog(0);
        }
    }
    
    /**
     * 资金归集
     * @param tag
     */
    public void doMoney2MainBankTransfer(int tag) {
        // Only tag 5 sends anything; the target is the main bank found in initMultiBankSp, which
        // stays null if no account type was 1.
        if(tag==5){
            String bank_in_account = mainBankCapitalAccount;
            String bank_pw = null;
            // "2870_mm" picks the outgoing or incoming password field; both go into the same
            // encrypted bank_pw, which stays null for any other value.
            int ext_func_2870 = TradeUtility.currentBrokerInfo.extFunc_mm("2870_mm");
            if(ext_func_2870==1){
                // 转出
                bank_pw = zjgj_layout_zcmm_ed.getText().toString();
                byte[] encrypt_byte = BlowfishUtil.encrypt_cbc(bank_pw, TradeUtility.blowfish_key.getBytes(), TradeUtility.blowfish_iv);
                encrypt_byte = Base64.encode(encrypt_byte);
                bank_pw = new String(encrypt_byte);
            }else if(ext_func_2870==2){
                // 转入
                bank_pw = zjgj_layout_zrmm_ed.getText().toString();
                byte[] encrypt_byte = BlowfishUtil.encrypt_cbc(bank_pw, TradeUtility.blowfish_key.getBytes(), TradeUtility.blowfish_iv);
                encrypt_byte = Base64.encode(encrypt_byte);
                bank_pw = new String(encrypt_byte);
            }
            
            // Request 2870 names no amount, only the main-bank account and the encrypted password.
            ActivityRequestContext ac = SystemRequestCommand.getMoney2MainBankTransfeRequestContext(2870, TradeUtility.current_account_code,
                    TradeUtility.login_account, TradeUtility.encrypt_pwd, TradeUtility.client_id, bank_in_account,
                    bank_pw,"1") ;
            addRequestToRequestCache(ac);
            showProgressDialog(0);
        }
    }
    
    
    /** 银行转券商，券商转银行的转账确认 */
    public void transfer(int tag) {
        // Builds the confirm dialog for tag 0 or 1 after verifyInput passes; the transfer itself
        // is sent later by doTransfer.
        int index = 0;
        String dirStr = "";
        String[] flag = null;
        String balance = "";
        // The flag array matches the direction: in_flag values for bank to securities, out_flag
        // values for securities to bank.
        if(tag==0){
            index = bank_index;
            flag = yhzzqFlag;
            dirStr = "银行转券商";
            balance = transfer_money_ed.getText().toString();
        }else if(tag==1){
            index = bank_index;
            flag = zqzyhFlag;
            dirStr = "券商转银行";
            balance = transfer_money_ed01.getText().toString();
        }
        // tag must be 0 or 1. Any other value, or a bank list not yet loaded, leaves flag null and nothing is done.
        if(flag==null){
            return;
        }
        // verifyInput gets the flag of the selected bank, so the fields checked match the rows
        // updateInputArear showed.
        boolean verifyInputResult = verifyInput(flag[index],tag);
        if(verifyInputResult){
            // The dialog's yes and no buttons are bound by method name, onClickOK and onClickNo,
            // on the event object set below.
            ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
            AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
            
            // The message lists direction, bank, currency and amount; formMegHtml returns null
            // when the index is outside the name or currency array.
            CharSequence message = formMegHtml(dirStr, index, balance);
            alertConfig.setTitle("转账确认");
            alertConfig.setMessage(message);
            
            alertConfig.setYesButton("确认转账");
            alertConfig.setYesButtonClickName("onClickOK");
            alertConfig.setNoButton("取消");
            alertConfig.setNoButtonClickName("onClickNo");
            
            // A new local map with the activity and the tag is passed to both button methods, so
            // the handler knows which screen and which direction to act on; it hides the view map
            // field of the same name.
            HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
            viewHashMapObj.put("activity", this);
            viewHashMapObj.put("tag", tag);
            alertConfig.setYesButtonClickMethodParam(viewHashMapObj);
            alertConfig.setNoButtonClickMethodParam(viewHashMapObj);
            // The event object comes from the same factory as setEventHandlerInterface.
            try {
                alertConfig.setEventClickobj(EventInterfaceFactory.getBantrasferAccountsInterface());
            } catch (ApplicationException e) {
            }
            // The dialog only confirms; nothing is sent until the yes handler runs.
            dialogUtils.createCustomDialog(alertConfig,this);
        }
    }
    
    /**
     * Builds the confirm text as HTML with one numbered line per detail, separated by br tags, and
     * parses it with Html.fromHtml.
     */
    private CharSequence formMegHtml(String dirStr, int index, String balance){
        Spanned message =null;
        // Returns null, not an empty message, when the index is outside either array.
        if(index<bankName.length && index<currencyName.length){
            StringBuffer sb = new StringBuffer();
            sb.append("1.转账方向：").append(dirStr).append("<br/>");
            sb.append("2.转账银行：").append(bankName[index]).append("<br/>");
            sb.append("3.转账币种：").append(currencyName[index]).append("<br/>");
            sb.append("4.转账金额：").append(balance).append("<br/>");
            sb.append("<br/>您是否确认以上金额进行转账？");
            message = Html.fromHtml(sb.toString());
        }
        return message;
    }
    /** 资金内转确认 */
    public void bank2BankTransfer(int tag){
        // Checks the password required by "2860_mm" and the amount, then shows a confirm dialog;
        // only tag 4 builds the message text.
        CharSequence message =null;
        if(tag==4){
            // Value 1 requires the outgoing password, value 2 the incoming one; any other value
            // checks no password.
            int ext_func_2860 = TradeUtility.currentBrokerInfo.extFunc_mm("2860_mm");
            if(ext_func_2860==1){
                // 转出
                if(CommonUtils.isNull(zjnz_layout_zcmm_ed.getText().toString())){
                    ToastBasic.showToast(BankTransferAccountsActivity.this, "请输入转出密码");
                    return;
                }
            }else if(ext_func_2860==2){
                // 转入
                if(CommonUtils.isNull(zjnz_layout_zrmm_ed.getText().toString())){
                    ToastBasic.showToast(BankTransferAccountsActivity.this, "请输入转入密码");
                    return;
                }
            }
            // Unlike the bank-to-securities checks, here the amount is checked only for being
            // empty.
            String balance = zjnz_layout_transfer_money_ed.getText().toString();
            if(CommonUtils.isNull(zjnz_layout_transfer_money_ed.getText().toString())){
                ToastBasic.showToast(BankTransferAccountsActivity.this, "请输入转账金额");
                return;
            }
            // The confirm text names the source and target banks by the two picked indexes and
            // always shows the currency label as fixed text.
            message = Html.fromHtml(new StringBuffer()
            .append("1.转账方向：资金内转").append("<br/>")
            .append("2.转出银行：").append(multiBankName[bank_out_index]).append("<br/>")
            .append("3.转入银行：银行：").append(multiBankName[bank_in_index]).append("<br/>")
            .append("4.转账币种：人民币").append("<br/>")
            .append("5.转账金额：").append(balance).append("<br/>")
            .append("<br/>您是否确认以上金额进行转账？")
            .toString());
        }
        // The dialog is set up in the same way as in transfer, with the tag in the button
        // parameters.
        ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
        AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
        alertConfig.setTitle("转账确认");
        alertConfig.setMessage(message);
        alertConfig.setYesButton("确认转账");
        alertConfig.setYesButtonClickName("onClickOK");
        alertConfig.setNoButton("取消");
        alertConfig.setNoButtonClickName("onClickNo");
        
        HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
        viewHashMapObj.put("activity", this);
        viewHashMapObj.put("tag", tag);
        alertConfig.setYesButtonClickMethodParam(viewHashMapObj);
        alertConfig.setNoButtonClickMethodParam(viewHashMapObj);
        try {
            alertConfig.setEventClickobj(EventInterfaceFactory.getBantrasferAccountsInterface());
        } catch (ApplicationException e) {
        }
        dialogUtils.createCustomDialog(alertConfig,this);
    }
    
    /**
     * 资金归集 (转入到主账户)
     * @param tag
     */
    public void money2MainBankTransfer(int tag){
        // Confirms the sweep into the main bank; only tag 5 builds the message, and the password
        // checked depends on "2870_mm".
        CharSequence message =null;
        if(tag==5){
            // Value 1 requires the outgoing password, value 2 the incoming one; no amount is asked
            // for.
            int ext_func_2870 = TradeUtility.currentBrokerInfo.extFunc_mm("2870_mm");
            if(ext_func_2870==1){
                // 转出
                if(CommonUtils.isNull(zjgj_layout_zcmm_ed.getText().toString())){
                    ToastBasic.showToast(BankTransferAccountsActivity.this, "请输入转出密码");
                    return;
                }
            }else if(ext_func_2870==2){
                // 转入
                if(CommonUtils.isNull(zjgj_layout_zrmm_ed.getText().toString())){
                    ToastBasic.showToast(BankTransferAccountsActivity.this, "请输入转入密码");
                    return;
                }
            }
            // The text names mainBankName, which is set only when initMultiBankSp found an account
            // of type 1.
            message = Html.fromHtml(new StringBuffer()
            .append("1.转账方向：资金归集").append("<br/>")
            .append("2.转入银行：").append(mainBankName).append("<br/>")
            .append("3.转账币种：人民币").append("<br/>")
            .append("<br/>您是否确认进行资金归集？")
            .toString());
        }
        // Dialog set up as in the other confirm methods, with tag 5 in the button parameters.
        ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
        AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
        alertConfig.setTitle("转账确认");
        alertConfig.setMessage(message);
        alertConfig.setYesButton("确认转账");
        alertConfig.setYesButtonClickName("onClickOK");
        alertConfig.setNoButton("取消");
        alertConfig.setNoButtonClickName("onClickNo");
        
        HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
        viewHashMapObj.put("activity", this);
        viewHashMapObj.put("tag", tag);
        alertConfig.setYesButtonClickMethodParam(viewHashMapObj);
        alertConfig.setNoButtonClickMethodParam(viewHashMapObj);
        try {
            alertConfig.setEventClickobj(EventInterfaceFactory.getBantrasferAccountsInterface());
        } catch (ApplicationException e) {
        }
        dialogUtils.createCustomDialog(alertConfig,this);
    }
    
    /** 查询银行余额 */
    public void queryMoney() {

        // This reads yecxFlag at the shared bank_index. Before the bank list is loaded nothing is done.
        // Tag 2 has no amount field, so only the password rule of the query flag is checked.
        if(yecxFlag==null){
            return;
        }
        // With flag "-1" or "0", verifyInput checks nothing and the query is still sent with
        // encrypted empty passwords.
        boolean verifyInputResult = verifyInput(yecxFlag[bank_index], 2);
        if (verifyInputResult) {
            // Both passwords are encrypted in the same way as in doTransfer before the request is
            // built.
            String bank_pwd = yymm_ed_yecx.getText().toString();
            String fund_pwd = zjmm_ed_yecx.getText().toString();

            byte[] encrypt_byte = BlowfishUtil.encrypt_cbc(bank_pwd, TradeUtility.blowfish_key.getBytes(),
                    TradeUtility.blowfish_iv);
            encrypt_byte = Base64.encode(encrypt_byte);
            bank_pwd = new String(encrypt_byte);

            encrypt_byte = Base64.encode(BlowfishUtil.encrypt_cbc(fund_pwd, TradeUtility.blowfish_key.getBytes(),
                            TradeUtility.blowfish_iv));
            fund_pwd = new String(encrypt_byte);

            // Request 2820 uses the bank code, capital account and currency type at the shared
            // bank_index.
            ActivityRequestContext ac = SystemRequestCommand.getBankBalanceRequestContext(2820,
                    TradeUtility.current_account_code, TradeUtility.login_account, TradeUtility.encrypt_pwd,
                    TradeUtility.client_id, bankCode[bank_index], capital_account[bank_index], fund_pwd,
                    bank_pwd,currencyType[bank_index]);
            addRequestToRequestCache(ac);
            showProgressDialog(0);
        }
    }
    
    /** 查询银证转账流水 */
    public void queryBankTransferSerial(){
        // The date buttons hold date strings; CommonUtils.parseDateStr turns them into Calendar
        // values for the checks below.
        String startStr = start_sp.getText().toString();
        String endStr = end_sp.getText().toString();
        // Dates are checked in order: start after now, end after now, then start after end; the
        // first that fails shows a toast and stops the query.
        Calendar startCal = CommonUtils.parseDateStr(startStr);
        Calendar endCal = CommonUtils.parseDateStr(endStr);
        // curCal is the current moment, so a start date of today passes the first check.
        Calendar curCal = Calendar.getInstance();
        String curCalStr = CommonUtils.getTimeStr(curCal);
        
        // 检查日期是否符合要求
        if(startCal.after(curCal)){
            try {
                ToastBasic.showToast(BankTransferAccountsActivity.this, "开始时间不能大于今天");
            } catch (Exception e1) {
               e1.printStackTrace();
            }
            return;
        }else if (endCal.after(curCal)) {
            try {
                ToastBasic.showToast(BankTransferAccountsActivity.this, "结束时间不能大于今天");
            } catch (Exception e1) {
               e1.printStackTrace();
            }
            return;
        } else if (startCal.after(endCal)) {
            try {
                ToastBasic.showToast(BankTransferAccountsActivity.this, "开始时间不能大于结束时间");
            } catch (Exception e1) {
               e1.printStackTrace();
            }
            return;
        }else{
            // When both dates are today's date string they are sent as empty strings. For example,
            // with today's date on both buttons the request carries "" and "".
            if(startStr.equals(curCalStr) && endStr.equals(curCalStr)){
                startStr = "";
                endStr = "";
            }
            // The shared mList and mAdapter are pointed back at this tab's list, so the later page
            // replies fill this list and not the bank-to-bank one.
            mList = (ListView)viewHashMapObj.get("hexuntrade_mlist");
            initFootView();
            mAdapter = new ArrayDataContextAdapter(this);
            mList.setAdapter(mAdapter);
            
            // The request is sent only after the bank list has loaded and bank_index is inside it.
            if(capital_account!=null && bank_index<capital_account.length){
                queryAc = SystemRequestCommand
                        .getBankTransferSerialRequestContext(2830,
                                TradeUtility.current_account_code, TradeUtility.login_account,
                                TradeUtility.encrypt_pwd, TradeUtility.client_id, capital_account[bank_index],
                                bankCode[bank_index], "",currencyType[bank_index], startStr, endStr);
                // A new query restarts at record 1 with an empty store; getMoreNews then raises
                // rs_index by one page.
                rs_index = 1;
                mySdc = new ArrayDataContext();
                mAdapter.setArrayDataContext(null);
                updateFooterView(LISTFOOT_HIDE_TYPE);
                queryAc.setRs_index(rs_index);
                addRequestToRequestCache(queryAc);
                showProgressDialog(0);
            }
        }
        
        
    }
    
    /**
     * Same date checks and empty-date rule as queryBankTransferSerial, for the bank-to-bank
     * records tab.
     */
    public void queryBank2BankTransferSerial(){
        String startStr = start_sp01.getText().toString();
        String endStr = end_sp01.getText().toString();
        Calendar startCal = CommonUtils.parseDateStr(startStr);
        Calendar endCal = CommonUtils.parseDateStr(endStr);
        Calendar curCal = Calendar.getInstance();
        String curCalStr = CommonUtils.getTimeStr(curCal);
        
        // 检查日期是否符合要求
        if(startCal.after(curCal)){
            try {
                ToastBasic.showToast(BankTransferAccountsActivity.this, "开始时间不能大于今天");
            } catch (Exception e1) {
               e1.printStackTrace();
            }
            return;
        }else if (endCal.after(curCal)) {
            try {
                ToastBasic.showToast(BankTransferAccountsActivity.this, "结束时间不能大于今天");
            } catch (Exception e1) {
               e1.printStackTrace();
            }
            return;
        } else if (startCal.after(endCal)) {
            try {
                ToastBasic.showToast(BankTransferAccountsActivity.this, "开始时间不能大于结束时间");
            } catch (Exception e1) {
               e1.printStackTrace();
            }
            return;
        }else{
            // Both dates equal to today's string are sent as empty strings.
            if(startStr.equals(curCalStr) && endStr.equals(curCalStr)){
                startStr = "";
                endStr = "";
            }
            // The shared list fields now point at the records list of this tab.
            mList = (ListView)viewHashMapObj.get("hexuntrade_zjhzcx_mlist");
            initFootView();
            
            mAdapter = new ArrayDataContextAdapter(this);
            mList.setAdapter(mAdapter);
            
            // Request 2880 needs no bank index, so it is sent without waiting for any bank list.
            bank2bankQueryAc = SystemRequestCommand
                    .getBank2BankTransferSerialRequestContext(2880,
                            TradeUtility.current_account_code, TradeUtility.login_account,
                            TradeUtility.encrypt_pwd, TradeUtility.client_id,startStr, endStr);
            // Paging restarts at record 1 with an empty store.
            rs_index = 1;
            mySdc = new ArrayDataContext();
            mAdapter.setArrayDataContext(null);
            updateFooterView(LISTFOOT_HIDE_TYPE);
            bank2bankQueryAc.setRs_index(rs_index);
            addRequestToRequestCache(bank2bankQueryAc);
            showProgressDialog(0);
        }
    }
    
    /** 消息处理 */
    public Handler mHandler = new Handler() {
        // Applies each reply to the views; msg.what picks the reply kind and msg.obj carries its
        // data. Each data case closes progress dialog 0, except the tab switch and the page
        // rollback.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Bank list reply: each column of the ArrayDataContext becomes a parallel array
            // indexed by bank.
            case 0:
                if (msg.obj != null) {
                    // The column codes read here are bank_code, bank_name, capital_account,
                    // money_name, money_type, in_flag, out_flag and query_flag.
                    ArrayDataContext adc = (ArrayDataContext) msg.obj;
                    /** 银行代码 */
                    bankCode = adc.getValue("bank_code");
                    /** 银行名称 */
                    bankName = adc.getValue("bank_name");
                    // strList holds the picker entries; it is shared with the multi-bank picker,
                    // so whichever list reply came last fills both menus.
                    if(strList==null){
                        strList = new ArrayList<String>();
                    }else{
                        strList.clear();
                    }
                    // Adds the bank names in reply order, so a picker position equals an index
                    // into the bank arrays.
                    Collections.addAll(strList, bankName);
                    /** 资金账户 */
                    capital_account = adc.getValue("capital_account");
                    /** 币种名称 */
                    currencyName = adc.getValue("money_name");
                    /** 币种类型 */
                    currencyType = adc.getValue("money_type");
                    /** 转入密码标志 -1是不可操作 0是无密码输入域 1是资金密码输入域 2是银行密码输入域 3是资金密码和银行密码 */
                    yhzzqFlag = adc.getValue("in_flag");
                    /** 转出密码标志 -1是不可操作 0是无密码输入域 1是资金密码输入域 2是银行密码输入域 3是资金密码和银行密码 */
                    zqzyhFlag = adc.getValue("out_flag");
                    /** 查询密码标志 -1是不可操作 0是无密码输入域 1是资金密码输入域 2是银行密码输入域 3是资金密码和银行密码 */
                    yecxFlag = adc.getValue("query_flag");
                    
                    // 初始化银行
                    initBankSp();
                }
                // The dialog is closed even when msg.obj is null.
                closeDialog(0);
                break;

            // One page of bank-to-securities records: non-empty pages are appended to mySdc and
            // the whole store is shown.
            case 1:
                // 更新银证转账流水
                ArrayDataContext sdc = null; 
                if (msg.obj != null) {
                   sdc = (ArrayDataContext) msg.obj;
                }
                // mySdc may be null after clearViewInfo, so a new store is made before appending.
                if(mySdc==null){
                    mySdc = new ArrayDataContext();
                }
                
                // A page is appended only if it has rows.
                if (sdc != null && sdc.getTotal_count() != 0) {
                    mySdc.addData(sdc);
                    
                    mAdapter.setArrayDataContext(mySdc);
                    // A full page (rs_max_count rows or more) shows the "more" footer because
                    // another page may follow; a shorter page hides it.
                    if (sdc.getTotal_count() >= DataPackage.rs_max_count) {
                        updateFooterView(LISTFOOT_MORE_TYPE);
                    } else {
                        updateFooterView(LISTFOOT_HIDE_TYPE);
                    }
                } else {
                    // An empty page after earlier rows only hides the footer; with no rows at all
                    // a "no data" toast is shown.
                    if (mySdc != null && mySdc.getTotal_count() != 0) {
                        updateFooterView(LISTFOOT_HIDE_TYPE);
                    } else {
                        ToastBasic.showToast(BankTransferAccountsActivity.this, CommonUtils.getTalriliaTradeString(BankTransferAccountsActivity.this,
                                "hexuntrade_no_data"));
                        updateFooterView(LISTFOOT_HIDE_TYPE);
                    }
                }
                closeDialog(0);
                break;
                
            // Available amount for the securities-to-bank tab, shown as text.
            case 2:
                // 可用金额
                if (msg.obj != null) {
                    enableamount_tv.setText(msg.obj+"");
                }
                closeDialog(0);
                break;
                
            // Bank balance for the balance query tab, shown with String.valueOf.
            case 3:
                // 银行余额
                if (msg.obj != null) {
                    bank_money_tv.setText(String.valueOf(msg.obj));
                }
                closeDialog(0);
                break;
                
            // Tab switch: msg.obj must be an Integer tab index; the view is cleared and onRefresh
            // picks the bank-list request for that tab.
            case 4:
                // 切换界面
                curBtnIndex = (Integer)msg.obj;
                // Clearing first makes the new tab start with no old inputs or records.
                clearViewInfo();
                onRefresh();
                break;
            // Rolls paging back when a "more" request fails: with rows already shown, rs_index
            // goes back one page and the "more" footer returns so the user can try again. For
            // example, rs_index raised from 1 to 1 plus one page by getMoreNews goes back to 1.
            case 5:
                if(mySdc!=null){
                    if(mySdc.getTotal_count()>0){
                        // Without this rollback, a later retry would skip the page that failed.
                        rs_index -= DataPackage.rs_max_count;
                        updateFooterView(LISTFOOT_MORE_TYPE);
                        break;
                    }
                }
                updateFooterView(LISTFOOT_HIDE_TYPE);
                break;
                
            // Multi-bank list reply: fills the multi-bank arrays, refills the shared strList with
            // these names, then sets up the pickers.
            case 6:
                // 银行转账
                if (msg.obj != null) {
                    ArrayDataContext adc = (ArrayDataContext) msg.obj;
                    /** 银行代码 */
                    multiBankCode = adc.getValue("bank_code");
                    /** 银行名称 */
                    multiBankName = adc.getValue("bank_name");
                    // Refilling strList here replaces the bank names from a reply to case 0.
                    if(strList==null){
                        strList = new ArrayList<String>();
                    }else{
                        strList.clear();
                    }
                    Collections.addAll(strList, multiBankName);
                    /** 资金账户 */
                    multiBankCapitalAccount = adc.getValue("capital_account");
                    /** 账户类型 主银行为1 */
                    multiBankAccType = adc.getValue("bank_acc_type");
                    /** 可用余额 */
                    multiBankEnableBalance = adc.getValue("enable_balance");
                    
                    // 初始化银行转账
                    initMultiBankSp();
                }
                closeDialog(0);
                break;
                
            // One page of bank-to-bank records, handled the same way as case 1.
            case 7:
                // 更新银行转账流水
                ArrayDataContext sdc_bank2bank = null; 
                if (msg.obj != null) {
                    sdc_bank2bank = (ArrayDataContext) msg.obj;
                }
                // A new store is made if a clear set mySdc to null.
                if(mySdc==null){
                    mySdc = new ArrayDataContext();
                }
                
                if (sdc_bank2bank != null && sdc_bank2bank.getTotal_count() != 0) {
                    mySdc.addData(sdc_bank2bank);
                    
                    mAdapter.setArrayDataContext(mySdc);
                    if (sdc_bank2bank.getTotal_count() >= DataPackage.rs_max_count) {
                        updateFooterView(LISTFOOT_MORE_TYPE);
                    } else {
                        updateFooterView(LISTFOOT_HIDE_TYPE);
                    }
                } else {
                    if (mySdc != null && mySdc.getTotal_count() != 0) {
                        updateFooterView(LISTFOOT_HIDE_TYPE);
                    } else {
                        ToastBasic.showToast(BankTransferAccountsActivity.this, CommonUtils.getTalriliaTradeString(BankTransferAccountsActivity.this,
                                "hexuntrade_no_data"));
                        updateFooterView(LISTFOOT_HIDE_TYPE);
                    }
                }
                closeDialog(0);
                break;
                
            default:
                break;
            }
        }
    };
    
    /** 资金内转  */
    private int bank_out_index;
    /**
     * Picked positions in the multi-bank list for the incoming and outgoing sides, both reset to 0
     * by initMultiBankSp.
     */
    private int bank_in_index;
    /**
     * Parallel arrays from the multi-bank reply, indexed by bank; some are declared but not
     * assigned in this class.
     */
    private String []multiBankCode,multiBankName,multiBankCapitalAccount,multiBankAccType,multiBankCurrentBalance
                    ,multiBankCurrencyName,multiBankCurrencyType,multiBankEnableBalance;
    /**
     * Last bank-to-securities records request, kept so getMoreNews can resend it with a new
     * rs_index.
     */
    public ActivityRequestContext  queryAc = null;
    /**
     * Picker entries shared by pMenu and pMultiBankMenu.
     */
    private List<String> strList = new ArrayList<String>();
    /**
     * Name of the main bank, which is the first account of type 1; shown on the sweep tab and in
     * its confirm text.
     */
    private String mainBankName;
    /**
     * Capital account of the main bank, sent as the sweep target by doMoney2MainBankTransfer.
     */
    private String mainBankCapitalAccount;
    
    /**
     * Shows the first bank on both sides, the outgoing bank's available balance, and the main
     * bank.
     */
    private void initMultiBankSp(){
        bank_out_index = 0;
        bank_in_index = 0;
        // Nothing changes when the name array is missing or empty.
        if(multiBankName!=null && bank_out_index<multiBankName.length && bank_in_index<multiBankName.length){
            bank_out.setText(multiBankName[bank_out_index]);
            bank_in.setText(multiBankName[bank_in_index]);
            // The balance is shown only when the array covers the outgoing index.
            if(multiBankEnableBalance!=null && bank_out_index<multiBankEnableBalance.length){
                bank_out_ye.setText(multiBankEnableBalance[bank_out_index]);
            }
            // The main bank is the first entry whose account type is numeric and equals 1;
            // non-numeric types are skipped instead of being parsed.
            if(multiBankAccType!=null){
                int bank_main_index = -1;
                // The loop stops at the first match, so if several accounts have type 1, the
                // earliest one wins.
                for(int ii=0;ii<multiBankAccType.length;ii++){
                    if(CommonUtils.isNum(multiBankAccType[ii])){
                        if(Integer.valueOf(multiBankAccType[ii])==1){
                            bank_main_index = ii;
                            break;
                        }
                    }
                }
                // When no type-1 account exists, mainBankName and mainBankCapitalAccount keep
                // their previous values.
                if(bank_main_index>-1){
                    if(bank_main_index<multiBankName.length && bank_main_index<multiBankCapitalAccount.length){
                        mainBankName = multiBankName[bank_main_index];
                        mainBankCapitalAccount = multiBankCapitalAccount[bank_main_index];
                    }
                }
                // Set even when no main bank was found, which shows the previous or null name.
                bank_main.setText(mainBankName);
            }
        }
    }
    
    /** 下拉框来源标志 */
    private int flag;
    /** 弹出下拉框  */
    private PullSelectMenu pMenu;
    /** 资金内转*/
    private PullSelectMenu pMultiBankMenu;
    /** 银证下拉 */
    private int bank_index;
    
    /**
     * Bank picker listener: picking the current bank only closes the menu; any other pick updates
     * bank_index and redraws all three tabs.
     */
    private PullSelectMenu.PullSelectOnitemClickListener itemListener = new PullSelectMenu.PullSelectOnitemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        	// Skipping a repeat pick keeps the typed passwords, because updateInputArear clears
        	// the inputs.
        	if(bank_index==position){
        		pMenu.dismiss();
        		return;
        	}else{
        		bank_index=position;
        	}
        	// Only the name array is range-checked; the currency and flag arrays are assumed to
        	// have the same length.
        	if(bank_index<bankName.length){
                // 银行转券商
                bank_sp.setText(bankName[bank_index]);
                currency_tv.setText(currencyName[bank_index]);
                updateInputArear(yhzzqFlag[bank_index], 0);
                
                // 券商转银行
                bank_sp01.setText(bankName[bank_index]);
                currency_tv01.setText(currencyName[bank_index]);
                updateInputArear(zqzyhFlag[bank_index], 1);
                
                // 余额查询
                bank_sp02.setText(bankName[bank_index]);
                currency_tv02.setText(currencyName[bank_index]);
                updateInputArear(yecxFlag[bank_index], 2);
        	}
            pMenu.dismiss();
        }
    };
    
    /**
     * Opens the bank picker under the given view, with the current bank_index preselected.
     */
    public void showPop(View parent,int flagArg){
        int index = bank_index;
        flag = flagArg;
        // The same strList and index serve all three bank tabs, since they share bank_index.
        pMenu.setStrList(strList, index);
        pMenu.show(parent);
    }
    
    /** 银行转账弹出框点击之后更换对应的显示信息  */
    private PullSelectMenu.PullSelectOnitemClickListener multiBankPullListener = new PullSelectMenu.PullSelectOnitemClickListener() {

        // Multi-bank picker listener: arg3 is compared with the bank_out view id to decide whether
        // the pick sets the outgoing or the incoming bank.
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // Picking the current position on either side just closes the menu.
            if((int)arg3==R.id.hexuntrade_bank_out){
                if(bank_out_index==position){
                    pMultiBankMenu.dismiss();
                    return;
                }else{
                    bank_out_index=position;
                }
                // A new outgoing bank also updates its available balance when the balance array
                // covers the index.
                bank_out.setText(multiBankName[bank_out_index]);
                if(multiBankEnableBalance!=null &&  bank_out_index<multiBankEnableBalance.length){
                    bank_out_ye.setText(multiBankEnableBalance[bank_out_index]);
                }
            }else{
                if(bank_in_index==position){
                    pMultiBankMenu.dismiss();
                    return;
                }else{
                    bank_in_index=position;
                }
                bank_in.setText(multiBankName[bank_in_index]);
            }
            pMultiBankMenu.dismiss();
        }
    };
    
    /** 弹出资金内转菜单  */
    public void showMultiBankPop(View parent){
        // The menu is created on first use and reused after that.
        if(pMultiBankMenu==null){
            pMultiBankMenu = new PullSelectMenu(BankTransferAccountsActivity.this);
            pMultiBankMenu.setItemListener(multiBankPullListener);
        }
        // The preselected row is the current index of the side that was tapped.
        if(parent.getId()==R.id.hexuntrade_bank_out){
            pMultiBankMenu.setStrList(strList, bank_out_index);
        }else{
            pMultiBankMenu.setStrList(strList, bank_in_index);
        }
        pMultiBankMenu.show(parent);
    }
    
    
    /** 加载更多数据 */
    @Override
    protected void getMoreNews() {
        // Moves the offset forward by one page before resending; case 5 of mHandler takes it back
        // if the page fails.
        rs_index += DataPackage.rs_max_count;
        // Tab 3 pages the bank-to-securities records and tab 6 the bank-to-bank records.
        if(curBtnIndex==3){
            // 银行转账明细查询
            if (queryAc != null) {
                queryAc.setRs_index(rs_index);
            }
        	addRequestToRequestCache(queryAc);
        }else if(curBtnIndex == 6){
            // 转账查询
            if (bank2bankQueryAc != null) {
                bank2bankQueryAc.setRs_index(rs_index);
            }
            addRequestToRequestCache(bank2bankQueryAc);
        }
    }
    /**
     * Limits amount fields to two decimal places by cutting the first extra digit after the dot.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }
        @Override
        public void afterTextChanged(Editable s) { 
            // afterTextChanged may change s; the change runs the watcher again, so a longer tail
            // is cut one character per run.
            String temp = s.toString();
            int posDot = temp.indexOf(".");
            // Only a dot after at least one digit counts; a leading dot gives position 0 and is
            // not limited.
            if(posDot>0){
                // Digits after the dot equal length minus dot position minus 1. For example,
                // "12.345" has its dot at 2 and length 6, giving 3 digits.
                if(temp.length()-posDot-1>2){
                    // Deletes the character right after the second decimal digit, turning "12.345"
                    // into "12.34".
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        }
    };
    
    /**
     * True when the current broker supports the "MB" function; clearViewInfo uses it to decide
     * whether to clear the multi-bank fields.
     */
    public static boolean isSupportMulityBank(){
        return TradeUtility.currentBrokerInfo.isSupportFunc("MB");
    }
}
