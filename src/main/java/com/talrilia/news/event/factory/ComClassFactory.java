/*
 * Builds an object from the given Class through its no-argument constructor by reflection, logging
 * any failure and rethrowing it as ApplicationException.
 */
package com.talrilia.news.event.factory;

import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.util.LogUtils;

/**
 * Creates instances of the given classes by reflection.
 */
public final class ComClassFactory {

    public static Object getInstance(Class<?> className) throws ApplicationException {
        try {
        	// Each call makes a new object, and the constructor must be accessible from this
        	// package.
        	return className.newInstance();
        } catch (Exception e) {
        	LogUtils.d("ComClassFactory","Not Find "+className+" : "+e.getMessage());
        	throw new ApplicationException("Not Find "+className+" : "+e.getMessage());
        }
    }

}
