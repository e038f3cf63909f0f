/*
 * A horizontal scroll view that swaps two arrow images to show whether more content lies to the
 * left or to the right. The caller must set both images and the content width through the setters
 * before the first scroll, since onScrollChanged uses them without null checks.
 */
package com.talrilia.news.activity.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.talrilia.news.R;

public class HScrollView extends HorizontalScrollView {
	private ImageView leftImage;
	private ImageView rightImage;
	private int maxWidth;
	
	public HScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLeftImage(ImageView leftImage) {
		this.leftImage = leftImage;
	}

	public void setRightImage(ImageView rightImage) {
		this.rightImage = rightImage;
	}
	
	public void setMaxWidth(int width){
		maxWidth = width;
	}
	
	public int getMaxWidth(){
		return maxWidth;
	}

	/**
	 * Picks one of four states. Content no wider than the view dims both arrows. At x 0 only the
	 * right arrow is lit, and at the far end only the left. Example: maxWidth 1000 and width 400
	 * put the far end at 600.
	 */
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int x = getScrollX();
		if(maxWidth<=getMeasuredWidth()){
			leftImage.setImageResource(R.drawable.left_not_glide);
			rightImage.setImageResource(R.drawable.right_not_glide);
		} else if (x <= 0) {
			leftImage.setImageResource(R.drawable.left_not_glide);
			rightImage.setImageResource(R.drawable.right_glide);
		} else if (x >= maxWidth - getMeasuredWidth()) {
			leftImage.setImageResource(R.drawable.left_glide);
			rightImage.setImageResource(R.drawable.right_not_glide);
		} else {
			leftImage.setImageResource(R.drawable.left_glide);
			rightImage.setImageResource(R.drawable.right_glide);
		}
	}
		

}
