/*
 * Draws a news headline that scrolls right to left across the view, taking headlines from the
 * shared Utility.pmdList. initView picks a random current index and the one after it. init
 * measures the current text and sets its start and end positions. onDraw moves the text by
 * Utility.pmdspeed each frame and, once the text has left the view, loads the next headline in a
 * cycle. Height and text size always come from the static heightPmdText and fontSizePmdText,
 * whatever a caller passes.
 */
package com.talrilia.news.activity.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrilia.news.util.LogUtils;

import java.util.Random;

public class PmdTextView extends TextView {
	WindowManager windowManager1;
	private Context context;
	private float textLength = 0F; // 文本长度
	private float viewWidth = 0F;
	private float step = 0F; // 文本的横坐标
	private float y = 0F; // 文本的纵坐标
	private float temp_view_plus_text_length = 0.0f; // 用于计算的临时变量
	private float temp_view_plus_two_text_length = 0.0f; // 用于计算的临时变量
	public boolean isStarting = false; // 是否开始滚动
	private Paint paint = null; // 绘图样式
	private String text = ""; // 滚动的文字
	public String newsid;
	public String date;
	public static final String TAG = PmdTextView.class.getSimpleName();

	public static int fontSizePmdText; // 字体大小
	public static int heightPmdText; // 控件高度
	public int index; // 显示第几个跑马灯新闻
	public static int pmddatatotal; // 新闻数目
	int pmddatan = 0;

	public PmdTextView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public PmdTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public PmdTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		setHeight(heightPmdText);
		if (Utility.pmdList != null) {
			Random rand = new Random();
			// index is the headline shown now and pmddatan the next one, wrapped by pmddatatotal.
			// pmddatatotal must be positive and no larger than the list size.
			pmddatan = Math.abs(rand.nextInt()) % pmddatatotal;
			index = pmddatan;
			setText(Utility.pmdList.get(index).getNewstitle());
			newsid = Utility.pmdList.get(index).getNewsid();
			date = Utility.pmdList.get(index).getTime();
			LogUtils.d("跑马灯"+"", "initView随机获取第一条新闻的序号："+pmddatan+",新闻ID："+newsid+"，新闻日期："+date);
			pmddatan++;
			pmddatan = pmddatan % pmddatatotal;
		} else {
			setText("");
		}

	}

	/**
	 * The text is drawn at x = viewWidth + textLength - step, with step starting at textLength, so
	 * it enters at the right edge. Example: width 480 and text 200 give start x 480; the next
	 * headline loads once step exceeds 880 and x is below -200. The display width is used only
	 * when the view has no width and a WindowManager is passed.
	 */
	public void init(WindowManager windowManager) {
		paint = getPaint();
		paint.setColor(android.graphics.Color.WHITE);
		text = getText().toString();
		newsid = Utility.pmdList.get(index).getNewsid();
		date = Utility.pmdList.get(index).getTime();
		LogUtils.d("跑马灯"+"", "init每次更改文本内容时新闻的序号："+index+",新闻ID："+newsid+"，新闻日期："+date);
		textLength = paint.measureText(text);// 根据内容测出文本长度
		viewWidth = getWidth();
		if (viewWidth == 0) {
			if (windowManager != null) {
				Display display = windowManager.getDefaultDisplay();
				viewWidth = display.getWidth();
			}
		}
		step = textLength;
		temp_view_plus_text_length = viewWidth + textLength;
		temp_view_plus_two_text_length = viewWidth + textLength * 2;
		y = getTextSize() + getPaddingTop();// 取文本的尺寸+添加padding值作为纵坐标
	}

	public void startScroll() {
		isStarting = true;
		invalidate();
		LogUtils.d("跑马灯", context.toString()+"startScroll()");
	}

	public void stopScroll() {
		isStarting = false;
		invalidate();
		LogUtils.d("跑马灯", context.toString()+"stopScroll()");
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (Utility.pmdList != null) {
			// While isStarting is false, each frame reloads a random headline and resets step, so
			// the text stays at its start position until startScroll is called.
			if (!isStarting) {
				initView();
				init(windowManager1);
			}
			canvas.drawText(text, temp_view_plus_text_length - step, y, paint);
			step += Utility.pmdspeed;
			if (step > temp_view_plus_two_text_length) {
				step = textLength;
				index = pmddatan;
				setText(Utility.pmdList.get(pmddatan).getNewstitle());
				init(windowManager1);
				pmddatan++;
				pmddatan = pmddatan % pmddatatotal;
			}
		}
		// Requests the next frame unconditionally, so drawing repeats for as long as the view is
		// drawn.
		invalidate();
	}

	/**
	 * 重新设置高度
	 */
	@Override
	public void setHeight(int pixels) {
		// The argument is ignored; every call, including the one in initView, applies
		// heightPmdText.
		super.setHeight(heightPmdText);
	}

	/**
	 * 重新设置字体大小
	 */
	@Override
	public void setTextSize(float size) {
		// The argument is ignored, so every caller gets fontSizePmdText.
		super.setTextSize(fontSizePmdText);
	}

}
