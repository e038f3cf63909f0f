/*
 * Lists the constituent stocks of the block named in Utility.loginBlogStockName and sends row
 * clicks to the event handler, with the activity acting as its own item listener. The adapter is
 * built on the public chengFenDataList, so code that fills that list and notifies chengFenAdapter
 * changes what is shown.
 */
package com.talrilia.news;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 板块成分股：板块（Utility.loginBlogStockInnerCode）的成分股行情列表，点击打开走势图
 */
public class StockChengFenActivity extends SystemMenuBasicActivity implements
		AdapterView.OnItemClickListener {
	private SlidableListView chengFenListView;
	public GridListAdapter chengFenAdapter;
	/**
	 * Starts empty; the adapter shares this very list.
	 */
	public ArrayList<StockDataContext> chengFenDataList = new ArrayList<StockDataContext>();

	public String setLayoutName() {
		isshowpmd = 1;
		return "stockchengfen_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		super.setViewsProperty();
		((TextView) viewHashMapObj.get("toptext")).setText(Utility.loginBlogStockName + "成分股");
		chengFenListView = (SlidableListView) viewHashMapObj.get("marketlist");
		chengFenAdapter = new GridListAdapter(this, chengFenDataList);
		chengFenListView.setAdapter(chengFenAdapter);
		// The adapter is given the list view after being attached to it.
		chengFenAdapter.setSlidableListView(chengFenListView);
		chengFenListView.setOnItemClickListener(this);
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getStockChengFenInterface();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("position", position);
		param.put("activity", this);
		try {
			// The list view, not the clicked row, is passed as the source view, with the position
			// and this activity in the map.
			eventHandlerProxy(chengFenListView, "onItemClick", param, getEventHandlerInterface());
		} catch (Exception e) {
		}
	}
}
