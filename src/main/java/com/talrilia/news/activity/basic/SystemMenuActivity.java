/*
 * Base for menu screens: setViewsProperty records the subclass's menu ID, sets up toast help, and
 * registers broadcast receivers for exit and push-exit if the subclass asks for them. It also
 * wires the refresh icons to doRefresh when isNeedRefreshView is true. Subclasses choose which of
 * these parts apply through the abstract and overridable hooks. onPause closes the toast, and
 * onDestroy runs clearData and unregisters the exit receiver.
 */
package com.talrilia.news.activity.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrilia.news.R;
import com.talrilia.news.Splash;
import com.talrilia.news.activity.Ranking;
import com.talrilia.ui.component.MyRefreshImageView;

public abstract class SystemMenuActivity extends SystemBasic2Activity implements View.OnClickListener{

	public class ExitReceiver extends BroadcastReceiver{
    	 @Override
		public void onReceive(Context context, Intent intent) {
    		// A missing msg extra becomes an empty string, so equalsIgnoreCase is never called on
    		// null. Every message, including one that finishes the screen, is still passed on to
    		// reciverBrocastForOnLineDown.
    		String msg = "";
			if(intent.getStringExtra("msg")!=null){
				msg = intent.getStringExtra("msg");}
			if(msg.equalsIgnoreCase("1")){
				finish();
			}
			reciverBrocastForOnLineDown(msg, intent);
		}
	}
	/**收到推送退出广播时关闭当前页面*/
	public class PushExitReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// When isMainActive is false, Ranking is opened and isViceMainActivity is reset before
			// this screen finishes; the Splash push-news flag is cleared in both cases.
			if(!isMainActive){
			moveNextActivity(Ranking.class, null, Utility.DEFAULT_MOVETYEP);
			isViceMainActivity=false;	
			}
			Splash.isNeedMoveToPushNews=false;
			finish();
		}
	}
    private PushExitReceiver pushReceiver;
    private ExitReceiver receiver;
	/** 当前MenuID  */
    private byte currentMenuID;
    /** 无效的MenuID*/
    protected static final byte MENUID_NULL=-1;
    /** 汇率的MenuID*/
    protected static final byte MENUID_EXCHRATE=0;
    /** 快讯的MenuID*/
    protected static final byte MENUID_NEWS=1;
    /** 日历的MenuID*/
    protected static final byte MENUID_CALENDAR=2;
    /** 贵金属的MenuID*/
    protected static final byte MENUID_BRANDPRICE=3;
    /** 设置 的MenuID*/
    protected static final byte MENUID_SET=4;
    /** 刷新图标 */
    protected LinearLayout refreshLayout;
    /**刷新图标*/
    protected ImageView refreshView;
    /**自定义刷新图标*/
    protected MyRefreshImageView refreshViewSelf;
    
    private ImageButton exchRateMenuBtn;
    private ImageButton newsMenuBtn;
    private ImageButton calendarMenuBtn;
    private ImageButton brandPriceMenuBtn;
	private ImageButton setMenuBtn;

	@Override
	public void setViewsProperty() {
		// The menu ID is fixed here, and onClick reads it later to decide whether a click finishes
		// the screen.
		currentMenuID=getMenuID();

		//设置Toast帮助文件
		ToastBasic.initToast(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talrilia.forex.action.MY_ACTION");
        //注册退出广播
        if(isRegisterExitReceiver()){
        	receiver = new ExitReceiver();
			registerReceiver(receiver, filter);
        }
        //注册推送退出广播
        if(isRegisterPushExitReceiver()){
        	pushReceiver = new PushExitReceiver();
        	IntentFilter filter1 = new IntentFilter();
        	filter1.addAction("com.talrilia.action.forex.push.exit");
			registerReceiver(pushReceiver, filter1);
        }
		//须显示刷新按钮的模块
		if(isNeedRefreshView()){
			//刷新按钮
			refreshLayout=(LinearLayout) findViewById(R.id.refresh);
			refreshView=(ImageView) findViewById(R.id.refresh_view);
			refreshView.setOnClickListener(refreshClickListener);
			refreshViewSelf=(MyRefreshImageView) findViewById(R.id.self_refresh_view);
			refreshViewSelf.setOnClickListener(refreshClickListener);
		}
	}
	
	/** 是否注册BroadCast  */
	public abstract boolean isRegisterExitReceiver();

	/** 是否注册推送退出广播  */
	public boolean isRegisterPushExitReceiver()
	{
		return false;
	}	
	
	/**
	 * 获得当前MenuID
	 * @return	当前MenuID
	 */
	public abstract byte getMenuID();

	/**是否显示刷新按钮视图*/
	public abstract boolean isNeedRefreshView();

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause(){
		super.onPause();
		//关闭toast
        ToastBasic.closeToast();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("SystemMenuActivity", this.getClass().getSimpleName() +" ondestory...");
		clearData();
		// Exceptions from unregisterReceiver are swallowed, and both receiver fields are cleared
		// afterwards.
		try {
			if(receiver!=null){
				unregisterReceiver(receiver);
			}
			receiver=null;
			pushReceiver = null;
		} catch (Exception e) {
		}
	}
	/**
	 * 清空数据
	 */
	public abstract void clearData();

	public void reciverBrocastForOnLineDown(String msg,Intent intent){};

	public void networkError(int tip1,int tip2,boolean tip3){};

    @Override
    public void onClick(View view) {
		int id=view.getId();
	    // Any click finishes the screen when the menu ID is calendar, brand price, news or set,
	    // and does nothing for exchange rate or MENUID_NULL.
	    if(currentMenuID==MENUID_CALENDAR||currentMenuID==MENUID_BRANDPRICE||currentMenuID==MENUID_NEWS||currentMenuID==MENUID_SET){
	    	finish();
	    }
	}


	/**
	 * 注册了退出广播时拦截后退按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The first back press is consumed and keeps the screen open when an exit receiver is
		// registered; repeated presses and other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if(isRegisterExitReceiver()){
			}else{
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}


	private View.OnClickListener refreshClickListener =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			doRefresh();
		}
	};
	
	/**
	 * 点击刷新图标时的动作
	 */
	protected void doRefresh(){
		// Shows managed dialog 0 and then hides the refresh layout.
		this.showDialog(0);
		hideRefreshPage();		
		
	};
	
	/**
	 * 显示刷新图标
	 */
	protected void showRefreashPage(){
		if(refreshLayout!=null){
            refreshLayout.setVisibility(LinearLayout.VISIBLE);
		}
	}

	/**
	 * 刷新图标消失
	 */
	protected void hideRefreshPage(){
		if(refreshLayout!=null){
            refreshLayout.setVisibility(LinearLayout.GONE);
		}
	}
	
	/**
	 * 刷新图标是否显示
	 */
	protected boolean isRefreshViewShow() {
		// Requires the refresh views to have been looked up; if isNeedRefreshView returned false,
		// refreshLayout is null here.
		return refreshLayout.getVisibility()==LinearLayout.VISIBLE;
	}
	
	
}
