/*
 * Handles the share screen. Button clicks call into WeiboShareActivity to bind an account, post,
 * toggle a checkbox or drop the attached picture. The share reply closes the activity's dialog
 * with a success flag and a reason. Two separate timers stop quick repeated taps on the share
 * button and the picture from acting twice.
 */
package com.talrilia.news.event.implnews;

import android.view.View;

import com.talrilia.news.R;
import com.talrilia.news.activity.WeiboShareActivity;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class WeiboShareEventImpl {
	WeiboShareActivity activity;
	private long lastClickTime;
	public long lastTime=0;
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh)  {
		activity = (WeiboShareActivity) viewHashMap.get("activity");
		if (requestID == R.string.NEWS_COMMAND_SHARE_NEWS) {// 微博分享
			if (dataList != null) {
				// The reply is a list of strings. A first element of "1" means success; otherwise
				// the second element holds the reason passed to the dialog. A null list counts as
				// failure with an empty reason.
				ArrayList<String> Result = (ArrayList<String>) dataList;
				String strResult = Result.get(0);
				if ("1".equals(strResult)) {
					activity.weiboCloseDialog(2, true, null);
					LogUtils.d("sharestate", "示例微博分享成功");
				} else {
					String reasonStr = Result.get(1);
					activity.weiboCloseDialog(2, false, reasonStr);
					LogUtils.d("sharestate", "示例微博分享失败：" + reasonStr);
				}
			}else{
				activity.weiboCloseDialog(2, false, "");
			}
		}
	}

	/**
	 * Each binding button passes its own fixed index to blindWeibo.
	 */
	public void onClickSinablind(View view, HashMap<String, Object> param) {
		activity = (WeiboShareActivity) param.get("activity");
		activity.blindWeibo(0);
	}

	public void onClickQqblind(View view, HashMap<String, Object> param) {
		activity = (WeiboShareActivity) param.get("activity");
		activity.blindWeibo(1);
	}
	public void onClickQqzoneblind(View view, HashMap<String, Object> param) {
		activity = (WeiboShareActivity) param.get("activity");
		activity.blindWeibo(3);
	}

	public void onClickHexunblind(View view, HashMap<String, Object> param) {
		activity = (WeiboShareActivity) param.get("activity");
		activity.blindWeibo(2);
	}

	public void onClickShareBtn(View view, HashMap<String, Object> param) {
		long linshi=System.currentTimeMillis();
		//防止双击按钮
		if(!((linshi-lastTime)>300||(linshi-lastTime)<-300)){
		}else{
			activity = (WeiboShareActivity) param.get("activity");

			activity.shareSina = false;
			activity.shareTencent = false;
			activity.shareTalrilia = false;
			String addStr = "。下载示例客户端：http://3g.news.example/md/";
			// A picture path longer than 5 characters is sent with the post; otherwise an empty
			// path is sent.
			if (activity.picpath.length() > 5) {
				activity.shareWeibo(activity.shareweibo_edit.getText()
						.toString().trim()
						+ addStr, activity.picpath);
			} else {
				activity.shareWeibo(activity.shareweibo_edit.getText()
						.toString().trim()
						+ addStr, "");
			}
		}
		lastTime=linshi;
	}

	public void onClickBack(View view, HashMap<String, Object> param) {
		activity = (WeiboShareActivity) param.get("activity");
		activity.finish();
	}

	public void onClickShareweibo_image(View view, HashMap<String, Object> param) {
		activity = (WeiboShareActivity) param.get("activity");
		long curClickTime = System.currentTimeMillis();
		// Unlike on the share button, lastClickTime moves only when a tap is accepted, so the
		// dialog opens at most once per 400 ms.
		if (curClickTime - lastClickTime >= 400) {
			lastClickTime = curClickTime;
			Utility.dialog.initDialog(activity, "提醒",
					activity.getResources().getString(R.string.cancel_pic_for_share),
					"确定", "取消", "cancel_share");
		}
	}
	public void onClickAddtext(View view, HashMap<String, Object> param) {
		activity = (WeiboShareActivity) param.get("activity");
		activity.setCheckBox();
	}
}
