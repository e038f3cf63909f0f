/*
 * Shows the region names from the worldmarketname string resource and, on a click, hands the
 * matching market type and this activity to the event handler.
 */
package com.talrilia.news;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 全球市场：各地区股市的列表，点击打开该地区的指数行情
 */
public class WorldMarketActivity extends SystemMenuBasicActivity {
	/** 与worldmarketname中各地区的顺序一致的地区类型 */
	private static final String[] MARKET_TYPES = { "0", "4", "1", "2", "3" };

	public String setLayoutName() {
		isshowpmd = 1;
		return "worldmarket_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		super.setViewsProperty();
		((TextView) viewHashMapObj.get("toptext")).setText("全球市场");
		ListView listView = (ListView) viewHashMapObj.get("worldmarketlist");
		// The names are the comma-separated parts of one string resource, so their order must
		// match MARKET_TYPES.
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.worldmarketmenuitem,
				getString(R.string.worldmarketname).split(",")));
		listView.setOnItemClickListener(itemListener);
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getWorldMarketInterface();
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

	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", WorldMarketActivity.this);
			// The row position indexes MARKET_TYPES, e.g. position 1 sends "4" and position 2
			// sends "1"; the resource must therefore hold at most five names, or a click past the
			// fifth indexes beyond the array.
			param.put("marketType", MARKET_TYPES[position]);
			try {
				eventHandlerProxy(view, "OnItemClick", param, getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
}
