/*
 * Hosts child activities inside one ActivityGroup window and shows one at a time under a string
 * tag. startActivity hides the view of the current tag, starts or resumes the tagged activity
 * through the LocalActivityManager, and puts its decor view into container. childViews maps each
 * tag to the latest decor view it got. The group also owns a progress dialog for id
 * Process_Dialog, and closeDialog uses isShowProcessDialog to remove it only while it is up.
 */
package com.talrilia.trade;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.talrilia.trade.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class SystemActivityGrup extends ActivityGroup{
	
	public static final int Process_Dialog = 0;
	public static final int Syn_Dialog = 1;
	
	/**
	 * Tag to the latest decor view started under it; an entry is replaced when the same tag is
	 * started again.
	 */
	protected Map<String,View> childViews = new HashMap<String,View>();
	/**
	 * Has to be assigned before startActivity for child views to be attached; while it is null a
	 * new decor view is left without a parent.
	 */
	protected LinearLayout container;
	protected String currentTag;
	private boolean isShowProcessDialog = false;
	
	public void startActivity(String tag, Intent intent) {
        // The previous child is hidden, not removed, so its view and state stay in childViews.
        if(currentTag != null) {
        	View currentView = childViews.get(currentTag);
        	if(currentView != null) {
        		currentView.setVisibility(View.GONE);
        	}
        }
        if(intent != null){
        	ComponentName cn = intent.getComponent();
        	String className = cn.getClassName();
        	if("com.talrilia.trade.TradeActivity".equals(className) || "com.talrilia.trade.TradeMainActivity".equals(className) || "com.talrilia.trade.TradeBrokerActivity".equals(className)){
        		
        		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	}
        }
        
        currentTag = tag;	
        View originView = childViews.get(tag);
        this.getLocalActivityManager().dispatchResume(); 
        // Starting a tag that already exists can give back a new decor view, for example when the
        // activity is recreated, hence the comparison below.
        Window window = getLocalActivityManager().startActivity(tag, intent);	
        View decorView = window.getDecorView();
        // When a new decor view replaces the old one, the old view is detached so the container
        // never holds both.
        if (decorView != originView && originView != null &&  originView.getParent() != null) {
            ((ViewGroup)originView.getParent()).removeView(originView);
        }
        childViews.put(tag,decorView);
        if(decorView != null) {
            decorView.setVisibility(View.VISIBLE);
            decorView.setFocusableInTouchMode(true);
            ((ViewGroup)decorView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            if (decorView.getParent() == null && container != null) {
                // -1 for both sizes is MATCH_PARENT, so the child fills the container.
                container.addView(decorView, new LinearLayout.LayoutParams(-1, -1));
            }
            decorView.requestFocus();
        }
     }

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// While the group is finishing no dialog is built and null is returned.
		if (!isFinishing()) {
			switch (id) {
			case Process_Dialog:
				// The flag is set when the dialog is built and read by closeDialog.
				isShowProcessDialog = true;
				dialog = new ProgressDialog(this);
				((ProgressDialog)dialog).setMessage("加载中，请稍候...");
				break;
			default:
				dialog = super.onCreateDialog(id);
			}
		}
		return dialog;
	}
	
	public void closeDialog(int id){
		
		// Only id 0 is handled; removeDialog drops the dialog, so the next show builds a new one
		// through onCreateDialog.
		if(isShowProcessDialog && id == 0){
			
			removeDialog(id);
			isShowProcessDialog = false;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtils.d("TalriliaTrade", "SystemActivityGrup ..........o.......................");
		return super.onKeyDown(keyCode, event);
	}
	
	public String getCurrentTag(){
		return currentTag;
	}
}
