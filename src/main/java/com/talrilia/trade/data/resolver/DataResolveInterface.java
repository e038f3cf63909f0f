package com.talrilia.trade.data.resolver;

import com.talrilia.trade.data.resolver.impl.DataContext;
import com.talrilia.trade.request.ActivityRequestContext;
import com.talrilia.trade.request.DataPackage;

/**
 * 转换接口类
 * 
 *
 */
public interface DataResolveInterface {	
	/**
	 * 转换为数据上下文对象
	 * @param dp 请求返回数据包
	 * @return 数据上下文对象
	 */
	public DataContext getData(DataPackage dp);
	
	/**
	 * 转换为网络请求数据包
	 * @param arc 请求应用上下文
	 * @return 返回要请求的数据包
	 */
	public DataPackage getRequestPackage(ActivityRequestContext arc);
}
