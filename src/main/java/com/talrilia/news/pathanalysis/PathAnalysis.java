/*
 * Builds path codes for analytics and reports each move from one code to another. getNewsPath and
 * getRankingPath add a two-character suffix to a four-character prefix. setCurrentPath keeps the
 * last code in static fields shared across the process and sends the previous/current pair to
 * TalriliaAnalysis.pathAnalysis only when the code changes.
 */
package com.talrilia.news.pathanalysis;

import android.app.Activity;

import com.talrilia.analysiscommon.TalriliaAnalysis;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.util.LogUtils;

/**
 * 路径统计
 */
public class PathAnalysis {
	/**
	 * 相关路径对应productid值
	 */
	public static final String PRODUCTID = "01";
	/**
	 * 前一个路径   
	 */
	public static  String referidPath ="";
	/**
	 * 当前路径
	 */
	public static  String currentidPath = "";
	/**
	 * 当前大标签对应的路径id
	 */
	public static String currentMenuID = "01";
	public static String currentSubMenuID = "01";
	
	/**
	 * 根据子标签名称获取相应id值
	 * @param newsID 子标签标识
	 * @return 相应id值
	 */
	public static String getNewsPath(int newsID){
		StringBuffer path = new StringBuffer();
		// Every result starts with "0101", and a recognised ID adds two digits: 100000000 gives
		// "010102".
		path.append("0101");
		switch (newsID) {
		
		case 100234721:
			path.append("01");
			break;
		case 100000000:
			path.append("02");
			break;
		case 100228599:
			path.append("04");
			break;
		case 101767368:
			path.append("06");
			break;
		case 100235854:
			path.append("08");
			break;
		case 108532727:
			path.append("10");
			break;
		case 101032758:
			path.append("12");
			break;
		case 101155325:
			path.append("14");
			break;
		case 101710857:
			path.append("16");
		    break;
		case 100098426:
			path.append("18");
			break;
		case 101032723:
			path.append("20");
			break;
		case 101002114:
			path.append("22");
			break;
		case 101710894:
			path.append("24");
			break;
		case 101710721:
			path.append("26");
			break;
		case 125750171:
			path.append("28");
			break;
		case 100092115:
			path.append("30");
			break;
		case 101931837:
			path.append("32");
			break;
		case 100052214:
			path.append("34");
			break;
		case 100012296:
			path.append("36");
			break;
		case 103147590:
			path.append("38");
			break;
		// An unknown ID leaves the bare prefix, so the caller gets "0101" rather than an error.
		default:
			break;
		}
		return path.toString().trim();
	}
	/**
	 * 根据名称获取对应相关排行id
	 * @param returnName 名称
	 * @return 相应id
	 */
	public static String getRankingPath(String returnName) {
		StringBuffer path = new StringBuffer();
		// The prefix is "0102", followed by a two-digit code chosen by name. equalsIgnoreCase only
		// matters for Latin letters, as in "ICB行业板块". A null or unknown name returns "0102" alone.
		path.append("0102");
		// Checks run in order and the first match wins: "大盘" appends "02" to give "010202".
		if("自选".equalsIgnoreCase(returnName)){
			path.append("01");
		}else if("大盘".equalsIgnoreCase(returnName)){
			path.append("02");
		}else if("沪深A股".equalsIgnoreCase(returnName)){
			path.append("03");
		}else if("沪市A股".equalsIgnoreCase(returnName)){
			path.append("04");
		}else if("深市A股".equalsIgnoreCase(returnName)){
			path.append("05");
		}else if("中小板".equalsIgnoreCase(returnName)){
			path.append("06");
		}else if("创业板".equalsIgnoreCase(returnName)){
			path.append("07");
		}else if("沪市B股".equalsIgnoreCase(returnName)){
			path.append("08");
		}else if("深市B股".equalsIgnoreCase(returnName)){
			path.append("09");
		}else if("热门板块".equalsIgnoreCase(returnName)){
			path.append("10");
		}else if("证监会行业板块".equalsIgnoreCase(returnName)){
			path.append("11");
		}else if("ICB行业板块".equalsIgnoreCase(returnName)){
			path.append("12");
		}else if("地域板块".equalsIgnoreCase(returnName)){
			path.append("13");
		}else if("港股指数".equalsIgnoreCase(returnName)){
			path.append("14");
		}else if("港股主板".equalsIgnoreCase(returnName)){
			path.append("15");
		}else if("港股创业板".equalsIgnoreCase(returnName)){
			path.append("16");
		}else if("港股红筹股".equalsIgnoreCase(returnName)){
			path.append("17");
		}else if("港股蓝筹股".equalsIgnoreCase(returnName)){
			path.append("18");
		}else if("港股国企股".equalsIgnoreCase(returnName)){
			path.append("19");
		}else if("亚洲股市行情".equalsIgnoreCase(returnName)){
			path.append("20");
		}else if("美洲股市行情".equalsIgnoreCase(returnName)){
			path.append("21");
		}else if("欧洲股市行情".equalsIgnoreCase(returnName)){
			path.append("22");
		}else if("中东股市行情".equalsIgnoreCase(returnName)){
			path.append("23");
		}else if("非洲股市行情".equalsIgnoreCase(returnName)){
			path.append("24");
		}else if("外盘期货".equalsIgnoreCase(returnName)){
			path.append("25");
		}else if("外汇行情".equalsIgnoreCase(returnName)){
			path.append("26");
		}else if("基金净值".equalsIgnoreCase(returnName)){
			path.append("27");
		}else if("上海黄金交易所".equalsIgnoreCase(returnName)){
			path.append("28");
		}else if("国际贵金属现货".equalsIgnoreCase(returnName)){
			path.append("29");
		}else if("纸黄金".equalsIgnoreCase(returnName)){
			path.append("30");
		}else if("实物黄金".equalsIgnoreCase(returnName)){
			path.append("31");
		}else if("货币贵金属".equalsIgnoreCase(returnName)){
			path.append("32");
		}else if("纽约商品交易所-美期金".equalsIgnoreCase(returnName)){
			path.append("33");
		}else if("上海期货交易所".equalsIgnoreCase(returnName)){
			path.append("34");
		}		
		return path.toString().trim();
	}
	/**
	 * 存储路径信息，当前路径与前路径发生变化时，发送路径统计日志
	 */
	public static  void setCurrentPath(Activity activity , int currentNet,String currentidpath){
		//当初次进入或者刷新activity时候，前路径为""
		if(!CommonUtils.isNull(referidPath)&&!referidPath.equalsIgnoreCase(currentidpath.trim())){
			LogUtils.d("PathAnalysis", "发送路径统计：前"+referidPath+"后"+currentidpath);
			// currentidPath is set before the call so the report carries the new path, and
			// referidPath moves forward only after it, so the pair sent is (old, new). With
			// referidPath "010101", a call with "010102" sends "010101"→"010102" and leaves
			// referidPath "010102".
			currentidPath = currentidpath;
			TalriliaAnalysis.pathAnalysis(activity, currentNet, referidPath, currentidPath);
			referidPath = currentidPath;
		}else{//初次进入或者刷新
			// Stores the untrimmed value and leaves currentidPath as it was. A repeat call with
			// the same path lands here and sends nothing.
			referidPath = currentidpath;
			LogUtils.d("PathAnalysis", "初次进入或者刷新"+referidPath);
		}
		
	}
	
	

}
