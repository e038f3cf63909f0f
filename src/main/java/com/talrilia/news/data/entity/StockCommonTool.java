package com.talrilia.news.data.entity;

import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.image.basic.ImageUtil;

import java.math.BigDecimal;

/**
 * 以整数下发、需按价格权换算的行情值（国债期货等）的显示工具。
 */
public class StockCommonTool {

	/** The colour of a signed change (as ImageUtil). */
	public static int getColor(String value) {
		return ImageUtil.utilFuncGetPriceColor(value);
	}

	/** Red above base, green below, the unchanged colour when equal or unreadable. */
	public static int getColor(String value, String base) {
		try {
			int c = new BigDecimal(ImageUtil.utilFuncGetPriceValue(value)).compareTo(
					new BigDecimal(ImageUtil.utilFuncGetPriceValue(base)));
			return c > 0 ? ImageUtil.colorRise : c < 0 ? ImageUtil.colorFall : ImageUtil.colorUnchange;
		} catch (Exception e) {
			return ImageUtil.colorUnchange;
		}
	}

	public static int getImage(String value) {
		return ImageUtil.utilFuncGetImage(value);
	}

	/**
	 * An integer value scaled by priceWeight as decimal text, sign kept ("+10250" with "1000"
	 * gives "+10.250"). A value that already has decimals, a missing weight or unreadable text is
	 * returned unchanged.
	 */
	public static String getValue(String value, String priceWeight) {
		if (CommonUtils.isNull(value) || CommonUtils.isNull(priceWeight) || value.indexOf('.') >= 0) {
			return value;
		}
		try {
			BigDecimal weight = new BigDecimal(priceWeight.trim());
			if (weight.signum() <= 0) {
				return value;
			}
			String v = value.trim();
			String sign = v.startsWith("+") ? "+" : "";
			int scale = Math.max(0, (int) Math.round(Math.log10(weight.doubleValue())));
			BigDecimal d = new BigDecimal(sign.isEmpty() ? v : v.substring(1)).divide(weight, scale,
					BigDecimal.ROUND_HALF_UP);
			return sign + d.toPlainString();
		} catch (Exception e) {
			return value;
		}
	}
}
