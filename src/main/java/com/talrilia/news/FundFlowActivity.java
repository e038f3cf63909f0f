/*
 * Lets the user pick a fund-flow ranking and then pages through it. setViewsProperty wires the
 * views and opens on the individual menu. initMenu swaps the menu between the two groups and hides
 * the ranking list, while initListViewItem does the reverse and resets paging. A menu click works
 * out the template, rank, color and sort-column values and hands them to the event handler, and a
 * row click hands over only the row position. The scroll listener asks for later pages with the
 * saved templetType and rankType, and the back key returns from a ranking to the menu of the same
 * group.
 */
package com.talrilia.news;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.data.resolver.impl.FundFlowDataContext;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资金流向：个人/机构两组排行的菜单，选一项后分页显示排行，滚到底时取下一页，点击股票打开走势图
 */
public class FundFlowActivity extends SystemMenuBasicActivity {
	/** 每页条数 */
	public static final int REQUEST_COUNT = 20;
	/** 排行列表中第一条可见行及可见行数 */
	public static int firstItem;
	/**
	 * Static, so these values are shared by every instance and hold the position last reported by
	 * onScroll of whichever instance scrolled.
	 */
	public static int ItemCount;

	/** 排行菜单：个人资金流 */
	private static final String[] PERSON_MENU = { "个股资金净流入排行", "个股资金净流出排行",
			"净流入占流通市值比排行", "净流出占流通市值比排行", "净流入占成交额比排行", "净流出占成交额比排行", "连续多日资金净流入排行" };
	/** 排行菜单：机构资金流 */
	private static final String[] BUSSINES_MENU = { "机构资金净流入排行", "机构资金净流出排行",
			"机构净流入占流通市值比排行", "机构净流出占流通市值比排行", "机构净流入占成交比排行", "机构净流出占成交比排行" };

	public Button personBtn;
	public Button bussinesBtn;
	public SlidableListView sublist;
	public FundFlowListAdapter subListAdapter;
	public ArrayList<FundFlowDataContext> subData = new ArrayList<FundFlowDataContext>();
	/**
	 * page is 1-based and counts pages already requested; pageCount is the total the scroll
	 * listener pages up to. It stays 0 after initListViewItem until something sets it, so until
	 * then no further page is asked for.
	 */
	public int page = 1;
	public int pageCount;
	private ListView menuList;
	/**
	 * 0 for the individual menu, 1 for the institutional one; kept so the back key can rebuild the
	 * same menu.
	 */
	private int flowListType;
	/** 当前排行的模板和排序类型，取下一页时用 */
	private int templetType;
	private int rankType;

	public String setLayoutName() {
		// Set before the base layout name is built; the returned string lists this screen's layout
		// ahead of the base class's names.
		isshowpmd = 1;
		return "fundflow_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		super.setViewsProperty();
		((TextView) viewHashMapObj.get("toptext")).setText("资金流向");
		personBtn = (Button) viewHashMapObj.get("personBtn");
		bussinesBtn = (Button) viewHashMapObj.get("bussinesBtn");
		menuList = (ListView) viewHashMapObj.get("fundflowmenu");
		menuList.setOnItemClickListener(menuListener);
		sublist = (SlidableListView) viewHashMapObj.get("sublist");
		// The adapter gets the subData list itself, so clearing or filling subData changes what
		// the list shows once notifyDataSetChanged runs.
		subListAdapter = new FundFlowListAdapter(this, subData);
		sublist.setAdapter(subListAdapter);
		subListAdapter.setSlidableListView(sublist);
		sublist.setOnItemClickListener(subListener);
		sublist.setOnScrollListener(scrollListener);
		// Start on the individual group: its button is marked selected and its menu is shown.
		personBtn.setSelected(true);
		initMenu(0);
	}

	@Override
	public String SetViewOnClickListener() {
		return "personBtn,bussinesBtn," + super.SetViewOnClickListener();
	}

	/** 显示个人(0)或机构(1)资金流的排行菜单 */
	public void initMenu(int flowListType) {
		this.flowListType = flowListType;
		// A new adapter is built on each switch, so the menu shows exactly one group's items.
		menuList.setAdapter(new ArrayAdapter<String>(this, R.layout.worldmarketmenuitem,
				flowListType == 0 ? PERSON_MENU : BUSSINES_MENU));
		menuList.setVisibility(View.VISIBLE);
		sublist.setVisibility(View.GONE);
	}

	/** 清空排行，从第一页开始显示 */
	public void initListViewItem() {
		// Paging starts over at page 1 with pageCount 0, and the list is emptied before the
		// ranking view becomes visible.
		subData.clear();
		page = 1;
		pageCount = 0;
		subListAdapter.setitems(subData);
		subListAdapter.notifyDataSetChanged();
		menuList.setVisibility(View.GONE);
		sublist.setVisibility(View.VISIBLE);
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getFundFlowInterface();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 正在看排行时，返回键回到排行菜单
		if (keyCode == KeyEvent.KEYCODE_BACK && sublist.getVisibility() == View.VISIBLE) {
			// Only the views switch back; subData keeps the old rows until initListViewItem clears
			// them.
			initMenu(flowListType);
			return true;
		}
		return super.onKeyDown(keyCode, event);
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

	/**
	 * 排行菜单：个人资金流第7项为多日排行（模板3，显示天数列），其余个人为模板1、机构为模板2；
	 * 流入排行为红色、流出为绿色，前两项按金额列、其余按占比列排序
	 */
	private AdapterView.OnItemClickListener menuListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Example: individual position 6 gives template 3, any other individual position gives
			// 1, and any institutional position gives 2; position 6 exists only in the seven-item
			// individual menu.
			templetType = position == 6 ? 3 : flowListType + 1;
			// rankType is the position plus one, e.g. the fourth item (position 3) is rank 4.
			rankType = position + 1;
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", FundFlowActivity.this);
			param.put("position", position);
			param.put("templetType", templetType);
			param.put("rankType", rankType);
			// Inflow items sit at even positions, so 0 marks inflow and 1 outflow, e.g. position 5
			// gives 1.
			param.put("colorType", position % 2);
			// Positions 0, 1 and 6 sort by the amount column (1) and all others by the ratio
			// column (2), e.g. position 4 gives 2.
			param.put("arrowIndex", position < 2 || position == 6 ? 1 : 2);
			try {
				eventHandlerProxy(view, "OnItemClick", param, getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};

	private AdapterView.OnItemClickListener subListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", FundFlowActivity.this);
			param.put("position", position);
			try {
				eventHandlerProxy(view, "onSubItemClick", param, getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};

	/** 滚到已取数据的末尾且还有下一页时，取下一页 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			firstItem = firstVisibleItem;
			ItemCount = visibleItemCount;
			// Fires only when the last visible row reaches the end, the data holds exactly page
			// full pages and more pages remain. Example with pageCount 3: after page 1 arrives
			// subData has 20 rows, so reaching row 20 requests page 2; page becomes 2, and since
			// 20 no longer equals 40, further scrolling asks for nothing until page 2's rows
			// arrive. A short page, say 35 rows in all, stops paging.
			if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
					&& subData.size() == page * REQUEST_COUNT && page < pageCount) {
				// page is bumped first, so the request carries the new page number and the size
				// check blocks a repeat.
				page++;
				addRequestToRequestCache(SystemRequestCommand.getFundFlowRequestContext(
						R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT, templetType, rankType, page, REQUEST_COUNT));
			}
		}
	};
}
