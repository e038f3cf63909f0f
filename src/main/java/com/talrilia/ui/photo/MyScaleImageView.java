/*
 * Zoomable image view in which every touch event goes to a scale detector and a gesture detector.
 * These zoom around a focus point, pan the matrix while zoomed, or send tapMessage to the handler
 * on a confirmed single tap. Zoom state lives in static flags shared with MyViewPager, so any
 * zoomed instance blocks paging until clearScaleValues runs.
 */
package com.talrilia.ui.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图集图片：双击放大/还原，两指缩放，放大后拖动；单击发消息 3 给 handler（显示/隐藏标题栏）。
 * 缩放状态是静态的：图集同一时刻只有一张图在操作，MyViewPager 据此在放大时不翻页。
 */
public class MyScaleImageView extends ImageView {

	/** 当前图片处于放大状态 */
	public static boolean isPicScale = false;
	/** 当前图片为适应屏幕的原始大小 */
	public static boolean isSmall = true;

	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	protected int tapMessage = 3;
	private Handler handler;
	private final Matrix matrix = new Matrix();
	/**
	 * Current zoom relative to the fitted size: it stays within (1, MAX_SCALE] while zoomed and
	 * goes back to 1 on reset.
	 */
	private float scale = 1f;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;

	public MyScaleImageView(Context context) {
		super(context);
		init(context);
	}

	public MyScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true from onDown lets the detector go on to report scrolls and taps
				// for this gesture.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (handler != null) {
					handler.sendEmptyMessage(tapMessage);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (isSmall) {
					zoom(DOUBLE_TAP_SCALE, e.getX(), e.getY());
				} else {
					reset();
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Panning applies only while zoomed; at fitted size, scrolls are ignored.
				if (!isSmall) {
					matrix.postTranslate(-distanceX, -distanceY);
					setImageMatrix(matrix);
				}
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** 以 (x, y) 为中心缩放 factor 倍，缩回原始大小以下时还原 */
	private void zoom(float factor, float x, float y) {
		if (isSmall) {
			// When starting from fitted size, the current fit-center matrix is copied so the zoom
			// starts from what is on screen rather than from identity.
			matrix.set(getImageMatrix());
			scale = 1f;
		}
		// Example: at scale 2 a pinch factor of 2 gives min(4, 3) = 3, while a factor of 0.4 gives
		// 0.8, which resets.
		float target = Math.min(scale * factor, MAX_SCALE);
		if (target <= 1f) {
			reset();
			return;
		}
		setScaleType(ScaleType.MATRIX);
		// Post-scaling by the ratio makes the matrix end at the target overall: going from 2 to 3
		// multiplies by 1.5 about (x, y).
		matrix.postScale(target / scale, target / scale, x, y);
		setImageMatrix(matrix);
		scale = target;
		isSmall = false;
		isPicScale = true;
	}

	private void reset() {
		setScaleType(ScaleType.FIT_CENTER);
		scale = 1f;
		clearScaleValues();
	}

	/** 清除缩放状态（翻页、退出图集时） */
	public static void clearScaleValues() {
		isPicScale = false;
		isSmall = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event, and returning true keeps the rest of the gesture coming
		// to this view.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
