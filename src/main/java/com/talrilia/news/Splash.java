/*
 * Launch screen that prepares app-wide state and then routes the user onward. setViewsProperty
 * reads saved preferences, package, device and screen data into static Utility fields and picks a
 * size table for the screen, which setProperty turns into layout dimensions.
 * splashMoveNextActivity then either waits 1500 ms when offline or runs checkUpdate on the
 * executor, which may post an update dialog to msgHandler. Navigation can end at a push or widget
 * news detail, the newbie guide, a splash ad or HomeActivityGroup; UI work is posted to msgHandler
 * while waits and checks run on worker threads. onResume keeps a single data-connection listener
 * in Utility.pl, and onPause cancels the pending offline jump.
 */
package com.talrilia.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adsmogo.splash.AdsMogoSplash;
import com.adsmogo.splash.AdsMogoSplashListener;
import com.talrilia.news.activity.NewbieGuideActivity;
import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.NewsViewPagerActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.PmdTextView;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemBasicActivity;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.autologin.HxAutoLogin;
import com.talrilia.news.com.ApplicationDialogUtils;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.group.HomeActivityGroup;
import com.talrilia.news.network.CheckNetwork;
import com.talrilia.news.util.ExecutorServiceUtil;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.widget.BootReceiver;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class Splash extends SystemBasicActivity
{

	// 是否需要触发从通知栏点击进来的新闻详情逻辑
	public static boolean isNeedMoveToPushNews = false;
	// 是否需要触发从widget点击进来的新闻详情逻辑
	public static boolean isNeedMoveToWidgetNews = false;
	/**
	 * Static so they outlive this instance; moveToNewsDetail retargets whichever intent its flag
	 * selects to NewsDetail and starts it, so extras placed on it reach that screen.
	 */
	public static Intent widgetIntent = new Intent();
	public static Intent pushIntent = new Intent();

	/**
	 * Selects the branch in splashMoveNextActivity: false skips the update check and only waits.
	 * Reset to true and then recomputed in setViewsProperty on each setup.
	 */
	public static boolean isCheckNetwork = true;

	/**
	 * What-codes for msgHandler: the update dialog, the offline delayed navigation and showing the
	 * splash ad, all handled on the thread that owns msgHandler.
	 */
	private static final int MESSAGE_WHAT_UPDATE_DIALOG = 1;
	private static final int MESSAGE_WHAT_INITDATA_COMPLATED = 2;
	private static final int MESSAGE_WHAT_OPEN_MOGOAD = 3;
	// adsmogo
	LinearLayout layout;

	/**
	 * Size table chosen for the screen; setProperty reads it by position up to index 51, so every
	 * table needs at least 52 entries in the same order.
	 */
	private String[] sizes1;
	/**
	 * Set only when the exact "width*height" string is found in the resolution list; otherwise
	 * setProperty rescales the fallback table's values.
	 */
	private boolean isDefinedDisplay = false;
	/**
	 * Reference resolution of the fallback table, used as the divisor for the width and height
	 * scale factors.
	 */
	private int widthDefinedDisplay;
	private int heightDefinedDisplay;
	private AlertDialog.Builder builder;
	/**
	 * Download address taken from the third field of the update response; read later by the
	 * dialog's download button.
	 */
	private String updateUrl;

	@Override
	public String setLayoutName()
	{
		return "splash_layout";
	}

	@Override
	public void setViewsProperty()
	{
		NewsViewPagerActivity.isInit = false;
		Util.isOpenNoPhoto = SharedPreferencesManager
				.readNoPhotoFlag(Splash.this);
		// 离线下载功能
		Util.isWiFiOffline = SharedPreferencesManager
				.readWiFiOfflineFlag(Splash.this);

		SharedPreferencesManager.readDayNightMode(Splash.this);

		// 获取软件展示版本名称
		PackageManager manager = this.getPackageManager();
		try
		{
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data, and this line then throws;
			// any exception here skips the rest of the block, including the version fields and the
			// file deletions.
			Utility.CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
			if (Utility.CHANNEL != null)
				Utility.CHANNEL = Utility.CHANNEL.replace(" ", "");
			// Utility.VERSIONCODE is set here, before addSelfShortcut and the stored version
			// comparison below, which both compare against it.
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			Utility.VERSIONNAME = info.versionName;
			Utility.VERSIONCODE = info.versionCode;

			if (!SharedPreferencesManager.isTrace(Splash.this))
			{
				SharedPreferencesManager.writeSharedPreferences31(Splash.this);
			}

			// 获取机子的Mac地址
			Utility.MACADD = getMacAddress();
			// 删除老版本的安装包
			if (delSDFile("news.apk"))
			{
				LogUtils.d("filepath", "删除成功！");
			}
			if (delSDFile("news_temp.apk"))
			{
				LogUtils.d("filepath", "删除成功！");
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		catch (Exception e)
		{
		}
		// Container for the splash ad built in msgHandler.
		layout = (LinearLayout) viewHashMapObj.get("splashback");

		try
		{
			// 从SharedPreferences中取出缓存的用户杂志订阅列表，更新到Utility中
			Utility.setMediaShowSubscribedMagazineList(SharedPreferencesManager
					.readMediaShowMagazineSubscribeList(Splash.this));

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			// 读取是否需要绑定微博的信息
			SharedPreferencesManager.readWeiboShare(Splash.this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			// 添加快捷方式
			addSelfShortcut();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			// The stored code is rewritten only when it differs from the running build, so
			// repeated launches of the same build skip the write.
			int versionCode = SharedPreferencesManager
					.readVersionCodeFromSharedPreferences(Splash.this);
			if (versionCode != Utility.VERSIONCODE)
			{
				SharedPreferencesManager
						.writeVersionCodeFromSharedPreferences(Splash.this);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		isCheckNetwork = true;
		Utility.userinfo = null;
		Utility.splashTag = 1;// 添加程序退出标识
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Utility.systemWidth = dm.widthPixels;
		Utility.systemHeight = dm.heightPixels;
		Utility.density = dm.density;
		// A 480 by 800 screen gives "480*800"; the same form is built in sb below and matched
		// against the resolution list.
		Utility.SCREEN = Utility.systemWidth + "*" + Utility.systemHeight;
		Drawable phoneCallIcon = getResources().getDrawable(
				android.R.drawable.stat_sys_phone_call);
		Utility.screenWidth = Utility.systemWidth;
		// Height minus the phone-call status icon's intrinsic height; setProperty uses it for the
		// middle area height.
		Utility.screenHeight = Utility.systemHeight
				- phoneCallIcon.getIntrinsicHeight();
		LogUtils.d("sys height=" + Utility.systemHeight, "@@sys width="
				+ Utility.systemWidth);
		StringBuffer sb = new StringBuffer();
		sb.append(Utility.systemWidth);
		sb.append("*");
		sb.append(Utility.systemHeight);
		LogUtils.d("分辨率", sb.toString());

		// Position i here must line up with entry i of R.array.resolution, since a match at index
		// i loads Sizes[i].
		int[] Sizes =
		{ R.array.r480_854, R.array.r480_800, R.array.r240_320,
				R.array.r320_480, R.array.r640_960, R.array.r240_400 };
		String[] resolutions = this.getResources().getStringArray(
				R.array.resolution);
		for (int i = 0; i < resolutions.length; i++)
		{
			if (resolutions[i].equals(sb.toString()))
			{
				sizes1 = this.getResources().getStringArray(Sizes[i]);
				if (sizes1 != null)
				{
					isDefinedDisplay = true;
					setProperty(isDefinedDisplay);// 执行设好的参数
				}
				break;
			}
		}
		// Fallback by width alone: below 300 uses the 240*320 table, 300 to 449 the 320*480 table,
		// 450 to 500 the 480*800 table and above 500 the 640*960 table; a 720-wide screen picks
		// Sizes[4] with reference 640 by 960.
		if (!isDefinedDisplay)
		{
			if (Utility.systemWidth < 300)
			{
				sizes1 = this.getResources().getStringArray(
						Sizes[2]);
				widthDefinedDisplay = 240;
				heightDefinedDisplay = 320;
			}
			else if (Utility.systemWidth >= 300
					&& Utility.systemWidth < 450)
			{
				sizes1 = this.getResources().getStringArray(
						Sizes[3]);
				widthDefinedDisplay = 320;
				heightDefinedDisplay = 480;
			}
			else if (Utility.systemWidth >= 450
					&& Utility.systemWidth <= 500)
			{
				sizes1 = this.getResources().getStringArray(
						Sizes[1]);
				widthDefinedDisplay = 480;
				heightDefinedDisplay = 800;
			}
			else if (Utility.systemWidth > 500)
			{
				sizes1 = this.getResources().getStringArray(
						Sizes[4]);
				widthDefinedDisplay = 640;
				heightDefinedDisplay = 960;
			}
			setProperty(isDefinedDisplay);
		}

		Object objTemp = null;
		objTemp = getSystemService(Context.TELEPHONY_SERVICE);
		// When the service is unavailable, Utility.phoneMgr keeps whatever value it already had.
		if (objTemp != null && objTemp instanceof TelephonyManager)
		{
			Utility.phoneMgr = (TelephonyManager) objTemp;
		}
		try
		{
			if (Utility.phoneMgr != null)
			{
				Utility.DEVICEID = Utility.phoneMgr.getDeviceId();
				// 机型
				Utility.DEVICE = Build.MODEL;
				Utility.DEVICE = Utility.DEVICE.replace(" ", "");
				// 系统版本
				Utility.DEVICEVERSION = Build.VERSION.RELEASE;
				// 手机SDK版本
				Utility.SDKVERSION = Build.VERSION.SDK_INT;
			}
			else
			{
				Utility.DEVICEID = "";
				Utility.DEVICE = "";
			}
			// Falls back to ANDROID_ID when CommonUtils.isNull reports the telephony id empty,
			// which includes the no-TelephonyManager branch above that sets it to an empty string.
			if (CommonUtils.isNull(Utility.DEVICEID))
			{
				Utility.DEVICEID = Settings.Secure.getString(
						Splash.this.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Utility.initStockRecent(Splash.this, Utility.shareStockRecent, "ZXG",
				false);
		isCheckNetwork = Utility.checkNetwork(this, Utility.phoneMgr);
		// Explicit broadcast addressed to this app's BootReceiver.
		Intent intent = new Intent(Splash.this, BootReceiver.class);
		sendBroadcast(intent);

		// 初始化自动登录需要的用户缓存信息
		HxAutoLogin.initUserInfo();
	}

	/**
	 * Offline, navigation is posted with a 1500 ms delay and no update check; online, checkUpdate
	 * runs on the executor because it and the moveToGrid it calls block, moveToGrid by sleeping.
	 */
	@Override
	public void splashMoveNextActivity()
	{
		if (!isCheckNetwork)
		{
			// 网络不可用时延迟后直接跳转
			msgHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_INITDATA_COMPLATED, 1500L);
		}
		else
		{
			ExecutorServiceUtil.enqueue(new Runnable()
			{
				@Override
				public void run()
				{
					checkUpdate();
				}
			});
		}
	}

	/**
	 * Push takes priority over widget; the flag is cleared before starting so each flag opens the
	 * detail once. Returns true only when an activity was started and this one finished; a set
	 * flag with a null intent returns false and leaves the flag set.
	 */
	private boolean moveToNewsDetail()
	{
		boolean isMoveSucceessed = false;
		if (isNeedMoveToPushNews)
		{
			if (pushIntent != null)
			{
				isNeedMoveToPushNews = false;
				pushIntent.setClass(Splash.this, NewsDetail.class);
				startActivity(pushIntent);
				finish();
				isMoveSucceessed = true;
			}
		}
		else if (isNeedMoveToWidgetNews)
		{
			if (widgetIntent != null)
			{
				isNeedMoveToWidgetNews = false;
				widgetIntent.setClass(Splash.this, NewsDetail.class);
				startActivity(widgetIntent);
				finish();
				isMoveSucceessed = true;
			}
		}
		return isMoveSucceessed;
	}

	/**
	 * 跳转到下一个界面
	 */
	private void moveToGrid()
	{
		try
		{
			// Reached only from worker threads (checkUpdate on the executor or the dialog's
			// dismiss path), so sleeping half of SPLASH_DISPLAY_LENGHT holds the splash without
			// blocking the UI.
			Thread.sleep(Utility.SPLASH_DISPLAY_LENGHT / 2);
		}
		catch (InterruptedException e)
		{
		}
		if (moveToNewsDetail())
		{
			return;
		}
		// 是否已做过引导页
		int firstNum = SharedPreferencesManager
				.readPreferencesFirstUse(Splash.this);
		HxAutoLogin.checkLogin(getApplicationContext());
		// The guide opens when the stored first-use marker is below
		// SharedPreferencesManager.versionCode, and the marker is then raised so it shows once per
		// value; a stored 0 with versionCode 3 opens the guide, later launches with 3 go on.
		if (firstNum < SharedPreferencesManager.versionCode)
		{
			moveNextActivity(NewbieGuideActivity.class, true,
					Utility.DEFAULT_MOVETYEP);
			// 写上已经进入过程序
			SharedPreferencesManager.writePreferencesFirstUse(Splash.this,
					SharedPreferencesManager.versionCode);
			finish();
		}
		else
		{
			// The ad is built on msgHandler's thread rather than here, and its close callback then
			// does the home navigation.
			if (Util.ISOPEN_MOGOAD)
			{
				msgHandler.sendEmptyMessage(MESSAGE_WHAT_OPEN_MOGOAD);
			}
			else
			{
				moveNextActivity(HomeActivityGroup.class, request,
						Utility.DEFAULT_MOVETYEP);
				finish();
			}
		}
	}

	/**
	 * 设置网络连接状态监听器
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);

		// Only one listener is kept in Utility.pl: the previous one is unregistered with
		// LISTEN_NONE before it is replaced, so repeated resumes do not stack listeners.
		if ((Utility.phoneMgr != null) && (Utility.pl != null))
		{
			Utility.phoneMgr.listen(Utility.pl, PhoneStateListener.LISTEN_NONE);
		}
		Utility.pl = new PhoneStateListener()
		{
			@Override
			public void onDataConnectionStateChanged(int state)
			{
				super.onDataConnectionStateChanged(state);
				switch (state)
				{
				// A dropped data connection resets the connection type to OPTION_NET_HTTP.
				case TelephonyManager.DATA_DISCONNECTED:
					Utility.systemConnection = Utility.OPTION_NET_HTTP;
					break;
				case TelephonyManager.DATA_CONNECTED:
					// On reconnect, checkNetwork runs again and, if it leaves systemConnection at
					// -1, a CheckNetwork probe runs on a new thread.
					if (Utility.PhoneStatBoo)
					{
						Utility.checkNetwork(Splash.this, Utility.phoneMgr);
						Thread thCheck = new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								if (Utility.systemConnection == -1)
								{
									CheckNetwork cnw = new CheckNetwork();
									cnw.startCheckNetwork();
									if (cnw.isOver())
									{
										int systemConnection = Utility.systemConnection;
									}
								}
							}
						});
						thCheck.start();
					}
					break;
				default:
					break;
				}
			}
		};
		if (Utility.phoneMgr != null)
		{
			Utility.phoneMgr.listen(Utility.pl,
					PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		}
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException
	{
		return null;
	}

	@Override
	public void setViewProperty2()
	{
	}

	@Override
	public boolean isRegisterReceiver()
	{
		return false;
	}

	@Override
	public boolean isNeedBindService()
	{
		return false;
	}

	@Override
	public String SetViewOnClickListener()
	{
		return null;
	}

	@Override
	public boolean isMainActivity()
	{
		return false;
	}

	/**
	 * 根据分辨率设置通用的界面尺寸属性
	 */
	private void setProperty(boolean isDefinedDisplay)
	{
		// Table entries are parsed with Integer.valueOf, except entry 50 which is parsed as a
		// Double; a non-numeric entry throws NumberFormatException out of setViewsProperty, since
		// no try surrounds the setProperty calls.
		Utility.fontSizeFundFlowRankingMenuTitle = Integer.valueOf(sizes1[0]);
		// Five bottom buttons share the width; 480 wide gives 96, and the height divides that by
		// proportionBottomMenuButton.
		Utility.widthBottomMenuButton = Utility.systemWidth / 5;
		Utility.heightBottomMenuButton = (int) (Utility.widthBottomMenuButton / Utility.proportionBottomMenuButton);
		// ---
		Utility.widthFundFlowRankingMenuGoBackGround = (int) (Utility.systemWidth * Utility.proportionFundFlowRankingMenuGoBackGround);
		// The word background takes whatever width the go background leaves.
		Utility.widthFundFlowRankingMenuWordBackGround = Utility.systemWidth
				- Utility.widthFundFlowRankingMenuGoBackGround;
		Utility.heightFundFlowRankingMenuBackGround = Integer
				.valueOf(sizes1[6]);
		Utility.heightTopbar = Integer.valueOf(sizes1[7]);
		Utility.fontSizeTopText = Integer.valueOf(sizes1[8]);
		Utility.heightTopbarBigImageButton = Integer.valueOf(sizes1[9]);
		Utility.widthTopbarBigImageButton = Integer.valueOf(sizes1[10]);
		Utility.widthItemGoImageView = Integer.valueOf(sizes1[11]);
		Utility.heightItemGoImageView = Integer.valueOf(sizes1[12]);
		PmdTextView.fontSizePmdText = Integer.valueOf(sizes1[13]);
		PmdTextView.heightPmdText = Integer.valueOf(sizes1[14]);
		Utility.heightPMD = Integer.valueOf(sizes1[14]);
		Utility.heightAndWidthGridViewImageView = Integer.valueOf(sizes1[15]);
		Utility.fontSizeGridViewWord = Integer.valueOf(sizes1[16]);
		Utility.verticalSpacingGridViewItem = Integer.valueOf(sizes1[17]);
		Utility.topPaddingGridView = Integer.valueOf(sizes1[18]);
		Utility.widthSmallRegistEditText = Integer.valueOf(sizes1[19]);
		Utility.widthBigRegistEditText = Integer.valueOf(sizes1[20]);
		Utility.heightRegistEditText = Integer.valueOf(sizes1[21]);
		// The register button reuses the small edit text's width and height instead of table
		// entries.
		Utility.widthRegistButton = Utility.widthSmallRegistEditText;
		Utility.heightRegistButton = Utility.heightRegistEditText;
		Utility.fondSizeRegistword = Integer.valueOf(sizes1[22]);
		Utility.widthRegistword = Integer.valueOf(sizes1[23]);
		// ---
		Utility.heightStockListviewitem = Utility.heightFundFlowRankingMenuBackGround;
		Utility.fontSizeStockListviewStockName = Integer.valueOf(sizes1[24]);
		// The price font is one point smaller than the name font.
		Utility.fontSizeStockListviewStockPrice = Utility.fontSizeStockListviewStockName - 1;
		Utility.widthStockListviewStockName = Integer.valueOf(sizes1[25]);
		Utility.widthStockListviewStockPrice = Integer.valueOf(sizes1[26]);
		Utility.widthStockListviewStockzdf = Integer.valueOf(sizes1[27]);
		// ---
		Utility.fondTab = Integer.valueOf(sizes1[28]);
		Utility.heightTab = Integer.valueOf(sizes1[29]);
		Utility.widthTab = Integer.valueOf(sizes1[30]);
		// ---
		Utility.heightmiddlearea = (Utility.screenHeight - Utility.heightBottomMenuButton
				- Utility.heightTopbar - PmdTextView.heightPmdText);
		// For a screen exactly 960 high the middle area is 22 smaller; this adjustment applies
		// only to this first computation.
		if (Utility.systemHeight == 960)// 960X640新表格空间高度占满并能浮动
		{
			Utility.heightmiddlearea = Utility.heightmiddlearea - 22;
		}
		Utility.heightReportTopBlank = Integer.valueOf(sizes1[31]);
		Utility.heightFundFlowTopBlank = Integer.valueOf(sizes1[32]);
		Utility.heightTabHostNameBar = Integer.valueOf(sizes1[33]);
		Utility.heightTabHostTopBlackBlank = Integer.valueOf(sizes1[34]);
		Utility.widthTabHostNameBarStockName = Integer.valueOf(sizes1[35]);
		Utility.widthTabHostNameBarStockPrice = Integer.valueOf(sizes1[36]);
		Utility.widthTabHostNameBarStockZDF = Integer.valueOf(sizes1[37]);
		Utility.widthTabHostNameBarStockHS = Integer.valueOf(sizes1[38]);
		Utility.heightTabHostNameBarLR = Integer.valueOf(sizes1[39]);
		Utility.widthTabHostNameBarLR = Integer.valueOf(sizes1[40]);
		Utility.heightMyStockEditItem = Integer.valueOf(sizes1[41]);
		Utility.heightMyStockEditLockIcon = Integer.valueOf(sizes1[42]);
		Utility.widthMyStockEditLockIcon = Integer.valueOf(sizes1[43]);
		Utility.widthMyStockEditStockName = Integer.valueOf(sizes1[44]);
		Utility.imageFontSize = Integer.valueOf(sizes1[45]);
		Utility.pmdspeed = Integer.valueOf(sizes1[46]);
		Utility.widthStockListviewStockhs = Integer.valueOf(sizes1[47]);
		Utility.stockTitleFontSize = Integer.valueOf(sizes1[48]);
		Utility.fontTopbarButton = Integer.valueOf(sizes1[49]);
		Utility.shakingImageRate = Double.valueOf(sizes1[50]);
		Utility.stockNameSubLength = Integer.valueOf(sizes1[51]);
		System.out.println("*****Utility.stockNameSubLength="
				+ Utility.stockNameSubLength);
		// Fallback tables fit the reference resolution, so widths scale by systemWidth over the
		// reference width and heights by systemHeight over the reference height, truncated to int;
		// 720*1280 against 640*960 gives 1.125 and about 1.333, so a table width of 100 becomes
		// 112.
		if (isDefinedDisplay == false)
		{
			int definedDisplayWidth = widthDefinedDisplay;
			int definedDisplayHeight = heightDefinedDisplay;
			// 根据定义表的参数按比例推算最接近的高宽参数，计算出与定义很接近的参数
			double proportion = Utility.systemWidth / (double) definedDisplayWidth;
			double proportionHeight = Utility.systemHeight / (double) definedDisplayHeight;
			Utility.widthStockListviewStockName = (int) (Utility.widthStockListviewStockName * proportion);
			Utility.widthStockListviewStockhs = (int) (Utility.widthStockListviewStockhs * proportion);
			Utility.widthStockListviewStockPrice = (int) (Utility.widthStockListviewStockPrice * proportion);
			// The change column takes the remainder so the four columns fill the screen width
			// exactly; 720 minus 112, 90 and 100 leaves 418.
			Utility.widthStockListviewStockzdf = Utility.systemWidth
					- Utility.widthStockListviewStockName
					- Utility.widthStockListviewStockhs
					- Utility.widthStockListviewStockPrice;
			Utility.widthTabHostNameBarStockName = (int) (Utility.widthTabHostNameBarStockName * proportion);
			Utility.widthTabHostNameBarStockPrice = (int) (Utility.widthTabHostNameBarStockPrice * proportion);
			Utility.widthTabHostNameBarStockZDF = (int) (Utility.widthTabHostNameBarStockZDF * proportion);
			Utility.widthTabHostNameBarLR = (int) (Utility.widthTabHostNameBarLR * proportion);
			Utility.widthTabHostNameBarStockHS = (int) (Utility.widthTabHostNameBarStockHS * proportion);
			Utility.widthTab = (int) (Utility.widthTab * proportion);
			// Tab height and topbar button height follow their scaled widths through fixed ratios,
			// keeping their aspect.
			Utility.heightTab = (int) (Utility.proportionTab * Utility.widthTab);
			Utility.heightTopbar = (int) (Utility.heightTopbar * proportionHeight);
			Utility.widthTopbarBigImageButton = (int) (Utility.widthTopbarBigImageButton * proportion);
			Utility.heightTopbarBigImageButton = (int) (Utility.proportionTopbarBigImageButton * Utility.widthTopbarBigImageButton);
			PmdTextView.heightPmdText = (int) (PmdTextView.heightPmdText * proportionHeight);
			Utility.heightPMD = PmdTextView.heightPmdText;
			Utility.widthSmallRegistEditText = (int) (Utility.widthSmallRegistEditText * proportion);
			Utility.widthBigRegistEditText = (int) (Utility.widthBigRegistEditText * proportion);
			Utility.heightRegistEditText = (int) (Utility.heightRegistEditText * proportionHeight);
			Utility.widthRegistword = (int) (Utility.widthRegistword * proportion);
			// Recomputed from the scaled heights; this replaces the earlier value, the 960-height
			// reduction included.
			Utility.heightmiddlearea = (Utility.screenHeight - Utility.heightBottomMenuButton
					- Utility.heightTopbar - PmdTextView.heightPmdText);
		}
	}

	/**
	 * 提示更新对话框
	 * 
	 * @param versionName
	 * @param versionCode
	 * @param version
	 */
	protected void dialogUpdate(String versionName, String versionCode,
			int version)
	{
		try
		{
			// The builder is kept across calls, and each call creates and shows a new dialog from
			// it.
			if (builder == null)
			{
				this.builder = new AlertDialog.Builder(Splash.this);
			}
			// Cleared for each new dialog; true while a download runs, and while true both buttons
			// only show a toast.
			idDown = false;
			// Not cancellable, so the dismiss button is the only way on without updating.
			builder.setCancelable(false);
			final AlertDialog mAlertDialog = builder.create();
			mAlertDialog.show();
			View view = LayoutInflater.from(Splash.this).inflate(
					R.layout.upgrade_layout, null);
			TextView m = (TextView) view.findViewById(R.id.message);
			TextView dismiss = (TextView) view.findViewById(R.id.dismiss);
			final TextView updateNow = (TextView) view
					.findViewById(R.id.update_now);
			final ProgressBar progressbarPlay = (ProgressBar) view
					.findViewById(R.id.progressbar_play);
			final TextView schedule = (TextView) view
					.findViewById(R.id.schedule);
			// Shows the fourth response field, passed in as versionName; versionCode and version
			// are not read in this method.
			m.setText(versionName);
			dismiss.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (idDown == true)
					{
						Toast.makeText(Splash.this, "正在下载中，请稍后！",
								Toast.LENGTH_SHORT).show();
					}
					else
					{
						// Navigation continues on the executor because moveToGrid sleeps, which
						// would otherwise block the UI thread.
						mAlertDialog.dismiss();
						ExecutorServiceUtil.enqueue(new Runnable()
						{
							@Override
							public void run()
							{
								moveToGrid();
							}
						});
					}
				}
			});
			updateNow.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (idDown == true)
					{
						Toast.makeText(Splash.this, "正在下载中，请稍后！",
								Toast.LENGTH_SHORT).show();
					}
					else
					{
						idDown = true;
						updateNow.setText("正在下载");
						ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
						dialogUtils.showDownLoadProgress(Splash.this,
								progressbarPlay, updateUrl,
								new ApplicationDialogUtils.DownloadListener()
								{
									@Override
									public void onLoad(final int tab)
									{
										// 2 means the download finished and the splash closes; -1
										// means it failed, so idDown is reset and updateNow can
										// start a retry. Other codes are ignored.
										switch (tab)
										{
										case 2:
											schedule.setText("文件下载成功！");
											finish();
											break;
										case -1:
											idDown = false;
											updateNow.setText("重新下载");
											schedule.setText("文件下载失败，请重新再试!");
											break;
										default:
											break;
										}
									}

									@Override
									public void onSchedule(final int size)
									{
										// size is displayed as a percentage.
										schedule.setText("已下载" + size + "%");
									}
								});
					}
				}
			});
			mAlertDialog.getWindow().setLayout(
					android.view.WindowManager.LayoutParams.WRAP_CONTENT,
					android.view.WindowManager.LayoutParams.WRAP_CONTENT);
			// The custom view is set on the window after show(), so it replaces the dialog's
			// default content.
			mAlertDialog.getWindow().setContentView(view);
		}
		catch (Exception e)
		{
		}
	}

	// 下载中，防止双击
	private boolean idDown;

	/**
	 * 检查是否有新版本
	 */
	private void checkUpdate()
	{
		try
		{
			// The literal string "null" means no update; otherwise fields are split on "$|": 0 is
			// the version name, 2 the download URL and 3 the text shown in the dialog.
			String updateResult = Utility.getSoftUpdateData(this);
			if ("null".equals(updateResult))
			{
				moveToGrid();
			}
			else
			{
				String[] updateStr = CommonUtils.split(updateResult, "$|");
				// Versions are compared segment by segment. The integer with the dots removed, so
				// "3.1.2" becomes 312, is what gets stored and passed on.
				int newversion = Integer.parseInt(updateStr[0].replace(".", ""));
				updateUrl = updateStr[2];
				// A result below zero is taken as the installed VERSIONNAME being older than the
				// offered one.
				if (Utility.compareVersionNames(Utility.VERSIONNAME, updateStr[0]) < 0)
				{
					// 是否已经下载过了
					int tempVersion = getNewVersionData(this);
					Log.v("", "tempVersion = " + tempVersion + " newversion = "
							+ newversion);
					// getNewVersionData returns -1 when nothing is stored, so the dialog is
					// skipped only when a stored number is at least the offered one; a stored 312
					// against an offered 312 goes straight on.
					if (tempVersion >= newversion)
					{
						moveToGrid();
						return;
					}

					if (updateUrl != null)
					{
						// 提示更新采用自定义对话框
						Message m = new Message();
						// Built here on the worker thread and handed to msgHandler, because the
						// dialog has to be created on the UI thread.
						m.what = MESSAGE_WHAT_UPDATE_DIALOG;
						Bundle data = new Bundle();
						data.putString("VersionName", updateStr[3]);
						data.putString("VersionCode", updateStr[0]);
						data.putInt("Version", newversion);
						m.setData(data);
						msgHandler.sendMessage(m);
					}
				}
				else
				{
					moveToGrid();
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, such as a short response or an unparsable version, falls through to
			// normal navigation.
			moveToGrid();
		}
	}

	/**
	 * 保存版本信息
	 */
	private void saveSoftNewVersionData(Context context, int newVersion) {
		// Writes the same key that getNewVersionData reads, in a private preferences file.
		context.getSharedPreferences("talrilia_soft_newVersion", Context.MODE_PRIVATE).edit().putInt("newVersion", newVersion).commit();
	}

	/**
	 * 获取版本信息
	 */
	private int getNewVersionData(Activity activity) {
		// Yields -1 when unset, which is below any version number parsed from the response.
		return activity.getSharedPreferences("talrilia_soft_newVersion", Context.MODE_PRIVATE).getInt("newVersion", -1);
	}

	ActivityRequestContext request = null;
	/**
	 * Created with the no-argument constructor while the activity is constructed, so it is bound
	 * to the main thread's looper; worker threads post here for dialog and ad work.
	 */
	Handler msgHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)// 这里要考虑网络返回时间可能会很长的情况
		{
			try {
				switch (msg.what) {
				case MESSAGE_WHAT_UPDATE_DIALOG: {
					Bundle data = msg.getData();
					String VersionName = data.getString("VersionName");
					String VersionCode = data.getString("VersionCode");
					int Version = data.getInt("Version");
					dialogUpdate(VersionName, VersionCode, Version);
				}
					break;
				// Reached from the offline delay; newTaskToInit moves the follow-up work off this
				// thread.
				case MESSAGE_WHAT_INITDATA_COMPLATED:// 不更新直接进行跳转
					newTaskToInit();
					break;
				case MESSAGE_WHAT_OPEN_MOGOAD:
					// Shows the splash ad inside layout at a requested 480 by 854; navigation then
					// waits for onSplashClose.
					AdsMogoSplash adsmogoSplash = new AdsMogoSplash(Splash.this,
							getString(R.string.adsmogoid), layout, 480, 854);
					adsmogoSplash
							.setAdsMogoSplashListener(new AdsMogoSplashListener() {

								@Override
								public void onSplashSucceed() {
									Log.v("AdsMoGo", "onSplashSucceed");
								}

								@Override
								public void onSplashRealClickAd(String arg0) {
									Log.v("AdsMoGo", arg0);
								}

								@Override
								public void onSplashError(String arg0) {
									Log.v("AdsMoGo", arg0);
								}

								@Override
								public void onSplashClose() {
									Log.v("AdsMoGo", "onSplashClose");
									// On close, a pending push or widget detail takes priority
									// over the home screen.
									if (!moveToNewsDetail()) {
										moveNextActivity(HomeActivityGroup.class,
												request, Utility.DEFAULT_MOVETYEP);
										finish();
									}
								}

								@Override
								public void onSplashClickAd(String arg0) {
									Log.v("AdsMoGo", arg0);

								}
							});
					break;
				}
			} catch (Exception e) {
				
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Offline counterpart of moveToGrid: no sleep, no news detail check and no checkLogin, and it
	 * passes null where moveToGrid passes request, which this class never assigns.
	 */
	private void newTaskToInit()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{

				// 是否已做过引导页
				int firstNum = SharedPreferencesManager
						.readPreferencesFirstUse(Splash.this);
				if (firstNum < SharedPreferencesManager.versionCode)
				{
					moveNextActivity(NewbieGuideActivity.class, true,
							Utility.DEFAULT_MOVETYEP);
					// 写上已经进入过程序
					SharedPreferencesManager.writePreferencesFirstUse(
							Splash.this, SharedPreferencesManager.versionCode);
					finish();
				}
				else
				{
					if (Util.ISOPEN_MOGOAD)
					{
						msgHandler.sendEmptyMessage(MESSAGE_WHAT_OPEN_MOGOAD);
					}
					else
					{
						moveNextActivity(HomeActivityGroup.class, null,
								Utility.DEFAULT_MOVETYEP);
						finish();
					}
				}
			}
		}).start();

	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		// Cancels a pending offline navigation, so leaving the screen within the 1500 ms delay
		// stops the jump.
		msgHandler.removeMessages(MESSAGE_WHAT_INITDATA_COMPLATED);
	}
	
	// 添加本应用的快捷方式，并取消已存在的旧快捷方式
	private void addSelfShortcut()
	{
		// The stored code marks the version that last installed the shortcut: 0 or less, or below
		// the running VERSIONCODE, proceeds, and anything else returns.
		int versionCode = SharedPreferencesManager
				.readSharedPreferences(Splash.this);
		if(versionCode<=0)
		{
			
		}
		else if(versionCode<Utility.VERSIONCODE)
		{
			
		}
		else
		{
			return;
		}
		// Old shortcuts are removed first so the new one does not sit beside them; the "duplicate"
		// extra below also asks the launcher not to add a second copy.
		delSelfShortcut();
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");

		String title = getResources().getString(R.string.app_name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		// 快捷方式的图标

		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				Splash.this, R.drawable.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

		shortcut.putExtra("duplicate", false); // 不允许重复创建

		Intent myIntent = new Intent(Intent.ACTION_MAIN);

		myIntent.setComponent(new ComponentName(getPackageName(),
				getPackageName() + ".Splash"));
		myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);

		// 意图作用：点击图标，将myintent作用于当前主界面；
		// 这样便达到了，点击快捷方式相当于点击图标的目的

		Splash.this.sendBroadcast(shortcut);// 发广播告诉手机，这里有一个Shortcut的快捷方式被安装
		// Recorded only after the broadcast, so later launches of this version leave the method
		// early.
		SharedPreferencesManager.writeSharedPreferences(Splash.this);
	}
	private void delSelfShortcut()
	{
		Intent shortcut = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");
		String title = getResources().getString(R.string.app_name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);

		// shortcutIntent要操作的程序，这里是删除刚才创建的。
		Intent myIntent = new Intent(Intent.ACTION_MAIN);
		myIntent.setComponent(new ComponentName(getPackageName(),
				getPackageName() + ".Splash"));
		myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);

		// 发送广播，删除快捷方式
		sendBroadcast(shortcut);
		// Also removes a shortcut titled with app_name1; wrapped so that any failure here is
		// ignored after the first removal has been sent.
		try
		{
			Intent shortcut1 = new Intent(
					"com.android.launcher.action.UNINSTALL_SHORTCUT");
			String title1 = getResources().getString(R.string.app_name1);
			shortcut1.putExtra(Intent.EXTRA_SHORTCUT_NAME, title1);

			// shortcutIntent要操作的程序，这里是删除旧名称的快捷方式。
			Intent myIntent1 = new Intent(Intent.ACTION_MAIN);
			myIntent1.setComponent(new ComponentName(getPackageName(),
					getPackageName() + ".Splash"));
			myIntent1.addCategory(Intent.CATEGORY_LAUNCHER);
			shortcut1.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent1);

			// 发送广播，删除快捷方式
			sendBroadcast(shortcut1);
		}
		catch (Exception e)
		{

		}
	}
	/**
	 * Looks directly under the external storage root; returns true when a regular file was found
	 * and delete() was called, whatever delete() returned, and false for a missing path or a
	 * directory.
	 */
	private boolean delSDFile(String filename)
	{
		boolean ret = false;
		File skRoot = Environment.getExternalStorageDirectory();
		File file = new File(skRoot.getPath() + "/" + filename);
		if (file != null)
		{
			if (file.exists())
			{
				if (!file.isDirectory())
				{
					file.delete();
					ret = true;
				}
			}
		}
		return ret;
	}
}
