/*
 * Turns comment-related server replies into updates on ReplyActivity. Comment pages are parsed and
 * appended to the activity's list, and then a handler message asks it to redraw. Submission
 * replies are reduced to a result string, and like replies send a handler message only on success.
 */
package com.talrilia.news.event.implnews;

import android.os.Message;

import com.talrilia.news.R;
import com.talrilia.news.activity.ReplyActivity;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.XmlDataContext;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.xmlpullhandler.CommentList;
import com.talrilia.news.xmlpullhandler.CommentPullHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class ReplyActivityEventImpl {
	private ReplyActivity activity;
	private ArrayList<CommentList> list = new ArrayList<CommentList>();
	private ArrayList<CommentList> hotList = new ArrayList<CommentList>();

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		activity = (ReplyActivity) viewHashMap.get("activity");
		if (requestID == R.string.COMMAND_GET_COMMENT
				|| requestID == R.string.COMMAND_GET_PHOTO_COMMENT) {
			activity.closeDialog(0);
			CommentPullHandler ch = new CommentPullHandler();
			list = ch.getNewsList(dataList, requestID);
			hotList = ch.getHotCommentList(dataList, requestID);
			// Only on the first load does the list get its leading rows. These are a tag 0 marker
			// followed by the hot comments, or a single tag -2 marker when there are none, and
			// then a tag -1 marker before the regular comments.
			if (activity.list.size() == 0) {
				if (hotList != null && hotList.size() > 0) {
					CommentList cl = new CommentList();
					cl.setTag(0);
					activity.list.add(cl);
					// parseInt takes the total from the first hot comment and throws
					// NumberFormatException if the text isn't numeric. A non-empty regular page
					// overrides this value below.
					activity.commentCountTotal = Integer.parseInt(hotList.get(0)
							.getCommentCount());
					activity.list.addAll(hotList);
				} else {
					CommentList cl = new CommentList();
					cl.setTag(-2);
					activity.list.add(cl);
				}
				CommentList cl = new CommentList();
				cl.setTag(-1);
				activity.list.add(cl);
			}
			if (list != null && list.size() > 0) {
				activity.commentCountTotal = Integer.parseInt(list.get(0).getCommentCount());
				activity.list.addAll(list);
				activity.setLastCommentID(list.get(list.size()-1).getCommentId());
			}
			Util.setMill(activity, false);
			// Message what 1 tells the activity's handler that the list is ready. It is sent even
			// when no comments were added.
			Message m = activity.myHandler.obtainMessage();
			m.what = 1;
			activity.myHandler.sendMessage(m);
		} else if (R.string.COMMAND_SUBMIT_COMMENT == requestID
				|| R.string.COMMAND_SUBMIT_PHOTO_COMMENT == requestID) {
			// result stays empty when the reply is null or its XML content is empty, and
			// receiveCommentState is called with it in every case.
			String result = "";
			if (dataList == null) {
				ToastBasic.showToast("请求数据为空");
			} else {
				XmlDataContext dataContext = (XmlDataContext) dataList.get(0);
				if (dataContext != null
						&& !CommonUtils.isNull(dataContext.getXmlContent())) {
					result = dataContext.getXmlContent();
					LogUtils.d("commentResult", result);
				}
			}
			activity.receiveCommentState(result);
		} else if (R.string.COMMAND_SUBMIT_GET_PRAISE == requestID) {
			CommentPullHandler ch = new CommentPullHandler();
			boolean flag = ch.praiseSuccess(dataList, requestID);
			if(flag){
				activity.myHandler.sendMessage(activity.myHandler.obtainMessage(5));
			}
		}
	}
}
