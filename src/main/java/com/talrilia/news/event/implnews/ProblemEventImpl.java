/*
 * Drives the feedback screen. onClickCommit rejects blank content, saves the email field, checks
 * for network access and queues a feedback request on the activity. The reply comes back through
 * onDataRefeshHandle, which shows a thank-you dialog on success, whose OK button finishes the
 * screen, or a toast on failure. Back also saves the email before finishing.
 */
package com.talrilia.news.event.implnews;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.talrilia.news.R;
import com.talrilia.news.activity.ProblemActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.FeedbackDataContext;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 问题反馈页面接口实现类
 */
public class ProblemEventImpl{

	private ProblemActivity activity;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state,
			ArrayList<?> dataList, boolean isRefresh) {
		this.activity = (ProblemActivity)viewHashMap.get("activity");
		if(requestID == R.string.COMMAND_FEEDBACK){
		// A missing or empty reply is ignored, and the user gets no message.
		if(dataList == null || dataList.isEmpty()){
			return;
		}
		FeedbackDataContext data =(FeedbackDataContext)dataList.get(0);
		// The result text is compared, ignoring case, with the two Utility constants; any other
		// text does nothing.
		if(data.getFeedBackResult().equalsIgnoreCase(Utility.FeedbackSuccess)){
			dialog();
		}
		else if(data.getFeedBackResult().equalsIgnoreCase(Utility.FeedbackFailed)){
			
			ToastBasic.showToast("提交失败！ ");
			
		}
		}
	}

	/**
	 * 提交反馈
	 */
    public void onClickCommit(View v, HashMap<String, Object> viewHashMap) {
    	this.activity = (ProblemActivity)viewHashMap.get("activity");
    	String content = activity.content.getText().toString().trim();
		if(content.equals(""))
			ToastBasic.showToast("请输入反馈内容！");
		else  {
			String email =  activity.emailText.getText().toString().trim();
			// The flag and the saved email are set before the network check, so both happen even
			// when no request is sent.
			ProblemActivity.isEmailOK = true;
			activity.writeFeedbackEmail(email);
			boolean isNetActive = Utility.CheckNetwork(activity.getApplicationContext());
			if(!isNetActive)
				ToastBasic.showToast(R.string.no_active_network);
			else{
				ActivityRequestContext request=SystemRequestCommand.getFeedbackRequestContext(R.string.COMMAND_FEEDBACK,  content, email);
				// The request is only queued on the activity; its reply is matched by the same
				// COMMAND_FEEDBACK id in onDataRefeshHandle.
				activity.addRequestToRequestCache(request);
			}
		}
	}

	/**
	 * OK button listener for the success dialog; it finishes whichever screen the activity field
	 * holds when the button is pressed.
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.finish();
		}
	};
	/**
	 * 提交成功提示框
	 */
	protected void dialog() {
		// Built on the activity field, which onDataRefeshHandle has just set, so the dialog
		// belongs to the screen that got the reply.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("提交成功，谢谢！");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", positiveButtonListener);
		builder.create().show();
	}
	
	
	/**
	 * 问题反馈返回
	 */
	public void onClickBack(View v, HashMap<String, Object> viewHashMap) {
		this.activity = (ProblemActivity)viewHashMap.get("activity");
		String email = activity.emailText.getText().toString().trim();
		activity.writeFeedbackEmail(email);
		activity.finish();
	}
	
	private boolean isEmail(String value){
		final String reg="^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		if(TextUtils.isEmpty(value)){
			return true;
		}
		return value.matches(reg);
	}
	
}
