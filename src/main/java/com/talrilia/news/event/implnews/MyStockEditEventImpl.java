/*
 * Handles responses and button clicks for the stock-watchlist edit screen. onClickDone checks the
 * network, the login state and the shared Utility.isSyn flag, then uploads the locally kept stock
 * list (Utility.shareStockRecent) as a COMMAND_ADD_MYGOODS request and sets isSyn.
 * onDataRefeshHandle clears isSyn again when that add response arrives. A successful delete
 * response chains a COMMAND_GET_MYGOODS request, and that response replaces the inner codes held
 * on Utility.userinfo. Users who are not logged in are sent to the login screen.
 */
package com.talrilia.news.event.implnews;

import android.view.View;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.LocalSearchActivity;
import com.talrilia.news.activity.LoginActivity;
import com.talrilia.news.activity.MyStockEdit;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemBasicActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.MyGoodsDataContext;
import com.talrilia.news.data.resolver.impl.MyGoodsManageDataContext;
import com.talrilia.news.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Event callbacks for the MyStockEdit screen (and its twin MyStockEditActivity). Each entry point re-reads the activity from the
 * param map, so the field only holds the most recent caller.
 */
public class MyStockEditEventImpl {
	private SystemBasicActivity activity;
	/**
	 * Static and created lazily on the first add response, then reused for every later one, so
	 * each sync result rewrites the text of the same toast.
	 */
	public static Toast syntoast;

	@SuppressWarnings("unchecked")
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		activity = (SystemBasicActivity) viewHashMap.get("activity");
		// Dialog 0 is closed for every response, before the request ID is checked.
		activity.closeDialog(0);
		if (R.string.COMMAND_DEL_MYGOODS == requestID) {
			MyGoodsManageDataContext mmdc = (MyGoodsManageDataContext) dataList
					.get(0);
			// Only state 1 queues a fresh stock-list request, so the stored inner codes match the
			// server after the delete; any other state only shows the server's message.
			if (mmdc.getState() == 1) {
				//删除自选股同步
				ActivityRequestContext request = SystemRequestCommand
						.getMyGoodsListRequestContext(R.string.COMMAND_GET_MYGOODS, Utility.userinfo.getUsertoken());
				activity.addRequestToRequestCache(request);
			} else {
				ToastBasic.showToast(mmdc.getMsg());
			}
		} else if (R.string.COMMAND_GET_MYGOODS == requestID) {
			MyGoodsDataContext myGoods = (MyGoodsDataContext) dataList.get(0);
			// A null context or empty inner codes leaves the codes already on Utility.userinfo
			// unchanged.
			if (myGoods != null && !CommonUtils.isNull(myGoods.getInnercodes())) {
				Utility.userinfo.setInnercodes(myGoods.getInnercodes());
			}
		} else if(R.string.COMMAND_ADD_MYGOODS == requestID){
			if(syntoast == null)
				syntoast = Toast.makeText(activity,"",Toast.LENGTH_SHORT);
			// Closes dialog 1, which onClickDone opened before it queued the add request.
			activity.closeDialog(1);

			MyGoodsManageDataContext mmdc = (MyGoodsManageDataContext) dataList.get(0);
			int add_State = mmdc.getState();
			String msg = mmdc.getMsg();
			LogUtils.d("mystocksyn","add_State:"+add_State+" msg:"+msg);
			// Every state shows the response message in the same way; the state itself is only
			// logged.
			if(add_State == 1){
				syntoast.setText(msg);
				syntoast.show();
			}else if(add_State == 0){
				syntoast.setText(msg);
				syntoast.show();
			}else{
				syntoast.setText(msg);
				syntoast.show();
			}
			// Reset for every add response whatever its state, so onClickDone may send the next
			// sync.
			Utility.isSyn = false;
		}
	}

	public void onClickMystockadd(View view, HashMap<String, Object> param) {
		activity = (SystemBasicActivity) param.get("activity");

		// onClickMystockadd and onClickAdd behave the same: open the local search screen and close
		// this one.
		activity.moveNextActivity(LocalSearchActivity.class, true,
				Utility.DEFAULT_MOVETYEP);
		activity.finish();
	}

	public void onClickAdd(View view, HashMap<String, Object> param) {
		activity = (SystemBasicActivity) param.get("activity");

		activity.moveNextActivity(LocalSearchActivity.class, true,Utility.DEFAULT_MOVETYEP);
		activity.finish();
	}
	//同步自选股
	public void onClickDone(View view, HashMap<String, Object> param){
		activity = (SystemBasicActivity) param.get("activity");
		// When offline, nothing is queued and no navigation happens.
		if(!Utility.CheckNetwork(activity)){
			ToastBasic.showToast(R.string.no_active_network);
			return;
		}
		if(Utility.userinfo!=null){
			// A logged-in user with a sync already in flight (isSyn true) matches neither branch,
			// so the tap does nothing until the add response clears the flag.
			if(Utility.userinfo.getState() == 1 && !Utility.isSyn){
				//同步自选股
				String innerStr = Utility.getStockRecent(Utility.shareStockRecent,true); 
				// An empty payload built from shareStockRecent means there is nothing to upload.
				if(CommonUtils.isNull(innerStr)){
					ToastBasic.showToast("无法同步,请您添加股票");
					return;
				}
				// More than 200 entries blocks the sync; exactly 200 still goes through.
				if(Utility.shareStockRecent.size()>200){
					ToastBasic.showToast("自选股已超过200只，无法同步");
					return;
				}
				
				// Shown before the request is queued and closed by the add branch of
				// onDataRefeshHandle.
				activity.showDialog(1);
				ActivityRequestContext myGoods = SystemRequestCommand.getMyGoodsManageRequestContext(
						R.string.COMMAND_ADD_MYGOODS,innerStr,Utility.userinfo.getUsertoken());
				activity.addRequestToRequestCache(myGoods);
				// Set only after queueing, which blocks repeat taps until the response arrives.
				Utility.isSyn = true;
			}else if(Utility.userinfo.getState() != 1){
				// A logged-out user is sent to the login screen, and this screen is closed first.
				activity.finish();
				activity.moveNextActivity(LoginActivity.class, null, Utility.DEFAULT_MOVETYEP);
				Utility.loginType = 1;
			}
		}else{
			activity.finish();
			activity.moveNextActivity(LoginActivity.class, null, Utility.DEFAULT_MOVETYEP);
			Utility.loginType = 1;
		}
	}

	public void onClickBack(View view, HashMap<String, Object> param) {
		activity = (SystemBasicActivity) param.get("activity");
		// 另一个自选编辑页 MyStockEditActivity 直接关闭
		if (activity instanceof MyStockEdit) {
			((MyStockEdit) activity).returnback();
		} else {
			activity.finish();
		}
	}

}
