/*
 * Thin wrappers over android.util.Log that add the TESTLOG prefix and log only when logMode is at
 * least the call's priority.
 */
package com.talrilia.analysiscommon.utils;

import android.util.Log;

public class ACommonLogUtils
{
    public static final String TESTLOG = "MIS统计测试：";
    public static final String LOGTAG_MISUSERANALYSIS = "MisUserAnalysis";
    /**
     * The default 0 is below every Log priority (DEBUG is 3), so nothing is logged. Setting it to
     * Log.WARN (5), for example, lets e and w through but not i or d.
     */
    public static int logMode = 0;

    /**
     * An error has occurred.
     * 
     */
    public static void e(String tag, String msg)
    {
        // A null tag or message is dropped before the level check, so such calls never reach Log.
        if (null != tag && null != msg)
        {
            if (Log.ERROR <= logMode)
                Log.e(tag, TESTLOG + msg);
        }
    }

    /**
     * There was unexpected event, although the operation could continue.
     * 
     */
    public static void w(String tag, String msg)
    {
        if (null != tag && null != msg)
        {
            if (Log.WARN <= logMode)
                Log.w(tag, TESTLOG + msg);
        }
    }

    /**
     * Informational message.
     * 
     */
    public static void i(String tag, String msg)
    {
        if (null != tag && null != msg)
        {
            if (Log.INFO <= logMode)
                Log.i(tag, TESTLOG + msg);
        }
    }

    /**
     * Debug assist Information.
     * 
     */
    public static void d(String tag, String msg)
    {
        if (null != tag && null != msg)
        {
            if (Log.DEBUG <= logMode)
                Log.d(tag, TESTLOG + msg);
        }
    }

}
