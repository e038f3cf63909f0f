/*
 * Hands out the resolver implementation through ComClassFactory.getInstance. The result is typed
 * Object, so callers cast it, and any exception from the factory reaches them.
 */
package com.talrilia.news.data.resolver.factory;

import com.talrilia.news.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrilia.news.event.factory.ComClassFactory;

/**
 * 数据转换编码类工厂类
 */
public class DataResolveInterfaceFactory {

	/**
	 * 将数据转换编码对象化
	 * 
	 * @return 转换编码后的对象实体
	 * @throws Exception
	 */
	public static Object getConverterInterface() throws Exception {
		return ComClassFactory.getInstance(DataResolveInterfaceImpl.class);
	}
}
