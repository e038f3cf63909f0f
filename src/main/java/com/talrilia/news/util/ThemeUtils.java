/*
 * Maps numbered colour and background slots to resource ids for day mode (row 0) and night mode
 * (row 1). The tables are filled once in a static block. getColor resolves the id through
 * Resources, while getDrawableRes returns only the id. Indexes outside 0 to 25 for colours or 0 to
 * 31 for backgrounds throw ArrayIndexOutOfBoundsException.
 */
package com.talrilia.news.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;

/**
 * 日间/夜间模式下按序号取颜色和背景资源（Utility.DAYNIGHT_MODE为-1时为夜间）
 */
public class ThemeUtils {

	/** 颜色序号：0背景，3按钮文字，4选中按钮文字，19顶部选中背景，20顶部文字，21顶部选中文字，24列表文字，25列表选中文字 */
	private static final int[][] COLORS = new int[2][26];
	/** 背景序号：0、4分隔线，1选中按钮，9背景，15选中指标，31列表选中 */
	private static final int[][] DRAWABLES = new int[2][32];

	static {
		// Per mode, in order: background, text, selected text, top selected background, top text,
		// top selected text.
		int[][] colors = {
				{ R.color.theme_bg_day, R.color.theme_text_day, R.color.theme_text_selected_day,
						R.color.theme_top_selected_day, R.color.theme_text_day, R.color.theme_text_selected_day },
				{ R.color.theme_bg_night, R.color.theme_text_night, R.color.theme_text_selected_night,
						R.color.theme_top_selected_night, R.color.theme_text_night, R.color.theme_text_selected_night } };
		// Per mode, in order: divider, top selected colour, background. These are colour ids used
		// as background resources.
		int[][] drawables = {
				{ R.color.theme_divider_day, R.color.theme_top_selected_day, R.color.theme_bg_day },
				{ R.color.theme_divider_night, R.color.theme_top_selected_night, R.color.theme_bg_night } };
		for (int mode = 0; mode < 2; mode++) {
			// Every colour slot defaults to the text colour, and listed slots are then
			// overwritten. So slots 3 and 24 keep the text colour, while slots 4 and 25 get the
			// selected text colour.
			java.util.Arrays.fill(COLORS[mode], colors[mode][1]);
			COLORS[mode][0] = colors[mode][0];
			COLORS[mode][4] = colors[mode][2];
			COLORS[mode][19] = colors[mode][3];
			COLORS[mode][20] = colors[mode][4];
			COLORS[mode][21] = colors[mode][5];
			COLORS[mode][25] = colors[mode][2];
			// Every background slot defaults to the background colour. Slots 0 and 4 get the
			// divider, and slots 1, 15 and 31 get the top selected colour.
			java.util.Arrays.fill(DRAWABLES[mode], drawables[mode][2]);
			DRAWABLES[mode][0] = drawables[mode][0];
			DRAWABLES[mode][4] = drawables[mode][0];
			DRAWABLES[mode][1] = drawables[mode][1];
			DRAWABLES[mode][15] = drawables[mode][1];
			DRAWABLES[mode][31] = drawables[mode][1];
		}
	}

	private static boolean isNight() {
		// Only -1 means night; any other value selects day mode.
		return Utility.DAYNIGHT_MODE == -1;
	}

	public static int getColor(Context context, int index) {
		return getColor(context.getResources(), index, isNight());
	}

	public static int getColor(Context context, int index, boolean isNight) {
		return getColor(context.getResources(), index, isNight);
	}

	public static int getColor(Resources resources, int index, boolean isNight) {
		return resources.getColor(COLORS[isNight ? 1 : 0][index]);
	}

	public static int getDrawableRes(Context context, int index) {
		return getDrawableRes(index, isNight());
	}

	public static int getDrawableRes(int index, boolean isNight) {
		return DRAWABLES[isNight ? 1 : 0][index];
	}

	public static Drawable getDrawable(Context context, int index) {
		return context.getResources().getDrawable(getDrawableRes(context, index));
	}
}
