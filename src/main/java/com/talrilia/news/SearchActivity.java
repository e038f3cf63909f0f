/*
 * Shows a list of search results, each row a StockDataContext whose attribute 4 is shown as the
 * name with attribute 3 in parentheses, seeded with two fixed entries when the views are set up.
 * Results come in through setSearchList or addSearchList, which notify SearchAdapter, and
 * setIsHaveMore adds a trailing "更多数据" row. Row clicks and add-button clicks pack the activity and
 * viewHashMapObj into a HashMap and pass it, by method name, through eventHandlerProxy to the
 * search event interface. Pressing key code 4 while add buttons are shown opens MyStockActivity
 * with a refreshed snapshot request and closes this screen.
 */
package com.talrilia.news;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.SystemSearchActivity;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 实现系统搜索命令的Activity类
 * 
 * 
 */
public class SearchActivity extends SystemSearchActivity {
	/** 搜索结果集合 */
	private List<StockDataContext> searchList = new ArrayList<StockDataContext>();
	/** 搜索结果的Adapter */
	private SearchAdapter adapter;
	/** 搜索结果显示的ListView */
	private ListView listView;
	/** 是否有更多的标识 */
	private boolean isHaveMore = false;

	@Override
	public String setLayoutName() {
		return "search_layout";
	}

	@Override
	public String SetViewOnClickListener() {
		return "searchTextView,searchImage,searchCloseBtn";
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	/**
	 * The returned object is the target that eventHandlerProxy calls by method name in both
	 * listeners below.
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getSearchInterface();
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		// This relies on viewHashMapObj already holding searchListView; a missing entry leaves
		// listView null and the next line throws.
		listView = (ListView) this.viewHashMapObj.get("searchListView");
		listView.setOnItemClickListener(gridListener);
		// Seeds two fixed entries ahead of any search results; attribute 4 is the displayed name,
		// 3 the code shown in parentheses, and 1 the inner code the add button uses as its tag.
		StockDataContext dc = new StockDataContext(
				R.string.COMMAND_LAYOUT_SEARCH);
		dc.setAttributeByID(4, "上证指数");
		dc.setAttributeByID(3, "000001");
		dc.setAttributeByID(1, "2318");
		this.searchList.add(dc);
		StockDataContext dcs = new StockDataContext(
				R.string.COMMAND_LAYOUT_SEARCH);
		dcs.setAttributeByID(4, "深证成指");
		dcs.setAttributeByID(3, "399001");
		dcs.setAttributeByID(1, "2185");
		this.searchList.add(dcs);
		// The adapter reads the searchList field on every call and keeps no list of its own, so a
		// reassigned field is seen after notifyDataSetChanged.
		adapter = new SearchAdapter(this);

		listView.setAdapter(adapter);
		
	}

	@Override
	public void setViewProperty2(){
		
	}
	/**
	 * 设置搜索结果的集合而且提醒改变数据
	 * 
	 * @param list
	 */
	public void setSearchList(List<StockDataContext> list) {
		// Replaces the list reference outright, dropping the seeded entries; adapter must already
		// exist, so setViewsProperty must have run first.
		this.searchList = list;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 增加搜索的数据 同时提醒改变数据
	 * 
	 * @param list
	 */
	public void addSearchList(List<StockDataContext> list) {
		// Appends to the current list, so results pile up after the seeded entries, e.g. two
		// seeded plus ten added give a count of twelve.
		this.searchList.addAll(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 是否还有更多？
	 * 
	 * @param isHaveMore
	 *            true｜false
	 */
	public void setIsHaveMore(boolean isHaveMore) {
		// Only the flag changes; the extra row shows up when the adapter next redraws, since no
		// notify is issued here.
		this.isHaveMore = isHaveMore;
	}

	/**
	 * 得到数据
	 * 
	 * @return
	 */
	public List<StockDataContext> getSearchList() {
		return searchList;
	}

	/**
	 * 点击列表每项响应事件
	 */
	private AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clicks while the keyboard is active are ignored.
			if(!isKeyboardActive()){
				String myMethod = "onClickSearchItem";
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("position", Integer.valueOf(position));
				// The id is always 0 here because getItemId returns 0 for every row.
				params.put("id", Long.valueOf(id));
				params.put("activity", SearchActivity.this);
				params.put("viewHashMapObj", viewHashMapObj);
				params.put("adapterView", parent);
				try {
					// Any exception from the handler is printed, and the click does nothing else.
					eventHandlerProxy(view, myMethod, params,
							SearchActivity.this.getEventHandlerInterface());
				} catch (Exception e) {
					e.printStackTrace();
			}}
		}
	};

	/**
	 * 添加到自选股中事件
	 */
	private View.OnClickListener itemListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(!isKeyboardActive()){

			// The button's tag holds the row's inner code, which onClickAddStock adds.
			/** 事件句柄的方法 */
			String myMethod = "onClickAddStock";
			/** 存放事件句柄参数的HashMap */
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("activity", SearchActivity.this);
			params.put("viewHashMapObj", viewHashMapObj);
			/** 反射并执行事件 */
			try {
				eventHandlerProxy(v, myMethod, params,
						SearchActivity.this.getEventHandlerInterface());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}
	};

	/**
	 * 搜索列表的适配器
	 * 
	 * 
	 */
	private class SearchAdapter extends BaseAdapter {
		/** LayoutInflater */
		private LayoutInflater mInflater;

		public SearchAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {

			// With more results pending, one extra position past the last result is reported for
			// the "更多数据" row; e.g. 5 results give a count of 6, and position 5 is that row.
			if (isHaveMore) {
				return searchList.size() + 1;
			} else {
				return searchList.size();
			}
		}

		public Object getItem(int position) {
			return searchList.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.searchitem, null);
				holder.textView = (TextView) convertView
						.findViewById(R.id.search_stockView);
				holder.imgButton = (ImageButton) convertView
						.findViewById(R.id.search_btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			TextView textView = holder.textView;

			// Style is reapplied on every bind because a recycled row may come from either branch
			// below.
			textView.setTextSize(Utility.fontSizeStockListviewStockName);
			textView.setMinimumHeight(Utility.heightStockListviewitem);
			textView.setPadding(20, 0, 0, 0);

			// position equals size only for the extra row, which exists only while isHaveMore is
			// true.
			if (isHaveMore == true && position == searchList.size()) {
				textView.setText("更多数据");
				// The button is hidden explicitly because a recycled row may have left it visible.
				holder.imgButton.setVisibility(View.GONE);
			} else {
				textView.setText(""
						+ searchList.get(position)
								.getAttributeByID(4) + "  ( "
						+ searchList.get(position)
								.getAttributeByID(3) + " )");

				// 显示添加按钮
				if (isShowAddBtn) {
					StockDataContext sdc = (StockDataContext) getItem(position);
					String innerCodeTag = sdc.getAttributeByID(1);

					// 添加按钮
					if (Utility.isHaveStock(innerCodeTag,
							Utility.shareStockRecent)) {
						holder.imgButton
								.setBackgroundResource(R.drawable.addsuccess);
						holder.imgButton.setEnabled(false);
					} else {
						holder.imgButton.setBackgroundResource(R.drawable.add);
						holder.imgButton.setEnabled(true);
					}
					holder.imgButton.setVisibility(View.VISIBLE);
					// The tag carries this row's inner code to itemListener, replacing any code
					// left by a recycled row.
					holder.imgButton.setTag(innerCodeTag);
					holder.imgButton.setOnClickListener(itemListener);
				} else {
					holder.imgButton.setVisibility(View.GONE);
				}

			}
			return convertView;
		}
	}

	public final class ViewHolder {
		ImageButton imgButton;
		TextView textView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only with add buttons shown does key code 4 navigate; the request asks for a snapshot of
		// every code from getStockRecent, with needRefresh set, before this activity finishes.
		// super.onKeyUp still runs afterwards.
		if (isShowAddBtn && 4 == keyCode) {
			showDialog(0);

			ActivityRequestContext context = SystemRequestCommand
					.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_ZXG, Utility
									.getStockRecent(Utility.shareStockRecent),// 查询全部
							0, 1);
			context.setNeedRefresh(true);
			moveNextActivity(MyStockActivity.class, context,
					Utility.DEFAULT_MOVETYEP);
			finish();

		}
		return super.onKeyUp(keyCode, event);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Resets for a new intent in the same instance: the list is cleared, then setViewsProperty
		// re-seeds the two entries and builds a fresh adapter; isHaveMore is cleared first so no
		// extra row is counted.
		isHaveMore=false;
		listView = null;
		adapter = null;
		searchList.clear();
		getInitBundle(intent);
		setViewsProperty();
	}

}
