/*
 * Keeps application-wide static Toast instances so messages can be shown without passing a Context
 * each time: one general toast, one each for a service and a widget service, and one with a custom
 * inflated view. The init methods must run first to create the instance that a later text-only
 * show call reuses. Those show calls swallow any exception, so before init they silently show
 * nothing. Calls that take a Context also record it, and closeToast cancels the general toast only
 * when that last recorded Context is a NewsMenuBasicActivity.
 */
package com.talrilia.news.activity.basic;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.NewsMenuBasicActivity;

public class ToastBasic {

	public static Toast toast;
	public static Toast toast4_widget;
	public static Toast toast2;
	public static Toast toast3;
	private static Context context0;

	public static void initToast(Context context) {
		context0 = context;
		// Unlike the two-argument overload, this keeps an existing toast, so a second call with a
		// different Context does not rebuild it.
		if (toast == null) {
			toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		}
	}
	public static void initToastService(Context context) {
		toast2 = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}
	public static void initToastWidgetService(Context context) {
		toast4_widget = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	public static void initToast(Context context, int time) {
		context0 = context;
		toast = Toast.makeText(context, "", time);
	}

	public static void showToast(Context context, String word, int time) {
		context0 = context;
		// Replaces the shared toast on every call, so later text-only showToast calls reuse the
		// one created here.
		toast = Toast.makeText(context, word, time);
		toast.show();
	}

	public static void showToast(Context context, int wordId, int time) {
		context0 = context;
		toast = Toast.makeText(context, wordId, time);
		toast.show();
	}

	public static void showToast(String word) {
		try {
			toast.setText(word);
			toast.show();
		} catch (Exception e) {
		}
	}
	
    public static void showToastService(String word) {
        try {
            toast2.setText(word);
            toast2.show();
        } catch (Exception e) {
        }
    }
    
    public static void showToastWidgetService(String word) {
        try {
            toast4_widget.setText(word);
            toast4_widget.show();
        } catch (Exception e) {
        }
    }

	public static void showToast(int wordId) {
		try {
			toast.setText(wordId);
			toast.show();
		} catch (Exception e) {
		}
	}

	public static void closeToast() {
		if (toast != null && context0 != null
				&& context0 instanceof NewsMenuBasicActivity) {
			try {
				toast.cancel();
			} catch (Exception e) {

			}
		}
	}

	public static void closeSelfToast() {
		if (toast3 != null) {
			try {
				toast3.cancel();
				toast3 = null;
			} catch (Exception e) {
			}
		}
	}

	public static void setToastLocation(int location) {
		toast.setGravity(location, 0, 0);
	}

	/*
	 * 自己设置的toast view
	 */
	public static void popSelfToastView(Context context, String toast_title) {
		SpannableString spannableString = new SpannableString(toast_title);
		int textSize = 30;
		// Screens 320 pixels wide or narrower get 20-pixel text instead of 30, since
		// AbsoluteSizeSpan with an int size takes pixels.
		if (Utility.screenWidth <= 320) {
			textSize = 20;
		}
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize);
		spannableString.setSpan(sizeSpan, 0, toast_title.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		LayoutInflater mInf = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mInf.inflate(R.layout.my_toast, null);
		// Alpha 200 out of 255 leaves the inflated background slightly see-through.
		layout.getBackground().setAlpha(200);
		// The custom toast is reused across calls until closeSelfToast cancels it and sets it to
		// null, after which the next call builds a fresh one.
		if (toast3 == null) {
			toast3 = new Toast(context);
		}
		toast3.setView(layout);
		TextView v = (TextView) layout.findViewById(R.id.toast_view);
		v.setText(spannableString);
		toast3.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 20);
		toast3.show();
	}

	/**
	 * 其他模块中的toast调用
	 * @param context
	 * @param text 要显示的信息
	 * @param showtime 显示的时长
	 */
	public static void popBaiscToast(Context context,String text,int showtime){
		toast = Toast.makeText(context, text, showtime);
		toast.show();
	}
}
