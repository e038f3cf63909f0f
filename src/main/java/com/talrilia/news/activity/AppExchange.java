/*
 * A screen built on NewsMenuBasicActivity's hook methods. It puts its own layout name and the
 * "back" click target in front of the parent's comma-separated lists, and takes its event handler
 * from EventInterfaceFactory. Every boolean feature hook returns false, and the refresh and
 * day/night hooks are empty. The only runtime work is opening and closing the analytics session in
 * onResume and onPause.
 */
package com.talrilia.news.activity;

import android.view.ViewGroup;
import android.widget.ListView;

import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

public class AppExchange extends NewsMenuBasicActivity {
	private ViewGroup fatherLayout;
	private ListView listView;

	public AppExchange() {
	}

	/**
	 * Returns "appexchange_layout," followed by whatever list the parent returns, so this screen's
	 * layout comes first.
	 */
	public String setLayoutName() {
		return new StringBuffer("appexchange_layout")
				.append(",").append(super.setLayoutName()).toString();
	}

	public void setViewsProperty() {
		super.setViewsProperty();
		
	}

	/**
	 * Adds "back" as the first view id to receive clicks, ahead of the parent's list.
	 */
	public String SetViewOnClickListener() {
		return new StringBuffer("back").append(",").append(
				super.SetViewOnClickListener()).toString();
	}

	/**
	 * The parent is called for its side effects, but this screen's handler from the factory is
	 * what gets returned; the factory may throw ApplicationException.
	 */
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getAppExchangeInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public int setMenuIndex() {
		return 0;
	}

	@Override
	public boolean isNeedMenu() {
		return false;
	}

	@Override
	public void clearData() {

	}

	@Override
	public boolean isMainPage() {
		return false;
	}

	@Override
	public boolean isNeedRefreashCurrentPage() {
		return false;
	}

	@Override
	public void refreashCurrentPage() {

	}

	@Override
	public void showRefreashPage() {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean isNeedAD() {
		return false;
	}

	@Override
	public boolean is_show_menu_toggle() {
		return false;
	}
	@Override
	public boolean isNeedMenuTip() {
		return false;
	}

	@Override
	public boolean isNeedReviewBar() {
		return false;
	}
	@Override
	public void nightModeScene() {

	}

	@Override
	public void dayModeScene() {

	}

	@Override
	public boolean isNeedSearch() {
		return false;
	}
}
