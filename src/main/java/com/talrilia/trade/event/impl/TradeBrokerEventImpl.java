/*
 * Handles responses and clicks for the broker screen, TradeBrokerActivity. Results are passed to
 * the activity's mHandler as Messages rather than applied to views here. After the base class has
 * run its shared checks, request 102 sends the broker list as what 0. Request 104 sends a Branch
 * array as what 1 when res_code is "0000", and an empty what 2 otherwise.
 */
package com.talrilia.trade.event.impl;

import android.os.Message;
import android.view.View;

import com.talrilia.trade.TradeBrokerActivity;
import com.talrilia.trade.data.resolver.impl.BranchListDataContext;
import com.talrilia.trade.data.resolver.impl.BrokerListDataContext;
import com.talrilia.trade.data.resolver.impl.DataContext;
import com.talrilia.trade.entity.Branch;

import java.util.HashMap;

public class TradeBrokerEventImpl extends SystemBasicEventImpl{
	
	/**
	 * Reassigned from the "activity" entry on every callback and click, so it always refers to the
	 * screen that raised the latest event.
	 */
	private TradeBrokerActivity mActivity;
	
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,int requestID,int state,DataContext dataContext,boolean isRefresh){
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataContext, isRefresh);
		mActivity = (TradeBrokerActivity)viewHashMap.get("activity");
		// Returns early because a null context has nothing to unpack.
		if(dataContext==null){
			mActivity.closeDialog(0);
			return;
		}
		
		if(requestID == 102){
			BrokerListDataContext bdc = (BrokerListDataContext)dataContext;
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = bdc;
			mActivity.mHandler.sendMessage(msg);
		}else if(requestID == 104){
			BranchListDataContext bldc = (BranchListDataContext)dataContext;
			// A 104 response with any other code sends what 2 with no payload.
			if("0000".equals(bldc.getRes_code())){
				Branch[] branchArray = getBranchList(bldc);
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = branchArray;
				mActivity.mHandler.sendMessage(msg);
			}else{
				Message msg = Message.obtain();
				msg.what = 2;
				mActivity.mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Builds one Branch per bid and returns null when the context or its bid array is null. Each
	 * name is taken at the same index as its bid.
	 */
	private Branch[] getBranchList(BranchListDataContext bldc){
		Branch[] branchArray = null;
		if(bldc != null){
			String[] bidArray = bldc.getBidArray();
			String[] branchNameArray = bldc.getBranchNameArray();
			if(bidArray != null){
				branchArray= new Branch[bidArray.length];
				for(int i = 0;i < bidArray.length;i++){
					Branch branch = new Branch();
					branch.setBid(bidArray[i]);
					// Shorter name arrays leave trailing branches unnamed: 3 bids with 2 names
					// give a third Branch with only a bid set.
					if(branchNameArray != null && i < branchNameArray.length){
						branch.setBranchName(branchNameArray[i]);
					}
					branchArray[i] = branch;
				}
			}
		}
		return branchArray;
	}
	
	/**
	 * 返回
	 * @param view
	 * @param param
	 */
	public void onClickHexuntrade_back(View view,HashMap<String, Object> param){
		mActivity = (TradeBrokerActivity)param.get("activity");
		mActivity.back();
	}
	
	/**
	 * 添加券商
	 * @param view
	 * @param param
	 */
	public void onClickHexuntrade_add(View view,HashMap<String, Object> param){
		mActivity = (TradeBrokerActivity)param.get("activity");
		mActivity.changeToptext(0);
	}
}
