/*
 * Holds the process-wide static state that the other utility classes read and fill: device and app
 * details, screen size, the chosen network route and request IDs. checkNetwork reports whether any
 * network is active and sets systemConnection from the connection type and, on 2G mobile links,
 * from the APN name.
 */
package com.talrilia.analysiscommon.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class ACommonUtility
{
    // USERKEY：全局存取设备ID
    // 设备信息存储，设备型号、设备ID、屏幕信息
    // systemConnection：存取OPTION_NET信息
    // systemWidth：屏幕宽度
    // systemHeight：屏幕高度
    public static String USERKEY = null;// 全局存取设备ID
    public static String DEVICE = null;// 设备型号
    public static String PRODUCTID = null;// 产品ID
    public static String SCREEN = null;// 屏幕分辨率
    /**
     * -1 means no usable route is known, OPTION_NET_HTTP (0) means direct, and
     * OPTION_NET_CMWAP_PROXY (1) means through the proxy. Written by checkNetwork and by
     * ACommonCheckNetwork.probeAnswered.
     */
    public static int systemConnection = -1;// 网络状况
    public static PhoneStateListener pl = null;// 检测信号强度监听
    public static TelephonyManager phoneMgr = null;// 手机信息服务管理器
    // ===============================NET_OPTION==============================
    public static final int OPTION_NET_HTTP = 0;// 网络类型：http
    public static final int OPTION_NET_CMWAP_PROXY = 1;// 网络类型：cmwap
    // ===============================COMMAND_REQUEST_ID==============================
    public static final int MisUserAnalysisRequestID = 10001;// 统计
    /**
     * Works out to 10002, and the next one to 10003.
     */
    public static final int COMMAND_USERID_REQUEST = MisUserAnalysisRequestID + 1;// 取USERKEY
    public static final int COMMAND_ANALYSIS_REQUEST = MisUserAnalysisRequestID + 2;// 发送统计数据
    // ===============================MISUSERANALYSIS==============================
    public static boolean MisUserAnalysisTest = true;// 统计测试开关
    public static int SDKVERSION;// SDK版本号
    public static String DEVICEVERSION = null;// 设备系统版本
    public static int VERSIONCODE = 0;// 版本数字号
    public static String VERSIONNAME = null;// 版本号
    public static String OS = "Android";// 操作系统名称 OS
    public static String MACADD = "";// MAC地址
    /**
     * Replaced by the UMENG_CHANNEL meta-data in ACommonSystemInfo, including by null when that
     * entry is absent.
     */
    public static String CHANNEL = "ExampleWAP";// 渠道类型
    public static String DEVICEID = null;// 设备ID
    public static int systemWidth = 0;// 屏幕宽度
    public static int systemHeight = 0;// 屏幕高度
    public static float density = 0.0f;// 密度
    public static String ENTER = "0";// 进页面ID
    public static boolean PhoneStatBoo = false;// 电话状态

    /**
     * 网络状态检测
     */
    public static boolean checkNetwork(Activity activity, TelephonyManager phoneMgr)
    {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        if (info == null || !info.isAvailable())
        {
            // Returns before touching systemConnection, so an earlier value survives.
            return false;
        }

        if (info.getTypeName().equalsIgnoreCase("WIFI"))
        {
            systemConnection = OPTION_NET_HTTP;
            return true;
        }

        if (null == phoneMgr)
        {
            // A mobile connection without a TelephonyManager also returns false with
            // systemConnection unchanged.
            return false;
        }

        int networkType = phoneMgr.getNetworkType();

        // For mobile connections the extra info holds the APN name, which is compared
        // case-insensitively below.
        String apnType = info.getExtraInfo();
        if (networkType == TelephonyManager.NETWORK_TYPE_GPRS || networkType == TelephonyManager.NETWORK_TYPE_EDGE
                || networkType == TelephonyManager.NETWORK_TYPE_CDMA)
        {
            if (apnType != null && !"".equals(apnType))
            {
                if ("3gwap".equalsIgnoreCase(apnType) || "cmwap".equalsIgnoreCase(apnType))
                {
                    systemConnection = OPTION_NET_CMWAP_PROXY;
                }
                else
                {
                    systemConnection = -1;
                }
            }
            else
            {
                // An empty or missing APN name on a 2G link counts as no known route.
                systemConnection = -1;
            }
        }
        else
        {
            systemConnection = -1;
        }
        return true;
    }
}
