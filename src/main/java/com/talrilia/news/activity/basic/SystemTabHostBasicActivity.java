/*
 * Base activity for paged stock-list screens. setViewsProperty inflates one layout per
 * TabHostProperty page into the tabcontent LinearLayout, sizes each page's list to
 * setListViewheight() and sends row clicks to the event handler. Named controls found in each page
 * go into the shared viewHashMapObj, and each list goes into listViewHashMap under its page id.
 * setLayoutName puts an extra layout in front when LayoutNameId is 2 or 3.
 */
package com.talrilia.news.activity.basic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.news.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分页股票列表页面的基类：每个TabHostProperty为一页，页面内容为其布局（标签文字为页面标题），
 * 页面中的列表按其id放入listViewHashMap，getListViewLayOutName()中列出的控件放入viewHashMapObj
 */
public abstract class SystemTabHostBasicActivity extends SystemMenuBasicActivity {

	/** 页面布局：2 大盘分析(market)，3 自选(mystock) */
	public int LayoutNameId = 0;
	/** 是否在TabHost顶部留出空白 */
	public boolean isNeedSetBlackBlank = true;
	public int isNeedFling = 0;
	/** 各页的列表，键为TabHostProperty的id */
	public HashMap<String, Object> listViewHashMap = new HashMap<String, Object>();

	@Override
	public String setLayoutName() {
		// The prefix layout comes first in the comma-separated name list, e.g. LayoutNameId 2
		// gives "market_layout," followed by the parent's names.
		if (LayoutNameId == 2) {
			return "market_layout," + super.setLayoutName();
		} else if (LayoutNameId == 3) {
			return "mystock_layout," + super.setLayoutName();
		} else {
			return super.setLayoutName();
		}
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		LinearLayout tabContent = (LinearLayout) findViewById(R.id.tabcontent);
		tabContent.setVisibility(View.VISIBLE);
		if (isNeedSetBlackBlank) {
			tabContent.setPadding(0, Utility.heightTabHostTopBlackBlank, 0, 0);
		}
		try {
			// The string resource lists view ids separated by commas, e.g. "price,zdf", and each
			// id is looked up in every inflated page.
			String[] viewNames = getString(getResourceId("string", getListViewLayOutName())).split(",");
			for (TabHostProperty property : getTabHostPropertyArrayList()) {
				// 同名的布局列表（如我的自选的网格列表）由本页的列表代替
				View sameName = findViewById(getResourceId("id", property.getId()));
				if (sameName != null) {
					sameName.setVisibility(View.GONE);
				}
				// The page is inflated with the container as parent but not attached, so it gets
				// matching layout params, and is then added explicitly.
				View content = getLayoutInflater().inflate(
						getResourceId("layout", property.getTabSpecLayOutName()), tabContent, false);
				tabContent.addView(content);
				((TextView) viewHashMapObj.get("toptext")).setText(property.getTabTagText());
				// Each page overwrites the top title, so after the loop it shows the last page's
				// tab text. Likewise, a view name found in several pages keeps the last page's
				// view in viewHashMapObj.
				for (String viewName : viewNames) {
					View view = content.findViewById(getResourceId("id", viewName));
					if (view != null) {
						view.setTag(viewName);
						viewHashMapObj.put(viewName, view);
					}
				}
				// The list's id equals the page id. If a page layout lacks it, getLayoutParams
				// throws, and the catch below skips every remaining page.
				View listView = content.findViewById(getResourceId("id", property.getId()));
				ViewGroup.LayoutParams params = listView.getLayoutParams();
				params.height = setListViewheight();
				listView.setLayoutParams(params);
				listViewHashMap.put(property.getId(), listView);
				((AdapterView<?>) listView).setOnItemClickListener(itemClickListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 点击列表行：交给事件类的onItemClick，参数为position和activity */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The event handler gets the clicked position and this activity in a map; the handler
			// object is fetched from getEventHandlerInterface() at click time.
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("position", position);
			param.put("activity", SystemTabHostBasicActivity.this);
			try {
				eventHandlerProxy(parent, "onItemClick", param, getEventHandlerInterface());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public String SetViewOnClickListener() {
		// Adds the price, change and indicator cells to the parent's list of click-listener names,
		// joined with commas like the parent's list.
		return super.SetViewOnClickListener() + ",price,zdf,hs";
	}

	/** 各页的属性：列表id、页面布局名、标签文字 */
	public abstract ArrayList<TabHostProperty> getTabHostPropertyArrayList();

	/** 页面控件列表的字符串资源名 */
	public abstract String getListViewLayOutName();

	/** 列表的高度 */
	public abstract int setListViewheight();
}
