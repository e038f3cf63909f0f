/*
 * Draws an intraday (time-share) or K-line chart from an IEntityData into the areas that
 * setDrawRect supplies; nothing draws, and most hit rectangles are null, until those areas have a
 * positive size. WaterLineView.isIntraday(drawType) chooses the path. The shared view state is
 * firstIndex (first bar shown), klineWidth, indexPosi (the crosshair bar), footer and mainTarget.
 * setImageData, moveIndex, onScroll and changeKLineWidth move firstIndex, and clampFirstIndex then
 * keeps it between 0 and size minus visible bars. For a K-line draw, the indicators are computed
 * over all the data and only the visible window is scaled and drawn. The rectangle getters return
 * tap areas laid out from the same centerRect geometry.
 */
package com.talrilia.news.image.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.talrilia.news.data.entity.IElementData;
import com.talrilia.news.data.entity.IEntityData;
import com.talrilia.news.data.entity.TargetManager;

import java.util.Locale;

/**
 * 走势图数据层：分时图画价格线、均价线和成交量柱；K线图画蜡烛、主图指标（MA或BOLL）和副图指标
 * （VOL、MACD、KDJ、RSI、BIAS、CCI，参数取自TargetManager）。支持十字定位线、左右平移和缩放K线宽度。
 * 叠在WaterLineView之上，使用同一组区域。
 */
public class TimeImageView extends View {

	/**
	 * These values select the lower indicator held in footer.
	 */
	public static final int FOOTER_VOL = 0;
	public static final int FOOTER_MACD = 1;
	public static final int FOOTER_KDJ = 2;
	public static final int FOOTER_RSI = 3;
	public static final int FOOTER_BIAS = 4;
	public static final int FOOTER_CCI = 5;

	/**
	 * Line l is drawn in colour l % 3, so a fourth line reuses the first colour.
	 */
	private static final int[] LINE_COLORS = { Color.rgb(230, 150, 0), Color.rgb(40, 110, 220), Color.rgb(200, 40, 200) };
	private static final int MIN_KLINE_WIDTH = 3;
	/**
	 * Bar width in pixels; changeKLineWidth moves it in steps of 2 within 3..31, so starting from
	 * 9 it stays odd.
	 */
	private static final int MAX_KLINE_WIDTH = 31;

	private Rect leftRect, rightRect, centerRect, bottomRect;
	private IEntityData entity;
	private int drawType = 0;
	private int textSize = 14;
	private boolean showAverageLine = false;
	private boolean horizontalBoo = false;
	private String targetDescription = "VOL";
	private String klDescription = "";
	private String fqDescription = "";
	private int footer = FOOTER_VOL;
	private int mainTarget = TargetManager.TARGET_MA;
	private boolean drawIndexLine = false;
	/**
	 * -1 means no bar is selected.
	 */
	private int indexPosi = -1;
	private int klineWidth = 9;
	/**
	 * After any clamp, 0 <= firstIndex <= max(0, size - visibleCount()).
	 */
	private int firstIndex = 0;
	/**
	 * Timestamp of element 0 of the previous data set; a different first timestamp on a refresh
	 * means older bars were put in front.
	 */
	private String firstTime;
	private int scrollBase;
	/**
	 * Start of the current drag. A new (sx, sy) pair starts a new gesture, and Integer.MIN_VALUE
	 * makes the first drag always count as new.
	 */
	private int scrollStartX = Integer.MIN_VALUE, scrollStartY = Integer.MIN_VALUE;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TimeImageView(Context context) {
		this(context, null);
	}

	public TimeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetLinearPaint();
	}

	// ---------------------------------------------------------------- areas

	static Rect priceArea(Rect center) {
		// The price area is the top WaterLineView.PRICE_PART fraction of the centre area.
		return new Rect(center.left, center.top, center.right,
				center.top + (int) (center.height() * WaterLineView.PRICE_PART));
	}

	static Rect targetArea(Rect center, int textSize) {
		Rect price = priceArea(center);
		// The indicator area starts one text line plus 6 px below the price area, leaving room for
		// its caption. For example, a price bottom of 280 with textSize 14 gives top 300. The min
		// with bottom - 1 keeps the area at least 1 px tall.
		int top = Math.min(center.bottom - 1, price.bottom + textSize + 6);
		return new Rect(center.left, top, center.right, center.bottom);
	}

	private Rect price() {
		return priceArea(centerRect);
	}

	private Rect target() {
		return targetArea(centerRect, textSize);
	}

	/**
	 * Holds only once setDrawRect has given a centre area of positive width and height.
	 */
	private boolean ready() {
		return centerRect != null && centerRect.width() > 0 && centerRect.height() > 0;
	}

	public void setDrawRect(Rect leftRect, Rect rightRect, Rect centerRect, Rect bottomRect) {
		this.leftRect = leftRect;
		this.rightRect = rightRect;
		this.centerRect = centerRect;
		this.bottomRect = bottomRect;
		// visibleCount depends on the centre width, so a new rectangle can change the largest
		// allowed firstIndex.
		clampFirstIndex();
	}

	public void setDrawType(int drawType) {
		this.drawType = drawType;
	}

	private boolean isIntraday() {
		return WaterLineView.isIntraday(drawType);
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		resetLinearPaint();
	}

	/**
	 * Resets the stroke width and STROKE style and applies textSize to the text paint; setTextSize
	 * calls it so new text uses the size.
	 */
	public void resetLinearPaint() {
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);
		textPaint.setTextSize(textSize);
		textPaint.setColor(ImageUtil.colorUnchange);
	}

	// ---------------------------------------------------------------- data and options

	/**
	 * A new data set shows its newest bars; the same set refreshed keeps the bars in view, also
	 * when older bars were put in front of it. Either way a pending "load older bars" request is
	 * answered.
	 */
	public void setImageData(IEntityData entity, boolean isSame) {
		// Both values are taken before the entity is replaced, because they describe the old set;
		// atEnd means its newest bar was in view.
		int oldSize = this.entity == null ? 0 : this.entity.size();
		boolean atEnd = this.entity == null || firstIndex + visibleCount() >= oldSize;
		this.entity = entity;
		// Any data arriving clears the pending "load older bars" flag.
		ImageUtil.isStartRequestMoreBoo = false;
		if (entity == null || entity.size() == 0) {
			firstIndex = 0;
			firstTime = null;
			return;
		}
		String newFirst = entity.elementAt(0).getTimestamp();
		// Because && binds tighter than ||, this jumps to the newest bars for a new set, or for
		// the same set already at its end with an unchanged first timestamp.
		if (!isSame || atEnd && (firstTime == null || firstTime.equals(newFirst))) {
			firstIndex = entity.size() - visibleCount();
		} else if (firstTime != null && !firstTime.equals(newFirst)) {
			// Older bars were put in front, so the window shifts by the number added; for example,
			// old size 100, firstIndex 20 and 50 bars added give size 150 and firstIndex 70.
			firstIndex += entity.size() - oldSize;
		}
		firstTime = newFirst;
		clampFirstIndex();
		// Keeps the crosshair on an existing bar when the new set is shorter.
		if (indexPosi >= entity.size()) {
			indexPosi = entity.size() - 1;
		}
	}

	public IEntityData getImageData() {
		return entity;
	}

	/**
	 * klineWidth, footer and the main indicator survive the reset.
	 */
	public void resetDrawState() {
		entity = null;
		drawIndexLine = false;
		indexPosi = -1;
		firstIndex = 0;
		firstTime = null;
	}

	public void setIsShowAverageLine(boolean show) {
		showAverageLine = show;
	}

	public void setHorizontalBoo(boolean horizontal) {
		horizontalBoo = horizontal;
	}

	public void setTargetDescription(String description) {
		targetDescription = description == null ? "" : description;
		invalidate();
	}

	public void setKlDescription(String description) {
		klDescription = description == null ? "" : description;
		invalidate();
	}

	public void setFqDescription(String description) {
		fqDescription = description == null ? "" : description;
		invalidate();
	}

	public void setDrawVolLine(boolean draw) {
		// Each of these six setters makes its own indicator the footer; only the most recent call
		// counts.
		footer = FOOTER_VOL;
		invalidate();
	}

	public void setDrawMacdLine(boolean draw) {
		footer = FOOTER_MACD;
		invalidate();
	}

	public void setDrawKDJLine(boolean draw) {
		footer = FOOTER_KDJ;
		invalidate();
	}

	public void setDrawRSILine(boolean draw) {
		footer = FOOTER_RSI;
		invalidate();
	}

	public void setDrawBiasLine(boolean draw) {
		footer = FOOTER_BIAS;
		invalidate();
	}

	public void setDrawCCILine(boolean draw) {
		footer = FOOTER_CCI;
		invalidate();
	}

	/** The lower indicator drawn (FOOTER_*). */
	public int getFooterTarget() {
		return footer;
	}

	/** TargetManager.TARGET_MA or TARGET_BOLL. */
	public void setDrawMainTarget(int target) {
		// Any value other than TARGET_BOLL falls back to TARGET_MA.
		mainTarget = target == TargetManager.TARGET_BOLL ? TargetManager.TARGET_BOLL : TargetManager.TARGET_MA;
		invalidate();
	}

	// ---------------------------------------------------------------- index line, scrolling, zoom

	public void setDrawIndexLine(boolean draw) {
		// No invalidate here, so the change shows on the next draw.
		drawIndexLine = draw;
	}

	public boolean isDrawIndexLine() {
		return drawIndexLine;
	}

	public int getIndexPosi() {
		return indexPosi;
	}

	public void moveIndex(int index) {
		if (entity == null || entity.size() == 0) {
			return;
		}
		// The index is clamped to 0..size-1. On a K-line chart the window then scrolls to keep the
		// bar in view; for example, with 40 visible and firstIndex 10, index 60 gives firstIndex
		// 60 - 40 + 1 = 21.
		indexPosi = Math.max(0, Math.min(entity.size() - 1, index));
		if (!isIntraday()) {
			if (indexPosi < firstIndex) {
				firstIndex = indexPosi;
			} else if (indexPosi >= firstIndex + visibleCount()) {
				firstIndex = indexPosi - visibleCount() + 1;
			}
		}
		drawIndexLine = true;
		invalidate();
	}

	public int getFirstIndex() {
		return firstIndex;
	}

	private int visibleCount() {
		if (!ready()) {
			// Before the areas are set, 60 bars are assumed.
			return 60;
		}
		// Bars that fit the width; for example, width 360 with klineWidth 9 gives 40, and the
		// result is never below 1.
		return Math.max(1, centerRect.width() / klineWidth);
	}

	private void clampFirstIndex() {
		int size = entity == null ? 0 : entity.size();
		// With fewer bars than fit, the upper bound goes negative and the max makes it 0; for
		// example, size 30 with 40 visible gives 0.
		firstIndex = Math.max(0, Math.min(firstIndex, size - visibleCount()));
	}

	/** Wider (step > 0) or narrower bars, keeping the newest bar in view. */
	public void changeKLineWidth(int step) {
		if (isIntraday()) {
			return;
		}
		// last is the index just past the newest visible bar, kept fixed so the right edge stays
		// put. For example, width 360, klineWidth 9 and firstIndex 60 give last 100; step +1 makes
		// the width 11, 32 bars visible, and firstIndex 68.
		int last = firstIndex + visibleCount();
		klineWidth = Math.max(MIN_KLINE_WIDTH, Math.min(MAX_KLINE_WIDTH, klineWidth + 2 * step));
		firstIndex = last - visibleCount();
		clampFirstIndex();
		invalidate();
	}

	/**
	 * A drag from (sx, sy) to (ex, ey): K-lines pan by whole bars (dragging right shows older
	 * bars); the time-share chart moves the index line to the finger.
	 */
	public void onScroll(int sx, int sy, int ex, int ey) {
		if (entity == null || entity.size() == 0) {
			return;
		}
		// In time-share mode, or while the crosshair is shown, a drag moves the crosshair instead
		// of panning.
		if (isIntraday() || drawIndexLine) {
			int posi = pos2Index(ex, ey);
			if (posi > -1) {
				moveIndex(posi);
			}
			return;
		}
		// The caller must pass the same start point throughout one drag, so each move is measured
		// from scrollBase and not added to the last move.
		if (sx != scrollStartX || sy != scrollStartY) {
			scrollStartX = sx;
			scrollStartY = sy;
			scrollBase = firstIndex;
		}
		// Whole bars only, and integer division truncates toward zero. A 27 px drag left with
		// width 9 adds 3, showing newer bars; a drag right subtracts and shows older ones.
		firstIndex = scrollBase + (sx - ex) / klineWidth;
		clampFirstIndex();
		invalidate();
	}

	/** 0 in the price area, 1 in the indicator area, -1 elsewhere. */
	public int getTouchArea(int x, int y) {
		if (!ready()) {
			return -1;
		}
		if (price().contains(x, y)) {
			return 0;
		}
		if (target().contains(x, y)) {
			return 1;
		}
		return -1;
	}

	/** The element under x, or -1. */
	public int pos2Index(int x, int y) {
		// Only x is checked against the centre area; y is not checked here.
		if (!ready() || entity == null || entity.size() == 0 || x < centerRect.left || x > centerRect.right) {
			return -1;
		}
		int index;
		if (isIntraday()) {
			// Each point takes one capacity slot; with width 480 and capacity 240, x = left + 101
			// gives index 50.
			index = (int) ((x - centerRect.left) / slotWidth());
		} else {
			index = firstIndex + (x - centerRect.left) / klineWidth;
		}
		// Positions past the last element map to the last element, so a tap beyond the loaded data
		// selects the newest point.
		return index < entity.size() ? index : entity.size() - 1;
	}

	private float slotWidth() {
		// The capacity is at least 2, and 240 is used when there is no data.
		int cap = Math.max(2, entity == null ? 240 : entity.capability());
		return centerRect.width() / (float) cap;
	}

	// ---------------------------------------------------------------- hit areas

	private Rect textRect(int left, int top, String text) {
		// A tap box around a text: its measured width plus 4, and textSize plus 6 high.
		int w = ImageUtil.getStringWeight(text, textSize) + 4;
		return new Rect(left, top, left + w, top + textSize + 6);
	}

	private int descriptionTop() {
		// The row just above the centre area, clamped so it never starts above the view's top.
		return Math.max(0, centerRect.top - textSize - 6);
	}

	public Rect getPeriodRect() {
		// K-line only: the period label sits at the left of the description row, the adjustment
		// label follows it, and the top indicator box runs on toward the right edge.
		return !ready() || isIntraday() ? null : textRect(centerRect.left, descriptionTop(), klDescription);
	}

	public Rect getFqRect() {
		Rect p = getPeriodRect();
		return p == null ? null : textRect(p.right, descriptionTop(), fqDescription);
	}

	public Rect getTopTargetRect() {
		Rect f = getFqRect();
		// Stops 2 * (textSize + 8) before the right edge, leaving space for the two zoom squares.
		return f == null ? null : new Rect(f.right, f.top, centerRect.right - 2 * (textSize + 8), f.bottom);
	}

	public Rect getTopTargetRect_() {
		return getTopTargetRect();
	}

	/**
	 * The caption row between the price area and the indicator area.
	 */
	public Rect getTargetRect() {
		return ready() ? textRect(centerRect.left, price().bottom, targetDescription) : null;
	}

	public Rect getBottomTargetRect() {
		Rect t = getTargetRect();
		return t == null ? null : new Rect(t.right, t.top, centerRect.right, t.bottom);
	}

	public Rect getBottomTargetRect_() {
		return getBottomTargetRect();
	}

	public Rect getVolRect() {
		return ready() ? target() : null;
	}

	public Rect getZoomInRect() {
		if (!ready() || isIntraday()) {
			return null;
		}
		int s = textSize + 6;
		// Two squares of side textSize + 6 at the right of the description row, zoom-in first.
		// With textSize 14 and right 500, zoom-in covers 458..478 and zoom-out 480..500.
		return new Rect(centerRect.right - 2 * s - 2, descriptionTop(), centerRect.right - s - 2, descriptionTop() + s);
	}

	public Rect getZoomOutRect() {
		if (!ready() || isIntraday()) {
			return null;
		}
		int s = textSize + 6;
		return new Rect(centerRect.right - s, descriptionTop(), centerRect.right, descriptionTop() + s);
	}

	// ---------------------------------------------------------------- drawing

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws nothing until the areas are set and data exists.
		if (!ready() || entity == null || entity.size() == 0) {
			return;
		}
		if (isIntraday()) {
			drawTimeShare(canvas);
		} else {
			drawKLine(canvas);
		}
	}

	private String price(long value) {
		return ImageUtil.utilFuncIntToPrice(value, entity.getPoint());
	}

	private static float y(double value, double max, double min, Rect r) {
		// Maps value linearly, with max at the top and min at the bottom; for r spanning 100..300
		// with min 10 and max 20, value 15 gives 200. A flat or inverted range draws at the
		// centre.
		if (max <= min) {
			return r.centerY();
		}
		return (float) (r.bottom - (value - min) * r.height() / (max - min));
	}

	private void drawTimeShare(Canvas canvas) {
		Rect pr = price();
		Rect tr = target();
		long max = entity.maxPrice();
		long min = entity.minPrice();
		int size = entity.size();
		float slot = slotWidth();
		Path pricePath = new Path();
		Path avgPath = new Path();
		boolean avgStarted = false;
		// The volume scale runs from 0 to at least 1.
		long maxVol = Math.max(1, entity.maxVol());
		for (int i = 0; i < size; i++) {
			IElementData e = entity.elementAt(i);
			float x = centerRect.left + i * slot;
			float py = y(e.getClose(), max, min, pr);
			if (i == 0) {
				pricePath.moveTo(x, py);
			} else {
				pricePath.lineTo(x, py);
			}
			// The average is divided by 10 before going on the close scale. Non-positive results
			// are skipped, so the average line starts at the first positive value.
			long avg = e.getAverage() / 10;
			if (avg > 0) {
				float ay = y(avg, max, min, pr);
				if (!avgStarted) {
					avgPath.moveTo(x, ay);
					avgStarted = true;
				} else {
					avgPath.lineTo(x, ay);
				}
			}
			// A volume bar is red when the close is at or above the previous close; the first bar
			// compares with the last close.
			long pre = i == 0 ? entity.lastClosePrice() : entity.elementAt(i - 1).getClose();
			paint.setColor(e.getClose() >= pre ? ImageUtil.colorRise : ImageUtil.colorFall);
			canvas.drawLine(x, tr.bottom, x, y(e.getVol(), maxVol, 0, tr), paint);
		}
		paint.setColor(Color.rgb(30, 80, 200));
		canvas.drawPath(pricePath, paint);
		if (showAverageLine && avgStarted) {
			paint.setColor(LINE_COLORS[0]);
			canvas.drawPath(avgPath, paint);
		}
		long last = entity.lastClosePrice();
		textPaint.setColor(ImageUtil.colorRise);
		canvas.drawText(price(max), leftRect.left, pr.top + textSize, textPaint);
		textPaint.setColor(ImageUtil.colorUnchange);
		// The last-close label and both percentages need last > 0, which also keeps percent from
		// dividing by zero; the percentages also need a right margin wider than textSize.
		if (last > 0) {
			canvas.drawText(price(last), leftRect.left, pr.centerY() + textSize / 2, textPaint);
		}
		textPaint.setColor(ImageUtil.colorFall);
		canvas.drawText(price(min), leftRect.left, pr.bottom, textPaint);
		if (last > 0 && rightRect != null && rightRect.width() > textSize) {
			textPaint.setColor(ImageUtil.colorRise);
			canvas.drawText(percent(max, last), rightRect.left, pr.top + textSize, textPaint);
			textPaint.setColor(ImageUtil.colorFall);
			canvas.drawText(percent(min, last), rightRect.left, pr.bottom, textPaint);
		}
		textPaint.setColor(ImageUtil.colorUnchange);
		// The volume label is maxVol divided by 100 except for draw type 18.
		canvas.drawText(ImageUtil.utilFuncLongToVol(drawType == 18 ? maxVol : maxVol / 100), leftRect.left,
				tr.top + textSize, textPaint);
		String begin = ImageUtil.formatDate(entity.elementAt(0).getTimestamp(), 2);
		canvas.drawText(begin, pr.left, pr.bottom + textSize, textPaint);
		canvas.drawText(targetDescription, pr.centerX(), pr.bottom + textSize, textPaint);
		if (drawIndexLine && indexPosi >= 0) {
			drawIndex(canvas, centerRect.left + indexPosi * slot, entity.elementAt(indexPosi));
		}
	}

	private static String percent(long value, long base) {
		// Change from base in percent, two decimals; 1100 against 1000 gives "10.00%".
		return String.format(Locale.US, "%.2f%%", (value - base) * 100.0 / base);
	}

	private void drawIndex(Canvas canvas, float x, IElementData e) {
		paint.setColor(Color.DKGRAY);
		canvas.drawLine(x, centerRect.top, x, centerRect.bottom, paint);
		// Time-share shows HH:mm, and K-line shows the date.
		String text = ImageUtil.formatDate(e.getTimestamp(), isIntraday() ? 2 : 0) + " " + price(e.getClose());
		textPaint.setColor(Color.DKGRAY);
		canvas.drawText(text, centerRect.left + 2, centerRect.top + textSize, textPaint);
	}

	private void drawKLine(Canvas canvas) {
		int size = entity.size();
		int from = firstIndex;
		// to is exclusive and never past the data.
		int to = Math.min(size, from + visibleCount());
		// Arrays cover all the data, not just the window, so the indicators at the first visible
		// bar already have their earlier history.
		double[] close = new double[size], high = new double[size], low = new double[size], vol = new double[size];
		for (int i = 0; i < size; i++) {
			IElementData e = entity.elementAt(i);
			close[i] = e.getClose();
			high[i] = e.getHigh();
			low[i] = e.getLow();
			vol[i] = e.getVol();
		}
		double[][] main = mainTarget == TargetManager.TARGET_BOLL ? boll(close, param(TargetManager.TARGET_BOLL))
				: ma(close, param(TargetManager.TARGET_MA));
		// The price scale covers the visible highs and lows plus the main-indicator values; NaN
		// values are skipped.
		double max = Double.NEGATIVE_INFINITY, min = Double.POSITIVE_INFINITY;
		for (int i = from; i < to; i++) {
			max = Math.max(max, high[i]);
			min = Math.min(min, low[i]);
			for (double[] line : main) {
				if (!Double.isNaN(line[i])) {
					max = Math.max(max, line[i]);
					min = Math.min(min, line[i]);
				}
			}
		}
		Rect pr = price();
		for (int i = from; i < to; i++) {
			IElementData e = entity.elementAt(i);
			float x = centerRect.left + (i - from) * klineWidth;
			float cx = x + klineWidth / 2f;
			// A rising or flat bar (close >= open) is drawn hollow in the rise colour, and a
			// falling bar filled in the fall colour.
			boolean up = e.getClose() >= e.getOpen();
			paint.setColor(up ? ImageUtil.colorRise : ImageUtil.colorFall);
			paint.setStyle(up ? Paint.Style.STROKE : Paint.Style.FILL);
			canvas.drawLine(cx, y(high[i], max, min, pr), cx, y(low[i], max, min, pr), paint);
			float top = y(Math.max(e.getOpen(), e.getClose()), max, min, pr);
			// The body is at least 1 px tall, so a bar with open equal to close still shows.
			float bottom = Math.max(top + 1, y(Math.min(e.getOpen(), e.getClose()), max, min, pr));
			canvas.drawRect(x + 1, top, x + klineWidth - 1, bottom, paint);
		}
		// Restores STROKE, since the last bar may have left the paint in FILL.
		paint.setStyle(Paint.Style.STROKE);
		drawLines(canvas, main, from, to, max, min, pr);
		textPaint.setColor(ImageUtil.colorUnchange);
		canvas.drawText(price((long) max), leftRect.left, pr.top + textSize, textPaint);
		canvas.drawText(price((long) min), leftRect.left, pr.bottom, textPaint);
		canvas.drawText(ImageUtil.formatDate(entity.elementAt(from).getTimestamp(), 0), pr.left, pr.bottom + textSize, textPaint);
		String head = klDescription + " " + fqDescription + " " + (mainTarget == TargetManager.TARGET_BOLL ? "BOLL" : "MA");
		canvas.drawText(head, centerRect.left, descriptionTop() + textSize, textPaint);
		// Both zoom rectangles are non-null here, because this path runs only when ready and not
		// intraday.
		canvas.drawText("+", getZoomInRect().left + 4, getZoomInRect().bottom - 4, textPaint);
		canvas.drawText("-", getZoomOutRect().left + 4, getZoomOutRect().bottom - 4, textPaint);
		drawFooter(canvas, close, high, low, vol, from, to);
		// The crosshair is drawn only when its bar lies in the window.
		if (drawIndexLine && indexPosi >= from && indexPosi < to) {
			drawIndex(canvas, centerRect.left + (indexPosi - from) * klineWidth + klineWidth / 2f, entity.elementAt(indexPosi));
		}
	}

	private void drawLines(Canvas canvas, double[][] lines, int from, int to, double max, double min, Rect r) {
		for (int l = 0; l < lines.length; l++) {
			paint.setColor(LINE_COLORS[l % LINE_COLORS.length]);
			Path path = new Path();
			boolean started = false;
			for (int i = from; i < to; i++) {
				// NaN values are skipped, so each path starts at its first defined value inside
				// the window.
				if (Double.isNaN(lines[l][i])) {
					continue;
				}
				float x = centerRect.left + (i - from) * klineWidth + klineWidth / 2f;
				float yy = y(lines[l][i], max, min, r);
				if (started) {
					path.lineTo(x, yy);
				} else {
					path.moveTo(x, yy);
					started = true;
				}
			}
			canvas.drawPath(path, paint);
		}
	}

	private void drawFooter(Canvas canvas, double[] close, double[] high, double[] low, double[] vol, int from, int to) {
		Rect tr = target();
		double[][] lines;
		double[] bars = null;
		switch (footer) {
		case FOOTER_MACD:
			double[][] macd = macd(close, param(TargetManager.TARGET_MACD));
			lines = new double[][] { macd[0], macd[1] };
			bars = macd[2];
			break;
		case FOOTER_KDJ:
			lines = kdj(close, high, low, param(TargetManager.TARGET_KDJ));
			break;
		case FOOTER_RSI:
			lines = rsi(close, param(TargetManager.TARGET_RSI));
			break;
		case FOOTER_BIAS:
			lines = bias(close, param(TargetManager.TARGET_BIAS));
			break;
		case FOOTER_CCI:
			lines = new double[][] { cci(close, high, low, param(TargetManager.TARGET_CCI)[0]) };
			break;
		default:
			// VOL draws the volumes as bars with fixed 5- and 10-bar moving averages over them.
			lines = ma(vol, new int[] { 5, 10 });
			bars = vol;
			break;
		}
		// For VOL the range starts at 0, so bars rise from zero; the other indicators start from
		// their data.
		double max = Double.NEGATIVE_INFINITY, min = footer == FOOTER_VOL ? 0 : Double.POSITIVE_INFINITY;
		for (int i = from; i < to; i++) {
			for (double[] line : lines) {
				if (!Double.isNaN(line[i])) {
					max = Math.max(max, line[i]);
					min = Math.min(min, line[i]);
				}
			}
			if (bars != null) {
				max = Math.max(max, bars[i]);
				min = Math.min(min, bars[i]);
			}
		}
		// When every value in the window is NaN, nothing is drawn, not even the caption.
		if (max == Double.NEGATIVE_INFINITY) {
			return;
		}
		if (bars != null) {
			// The bars start at the zero line when the range crosses zero, otherwise at min; for
			// VOL min is 0.
			float zero = y(Math.max(0, min), max, min, tr);
			for (int i = from; i < to; i++) {
				float cx = centerRect.left + (i - from) * klineWidth + klineWidth / 2f;
				// Volume bars follow close versus open, and MACD bars follow their sign.
				boolean up = footer == FOOTER_VOL ? close[i] >= entity.elementAt(i).getOpen() : bars[i] >= 0;
				paint.setColor(up ? ImageUtil.colorRise : ImageUtil.colorFall);
				canvas.drawLine(cx, zero, cx, y(bars[i], max, min, tr), paint);
			}
		}
		drawLines(canvas, lines, from, to, max, min, tr);
		textPaint.setColor(ImageUtil.colorUnchange);
		canvas.drawText(targetDescription, centerRect.left, price().bottom + textSize, textPaint);
	}

	// ---------------------------------------------------------------- indicators

	/** The current parameters of an indicator (TargetManager.target_value), as numbers. */
	static int[] param(int target) {
		// A missing entry gives an empty array; each value below 1 or not parseable becomes 1.
		String[] values = TargetManager.target_value.get(target);
		int[] p = new int[values == null ? 0 : values.length];
		for (int i = 0; i < p.length; i++) {
			try {
				p[i] = Math.max(1, Integer.parseInt(values[i].trim()));
			} catch (Exception e) {
				p[i] = 1;
			}
		}
		return p;
	}

	/** Simple moving averages, NaN until n values exist. */
	public static double[][] ma(double[] v, int[] ns) {
		double[][] out = new double[ns.length][];
		for (int k = 0; k < ns.length; k++) {
			out[k] = sma(v, ns[k]);
		}
		return out;
	}

	private static double[] sma(double[] v, int n) {
		double[] out = new double[v.length];
		double sum = 0;
		for (int i = 0; i < v.length; i++) {
			sum += v[i];
			if (i >= n) {
				sum -= v[i - n];
			}
			// With n = 3, the values 1, 2, 3, 4 give NaN, NaN, 2, 3.
			out[i] = i >= n - 1 ? sum / n : Double.NaN;
		}
		return out;
	}

	private static double[] ema(double[] v, int n) {
		double[] out = new double[v.length];
		for (int i = 0; i < v.length; i++) {
			// Seeded with the first value, then weighted by 2/(n+1); for 10 then 13 with n = 2,
			// the results are 10 and (26 + 10) / 3 = 12.
			out[i] = i == 0 ? v[0] : (2 * v[i] + (n - 1) * out[i - 1]) / (n + 1);
		}
		return out;
	}

	/** BOLL(n, k): middle, upper and lower band. */
	public static double[][] boll(double[] v, int[] p) {
		int n = p[0];
		// k defaults to 2 when only n is given; the deviation divides by n over the same n values
		// as the middle band.
		int k = p.length > 1 ? p[1] : 2;
		double[] mid = sma(v, n);
		double[] up = new double[v.length], dn = new double[v.length];
		for (int i = 0; i < v.length; i++) {
			if (Double.isNaN(mid[i])) {
				up[i] = dn[i] = Double.NaN;
				continue;
			}
			double s = 0;
			for (int j = i - n + 1; j <= i; j++) {
				s += (v[j] - mid[i]) * (v[j] - mid[i]);
			}
			double sd = Math.sqrt(s / n);
			up[i] = mid[i] + k * sd;
			dn[i] = mid[i] - k * sd;
		}
		return new double[][] { mid, up, dn };
	}

	/** MACD(short, long, m): DIF, DEA and the bars 2*(DIF-DEA). */
	public static double[][] macd(double[] v, int[] p) {
		double[] s = ema(v, p[0]);
		double[] l = ema(v, p[1]);
		double[] dif = new double[v.length];
		for (int i = 0; i < v.length; i++) {
			dif[i] = s[i] - l[i];
		}
		double[] dea = ema(dif, p[2]);
		double[] bar = new double[v.length];
		for (int i = 0; i < v.length; i++) {
			bar[i] = 2 * (dif[i] - dea[i]);
		}
		return new double[][] { dif, dea, bar };
	}

	/** KDJ(n, m1, m2): K, D and J. */
	public static double[][] kdj(double[] c, double[] h, double[] l, int[] p) {
		int n = p[0];
		double[] k = new double[c.length], d = new double[c.length], j = new double[c.length];
		// K and D both start from 50. The high-low window is shorter for the first n - 1 bars, and
		// a flat window gives RSV 50.
		double pk = 50, pd = 50;
		for (int i = 0; i < c.length; i++) {
			double hh = Double.NEGATIVE_INFINITY, ll = Double.POSITIVE_INFINITY;
			for (int x = Math.max(0, i - n + 1); x <= i; x++) {
				hh = Math.max(hh, h[x]);
				ll = Math.min(ll, l[x]);
			}
			double rsv = hh > ll ? (c[i] - ll) / (hh - ll) * 100 : 50;
			// Each step keeps (m - 1)/m of the previous value; with m1 = 3, K = 50 and RSV = 80,
			// the new K is (100 + 80) / 3 = 60.
			pk = ((p[1] - 1) * pk + rsv) / p[1];
			pd = ((p[2] - 1) * pd + pk) / p[2];
			k[i] = pk;
			d[i] = pd;
			j[i] = 3 * pk - 2 * pd;
		}
		return new double[][] { k, d, j };
	}

	/** RSI for each period. */
	public static double[][] rsi(double[] c, int[] ns) {
		double[][] out = new double[ns.length][c.length];
		for (int k = 0; k < ns.length; k++) {
			int n = ns[k];
			double up = 0, all = 0;
			for (int i = 0; i < c.length; i++) {
				// The first value is NaN because it has no change. Both averages start at 0 and
				// are smoothed by (n - 1)/n, and a run with no movement gives 50.
				if (i == 0) {
					out[k][i] = Double.NaN;
					continue;
				}
				double d = c[i] - c[i - 1];
				up = ((n - 1) * up + Math.max(d, 0)) / n;
				all = ((n - 1) * all + Math.abs(d)) / n;
				out[k][i] = all == 0 ? 50 : up / all * 100;
			}
		}
		return out;
	}

	/** BIAS for each period: percent off the moving average. */
	public static double[][] bias(double[] c, int[] ns) {
		double[][] out = new double[ns.length][];
		for (int k = 0; k < ns.length; k++) {
			double[] m = sma(c, ns[k]);
			out[k] = new double[c.length];
			for (int i = 0; i < c.length; i++) {
				// NaN while the average is undefined or exactly 0.
				out[k][i] = Double.isNaN(m[i]) || m[i] == 0 ? Double.NaN : (c[i] - m[i]) / m[i] * 100;
			}
		}
		return out;
	}

	/** CCI(n) of the typical price. */
	public static double[] cci(double[] c, double[] h, double[] l, int n) {
		double[] tp = new double[c.length];
		for (int i = 0; i < c.length; i++) {
			tp[i] = (h[i] + l[i] + c[i]) / 3;
		}
		double[] m = sma(tp, n);
		double[] out = new double[c.length];
		for (int i = 0; i < c.length; i++) {
			if (Double.isNaN(m[i])) {
				out[i] = Double.NaN;
				continue;
			}
			double md = 0;
			for (int j = i - n + 1; j <= i; j++) {
				md += Math.abs(tp[j] - m[i]);
			}
			md /= n;
			// Divides by 0.015 times the mean absolute deviation; zero deviation gives 0.
			out[i] = md == 0 ? 0 : (tp[i] - m[i]) / (0.015 * md);
		}
		return out;
	}
}
