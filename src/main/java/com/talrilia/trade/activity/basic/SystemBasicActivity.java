/*
 * Base screen for the trading app: onCreate builds the view from a layout resource, collects the
 * widgets named in string resources into viewHashMapObj, wires click and touch listeners, and
 * passes clicks by reflection to an event-handler object the subclass supplies. Data requests are
 * queued in requestCache and sent through SystemBasicLocalDataService on the mHandler thread once
 * a service reference is known. The main tab binds that service and publishes it through
 * ResourceManagerUtils so other screens can use it. Broadcast receivers keyed on this instance's
 * toString() carry refreshed data back, and the lifecycle methods start, stop and remove this
 * screen's refresh with the service. When the screen is embedded in a SystemActivityGrup parent,
 * dialogs and screen changes go through that parent.
 */
package com.talrilia.trade.activity.basic;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.talrilia.trade.SystemActivityGrup;
import com.talrilia.trade.event.factory.EventInterfaceFactory;
import com.talrilia.trade.exception.ApplicationException;
import com.talrilia.trade.receiver.RefreshDataBroadcastReceiver;
import com.talrilia.trade.receiver.SendRequestBroadcastReceiver;
import com.talrilia.trade.request.ActivityRequestContext;
import com.talrilia.trade.request.SystemRequestCommand;
import com.talrilia.trade.service.SystemBasicLocalDataService;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.GenRUtil;
import com.talrilia.trade.util.LogUtils;
import com.talrilia.trade.util.ResourceManagerUtils;
import com.talrilia.trade.util.TradeUtility;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 类描述：画面基类
 */
public abstract class SystemBasicActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener {

	/** SystemBasicActivity需要使用到的数据 */
	protected HashMap<String, Object> viewHashMapObj = null;

	/** 事件响应接口 */
	private Object eventInterfaceObj = null;

	/** 事件响应接口的getter方法 */
	public Object getEventHandlerInterface() {
		// Returns the object built by setEventHandlerInterface in onCreate; it is null before that
		// step or if that step threw.
		return this.eventInterfaceObj;
	}

	/** 设置画面布局文件 */
	public abstract String setLayoutName();

	/** 设置页面栏位属性 */
	public abstract void setViewsProperty();

	/** 初始化对应事件响应接口 */
	public abstract Object setEventHandlerInterface()
			throws ApplicationException;

	/** 是否注册广播接收器 */
	public abstract boolean isRegisterReceiver();

	/** 设置点击事件 */
	public abstract String SetViewOnClickListener();

	/** 是否需要绑定Service */
	public abstract boolean isNeedBindService();

	/** 是主Tab */
	public abstract boolean isMainActivity();
	
	/**
	 * 刷新画面
	 */
	public  void onRefresh(){};

	/**
	 *  Service绑定状态及广播相关数据
	 */
	private boolean hasBindService = false; 
	/**
	 * Set as soon as bindService is called, whatever its result, while hasBindService becomes true
	 * only once a service reference is actually held; unbindService relies on this flag so that
	 * only a screen that started a binding undoes it.
	 */
	private boolean hasCalledBindService = false;
	/**
	 * Holds either the service this screen bound itself or the one the main tab published through
	 * ResourceManagerUtils; sendRequest, startRefresh, stopRefresh and removeFromRefreshCache all
	 * use it.
	 */
	private SystemBasicLocalDataService localService;  
    /**
     * Set to this instance's toString() in onCreate; it is both the action of the refresh
     * receiver's filter and the key this screen passes to the service, so refreshes reach only
     * this screen.
     */
    private String intentAction;
	private RefreshDataBroadcastReceiver dataRecevier;
	private SendRequestBroadcastReceiver sendReceiver;

	// 定义消息
	public final static int SERVICE_OK = 0x01;
	/**
	 * SERVICE_OK only flushes the queue, while SENDDATA_OK first tries to pick up a published
	 * service if none is held yet.
	 */
	public final static int SENDDATA_OK = 0x02;

	/** 发送请求广播的Action */
	private static final String SENDREQUEST_BROADCAST_NAME = "com.talrilia.trade.receiver.SendReqeust";

	/**
	 *  请求缓存所持的锁
	 */
	private static final Object mLock = new Object();

	/**
	 * 绑定Service后保存LocalService，
	 * 并发送广播通知处理缓存中的请求
	 */
	private ServiceConnection localConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The cast holds because the binder comes from SystemBasicLocalDataService bound in
			// the same process.
			SystemBasicLocalDataService.LocalBinder binder = (SystemBasicLocalDataService.LocalBinder) service;
			localService = binder.getService();
			hasBindService = true;
			// Publishing the service lets screens that do not bind it themselves fetch it in
			// onCreate, addRequestToRequestCache or the SENDDATA_OK branch.
			ResourceManagerUtils.setLocalService(localService);
			// 发送广播，通知接收器发送请求
			Intent itent=new Intent(SENDREQUEST_BROADCAST_NAME);
			// The broadcast goes to every registered send-request receiver, so requests queued
			// before the connection existed are not left waiting.
			sendBroadcast(itent);
			LogUtils.d("onServiceConnected","bind service to"+intentAction);
		}
												
		@Override
		public void onServiceDisconnected(ComponentName className) {
			// Only the reference is dropped here; hasBindService keeps its value, and the copy in
			// ResourceManagerUtils is cleared only by unbindService.
			localService = null;
			LogUtils.d("onServiceDisconnected","unbind service from"+intentAction);
		}
	};

	/** 画面初始请求 */
	protected ActivityRequestContext initRequest = null;
		
	/** 股票信息 */
	public String innerCode = null;
	/**
	 * The stock fields are public and are never set by this class; subclasses fill them, and the
	 * getters below return them unchanged.
	 */
	public String stockName = null;
	public String stockCode = null;
	public String stockMark = null;
	
	
	/**
	 *  待发送的请求缓存
	 */
	private final Vector<ActivityRequestContext> requestCache =new Vector<ActivityRequestContext>();   
    
	
	/**
	 * 处理发送请求的消息
	 */
	public final Handler mHandler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that creates the activity, so
		// queued requests are sent on that thread, one message at a time.
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case SERVICE_OK: {// 发送缓存中的请求
					sendRequest();
					break;
				}
				case SENDDATA_OK: {// 未绑定Service时先获取LocalService，再发送请求
					// A screen that does not bind the service itself may have been created before
					// the main tab published it, so the reference is looked up again here.
					if (!hasBindService && isNeedBindService()) {
						localService = ResourceManagerUtils.getLocalService();
						if(localService!=null)
							hasBindService = true;
					}
					sendRequest();
					break;
				}
				default: {
					super.handleMessage(msg);
				}
				}
			} catch (Exception e) {
				// A failure while sending drops every request this screen has queued and closes
				// the loading dialog, so the user is not left with it showing.
				e.printStackTrace();
				LogUtils.d(LOG_NAME, "发送失败"+e.getMessage());
				// mLock is static, so this clear and every other cache change, in all screens of
				// this class, serialise on the same lock.
				synchronized (mLock) {
					requestCache.clear();
				}
				closeDialog(Process_Dialog);
			}
		}
	};
	
	
	
	// 该Activity是否弹出了对话框
	private boolean isShowProcessDialog = false;
	private boolean isShowSynDialog = false;
	/**
	 * Dialog ids passed to showDialog and removeDialog; onCreateDialog maps 0 to the loading
	 * message and 1 to the sync message.
	 */
	public static final int Process_Dialog = 0;
	public static final int Syn_Dialog = 1;

	// 该Activity需要使用的参数值
	private int requestID = -1;
	private Class requestClass = null;
	
	/**
	 *  初始化
	 *  	1:先于 所有实例类的onCreate方法被调用
	 *  	2:创建id
	 *  	3:需要时注册广播接收器
	 *  	（本类的注册对象为各自实例对象的 toStringName）
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setLayoutName() is called many times during setup and must return the same value each
		// time, because it names both the layout and the view-list resources.
		LogUtils.d(setLayoutName(), "onCreate");
		// 获取ApplicationContext和Activity对象,供发送请求和获取本地资源对象使用
		ResourceManagerUtils.setAppContext(getApplicationContext());
		ResourceManagerUtils.setActivity(this);

		LogUtils.d(setLayoutName(), "begin init activity");
		try {
			// 首先进行设置初始化
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);

			// 根据子画面布局设置画面
			int layoutResource = GenRUtil.getResourceId("layout", getLayoutRoot(setLayoutName()));	
			// requestWindowFeature has to run before setContentView or Android throws; the layout
			// resource is the part of setLayoutName() before the first underscore.
			setContentView(layoutResource);	
			
			// 声明子画面中所使用的栏位 ①
			LogUtils.d(setLayoutName(), "begin get view in layout");
			// Views are looked up only after the content view is set, and the map is built before
			// the receivers and listeners below, which all read it.
			viewHashMapObj = getViewsMulsLayout(setLayoutName());
			// 初始化广播的Action
			intentAction = this.toString();
			// 实例化事件处理接口
			eventInterfaceObj = setEventHandlerInterface();
			// 注册数据更新广播接收器②
			if (isRegisterReceiver()) {
				// The refresh receiver is given the view map and the event handler, so
				// intentAction and eventInterfaceObj must already be set at this point.
				this.registerDataRefreshBroadcast();
				this.registerSendRequestBroadcast();
			}

			// 主Tab绑定Service ③
			if (isMainActivity()) {
				// Only the main tab binds, and binding is asynchronous, so localService is usually
				// still null right after this call; queued requests are flushed later through
				// onServiceConnected's broadcast.
				bindService();
			}
			
			// 需要时获取LocalService ④
			if (isNeedBindService()) {
				// On a screen opened after the main tab connected, this picks up the published
				// service at once; otherwise the reference stays null and hasBindService stays
				// false.
				localService = ResourceManagerUtils.getLocalService();
				if(localService!=null)
					hasBindService = true;
			}
			
			// 设置各栏位的参数
			LogUtils.d(setLayoutName(), "begin set view property");
			// 判断是否有接收传值初始化界面
			getInitBundle();
			// getInitBundle runs just before this, so a request passed in the intent is already
			// queued and its loading dialog shown by the time subclass properties are set.
			setViewsProperty();
			// 各栏位初始完成后添加点击事件⑤
			SetViewOnClickAndTouchListenerUtils(SetViewOnClickListener());
			// 将该对象放入集合中 由事件处理接口对象使用⑥
			viewHashMapObj.put("activity", this);
		} catch (Exception e) {
			// Any failure skips the rest of setup; the screen is left partly initialised, and only
			// the log records it.
			e.printStackTrace();
			LogUtils.e(this.getClass().getSimpleName() + " OnCreate",e.getMessage());
		}
		LogUtils.d(setLayoutName(), "activity init success");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Restarts this screen's refresh with the service, makes it the current activity for
	 * ResourceManagerUtils again, and hides any soft keyboard left open.
	 */
	@Override
	public void onResume() {
		// umeng 统计
		MobclickAgent.onResume(this);

		// 开启画面刷新
		startRefresh();
		// 绑定Activity对象
		ResourceManagerUtils.setActivity(this);
		// 隐藏输入法
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		//若前软键盘是弹出状态，则隐藏
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

		super.onResume();
	}

	/**
	 * Mirrors onResume: this screen's refresh stops while it is not visible.
	 */
	@Override
	public void onPause() {
		// umeng 统计
		MobclickAgent.onPause(this);
		// 停止画面刷新
		stopRefresh();
		
		// 隐藏输入法
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		//若前软键盘是弹出状态，则隐藏
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 检查当前程序是否在前台
		isAppOnForeground();
	}

	/**
	 * Cleanup runs in this order while localService may still be set: the service forgets this
	 * screen's refresh, both receivers are removed, and then the main tab unbinds.
	 */
	@Override
	protected void onDestroy() {
		this.removeFromRefreshCache();
		this.unregisterDataRefreshBroadcast();
		this.unregisterSendRequestBoradcast();
		this.unbindService();
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	// 跳转到下一层Activity
	public void splashMoveNextActivity() {
	}

	/**
	 * 获取布局文件名的root
	 */
	private String getLayoutRoot(String string) {
		// The root is taken from setLayoutName() itself, split at underscores; for example
		// "quote_list" gives "quote", and "quote_list,menu_bar" also gives "quote".
		String layoutName = setLayoutName();
		String[] layouts = layoutName.split("_");
		return layouts[0];
	}
	
	/**
	 * 从布局文件中获取控件对象 ①
	 */
	private HashMap<String, Object> getViewsMulsLayout(String layoutNames) throws Exception {
		HashMap<String, Object> viewNameMap = new HashMap<String, Object>();
		// A name with no comma, or with one only at index 0, takes the single-name branch; with
		// "main,menu" each name's views go into one map, and later names replace earlier ones on
		// equal keys.
		if (layoutNames.indexOf(",") > 0) {
			String[] names = layoutNames.split(",");
			for (String name : names) {
				viewNameMap = this.getViewObjLayout(name, viewNameMap);
			}
		} else {
			viewNameMap = this.getViewObjLayout(layoutNames, viewNameMap);
		}
		return viewNameMap;
	}
	
	/**
	 * 从布局文件中获取控件对象
	 * 
	 * @param layoutName
	 * @return
	 * @throws Exception
	 */

	private HashMap<String, Object> getViewObjLayout(String layoutName,HashMap<String, Object> viewNameMap)
			throws Exception {
		// Each layout name is also the name of a string resource whose value lists view ids as
		// comma-separated names; for example, a value of "btnBuy,txtPrice" yields two entries
		// keyed by those names.
		int viewNameValue = GenRUtil.getResourceId("string", layoutName);
		int[] temp = { viewNameValue };
		ArrayList viewName = ResourceManagerUtils.getMultResourceObject(temp);
		String[] viewNameValueArray = viewName.get(0).toString().split(",");
		int arrayLength = viewNameValueArray.length;

		for (int index = 0; index < arrayLength; index++) {
			// Entries for which CommonUtils.isNull is true are skipped here, a check that
			// getViewInLayout below does not make.
			if (!CommonUtils.isNull(viewNameValueArray[index])) {
				int[] tempId = { GenRUtil.getResourceId("id",viewNameValueArray[index]) };
				ArrayList tempList = ResourceManagerUtils.getMultResourceObjectToAcvity(tempId, this);
				
				((View) tempList.get(0)).setTag(viewNameValueArray[index]);
				// The tag set just before is the id name, which onClick later turns into the
				// handler method name.
				viewNameMap.put(viewNameValueArray[index], tempList.get(0));
			}
		}
		return viewNameMap;
	}


	/**
	 * 从布局文件中获取控件对象 ①
	 */
	protected final HashMap<String, Object> getViewInLayout(String layoutName)
			throws Exception {
		// Performs the same lookup as getViewObjLayout for one layout, but builds a fresh map and
		// skips no entry.
		int viewNameValue = GenRUtil.getResourceId("string", layoutName);
		int[] temp = { viewNameValue };
		ArrayList viewName = ResourceManagerUtils.getMultResourceObject(temp);
		String[] viewNameValueArray = viewName.get(0).toString().split(",");
		int arrayLength = viewNameValueArray.length;
		HashMap viewNameMap = new HashMap<String, Object>();
		for (int index = 0; index < arrayLength; index++) {
			int[] tempId = { GenRUtil.getResourceId("id",viewNameValueArray[index]) };
			ArrayList tempList = ResourceManagerUtils.getMultResourceObjectToAcvity(tempId, this);
			((View) tempList.get(0)).setTag(viewNameValueArray[index]);
			viewNameMap.put(viewNameValueArray[index], tempList.get(0));	
		}
	
		return viewNameMap;
	}
	
	/**
	 * 设置画面事件监听器
	 * 
	 * @param viewName
	 * @return
	 */
	protected boolean SetViewOnClickAndTouchListenerUtils(String viewName) {
		// Returns true only when every listed name maps to a View and stops at the first that does
		// not, leaving earlier views already wired; for example, with "btnBuy,btnSell" and btnSell
		// absent, btnBuy gets listeners and the result is false.
		boolean result = false;
		if (viewName != null) {
			String[] viewNameArray = viewName.toString().split(",");
			int arrayLength = viewNameArray.length;
			if (arrayLength != 0) {
				for (int index = 0; index < arrayLength; index++) {
					try {
						Object tempObj = viewHashMapObj.get(viewNameArray[index]);
						if (tempObj instanceof View) {
							View tempView = (View) tempObj;
							// Buttons get only the click listener; other views also get the touch
							// listener, whose onTouch returns false so their normal touch handling
							// still runs.
							if (tempView instanceof Button) {
								tempView.setOnClickListener(this);
							} else {
								tempView.setOnClickListener(this);
								tempView.setOnTouchListener(this);
							}
						} else {
							return result;
						}
					} catch (Exception e) {
						LogUtils.e("SetViewOnClickAndTouchListenerUtils", e.getMessage().toString());
						return result;
					}
				}
			} else {
				return result;
			}
		} else {
			return result;
		}
		result = true;
		return result;
	}

	/**
	 * 点击事件响应 ①接受对象,②获取对象名，代理方法，执行代理方法
	 */
	public void onClick(View view) {
		try {
			//通用菜单按钮判断
			String tag = view.getTag().toString();
			// Common menu tags go first to the shared menu handler and then, since there is no
			// else, also to this screen's own handler.
			if (isMenuBtn(tag)) {
				eventHandlerProxy(view, this.viewHashMapObj, EventInterfaceFactory.getSystemMenuBasicActivityInterface());
			}
			eventHandlerProxy(view, this.viewHashMapObj, getEventHandlerInterface());
		} catch (Exception e) {
			LogUtils.e("onClick", e.toString());
		}
	}
	
	/**
	 * 判断是否为通用菜单
	 */
	private boolean isMenuBtn(String tag) {
		String commonMenuBtn = "btnzx,btnpm,btnzj,btnyb,btnmore,back,search";
		// Wrapping both sides in commas makes this an exact match on one entry: "btnzx" matches,
		// while "btn" or "zx" do not.
		return  ("," + commonMenuBtn + ",").indexOf("," + tag + ",")>=0;
	}

	/**
	 * 触摸事件，不做处理
	 */
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// Returning false leaves the event unconsumed, so the view's click still fires.
		return false;
	}

	/**
	 * 事件处理 ①.view②.eventMethodName③.param④.eventHandlerObj
	 */
	protected final void eventHandlerProxy(View view, String eventMethodName,
			HashMap<String, Object> param, Object eventHandlerObj)
			throws Exception {
		// Unlike the overload below, this one takes the method name directly and wraps any lookup
		// or invocation failure in an Exception that carries the class and method names.
		Class<?> eventClass = eventHandlerObj.getClass();
		try {
			// getMethod finds only public methods whose parameters are exactly (View, HashMap).
			Method method = eventClass.getMethod(eventMethodName, new Class<?>[] { View.class,HashMap.class });
			method.invoke(eventHandlerObj, new Object[] { view, param });
		} catch (Exception e) {
			throw new Exception(eventHandlerObj.getClass().getName() + "."+ eventMethodName + " " + e.getMessage());
		}
	}
	
	

	protected void eventHandlerProxy(View view,
			HashMap hashMapObj, Object eventHandlerObj) throws ApplicationException {
		// The handler method name is "onClick" plus the view's tag after
		// CommonUtils.upperCaseString at index 0; if that yields "BtnBuy", the handler must
		// declare a public onClickBtnBuy(View, HashMap).
		String viewName = CommonUtils.upperCaseString(view.getTag().toString(), 0);
		String methodName = "onClick" + viewName;
		LogUtils.d("eventHandlerProxy", "get Implement Method: " + methodName);
		Class eventClass = null;
		Method method = null;

		try {
			eventClass = eventHandlerObj.getClass();
			method = eventClass.getMethod(methodName, new Class[] { View.class,HashMap.class });
			try {
				method.invoke(eventHandlerObj, new Object[] { view,
						hashMapObj });
			} catch (Exception e) {
				// A missing method, or an exception inside the handler, is only logged, so a click
				// with no matching handler does nothing visible.
				LogUtils.e("eventHandlerProxy", e.getMessage());
			}
		} catch (Exception e) {
			LogUtils.e("eventHandlerProxy", e.getMessage());
		}
	}

	private static final String LOG_NAME = "TalriliaTrade";

	/**
	 * 注册主页面的广播接收器 ①
	 *   接收后更新界面
	 */
	private final void registerDataRefreshBroadcast() {
		// The filter's only action is this instance's toString(), so data sent for this screen
		// reaches only its own receiver.
		IntentFilter dataRefreshFilter = new IntentFilter();
		dataRefreshFilter.addAction(intentAction);
		dataRecevier = new RefreshDataBroadcastReceiver();
		dataRecevier.setViewHashMapObj(viewHashMapObj);
		dataRecevier.setEventHandleInterface(getEventHandlerInterface());
		super.registerReceiver(dataRecevier, dataRefreshFilter);
		LogUtils.d("registerBroadcast", "register broadcase recevier to "+intentAction);
	}
	
	/**
	 * 注册发送请求广播接收器
	 */
	private final void registerSendRequestBroadcast() {
		// Every registered screen listens for the same send-request action, so the one broadcast
		// from onServiceConnected reaches each of them.
		IntentFilter dataRecevierFilter = new IntentFilter();
		dataRecevierFilter.addAction(SENDREQUEST_BROADCAST_NAME);
		sendReceiver = new SendRequestBroadcastReceiver();
		sendReceiver.setActivity(this);
		super.registerReceiver(sendReceiver, dataRecevierFilter);
		LogUtils.d("sendReceiver", "register broadcase recevier to "+SENDREQUEST_BROADCAST_NAME);
	}

	
	private final void unregisterDataRefreshBroadcast() {
		// Uses the same isRegisterReceiver() test as registration, plus a null check, so a screen
		// whose onCreate failed before registering does not try to unregister.
		if(isRegisterReceiver()&&dataRecevier!=null){
			super.unregisterReceiver(dataRecevier);
			LogUtils.d("unRegisterBroadcast", "unregister broadcase recevier from "+intentAction);
		}
	}
	
	private final void unregisterSendRequestBoradcast() {
		if(isRegisterReceiver()&&sendReceiver!=null){
			super.unregisterReceiver(sendReceiver);
			LogUtils.d("unRegisterBroadcast", "unregister broadcase recevier from "+SENDREQUEST_BROADCAST_NAME);
		}
	}

	
	
	
	/**
	 * 绑定LocalService
	 */
	private boolean bindService() {
		boolean result = false;
		Intent intent = new Intent(SystemBasicActivity.this,SystemBasicLocalDataService.class); 
		// bindService为异步方法
		result = getApplicationContext().bindService(intent, localConnection,Context.BIND_AUTO_CREATE);
		// Set whatever bindService returned; binding through the application context means the
		// unbind must also go through it, as unbindService does.
		hasCalledBindService = true;
		LogUtils.d("bindService",String.valueOf(isMainActivity()));
		return result;
	}

	/**
	 * 取消绑定LocalService
	 */
	private void unbindService() {
		// Only the main tab unbinds, and it also clears the published service so that later
		// screens stop picking it up.
		if (hasCalledBindService && this.isMainActivity()) {
			ResourceManagerUtils.setLocalService(null);
			getApplicationContext().unbindService(localConnection);
			hasCalledBindService = false;
			hasBindService=false;
			LogUtils.d("unbindService","unbindService from "+intentAction);
		}
	}

	private void stopRefresh() {
		// Both refresh calls need a registered screen and a known service; a screen without a
		// service does nothing here.
		if (isRegisterReceiver() && localService != null) {
			localService.stopRefresh(intentAction);
		}
	}

	private void startRefresh() {
		if (isRegisterReceiver() && localService != null) {
			localService.startRefresh(intentAction);
		}
	}

	/**
	 * 画面退出时，移除请求数据
	 */
	private void removeFromRefreshCache() {
		if (isRegisterReceiver() && localService != null) {
			localService.removeFromRefreshCache(intentAction);
		}
	}

	/**
	 * 从当前画面跳转至下一个画面
	 * 
	 * @param intent
	 *            跳转至下一个画面时所设置的Intent参数
	 * @param idAnim
	 *            动画类型
	 */
	public void moveNextActivity(Intent intent, int idAnim) {
		// Embedded screens are started through the SystemActivityGrup parent under the last
		// segment of the target class name; for example, ".activity.QuoteActivity" becomes
		// "QuoteActivity".
		Activity parent=this.getParent();
		if(parent==null){
			startActivity(intent);
		}else{
			SystemActivityGrup grup=(SystemActivityGrup)parent;
			String currentName=intent.getComponent().getShortClassName();
			String[] temps=currentName.split("\\.");
			if(temps!=null&&temps.length >0){
				currentName=temps[temps.length-1];
			}
			grup.startActivity(currentName, intent);
		}
		// Values 0 and 1 both give a fade; any other value keeps the default transition.
		if (idAnim == 0) {
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		} else if (1 == idAnim) {
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		}
	}

	/**
	 * 画面跳转
	 */
	public void moveNextActivity(Class<?> cls,ActivityRequestContext bundleData, int iAnim) {
		// A null class does nothing; otherwise the request travels under the key "initRequest",
		// which getInitBundle reads on the new screen.
		if (cls != null) {         
			Intent intent = new Intent();
			intent.setClass(this, cls);
			if (bundleData != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("initRequest", bundleData);
				intent.putExtras(bundle);
			}
			moveNextActivity(intent, iAnim); 
		}
	}
	
	/**
	 * 接收当前Activity传入的值
	 */
	public void getInitBundle() {
		// A request passed in by moveNextActivity shows the loading dialog and is queued; it is
		// sent now if a service is known, and otherwise when one arrives.
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
				if(initRequest!=null){
					this.showProgressDialog(Process_Dialog);
					addRequestToRequestCache(initRequest); 
				}
			}
		}
	}
	
	/**
	 * Works like getInitBundle(), but for an intent given by the caller instead of this screen's
	 * own.
	 */
	public void getInitBundle(Intent itent) {
		if (itent != null) {
			Bundle bundle = itent.getExtras();
			if (bundle != null) {
				this.initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
				if(initRequest!=null){
					showProgressDialog(Process_Dialog);  
					addRequestToRequestCache(initRequest); 
				}
			}
		}
	}

	
	
	

	public String getInnerCode() {
		return innerCode;
	}
	
	/**
	 * 加入到集合中，
	 */
	public void addRequestToRequestCache(ActivityRequestContext requestContext) {
		// Null is ignored. The add happens under mLock, and the send is posted to mHandler, so it
		// runs later on the handler's thread rather than inside this call.
		if (requestContext != null) {
			synchronized (SystemBasicActivity.mLock) {
				requestCache.add(requestContext);
			}
			if (!hasBindService && this.isNeedBindService()) {
				localService = ResourceManagerUtils.getLocalService();
				if(localService!=null)
					hasBindService = true; 
			}
			// 找到LocalService
			if (hasBindService) {
				// 通知去 发送 request集合
				mHandler.sendEmptyMessage(SERVICE_OK);
			}
		}
	}
	
	
	/**
	 * 发送集合中的请求
	 */
	public void sendRequestOfRequestCache(){
		// Posts only when a service is already known; otherwise the queue is kept until a later
		// call.
		if (hasBindService) {
			mHandler.sendEmptyMessage(SERVICE_OK);
		}
	}

	/**
	 * 创建对话框
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// 当Activity退出时的处理
		if (isFinishing()) {
			// Returning null while finishing stops a dialog from being built for a screen that is
			// closing.
			return null;
		}
		ProgressDialog processDialog = null;
		switch (id) {
		case Process_Dialog: {
			isShowProcessDialog = true;
			processDialog = new ProgressDialog(this);
			processDialog.setMessage("加载中，请稍候...");
			return processDialog;
		}
		case Syn_Dialog: {
			isShowSynDialog = true;
			processDialog = new ProgressDialog(this);
			processDialog.setMessage("同步中，请稍候...");
			return processDialog;
		}
		default: {
			return super.onCreateDialog(id);
		}
		}
	}

	public void showProgressDialog(int pid) {
		// 有Parent时由Parent显示对话框
		Activity parent = this.getParent();
		// An embedded screen asks its SystemActivityGrup parent to show the dialog, and
		// closeDialog goes the same way to remove it.
		if(parent==null){
			showDialog(pid);
		}else{
			SystemActivityGrup grup=(SystemActivityGrup)parent;
			grup.showDialog(pid);
		}
	}

	public void closeDialog(int pid) {
		// Only the flag for the matching id is cleared; the dialog is removed by id either way.
		if ((isShowProcessDialog && pid == Process_Dialog)) {
			isShowProcessDialog = false;
		}else if(isShowSynDialog&&pid==Syn_Dialog){
			isShowSynDialog=false;
		}
		// 有Parent时由Parent关闭对话框
		Activity parent = this.getParent();
		if(parent==null){
			removeDialog(pid);
		}else{
			SystemActivityGrup grup=(SystemActivityGrup)parent;
			grup.removeDialog(pid);
		}
	}

	/**
	 * 发送请求
	 */
	private void sendRequest() {
		
		/**
		 * 发送请求时对请求缓存加锁
		 */
		synchronized (SystemBasicActivity.mLock) {
				// The queue is walked from newest to oldest. IDs 100 to 104 and 1050 are sent
				// alone: the first such request found is sent, the whole cache is cleared and the
				// loop ends, so older requests queued behind it are dropped.
				if (hasBindService && !requestCache.isEmpty()) {
					for (int index = requestCache.size() - 1; index >= 0; index--) {
						ActivityRequestContext requestContext = requestCache.get(index);
						// For example, a cache of [A(200), B(100)] sends only B, while [A(100),
						// B(200)] with the key exchanged sends B, then A, and then clears.
						if (requestContext.getRequestID() == 100 || requestContext.getRequestID() == 101
								|| requestContext.getRequestID() == 1050
								|| requestContext.getRequestID() == 102
								|| requestContext.getRequestID() == 103
								|| requestContext.getRequestID() == 104) {
							// 这些请求直接发送
							localService.sendRequest(intentAction, requestContext);
							requestCache.clear();
							break;
						} else {
							// Without an exchanged key, a key-exchange request built with 1000 is
							// sent instead, and the method returns with the cache untouched, so
							// these requests wait for a later flush.
							if (!TradeUtility.isExchKey || TradeUtility.m_bClientKey == null) {
								// 进行交换KEY，缓存中的请求保留
								ActivityRequestContext tempRequest = SystemRequestCommand.getKeyExchangeRequestContext(1000);
								localService.sendRequest(intentAction, tempRequest);
								return;
							} else {
								if (requestContext != null) {
									localService.sendRequest(intentAction, requestContext);
								}
							}
						}
					}
					// Every other request has been sent by this point, so the cache is emptied.
					requestCache.clear();
				}
			}
	}


	
	
	
	public String getStockName() {
		return stockName;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getStockMark() {
		return stockMark;
	}

	public void setStockMark(String stockMark) {
		this.stockMark = stockMark;
	}

	public Class getRequestClass() {
		return requestClass;
	}

	public int getRequestCommand() {
		return requestID;
	}
	
	// 判断当前程序是否在前台
	private boolean isAppOnForeground() {
		// Looks for a running process named like the package with foreground importance; a null
		// process list counts as not in the foreground.
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 重置ontouch事件
	 * 当进行touch操作后，强制输入法消失
	 *
	 *@param event
	 *@return
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch the views do not consume reaches here and hides the soft keyboard before
		// default handling.
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		//若前软键盘是弹出状态，则隐藏
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		return super.onTouchEvent(event);
	}
}
