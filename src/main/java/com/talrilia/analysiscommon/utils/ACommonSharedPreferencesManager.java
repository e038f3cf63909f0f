/*
 * Stores and reads the device ID string in a private SharedPreferences file. The file name and key
 * come from the application's manifest meta-data, with "info_id" and "id" as the fallback. Once
 * resolved, both names stay in static fields, so the meta-data is looked up only while one of them
 * is still missing. The write side always stores ACommonUtility.USERKEY, so that field must be set
 * before writePreferencesUserId is called.
 */
package com.talrilia.analysiscommon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ACommonSharedPreferencesManager
{
    private static final String DEFAULTFILENAME = "info_id";
    private static final String DEFAULTFILENAME_KEY = "id";
    /**
     * Filled by getMisUserAnalysis_UserkeyFileName or by the defaults, then reused for the life of
     * the process.
     */
    public static String MisUserAnalysis_UserkeyFileName = null;
    public static String MisUserAnalysis_UserkeyFileName_Key = null;

    public static String readPreferencesUserId(Context context)
    {
        // Returns "" when no ID has been stored yet.
        return readSharedPreferences1(context);
    }

    public static void writePreferencesUserId(Context context)
    {
        // A null USERKEY reaches putString as null, which removes the entry instead of storing a
        // value.
        writeSharedPreferences1(context, ACommonUtility.USERKEY);
    }

    private static String readSharedPreferences1(Context context)
    {
        if (ACCommonUtils.isNull(MisUserAnalysis_UserkeyFileName) || ACCommonUtils.isNull(MisUserAnalysis_UserkeyFileName_Key))
        {
            getMisUserAnalysis_UserkeyFileName(context);
            // Both names are replaced together, even when the meta-data supplies only one of them,
            // so the file and key always come from the same source.
            if (ACCommonUtils.isNull(MisUserAnalysis_UserkeyFileName) || ACCommonUtils.isNull(MisUserAnalysis_UserkeyFileName_Key))
            {
                MisUserAnalysis_UserkeyFileName = DEFAULTFILENAME;
                MisUserAnalysis_UserkeyFileName_Key = DEFAULTFILENAME_KEY;
                // The read path logs with an empty tag. ACommonLogUtils only rejects a null tag,
                // so these warnings still appear when logMode allows them.
                ACommonLogUtils.w("", "警告未找到保存设备ID的文件,正在使用默认保存位置 " + MisUserAnalysis_UserkeyFileName + "文件"
                        + MisUserAnalysis_UserkeyFileName_Key + "字段");
                ACommonLogUtils.w("", "请在AndroidManifest.xml中加入保存设备ID文件名及字段");
            }
        }
        SharedPreferences user = context.getSharedPreferences(MisUserAnalysis_UserkeyFileName, Context.MODE_PRIVATE);
        return user.getString(MisUserAnalysis_UserkeyFileName_Key, "");
    }

    private static void writeSharedPreferences1(Context context, String id)
    {
        if (ACCommonUtils.isNull(MisUserAnalysis_UserkeyFileName) || ACCommonUtils.isNull(MisUserAnalysis_UserkeyFileName_Key))
        {
            getMisUserAnalysis_UserkeyFileName(context);
            if (ACCommonUtils.isNull(MisUserAnalysis_UserkeyFileName) || ACCommonUtils.isNull(MisUserAnalysis_UserkeyFileName_Key))
            {
                MisUserAnalysis_UserkeyFileName = DEFAULTFILENAME;
                MisUserAnalysis_UserkeyFileName_Key = DEFAULTFILENAME_KEY;
                ACommonLogUtils.w(ACommonLogUtils.LOGTAG_MISUSERANALYSIS, "警告未找到保存设备ID的文件,正在使用默认保存位置 " + MisUserAnalysis_UserkeyFileName
                        + "文件" + MisUserAnalysis_UserkeyFileName_Key + "字段");
                ACommonLogUtils.w(ACommonLogUtils.LOGTAG_MISUSERANALYSIS, "请在AndroidManifest.xml中加入保存设备ID文件名及字段");
            }
            else
            {
                ACommonLogUtils.d(ACommonLogUtils.LOGTAG_MISUSERANALYSIS, "正在使用保存位置 " + MisUserAnalysis_UserkeyFileName + "文件"
                        + MisUserAnalysis_UserkeyFileName_Key + "字段");
            }
        }
        SharedPreferences user = context.getSharedPreferences(MisUserAnalysis_UserkeyFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = user.edit();
        editor.putString(MisUserAnalysis_UserkeyFileName_Key, id);
        // commit writes synchronously before returning, so a read right after sees the new ID.
        editor.commit();
    }

    /**
     * Assigns both static fields from meta-data. If the application has no meta-data at all,
     * metaData is null, and the resulting exception lands in the general catch. The fields are
     * left as they were, and the callers' second check then picks the defaults.
     */
    private static void getMisUserAnalysis_UserkeyFileName(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        try
        {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            MisUserAnalysis_UserkeyFileName = appInfo.metaData.getString("MisUserAnalysis_UserkeyFileName");
            MisUserAnalysis_UserkeyFileName_Key = appInfo.metaData.getString("MisUserAnalysis_UserkeyFileName_Key");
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
