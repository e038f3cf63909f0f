/*
 * A full-width popup that shows offline download progress: a status text, a progress bar and a
 * dismiss icon. Callers update it through setTextViewText and setProgress. Tapping the icon closes
 * the popup when progress is 100. Otherwise it sends message 3 to the application's dayHandler,
 * shows a cancelled text, hides the icon and closes after three seconds. dismiss puts all three
 * views back to their starting state.
 */
package com.talrilia.news.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrilia.news.GlobalStorage;
import com.talrilia.news.R;

public class ProgressPopupWindow extends PopupWindow {

	private Activity context;
	private GlobalStorage gs;
	private TextView downProgresstext;
	private ProgressBar  progressbarPlay;
	private ImageView  progressDismiss;
	private View commentView;
	
	public ProgressPopupWindow(final Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		commentView = inflater.inflate(R.layout.progress_layout, null);
		downProgresstext = (TextView) commentView.findViewById(R.id.down_progresstext);
		progressbarPlay = (ProgressBar) commentView.findViewById(R.id.progressbar_play);
		progressDismiss = (ImageView) commentView.findViewById(R.id.progress_dismiss);
		this.context = context;
		// The activity's Application must be a GlobalStorage, or this cast throws. Its dayHandler
		// receives the cancel message.
		gs = (GlobalStorage) this.context.getApplication();
		progressDismiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A full bar is read as a finished download, so the tap just closes. Any other
				// value is handled as a cancel.
				if (progressbarPlay.getProgress()==100) {
					dismiss();
				}else{
					Message msg = gs.dayHandler.obtainMessage();
					msg.what = 3;
					gs.dayHandler.sendMessage(msg);
					downProgresstext.setText("已取消下载");
					progressDismiss.setVisibility(View.GONE);
					// A Handler created here is bound to the looper of the thread running the
					// click, normally the UI thread. The delayed dismiss therefore runs there
					// after 3000 ms.
					Handler h = new Handler();
					Runnable r = new Runnable() {  
			             public void run() {  
			            	 dismiss();
			            }  
					};
					h.postDelayed(r, 3000);
				}
				
			}
		});
		
		initView();
		setBackgroundDrawable(new BitmapDrawable());
		setHeight(LayoutParams.WRAP_CONTENT);
		setWidth(LayoutParams.MATCH_PARENT);
		setContentView(commentView);
		
		// Sets the same starting text that dismiss restores.
		downProgresstext.setText("正在准备离线下载");

	}
	
	/**
	 * Resets the progress to 0, the text and the icon visibility before closing, so a reused
	 * window opens in its initial state. Both the icon tap and the delayed runnable close the
	 * window through this method.
	 */
	public void dismiss() {
		progressbarPlay.setProgress(0);
		downProgresstext.setText("正在准备离线下载");
		progressDismiss.setVisibility(View.VISIBLE);
		super.dismiss();
	} 

	private void initView() {
		
	}
	
	public void setTextViewText(String s) {
		downProgresstext.setText(s);
	}
	
	public void setProgress(int s) {
		progressbarPlay.setProgress(s);
	}
	
}
