/*
 * Shows a two-level stock ranking screen: a row of market tabs selects a menu list (firstView),
 * and choosing a menu row switches to a scrollable quote list (secondView) whose rows are fetched
 * through request contexts queued with addRequestToRequestCache. Tab changes arrive as messages on
 * mHandler, which calls initListData; menu row clicks go through initSecondView and then the event
 * interface. Scroll position, visible-row count and paging counters live in static fields written
 * by the scroll listener and read by setToast and addStockRequest, which asks either for the next
 * 30-row page or for a window around the visible rows. Horizontal swipes on the quote list are
 * classified in the GestureDetector callbacks and forwarded as "onFling" events. Static state
 * outlives each activity instance, so setViewsProperty and onDestroy reset it.
 */
package com.talrilia.news;

import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.RankingHomeAdapter;
import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.data.resolver.impl.ListViewMenu;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.event.impl.StockRankingHomeEventImpl;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class StockRankingHomeActivity extends SystemMenuBasicActivity implements GestureDetector.OnGestureListener {
	/**
	 * Reset to 30 by initListViewItem together with the other paging counters.
	 */
	public static int totalItemCount = 30; 
	/**
	 * Static backing list handed to subAdapter at construction; clearDataSource empties it, and
	 * being static it keeps its rows across activity instances until then.
	 */
	public static ArrayList<StockDataContext> subDataList = new ArrayList<StockDataContext>();
	/**
	 * True while the tab and menu level is shown, false once a menu row opens the quote list;
	 * touch, scroll and fling handling skip their request work while it is true.
	 */
	public static boolean isFirstView = true;
	/**
	 * Selected tab: -1 for the overview tab, 0 to 4 for the menu tabs. Only -1 to 4 are ever
	 * assigned, and initListData reads the old value to unselect that tab's button before storing
	 * the new one.
	 */
	private static int tabIndex = -1;
	/**
	 当前第一个可见item的索引。
	 */
	public static int firstItem = 0;
	/**
	 * Set to false while setToast's delayed task runs and back to true after a non-fling pass; a
	 * fling leaves it false.
	 */
	public static boolean isListViewScrollStop = true;
	/**
	 当前可见item的个数。
	 */
	public static int ItemCount = 29;
	/**
	 列表当前的滚动状态，初始为-1。
	 */
	public static int state = -1;
	/**
	 * Row count reported by the last onScroll; addStockRequest compares it with totalItemCountNow
	 * to tell whether every requested page has arrived.
	 */
	public static int totalCount=0;
	/**
	 * Number of rows requested so far, starting at one 30-row page; addStockRequest raises it by
	 * 30 per page and setLastRefreshItem caps the refresh window at it.
	 */
	public static int totalItemCountNow=30;
	/**
	 * Next page number; page n covers rows n*30 to n*30+30, so starting at 1 the first extra page
	 * asks for rows 30 to 60.
	 */
	public static int index=1;
	
	private LinearLayout firstView;
	private LinearLayout secondView;
	/**
	 * Reused for every menu: initMenu clears and refills this same list, so the adapter and every
	 * caller of initMenu share one instance.
	 */
	private ArrayList<ListViewMenu> stockRank = new ArrayList<ListViewMenu>();
	private Button dapan_view;
	private Button perStock_view;
	private Button plate_view;
	private Button hongKongStock_view;
	private Button indexFuture;
	private Button quanqiu_view;
	private LinearLayout subbar;
	private ImageView arrowzdf;
	private ImageView arrowprice;
	private ImageView arrowhs;
	private FrameLayout mFrameLayout;
	
	/**
	 顶部标题，用于显示当前页面的名称。
	 */
	private TextView toptext;
	/**
	 主菜单列表
	 */
	private ListView mList;
	private LinearLayout mNameBar;
	public SlidableListView mSubList;
	
	/**
	 主菜单列表的适配器。
	 */
	private RankingHomeAdapter mainAdapter;
	public StockRankingSubListAdapter subAdapter;
	public WorldMarketListAdapter worldMarketAdapter;
	/**
	 * Set to 1 in setViewsProperty; onTouch and the scroll listener only issue quote requests when
	 * it is 1.
	 */
	public int flagStock = 0;
	private GestureDetector mGestureDetector;

	private Toast toast;
	
	public int isNeedFling = 0;
	/**
	 * True when the last gesture scroll moved more horizontally than vertically; onFling forwards
	 * a fling only while it is set.
	 */
	private boolean isFlingcolumn = false;
	
	/**
	 * Y of the last ACTION_DOWN on the quote list, compared on ACTION_UP to detect a drag of more
	 * than 5 pixels.
	 */
	private int touchy;
	/**
	 * Set when initSecondView shrinks the title font for a long name, so initFirstView knows to
	 * restore it.
	 */
	private boolean topSizeChanged;
	/**
	 * Screen-coordinate bounds of the quote list, computed in onFling to check where a fling
	 * started.
	 */
	private int listViewCurrentbottom;
	private int listViewCurrenttop;
	
	
	/**
	 * 是否从OnDestory方法中返回，是则为true，不是则为false
	 */
	private static boolean isFromDestory = false;
	@Override
	public String setLayoutName() {
		isshowpmd = 1;
		// One reusable Toast is built up front so setToast replaces its text instead of stacking
		// new toasts.
		toast=Toast.makeText(this, "", Toast.LENGTH_SHORT);
		// Layout names are comma-joined, with this screen's layout ahead of the parent's list.
		return "stockrankhome_layout,"+super.setLayoutName();
	}
	
	/**
	 * 初始化界面控件及其属性和事件。
	 */
	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		isFirstView = true;
		// Paging counters and columns are reset before super.setViewsProperty so every new
		// instance starts at the first page; flagStock is only enabled after the parent setup.
		initListViewItem();
		StockRankingHomeEventImpl.initColumn();
		isNeedFling = 1;
		isneedgetnewtype = 0;
		super.setViewsProperty();
		flagStock = 1;
		
	
		// Views are looked up by name in viewHashMapObj, so these keys must match the names the
		// layouts provide.
		toptext = (TextView)viewHashMapObj.get("toptext");
		
		toptext.setText(R.string.stockranking);
		mGestureDetector = new GestureDetector(this);
		dapan_view=(Button)viewHashMapObj.get("dapan");
		dapan_view.setSelected(true);
		dapan_view.setSelected(true);
		// mainIndex -1 means no menu row is chosen yet; addStockRequest has no case for -1 and
		// queues nothing then.
		StockRankingHomeEventImpl.mainIndex = -1;
		perStock_view=(Button)viewHashMapObj.get("personalstock");
		
		plate_view=(Button)viewHashMapObj.get("plate");
		hongKongStock_view=(Button)viewHashMapObj.get("hongkongstock");
		indexFuture=(Button)viewHashMapObj.get("indexfutures");
		quanqiu_view=(Button)viewHashMapObj.get("quanqiu");
		
		mFrameLayout=(FrameLayout)viewHashMapObj.get("framelayout");
		
		subbar = (LinearLayout)viewHashMapObj.get("subbar");
		firstView = (LinearLayout)viewHashMapObj.get("firstview");
		secondView = (LinearLayout)viewHashMapObj.get("secondview");
		mList = (ListView)viewHashMapObj.get("homelist");
		mSubList = (SlidableListView)viewHashMapObj.get("sublist");
		
		 // The frame holding both levels gets its height from Utility.heightmiddlearea;
		 // initSecondView applies the same height again.
		 LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mFrameLayout.getLayoutParams(); 
		 lp.height=Utility.heightmiddlearea;
		 mFrameLayout.setLayoutParams(lp);
		 
		 // The main list starts with the menu of tab 0; initListData replaces its data when
		 // another tab is chosen.
		 mainAdapter = new RankingHomeAdapter(this,initMenu(0),mList);
		 mainAdapter.gravitytype = 1;
		 mList.setAdapter(mainAdapter);
		 mList.setOnItemClickListener(this.itemClickListener);
		 
		
		 // The quote adapter is bound as type 0; the world-market adapter starts with an empty
		 // list and is only bound by setSubListAdapter(1).
		 subAdapter = new StockRankingSubListAdapter(this,subDataList);
		 setSubListAdapter(0);
		 subAdapter.changeListType(0);
		 worldMarketAdapter = new WorldMarketListAdapter(this, new ArrayList() );
		 mSubList.setOnItemClickListener(this.subItemClickListener);
		 // The activity itself is the touch listener, so onTouch sees list touches and can detect
		 // drags.
		 mSubList.setOnTouchListener(this);
         mSubList.setOnScrollListener(listViewOnScrollListener);
		 setSortListener();

	}
	
	/**
	 * Swaps the quote list's adapter: 0 binds the ranking adapter and rewires its sortable
	 * headers, 1 binds the world-market adapter, any other value does nothing; it also does
	 * nothing before setViewsProperty has created the list and adapter.
	 */
	public void setSubListAdapter(int adapterType)
	{
		if(mSubList != null && subAdapter != null )
		{  
			if(adapterType == 0)
			{
				mSubList.setAdapter(subAdapter);
				subAdapter.setSlidableListView(mSubList);
				setSortListener();
			} else if(adapterType == 1)
			{
				mSubList.setAdapter(worldMarketAdapter);
			}
		}
	}
	
	/**
	 * Wires the header cells held by subAdapter to click listeners and publishes each column's
	 * arrow image in viewHashMapObj under "arrow" plus the column key; the same map is passed to
	 * the click handlers. Price and zdf have their own listeners, every other column shares
	 * btnhsListener and is told apart by the tag set just before. Calling it again, as
	 * setSubListAdapter(0) does, rebinds the same listeners and map entries.
	 */
	private void setSortListener()
	{
		subAdapter.price.setOnClickListener(btnpriceListener);
        viewHashMapObj.put("arrowprice", subAdapter.arrowprice);
        subAdapter.zdf.setOnClickListener(btnzdfListener);
        viewHashMapObj.put("arrowzdf", subAdapter.arrowzdf);
        //设置涨跌点的特殊标记
        subAdapter.zd.setTag("zd");
        subAdapter.zd.setOnClickListener(btnhsListener);
        viewHashMapObj.put("arrowzd", subAdapter.arrowzd);

        //设置换手的特殊标记
        subAdapter.hs.setTag("hs");
        subAdapter.hs.setOnClickListener(btnhsListener);
        viewHashMapObj.put("arrowhs", subAdapter.arrowhs);

        //设置成交量的特殊标记
        subAdapter.cjl.setTag("cjl");
        subAdapter.cjl.setOnClickListener(btnhsListener);
        viewHashMapObj.put("arrowcjl", subAdapter.arrowcjl);

        //设置成交额的特殊标记
        subAdapter.cje.setTag("cje");
        subAdapter.cje.setOnClickListener(btnhsListener);
        viewHashMapObj.put("arrowcje", subAdapter.arrowcje);

        //设置量比的特殊标记
        subAdapter.lb.setTag("lb");
        subAdapter.lb.setOnClickListener(btnhsListener);
        viewHashMapObj.put("arrowlb", subAdapter.arrowlb);

        // Tagged like the other columns so btnhsListener can identify it.
        subAdapter.zhangs.setTag("zhangs");
        subAdapter.zhangs.setOnClickListener(btnhsListener);
        viewHashMapObj.put("arrowzhangs", subAdapter.arrowzhangs);

        //设置振幅的特殊标记
        subAdapter.zf.setTag("zf");
        subAdapter.zf.setOnClickListener(btnhsListener);
        viewHashMapObj.put("arrowzf", subAdapter.arrowzf);
        
        //设置昨收的特殊标记
        subAdapter.zuos.setTag("zuos");
        subAdapter.zuos.setOnClickListener(btnhsListener);
        viewHashMapObj.put("arrowzuos", subAdapter.arrowzuos);

        // Tagged like the other columns so btnhsListener can identify it.
        subAdapter.qzcjl.setTag("qzcjl");
        subAdapter.qzcjl.setOnClickListener(btnhsListener);
        viewHashMapObj.put("arrowqzcjl", subAdapter.arrowqzcjl);

        //设置最高的特殊标记
        subAdapter.zuig.setTag("zuig");
        subAdapter.zuig.setOnClickListener(btnhsListener);
        viewHashMapObj.put("arrowzuig", subAdapter.arrowzuig);
 
        //设置最低的特殊标记
        subAdapter.zuid.setTag("zuid");
        subAdapter.zuid.setOnClickListener(btnhsListener);
        viewHashMapObj.put("arrowzuid", subAdapter.arrowzuid);
	}
	
	/**
	 * Applies the tab width and height from Utility to one tab button's existing layout params.
	 */
	private void initTabLayoutParam(Button btnTab){
		LinearLayout.LayoutParams btnLp = (LinearLayout.LayoutParams) btnTab.getLayoutParams();
		btnLp.height = Utility.heightTab;
		btnLp.width = Utility.widthTab;
		btnTab.setLayoutParams(btnLp);
	}
	
	/**
	 * 根据系统屏幕的信息重新设置布局显示的一些对象大小和宽度
	 */
	private void setViewProperty(){
		// mNameBar is only assigned here; the menu item click listener passes it on as "namebar".
		mNameBar = (LinearLayout)viewHashMapObj.get("namebar");
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mNameBar.getLayoutParams();
		lp.height = Utility.heightTabHostNameBar;
		mNameBar.setLayoutParams(lp);
		
		TextView stockName = (TextView)viewHashMapObj.get("name");
		LinearLayout.LayoutParams stockNamelp = (LinearLayout.LayoutParams)stockName.getLayoutParams(); 
		stockNamelp.width = Utility.widthTabHostNameBarStockName;
		stockName.setLayoutParams(stockNamelp);
		stockName.setTextSize(Utility.fontSizeStockListviewStockName);
		
		Button price = (Button)viewHashMapObj.get("price");
		LinearLayout.LayoutParams pricelp = (LinearLayout.LayoutParams)price.getLayoutParams();
		pricelp.width = Utility.widthTabHostNameBarStockPrice; 
		price.setLayoutParams(pricelp);
		price.setTextSize(Utility.fontSizeStockListviewStockName);
		
		Button zdf = (Button)viewHashMapObj.get("zdf");
		LinearLayout.LayoutParams zdflp = (LinearLayout.LayoutParams)zdf.getLayoutParams();
		zdflp.width =  Utility.widthTabHostNameBarStockZDF;
		zdf.setLayoutParams(zdflp);
		zdf.setTextSize(Utility.fontSizeStockListviewStockName);
		
		ImageButton lbtn = (ImageButton)viewHashMapObj.get("left");
		LinearLayout.LayoutParams lbtnlp = (LinearLayout.LayoutParams)lbtn.getLayoutParams();
		lbtnlp.width = Utility.widthTabHostNameBarLR;
		lbtnlp.height = Utility.heightTabHostNameBarLR;
		lbtn.setLayoutParams(lbtnlp);
		
		Button hs = (Button)viewHashMapObj.get("hs");
		LinearLayout.LayoutParams hslp = (LinearLayout.LayoutParams)hs.getLayoutParams();
		hslp.width = Utility.widthTabHostNameBarStockHS;
		hs.setLayoutParams(hslp);
		hs.setTextSize(Utility.fontSizeStockListviewStockName);
		
		ImageButton rbtn = (ImageButton)viewHashMapObj.get("right");
		LinearLayout.LayoutParams rbtnlp = (LinearLayout.LayoutParams)rbtn.getLayoutParams();
		rbtnlp.width =  Utility.widthTabHostNameBarLR;
		rbtnlp.height = Utility.heightTabHostNameBarLR;
		rbtn.setLayoutParams(rbtnlp);
		
		
		// The arrow images are read back from viewHashMapObj and sized below.
		arrowzdf = (ImageView)viewHashMapObj.get("arrowzdf");
		arrowprice = (ImageView)viewHashMapObj.get("arrowprice");
		arrowhs = (ImageView)viewHashMapObj.get("arrowhs");
		
		
		LinearLayout.LayoutParams arrowzdflp = (LinearLayout.LayoutParams)arrowzdf.getLayoutParams();
		arrowzdflp.height = Utility.heightTabHostNameBarLR;
		// Arrows take the side-button height and three quarters of its width in integer math, so a
		// width of 42 gives 42*3/4 = 31.
		arrowzdflp.width = Utility.widthTabHostNameBarLR*3/4;
		arrowzdf.setLayoutParams(arrowzdflp);
		
		 
		
		LinearLayout.LayoutParams arrowpricelp = (LinearLayout.LayoutParams)arrowprice.getLayoutParams();
		arrowpricelp.height = Utility.heightTabHostNameBarLR;
		arrowpricelp.width = Utility.widthTabHostNameBarLR*3/4;
		arrowprice.setLayoutParams(arrowpricelp);
		
		LinearLayout.LayoutParams arrowhslp = (LinearLayout.LayoutParams)arrowhs.getLayoutParams();
		arrowhslp.height = Utility.heightTabHostNameBarLR;
		arrowhslp.width = Utility.widthTabHostNameBarLR*3/4;
		arrowhs.setLayoutParams(arrowhslp);
		
		
	}
	
	/**
	 * Builds the menu for a tab: 0 to 3 read string-array resources, 4 splits one comma-separated
	 * string. Only 0 to 4 are handled, and the shown callers pass only those values.
	 */
	private ArrayList<ListViewMenu> initMenu(int index){
		String[] tempData = null;
		switch(index){
		
		case 0:
			//个股
			tempData = getResources().getStringArray(R.array.personal_stock);
			break;
		case 1:
			//板块
			tempData = getResources().getStringArray(R.array.plate);
			break;
		case 2:
			//港股
			tempData = getResources().getStringArray(R.array.hongkong_stock);
			break;
		case 3:
			//指数期货
			tempData = getResources().getStringArray(R.array.index_futures);
			break;
		case 4:
			//全球
			tempData = getResources().getString(R.string.worldmarketname).split(",");
			break;
		}
		// removeAll on itself empties the shared list before refilling, so titles of the previous
		// menu never mix with the new one.
		if (stockRank !=null&& stockRank.size() > 0)
		{
			stockRank.removeAll(stockRank);
		}
		int len = tempData.length;
		for (int i = 0; i < len; i++)
		{
			ListViewMenu menu = new ListViewMenu();
			// Ids follow array order, so a row's id equals its position in the menu.
			menu.setId(i);
			menu.setTitle(tempData[i]);
			stockRank.add(menu);
		}
		return stockRank;
	}
	
	/**
	 * Empties the quote list: the adapter gets a fresh empty list and is told to redraw, then the
	 * static subDataList is cleared. It runs when a submenu opens and in onDestroy.
	 */
	private void clearDataSource(){
		if (subAdapter != null) {
			ArrayList<StockDataContext> tempList=new ArrayList<StockDataContext>();
			subAdapter.setitems(tempList);
			subAdapter.notifyDataSetChanged();
		}
		
		
		
		if (subDataList.size()>0) {
			subDataList.clear();
		}
		
		
		
	}
	
	public boolean isRegisterReceiver(){
		return true;
	}
	
	/**
	 * Switches to tab index (-1 to 4): unselects the button of the previously stored tabIndex,
	 * then stores the new one. Tab -1 queues a one-off multi-snapshot request for a fixed code
	 * list and shows the quote view with dialog 0; other tabs load their menu into the main list
	 * and show the menu view.
	 */
	protected void initListData(int index) {
		switch(tabIndex){
		case -1:
			dapan_view.setSelected(false);
			dapan_view.setFocusable(false);
			break;
		case 0: 
			perStock_view.setSelected(false);
			perStock_view.setFocusable(false);
			break;
		case 1: 
			plate_view.setSelected(false);
			plate_view.setFocusable(false);
			break;
		case 2: 
			hongKongStock_view.setSelected(false);
			hongKongStock_view.setFocusable(false);
			break;
		case 3:
			indexFuture.setSelected(false);
			indexFuture.setFocusable(false);
			break;
		case 4:
			quanqiu_view.setSelected(false);
			quanqiu_view.setFocusable(false);
			break;
		}
		tabIndex = index;
		if (tabIndex == -1) {
			ActivityRequestContext Request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_DPFX, "2318,2185,2131,2213,2121,2295,2296",0,1);
			// Marked for refresh before queuing, like the windowed requests in addStockRequest.
			Request.setNeedRefresh(true);
			this.addRequestToRequestCache(Request);
			
			
			
			firstView.setVisibility(View.INVISIBLE);  
			secondView.setVisibility(View.VISIBLE);
			showDialog(0);
		}else {
			ArrayList<ListViewMenu> dataSource = initMenu(tabIndex);
			mainAdapter.addData(dataSource);
			
			
			firstView.setVisibility(View.VISIBLE);
			secondView.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * Returns from the quote list to the menu level, restoring the title size only if
	 * initSecondView had shrunk it.
	 */
	private void initFirstView() {
		isFirstView = true;
		subbar.setVisibility(View.VISIBLE);
		secondView.setVisibility(View.GONE);
		firstView.setVisibility(View.VISIBLE);
		if (topSizeChanged) {
			topSizeChanged = false;
			toptext.setTextSize(Utility.fontSizeTopText);
		}
		toptext.setText("行情选择");
		
	}
	
	/**
	 * 当用户在指定索引项点击后，显示二级菜单信息
	 * @param view 被点击的列表项
	 */
	protected void initSecondView(View view) {
		// Old rows are cleared first so the previous list's quotes are not shown under the new
		// title.
		clearDataSource();
		
		isFirstView = false;
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mFrameLayout.getLayoutParams(); 
		lp.height=Utility.heightmiddlearea;
		mFrameLayout.setLayoutParams(lp);
		
		
		TextView  subView=(TextView)view.findViewById(R.id.title);
		// The title is copied from the tapped row's title view.
		toptext.setText(subView.getText().toString());
		// Titles longer than 10 characters get a font 2 units smaller; for an 11-character title
		// the flag makes initFirstView restore Utility.fontSizeTopText later.
		if (subView.getText().toString().length()>10) {
			toptext.setTextSize(Utility.fontSizeTopText-2);
			topSizeChanged=true;
		}

		firstView.setVisibility(View.GONE);
		secondView.setVisibility(View.VISIBLE);
		subbar.setVisibility(View.GONE);
		showDialog(0);

		
		
	}
	
	@Override
	public boolean isNeedBindService() {
		return true;
	}
	
	public boolean isMainActivity(){
		return false;
	}
	
	/**
	 需要设置点击事件的控件名，相邻的控件中间使用","间隔
	 */
	public String SetViewOnClickListener(){
		// Ids whose clicks the parent wires up, comma-separated, with the six tab buttons ahead of
		// the parent's own list.
		return "dapan,personalstock,plate,hongkongstock,indexfutures,quanqiu,"+super.SetViewOnClickListener();
	}
	
	/**
	 * 设置事件控制器
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// The parent's setup runs, but its result is replaced by the ranking interface.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getStockRankingHomeInterface();
	}
	
	
	
	/**
	 * 恢复时重置销毁标识
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Reports the resume to the Umeng analytics agent, paired with the onPause call, then
		// clears isFromDestory.
		MobclickAgent.onResume(this);
		
		if (isFromDestory) {
			isFromDestory = false;
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		isFromDestory = true;
		// tabIndex is static, so it is reset here and the next instance starts from the overview
		// tab with initListData unselecting the right button.
		tabIndex = -1;
		clearDataSource();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector sees every touch first; only events it does not consume reach the
		// default handling.
		if (mGestureDetector.onTouchEvent(event)) {

		}else {
			return super.onTouchEvent(event);
		}
		
		return true;
	}
	
	
    /**
	列表触摸抬起时根据滑动距离刷新数据
	*/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// When the detector does not consume the event, a vertical move of more than 5 pixels
		// between down and up, in the quote view with flagStock 1, requests rows at once and again
		// through setToast. Down at y 300 and up at 290 moves 10 and triggers it; up at 304 moves
		// 4 and does not.
		if (mGestureDetector.onTouchEvent(event)) {
			
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchy = (int)event.getY();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int tempY = (int)event.getY();
				if (this.flagStock==1 && Math.abs((touchy-tempY)) > 5 && !isFirstView) {
					addStockRequest(StockRankingHomeEventImpl.mainIndex,StockRankingHomeEventImpl.subIndex);
					setToast();
				}
			}
			return super.onTouchEvent(event);
		}
		return true;
	}
	
	
	
	
	/**
	 * Posts a task 10 ms later on the calling thread's looper, so it reads the scroll state the
	 * list has just reported. Unless the list is flinging it requests rows and, when idle in the
	 * quote view with more than 3 rows between first and last visible, shows "total N, showing
	 * a~b" in the shared toast; firstItem 20 and ItemCount 10 give rows 21~30.
	 */
	private void setToast()
	{
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				 int firstindex=StockRankingHomeActivity.firstItem+1;
				 int lastindex=StockRankingHomeActivity.firstItem+StockRankingHomeActivity.ItemCount;
				 StockRankingHomeActivity.isListViewScrollStop = false;
				 if (StockRankingHomeActivity.state != AbsListView.OnScrollListener.SCROLL_STATE_FLING)
				 {
					 addStockRequest(StockRankingHomeEventImpl.mainIndex,StockRankingHomeEventImpl.subIndex);
					 
					 if (StockRankingHomeActivity.state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastindex-firstindex>3 && !isFirstView)
					 {
						 toast.setText("总共"+Utility.StockAccount+"条  当前显示" + firstindex + "~" + lastindex + "条");
						 toast.show();
					 }
					 StockRankingHomeActivity.isListViewScrollStop = true;
				 }
				
				
			}
		}, 10);
	}
	
	
	/**
	 * 主要是完成刷新数据的请求（增加缓存的机制）
	 * @param parentTab 主标签索引
	 * @param subTab 子标签索引
	 */
	private void addStockRequest(int parentTab, int subTab)
	{


		// Paging case: the last visible row reaches the end of the list, the list is not empty and
		// holds exactly the rows requested so far. With index 1 and 30 rows loaded, firstItem 20
		// and ItemCount 10 give 30 <= 30, so rows 30 to 60 are requested, totalItemCountNow
		// becomes 60 and index 2.
		if (totalCount <= firstItem+ItemCount && totalCount > 0 && totalCount == totalItemCountNow)
		{
			
			showDialog(0);
			
			
			
			// parentTab picks the tab and subTab the menu row; each pair maps to one layout
			// command, with block, sort and type taken from StockRankingHomeEventImpl. These page
			// requests are queued without setNeedRefresh.
			switch (parentTab)
				{
				case 0:
					
					switch (subTab)
					{
					case 0:
						addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HSA, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,index*30+0,index*30+30));
						break;
					case 1:
						addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HA, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,index*30+0,index*30+30));
						break;
					case 2:
						addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_SA, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,index*30+0,index*30+30));
						break;
					case 3:
						addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZX, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,index*30+0,index*30+30));
						break;
					case 4:
						addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_CY, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,index*30+0,index*30+30));
						break;
					case 5:
						addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HB, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,index*30+0,index*30+30));
						break;
					case 6:
						addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_SB, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,index*30+0,index*30+30));
						break;
					}
					
					break;
				case 1:
					switch (subTab)
					{
					case 0:
						addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HOT, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,index*30+0,index*30+30));
						break;
					case 1:
						addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZJH, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,index*30+0,index*30+30));
						break;
					case 2:
						addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ICB, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,index*30+0,index*30+30));
						break;
					case 3:
						addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_DY, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,index*30+0,index*30+30));
						break;
					}
					break;
				case 2:
					switch (subTab)
					{
					case 0:
						addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HKZS, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,index*30+0,index*30+30));
						break;
					case 1:
						addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HKZB, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,index*30+0,index*30+30));
						break;
					case 2:
						addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HKCYB, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,index*30+0,index*30+30));
						break;
					case 3:
						addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HCG, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,index*30+0,index*30+30));
						break;
					case 4:
						addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_LCG, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,index*30+0,index*30+30));
						break;
					case 5:
						addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_GQG, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,index*30+0,index*30+30));
						break;
					}
					break;
				case 3:
					switch (subTab)
					{
					case 0:
						// Tab 3 has a single row and passes block 0 instead of requestBlock.
						addRequestToRequestCache(SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_QZZJS, 0, StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,index*30+0,index*30+30));
						break;
					}
				}
			
			// The counters advance after the switch whether or not a case matched.
			totalItemCountNow = index*30+30;
			index++;
		}
		else
		{
			// Refresh case: the visible rows plus up to 10 on each side, clamped by
			// setFirstRefreshItem and setLastRefreshItem, with 1 added to the clamped end. With
			// firstItem 15, ItemCount 10 and 60 rows requested, rows 5 to 36 are asked for.
			ActivityRequestContext stockRequest = null;
			switch (parentTab)
			{
		case 0:
			
			switch (subTab)
			{
			case 0:
				stockRequest = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HSA, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,this.setFirstRefreshItem(firstItem),this.setLastRefreshItem(firstItem+ItemCount)+1);
				break;
			case 1:
				stockRequest = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HA, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,this.setFirstRefreshItem(firstItem),this.setLastRefreshItem(firstItem+ItemCount)+1);
				break;
			case 2:
				stockRequest = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_SA, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,this.setFirstRefreshItem(firstItem),this.setLastRefreshItem(firstItem+ItemCount)+1);
				break;
			case 3:
				stockRequest = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZX, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,this.setFirstRefreshItem(firstItem),this.setLastRefreshItem(firstItem+ItemCount)+1);
				break;
			case 4:
				stockRequest = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_CY, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,this.setFirstRefreshItem(firstItem),this.setLastRefreshItem(firstItem+ItemCount)+1);
				break;
			case 5:
				stockRequest = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HB, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,this.setFirstRefreshItem(firstItem),this.setLastRefreshItem(firstItem+ItemCount)+1);
				break;
			case 6:
				stockRequest = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_SB, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,this.setFirstRefreshItem(firstItem),this.setLastRefreshItem(firstItem+ItemCount)+1);
				break;

			}
			
			break;
		case 1:
			switch (subTab)
			{
			case 0:
				stockRequest = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HOT, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,this.setFirstRefreshItem(firstItem),this.setLastRefreshItem(firstItem+ItemCount)+1);
				break;
			case 1:
				stockRequest = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZJH, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,this.setFirstRefreshItem(firstItem),this.setLastRefreshItem(firstItem+ItemCount)+1);
				break;
			case 2:
				stockRequest = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ICB, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,this.setFirstRefreshItem(firstItem),this.setLastRefreshItem(firstItem+ItemCount)+1);
				break;
			case 3:
				stockRequest = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_DY, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,this.setFirstRefreshItem(firstItem),this.setLastRefreshItem(firstItem+ItemCount)+1);
				break;

			}
			
			break;
		case 2:
			switch (subTab)
			{
			case 0:
				stockRequest = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HKZS, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,this.setFirstRefreshItem(firstItem),this.setLastRefreshItem(firstItem+ItemCount)+1);
				break;
			case 1:
				stockRequest = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HKZB, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,this.setFirstRefreshItem(firstItem),this.setLastRefreshItem(firstItem+ItemCount)+1);
				break;
			case 2:
				stockRequest = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HKCYB, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,this.setFirstRefreshItem(firstItem),this.setLastRefreshItem(firstItem+ItemCount)+1);
				break;
			case 3:
				stockRequest = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_HCG, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,this.setFirstRefreshItem(firstItem),this.setLastRefreshItem(firstItem+ItemCount)+1);
				break;
			case 4:
				stockRequest = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_LCG, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,this.setFirstRefreshItem(firstItem),this.setLastRefreshItem(firstItem+ItemCount)+1);
				break;
			case 5:
				stockRequest = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_GQG, StockRankingHomeEventImpl.requestBlock,StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,this.setFirstRefreshItem(firstItem),this.setLastRefreshItem(firstItem+ItemCount)+1);
				break;
			}
			
			break;
		case 3:
			// Tab 3 ignores subTab here and, as in the paging branch, passes block 0.
			stockRequest = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_QZZJS, 0, StockRankingHomeEventImpl.requestSort,StockRankingHomeEventImpl.requestType,this.setFirstRefreshItem(firstItem),this.setLastRefreshItem(firstItem+ItemCount)+1);
			break;
			
			}
			

			// A tab and row pair with no case leaves stockRequest null, so nothing is queued.
			if (stockRequest != null)
			{
				stockRequest.setNeedRefresh(true);
				this.addRequestToRequestCache(stockRequest);
			}
		}
		
	}
	
	/**
	 * Last row to refresh: 10 past the given row, but no further than the last requested row. With
	 * 60 rows requested, 25 gives 35 and 55 gives 59.
	 */
	public static int setLastRefreshItem(int lVisibleItem){
		int lastitem;
		if (lVisibleItem<totalItemCountNow-10) {
			lastitem = lVisibleItem+10;
		}else {
			lastitem = totalItemCountNow-1;
		}
		return lastitem;
	}
	
	/**
	 * First row to refresh: 10 before the given row and never below 0; 15 gives 5 and 7 gives 0.
	 */
	public static int setFirstRefreshItem(int fVisibleItem){
		int firstitem;
		if (fVisibleItem>9) {
			firstitem = fVisibleItem-10;
		}else {
			firstitem = 0;
		}
		return firstitem;
	}
	
	/**
	 * 记录ListView的滚动位置和状态，滚动停止时刷新数据。
	 */
	private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int  
                visibleItemCount, int totalItemCount) {  
            // Only records the position; these static fields are what setToast and addStockRequest
            // read.
            firstItem = firstVisibleItem;
            ItemCount = visibleItemCount ;
            totalCount= totalItemCount;
        }  
          
        @Override  
        public void onScrollStateChanged(AbsListView view, int scrollState) {  
            state = scrollState ;
            //屏蔽掉一些无效的刷新请求。
            if (flagStock==1 && !isFirstView && (state == SCROLL_STATE_IDLE ||state == SCROLL_STATE_TOUCH_SCROLL ))
            {
            	// The dialog is shown only when the adapter reports data; setToast runs either way
            	// and skips its request if the list is flinging when the task runs.
            	if (!subAdapter.isDataNull && !isFirstView)
            	{
            		showDialog(0);
            	}
            	
            	setToast();
            }
        }  
    };
    
	/**
	 * Header click for the price column: forwards "onClickPrice" with the activity and
	 * viewHashMapObj, through which the handler reaches the arrow images stored by
	 * setSortListener.
	 */
	private View.OnClickListener btnpriceListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
							
				String methodName = "onClickPrice";
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("activity", StockRankingHomeActivity.this);
    			param.put("viewHashMapObj", viewHashMapObj);
				try {
					eventHandlerProxy(v, methodName, param, getEventHandlerInterface());
				} catch (Exception e) {
				}
			}
		};
		
		
		/**
		 * Same forwarding as the price header, under "onClickZdf".
		 */
		private View.OnClickListener btnzdfListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String methodName = "onClickZdf";
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("activity", StockRankingHomeActivity.this);
    			param.put("viewHashMapObj", viewHashMapObj);
				try {
					eventHandlerProxy(v, methodName, param, getEventHandlerInterface());
				} catch (Exception e) {
				}
			}
		};
		
		/**
		 * Shared by every other sortable column; the handler gets the clicked view, whose tag from
		 * setSortListener names the column.
		 */
		private View.OnClickListener btnhsListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				String methodName = "onClickHs";
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("activity", StockRankingHomeActivity.this);
    			param.put("viewHashMapObj", viewHashMapObj);
				try {
					eventHandlerProxy(v, methodName, param, getEventHandlerInterface());
				} catch (Exception e) {
				}

			}
		};
		
		
		
		/**
		 * Receives tab selections as msg.what: -1 to 4 select and focus that tab's button and call
		 * initListData only when it differs from the current tabIndex, so re-selecting the current
		 * tab does nothing. 5 acts as back: tabIndex only holds -1 to 4, so it always runs,
		 * resetting the paging counters and returning to the menu, or finishing the activity when
		 * already there.
		 */
		public Handler mHandler = new Handler()
		{
			public void handleMessage(Message msg) 
			{
				switch (msg.what)
				{
				case -1:
					if (msg.what!=tabIndex) {
						dapan_view.setSelected(true);
						dapan_view.setFocusable(true);
						initListData(msg.what);
					}
					break;
				case 0:
					if (msg.what!=tabIndex) {
						perStock_view.setSelected(true);
						perStock_view.setFocusable(true);
						initListData(msg.what);
					}
					
					break;
				case 1:
					if (msg.what!=tabIndex) {
						plate_view.setSelected(true);
						plate_view.setFocusable(true);
						initListData(msg.what);
					}
					
					break;
				case 2:
					if (msg.what!=tabIndex) {
						hongKongStock_view.setSelected(true);
						hongKongStock_view.setFocusable(true);
						initListData(msg.what);
					}
					break;
				case 3:
					if (msg.what!=tabIndex) {
						indexFuture.setSelected(true);
						indexFuture.setFocusable(true);
						initListData(msg.what);
					}
					break;
				case 4:
					if (msg.what!=tabIndex) {
						quanqiu_view.setSelected(true);
						quanqiu_view.setFocusable(true);
						initListData(msg.what);
					}
					break;
				case 5:
					if (msg.what!=tabIndex) {
						initListViewItem();
						if (!isFirstView) {
							initFirstView();
						}else {
							StockRankingHomeActivity.this.finish();
						}
					}
					break;
				}
				
				
				
			}
		};
		
		/**
		 主列表项点击事件的响应处理，切换到二级列表。
		 */
		private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
		{
			// Opens the quote view for the tapped menu row, then forwards "onItemClick" with a key
			// of tabIndex and position, such as "1_2" for the third row under tab 1.
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
			{
				try
				{
					initSecondView(view);
					String rankTabType = StockRankingHomeActivity.tabIndex+"_"+position;
					String methodName = "onItemClick";
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("tabType", rankTabType);
					params.put("activity", StockRankingHomeActivity.this);
					params.put("namebar", mNameBar);
						
					eventHandlerProxy(view, methodName, params, getEventHandlerInterface());
				}
				catch (Exception e)
				{
				}
			}
	    };
	    
	    /**
	     * 子列表项点击事件的响应处理。
	     */
	    private  AdapterView.OnItemClickListener subItemClickListener = new AdapterView.OnItemClickListener(){
			// Forwards the tapped quote row's position as "onSubItemClick", with mSubList as the
			// source view.
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

	    		String methodName = "onSubItemClick";	
	    		
		    	HashMap<String, Object> param = new HashMap<String, Object>();
		    	param.put("position", position);
		    	param.put("activity", StockRankingHomeActivity.this);
		    	try 
				{
		    		eventHandlerProxy(mSubList, methodName, param, getEventHandlerInterface());
				} 
		    	catch (Exception e) 
				{

				}
			}
		};
		
		@Override 
		public boolean onDown(MotionEvent e) {
			// Returning false leaves the down event unconsumed, so onTouch still records touchy.
			return false;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			if (!isFirstView) {
				// The list's top and bottom are shifted by the Utility bar heights and screen size
				// so they can be compared with the raw Y of the fling start.
				listViewCurrenttop = mSubList.getTop()+Utility.systemHeight-Utility.screenHeight+Utility.heightTabHostTopBlackBlank+Utility.heightTopbar+Utility.heightTabHostNameBar;
				listViewCurrentbottom = mSubList.getBottom()+Utility.systemHeight-Utility.screenHeight+Utility.heightTabHostTopBlackBlank+Utility.heightTopbar+Utility.heightTabHostNameBar;
				float e1Y = e1.getRawY();
				boolean falg;
				boolean isOutOfListView=(e1Y<listViewCurrenttop)||(e1Y>listViewCurrentbottom);
				// Flings that are mostly vertical, or that start outside the list, are not
				// consumed.
				falg = Math.abs(velocityX)<Math.abs(velocityY) || isOutOfListView;	
				if(falg)
					return false;
				
				// A fling is forwarded only if onScroll last judged the motion horizontal.
				if (!isFlingcolumn) {
					return false;
				}

				String methodName = "onFling";		
				HashMap<String, Object> param = new HashMap<String, Object>();
				// Velocities are passed as strings, and e2 goes along with them.
				param.put("velocityX", Float.toString(velocityX));
				param.put("velocityY", Float.toString(velocityY));
				param.put("viewHashMapObj", viewHashMapObj);
				param.put("activity", this);
				param.put("e2", e2);
				
				try 
				{
					eventHandlerProxy(mSubList, methodName, param, getEventHandlerInterface());
				} 
				catch (Exception e) 
				{

				}
			} else {
				// In the menu view every fling is consumed and ignored.
				return true;
			}
			
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// Classifies each scroll step by |dy|/|dx|: above 0.6 counts as vertical and blocks
			// column flings. dx 10 and dy 5 give 0.5 and allow them; dx 0 gives infinity unless dy
			// is also 0, where NaN fails the test and the step counts as horizontal.
			double falgYdivX = 0.6;
			if ((Math.abs(distanceY)/Math.abs(distanceX))>falgYdivX) {
				isFlingcolumn = false;
			}else {
				isFlingcolumn = true;
			}
			// Returning false leaves the scroll unconsumed by the detector.
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
		/**
		 * Resets the shared paging state to one 30-row page, 29 visible rows and no scroll state;
		 * setViewsProperty and the back message call it so a new list starts from the top.
		 */
		public static void initListViewItem()
		{
			totalCount = 0;
			  firstItem = 0;
			 ItemCount = 29;
			 state = -1;
			 totalItemCount = 30;
			totalItemCountNow = 30;
			index=1;

		
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			// Back from the quote view returns to the menu and consumes the key; from the menu it
			// sets tabIndex to 0, finishes, and still passes the key on to super.
			if (keyCode==KeyEvent.KEYCODE_BACK) {
				if (!isFirstView) {
					initFirstView();
					return true;
				}else {
					tabIndex = 0;
					finish();
				}
			}
			return super.onKeyDown(keyCode, event);
		}
}
