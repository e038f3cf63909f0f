/*
 * Draws the static background of the trend chart: a solid frame and dashed grid for the price area
 * and the indicator area, plus vertical session lines for intraday types. setDrawRect must supply
 * centerRect before anything appears. Both areas come from TimeImageView.priceArea and targetArea
 * applied to centerRect and textSize, so the data drawn on top lines up with this grid. drawType
 * selects whether session lines are drawn and how the minutes split.
 */
package com.talrilia.news.image.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 走势图背景：价格区与指标区的边框和水平分隔线，分时图另有按交易时段划分的竖线。
 * TimeImageView叠在其上绘制数据，两者使用同一组区域。
 */
public class WaterLineView extends View {

	/** 价格区占主区域高度的比例，TimeImageView按同一比例划分 */
	static final float PRICE_PART = 0.62f;

	private Rect leftRect, rightRect, centerRect, bottomRect;
	private int drawType = 0;
	private int textSize = 14;
	private final Paint framePaint = new Paint();
	private final Paint linePaint = new Paint();

	public WaterLineView(Context context) {
		this(context, null);
	}

	public WaterLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		framePaint.setColor(Color.rgb(160, 160, 160));
		framePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.rgb(200, 200, 200));
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setPathEffect(new DashPathEffect(new float[] { 4, 4 }, 0));
	}

	public void setDrawRect(Rect leftRect, Rect rightRect, Rect centerRect, Rect bottomRect) {
		this.leftRect = leftRect;
		this.rightRect = rightRect;
		this.centerRect = centerRect;
		this.bottomRect = bottomRect;
	}

	public void setDrawType(int drawType) {
		this.drawType = drawType;
	}

	public int getDrawType() {
		return drawType;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void resetDrawState() {
		drawType = 0;
	}

	/** Trading periods of an intraday draw type, as minutes per period. */
	static int[] sessionParts(int drawType) {
		// Type 18 gives 150 and 180 minutes, type 19 gives 135 and 135, and every other type falls
		// back to 120 and 120.
		if (drawType == 18) {
			return new int[] { 150, 180 };
		} else if (drawType == 19) {
			return new int[] { 135, 135 };
		}
		return new int[] { 120, 120 };
	}

	static boolean isIntraday(int drawType) {
		return drawType == 0 || drawType == 18 || drawType == 19;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Returns before setDrawRect is called or while layout gives an empty area, so the area
		// helpers never get a zero-size rect.
		if (centerRect == null || centerRect.width() <= 0 || centerRect.height() <= 0) {
			return;
		}
		Rect price = TimeImageView.priceArea(centerRect);
		Rect target = TimeImageView.targetArea(centerRect, textSize);
		canvas.drawRect(price, framePaint);
		canvas.drawRect(target, framePaint);
		// Three dashed lines at quarter heights; with top 0 and height 200 they fall at y = 50,
		// 100 and 150.
		for (int i = 1; i < 4; i++) {
			float y = price.top + price.height() * i / 4f;
			canvas.drawLine(price.left, y, price.right, y, linePaint);
		}
		float ty = target.top + target.height() / 2f;
		canvas.drawLine(target.left, ty, target.right, ty, linePaint);
		if (isIntraday(drawType)) {
			int[] parts = sessionParts(drawType);
			int all = parts[0] + parts[1];
			// One line per 30 minutes, with the session boundary solid. For 120 and 120, all is
			// 240, seven lines run from m = 30 to 210, and m = 120 lands solid at half width.
			for (int m = 30; m < all; m += 30) {
				float x = price.left + price.width() * m / (float) all;
				canvas.drawLine(x, price.top, x, price.bottom, m == parts[0] ? framePaint : linePaint);
				canvas.drawLine(x, target.top, x, target.bottom, m == parts[0] ? framePaint : linePaint);
			}
			// The loop only reaches multiples of 30, so a boundary such as 135 (type 19) is drawn
			// here; for 135 of 270 it also falls at half width.
			if (parts[0] % 30 != 0) {
				float x = price.left + price.width() * parts[0] / (float) all;
				canvas.drawLine(x, price.top, x, price.bottom, framePaint);
				canvas.drawLine(x, target.top, x, target.bottom, framePaint);
			}
		}
	}
}
