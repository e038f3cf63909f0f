/*
 * Resolves a resource id by name via reflection: it finds the nested class R$innerClass among R's
 * public nested classes and reads its static int field fieldName. An unknown class gives -1; an
 * unknown field throws.
 */
package com.talrilia.trade.util;

import com.talrilia.trade.R;

public class GenRUtil {
	public static int getResourceId(String innerClass, String fieldName)
			throws Exception {
		int id = -1;

		Class<?>[] classInR = R.class.getClasses();
		// 使用R类所在的包名拼出内部类的全名
		String innerClassName =R.class.getPackage()
				.getName()
				+ ".R$" + innerClass;
		for (Class<?> tempClass : classInR) {
			if (tempClass.getName().equals(innerClassName)) {
				try {
					id = tempClass.getField(fieldName).getInt(fieldName);
				} catch (Exception e) {
					throw new Exception("not find R." + innerClass + "."
							+ fieldName);
				}
			}
		}
		return id;
	}

}
