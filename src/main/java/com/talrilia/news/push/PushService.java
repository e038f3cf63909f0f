/*
 * Polls a server on a timer for a news push and shows one notification for each news ID not yet
 * shown. Startup loads the IDs already shown from shared preferences into the static pushNewsIDS,
 * builds one reusable notification, and stores a push request in refreshCache, which starts a
 * Timer. Each tick checks the push flag, the network and a spacing guard, then runs one
 * AsyncThread per cached package. The thread parses the JSON reply, records the ID and posts
 * message 0 to MyHandler, which fills the RemoteViews and calls notify. The worker thread writes
 * nid, alert and time, and the handler reads them.
 */
package com.talrilia.news.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.talrilia.news.R;
import com.talrilia.news.activity.NewsPush;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.com.data.request.DataPackage;
import com.talrilia.news.data.resolver.DataResolveInterface;
import com.talrilia.news.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.news.data.resolver.impl.XmlDataContext;
import com.talrilia.news.network.Network;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.PushStatistics;
import com.talrilia.news.util.Util;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送服务
 * 
 */
public class PushService extends Service 
{
	/**
	 * 定义timer的间隔时间
	 */
	public static final long PUSHREFREASHTIME = 180000L;//3*60*1000
	/**
	 * 刷新一次的刷新请求时间缓存
	 */
	public static long lockErrorRefreash = 0;
	
	/**
	 * 服务绑定器
	 */
	private final IBinder localBinder = new LocalBinder();
	/**
	 * myHandler 消息处理
	 */
	public MyHandler myHandler;

	/**
	 * 通知栏上的Id
	 */
	private int notificationId = 4321;

	private static final int STOP_REFRESH = 1;

	/**
	 * One RemoteViews object is built at startup, and the handler rewrites its text for every
	 * push.
	 */
	private RemoteViews views;

	/**
	 * Static and built once; the handler changes its text, icon and sound bits for each push and
	 * posts it under the same notificationId, so a new push replaces the one shown before.
	 */
	private static Notification notification;

	private static NotificationManager nm;

	private String appname;

	/**
	 * 推送新闻ID
	 */
	private String nid = "";

	/**
	 * json数据解析得到的相关数据
	 */
	private String alert = "";
	private String time = "";

	/**
	 * 定时器
	 */
	private Timer refreshTimer;

	/**
	 * 定时器任务
	 */
	private RefreshTimerTask refreshTimerTask;

	/**
	 * 是否在运行
	 */
	private boolean isTimerRun;

	/**
	 * 接口解析类
	 */
	private DataResolveInterface dataResolveInterface;

	/**
	 * 刷新数据的request cache
	 */
	private HashMap<String, ArrayList<DataPackage>> refreshCache;

	/**
	 * 刷新缓存锁
	 */
	private final Object mLock = new Object();
	
	/**
	 * 推送新闻ID序列，有序
	 */
	public static Vector<String> pushNewsIDS = new Vector<String>();
	
	/**
	 * 创建时启动推送服务
	 */
	@Override
	public void onCreate() {
		// All setup happens here, once for each instance the system creates.
		super.onCreate();
		startPushService();
	}

	/**
	 * @see IBinder间接创建服务连接
	 */
	@Override
	public IBinder onBind(Intent intent) {

		// Bound clients get this instance back through LocalBinder.getService.
		return localBinder;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
}
	
	
	/**
	 * 启动定时器服务
	 */
	public void startPushService() 
	{
		//初始化ID
		Utility.getInstance();
		//从Shared中取出已经推送的ID
		initNewsPushIDS(pushNewsIDS);
				
		// Cancels any timer this instance already runs before a new request is registered. The key
		// is this.toString(), the same key sendRequest uses below, so the cache entry and the
		// timer match.
		stopRefresh(this.toString());
		
		LogUtils.i("pushService", "Push Service is start");

		// 获得通知管理器
		nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

		// 定义Notification，通知对象
		notification = new Notification();

		// Used as the first ticker text and later as the title line in the custom layout.
		appname = this.getString(R.string.app_name);

		// 通知显示的文字
		notification.tickerText = appname;

		// Set only here; the handler does not change it.
		notification.when = System.currentTimeMillis();

		// 通知消息出现的时候 手机的默认反应
		notification.defaults = Notification.DEFAULT_LIGHTS;

		// Custom content layout; the handler fills its tvappname, tvProcess and time views.
		views = new RemoteViews(getPackageName(), R.layout.pushlayout);
		
		notification.contentView = views;

		// 在点击消息通知后，消息通知自动消失
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		// 要触发的类名
		Intent notificationIntent = new Intent(this, NewsPush.class);

		// NEW_TASK is needed because the activity is started from a notification and not from an
		// activity context.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// PendingIntent把Intent封装起来，作为通知的点击动作
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_IMMUTABLE);

		notification.contentIntent = contentIntent;
		
		// Bound to the looper of the thread that runs onCreate, the main thread. Worker threads
		// post here, and the RemoteViews and notify calls run on this looper.
		myHandler = new MyHandler(Looper.myLooper(), PushService.this);
		
		String mt=String.valueOf(System.currentTimeMillis());
		// The current time in milliseconds, as a string, goes into the push request context.
		ActivityRequestContext contxt2 =SystemRequestCommand.getPushNewsContext(R.string.NEWS_COMMAND_NEWS_PUSH,mt);
		// Without needRefresh, sendRequest would not cache the package and no timer would start.
		contxt2.setNeedRefresh(true);
		this.sendRequest(this.toString(), contxt2);
		
		int api = PushService.getAndroidSDKVersion();
		// On API levels above 10 the service calls stopSelf right after registering the request.
		if(api>10)
		{
			stopSelf();
		}
}
	
	/**
	 * 获取SDK版本：sdk 13 是版本3.2       sdk 11 版本3.0         sdk 8 版本是2.2  sdk 9 2.3 sdk 10 2.3.3。。。
	 */
	public static int getAndroidSDKVersion() {
	    int version = 0;
	    try {
	        // VERSION.SDK is a string; if parsing fails the method returns 0.
	        version = Integer.valueOf(android.os.Build.VERSION.SDK);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return version;
	}
	
	/**
	 * 格式化时间为String
	 */
	public String formatMiliLongToStringDate(){
		String str = "";
		// Formats the current moment as hour and minute, for example 14:05. java.sql.Date extends
		// java.util.Date, so SimpleDateFormat accepts it.
		Long lo = System.currentTimeMillis();
		if (0L != lo &&  lo != null) {
			Date date = new Date(lo);
			SimpleDateFormat df2 = new SimpleDateFormat("HH:mm");
			str = df2.format(date);
		}
		return str;
	}

	/**
	 * 发送请求
	 * 
	 * @param intentAction
	 * @param context
	 */
	public void sendRequest(String intentAction, ActivityRequestContext context) {
		// The resolver turns the context into a DataPackage. Only packages marked needRefresh are
		// cached, and that call also starts the timer if none is running. Nothing is sent at once
		// from here.
		DataPackage datapackage = getDataResolveInterface().getRequestPackage(
				context);
		if (datapackage != null && context.isNeedRefresh()) {
			addToRefreshCache(intentAction, datapackage);
		}

	}
	
	
	/**
	 * 获取数据解析接口
	 * 
	 */
	public DataResolveInterface getDataResolveInterface() {
		if (dataResolveInterface == null) {
			try {
				// If the factory throws, the field stays null and the next call tries again.
				dataResolveInterface = (DataResolveInterface) DataResolveInterfaceFactory.getConverterInterface();
			} catch (Exception e) {
			}
		}
		return dataResolveInterface;
	}
	
	
	/**
	 * 检查网络连接
	 * 
	 * @return true | false
	 */
	private boolean CheckNetwork() {
		// 检查网络连接
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when an active network exists and reports itself available.
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();

		return flag;
	}
	
	public void startRefresh(String intentAction) {
		// Starts only when no timer runs and the cache holds this key. The first tick comes after
		// 1000 ms, then every getRefreshTime ms.
		if (!isTimerRun && refreshCache != null && !refreshCache.isEmpty()
				&& refreshCache.containsKey(intentAction)) {
			refreshTimer = new Timer();
			refreshTimerTask = new RefreshTimerTask(intentAction);
			refreshTimer.schedule(refreshTimerTask, 1000, getRefreshTime(intentAction));
			isTimerRun = true;
			LogUtils.i("pushService", "开始刷新 start refresh " + intentAction);
		}
	}
	
	/**
	 *根据请求ID获取刷新时间，暂时只实现了单个请求，若需要增加其他，在这里扩展
	 */
	private long getRefreshTime(String intentAction){
		// Returns 180000 ms in every case today; the loop only marks where a per-request-ID period
		// would be picked. The caller has already checked that the key exists, so pacSege is not
		// null.
		long reTime=PUSHREFREASHTIME;
		ArrayList<DataPackage> pacSege = refreshCache.get(intentAction);
		for(int i = 0; i < pacSege.size(); i++){
			if(R.string.NEWS_COMMAND_NEWS_PUSH == pacSege.get(i).getRequestID()){
				reTime = PUSHREFREASHTIME;//这里可以对不同的请求ID定义不同刷新时间
				break;
			}
		}
		return reTime;
	}
	
	public void stopRefresh(String intentAction) {
		// Cancels only while isTimerRun is true and leaves refreshCache intact. intentAction is
		// used only in the log.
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
	 * Unlike stopRefresh, cancels without checking isTimerRun, nulls the timer fields and drops
	 * the whole cache.
	 */
	private void stopTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTimerTask != null) {
			refreshTimerTask.cancel();
			refreshTimerTask = null;
		}
		if (refreshCache != null) {
			refreshCache.clear();
			refreshCache = null;
		}
		isTimerRun = false;
		LogUtils.d("Destroy Timer", "......................");
	}
	
	/**
	 * 清除缓存数据
	 * 
	 * 
	 * @param intentAction
	 */

	public void removeFromRefreshCache(String intentAction) {
		if (refreshCache != null && !refreshCache.isEmpty()
				&& refreshCache.containsKey(intentAction)) {
			// The key is checked outside the lock; only the removal runs under mLock.
			synchronized (mLock) {
				refreshCache.remove(intentAction);
				LogUtils.i("取消缓存", "Clear "+intentAction+" refreshCache");
			}
		}
	}

	
	/**
	 * 添加新的request到重新刷新缓存中
	 * 
	 * @param intentAction
	 * @param packer
	 */
	private void addToRefreshCache(String intentAction, DataPackage packer) {
		synchronized (mLock) {
			// The map is created lazily under the lock, because timer ticks read it from another
			// thread.
			if (refreshCache == null) {
				refreshCache = new HashMap<String, ArrayList<DataPackage>>();
			}
			if (refreshCache.isEmpty()) {
				ArrayList<DataPackage> prackSigle = new ArrayList<DataPackage>();
				prackSigle.add(packer);
				refreshCache.put(intentAction, prackSigle);
				LogUtils.i("pushService","刷新缓存为空add 0x" + Integer.toHexString(packer.getRequestID())+" to " + intentAction);
				LogUtils.i("pushService", "add 0x" + Integer.toHexString(packer.getRequestID())+" to " + intentAction);
			} else {
				// Each key holds at most one package per request ID: an older package with the
				// same ID is removed and the new one is appended. Example: [A(0x10)] plus B(0x10)
				// gives [B]; adding C(0x20) then gives [B, C].
				ArrayList<DataPackage> pacSege = refreshCache.get(intentAction);
				if(pacSege != null){
					for(int i = 0; i < pacSege.size(); i++){
						DataPackage p = pacSege.get(i);
						if(p.getRequestID() == packer.getRequestID()){//解决短时间内重复点击
							pacSege.remove(i);//去掉旧请求
							LogUtils.i("pushService","删除刷新缓存中旧请求"+ Integer.toHexString(packer.getRequestID())+" to " + intentAction);
							LogUtils.i("pushService", Integer.toHexString(packer.getRequestID())+" to " + intentAction);
							break;
						}
					}
				}else{
					pacSege = new ArrayList<DataPackage>();
				}
				pacSege.add(packer);//增加新数据
				refreshCache.put(intentAction, pacSege);
				LogUtils.i("pushService","刷新缓存有数据add 0x" + Integer.toHexString(packer.getRequestID())+" to " + intentAction);
				LogUtils.i("pushService", "add 0x" + Integer.toHexString(packer.getRequestID())+" to " + intentAction);
			}
		}
		// Runs outside the lock and does nothing if a timer already runs. Each tick reads the
		// cache again, so a new package is still picked up on the next tick.
		startRefresh(intentAction);
	}

	
	/**
	 * 往新闻通知推送序列中添加新闻ID
	 */
	public static String addNewsPushID(String newip,Vector<String> pushNewsIDS){		
		try {
			// The return value is only a status string for logging; "--" means bad input or an
			// exception.
			if(newip == null || "".equals(newip) || pushNewsIDS == null){
				return "--";
			}
			//判断是否已经存在
			for(int i = 0;i<pushNewsIDS.size();i++){
				String ip = pushNewsIDS.elementAt(i);
				if(newip.equals(ip)){
					return "已推送此新闻，不再显示";
				}
			}
			//不足10个则添加在尾部
			if(pushNewsIDS.size()<10){
				pushNewsIDS.addElement(newip);
			}
			//已满10个：整体前移去掉头部第一个，尾部放入新的ID
			else if(pushNewsIDS.size() == 10){
				for(int i =0;i<pushNewsIDS.size()-1;i++){
					pushNewsIDS.setElementAt(pushNewsIDS.elementAt(i+1), i);
				}
				//将新的插入到尾部
				pushNewsIDS.setElementAt(newip, pushNewsIDS.size()-1);
			}
			
		} catch (Exception e) {
			return "--";
		}
		return "推送此新闻";
	}
	
	
	/**
	 * 将新闻ID序列拼接为逗号分隔的字符串
	 */
	public static String getNewsPushIDS(Vector<String> pushNewsIDS){
		// Joins newest first and keeps only the part after the first underscore. Example: [a, x_b,
		// c] gives "c,b,a". Returns null for an empty vector.
		StringBuffer finalShared = new StringBuffer();
		//倒序拼接，最新的在最前面
		if(pushNewsIDS.size()>0){
			for(int i = pushNewsIDS.size()-1;i>=0;i--){
				String oldip = pushNewsIDS.elementAt(i);
				if(!"".equals(oldip)){
					if(oldip.contains("_")){
						oldip = oldip.substring(oldip.indexOf("_")+1);
					}
					finalShared.append(oldip);
					if(i!=0){
						finalShared.append(",");
					}
				}
			}
			return finalShared.toString();
		}else{
			return null;
		}
	}
	
	
	/**
	 * 是否需要显示该Push新闻，即是否尚未推送过 
	 */
	public static boolean isNeedShowNewsPush(String newip,Vector<String> pushNewsIDS){
		// Blank or already-recorded IDs are rejected. Matching is exact string equality against
		// the in-memory vector.
		if(newip == null || "".equals(newip) || pushNewsIDS == null || newip.trim().length()<1){
			return false;
		}
		
		//判断是否已经存在
		for(int i = 0;i<pushNewsIDS.size();i++){
			String ip = pushNewsIDS.elementAt(i);
			if(newip.equals(ip)){
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * 从Shared中取出所有的新闻推送ID，并添加到pushIDS序列中，并判断其合法性
	 * @param pushNewsIDS
	 */
	public void initNewsPushIDS(Vector<String> pushNewsIDS){
		if(pushNewsIDS == null){
			pushNewsIDS = new Vector<String>();
		}
		//从Shared中取出所有IDS
		String ips = SharedPreferencesManager.readNewsPushIDS(this);
		String[] finalIps = ips.split(",");
		//判断是否合法
		if(finalIps == null){
			return;
		}

		if(finalIps.length == 0){
			return;
		}
		
		//增加到pushService的newsIDS序列中
		 pushNewsIDS.removeAllElements();
		
		//跳过空的ID
		for(int i = finalIps.length-1 ;i>=0;i--){
			if(finalIps[i] == null || "".equals(finalIps[i])){
				
			}else{
				pushNewsIDS.addElement(finalIps[i]);
			}
		}
	}
	

	/**
	 * 判断刷新有没有问题
	 * @return
	 */
	public static boolean isRefreashError(){
		boolean error = true;
		Long nowtime = System.currentTimeMillis();
		// True when the last request start is less than 178000 ms away from now in either
		// direction. Example: last start at 1,000,000 and a tick at 1,100,000 gives 100000, so the
		// tick is skipped; a tick at 1,179,000 gives 179000 and goes ahead. The starting value 0
		// never blocks. The 178000 leaves 2000 ms of slack under the 180000 ms period.
		if(lockErrorRefreash - nowtime<178000 && lockErrorRefreash - nowtime>0){
			LogUtils.i("newspushmt", "刷新间隔小于180秒");
		}else if(nowtime - lockErrorRefreash<178000&& nowtime - lockErrorRefreash>0){
			LogUtils.i("newspushmt", "刷新间隔小于180秒");
		}else {
			error = false;
			LogUtils.i("newspushmt", "*******正常刷新*******");
		}
		
		return error;
	}



	/**
	 * Runs one network request for one cached package, then parses the reply and may post a
	 * notification.
	 */
	class AsyncThread extends Thread {

		boolean isRefreshThread = false;

		DataPackage dataPackage;

		String intentAction;

		public AsyncThread(String i, DataPackage dp, boolean refresh) {

			this.intentAction = i;

			this.dataPackage = dp;

			this.isRefreshThread = refresh;
		}

		@Override
		public void run() {
			
			// Stamped before the request, so the spacing guard counts from each attempt even when
			// the request fails.
			lockErrorRefreash =System.currentTimeMillis();
			
			try {
				// ApplicationException is dropped without logging. The other failures are printed
				// or logged, and parsing still follows.
				Network.processPackage(dataPackage);//网络请求
			} catch (ApplicationException ex) {

			} catch (ExceptionInInitializerError eie) {
				eie.printStackTrace();
			} catch (java.lang.NoClassDefFoundError e) {
				e.printStackTrace();
			} catch (Exception e) {
				LogUtils.e("Network", e.getMessage()+" requestID 0x"
						+ Integer.toHexString(dataPackage.getRequestID()));
			}
	
			//处理完成以后，开始解析数据
			// 错误的数据，不要提供解析
			if(dataPackage != null && dataPackage.getState() > -100){
				// Only packages whose state is above -100 are parsed. The first resolved item is
				// taken as an XmlDataContext whose content holds the JSON text.
				XmlDataContext xdc =(XmlDataContext) getDataResolveInterface().getData(dataPackage).get(0);
				if(xdc != null && !CommonUtils.isNull(xdc.getXmlContent())){
					
					String temp = xdc.getXmlContent();
					LogUtils.i("newspushmt", "temp:"+temp);
					JSONObject jObj;
					try 
					{
						// The JSON is expected as an object "aps" holding string fields nid, alert
						// and time, for example {"aps":{"nid":"123","alert":"...","time":"..."}}.
						jObj = new JSONObject(temp);
						// getString throws JSONException when a field is missing; the catch below
						// logs it and nothing is shown.
						nid = jObj.getJSONObject("aps").getString("nid");
						//不在已推送的新闻ID序列中才显示
						if (isNeedShowNewsPush(nid, pushNewsIDS)) {
							//将新ID加入序列，并将新序列保存到Shared中
							String logi = addNewsPushID(nid, pushNewsIDS);
							LogUtils.i("newspushmt", "logi:"+logi);
							// Stored in the static NewsPush.pushNewsID, which MyHandler checks
							// before it builds the notification.
							NewsPush.pushNewsID = nid;
							alert = jObj.getJSONObject("aps").getString("alert");
							time = jObj.getJSONObject("aps").getString("time");
								// obtainMessage(0, 0) gives what 0 with the boxed 0 as obj; only
								// what is read. alert and time are set before this send.
								Message message = myHandler.obtainMessage(0, 0);//接收到新闻推送之后发送此消息给handler，去处理
								myHandler.sendMessage(message);
							//将数据保存到Shared中
							SharedPreferencesManager.writeNewsPushIDS(PushService.this, getNewsPushIDS(pushNewsIDS));
						} else {
							LogUtils.i("newspushmt", "已推送，不需要显示");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						LogUtils.i("newspushmt", "推送数据解析出错");
					}
				}
			}else{
				LogUtils.i("newspushmt", "网络请求数据出错，不推送");
			}
		}

	}

	/**
	 * 定时器处理类
	 */
	private class RefreshTimerTask extends TimerTask {

		private String intentAction;

		public RefreshTimerTask(String intentAction) {
			this.intentAction = intentAction;
		}

		@Override
		public void run() {
			//判断如果没开启推送开关，直接不请求
			isTimerRun = SharedPreferencesManager.readNewsPushFlag(PushService.this);
			if(!isTimerRun){
				return;
			}
			//判断网络状态
			if(!CheckNetwork()){
				LogUtils.i("newspushmt", "无网络，不请求");
				return;
			}
			//判断是否刷新错误，默认3分钟刷新一次
			if(isRefreashError()){
				return;
			}
			
			
			//在内存中维护一个新闻推送ID的记录序列，为空时先从Shared中读取
			if(pushNewsIDS == null || pushNewsIDS.isEmpty()){
				initNewsPushIDS(pushNewsIDS);
			}
			LogUtils.i("pushService", "RefreshTimerTask...");
			// Starts one thread for each package under this key while holding mLock. Each thread
			// does its network work after the lock is released.
			if (refreshCache != null && !refreshCache.isEmpty()) {
				synchronized (mLock) {
					ArrayList<DataPackage> refreshPack = refreshCache
							.get(intentAction);
					
					if (refreshPack != null){
						for(int i = 0; i < refreshPack.size(); i++){
							new AsyncThread(intentAction, refreshPack.get(i), true).start();
						}
					}
						
				}
			}
		}
	}
	
	
	class MyHandler extends Handler {
		/**
		 * Used only to read the push and sound flags.
		 */
		private Context context;
		public MyHandler(Looper looper,Context c)// Looper.myLooper()
		{
			super(looper);

			this.context = c;

		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
			switch (msg.what) {
			case 0:
				try {
					LogUtils.i("pushService", "*********收到推送信息，提示推送信息********");
					
					// The alert text must be non-empty and the ID at least 2 characters long, or
					// nothing is shown.
					if(alert == null || alert.length()<1){
						LogUtils.i("newspushmt", "*********收到推送信息，信息有误，不显示********");
						return;
					}
					if(NewsPush.pushNewsID==null||NewsPush.pushNewsID.length()<2){
						LogUtils.i("newspushmt", "*********收到推送信息，信息有误，ID为空，不显示********");
						return;
					}
					
					//新闻推送统计
					Util.initDeviceInfo(PushService.this.getApplicationContext());
					PushStatistics.getInstance().addStatistiscs(
							"AT0003", Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICE, Utility.OS, Utility.DEVICEVERSION,Util.getFormatTime(),NewsPush.pushNewsID);
					
					views.setTextViewText(R.id.tvappname, appname);
					views.setTextViewText(R.id.tvProcess, alert);
					
					// Shows the time the notification is displayed, as HH:mm, and not the parsed
					// time field.
					if(formatMiliLongToStringDate() != null && formatMiliLongToStringDate().length()>0){
						views.setTextViewText(R.id.time, formatMiliLongToStringDate());
					}
					
					notification.contentView = views;
					notification.icon = R.drawable.icon;

					notification.tickerText = alert;
					
					//查看推送开关值
					Util.isOpenPush = SharedPreferencesManager.readNewsPushFlag(context);
					//查看声音开关值
					Util.isVoicePush = SharedPreferencesManager.readVoicePushFlag(context);
					//声音设置
					if(Util.isVoicePush){
						// Only the sound bit is switched; DEFAULT_LIGHTS, set at startup, stays in
						// defaults.
						notification.defaults |= Notification.DEFAULT_SOUND;
					}else{
						notification.defaults &= ~Notification.DEFAULT_SOUND;
					}
					
					nm.notify(notificationId,
							notification); 

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			}}
		}

	}
	
	
	/**
	 * 定义服务绑定器
	 * 
	 */
	public class LocalBinder extends Binder {
		/**
		 * Hands same-process clients the running service instance.
		 */
		public PushService getService() {
			return PushService.this;
		}
	}

}
