/*
 * A TextView for news titles that can append a line break when the title's last line would leave
 * too little space on the right. setIsLine turns this on. setTitle then takes the screen width
 * minus a left margin dimension (left_title2 when isM is true, left_title1 otherwise) and measures
 * the text. It appends "\n" when the space left on the last line is under right_title. Example:
 * available 1000 and measured 2351 give temp 2350, 2350 % 1000 = 350 and j = 650, so the break is
 * added only if right_title exceeds 650.
 */
package com.talrilia.news.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talrilia.news.R;

/**
 * 新闻标题， 排列问题修正
 *
 */
public class TitleTextView extends TextView{
	
	private boolean isLine = false;

	public TitleTextView(Context context) {
		super(context);
	}

	public TitleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TitleTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public void setTitle(String text,Boolean isM){
		if(isLine){
			int test = getResources().getDisplayMetrics().widthPixels;
			int right_title = (int) getResources().getDimension(R.dimen.right_title);
			if(isM){
				int left_title2 = (int) getResources().getDimension(R.dimen.left_title2);
				test = test - left_title2;
			}else{
				int left_title1 = (int) getResources().getDimension(R.dimen.left_title1);
				test = test - left_title1;
			}
			Paint paint = getPaint();
			// The minus 1 makes text that exactly fills its lines count as full rather than empty.
			// For example, 2000 becomes 1999, giving j = 1 instead of 1000.
			int temp = (int) paint.measureText(text) - 1;
			// 最后一行剩余宽度不足时换行
			int j = test - (temp % test);
			if(j < right_title){
				text = text + "\n";
			}
		}
		setText(text);
	}

	public void setIsLine(boolean isLine) {
		this.isLine = isLine;
	}
}
