/*
 * Handles photo comment replies for the photo detail screen, using the photo-specific command ids.
 * A count reply updates the comment number label. A submit reply passes the returned XML text, or
 * an empty string when none arrived, to receiveCommentState. Neither reply clears the input or
 * raises a counter here.
 */
package com.talrilia.news.event.implnews;

import com.talrilia.news.R;
import com.talrilia.news.activity.PhotoDetail;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.data.resolver.impl.XmlDataContext;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.xmlpullhandler.CommentPullHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片详情接口实现类
 */
public class PhotoDetailEventImpl{

	private PhotoDetail activity;
	
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
		this.activity = (PhotoDetail)viewHashMap.get("activity");
		if(R.string.COMMAND_GET_PHOTO_COMMENT == requestID){
			CommentPullHandler pullHandler = new CommentPullHandler();
			activity.updateCommentNumberText(pullHandler.getNewsCommentCount(dataList, requestID));
		}else if(R.string.COMMAND_SUBMIT_PHOTO_COMMENT == requestID){
			String result = "";
			if(dataList != null){
				XmlDataContext commentContext =(XmlDataContext)dataList.get(0);
				if(commentContext != null && !CommonUtils.isNull(commentContext.getXmlContent())){
					result = commentContext.getXmlContent();
					LogUtils.d("commentResult", result);
				}
			}
			activity.receiveCommentState(result);
		}
	}

}
