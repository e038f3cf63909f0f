/*
 * A bottom popup with bigger, smaller and hide buttons that steps a font-size index between 0 and
 * 3 and reports each step to an onFontListener. Each click rereads Util.getFontSizeIndex, so the
 * listener must store the new size for the next click to see it. originalIndex holds the index at
 * construction, and on any dismiss setHide reports the final index only if it differs from that.
 * setOnFontListener has to be called before any button is clicked, or before the window is
 * dismissed after a change.
 */
package com.talrilia.news.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.util.Util;

public class FontPopupWindow extends PopupWindow {
	private Activity context;
	private View commentView;
	private LinearLayout fontAdd;
	private LinearLayout fontSubtract;
	private LinearLayout fontHide;

	private onFontListener fontListener;
	private int currentIndex=-1;
	private int originalIndex=-1;
	public FontPopupWindow(Activity context){
		super(context);
		this.context=context;
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		commentView=inflater.inflate(R.layout.font_layout, null);
		initView();
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setContentView(commentView);

		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				 setHide();
			}
		});
	}
	
	private void initView(){
		// The index is read once here and originalIndex never changes afterward, so setHide
		// compares against the size in effect when the window was built.
		currentIndex=Util.getFontSizeIndex();
		originalIndex=currentIndex;
		fontAdd=(LinearLayout)commentView.findViewById(R.id.font_add);
		fontSubtract=(LinearLayout)commentView.findViewById(R.id.font_subtract);
		fontHide=(LinearLayout)commentView.findViewById(R.id.font_hide);
		fontAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentIndex=Util.getFontSizeIndex();
				// For example, index 2 sends 3; at index 3 the toast shows and nothing is sent.
				if(currentIndex<3){
					fontListener.onUpdateClick(++currentIndex);
				}else{
					Toast.makeText(context, "已近是最大的字体", 0).show();
				}
				
			}
		});
		fontSubtract.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentIndex=Util.getFontSizeIndex();
				if(currentIndex>0){
					fontListener.onUpdateClick(--currentIndex);
				}else{
					Toast.makeText(context, "已近是最小的字体", 0).show();
				}
			}
		});
		fontHide.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissing runs the OnDismissListener, so hiding by this button or by an outside
				// touch reports the same way.
				dismiss();
			}
		});
	}
	
	public void setOnFontListener(onFontListener fontListener){
		this.fontListener=fontListener;

	}

	// 字号有变化时通知监听器
	 public void setHide(){
		  if(originalIndex!=currentIndex){
			  fontListener.onDismiss(currentIndex);
		  }
	  }

	
	public interface onFontListener{
		public void onUpdateClick(int newindex);
		public void onDismiss(int newindex);
	}
}
