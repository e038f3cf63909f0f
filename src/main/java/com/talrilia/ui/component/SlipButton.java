/*
 * Two-state toggle view whose background drawable shows the state. A click flips the state through
 * setCheck and then reports the new value to the registered listener, while calling setCheck
 * directly changes only the picture and notifies nobody.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talrilia.news.R;

/**
 * 开关按钮：点击切换开/关并通知 OnChangedListener；setCheck 只改显示，不通知。
 */
public class SlipButton extends View implements View.OnClickListener {

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}

	private boolean checked;
	private OnChangedListener listener;

	public SlipButton(Context context) {
		super(context);
		init();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		super.setOnClickListener(this);
		setCheck(false);
	}

	public void setCheck(boolean isChecked) {
		checked = isChecked;
		setBackgroundResource(checked ? R.drawable.split_left : R.drawable.split_right);
	}

	public void SetOnChangedListener(OnChangedListener l) {
		listener = l;
	}

	@Override
	public void onClick(View v) {
		// The state is flipped before the listener runs, so OnChanged receives the new value: an
		// unchecked button reports true.
		setCheck(!checked);
		if (listener != null) {
			listener.OnChanged(checked);
		}
	}
}
