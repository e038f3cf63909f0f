/*
 * A popup anchored at the bottom of the screen for writing a comment. The constructor inflates
 * comment_popup, wires its views and pads the content upward by a gap it computes. Typing updates
 * a count of the characters left out of 180 and swaps the send button background. Send passes
 * non-blank text to the onCommentListener, which must be set before the first send that has text.
 * showAtLocation shows the window, focuses the edit box and opens the keyboard after a delay;
 * hideCommentPopupWindow dismisses, hides the keyboard and clears the text.
 */
package com.talrilia.news.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.com.CommonUtils;

public class CommentPopupWindow extends PopupWindow {
	private Activity context;
	private View commentView;
	private Button commentSend;
	private EditText commentoEdit;
	private ImageView commentClose;
	private TextView commentResidualWord;
	private onCommentListener commentListener;

	public CommentPopupWindow(Activity context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		commentView = inflater.inflate(R.layout.comment_popup, null);
		initView();
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		// PopupWindow relies on a background being set so that touches outside it and the back key
		// can dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
		int y = (int) context.getResources().getDimension(
				R.dimen.topbar_height);
		// The bottom padding is half of the screen height left over after the top bar. For
		// example, a 1920-pixel screen with a 150-pixel bar gives (1920 - 150) / 2 = 885 pixels,
		// which lifts the input area well above the bottom edge.
		int bottom=(context.getResources().getDisplayMetrics().heightPixels -y)/2;
		commentView.setPadding(0, 0, 0, bottom);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setContentView(commentView);

	}

	private void initView() {
		commentSend = (Button) commentView.findViewById(R.id.comment_send);
		commentoEdit = (EditText) commentView.findViewById(R.id.comment_edit);
		commentResidualWord = (TextView) commentView
				.findViewById(R.id.comment_residual_word);
		commentClose = (ImageView) commentView.findViewById(R.id.comment_close);
		commentoEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 剩余可输入字数
				commentResidualWord.setText((180 - s.length()) + "");
					// Empty text shows the idle send background; any text shows the active one.
					if (s.length() == 0) {
						commentSend.setBackgroundResource(R.drawable.live_send);
					} else {
						commentSend.setBackgroundResource(R.drawable.live_send_act);
					}
			}
		});
		commentSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text for which CommonUtils.isNull returns true is rejected with a toast and
				// never reaches the listener.
				if (commentoEdit.getText() == null
						|| CommonUtils
								.isNull(commentoEdit.getText().toString())) {
					Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT)
							.show();
				} else {
					commentListener.onSendClick(commentoEdit.getText()
							.toString());
				}
			}
		});
		commentClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Close keeps the typed text, unlike hideCommentPopupWindow, which also clears it.
				CommentPopupWindow.this.dismiss();
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(commentoEdit.getWindowToken(), 0);
			}
		});
	}

	/**
	 * <p>
	 * Title : showAtLocation
	 * </p>
	 * <p>
	 * Description : 在底部显示窗口，并延时弹出软键盘
	 * </p>
	 * @param view
	 */
	public void showAtLocation(View view) {
		this.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
		commentoEdit.setFocusable(true);  
		commentoEdit.setFocusableInTouchMode(true);  
		commentoEdit.requestFocus();
		commentoEdit.requestFocusFromTouch();
		// The keyboard call waits 800 ms, until after the window is shown and the edit box has
		// focus. toggleSoftInput flips the keyboard state, so here it opens a keyboard that is
		// hidden.
		new Handler().postDelayed(new Runnable(){
			public void run() {
			     InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			     imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			     }},800);
	}

	/**
	 * <p>Description:设置发送评论的监听器</p>
	 * @param commentListener
	 */
	public void setOnCommentListener(onCommentListener commentListener) {
		this.commentListener = commentListener;
	}
		
		
	/**
	 * <p>
	 * Description:隐藏评论窗口，清空评论文字
	 * </p>
	 */
	public void hideCommentPopupWindow() {
		CommentPopupWindow.this.dismiss();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentoEdit.getWindowToken(), 0);
		// Clearing the text after dismiss also runs the TextWatcher, which resets the counter to
		// 180 and the send button to its idle background.
		commentoEdit.setText("");
	}

	public interface onCommentListener {
		void onSendClick(String msg);
	}

}
