/*
 * Shows the account screen and switches between a guest panel and a logged-in panel, based on the
 * shared Utility.userinfo state. The layout and click-id lists are comma strings merged with the
 * superclass ones. setViewsProperty looks its views up in viewHashMapObj after the superclass call
 * has filled it. Leaving through the on-screen back area or the hardware back key closes this
 * screen and opens GridActivity. Guests (null user or state -1) get a recent-stocks request, and
 * state 1 gets a my-goods request carrying the user token.
 */
package com.talrilia.news;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.factory.EventInterfaceFactory;

/**
 * @说明:我的账户
 */
public class AccountSetActivity extends SystemMenuBasicActivity {

	/** 返回按钮 **/
	private RelativeLayout back;
	/**用户名**/
	private TextView userName;
	public LinearLayout noLoginLayout,haveLoginLayout;

	@Override
	public String setLayoutName() {
		// Layout names form a comma list, and this screen's layout is put ahead of the inherited
		// names.
		return "account_layout,"+super.setLayoutName();
	}
	
	@Override
	public String SetViewOnClickListener() {
		String str = "loginTv,logoutBtn,search,markTV," + super.SetViewOnClickListener();
		// Removes every "back," entry from the inherited list so the generic click wiring skips
		// it, because the back view gets backListener directly below.
		return str.replaceAll("back,", "");
	}
	
	@Override
	public void setViewsProperty()
	{
		// Set before the superclass call so the flag is already in place while that call runs.
		isneedchangemenubg=true;
		super.setViewsProperty();
		back = (RelativeLayout) viewHashMapObj.get("back");
		back.setOnClickListener(backListener);
		TextView toptext = (TextView)viewHashMapObj.get("toptext");
		toptext.setText(R.string.app_name1);
		noLoginLayout=(LinearLayout)viewHashMapObj.get("noLoginLayout");
		haveLoginLayout=(LinearLayout)viewHashMapObj.get("haveLoginLayout");
		userName=(TextView)viewHashMapObj.get("userName");
		// Only state 1 shows the logged-in panel with the user name. A non-null user in any state
		// other than -1 or 1 leaves both panels as the layout defines them, while a null user or
		// state -1 shows the guest panel.
		if(Utility.userinfo!=null&&Utility.userinfo.getState()!=-1){
			if(Utility.userinfo!=null&&Utility.userinfo.getState()==1){
				if(noLoginLayout!=null){
					noLoginLayout.setVisibility(View.GONE);
				}
				if(haveLoginLayout!=null){
					haveLoginLayout.setVisibility(View.VISIBLE);
				}
				
				if(userName!=null)
					userName.setText(Utility.userinfo.getUsername());
			}
		}else{
			if(noLoginLayout!=null)
				noLoginLayout.setVisibility(View.VISIBLE);
			if(haveLoginLayout!=null)
			haveLoginLayout.setVisibility(View.GONE);
		}
	}
	
	/** 返回按钮 **/
	View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// This screen closes first, then the next one is chosen; a user whose state is neither
			// -1 nor 1 gets no new screen.
			finish();
			if(Utility.userinfo==null||Utility.userinfo.getState()==-1){
				//游客状态
				ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG,
						Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
				request.setNeedRefresh(true);
				moveNextActivity(GridActivity.class,request,Utility.DEFAULT_MOVETYEP);
			}else if(Utility.userinfo!=null&&Utility.userinfo.getState()==1){
				//登录状态 
				moveNextActivity(GridActivity.class,SystemRequestCommand.getMyGoodsListRequestContext(R.string.COMMAND_GET_MYGOODS, Utility.userinfo.getUsertoken()),Utility.DEFAULT_MOVETYEP);
			}
		}
	};
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException
	{
		super.setEventHandlerInterface();		
		return EventInterfaceFactory.getAccountSetInterface();
	}
	
	@Override
	public boolean isRegisterReceiver()
	{
		return false;
	}
	
	@Override
	public boolean isNeedBindService()
	{
		return false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same routing as backListener, and the key event is still passed to the superclass
			// afterwards.
			finish();
			if (Utility.userinfo == null
					|| Utility.userinfo.getState() == -1) {
				ActivityRequestContext request = SystemRequestCommand
						.getMultiSnapShotRequestContext(
								R.string.COMMAND_LAYOUT_ZXG, Utility
										.getStockRecent(Utility.shareStockRecent), 0,
								1);
				request.setNeedRefresh(true);
				moveNextActivity(GridActivity.class, request,
						Utility.DEFAULT_MOVETYEP);
			} else if (Utility.userinfo != null
					&& Utility.userinfo.getState() == 1) {
				moveNextActivity(
						GridActivity.class,
						SystemRequestCommand.getMyGoodsListRequestContext(
								R.string.COMMAND_GET_MYGOODS,
								Utility.userinfo.getUsertoken()),
						Utility.DEFAULT_MOVETYEP);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
