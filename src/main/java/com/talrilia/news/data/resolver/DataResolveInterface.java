package com.talrilia.news.data.resolver;

import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.com.data.request.DataPackage;

import java.util.ArrayList;

/**
 * 转换接口类
 */
public interface DataResolveInterface {
	/**
	 * 转换为网络请求数据包
	 * @param requestParam 请求应用上下文
	 * @return 返回要请求的数据包
	 */
	public DataPackage getRequestPackage(ActivityRequestContext requestParam);

	/**
	 * 转换为数据上下文对象列表
	 * @param dataPackage 请求返回数据包
	 * @return 数据上下文对象列表
	 */
	public ArrayList<?> getData(DataPackage dataPackage);
}
