/*
 * Drives the world-market list screen: data refreshes go straight to the inherited handler, and an
 * item click opens the content screen for the chosen market type.
 */
package com.talrilia.news.event.impl;

import android.view.View;

import com.talrilia.news.R;
import com.talrilia.news.WorldMarketActivity;
import com.talrilia.news.WorldMarketContentActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class WorldMarketEventImpl extends SystemMenuBasicActivityEventImpl {
	/**
	 * This field hides the inherited activity field and is never assigned here.
	 */
	WorldMarketActivity activity;

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int dataType, ArrayList<?> data, boolean isFirstTime) {
		super.onDataRefeshHandle(viewHashMap, requestID, dataType, data,
				isFirstTime);

	}

	 public void OnItemClick(View v, HashMap<String, Object> viewHashMap) {
		WorldMarketActivity activity = (WorldMarketActivity) viewHashMap.get("activity");
		// The caller must put the market type string in viewHashMap under "marketType". It becomes
		// the parameter of the content request.
		String marketType=(String) viewHashMap.get("marketType");
		activity.moveNextActivity(WorldMarketContentActivity.class, SystemRequestCommand
				.getWorldMarketRequestContext(R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT,marketType), Utility.DEFAULT_MOVETYEP);
		
	}
}
