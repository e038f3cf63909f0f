/*
 * Bound Android service that runs network requests on background threads and reports each result
 * as a broadcast whose action is the caller's intent action. Callers bind, reach the service
 * through LocalBinder and call sendRequest. Each request package runs once on an AsyncThread, and
 * packages flagged for refresh are kept in refreshCache under their intent action, where one Timer
 * re-sends them every few seconds. The cache, the timer fields and the isTimerRun flag are shared
 * by the caller's thread, the timer thread and the worker threads, and cache edits happen under
 * mLock. Binding also starts a one-off software update check, and destroying the service cancels
 * the timer and drops the cache.
 */
package com.talrilia.news.service.basic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.talrilia.news.R;
import com.talrilia.news.Splash;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemBasicActivity;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.com.ResourceManagerUtils;
import com.talrilia.news.com.data.request.DataPackage;
import com.talrilia.news.com.data.request.ForexImagePackage2;
import com.talrilia.news.com.data.request.RateListPackage2;
import com.talrilia.news.com.data.request.SoftwareUpdate;
import com.talrilia.news.com.data.request.TimeContentPackage;
import com.talrilia.news.data.entity.TargetManager;
import com.talrilia.news.data.resolver.DataResolveInterface;
import com.talrilia.news.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.news.network.Network;
import com.talrilia.news.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SystemBasicLocalDataService  extends Service{

	
	/**
	 * Returned by every onBind call, so all clients share this one service instance.
	 */
	private final IBinder localBinder = new LocalBinder();
	/*
	 * 当前网络状态
	 */
	public static final int NETWORK_SUCCESS = 		   200;
	public static final int NETWORK_ERROR_TIMEOUT = 	-100;
	public static final int NETWORK_ERROR_CONNECTEXCEPTION = -101;
	public static final int NETWORK_ERROR_OTHER = -102;
	public static final int NETWORK_ERROR_UNKNOWNHOST = -103;
	
	/*
	 * 解析数据接口类
	 */
	private DataResolveInterface dataResolveInterface;
	
	/**
	 * Guards structural changes to refreshCache, which the caller's thread and the timer thread
	 * both touch.
	 */
	private final Object mLock = new Object();
	
	
	@Override
	public IBinder onBind(Intent intent) {
		// The update check runs on every bind, not once per service lifetime, and it does not
		// block the binder from being returned.
		softupdate();
		return localBinder;
	}

	@Override
	public void onDestroy() {
		// Cancels the timer before the service goes away, so no refresh tick fires against a
		// cleared cache.
		stopTimer();
		super.onDestroy();
		super.stopSelf();
	}

	/*
	 *发送网络请求，添加到刷新列表中
	 */
	public void sendRequest(String intentAction,ActivityRequestContext context){
		DataPackage requestPackage = null;
		// Rate lists and the two forex chart commands build their packages here; every other
		// request ID is handed to the resolver, which can return null, and then nothing is sent.
		if(context.getRequestID() == R.string.COMMAND_RATE_LIST ){
			requestPackage = new RateListPackage2(context.getRequestID(),context.ids);
		}else if(context.getRequestID() == R.string.COMMAND_LAYOUT_RT2 
					|| context.getRequestID() == R.string.COMMAND_LAYOUT_KLINE2 ){
			requestPackage = new ForexImagePackage2(context.getRequestID(),context.code,context.number,context.type);
		}else{
			requestPackage = getDataResolveInterface().getRequestPackage(context);
		}
		if(requestPackage!=null){
			// The request is sent at once; refreshing only repeats it later.
			new AsyncThread(intentAction,requestPackage,false).start();
			// Runs after the send but before caching, so an older exclusive package for this
			// action is dropped before the new one is added.
			removeExcludeRequest(intentAction,requestPackage.getRequestID());
			// 同步刷新
			if(context.isNeedRefresh()){
				// Adding to the cache also tries to start the timer, so the first refresh of a new
				// action can begin here.
				addToRefreshCache(intentAction,requestPackage);
			}
		}
	}
	/*
	 * 发送广播
	 */
	private void sendBroadCast(String intentAction, int id, int state, ArrayList<?> dataList,boolean isRefreshThread) {
		// Receivers filter on intentAction and read the requestID, state, isRefresh and content
		// extras from the bundle.
		Intent intent = new Intent(intentAction);
		Bundle dataBundle = new Bundle();
		dataBundle.putInt("requestID", id);
		dataBundle.putInt("state", state);
		dataBundle.putBoolean("isRefresh", isRefreshThread);
		dataBundle.putParcelableArrayList("content", (ArrayList) dataList);
		intent.putExtras(dataBundle);
		super.sendBroadcast(intent);

	}
	/**
	 * Lets a client holding the binder call the service's public methods directly.
	 */
	public class LocalBinder extends Binder { 
		public SystemBasicLocalDataService getService()
        { 
            return SystemBasicLocalDataService.this; 
        } 
	}
	
	/**
	 * Set only on the network failure path, from whichever worker thread hits it.
	 */
	SystemBasicActivity activity;
	/*异步网络处理请求*/
	class AsyncThread extends Thread{
		String intentAction;    
		DataPackage dataPackage;
		boolean isRefreshThread = false;
		/**
		 * isRefreshThread is true only for threads started by the timer, and it is passed on to
		 * receivers as the isRefresh extra.
		 */
		public AsyncThread(String intentAction,DataPackage dataPackage,boolean isRefreshThread){
			this.intentAction = intentAction;
			this.dataPackage = dataPackage;
			this.isRefreshThread = isRefreshThread;
		}
		@Override
		public void run(){
			// Locking on the package stops a refresh tick and a direct send from processing the
			// same package object at the same time.
			synchronized (dataPackage) {
			try {
				Network.processPackage(dataPackage);
				// State 1 ends the timer for this service, not just for this package.
				if(dataPackage.getState()==1){	
					//非正常 休市，假日、非交易时间停止刷新
					stopRefresh(intentAction);
					LogUtils.d("停盘","停止刷新");
				}
			} catch (ApplicationException e) {
				// Only the first failure after a connected state reacts; clearing the flag makes
				// later failures skip this block until something sets it true again.
				if(Utility.ISCONNECTED){
					stopRefresh(intentAction);  //没有网络时 停止刷新
					if(null!=ResourceManagerUtils.getActivity() && !ResourceManagerUtils.getActivity().isFinishing()){
						Utility.ISCONNECTED = false;
						 activity =(SystemBasicActivity)ResourceManagerUtils.getActivity();
						/*
						 * 处于闪屏页时，直接判断当前是否有网络
						 */
						if(activity instanceof Splash && !activity.isFinishing()){
							// On the splash screen the failure is checked against the real network
							// state, so Splash can tell no network from a server fault.
							ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);        
					        NetworkInfo info = cm.getActiveNetworkInfo();        
					        if (info != null && info.isAvailable()) {
					        	Splash.isCheckNetwork = true;
					        }else {
					        	Splash.isCheckNetwork = false;
					        }
						}
						// Closes any dialog on the current activity once the failure has been
						// handled.
						activity.closeDialog(0);
					}
				}
			} catch (Exception e) {
				LogUtils.e("Network", e.getMessage()+" requestID 0x"+Integer.toHexString(dataPackage.getRequestID()));
			}
			// Sent after both success and failure, so a receiver always hears back for each
			// request and must check state.
			sendBroadCast(intentAction,dataPackage.getRequestID(),dataPackage.getState(),getDataResolveInterface().getData(dataPackage), isRefreshThread);
			}
		}
	}

	/**
	 * 数据解析类
	 * @return
	 */
	public DataResolveInterface getDataResolveInterface() {
		// Lazy creation; if the factory throws, the field stays null and a later call tries again.
		if (dataResolveInterface == null) {
			try {
				dataResolveInterface = (DataResolveInterface) DataResolveInterfaceFactory.getConverterInterface();
			} catch (Exception e) {
				
			}
		}
		return dataResolveInterface;
	}
	
	
	/*
	 ----------------------------------------------数据刷新 begin--------------------------------  
	*/
	private Timer refreshTimer;    			// 刷新定时器
	private RefreshTimerTask refreshTimerTask;		// 刷新任务
	/**
	 * Maps an intent action to the packages re-sent for it; it is null until the first add and set
	 * back to null by stopTimer.
	 */
	private HashMap<String, ArrayList<DataPackage>> refreshCache; 	// 刷新包缓存
	/**
	 * Only one timer runs at a time, so while it is set, startRefresh for any other action does
	 * nothing.
	 */
	private boolean isTimerRun;						// 定时器标识
	private static final int STOP_REFRESH = 0x01;	// 停止刷新
	/**
	 * Request IDs of which a single intent action keeps at most one in the refresh cache; the
	 * value is only a marker, since only key presence is checked.
	 */
	private static final HashMap<Integer, Integer> refreshExclude ;	// 排斥刷新数据包
	static{
		refreshExclude = new HashMap<Integer, Integer>();
		refreshExclude.put( R.string.COMMAND_LAYOUT_RT2, STOP_REFRESH); //  实时五档
		refreshExclude.put(R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT, STOP_REFRESH);// 今日外盘
		refreshExclude.put(R.string.COMMAND_LAYOUT_DPFX,STOP_REFRESH);// 点评分析
		refreshExclude.put(R.string.COMMAND_LAYOUT_ZDPH,STOP_REFRESH);// 涨跌排行
		refreshExclude.put( R.string.COMMAND_LAYOUT_HSA, STOP_REFRESH); 
		refreshExclude.put( R.string.COMMAND_LAYOUT_HA, STOP_REFRESH); // 沪股市场
		refreshExclude.put( R.string.COMMAND_LAYOUT_SA, STOP_REFRESH); // 深股市场
		refreshExclude.put( R.string.COMMAND_LAYOUT_CY, STOP_REFRESH); // 创业板
		refreshExclude.put( R.string.COMMAND_LAYOUT_ZX, STOP_REFRESH); // 中小
		refreshExclude.put( R.string.COMMAND_LAYOUT_ZXG, STOP_REFRESH); 
		refreshExclude.put( R.string.COMMAND_LAYOUT_HB, STOP_REFRESH); // sh B
		refreshExclude.put(R.string.COMMAND_LAYOUT_SB, STOP_REFRESH); 
		refreshExclude.put( R.string.COMMAND_LAYOUT_HOT, STOP_REFRESH); 
		refreshExclude.put(R.string.COMMAND_LAYOUT_ZJH , STOP_REFRESH); 
		refreshExclude.put(R.string.COMMAND_LAYOUT_ICB , STOP_REFRESH); 
		refreshExclude.put(R.string.COMMAND_LAYOUT_DY, STOP_REFRESH); 
		refreshExclude.put(R.string.COMMAND_LAYOUT_HKZS , STOP_REFRESH); 
		refreshExclude.put(R.string.COMMAND_LAYOUT_HKZB, STOP_REFRESH); 
		refreshExclude.put(R.string.COMMAND_LAYOUT_HKCYB, STOP_REFRESH); 
		refreshExclude.put(R.string.COMMAND_LAYOUT_HCG, STOP_REFRESH); 
		refreshExclude.put( R.string.COMMAND_LAYOUT_LCG, STOP_REFRESH); 
		refreshExclude.put(R.string.COMMAND_LAYOUT_GQG, STOP_REFRESH); 
		//*** fund 
		refreshExclude.put( R.string.COMMAND_FUND_RT, STOP_REFRESH); // 基金实时行情
		refreshExclude.put( R.string.COMMAND_LAYOUT_QZZJS, STOP_REFRESH); 
		refreshExclude.put( R.string.COMMAND_FUND_CLOSE, STOP_REFRESH); // 封闭式基金
		refreshExclude.put( R.string.COMMAND_FUND_OPEN, STOP_REFRESH); // 开放式基金
		//*** bond
		refreshExclude.put( R.string.COMMAND_BOND_COUNTRY, STOP_REFRESH); 
		refreshExclude.put( R.string.COMMAND_BOND_ENTERPRISE, STOP_REFRESH); 
		refreshExclude.put( R.string.COMMAND_BOND_FINANCE, STOP_REFRESH); 
		refreshExclude.put( R.string.COMMAND_BOND_CONVERT, STOP_REFRESH); 
		//*** stockFutures
		refreshExclude.put( R.string.COMMAND_STOCKFUTURES_RT, STOP_REFRESH); // 股票期货实时行情
		//***stock 
		refreshExclude.put(R.string.COMMAND_LAYOUT_RT,STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_HK_RT,STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_HK_RT_ZS,STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_LAYOUT_RT_ZS, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_LAYOUT_KLINE, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_LAYOUT_KLINE2, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_KL_FIVE_MIN, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_KL_FIFTEEN_MIN, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_KL_THIRTY_MIN, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_KL_HOUR, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_KL_WEEK, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_KL_MONTH, STOP_REFRESH);
		refreshExclude.put(R.string.COMMAND_FOREX_BASECODE, STOP_REFRESH);//  外汇基本图
		refreshExclude.put(R.string.COMMAND_FOREX_CROSSCODE, STOP_REFRESH);//  外汇交易图
		refreshExclude.put(R.string.COMMAND_FOREX_ALLCODE, STOP_REFRESH);//  外汇 全部交易图
	}
	/**
	 * @return 刷新时间
	 */
	private long getRefreshTime(String intentAction) {
		// Assumes the action is in the cache, which startRefresh checks before calling.
		ArrayList<DataPackage> packageList = refreshCache.get(intentAction);
		int size = packageList.size();
		long intervalTime = 3*1000;
		// The first matching package in list order decides: with [RT2, NEWS_PMD] the loop stops at
		// RT2 and returns 5000, and with [NEWS_PMD, RT2] it returns 30000; a list with neither
		// gives 3000.
		for( int i=0; i<size; i++ ){
			int tmpID = packageList.get(i).getRequestID();
			/*快讯列表*/						
			if(R.string.COMMAND_NEWS_PMD==tmpID){
				intervalTime = 30*1000;
				break;
			}else{
				//等待最短刷新时间
				if(R.string.COMMAND_LAYOUT_KLINE2==tmpID || R.string.COMMAND_LAYOUT_RT2==tmpID || R.string.COMMAND_RATE_LIST==tmpID){
					intervalTime = 5*1000;
					break;
				}
			}
			intervalTime = 3*1000;
		}
		return intervalTime;
	}

	/**
	 * 开始刷新
	 */
	public void startRefresh(String intentAction) {
		// Needs no timer running and a cached list for this action; otherwise the call is ignored.
		if (isTimerRun ==false && refreshCache!=null && !refreshCache.isEmpty()&&refreshCache.containsKey(intentAction)) {
			refreshTimer = new Timer();
			refreshTimerTask = new RefreshTimerTask(intentAction);
			// First tick after one second, then at the fixed interval worked out from the list at
			// this moment; packages added later do not change the interval.
			refreshTimer.schedule(refreshTimerTask,1000,getRefreshTime(intentAction));
			isTimerRun = true;
			LogUtils.i("开始刷新","start refresh "+intentAction);
		}
	}

	

	/**
	 * 停止刷新
	 */
	public void stopRefresh(String intentAction) {
		// The argument is only logged: whatever timer is running is cancelled, and the cached
		// packages stay so startRefresh can restart it.
		if (isTimerRun == true) {
			if(refreshTimer!=null){
				refreshTimer.cancel();
			}
			if(refreshTimerTask!=null){
				refreshTimerTask.cancel();
			}
			// Clearing the flag also lets a tick already in progress skip its work.
			isTimerRun = false;
			LogUtils.i("停止刷新","stop refresh "+intentAction);
		}
	}

	/**
	 * 任务销毁关闭定时器，清除缓存
	 */
	private void stopTimer() {
		if(refreshTimer!=null){
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if(refreshTimerTask!=null){
			refreshTimerTask.cancel();
			refreshTimerTask = null;
		}
		// Nulling the cache under the lock means a tick that takes the lock later sees null and
		// does nothing.
		synchronized (mLock) {
			if(refreshCache != null){
				refreshCache.clear();
				refreshCache = null;
			}
		}
		isTimerRun = false;
		LogUtils.d("Destroy Timer", "......................");
	}

	/**
	 * 数据等数据刷新定时器类
	 */
	private class RefreshTimerTask extends TimerTask {

		private String intentAction;
		public RefreshTimerTask(String intentAction){
			this.intentAction = intentAction;
		}
		public void run() {
			// Checked again inside the lock because stopTimer can null the cache between this test
			// and taking mLock.
			if (isTimerRun&& refreshCache!=null && !refreshCache.isEmpty()) {
				synchronized (mLock) {
					ArrayList<DataPackage> refreshPack = refreshCache == null ? null : refreshCache.get(intentAction);
					if(null != refreshPack){
						for(int i = 0; i < refreshPack.size(); i++){
							// On the index chart only the current chart type and the index real-time
							// chart are refreshed.
							if(intentAction.startsWith("com.talrilia.news.activity.DPRTImageActivity")){
								//请求趋势图刷新
								int requestID = ((TimeContentPackage)refreshPack.get(i)).getRequestID();
								// For the index chart action only the chart type request and the
								// index real-time request repeat; the cast expects every package
								// in that list to be a TimeContentPackage.
								if(requestID != TargetManager.REQUEST_KL_TYPE && requestID != R.string.COMMAND_LAYOUT_RT_ZS){
									//该请求包不进行刷新
									continue;
								}
							}
							// Each tick starts one new thread per package; the timer does not wait
							// for them to finish.
							new AsyncThread(intentAction,refreshPack.get(i),true).start();
						}
					}
				}
			}

		}
	}

	/**
	 *  新增刷新缓存
	 * @param intentAction
	 * @param requestPackage
	 */
	private void addToRefreshCache(String intentAction, DataPackage requestPackage) {
		// The whole lookup, removal and insert happen under one lock hold, so a tick never sees
		// the list half-edited.
		synchronized (mLock) {
			if( refreshCache == null ){
				refreshCache = new HashMap<String,ArrayList<DataPackage>> ();
			}
			ArrayList<DataPackage> packageList;
			// With an empty cache the new action simply gets a one-item list.
			if( refreshCache.isEmpty() ){
				packageList = new ArrayList<DataPackage>();
				packageList.add(requestPackage);
				refreshCache.put(intentAction, packageList);
				LogUtils.i("刷新缓存为空","add 0x"+Integer.toHexString(requestPackage.getRequestID())+" to "+intentAction);
			}else{
				// A package with the same request ID is replaced rather than duplicated: only the
				// first match is removed and the new one is appended at the end, so list order
				// changes.
				packageList = refreshCache.get(intentAction);
				if(packageList!=null){
					for(int i=0;i<packageList.size();i++){
						DataPackage pack = packageList.get(i);
						//删除原请求,重新设置请求参数
						if( pack.getRequestID() == requestPackage.getRequestID()){
							packageList.remove(i);
							LogUtils.i("删除刷新缓存中旧请求", Integer.toHexString(requestPackage.getRequestID())+" to "+intentAction);
							break;
						}						
					}					
				}else{
					packageList = new ArrayList<DataPackage>();
				}
				// A missing list is created here, so each call leaves the action with at least
				// this package.
				packageList.add(requestPackage);
				refreshCache.put(intentAction, packageList);
				LogUtils.i("刷新缓存有数据","add 0x"+Integer.toHexString(requestPackage.getRequestID())+" to "+intentAction);
			}
		}
		//开始刷新
		startRefresh(intentAction);
	}
	
	/**
	 * 新增 删除指定刷新Intentaction 的刷新包 
	 * @param intentAction
	 */
	public void removeFromRefreshCache(String intentAction) {
		// Removes the action's packages but leaves the timer running; later ticks find no list for
		// it and send nothing.
		if( refreshCache!=null && !refreshCache.isEmpty() && refreshCache.containsKey(intentAction)){
			synchronized (mLock) {
				refreshCache.remove(intentAction);
				LogUtils.i("取消缓存","Clear "+intentAction+" refreshCache");
			}
		}
	}
	
	/**
	 * 排斥请求
	 * @param intentAction
	 * @param requestID
	 */
	private void removeExcludeRequest(String intentAction, int requestID){
		// Only matters while the timer runs; with no timer, the cache is left as it is.
		if(isTimerRun==true){
			synchronized (mLock) {
				if(refreshCache==null || refreshCache.isEmpty() || !refreshCache.containsKey(intentAction)){
					return;
				}
				// Only an exclusive new request clears an older exclusive one; other requests
				// leave the list alone.
				boolean isExcludeRequest = refreshExclude.containsKey(requestID);
				if(isExcludeRequest==true){
					ArrayList<DataPackage> requestList = refreshCache.get(intentAction);
					int size = requestList.size();
					// Removes at most one package and then stops, so the cached size used as the
					// bound is never read past a removal.
					for(int i=0;i<size;i++){
						DataPackage pack = requestList.get(i);
						if(refreshExclude.containsKey(pack.getRequestID())){							
							requestList.remove(i);
							// A real-time package takes its offer package with it; for example,
							// with [RT, STOCK_OFFER] cached and a KLINE request arriving, both are
							// removed and only the KLINE package is added later.
							if(pack.getRequestID()==R.string.COMMAND_LAYOUT_RT ||
									pack.getRequestID()==R.string.COMMAND_LAYOUT_RT_ZS ){
								removeList(requestList, R.string.COMMAND_STOCK_OFFER);
							}else if(pack.getRequestID()==R.string.COMMAND_HK_RT ||
									pack.getRequestID()==R.string.COMMAND_HK_RT_ZS ){
								removeList(requestList, R.string.COMMAND_HK_STOCK_OFFER);
							}else if(pack.getRequestID()==R.string.COMMAND_STOCKFUTURES_RT){
								removeList(requestList, R.string.COMMAND_STOCKFUTURES_OFFER);
							}else if(pack.getRequestID()==R.string.COMMAND_FUND_RT){
								removeList(requestList, R.string.COMMAND_FUND_OFFER);
							}
							LogUtils.i("删除刷新缓存中的排斥请求", Integer.toHexString(requestID)+" to "+intentAction);
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Removes only the first package with the given ID and stops at once, so the fixed loop bound
	 * is safe.
	 */
	private void removeList(ArrayList<DataPackage> requestList,int requestCommand){
		int size = requestList.size();
		for (int j = 0; j < size; j++) {
			DataPackage pack = requestList.get(j);
			if(pack.getRequestID()==requestCommand){
				requestList.remove(j);
				break;
			}
		}
	}
	/*
	 ----------------------------------------------数据刷新 end--------------------------------  
	*/
	private void softupdate(){
		// Runs off the main thread because the request blocks on the network.
		new Thread(new Runnable() {
			public void run() {
				LogUtils.d("service softupdate ", "start....");
				// Skipped when systemConnection is -1, so no update request is made then.
				if( Utility.systemConnection!=-1){
					SoftwareUpdate su = new SoftwareUpdate(R.string.COMMAND_SOFT_UPDATE);
					String responseData=null;
					try {
						Network.processPackage(su);
						// Any failure leaves responseData null, and then nothing is saved.
						responseData=String.valueOf(su.getData());
					} catch (Exception e) {
					}
					LogUtils.d("service softupdate ", responseData);
					// Saved only when CommonUtils.isNull reports a value, so a failed check leaves
					// any earlier saved update data in place.
					if (!CommonUtils.isNull(responseData)) {
						Utility.saveSoftUpdateData(getApplicationContext(), responseData);
					}
				}
				LogUtils.d("service softupdate ", "end....");
			}
		}).start();
	}
}
