/*
 * Creates an instance of the given class by reflection through its no-argument constructor, and
 * turns any failure into a logged ApplicationException.
 */
package com.talrilia.trade.event.factory;

import com.talrilia.trade.exception.ApplicationException;
import com.talrilia.trade.util.LogUtils;

public class ComClassFactory {

    /**
     * 获取实例
     *
     * @param className
     * @return Object
     * @throws ApplicationException
     */
    public static Object getInstance(Class<?> className) throws ApplicationException {
        try {
            return className.newInstance();
        } catch (Exception e) {
            LogUtils.d("ComClassFactory", "Not Find " + className + " : " + e.getMessage());
            throw new ApplicationException("Not Find " + className + " : " + e.getMessage());
        }

    }

}
