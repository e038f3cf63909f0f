/*
 * Runs a locally bound Android service that turns activity request contexts into data packages,
 * sends each one on its own thread through Network, and reports the result as a broadcast whose
 * action is the caller's intentAction. Requests marked for refresh are kept in refreshCache, keyed
 * by action, and a single Timer resends the packages of one action every few seconds while it
 * runs. Callers, request threads and the timer task share refreshCache under mLock, and isTimerRun
 * decides whether a timer may start or a cached list is resent. Error messages are shown only when
 * the activity from ResourceManagerUtils.getActivity() has a toString equal to the request's
 * intentAction.
 */
package com.talrilia.trade.service;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.talrilia.trade.TradeActivity;
import com.talrilia.trade.activity.basic.SystemBasicActivity;
import com.talrilia.trade.data.resolver.DataResolveInterface;
import com.talrilia.trade.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.trade.data.resolver.impl.DataContext;
import com.talrilia.trade.exception.ApplicationException;
import com.talrilia.trade.network.Network;
import com.talrilia.trade.request.ActivityRequestContext;
import com.talrilia.trade.request.DataPackage;
import com.talrilia.trade.util.LogUtils;
import com.talrilia.trade.util.ResourceManagerUtils;
import com.talrilia.trade.util.TradeUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer, task and cache belong to each service instance, while refreshExclude is static and shared
 * by all instances; clients reach the instance through LocalBinder.getService().
 */
public class SystemBasicLocalDataService extends Service{
	
	
	/**
	 * 数据处理接口
	 */
	private DataResolveInterface dataResolveInterface;
	
	/**
	 * 刷新需要请求的包
	 */
	private HashMap<String, ArrayList<DataPackage>> refreshCache;
	
	/**
	 * 是否开启刷新任务
	 */
	private boolean isTimerRun;
	
	/**
	 * 定时刷新定时器
	 */
	private Timer refreshTimer;
	
	/**
	 * 定时刷新任务
	 */
	private RefreshTimerTask refreshTimerTask;
	
	/**
	 * 停止刷新
	 */
	private static final int STOP_REFRESH = 1;
	
	/**
	 * 需要剔除的请求
	 */
	private static final HashMap<Integer, Integer> refreshExclude = new HashMap<Integer, Integer>();
	
	
	/**
	 * 和讯交易本地绑定服务
	 */
	@Override
	public IBinder onBind(Intent intent) {
		LogUtils.d("TalriliaTrade_tag", "和讯交易绑定服务...");
		// Returns the same LocalBinder for every bind, so all bound clients use this one instance.
		return localBinder;
	}
	
	@Override
	public void onDestroy() {
		LogUtils.d("TalriliaTrade_tag", "和讯交易取消服务...");
		// Cancels the timer and drops the whole refresh cache before the service goes away, so no
		// timer thread keeps resending packages afterwards.
		stopTimer();
		super.onDestroy();
		super.stopSelf();
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		LogUtils.d("TalriliaTrade_tag", "和讯交易绑定服务 onUnbind...");
		return super.onUnbind(intent);
	}
	
	
	/**
	 * 处理线程
	 *
	 */
	class AsyncThread extends Thread {

		/**
		 * 请求数据包
		 */
		DataPackage dataPackage;

		/**
		 * 请求后的响应动作
		 */
		String intentAction;
		
		/**
		 * 是否由定时刷新发起的请求
		 */
		boolean isRefreshThread = false;
		
		/**
		 * One thread per package send; isRefreshThread is passed through to the broadcast's
		 * isRefresh extra so receivers can tell timer resends from direct requests.
		 */
		public AsyncThread(String intentAction, DataPackage dataPackage, boolean isRefreshThread) {
			this.intentAction = intentAction;
			this.dataPackage = dataPackage;
			this.isRefreshThread = isRefreshThread;
		}

		@Override
		public void run() {
			try {
				// The resolver below reads the result back from this same dataPackage, so parsing
				// must wait until this call returns.
				Network.processPackage(dataPackage);
			}catch (ApplicationException ex) {
				// An application error stops any running refresh timer, so a failing request is
				// not resent on every tick; the cached packages are kept.
				stopRefresh(intentAction);
				if (ResourceManagerUtils.getActivity() != null && !ResourceManagerUtils.getActivity().isFinishing()) {
					SystemBasicActivity activity = (SystemBasicActivity) ResourceManagerUtils.getActivity();
					// Only an activity whose toString equals intentAction gets a message; any
					// other activity still has its dialog closed and receives nothing but the
					// broadcast.
					if (!activity.isFinishing()&&intentAction.equals(activity.toString())) {					
						ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
						NetworkInfo info = cm.getActiveNetworkInfo();
						// With a usable network the exception's message is shown, falling back to
						// a generic connection error; without a network a no-network notice is
						// shown instead.
						if (info!=null && info.isAvailable()) {
							if (ex!=null&&ex.getMessage()!=null) {
								TradeUtility.showInfo(ResourceManagerUtils.getActivity(), ex.getMessage());
							}else{
								TradeUtility.showInfo(ResourceManagerUtils.getActivity(), "抱歉，服务器连接错误");
							}
						}else{
							TradeUtility.showInfo(ResourceManagerUtils.getActivity(), "当前没有网络，请检查网络设置");
						}	
					}
					activity.closeDialog(0);
				}	
				// Failures still broadcast, with null content and the original request ID, so
				// receivers must handle a missing DataContext.
				sendBroadCast(intentAction, dataPackage.getRequestID(), 0, null, isRefreshThread);
				return;
			}catch (Exception e) {
				LogUtils.e("Network", e.getMessage()+" requestID 0x"+Integer.toHexString(dataPackage.getRequestID()));
				LogUtils.d("TalriliaTrade", e.getMessage());
				if (ResourceManagerUtils.getActivity() != null && !ResourceManagerUtils.getActivity().isFinishing()) {
					SystemBasicActivity activity = (SystemBasicActivity) ResourceManagerUtils.getActivity();
					if (!activity.isFinishing()&&intentAction.equals(activity.toString())) {
                       if (e!=null&&e.getMessage()!=null) {
                      		TradeUtility.showInfo(ResourceManagerUtils.getActivity(), "抱歉，服务器连接错误");
                      	}else{
                      		TradeUtility.showInfo(ResourceManagerUtils.getActivity(), "抱歉，服务器连接错误");
                      	}
					}
					activity.closeDialog(0);
				}	
				sendBroadCast(intentAction, dataPackage.getRequestID(), 0, null, isRefreshThread);
				return;
			}
			// Parses the response of dataPackage into a DataContext; a null result skips the code
			// check and is broadcast as null content.
			DataContext dataContext = getDataResolveInterface().getData(dataPackage);
			boolean isPassCode = true;
			String res_code = "";
			if (dataContext != null) {
				res_code = dataContext.getRes_code();
			}
			// The codes listed here clear isPassCode and go straight to the broadcast; any other
			// code of a non-null context is handled as a service error below.
			if ("0000".equals(res_code)) {
				isPassCode = false;
			}else if ("2001".equals(res_code)) {
				isPassCode = false;
			}else if ("3001".equals(res_code)) {
				isPassCode = false;
			}else if ("5002".equals(res_code)) {
				isPassCode = false;
			}else if ("5003".equals(res_code)) {
				isPassCode = false;
			}
			// Example: res_code "1234" with message "msg" shows "msg[1234]" to a matching activity
			// and closes its dialog; the broadcast is then sent only if that activity is a
			// TradeActivity, otherwise the thread ends here.
			if (dataContext != null && isPassCode) {
				SystemBasicActivity activity = null;
				if (ResourceManagerUtils.getActivity() != null && !ResourceManagerUtils.getActivity().isFinishing()) {
					activity = (SystemBasicActivity) ResourceManagerUtils.getActivity();
					if (!activity.isFinishing()&&intentAction.equals(activity.toString())) {
						TradeUtility.showServiceInfo(ResourceManagerUtils.getActivity(), dataContext.getRes_msg()+"["+dataContext.getRes_code()+"]");
					}	
					// closeDialog runs even when the activity does not match intentAction.
					activity.closeDialog(0);
				}	
				if (activity==null||!(activity instanceof TradeActivity)) {	
					return;
				}	
			}
			sendBroadCast(intentAction, dataPackage.getRequestID(), 0, dataContext, isRefreshThread);
		}
	}

	/**
	 * 和讯交易本地绑定，返回服务自身
	 */
	private final IBinder localBinder = new LocalBinder();

	/**
	 * 和讯交易本地绑定
	 */
	public class LocalBinder extends Binder {
		/**
		 * Gives bound clients direct access to this instance so they can call sendRequest,
		 * startRefresh and the other public methods.
		 */
		public SystemBasicLocalDataService getService() {
			return SystemBasicLocalDataService.this;
		}
	}
	
	/**
	 * 
	 * @param intentAction 响应动作
	 * @param context 请求对象
	 */
	public void sendRequest(String intentAction, ActivityRequestContext context){
		// A null package means the context could not be converted, and nothing is sent or cached.
		DataPackage requestPackage = getDataResolveInterface().getRequestPackage(context);
		if (requestPackage != null) {
			// The send starts before any cache update, so the first response does not wait for the
			// timer, whose first resend comes one second after it starts.
			new AsyncThread(intentAction, requestPackage, false).start();
			// Exclusion runs before caching, so a matching excluded package is dropped from the
			// list before the new one is added.
			removeExcludeRequest(intentAction, requestPackage.getRequestID());
		    if (context.isNeedRefresh()) {
				addToRefreshCache(intentAction, requestPackage);				
			}
		}	
	}
	
	/**
	 * 发送广播
	 * 
	 * @param intentAction
	 *            响应动作
	 * @param id
	 *            请求ID
	 * @param state
	 *            发送状态
	 * @param dataContext
	 *            数据信息
	 * @param isRefresh
	 *            是否定时刷新
	 */
	private void sendBroadCast(String intentAction, int id, int state,
			DataContext dataContext, boolean isRefresh) {
		// Only receivers registered for intentAction get this broadcast; state is 0 in every call
		// made in this class.
		Intent intent = new Intent(intentAction);
		Bundle dataBundle = new Bundle();
		dataBundle.putInt("requestID", id);
		dataBundle.putInt("state", state);
		dataBundle.putBoolean("isRefresh",isRefresh);
		dataBundle.putSerializable("content", dataContext);
		intent.putExtras(dataBundle);
		super.sendBroadcast(intent);
	}

	

	/**
	 * 获取数据处理接口
	 * 
	 * @return
	 */
	public DataResolveInterface getDataResolveInterface() {
		// Created lazily on first use; if the factory throws, the error is swallowed, null is
		// returned, and the next call tries again.
		if (dataResolveInterface == null) {
			try {
				dataResolveInterface = (DataResolveInterface) DataResolveInterfaceFactory
						.getConverterInterface();
			} catch (Exception e) {
			}
		}
		return dataResolveInterface;
	}
	
	/**
	 * 通知服务启动刷新请求
	 * 
	 * @param intentAction
	 */
	public void startRefresh(String intentAction) {
		// Only one timer runs at a time: while isTimerRun is true a call for another action does
		// nothing, and a timer starts only if this action has cached packages.
		if (!isTimerRun && refreshCache != null && !refreshCache.isEmpty()
				&& refreshCache.containsKey(intentAction)) {
			refreshTimer = new Timer();
			refreshTimerTask = new RefreshTimerTask(intentAction);
			// First tick after 1000 ms, then every getRefreshTime ms, for example at 1 s, 4 s and
			// 7 s.
			refreshTimer.schedule(refreshTimerTask, 1000, getRefreshTime(intentAction));
			isTimerRun = true;
			LogUtils.i("开始刷新","start refresh " + intentAction);
		}
	}

	/**
	 * 获取服务的刷新时间
	 * 
	 * 
	 * @return
	 */
	private long getRefreshTime(String intentAction) {
		// Every action gets the same 3000 ms period; the argument is not used.
		return 3000l;
	}

	/**
	 * 发送停止刷新请求
	 */
	public void stopRefresh(String intentAction) {
		// Cancels timer and task but keeps refreshCache, so a later startRefresh for a cached
		// action builds a new Timer and resumes resending.
		if (isTimerRun) {
			if (refreshTimer != null) {
				refreshTimer.cancel();
			}
			if (refreshTimerTask != null) {
				refreshTimerTask.cancel();
			}
			isTimerRun = false;
			LogUtils.i("停止刷新", "stop refresh " + intentAction);
		}
	}
	
	/**
	 * 停止定时器
	 */
	private void stopTimer(){
		// Unlike stopRefresh, this nulls the timer fields and discards refreshCache under mLock,
		// so refresh can resume only after new requests are cached again.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTimerTask != null) {
			refreshTimerTask.cancel();
			refreshTimerTask = null;
		}
		synchronized (mLock) {
			if (refreshCache != null) {
				refreshCache.clear();
				refreshCache = null;
			}
		}
		isTimerRun = false;
		LogUtils.d("Destroy Timer","......................");
	}
	
	/**
	 * 删除刷新请求缓存
	 */
	public void removeFromRefreshCache(String intentAction) {
		// Removing an action's list does not stop the timer; later ticks find no list for that
		// action and send nothing.
		if (refreshCache != null && !refreshCache.isEmpty() && refreshCache.containsKey(intentAction)) {
			synchronized (mLock) {
				refreshCache.remove(intentAction);
				LogUtils.i("取消缓存","Clear " + intentAction + " refreshCache");
			}
		}
	}

	/**
	 * 把请求的包放入刷新请求的缓存
	 * 
	 * @param intentAction
	 * @param requestPackage
	 */
	private void addToRefreshCache(String intentAction, DataPackage requestPackage) {
		// The list is built or updated under mLock so the timer task never iterates a half-changed
		// list.
		synchronized (mLock) {
			ArrayList<DataPackage> packageList = null;
			if (refreshCache == null) {
				refreshCache = new HashMap<String, ArrayList<DataPackage>>();
			}
			if (refreshCache.isEmpty()) {
				packageList = new ArrayList<DataPackage>();
				packageList.add(requestPackage);
				refreshCache.put(intentAction, packageList);
				LogUtils.i("刷新缓存为空", "add 0x" + Integer.toHexString(requestPackage.getRequestID())
						+ " to " + intentAction);
			} else {
				if (refreshCache.containsKey(intentAction)) {
					packageList = refreshCache.get(intentAction);
					if (packageList != null) {// 刷新缓存中存在响应，存在则需要删除
						for (int i=0;i<packageList.size();i++) {
							DataPackage pack = packageList.get(i);
							// Replaces an older package with the same request ID: a list [0x10,
							// 0x20] plus a new 0x10 becomes [0x20, new 0x10].
							if (pack.getRequestID() == requestPackage.getRequestID()) {
								packageList.remove(i);
								LogUtils.i("删除刷新缓存中旧请求",Integer.toHexString(requestPackage.getRequestID())+" to " + intentAction);
								break;
							}
						}
					} else {
						packageList = new ArrayList<DataPackage>();
					}
				} else {// 刷新缓存中不存在对应于该响应的请求
					packageList = new ArrayList<DataPackage>();
				}
				packageList.add(requestPackage);
				refreshCache.put(intentAction, packageList);
				LogUtils.i("刷新缓存有数据","add 0x" + Integer.toHexString(requestPackage.getRequestID())
						+ " to " + intentAction);
			}
		}
		// Runs after the lock is released and starts a timer only if none is running.
		startRefresh(intentAction);
	}

	/**
	 * 删除刷新缓存中的排斥请求
	 * 
	 * @param intentAction
	 * @param requestID
	 */
	private void removeExcludeRequest(String intentAction, int requestID) {
		// Does nothing unless a timer runs; when the new request's ID is in refreshExclude, the
		// first cached package of this action whose ID is also in refreshExclude is removed.
		if (isTimerRun) {
			synchronized (mLock) {
				if (refreshCache != null && !refreshCache.isEmpty()
						&& refreshCache.containsKey(intentAction)) {
					// 判断请求是否为排斥请求，刷新缓存中是否包含的有该请求
					boolean isExcludeRequest = refreshExclude.containsKey(requestID);
					// 如果该请求是排斥请求
					if (isExcludeRequest) {
						ArrayList<DataPackage> requestList = refreshCache.get(intentAction);
						int size = requestList.size();
						for (int i = 0; i < size; i++) {
							DataPackage pack = requestList.get(i);
							if (refreshExclude.containsKey(pack.getRequestID())) {
								requestList.remove(i);
								LogUtils.i("删除刷新缓存中的排斥请求", Integer.toHexString(requestID)	+" to " + intentAction);
								break;
							}
						}
						return;
					}
				}
			}
		}
	}
	
	/**
	 * 删除请求列表中指定请求
	 * 
	 * @param requestList
	 * @param requestCommand
	 */
	private void removeList(ArrayList<DataPackage> requestList,
			int requestCommand) {
		// Removes only the first package with the given ID.
		for (int i = 0; i < requestList.size(); i++) {
			DataPackage pack = requestList.get(i);
			if (pack.getRequestID() == requestCommand) {
				requestList.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Guards refreshCache wherever it is changed or read inside synchronized blocks, across caller
	 * threads, request threads and the timer thread.
	 */
	private final Object mLock = new Object();
	
	private class RefreshTimerTask extends TimerTask {
		private String intentAction;

		public RefreshTimerTask(String intentAction) {
			this.intentAction = intentAction;
		}

		@Override
		public void run() {
			// Runs on the Timer's thread; the cache is checked again under mLock because stopTimer
			// may null it between the first check and the lock.
			if (isTimerRun && refreshCache != null && !refreshCache.isEmpty()) {
				synchronized (mLock) {
					ArrayList<DataPackage> refreshPack = refreshCache != null ? refreshCache.get(intentAction) : null;
					if (refreshPack != null) {
						for (int i = 0; i < refreshPack.size(); i++) {
							// Each tick starts one new thread per cached package, all flagged as
							// refresh sends; two cached packages at the 3000 ms period give two
							// threads every 3 s.
							new AsyncThread(intentAction, refreshPack.get(i), true).start();
						}
					}
				}
			}
		}
	}
}
