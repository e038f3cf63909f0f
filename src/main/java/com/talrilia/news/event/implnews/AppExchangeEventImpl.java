/*
 * Closes the app exchange screen on a back click by finishing the activity passed under the
 * "activity" key.
 */
package com.talrilia.news.event.implnews;

import android.view.View;

import com.talrilia.news.activity.AppExchange;

import java.util.HashMap;

public class AppExchangeEventImpl {
    private AppExchange activity;
    
    public void onClickBack(View view, HashMap<String, Object> param){
        activity = (AppExchange)param.get("activity");
        this.activity.finish();
    }
}
