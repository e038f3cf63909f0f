package com.talrilia.news.event.impl;

import com.talrilia.news.WorldMarketContentActivity;
import com.talrilia.news.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Refresh handling for the world market content screen.
 */
public class WorldMarketContentEventImpl extends SystemMenuBasicEventImpl {
	WorldMarketContentActivity activity;

	/**
	 * Forwards every refresh unchanged to the base handler.
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int dataType, ArrayList<?> data, boolean isFirstTime) {
		super.onDataRefeshHandle(viewHashMap, requestID, dataType, data,
				isFirstTime);
	}
}
