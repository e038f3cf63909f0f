/*
 * Handles two title-size broadcasts, the special-news action and the push action ending in
 * NewsPush.PUSH_INDEX, by calling changeTitleSize when the context is a NewsMenuBasicActivity.
 * Other contexts and actions are ignored, and any exception is only printed.
 */
package com.talrilia.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrilia.news.activity.NewsMenuBasicActivity;
import com.talrilia.news.activity.NewsPush;

public class MyZoomTextReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if("com.talrilia.action.SPECIAL_NEWS_TITLE_ACTION".equals(intent.getAction())||("com.talrilia.action.NEWS_PUSH_TITLE_ACTION"+NewsPush.PUSH_INDEX).equals(intent.getAction()))
		{
			try {
				if(context instanceof NewsMenuBasicActivity)
				{
					NewsMenuBasicActivity activity=(NewsMenuBasicActivity)context;
					activity.changeTitleSize();
			}} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
