/*
 * Hosts the app's main screen as an activity group: a bottom tab bar swaps one embedded child
 * activity at a time into the main layout, and a handler lets other code switch theme, start or
 * stop offline download, or jump to the stock tab. A timer thread polls index quotes every ten
 * seconds and pushes the parsed rows both to a handler on the shared application object and to a
 * field on it. At startup a background thread downloads the stock base list and writes each record
 * to the stock database. On destroy the recent stocks, stock base data and subscribed magazines
 * are saved, and the timer is stopped.
 */
package com.talrilia.news.group;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrilia.news.GlobalStorage;
import com.talrilia.news.R;
import com.talrilia.news.activity.NewsViewPagerActivity;
import com.talrilia.news.activity.Ranking;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.market.OptionalShareSynchronization;
import com.talrilia.news.market.SearchStock;
import com.talrilia.news.market.UtilTools;
import com.talrilia.news.offlinedownload.OffLineDownloadWork;
import com.talrilia.news.offlinedownload.OfflineDownloadService;
import com.talrilia.news.util.HttpUtil;
import com.talrilia.news.util.HttpUtils;
import com.talrilia.news.util.SystemBarTintManager;
import com.talrilia.news.util.Util;
import com.talrilia.news.widget.BottomLayout;
import com.talrilia.news.widget.ProgressPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivityGroup extends ActivityGroup{
	
	private LinearLayout llMain;
	/**
	 * Built during construction on the UI thread, so it binds to the main looper; onCreate stores
	 * it in gs.dayHandler, where other code sends it messages.
	 */
	private HandleRefreshView handleRefreshView = new HandleRefreshView();
	public OfflineDownloadService localService;
	private BottomLayout bottomLayout;
	private ImageView homeGuidance;
	private ProgressPopupWindow progressPopupWindow;
	private Timer timer;
	private OffLineDownloadWork downloadWork;
	private GlobalStorage gs;
	//大盘行情刷新部分
	TimerTask MarketTimerTask = new TimerTask()
	{
		@Override
		public void run() {
			Util.isNetWork=Utility.CheckNetwork(HomeActivityGroup.this);
			if(Util.isNetWork){
				if(gs.marketHandler!=null)
				{
					Message msg = gs.marketHandler.obtainMessage();
					String result = HttpUtil.getString("http://hq.wiapi.talrilia.com/a/quotelist?code=sse000001,szse399001,szse399006&column=id,excode,name,price,updown,updownrate,ExchangeRatio,volume,amount,VolumeRatio,Speed,VibrationRatio,lastclose,priceweight");
					try {
						// Drops the first character and the last two before JSON parsing; for a
						// 10-character reply this keeps characters 1 through 7. A null or
						// too-short reply throws here and is swallowed by the catch below.
						result = result.substring(1, result.length()-2);
						List<List<String>> StockDetails=getStockDetails(result);
						if(StockDetails.size()>0){
							msg.obj = StockDetails;
							// Message code 5 is what this task posts to the market handler. The
							// same list is also kept in gs.stockDetails for readers that are not
							// using the handler.
							msg.what = 5;
							gs.stockDetails=StockDetails;
							gs.marketHandler.sendMessage(msg);
						}		
					}catch (Exception e) {
					}
				}
			}				
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set after super.onCreate but before setContentView, so the inflated layout
		// picks up the day or night style.
		initSystemBar();
		if(Utility.DAYNIGHT_MODE==1){
			this.setTheme(R.style.dayAppTheme);
		}else{
			this.setTheme(R.style.yjAppTheme);
		}
		gs = (GlobalStorage) getApplication();
		gs.dayHandler = handleRefreshView;
		setContentView(R.layout.group_home);
		// Must run before the stockInfo branch, which uses bottomLayout.
		initView();
		String stockInfo = getIntent().getStringExtra("stockInfo");
		if(!CommonUtils.isNull(stockInfo)){
			// Expects at least four comma-separated fields, in this order: name, code, inner code,
			// mark.
			String[] stockInfos = stockInfo.split(",");
			String stockName = stockInfos[0];
			String stockCode = stockInfos[1];
			String innerCode = stockInfos[2];
			String stockMark = stockInfos[3];
			UtilTools.staticActivity(this, innerCode,stockCode, stockName, stockMark);
			// Index 2 matches the Ranking case in the listener that initView registers.
			bottomLayout.performClick(2);
		}else{
			Intent intent = new Intent(this, NewsViewPagerActivity.class);
			intent.putExtra("initRequest", getIntent().getSerializableExtra("initRequest"));
			llMain.addView(getLocalActivityManager().startActivity("NewsViewPagerActivity",intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView());
		}
		downloadWork = new OffLineDownloadWork(this);
		timer = new Timer();
		// First run is immediate, then every 10000 ms, until onDestroy cancels it.
		timer.schedule(MarketTimerTask, 0, 10000);
		OptionalShareSynchronization.sycselfStok(this);
		OptionalShareSynchronization.removeStock(null);
		//云同步数据库-----------更新数据库信息
		updateStockBaseInfoFromService();
	}
	
	public void initView(){
		llMain = (LinearLayout) findViewById(R.id.main);
		bottomLayout = (BottomLayout) findViewById(R.id.bottom);
		homeGuidance = (ImageView) findViewById(R.id.home_guidance);
		homeGuidance.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				homeGuidance.setVisibility(View.GONE);
			}
		});
		guidanceShowNews();
		bottomLayout.setOnBottomListener(new BottomLayout.OnBottomListener() {
			
			@Override
			public void onCheck(int type) {
				// Each case clears the container, then starts or reuses the child activity under a
				// fixed id and adds its window's decor view at full size. Tab 0 uses SINGLE_TOP;
				// the others use CLEAR_TOP.
				switch (type) {
				case 0:
					llMain.removeAllViews();
					Intent intent = new Intent(HomeActivityGroup.this, NewsViewPagerActivity.class);
					llMain.addView(getLocalActivityManager().startActivity("NewsViewPagerActivity",intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					break;
				case 1:
					llMain.removeAllViews();
					Intent intent1 = new Intent(HomeActivityGroup.this, PhotoAvtivity.class);
					llMain.addView(getLocalActivityManager().startActivity("Photo",intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					break;
				case 2:
					llMain.removeAllViews();
					Intent intent2 = new Intent(HomeActivityGroup.this, Ranking.class);
					Intent intent20 = new Intent(HomeActivityGroup.this, Ranking.class);
					llMain.addView(getLocalActivityManager().startActivity("MarketActivity",intent20.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					break;
				case 3:
					llMain.removeAllViews();
					Intent intent3 = new Intent(HomeActivityGroup.this, StockAvtivity.class);
					llMain.addView(getLocalActivityManager().startActivity("OptionalShareActivity",intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					// Besides showing the stock screen, tab 3 may show the stock guidance overlay
					// once per version code.
					guidanceShowStock();
					break;
				case 4:					
					llMain.removeAllViews();
					Intent intent4 = new Intent(HomeActivityGroup.this, MineActivity.class);
					llMain.addView(getLocalActivityManager().startActivity("mineHome",intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					break;
				default:
					break;
				}
			}
		});
	}	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event, Back included, goes to the child activity now shown, and its result is
		// returned without any handling by the group.
		return getCurrentActivity().dispatchKeyEvent(event);
	}
	
	private class HandleRefreshView extends Handler{

		@Override
		public void handleMessage(Message msg) {
			// Codes 0 and 1 switch the bar between day and night. Code 2 opens the progress popup
			// and starts the offline download.
			switch (msg.what) {
			case 0:
				setTheme(R.style.dayAppTheme);
				bottomLayout.updateView(true);
				break;
			case 1:
				setTheme(R.style.yjAppTheme);
				bottomLayout.updateView(false);
				break;
			case 2:
				showProgress();
				break;
			case 3:
				// There is no break here, so code 3 stops the download and then also does what
				// code 4 does: it switches to tab 3 and may show the stock guidance.
				downloadWork.stop();
			case 4:
				bottomLayout.performClick(3);
				guidanceShowStock();
				break;
			default:
				break;
			}
		}
		
	}
	
	private void showProgress() {
		// The popup is created once and then reused. Making it non-focusable lets key events keep
		// reaching the activity while it is shown.
		if(progressPopupWindow == null){
			progressPopupWindow = new ProgressPopupWindow(this);
			progressPopupWindow.setFocusable(false);
		}
		// The y offset equals the bottom bar's height, so the popup sits just above the bar.
		progressPopupWindow.showAtLocation(bottomLayout, Gravity.BOTTOM, 0, bottomLayout.getHeight());
		downloadWork.start("离线下载开始",progressPopupWindow);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Saves the recent-stock list under the "ZXG" key so it can be read on the next launch.
		Utility.saveStockRecent(this, "ZXG", Utility.getStockRecent(Utility.shareStockRecent));
		StockBaseInfoTableUtil stockbaseinfo = new StockBaseInfoTableUtil();
		stockbaseinfo.updateLocalStockBaseInfo(StockBaseInfoTableUtil.stockList);
		//更新时间戳信息
		stockbaseinfo.updateLocalStockTimeStamp(
				StockBaseInfoTableUtil.stockTimeStamp,
				StockBaseInfoTableUtil.updateTimeStamp);
		//把已经订阅的杂志号保存到本地
		SharedPreferencesManager.writeMediaShowMagazineSubscribeList(this, Utility.getMediaShowSubscribedMagazineList());
		//停止定时任务
		if(MarketTimerTask!=null){
			// Both the task and the timer are cancelled, so no quote request starts after the
			// activity is gone.
			MarketTimerTask.cancel();
			MarketTimerTask=null;
		}
		if (null != timer) {
			timer.cancel();
			timer.purge();
			timer = null;
		}		
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@SuppressLint("InlinedApi")
	private void initSystemBar() {
		// Translucent status and navigation bars exist only from API 19. Below that, only the tint
		// manager call runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			WindowManager.LayoutParams winParams = win.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.setAttributes(winParams);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.color_systembar); // 通知栏所需颜色
	}
	
	/**
	 * Reads the first element of "Data" as a list of rows and turns each row into a list of
	 * strings. For example, {"Data":[[["a","1"],["b","2"]]]} becomes [[a,1],[b,2]]. If a
	 * JSONException occurs, the rows parsed so far are returned, which may be an empty list.
	 */
	public List<List<String>> getStockDetails(String result){
		List<List<String>> dataList = new ArrayList<List<String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.getJSONArray("Data").getJSONArray(0);
			for(int i=0; i<jsonArray.length(); i++ ){
				JSONArray jsonArray1 = jsonArray.getJSONArray(i);
				List<String> stockList = new ArrayList<String>();
				for(int j=0; j<jsonArray1.length(); j++){
					stockList.add(jsonArray1.getString(j));
				}
				dataList.add(stockList);
			}
			return dataList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataList;

	}
	private void guidanceShowNews(){
		SharedPreferences sp = this.getSharedPreferences("GUIDANCE", MODE_PRIVATE);
		if(sp != null){
			int versionCode = sp.getInt("news", 0);
			// The stored value defaults to 0, so the overlay shows on first run and again after
			// each version-code change. Writing the current code at once keeps it from showing
			// twice.
			if(versionCode != SharedPreferencesManager.versionCode){
				homeGuidance.setVisibility(View.VISIBLE);
				homeGuidance.setImageResource(R.drawable.news_zy);
				sp.edit().putInt("news", SharedPreferencesManager.versionCode).commit();
			}
		}
	}
	
	private void guidanceShowStock(){
		SharedPreferences sp = this.getSharedPreferences("GUIDANCE", MODE_PRIVATE);
		if(sp != null){
			int versionCode = sp.getInt("stock", 0);
			// Same once-per-version rule as the news overlay, tracked under its own "stock" key.
			if(versionCode != SharedPreferencesManager.versionCode){
				homeGuidance.setVisibility(View.VISIBLE);
				homeGuidance.setImageResource(R.drawable.stock_zy);
				sp.edit().putInt("stock", SharedPreferencesManager.versionCode).commit();
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// A missing "type" extra gives 0, which selects the news tab.
		int type = intent.getIntExtra("type", 0);
		bottomLayout.performClick(type);
		String stockInfo = intent.getStringExtra("stockInfo");
		// Same four-field layout as in onCreate, but here the tab is chosen from "type" rather
		// than forced to 2.
		if(!CommonUtils.isNull(stockInfo)){
			String[] stockInfos = stockInfo.split(",");
			String stockName = stockInfos[0];
			String stockCode = stockInfos[1];
			String innerCode = stockInfos[2];
			String stockMark = stockInfos[3];
			UtilTools.staticActivity(this, innerCode,stockCode, stockName, stockMark);
		}
	}
	
	//获得有更新信息的股票信息并保存到数据库中
	private void updateStockBaseInfoFromService() {
		// Util.isNetWork is written by the market timer task on its own thread, so this check sees
		// whatever value was last stored.
		if (Util.isNetWork) {
			new Thread(new Runnable() {
				public void run() {
					String data = HttpUtils.getContent("http://commlist.hermes.talrilia.com/download/a/sub.txt.gz");
					// Parsing and the database writes also run on this background thread, not the
					// UI thread.
					getUpdateStock(data);
				}
			}).start();
		}
	}
	
	public void getUpdateStock(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONArray jArrDate = jsonObject.getJSONArray("data");
			// Each row has its own try, so a malformed row is logged and skipped while the rest
			// are still stored.
			for (int i = 0; i < jArrDate.length(); i++) {
				try {
					JSONArray arr = jArrDate.getJSONArray(i);
					SearchStock ss = new SearchStock();
					ss.setStatus(arr.getInt(0));
					ss.setSecuex(arr.getString(1).toUpperCase());
					ss.setSecuexid(arr.getString(2));
					ss.setCode(arr.getString(3).toUpperCase());
					ss.setInnerId(arr.getInt(4));
					ss.setType(arr.getString(5));
					ss.setScale(arr.getString(6));

					// Index 7 is a nested array whose first entry holds the name at position 0 and
					// the pinyin at position 1. Both are upper-cased like the exchange and code.
					ss.setName(arr.getJSONArray(7).getJSONArray(0).getString(0).toUpperCase());
					ss.setPinyin(arr.getJSONArray(7).getJSONArray(0).getString(1).toUpperCase());
					gs.mDBStock.sub(ss);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
