/*
 * Shared behaviour for article-detail screens. It wires up the review bar and bottom toolbar views
 * looked up from viewHashMapObj, swaps their drawables between day and night styles, and keeps the
 * comment-count badge in step with the news entity. Font-size choices from a dialog, a popup or a
 * handler message all pass through currentIndex into doFontSet, which updates Util, writes
 * preferences and remembers lastIndex. Comment entry goes through a popup built on first use that
 * either submits the comment or opens login. Tapping the count opens ReplyActivity after storing
 * handleRefreshView in gs; subclasses supply savenews.
 */
package com.talrilia.news.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.mysave.MySaveNewsUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.widget.CommentPopupWindow;
import com.talrilia.news.widget.FontPopupWindow;
import com.talrilia.news.xmlpullhandler.NewsEntity;

public abstract class NewsDetailBasicActivity extends NewsMenuBasicActivity {
	protected LinearLayout bottomBack;
	protected ImageView bottomSave;
	protected ImageView bottomShare;
	protected ImageView bottomFont;
	protected TextView replybtn;
	protected RelativeLayout reviewLinearLayout;
	public RelativeLayout reviewbtnRelativeLayout;
	protected ImageView reviewmask;
	protected String currentnews_pid;
	/**
	 * Pending font choice; -1 means nothing has been picked, which the dialog's confirm button
	 * checks before applying.
	 */
	private int currentIndex = -1;
	/**
	 * Applied font index, used as the preselected item the next time the font dialog opens.
	 */
	private int lastIndex = 0;
	private static final String replymaxnumber = "99+";
	public NewsEntity news;
	private FontPopupWindow fontPopupWindow;
	private CommentPopupWindow commentWindow;

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		// The casts assume each key maps to a view of that type; a missing key gives null, and
		// setting listeners on reviewmask or reviewbtnRelativeLayout would then throw.
		reviewLinearLayout = (RelativeLayout) viewHashMapObj.get("reviewLinearLayout");
		reviewbtnRelativeLayout = (RelativeLayout) viewHashMapObj.get("reviewbtnRelativeLayout");
		reviewmask = (ImageView) viewHashMapObj.get("reviewmask");
		reviewmask.setOnClickListener(reviewmaskClickListener);
		replybtn = (TextView) viewHashMapObj.get("replybtn");// 回复数量
		reviewbtnRelativeLayout.setOnClickListener(replybtnClickListener);
		bottomShare = (ImageView) viewHashMapObj.get("bottom_share");
		bottomSave = (ImageView) viewHashMapObj.get("bottom_save");
		bottomFont = (ImageView) viewHashMapObj.get("bottom_font");// 字体设置按钮
		bottomBack = (LinearLayout) viewHashMapObj.get("bottom_back");
		// Seeds lastIndex from the current font size so the first dialog opens on the active
		// choice.
		lastIndex = Util.getFontSizeIndex();
	}

	@Override
	public void setViewProperty2() {
		changeNightMode();
	}

	@Override
	public String setLayoutName() {
		// Adds the review bar as a comma-separated entry ahead of the parent's names, e.g.
		// "reviewbar_layout," followed by the parent list; when isNeedReviewBar is false only the
		// parent list is returned.
		String lay = "";
		if (isNeedReviewBar()) {
			lay = "reviewbar_layout,";
		}
		return lay + super.setLayoutName();
	}

	/**
	 * 是否需要菜单提示
	 */
	@Override
	public boolean isNeedMenuTip() {
		return true;
	}

	/**
	 * 是否需要评论框，如果需要，则底部导航条被修改成其他样式
	 */
	@Override
	public boolean isNeedReviewBar() {
		return true;
	}

	/*夜间模式下的样式*/
	@Override
	public void nightModeScene() {
		reviewLinearLayout.setBackgroundResource(R.drawable.news_bg_yj);
		reviewmask.setBackgroundResource(R.drawable.news_show_comment_yj);
		bottomShare.setImageResource(R.drawable.news_share_yj);
		((ImageView)(bottomBack.getChildAt(0))).setImageResource(R.drawable.news_back_yj);
		bottomFont.setImageResource(R.drawable.news_font_day_yj);
		bottomSave.setImageResource(R.drawable.news_save_yj);
		replybtn.setBackgroundResource(R.drawable.live_num_yj);
	}

	/*白天模式下的样式*/
	@Override
	public void dayModeScene() {
		reviewLinearLayout.setBackgroundResource(R.drawable.news_bg);
		replybtn.setBackgroundResource(R.drawable.live_num);
		bottomShare.setImageResource(R.drawable.news_share);
		bottomSave.setImageResource(R.drawable.news_save);
		((ImageView)(bottomBack.getChildAt(0))).setImageResource(R.drawable.news_back);
		bottomFont.setImageResource(R.drawable.news_font_day);
	}

	/**
	 * 隐藏评论窗体
	 */
	public void clearReviewEditText() {
		// commentWindow is only created in showCommentWindow, so that must have run at least once
		// before this is called.
		commentWindow.hideCommentPopupWindow();
	}

	/**
	 * 显示字号对话框
	 */
	public void alertFontDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("正文字号");
		// Picking an item only records it in currentIndex; nothing is applied until the confirm
		// button.
		builder.setSingleChoiceItems(R.array.fontdialog, lastIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				currentIndex = which;
			}

		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clears the pending choice so it cannot be applied by a later confirm.
				currentIndex = -1;
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// If nothing was picked, currentIndex is -1 and the size is not changed, but
				// changeTitleSize still runs.
				if (currentIndex != -1) {
					doFontSet();
				}
				dialog.dismiss();
				changeTitleSize();
			}
		});

		AlertDialog alertdialog = builder.create();
		alertdialog.show();
	}

	/**
	 * 显示字号菜单
	 */
	public void showFontWindow() {
		// The popup and its listener are created once and reused on later calls.
		if (fontPopupWindow == null) {
			fontPopupWindow = new FontPopupWindow(this);
			fontPopupWindow.setFocusable(true);
			fontPopupWindow.setOnFontListener(new FontPopupWindow.onFontListener() {

				@Override
				public void onDismiss(int currentFont) {
				}

				@Override
				public void onUpdateClick(int currentFont) {
					// The popup's index skips the -1 check and is applied at once.
					currentIndex = currentFont;
					doFontSet();
					changeTitleSize();
				}
			});
		}
		fontPopupWindow.showAtLocation(replybtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void doFontSet() {
		// lastIndex is updated first so the next dialog preselects this choice, then Util and the
		// stored preference follow.
		lastIndex = currentIndex;
		Util.setFontSize(currentIndex);
		SharedPreferencesManager.writeFontSize(NewsDetailBasicActivity.this);
	}

	/**
	 * 设置评论数量
	 */
	public void setReplyNumberText() {
		// Returns without touching the badge when the views or the data are missing or the count
		// is empty.
		if (news == null || replybtn == null || news.getCommentcount() == null || "".equals(news.getCommentcount())) {
			return;
		}
		// Counts above 99 are capped, e.g. 150 shows "99+" while 42 shows "42".
		int n = Integer.valueOf(news.getCommentcount());
		if (n > 99) {
			replybtn.setText(replymaxnumber);
		} else {
			replybtn.setText(Integer.toString(n));
		}
		return;
	}

	public boolean issave() {
		if(news!=null){
			// Saved state is looked up by the news id; the result is false when no news is loaded.
			return MySaveNewsUtils.isSavedNews(this, news.getId());
		}
		return false;
	}
	
	// 评论按钮数增加一个
	public void setReplyNumberTextPlus() {
		try {
			// The new count is taken from the news entity, not from the button text, so "5"
			// becomes 6 and an empty count becomes 1. If news is null the exception is swallowed
			// and setReplyNumberText returns without change.
			String count = news.getCommentcount();
			news.setCommentcount(String.valueOf((count == null || "".equals(count) ? 0 : Integer.valueOf(count)) + 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		setReplyNumberText();
	}

	public void updateReplyNumberText(String sum) {
		// Replaces the stored count with the given string and redraws the badge; news must be
		// non-null here.
		news.setCommentcount(sum);
		setReplyNumberText();
	}

	/**
	 * 分享、收藏及字号调节handler
	 */
	protected HandleRefreshView handleRefreshView = new HandleRefreshView();

	private class HandleRefreshView extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Codes 0 and 1 pass their value to moveToWeiXinShare, and 6 and 7 pass 0 and 1 to
			// moveToQQShare. Code 8 carries the new font index in obj. Any other code is ignored.
			switch (msg.what) {
			case 0:
				moveToWeiXinShare(0);
				break;
			case 1:
				moveToWeiXinShare(1);
				break;
			case 2:
				moveToWeiboShare();
				break;
			case 3:
				savenews();
				break;
			case 4:
				moveToMailShare();
				break;
			case 5:
				moveToCopy();
				break;
			case 6:
				moveToQQShare(0);
				break;
			case 7:
				moveToQQShare(1);
				break;
			case 8:
				// obj must be an Integer, or the cast throws.
				currentIndex = (Integer) msg.obj;
				doFontSet();
				changeTitleSize();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 保存新闻
	 */
	public abstract void savenews();

	private View.OnClickListener reviewmaskClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tapping the mask opens the comment input popup, not the comment list.
			showCommentWindow();
		}
	};

	// 点击评论数量跳转到评论页面
	protected View.OnClickListener replybtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			redirectToCommentPage();
		}
	};

	/**
	 * 显示评论窗体
	 */
	public void showCommentWindow() {
		if (commentWindow == null) {
			commentWindow = new CommentPopupWindow(this);
			commentWindow.setFocusable(true);
			commentWindow.setOnCommentListener(new CommentPopupWindow.onCommentListener() {

				@Override
				public void onSendClick(String contentString) {
					// Only a user whose state is 1 submits the comment; anyone else is sent to
					// LoginActivity with loginType 3. Exceptions from submitComment are printed
					// and dropped.
					if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
						try {
							submitComment(contentString);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						Intent intent = new Intent();
						intent.setClass(NewsDetailBasicActivity.this, LoginActivity.class);
						Utility.loginType = 3;
						NewsDetailBasicActivity.this.startActivity(intent);
						NewsDetailBasicActivity.this.overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);

					}
				}
			});
		}

		commentWindow.showAtLocation(toptext);
		
	}

	public void showshowCommentWindowJS() {
		// Posts the call to the UI thread, because the popup has to be shown from that thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showCommentWindow();
			}
		});
	}

	/**
	 * 跳转到评论页面
	 */
	public void redirectToCommentPage() {

		// Nothing happens until a news entity is loaded.
		if (news == null)
			return;

		Intent intent = new Intent();
		intent.setClass(NewsDetailBasicActivity.this, ReplyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("newstitle", news.getTitle());
		bundle.putString("currentnews_pid", currentnews_pid);
		bundle.putString("url", news.getUrl());
		bundle.putString("articleid", news.getId());
		bundle.putString("commentcount", news.getCommentcount());
		bundle.putString("articlesource", articlesource);
		bundle.putString("subtype", news.getSubtype());
		intent.putExtras(bundle);
		// Storing the handler in gs lets messages sent to gs.newsDetailHandler reach this
		// activity's HandleRefreshView while ReplyActivity is open.
		gs.newsDetailHandler = handleRefreshView;
		NewsDetailBasicActivity.this.startActivity(intent);
		NewsDetailBasicActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

}
