/*
 * Returns whatever ComClassFactory.getInstance gives for DataResolveInterfaceImpl, typed as Object
 * so callers must cast it, and passes on any exception that call throws.
 */
package com.talrilia.trade.data.resolver.factory;

import com.talrilia.trade.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrilia.trade.event.factory.ComClassFactory;

/**
 * 数据转换编码类工厂类
 * 
 *
 */
public class DataResolveInterfaceFactory {

	/**
	 * 将数据转换编码对象化
	 * 
	 * @return 转换编码后的对象实体
	 * @throws Exception
	 */
	public static Object getConverterInterface() throws Exception {
		@SuppressWarnings("rawtypes")
		Class c = DataResolveInterfaceImpl.class;
		return ComClassFactory.getInstance(c);
	}
}
