/*
 * Handles the OK and NO buttons of dialogs shared by several screens, reading the owning screen
 * from the "activity" entry. OK depends on the screen type: Splash closes and, when
 * Splash.isCheckNetwork is false, opens wireless settings; GridActivity only dismisses the dialog;
 * any other screen moves to NewsViewPagerActivity. NO always finishes the screen.
 */
package com.talrilia.news.event.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.talrilia.news.GridActivity;
import com.talrilia.news.Splash;
import com.talrilia.news.activity.NewsViewPagerActivity;
import com.talrilia.news.activity.basic.SystemBasicActivity;
import com.talrilia.news.activity.basic.Utility;

import java.util.HashMap;

public class DialogEventImpl{

	

	public void onClickOK(DialogInterface dialog,
			HashMap<String, Object> viewHashMap) {
		SystemBasicActivity activity=(SystemBasicActivity)viewHashMap.get("activity");
		if(activity instanceof Splash){
			activity.finish();
			if(!Splash.isCheckNetwork){
				activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		}else if(activity instanceof GridActivity){
			dialog.dismiss();
		}else{
			activity.moveNextActivity(NewsViewPagerActivity.class, null,
			Utility.DEFAULT_MOVETYEP);}
	}

	public void onClickNO(DialogInterface dialog,
			HashMap<String, Object> viewHashMap) {
		SystemBasicActivity activity=(SystemBasicActivity)viewHashMap.get("activity");
		activity.finish();
	}

}
