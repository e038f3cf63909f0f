/*
 * Gathers device, screen, app and Wi-Fi details from an Activity into the static fields of
 * ACommonUtility. Each private step runs only while its target fields are still empty by
 * ACCommonUtils.isNull. Calling initMisUserAnalysisInfo again therefore fills only what earlier
 * calls could not. The steps write separate fields and do not depend on each other's order.
 */
package com.talrilia.analysiscommon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class ACommonSystemInfo
{
    public static void initMisUserAnalysisInfo(Activity activity)
    {
        getDevice(activity);
        getScreen(activity);
        getChannelVersionnameProductID(activity);
        getMacAdd(activity);
    }

    private static void getDevice(Activity activity)
    {
        // Runs when either the model or the ID is missing, and then recomputes both.
        if (ACCommonUtils.isNull(ACommonUtility.DEVICE) || ACCommonUtils.isNull(ACommonUtility.DEVICEID))
        {
            Object objTemp = activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (objTemp != null)
            {
                if (objTemp instanceof TelephonyManager)
                {
                    // Kept in ACommonUtility.phoneMgr for later use. If the service is not a
                    // TelephonyManager, any earlier value stays in place.
                    ACommonUtility.phoneMgr = (TelephonyManager) objTemp;
                }
            }
            if (ACommonUtility.phoneMgr != null)
            {
                try
                {
                    // getDeviceId throws SecurityException without the phone-state permission. The
                    // "" set in the catch then sends the code to the ANDROID_ID fallback below.
                    ACommonUtility.DEVICEID = ACommonUtility.phoneMgr.getDeviceId();
                }
                catch (SecurityException e)
                {
                    ACommonUtility.DEVICEID = "";
                }
                ACommonUtility.DEVICE = Build.MODEL;
                // Spaces are stripped, so a model of "Pixel 4a" is stored as "Pixel4a".
                ACommonUtility.DEVICE = ACommonUtility.DEVICE.replace(" ", "");
            }
            else
            {
                ACommonUtility.DEVICEID = "";
                ACommonUtility.DEVICE = "";
            }

            if (ACCommonUtils.isNull(ACommonUtility.DEVICEID))
            {
                // Covers both a missing or empty IMEI and the case with no TelephonyManager.
                ACommonUtility.DEVICEID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
    }

    private static void getScreen(Activity activity)
    {
        if (ACCommonUtils.isNull(ACommonUtility.SCREEN))
        {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            ACommonUtility.systemWidth = dm.widthPixels;
            ACommonUtility.systemHeight = dm.heightPixels;
            ACommonUtility.density = dm.density;
            // Built as width*height in pixels, for example "1080*1920". The numbers follow the
            // orientation at the time of the call.
            ACommonUtility.SCREEN = ACommonUtility.systemWidth + "*" + ACommonUtility.systemHeight;
        }
    }

    private static void getChannelVersionnameProductID(Activity activity)
    {
        if (ACCommonUtils.isNull(ACommonUtility.CHANNEL) || ACCommonUtils.isNull(ACommonUtility.VERSIONNAME))
        {
            // 获取package manager的实例
            PackageManager manager = activity.getPackageManager();
            try
            {
                ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                        PackageManager.GET_META_DATA);
                // A missing UMENG_CHANNEL makes getString return null. That overwrites the default
                // CHANNEL set in ACommonUtility with null.
                ACommonUtility.CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
                if (ACommonUtility.CHANNEL != null)
                {
                    ACommonUtility.CHANNEL = ACommonUtility.CHANNEL.replace(" ", "");
                }
                // getPackageName()是当前应用的包名，0表示不附加标志
                PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
                ACommonUtility.VERSIONNAME = info.versionName;
                // VERSIONCODE is stored here too, but the condition above checks only CHANNEL and
                // VERSIONNAME.
                ACommonUtility.VERSIONCODE = info.versionCode;
                // Bundle.getInt returns 0 when TALRILIA_PRODUCTID is absent, which gives "0". A
                // failure earlier in this block leaves the fields already assigned in place.
                ACommonUtility.PRODUCTID = String.valueOf(appInfo.metaData.getInt("TALRILIA_PRODUCTID"));
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private static void getMacAdd(Activity activity)
    {
        if (ACCommonUtils.isNull(ACommonUtility.MACADD))
        {
            WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null)
            {
                try
                {
                    // Colons are replaced with "%3A" (a URL-encoded colon), so "00:11:22:33:44:55"
                    // becomes "00%3A11%3A22%3A33%3A44%3A55". A null address throws inside the try,
                    // and the catch stores "" instead.
                    ACommonUtility.MACADD = info.getMacAddress().replaceAll(":", "%3A");
                }
                catch (Exception e)
                {
                    ACommonUtility.MACADD = "";
                    e.printStackTrace();
                }
            }
        }
    }
}
