/*
 * A TextView that turns a two-finger pinch into one step through the font sizes 12, 16, 20 and 28.
 * Spreading the fingers enlarges the text and pinching shrinks it, by one step per gesture. doSize
 * applies the new size, stores it in Util.fontSize and the preferences, broadcasts an action
 * chosen by the type of the hosting context, and toasts the size's name. The static flag switches
 * the gesture off for every instance at once.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.talrilia.news.activity.NewsPush;
import com.talrilia.news.activity.NewsSpecial;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.util.Util;

public class MyZoomTextView extends TextView {

	private static final float[] sizes = { 12, 16, 20, 28 };
	public static boolean flag = false;
	private static final String[] sizeInfo = { "小号字体", "中号字体", "大号字体", "超大号字体" };
	/**
	 * Finger spacing at the moment the second finger went down; each move is measured against it.
	 */
	float oldDist;
	float textSize;
	/**
	 * Set after one size step, so the rest of the gesture changes nothing until a new second
	 * finger goes down.
	 */
	private boolean isFinishChangeFont = false;
	private Context context;

	public MyZoomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public void initView(Context context, float initX) {
		this.context = context;
		textSize = Util.fontSize;
	}

	private int mode = 0;// 初始状态
	private static final int NONE = 0;// 无状态
	private static final int DRAG = 1;// 拖动状态
	private static final int ZOOM = 2;// 放大缩小状态

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (flag) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Fingers closer than 20 px do not start a zoom; the event is consumed either way.
			oldDist = spacing(event);
			if (oldDist > 20f) {
				mode = ZOOM;
				isFinishChangeFont = false;
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// Reloaded on each move, so a size changed elsewhere becomes the base for the next
			// step.
			textSize = Util.fontSize;
			if (mode == ZOOM && (!isFinishChangeFont)) { // 捏拉放大
				float newDist = spacing(event);
				// Moving 30 px farther apart than at the start enlarges the text through zoomOut,
				// and 30 px closer shrinks it through zoomIn. E.g. starting at 100 px with size
				// 16, reaching 131 px sets size 20.
				if (newDist > oldDist + 30f) {
					zoomOut();
					isFinishChangeFont = true;
				}
				if (newDist < oldDist - 30f) {
					zoomIn();
					isFinishChangeFont = true;
				}
				return true;
			} else if (mode == ZOOM) {
				return true;

			}
			break;
		case MotionEvent.ACTION_UP:
			if (mode == ZOOM) {

				return true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			return true;
		}
		return false;

	}

	private int getFontIndex() {
		// Index into sizeInfo; 16 and any unlisted size both give 1.
		int index = 1;
		switch (Util.fontSize) {
		case 12:
			index = 0;
			break;

		case 20:
			index = 2;
			break;
		case 28:
			index = 3;
			break;

		}

		return index;
	}

	/**
	 * Enlarges by one step. At 28 nothing changes and the preferences are not written.
	 */
	private void zoomOut() {

		if (textSize == 12) {
			textSize = 16;
		} else if (textSize == 16) {
			textSize = 20;
		} else if (textSize == 20) {
			textSize = 28;
		} else if (textSize == 28) {
			return;
		}
		doSize();
	}

	private void doSize() {
		int len = sizes.length;
		for (int i = 0; i < len; i++) {
			// Only a size found in the table is applied and broadcast, but the preferences are
			// written in every case.
			if (sizes[i] == textSize) {
				setTextSize(textSize);
				Util.fontSize = (int) textSize;
				Intent it = new Intent();
				if(context instanceof NewsSpecial){
					it.setAction("com.talrilia.action.SPECIAL_NEWS_TITLE_ACTION");
				}
				else if(context instanceof NewsPush){
					it.setAction("com.talrilia.action.NEWS_PUSH_TITLE_ACTION"+String.valueOf(NewsPush.PUSH_INDEX));
				}
				else{
					it.setAction("com.talrilia.action.NEWS_TITLE_ACTION");
				}
				context.sendBroadcast(it);

				ToastBasic.showToast(sizeInfo[getFontIndex()]);
				break;
			}
		}
		SharedPreferencesManager.writeFontSize(context);
	}

	private void zoomIn() {
		if (textSize == 16) {
			textSize = 12;
		} else if (textSize == 20) {
			textSize = 16;
		} else if (textSize == 28) {
			textSize = 20;
		} else if (textSize == 12) {
			return;
		}
		doSize();
	}

	/**
	 * 两点间距
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

}
