/*
 * Base class for activities that build their screen from resources looked up by name. The layout
 * name picks a layout resource and a string resource listing view id names; the views found go
 * into a name-keyed map, and clicks are routed by reflection to an "onClick" method on an
 * event-handler object. When a subclass asks for it, the activity binds a local data service, and
 * requests from the launching intent wait in requestCache until the main-thread Handler flushes
 * them to the service. When a subclass asks for it, it also registers a broadcast receiver on the
 * activity's own per-instance action string, which is the same key it passes to the service for
 * refresh calls. Navigation helpers put an ActivityRequestContext into the Intent and choose flags
 * and animations, and setRequestParams maps stock codes or data types to a chart command and
 * target activity.
 */
package com.talrilia.news.activity.basic;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.talrilia.news.GlobalStorage;
import com.talrilia.news.NewsContentActivity;
import com.talrilia.news.R;
import com.talrilia.news.RealTimeNewsActivity;
import com.talrilia.news.Splash;
import com.talrilia.news.StockRankingHomeActivity;
import com.talrilia.news.activity.DPRTImageActivity;
import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.NewsViewPagerActivity;
import com.talrilia.news.activity.StockRTImageActivity;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.com.ResourceManagerUtils;
import com.talrilia.news.data.entity.StockType;
import com.talrilia.news.data.entity.TargetManager;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.service.basic.RefreshDataBroadcastReceiver;
import com.talrilia.news.service.basic.SystemBasicLocalDataService;
import com.talrilia.news.util.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 当前项目所有Activity的基类
 * 
 */
public abstract class SystemBasicActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Dialog ids for showDialog, onCreateDialog and closeDialog. Syn_Dialog and Share_Dialog share
	 * one visibility flag, isShowSynDialog.
	 */
	public static final int Process_Dialog = 0;
	public static final int Syn_Dialog = 1;
	public static final int Share_Dialog = 2;

	/**
	 * Message code posted to mHandler both when the service connects and when a request is queued
	 * while bound, so sendRequest always runs on the Handler's thread.
	 */
	private static final int SERVICE_OK = 1;
	private RefreshDataBroadcastReceiver dataRecevier;
	/**
	 * Static, so a single lock is shared by every instance; it guards requestCache in
	 * addRequestToRequestCache and sendRequest.
	 */
	private final static Object mLock = new Object();

	/**
	 * Static flag read in onCreate: a NewsDetail created while it is false marks Splash to forward
	 * push or widget news.
	 */
	public static boolean isMainActive = false;

	/**
	 * Process-wide flag read by moveNextActivity for the "More" target. It is cleared when a main
	 * activity is created or when a vice activity unbinds. The per-instance viceMainActivity below
	 * records whether this instance set it.
	 */
	public static boolean isViceMainActivity = false;

	public boolean viceMainActivity = false;

	private SystemBasicLocalDataService localService;
	private ServiceConnection localConnection;
	/**
	 * View name to View map, filled in onCreate, plus an "activity" entry pointing at this
	 * instance. It is passed to every handler method and to the refresh receiver.
	 */
	protected HashMap<String, Object> viewHashMapObj = null;
	private Object eventInterfaceObj = null;
	protected GlobalStorage gs = null;
	/**
	 * Set true only in onServiceConnected or ViceMainActivity. sendRequest and
	 * addRequestToRequestCache do nothing toward the service until it is true.
	 */
	private boolean hasBindService = false;

	private boolean isShowProcessDialog = false;

	private boolean isShowSynDialog = false;
	protected ActivityRequestContext initRequest = null;

	public String innerCode = null;
	public String stockName = null;
	public String stockCode = null;
	public String stockMark = null;

	/**
	 * Requests waiting to be sent to the service. They are queued before binding completes and
	 * cleared after each flush.
	 */
	private final Vector<ActivityRequestContext> requestCache = new Vector<ActivityRequestContext>();
	/**
	 * A no-argument Handler uses the looper of the thread that constructs the activity, so
	 * SERVICE_OK is processed there one message at a time.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SERVICE_OK:
				sendRequest();
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};

	public Object getEventHandlerInterface() {
		return eventInterfaceObj;
	}

	/**
	 * Set to this.toString() in onCreate. It is the per-instance key used for the broadcast filter
	 * and for every call to the local service.
	 */
	private String intentAction;
	/**
	 * Stays -1 and requestClass stays null until one of the setRequestParams overloads runs.
	 */
	private int requestCommand = -1;

	protected Class requestClass = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.d("onCreate + 视图名称",
				setLayoutName() + "|" + this.getClass());

		// The theme must be set before setContentView inflates views, or the inflated views won't
		// pick it up.
		if (Utility.DAYNIGHT_MODE == 1) {
			setTheme(R.style.dayAppTheme);
		} else {
			setTheme(R.style.yjAppTheme);
		}

		// The Application object must be a GlobalStorage or this cast throws. ResourceManagerUtils
		// is pointed at this activity here and again in onResume, so it follows the activity that
		// is in front.
		gs = (GlobalStorage) getApplication();
		ResourceManagerUtils.setAppContext(getApplicationContext());
		ResourceManagerUtils.setActivity(this);
		LogUtils.d(this.setLayoutName(), "begin init activity");
		try {

			// requestWindowFeature must be called before setContentView; after it, Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			// 动态加载布局
			int layoutId = getResourceId("layout",
					getLayoutRoot(setLayoutName()));
			// The layout resource is the part of setLayoutName() before the first underscore, e.g.
			// "main_top" loads R.layout.main; -1 results if no R$layout class is found.
			setContentView(layoutId);
			LogUtils.d("解析layout", setLayoutName() + "|" + layoutId);
			try {
				// If building the map fails, viewHashMapObj stays null. Later steps that use it
				// are wrapped in their own try blocks so onCreate continues.
				viewHashMapObj = getViewsMulsLayout(setLayoutName());

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Must be set before the receiver is registered and before the service connects, since
			// both use it as this instance's key.
			intentAction = this.toString();
			// The handler object is fetched before registering the receiver, because the receiver
			// is handed both it and the view map.
			eventInterfaceObj = setEventHandlerInterface();
			if (isRegisterReceiver()) {
				registerDataRefreshBroadcast();
			}
			/** 主activity */
			if (isMainActivity()) {
				// Creating a main activity ends any vice-main state held in the static flag.
				isViceMainActivity = false;
			}
			if (isNeedBindService()) {
				// On connect, the service is stored and published through ResourceManagerUtils for
				// other activities, binding is marked done, and SERVICE_OK is posted to flush
				// requests queued before the connection existed.
				localConnection = new ServiceConnection() {

					@Override
					public void onServiceConnected(ComponentName name,
							IBinder service) {

						localService = ((SystemBasicLocalDataService.LocalBinder) service)
								.getService();
						hasBindService = true;
						ResourceManagerUtils.setLocalService(localService);
						mHandler.sendEmptyMessage(SERVICE_OK);
						LogUtils.d("onServiceConnected",
								"bind service to" + intentAction);

					}

					@Override
					public void onServiceDisconnected(ComponentName name) {
						// Only the service reference is dropped; start, stop and remove refresh
						// calls then skip, because they check for null.
						localService = null;
						LogUtils.d("onServiceDisconnected",
								"unbind service from" + intentAction);
					}
				};
				// Binding is asynchronous, so the initial request queued just below usually waits
				// in requestCache until onServiceConnected runs.
				bindService();
			}

			LogUtils.d(setLayoutName(), "begin set view property");

			/*
			 * 如果Activity需要传参数进来，则需要重写getInitBundle();
			 */
			getInitBundle();

			// By this point getInitBundle has read the launching request, so subclasses' property
			// setup can use the stock fields and initRequest. Each setup hook fails on its own
			// without stopping the other.
			try {
				setViewsProperty();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				setViewProperty2();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Wires click and touch listeners to the comma-separated view names that the subclass
			// returns.
			SetViewOnClickAndTouchListenerUtils(SetViewOnClickListener());
			try {
				// The "activity" entry gives reflected handler methods access to this activity
				// through the map they receive.
				viewHashMapObj.put("activity", this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (ExceptionInInitializerError ei) {
			ei.printStackTrace();
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(getClass().getSimpleName() + " OnCreate", e.getMessage());
		}
		LogUtils.d(setLayoutName(), "activity init success");

		// One-shot: the hook runs for the first activity created after splashTag is set, then the
		// tag is reset.
		if (Utility.splashTag == 1) {
			splashMoveNextActivity();
			Utility.splashTag = 0;
		}

		// Only a NewsDetail opened while isMainActive is false does this; a non-null "push" or
		// "widget" extra tells Splash to navigate to that news later.
		if (this instanceof NewsDetail) {
			if (!isMainActive) {
				if (this.getIntent().getStringExtra("push") != null) {
					Splash.isNeedMoveToPushNews = true;
				}
				if (this.getIntent().getStringExtra("widget") != null) {
					Splash.isNeedMoveToWidgetNews = true;
				}
			}
		}

		// Target data is reset and re-read on every activity creation.
		TargetManager.initTargetData();
		TargetManager.readTargetData(this);
	}

	/**
	 * True only if a running process whose name equals the package name has IMPORTANCE_FOREGROUND;
	 * a null process list gives false.
	 */
	private boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void onResume() {

		// Resumes the service refresh for this instance's key; this does nothing until the service
		// has connected.
		startRefresh();
		ResourceManagerUtils.setActivity(this);

		super.onResume();
		// While Utility.screenHeight is still 0, any activity other than Splash finishes itself
		// and opens Splash with a fade.
		if (Utility.screenHeight == 0) {
			if (!(this instanceof Splash)) {
				finish();
				moveNextActivity(Splash.class, null, Utility.DEFAULT_MOVETYEP);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		}
		
		//刷新所有缓存的股票信息
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Stock and block info refresh runs off the main thread; every exception and
					// OutOfMemoryError is swallowed so the refresh never crashes the activity.
					StockBaseInfoTableUtil stockUtil = new StockBaseInfoTableUtil();
					stockUtil.init();
					stockUtil.updateStockBaseInfoFromService();
					stockUtil.updateBlockBaseInfoFromService(getApplicationContext());
				} catch (Exception e) {
					
				}catch (OutOfMemoryError e) {
					
				}
			}
		}).start();
		

		/*
		 * 发送用户统计信息
		 */
		// etype:0=离开页面，1=进入页面
		new Thread(new Runnable() {

			public void run() {
				// Event type 1 reports entering the page; onPause sends 0 for leaving.
				Utility.sendUserAnalysisRequest(1, SystemBasicActivity.this);
			}
		}).start();

	}

	/**
	 * Stops the refresh started in onResume, then reports leaving the page on a background thread.
	 */
	public void onPause() {
		stopRefresh();
		new Thread(new Runnable() {

			public void run() {
				Utility.sendUserAnalysisRequest(0, SystemBasicActivity.this);
			}
		}).start();
		super.onPause();
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * Each cleanup step has its own try so one failure does not skip the rest. The refresh-cache
	 * removal runs before unbinding because it needs localService.
	 */
	protected void onDestroy() {
		try {
			removeFromRefreshCache();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			unregisterDataRefreshBroadcast();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			unbindService();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Scans the nested classes of R for R$<innerClass> and reads its static int field, e.g.
	 * ("layout", "main") returns R.layout.main. If no matching nested class exists it returns -1;
	 * a missing field throws an Exception naming R.innerClass.fieldName.
	 */
	protected final int getResourceId(String innerClass, String fieldName)
			throws Exception {
		int id = -1;
		Class classInR[] = R.class.getClasses();
		String innerClassName = R.class.getPackage().getName() + ".R$"
				+ innerClass;
		for (Class tempClass : classInR) {
			try {
				if (tempClass.getName().equals(innerClassName)) {
					id = tempClass.getField(fieldName).getInt(fieldName);
					break;
				}
			} catch (Exception e) {
				throw new Exception("not find R." + innerClass + "." + fieldName);
			}

		}
		return id;
	}

	/**
	 * Returns the part of setLayoutName() before the first underscore; a name without "_" is
	 * returned whole.
	 */
	private String getLayoutRoot(String layoutName) {
		return setLayoutName().split("_")[0];
	}

	/**
	 * Names separated by commas, e.g. "a,b", are processed in order into one map, so a later
	 * layout's view overwrites an earlier entry with the same name. A comma at index 0 fails the
	 * indexOf > 0 test, so the whole string is treated as one name.
	 */
	private HashMap<String, Object> getViewsMulsLayout(String layoutNames)
			throws Exception {

		HashMap<String, Object> viewNameMap = new HashMap<String, Object>();
		if (layoutNames.indexOf(",") > 0) {
			String[] layoutNamesArray = layoutNames.split(",");
			int layoutNamesArrayLength = layoutNamesArray.length;
			for (int i = 0; i < layoutNamesArrayLength; i++) {
				viewNameMap = getViewObjLayout(layoutNamesArray[i], viewNameMap);
			}
		} else {
			viewNameMap = getViewObjLayout(layoutNames, viewNameMap);
		}
		return viewNameMap;
	}

	/**
	 * The string resource named layoutName holds comma-separated view id names. Each name is
	 * resolved to an id, its view is fetched from this activity, tagged with the name and stored.
	 * The tag is what onClick later uses for dispatch. An unresolved name is logged and skipped.
	 */
	private HashMap<String, Object> getViewObjLayout(String layoutName,
			HashMap<String, Object> viewNameMap) throws Exception {

		int viewNameValue = getResourceId("string", layoutName);

		int[] viewIdArray = { viewNameValue };
		ArrayList viewName = ResourceManagerUtils
				.getMultResourceObject(viewIdArray);
		String[] viewNameValueArray = viewName.get(0).toString().split(",");
		int arrayLength = viewNameValueArray.length;
		for (int index = 0; index < arrayLength; index++) {
			try {
				int[] tempId = { getResourceId("id", viewNameValueArray[index]) };
				ArrayList tempList = ResourceManagerUtils
						.getMultResourceObjectToAcvity(tempId, this);
				((View) tempList.get(0)).setTag(viewNameValueArray[index]);
				viewNameMap.put(viewNameValueArray[index], tempList.get(0));
			} catch (Exception e) {
				LogUtils.e("not found", viewNameValueArray[index]);
			}
		}

		return viewNameMap;
	}

	/**
	 * Same lookup as getViewObjLayout but into a new map and without the per-view catch, so the
	 * first missing id aborts with an exception.
	 */
	protected final HashMap<String, Object> getViewInLayout(String layoutName)
			throws Exception {

		int viewNameValue = getResourceId("string", layoutName);
		int[] viewIdArray = { viewNameValue };
		ArrayList viewName = ResourceManagerUtils
				.getMultResourceObject(viewIdArray);
		String[] viewNameValueArray = viewName.get(0).toString().split(",");
		int arrayLength = viewNameValueArray.length;
		HashMap viewNameMap = new HashMap();
		for (int index = 0; index < arrayLength; index++) {
			int[] tempId = { getResourceId("id", viewNameValueArray[index]) };
			ArrayList tempList = ResourceManagerUtils
					.getMultResourceObjectToAcvity(tempId, this);
			((View) tempList.get(0)).setTag(viewNameValueArray[index]);
			viewNameMap.put(viewNameValueArray[index], tempList.get(0));
		}
		return viewNameMap;
	}

	/**
	 * Returns false for null, for a string that splits to nothing (e.g. "," gives zero parts), or
	 * at the first name not mapped to a View. Views handled before that point keep their
	 * listeners. Buttons get only the click listener; other views get click and touch.
	 */
	protected boolean SetViewOnClickAndTouchListenerUtils(
			String viewName) {
		if (viewName != null) {
			String[] viewNameArray = viewName.toString().split(",");
			int arrayLength = viewNameArray.length;
			if (arrayLength == 0) {
				return false;
			} else {
				for (int arrayIndex = 0; arrayIndex < arrayLength; arrayIndex++) {
					try {
						Object tempObj = viewHashMapObj
								.get(viewNameArray[arrayIndex]);
						if (tempObj instanceof View) {
							View tempView = (View) tempObj;
							if (tempView instanceof Button) {
								tempView.setOnClickListener(this);
							} else {
								tempView.setOnClickListener(this);
								tempView.setOnTouchListener(this);
							}

						} else {
							return false;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						return false;
					}
				}
			}
		} else {
			return false;
		}

		return true;
	}

	/**
	 * The view's tag is its view name. Menu names go to the factory's system-menu handler, others
	 * to this activity's handler. A view without a tag throws inside the try and is only logged.
	 */
	public void onClick(View view) {
		try {
			if (isMenuBtn(view.getTag().toString())) {
				eventHandlerProxy(view, viewHashMapObj, EventInterfaceFactory
						.getSystemMenuBasicActivityInterface());
			} else {
				eventHandlerProxy(view, viewHashMapObj, getEventHandlerInterface());
			}

		} catch (Exception ex) {
			LogUtils.e("onClick", ex.toString());
			ex.printStackTrace();
		}
	}

	/**
	 * Wrapping both the list and the name in commas matches whole names only: "btnnews" matches,
	 * but "btnnew" does not, since ",btnnew," is absent.
	 */
	private boolean isMenuBtn(String viewName) {
		String commonMenuBtn = "btnnews,btnranking,btnvideo,btnphoto,btnmore,btnset,btnmediashow";

		if (("," + commonMenuBtn + ",").indexOf("," + viewName + ",") >= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Always returns false, so the touch is not consumed and the click listener still fires.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		// 鼠标按下
		case MotionEvent.ACTION_DOWN:
			break;
		// 鼠标移动
		case MotionEvent.ACTION_MOVE:
			break;
		// 鼠标弹起
		case MotionEvent.ACTION_UP:
			break;
		}
		return false;
	}

	/**
	 * Looks up a public method with the given name taking (View, HashMap) and invokes it. Any
	 * lookup or invocation failure is rethrown as an Exception naming the handler class and
	 * method.
	 */
	protected final void eventHandlerProxy(View view, String eventMethodName,
			HashMap<String, Object> param, Object eventHandlerObj)
			throws Exception {
		try {
			Method method = eventHandlerObj.getClass().getMethod(eventMethodName,
					new Class[] { View.class, HashMap.class });
			method.invoke(eventHandlerObj, new Object[] { view, param });
		} catch (Exception e) {
			throw new Exception(eventHandlerObj.getClass().getName() + "."
					+ eventMethodName + " " + e.getMessage());
		}
	}

	/**
	 * The method name is "onClick" plus the tag passed through CommonUtils.upperCaseString at
	 * index 0. getMethod finds only public methods with the exact (View, HashMap) signature. A
	 * missing method or a failure inside it is logged, not thrown.
	 */
	protected void eventHandlerProxy(View view, HashMap hashMapObj,
			Object eventHandlerObj) throws ApplicationException {
		String viewName = CommonUtils.upperCaseString(
				view.getTag().toString(), 0);
		String methodName = "onClick" + viewName;
		LogUtils.d("eventHandlerProxy", "get Implement Method: " + methodName);
		try {
			Method objMethod = eventHandlerObj.getClass().getMethod(methodName,
					new Class[] { View.class, HashMap.class });
			try {
				objMethod.invoke(eventHandlerObj, new Object[] { view, hashMapObj });
			} catch (Exception e) {
				LogUtils.e("eventHandlerProxy", e.getMessage());
				e.printStackTrace();
			}
		} catch (Exception ex) {
			LogUtils.e("eventHandlerProxy", ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * The filter holds only this instance's action, so the receiver gets only broadcasts addressed
	 * to this activity.
	 */
	private final void registerDataRefreshBroadcast() {

		IntentFilter filter = new IntentFilter();

		filter.addAction(intentAction);

		dataRecevier = new RefreshDataBroadcastReceiver();
		dataRecevier.setViewHashMapObj(viewHashMapObj);
		dataRecevier.setEventHandleInterface(getEventHandlerInterface());
		super.registerReceiver(dataRecevier, filter);
		LogUtils.d("registerBroadcast", "register broadcase recevier to "
				+ intentAction);
	}

	/**
	 * Only unregisters when registration was requested and a receiver object exists.
	 */
	private final void unregisterDataRefreshBroadcast() {
		if (isRegisterReceiver()) {
			if (dataRecevier != null) {
				super.unregisterReceiver(dataRecevier);
				LogUtils.d("unRegisterBroadcast",
						"unregister broadcase recevier from " + intentAction);
			}
		}
	}

	/**
	 * Binding through the application context with BIND_AUTO_CREATE starts the service if needed.
	 * It returns bindService's result, or false if an exception is caught.
	 */
	private boolean bindService() {

		boolean result = false;
		try {
			Intent serviceIntent = new Intent(this,
					SystemBasicLocalDataService.class);
			result = getApplicationContext().bindService(serviceIntent,
					localConnection, Context.BIND_AUTO_CREATE);
			LogUtils.d("bindService", isMainActivity() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private void unbindService() {
		try {
			// Unbinds whenever a connection object exists.
			if (localConnection != null) {
				getApplicationContext().unbindService(localConnection);
			}
			if (isNeedBindService() && hasBindService) {

				// A main, non-vice activity clears the service shared through
				// ResourceManagerUtils. A vice activity instead resets both vice flags.
				// hasBindService is reset in every case.
				if (isMainActivity() || viceMainActivity) {

					if (!viceMainActivity) {
						ResourceManagerUtils.setLocalService(null);
					} else {
						isViceMainActivity = false;
						viceMainActivity = false;
					}

					LogUtils.d("unbindService", "unbindService from "
							+ intentAction);
				}
			}
			hasBindService = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The three refresh helpers below act only when receiver use is enabled and the service is
	 * connected, and all key the service by intentAction.
	 */
	private void stopRefresh() {
		if (isRegisterReceiver()) {
			if (localService != null) {
				localService.stopRefresh(intentAction);
			}
		}
	}

	private void startRefresh() {
		if (isRegisterReceiver()) {
			if (localService != null) {
				localService.startRefresh(intentAction);
			}
		}
	}

	private void removeFromRefreshCache() {
		if (isRegisterReceiver()) {
			if (localService != null) {
				localService.removeFromRefreshCache(intentAction);
			}
		}
	}

	public void moveNextActivity(Class<?> targetActivityClass,
			ActivityRequestContext context, int moveType) {

		Intent intent = new Intent();
		// Target is matched by simple class name. For News, Splash, the two RT image activities,
		// and More (only while the static vice flag is set), an existing instance is reused
		// through CLEAR_TOP|SINGLE_TOP, except in the case below.
		if ((targetActivityClass.getSimpleName().toString().equals("News"))
				|| (targetActivityClass.getSimpleName().toString()
						.equals("Splash"))
				|| (targetActivityClass.getSimpleName().toString()
						.equals("StockRTImageActivity"))
				|| (targetActivityClass.getSimpleName().toString()
						.equals("DPRTImageActivity"))
				|| (targetActivityClass.getSimpleName().toString().equals("More") && isViceMainActivity)) {
			// From StockRankingHomeActivity to an RT image activity, every tracked RT activity is
			// finished and both lists are cleared; no flags are set, so a new instance is started.
			if (this instanceof StockRankingHomeActivity
					&& (targetActivityClass.getSimpleName().toString()
							.equals("StockRTImageActivity") || targetActivityClass
							.getSimpleName().toString()
							.equals("DPRTImageActivity"))) {

				for (int i = 0; i < Utility.stockRtActivityList.size(); i++) {
					Utility.stockRtActivityList.get(i).finish();
				}
				for (int j = 0; j < Utility.dpRtActivityList.size(); j++) {
					Utility.dpRtActivityList.get(j).finish();
				}
				Utility.stockRtActivityList.clear();
				Utility.dpRtActivityList.clear();
			} else {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
		} else if ((targetActivityClass.getSimpleName().toString()
				.equals("KLImageActivity"))) {
			// KLImageActivity is brought forward with CLEAR_TOP|SINGLE_TOP only when started from
			// RealTimeNewsActivity or NewsContentActivity.
			if (this instanceof RealTimeNewsActivity
					|| this instanceof NewsContentActivity) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}

		}

		if (context != null) {
			// Requests for COMMAND_GET_MYGOODS also set Utility.isGetGoodsBoo before launching.
			if (context.getRequestID() == R.string.COMMAND_GET_MYGOODS) {
				Utility.isGetGoodsBoo = true;
			}

			// Stored under "initRequest", the key getInitBundle reads in the target activity.
			Bundle bundle = new Bundle();
			bundle.putSerializable("initRequest", context);
			intent.putExtras(bundle);
		}
		intent.setClass(this, targetActivityClass);
		startActivity(intent);
		// Fade for DEFAULT_MOVETYEP, slide for IMAGE_MOVETYPE; any other value keeps the system
		// transition.
		if (Utility.DEFAULT_MOVETYEP == moveType) {
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else if (Utility.IMAGE_MOVETYPE == moveType) {
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	// 处理成分股界面传值问题
	public void moveNextActivityForChengFen(Class<?> targetActivityClass,
			ActivityRequestContext context, int moveType) {

		// Same as moveNextActivity but without the flag rules, so the target is always started as
		// a new launch.
		Intent intent = new Intent();

		if (context != null) {
			if (context.getRequestID() == R.string.COMMAND_GET_MYGOODS) {
				Utility.isGetGoodsBoo = true;
			}

			Bundle bundle = new Bundle();
			bundle.putSerializable("initRequest", context);
			intent.putExtras(bundle);
		}
		intent.setClass(this, targetActivityClass);
		startActivity(intent);
		if (Utility.DEFAULT_MOVETYEP == moveType) {
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else if (Utility.IMAGE_MOVETYPE == moveType) {
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	public void moveNextActivity(Class<?> targetActivityClass, boolean boo,
			int moveType) {
		// Passes a boolean extra "boo"; only GridActivity gets CLEAR_TOP|SINGLE_TOP.
		Intent intent = new Intent();
		if (targetActivityClass.getSimpleName().toString()
				.equals("GridActivity")) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("boo", boo);
		intent.putExtras(bundle);
		intent.setClass(this, targetActivityClass);
		startActivity(intent);

		if (Utility.DEFAULT_MOVETYEP == moveType) {
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else if (Utility.IMAGE_MOVETYPE == moveType) {
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	public void moveNextActivity2(Class<?> targetActivityClass, String boo,
			int moveType) {
		// Same as the boolean variant, but "boo" carries a String.
		Intent intent = new Intent();
		if (targetActivityClass.getSimpleName().toString()
				.equals("GridActivity")) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		Bundle bundle = new Bundle();
		bundle.putString("boo", boo);
		intent.putExtras(bundle);
		intent.setClass(this, targetActivityClass);
		startActivity(intent);

		if (Utility.DEFAULT_MOVETYEP == moveType) {
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else if (Utility.IMAGE_MOVETYPE == moveType) {
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	/**
	 * 获取Bundle的数据
	 */
	public void getInitBundle() {
		// Reads the "initRequest" extra, copies its stock fields, shows the progress dialog
		// (except in NewsViewPagerActivity) and queues the request for the service. Any exception,
		// such as a wrong extra type, is only printed.
		try {
			Intent intent = getIntent();
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					initRequest = (ActivityRequestContext) bundle
							.getSerializable("initRequest");
					if (initRequest != null) {
						innerCode = initRequest.getInnerCode();
						stockCode = initRequest.getStockCode();
						stockName = initRequest.getStockName();
						stockMark = initRequest.getStockMark();
						// 开启活动后马上通知显示进度条
						if (!(this instanceof NewsViewPagerActivity)) {
							this.showDialog(Process_Dialog);
						}
						addRequestToRequestCache(initRequest);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps for a given Intent, but without the catch, so failures reach the caller.
	 */
	public void getInitBundle(Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				initRequest = (ActivityRequestContext) bundle
						.getSerializable("initRequest");
				if (initRequest != null) {
					innerCode = initRequest.getInnerCode();
					stockCode = initRequest.getStockCode();
					stockName = initRequest.getStockName();
					stockMark = initRequest.getStockMark();
					if (!(this instanceof NewsViewPagerActivity)) {
						this.showDialog(Process_Dialog);
					}
					addRequestToRequestCache(initRequest);
				}
			}
		}
	}

	public String getInnerCode() {
		return innerCode;
	}

	/**
	 * Null is ignored. When already bound, SERVICE_OK is posted so the flush happens on the
	 * Handler's thread; otherwise onServiceConnected triggers it.
	 */
	public void addRequestToRequestCache(ActivityRequestContext context) {
		if (context != null) {
			synchronized (mLock) {
				requestCache.add(context);
			}
			if (hasBindService) {
				mHandler.sendEmptyMessage(SERVICE_OK);
			}
		}
	}

	/**
	 * Returns null while finishing, so no dialog is shown. Each case sets the flag that
	 * closeDialog checks; Share_Dialog sets the sync flag.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Activity被需要关闭时不显示对话框
		if (isFinishing()) {
			return dialog;
		}
		switch (id) {
		case Process_Dialog:
			isShowProcessDialog = true;
			ProgressDialog processDialog = new ProgressDialog(this);
			processDialog.setMessage("加载中，请稍候...");
			dialog = processDialog;
			break;
		case Syn_Dialog:
			isShowSynDialog = true;
			ProgressDialog synDialog = new ProgressDialog(this);
			synDialog.setMessage("同步中，请稍候...");
			dialog = synDialog;
			break;
		case Share_Dialog:
			isShowSynDialog = true;
			ProgressDialog shareDialog = new ProgressDialog(this);
			shareDialog.setMessage("分享中，请稍候...");
			dialog = shareDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * removeDialog discards the dialog, so the next showDialog builds a new one. A call with an id
	 * whose flag is clear does nothing.
	 */
	public void closeDialog(int id) {
		if (isShowProcessDialog && id == Process_Dialog) {
			removeDialog(id);
			isShowProcessDialog = false;
		} else if (isShowSynDialog && (id == Syn_Dialog || id == Share_Dialog)) {
			removeDialog(id);
			isShowSynDialog = false;
		}
	}

	/**
	 * Sends each queued non-null request with this instance's key while holding the lock. A
	 * failing request is skipped silently, and the cache is cleared after the loop either way.
	 */
	private void sendRequest() {
		synchronized (mLock) {
			if (hasBindService && !requestCache.isEmpty()) {
				for (int i = 0; i < requestCache.size(); i++) {
					ActivityRequestContext context = requestCache.get(i);
					if (context != null) {
						try {
							localService.sendRequest(intentAction, context);
						} catch (Exception e) {

						}
					}
				}
				requestCache.clear();
			}
		}
	}

	/******
	 * 设置布局
	 * 
	 * @return
	 */
	public abstract String setLayoutName();

	/******
	 * 设置视图属性
	 */
	public abstract void setViewsProperty();

	/******
	 * 设置第二种视图属性
	 */
	public abstract void setViewProperty2();

	/****
	 * //设置本页按钮监听的名称
	 * 
	 * @return
	 */
	public abstract String SetViewOnClickListener();

	/******
	 * 设置该activity的eventHandler接口对象
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public abstract Object setEventHandlerInterface()
			throws ApplicationException;

	/**
	 * Controls receiver registration and the service start, stop and remove-refresh calls.
	 */
	public abstract boolean isRegisterReceiver();

	/******
	 * 是否需要自动绑定Service对象
	 * 
	 * @return
	 */
	public abstract boolean isNeedBindService();

	/******
	 * 是否主activity
	 * 
	 * @return
	 */
	public abstract boolean isMainActivity();

	/**
	 * Empty hook, called from onCreate when Utility.splashTag is 1.
	 */
	public void splashMoveNextActivity() {
	};

	public String getStockName() {
		return stockName;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getStockMark() {
		return stockMark;
	}

	// 设置stockMark
	public void setStockMark(String stockMark) {
		this.stockMark = stockMark;
	}

	// 设置走势图的跳转参数
	public void setRequestParams(String stockCode, String stockName,
			String innerCode) {
		// Non-stock codes give DPRTImageActivity with LAYOUT_RT_ZS. For stocks: an "H" prefix
		// gives LAYOUT_RT_ZS, "IF" gives STOCKFUTURES_RT, and codes of five or fewer characters
		// give HK_RT (HK_RT_ZS for the two listed innerCodes). Anything else gives LAYOUT_RT; e.g.
		// "600000", six characters, gives LAYOUT_RT.
		if (!Utility.isStock(innerCode)) {
			requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
			requestClass = DPRTImageActivity.class;
		} else {
			if (stockCode.startsWith("H")) {
				requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
				requestClass = StockRTImageActivity.class;
			} else if (stockCode.startsWith("IF")) {
				requestCommand = R.string.COMMAND_STOCKFUTURES_RT;
				requestClass = StockRTImageActivity.class;
			} else {
				if (stockCode.length() <= 5) {
					if (innerCode.equals("6165") || innerCode.equals("6166")) {
						requestCommand = R.string.COMMAND_HK_RT_ZS;
					} else {
						requestCommand = R.string.COMMAND_HK_RT;
					}

					requestClass = StockRTImageActivity.class;
				} else {
					requestCommand = R.string.COMMAND_LAYOUT_RT;
					requestClass = StockRTImageActivity.class;
				}
			}
		}

	}

	/**
	 * 新闻 走势图 跳转
	 * 
	 * @param dataType
	 */
	public void setRequestParams(String dataType) {

		// Checked in order with exact string matches: e.g. "12" gives HK_RT with
		// StockRTImageActivity. Any unlisted value falls back to LAYOUT_RT; a null dataType
		// throws.
		if (dataType.equals("3") || dataType.equals("4")) {
			requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
			requestClass = DPRTImageActivity.class;
		} else if (dataType.equals("5")) {
			requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
			requestClass = DPRTImageActivity.class;
		} else if (dataType.equals("11") || dataType.equals("248")
				|| dataType.equals("249") || dataType.equals("250")
				|| dataType.equals("251")) {
			requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
			requestClass = StockRTImageActivity.class;
		} else if (dataType.equals("14")) {
			requestCommand = R.string.COMMAND_STOCKFUTURES_RT;
			requestClass = StockRTImageActivity.class;
		} else if (dataType.equals("12")) {
			requestCommand = R.string.COMMAND_HK_RT;
			requestClass = StockRTImageActivity.class;
		} else if (dataType.equals("13")) {
			requestCommand = R.string.COMMAND_HK_RT_ZS;
			requestClass = StockRTImageActivity.class;
		} else if (dataType.equals("1") || dataType.equals("2")) {
			requestCommand = R.string.COMMAND_LAYOUT_RT;
			requestClass = StockRTImageActivity.class;
		} else if (dataType.equals("6") || dataType.equals("7")
				|| dataType.equals("8")) {
			requestCommand = R.string.COMMAND_FUND_RT;
			requestClass = StockRTImageActivity.class;
		} else {
			requestCommand = R.string.COMMAND_LAYOUT_RT;
			requestClass = StockRTImageActivity.class;
		}

	}

	/**
	 * 新闻 走势图 跳转
	 * 
	 * @param dataType
	 */
	public void setRequestParams(String stockCode, String dataType) {

		// The local stockMark hides the field; the field is not changed. Branch order matters:
		// mark "3" with code "H1" goes to DPRTImageActivity, because marks 3, 4 and 5 are tested
		// before the "H" prefix.
		String stockMark = StockType.getStockMark(stockCode, dataType);

		if (stockMark.equals("3") || stockMark.equals("4")) {
			requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
			requestClass = DPRTImageActivity.class;
		} else if (stockMark.equals("5")) {
			requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
			requestClass = DPRTImageActivity.class;
		} else if (stockMark.equals("11") || stockCode.startsWith("H")) {
			requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
			requestClass = StockRTImageActivity.class;
		} else if (stockMark.equals("14")) {
			requestCommand = R.string.COMMAND_STOCKFUTURES_RT;
			requestClass = StockRTImageActivity.class;
		} else if (stockMark.equals("15") || stockCode.startsWith("TF")) {
			requestCommand = R.string.COMMAND_FUTURES_BOND_RT;
			requestClass = StockRTImageActivity.class;
		} else if (stockMark.equals("12")) {
			requestCommand = R.string.COMMAND_HK_RT;
			requestClass = StockRTImageActivity.class;
		} else if (stockMark.equals("13")) {
			requestCommand = R.string.COMMAND_HK_RT_ZS;
			requestClass = StockRTImageActivity.class;
		} else if (stockMark.equals("1") || stockMark.equals("2")) {
			requestCommand = R.string.COMMAND_LAYOUT_RT;
			requestClass = StockRTImageActivity.class;
		} else if (stockMark.equals("6") || stockMark.equals("7") || stockMark.equals("8")) {
			requestCommand = R.string.COMMAND_FUND_RT;
			requestClass = StockRTImageActivity.class;
		} else {
			requestCommand = R.string.COMMAND_LAYOUT_RT;
			requestClass = StockRTImageActivity.class;
		}
	}

	/**
	 * Null until a setRequestParams overload has run.
	 */
	public Class getRequestClass() {
		return requestClass;
	}

	public int getRequestCommand() {
		return requestCommand;
	}

	/**
	 * Binds only if there is no service or binding is not yet marked. It then takes the service
	 * another activity published through ResourceManagerUtils, so it can be used at once, and
	 * marks this instance bound and vice-main if either source succeeded.
	 */
	public void ViceMainActivity() {

		try {
			if (localService == null || !hasBindService) {
				boolean isbind = bindService();

				// 副页卡，从初始化数据中获取localService
				localService = ResourceManagerUtils.getLocalService();
				if (localService != null || isbind) {
					hasBindService = true;
					viceMainActivity = true;
					isViceMainActivity = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each colon becomes "%3A". An empty string is returned if there is no connection info or any
	 * exception occurs.
	 */
	public String getMacAddress() {
		String macAddTemp = "";
		WifiManager wifi = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();

		if (info != null) {
			try {
				macAddTemp = info.getMacAddress().replaceAll(":", "%3A");
			} catch (Exception e) {
			}
		}
		return macAddTemp;
	}
	
	public void moveSwitchActivity(Class<?> targetActivityClass, ActivityRequestContext context) {
		
		Intent intent = new Intent();
		// SINGLE_TOP alone reuses the target only if it is already on top; no transition is
		// overridden.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		if (context != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("initRequest", context);
			intent.putExtras(bundle);
		}
		intent.setClass(this, targetActivityClass);
		startActivity(intent);
	}
	
	public void moveNextActivity(Class<?> targetActivityClass, ActivityRequestContext context) {
		
		Intent intent = new Intent();
		
		if (context != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("initRequest", context);
			intent.putExtras(bundle);
		}
		intent.setClass(this, targetActivityClass);
		startActivity(intent);
		// Passing 0 for both animations turns the transition animation off.
		overridePendingTransition(0, 0);
	}

}
