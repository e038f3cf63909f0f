package com.talrilia.analysiscommon.utils;

import com.talrilia.news.com.CommonUtils;

/**
 * 统计模块使用的公共方法，与平台的CommonUtils相同
 */
public class ACCommonUtils extends CommonUtils {
}
