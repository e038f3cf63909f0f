package com.talrilia.analysiscommon;

import android.app.Activity;

import com.talrilia.analysiscommon.analysis.AnalysisExecutorService;
import com.talrilia.analysiscommon.utils.ACommonUtility;

/**
 * 独立的分析的接口，
 */
public class TalriliaAnalysis {
	/**
	 * 路径分析的埋点
	 * @param activity 
	 * @param systemConnection 系统的前后台切换，切换到前台传1 ，切换到后台传－1.
	 * @param referid 上一个页面id
	 * @param currentid 当前页面id
	 */
	public static void pathAnalysis(Activity activity, int systemConnection,
			String referid, String currentid) {
		// The value goes into a shared static field and does not travel with the request, so only
		// the latest call's value is held.
		ACommonUtility.systemConnection = systemConnection;
		AnalysisExecutorService.getInstance().analysis(activity, referid,
				currentid);
	}

}
