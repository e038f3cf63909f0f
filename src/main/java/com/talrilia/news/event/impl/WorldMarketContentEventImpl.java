/*
 * Feeds world-market content replies into the screen: non-null data goes to the activity's list,
 * dialog 0 is closed, and the inherited refresh handling runs last.
 */
package com.talrilia.news.event.impl;

import com.talrilia.news.WorldMarketContentActivity;
import com.talrilia.news.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class WorldMarketContentEventImpl extends SystemMenuBasicActivityEventImpl {
	WorldMarketContentActivity activity;

	/**
	 * Shows the indices of the reply, then hands every refresh to the base handler.
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int dataType, ArrayList<?> data, boolean isFirstTime) {
		activity = (WorldMarketContentActivity) viewHashMap.get("activity");
		// A null reply skips the list update but still closes the dialog and reaches the base
		// handler.
		if (data != null) {
			activity.setDataList(data);
		}
		activity.closeDialog(0);
		super.onDataRefeshHandle(viewHashMap, requestID, dataType, data,
				isFirstTime);
	}
}
