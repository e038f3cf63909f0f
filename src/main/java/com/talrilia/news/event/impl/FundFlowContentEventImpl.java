/*
 * Routes data refresh callbacks for the fund flow content screen straight to the superclass,
 * without handling them itself.
 */
package com.talrilia.news.event.impl;

import com.talrilia.news.FundFlowContentActivity;
import com.talrilia.news.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class FundFlowContentEventImpl extends SystemMenuBasicActivityEventImpl {

	FundFlowContentActivity activity;
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
	}
}
