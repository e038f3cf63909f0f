/*
 * Builds and shows a two-button AlertDialog for an activity, then handles button clicks by a
 * string tag stored at init time. A caller picks an initDialog overload, which stores the texts
 * and calls dialog(). dialog() attaches the shared positive, negative and dismiss listeners to the
 * built dialog. The listeners read the activity and dialogTag fields at click time, not at build
 * time. A later initDialog call therefore redirects the buttons of a dialog that is still open.
 * For the four account tags, More.isCheckOutDialogShow is set true when the dialog is shown and
 * reset false on dismiss.
 */
package com.talrilia.news.activity.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.talrilia.news.Splash;
import com.talrilia.news.activity.ExchangeRateDetailActivity;
import com.talrilia.news.activity.More;
import com.talrilia.news.activity.MyStockEdit;
import com.talrilia.news.activity.NewsViewPagerActivity;
import com.talrilia.news.activity.ProblemActivity;
import com.talrilia.news.activity.WeiboShareActivity;
import com.talrilia.news.event.implnews.MyStockEventImpl;

public class DialogBasic {
	//当前Activity
    private Activity activity;
    //当前dialog对象
    public AlertDialog alertDialog;
    //dialog标签
    private String dialogTag;
    //当前对话框标题
    private String title;
    //当前对话框内容
	private String message;
	//对话框是"确定"的按钮
	private String positive;
	//对话框是"取消"的按钮
	private String negative;
    /**
     * 显示dialog方法
     * @param activity 要显示dialog的activity
     * @param title 对话框标题
     * @param message 对话框
     * @param positive 对话框确定按钮
     * @param negative 对话框取消按钮
     * @param dialogTag 对话框标签
     */
	public void initDialog(Activity activity,String title,String message,String positive,String negative,String dialogTag) {
		// The tags checkout, unbindsina, unbindqq and unbindqqzone raise the flag before the
		// dialog exists. The dismiss listener clears it with the same four-tag test, so both lists
		// must be changed together.
		if("checkout".equalsIgnoreCase(dialogTag) || "unbindsina".equalsIgnoreCase(dialogTag)
			||"unbindqq".equalsIgnoreCase(dialogTag)||"unbindqqzone".equalsIgnoreCase(dialogTag))
			More.isCheckOutDialogShow = true;
		// These two are kept because the click and dismiss listeners read them later, when the
		// user acts.
		this.activity = activity;
		this.dialogTag = dialogTag;
		this.setTitle(title);
		this.setMessage(message);
		this.setPositive(positive);
		this.setNegative(negative);
        dialog(activity);
    }

	/**
     * 显示dialog方法
     * @param activity 要显示dialog
     * @param titleId 标题id
     * @param messageId 内容id
     * @param positiveId 第一个按钮id
     * @param negativeId 第二个按钮id
     */
	public void initDialog(Activity activity,int titleId,int messageId,int positiveId,int negativeId) {
        // This overload stores neither activity nor dialogTag. Clicks then act on whatever an
        // earlier string-overload call stored, or on null on a new instance, where no tag branch
        // matches and only dismiss runs.
        this.setTitle(activity.getResources().getString(titleId));
        this.setMessage(activity.getResources().getString(messageId));
        this.setPositive(activity.getResources().getString(positiveId));
        this.setNegative(activity.getResources().getString(negativeId));
        dialog(activity);
    }
	
	public void initDialog(Activity activity,int layout,int viewId) {
       
    }
	
    /**
     * Reads the texts through the getters, so a subclass or a setter call made before this point
     * decides what is shown.
     */
    protected void dialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(this.getTitle());
        builder.setMessage(this.getMessage());
        // A button is left out only when its text is exactly the empty string; a null text is not
        // filtered by this check.
        if(!"".equals(this.getPositive()))
        builder.setPositiveButton(this.getPositive(), this.positiveButtonListener);
        if(!"".equals(this.getNegative()))
        builder.setNegativeButton(this.getNegative(), this.negativeButtonListener);
        // alertDialog is public and replaced on every call, so it always refers to the most recent
        // dialog only.
        alertDialog = builder.create();
        // Attached here so the flag is cleared however the dialog closes, including a back press
        // or an outside touch, not only through the buttons.
        alertDialog.setOnDismissListener(dismissl);
        alertDialog.show();
    }
	/**
	 * dialog消失监听器
	 */
    private DialogInterface.OnDismissListener dismissl = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			if("checkout".equalsIgnoreCase(dialogTag) || "unbindsina".equalsIgnoreCase(dialogTag)
					||"unbindqq".equalsIgnoreCase(dialogTag)||"unbindqqzone".equalsIgnoreCase(dialogTag))
				More.isCheckOutDialogShow = false;
		}

	};
    /**
     * Dismisses first, then checks the tag; only startNetwork does more, finishing the activity.
     * cancel_share is compared case-sensitively, unlike the other tags.
     */
    public DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if("startNetwork".equalsIgnoreCase(dialogTag)){
            	activity.finish();
			} else if("login".equalsIgnoreCase(dialogTag)) {
               
			} else if("checkout".equalsIgnoreCase(dialogTag)) {
            
			} else if ("unbindsina".equalsIgnoreCase(dialogTag)) {
				
			} else if ("unbindqq".equalsIgnoreCase(dialogTag)) {
				
			} else if ("unbindqqzone".equalsIgnoreCase(dialogTag)){
				
			} else if("cancel_share".equals(dialogTag)) {
				
			}
        }
    };

    /**
     * Branches compare the tag case-insensitively, except cancel_share, download_apk and
     * feedback_email, which must match exactly. A tag that matches no branch does nothing here.
     */
    public DialogInterface.OnClickListener positiveButtonListener =  new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if ("startNetwork".equalsIgnoreCase(dialogTag)) {
                // Acts only when the host is Splash. Splash is finished and the main screen
                // started; when Splash.isCheckNetwork is false, wireless settings are started
                // second, so they open above the main screen.
                if (activity instanceof Splash) {
                    dialog.dismiss();
                    activity.finish();
                    Intent mainIntent = new Intent(activity, NewsViewPagerActivity.class);
                    activity.startActivity(mainIntent);

                    if (!Splash.isCheckNetwork) {
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        activity.startActivity(intent);
                    }
                }
			} else if ("login".equalsIgnoreCase(dialogTag)){
				if (activity instanceof MyStockEdit) {
					
				}

			} else if ("checkout".equalsIgnoreCase(dialogTag)) {
				// The cast is unchecked, so the checkout tag must only be used from More. The
				// in-memory user, recent stocks and stored login are cleared before
				// initStockRecent rebuilds the ZXG list.
				More more = (More) activity;
				more.setCheckOut();
				Utility.userinfo = null;
				More.isFirstLogin = true;
				Utility.shareStockRecent.clear();
				MyStockEventImpl.isClearZXG = true;
				clearSharedPreferences();
				Utility.initStockRecent(activity, Utility.shareStockRecent, "ZXG", true);
			} else if("addstock".equalsIgnoreCase(dialogTag)) {
				
				dialog.dismiss();
			} else if("delstock".equalsIgnoreCase(dialogTag)) {
				
				dialog.dismiss();
			}else if ("unbindsina".equalsIgnoreCase(dialogTag)){
				// The three unbind tags differ only in the code passed to unBindWeibo: 0 for
				// unbindsina, 1 for unbindqq and 3 for unbindqqzone.
				if (activity instanceof More) {
					((More) activity).unBindWeibo(0);
				}
				dialog.dismiss();
			} else if ("unbindqq".equalsIgnoreCase(dialogTag)) {
				if (activity instanceof More) {
					More more = (More) activity;
					more.unBindWeibo(1);
				}
				dialog.dismiss();
			} else if ("unbindqqzone".equalsIgnoreCase(dialogTag)) {
				if (activity instanceof More) {
					((More) activity).unBindWeibo(3);
				}
				dialog.dismiss();
			}else if ("cancel_share".equals(dialogTag)) {
				if (activity instanceof WeiboShareActivity) {
					((WeiboShareActivity) activity).cancelSharePic();
				}
				dialog.dismiss();
				
			} else if ("download_apk".equals(dialogTag)) {
				try {
					// The download starts only for these two activity types. Any exception is
					// printed and a short message is shown to the user.
					if (activity instanceof SystemTimeImageBasicActivity) {
						((SystemTimeImageBasicActivity)activity).getAPkService().startDownloadApk(activity);
					} else if (activity instanceof ExchangeRateDetailActivity) {
						((ExchangeRateDetailActivity)activity).getAPkService().startDownloadApk(activity);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
				}
			} else if ("feedback_email".equals(dialogTag)) {
				// The dialog is dismissed explicitly only when the host is ProblemActivity.
				if (activity instanceof ProblemActivity) {
				
					dialog.dismiss();
				}
			}
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPositive() {
        return positive;
    }

    public void setPositive(String positive) {
        this.positive = positive;
    }

    public String getNegative() {
        return negative;
    }

    public void setNegative(String negative) {
        this.negative = negative;
    }

    /**
     * Static so it can be called without a dialog. Every login field is set to empty, false or
     * zero on a new manager, and writeSharedPreferences runs last, after all fields are set, under
     * the name user_info.
     */
    public static void clearSharedPreferences() {
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		sharedPreferencesManager.setUserName("");
		sharedPreferencesManager.setPassword("");
		sharedPreferencesManager.setAutoLogin(false);
		sharedPreferencesManager.setUserID(0L);
		sharedPreferencesManager.setUserToken("");
		sharedPreferencesManager.setSnapCookie("");
		sharedPreferencesManager.setLoginStateCookie("");
		sharedPreferencesManager.writeSharedPreferences("user_info");
	}
}
