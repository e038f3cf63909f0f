/*
 * Handles the saved-news detail screen's reply to a comment submission by passing the reply's XML
 * text to activity.receiveCommentState. Replies with other request IDs are ignored.
 */
package com.talrilia.news.event.implnews;

import com.talrilia.news.R;
import com.talrilia.news.activity.MySavedNewsDetail;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.XmlDataContext;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.xmlpullhandler.CommentList;

import java.util.ArrayList;
import java.util.HashMap;

public class MySavedNewsDetailEventImpl {
    private   MySavedNewsDetail activity;
    private ArrayList<CommentList> list = new ArrayList<CommentList>();
    public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
    	activity = (MySavedNewsDetail) viewHashMap.get("activity");
			if (R.string.COMMAND_SUBMIT_COMMENT == requestID) {
				// Stays "" when the list is null, its first XmlDataContext is null, or
				// CommonUtils.isNull reports the content empty. receiveCommentState is therefore
				// called for every submit reply.
				String result ="";
				if (dataList != null) {
					XmlDataContext context = (XmlDataContext)dataList.get(0);
					if(context!=null && !CommonUtils.isNull(context.getXmlContent())){
						result = context.getXmlContent();
						LogUtils.d("commentResult", result);
					}
				}
				activity.receiveCommentState(result);
			}
		}
}
