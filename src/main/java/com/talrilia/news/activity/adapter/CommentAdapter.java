/*
 * Fills the rows of a comment list on a ReplyActivity and wires each row's reply and praise
 * buttons. getView inflates a row or reuses one, keeps its BasicAdapter.ViewHolder in the view's
 * tag, attaches click listeners that write into the hosting activity, and then calls
 * setListViewContent to bind the row. Each item's tag decides whether the row shows a comment, a
 * section header or nothing. Utility.DAYNIGHT_MODE picks colors and backgrounds, with -1 selecting
 * the "_yj" resources.
 */
package com.talrilia.news.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.LoginActivity;
import com.talrilia.news.activity.ReplyActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.reply.moretext.CollapsibleTextView;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.widget.CircularImage;
import com.talrilia.news.xmlpullhandler.CommentList;

import java.util.HashMap;
import java.util.List;

public class CommentAdapter extends BasicAdapter {

	/**
	 * The list passed to the constructor, cast to CommentList. getView reads the clicked comment
	 * from it, while row content is bound from the inherited items.
	 */
	private List<CommentList> dataSource;
	/**
	 * The constructor casts its Context to ReplyActivity, so any other Context fails there with a
	 * ClassCastException.
	 */
	private ReplyActivity context;

	public CommentAdapter(Context context, List<?> dataList, ListView listView) {
		super(context, dataList, listView);
		this.dataSource = (List<CommentList>) dataList;
		this.context = (ReplyActivity) context;
		// Runs before any row is bound, so the day/night checks in setListViewContent and getView
		// see the stored mode.
		SharedPreferencesManager.readDayNightMode(context);
	}

	@Override
	public String setLayoutName() {
		// getView turns this name into a layout resource id and also uses it to collect that
		// layout's views by key.
		return "newscommentlist_layout";
	}

	@Override
	public boolean isNeedImageLoader() {
		return true;
	}

	@Override
	public void setViewsProperty(HashMap<String, View> viewHashMapObj) {
		// Each key maps to a view in the inflated layout, for example "img" to circularImage and
		// "comment_reply" to commentReply. A missing key leaves a null field, which fails later in
		// binding, where getView catches the exception.
		viewholder.item_container = (RelativeLayout) viewHashMapObj.get("item_container");
		viewholder.newslistrightimgitembg = (LinearLayout) viewHashMapObj.get("newslistrightimgitembg");
		viewholder.time = (TextView) viewHashMapObj.get("time");
		viewholder.circularImage = (CircularImage) viewHashMapObj.get("img");
		viewholder.username = (TextView) viewHashMapObj.get("username");
		viewholder.praiseCount = (TextView) viewHashMapObj.get("praiseCount");
		viewholder.newcomment = (LinearLayout) viewHashMapObj.get("newcomment");
		viewholder.hotcomment = (LinearLayout) viewHashMapObj.get("hotcomment");
		viewholder.reback = (TextView) viewHashMapObj.get("reback");
		viewholder.coltextview = (CollapsibleTextView) viewHashMapObj.get("coltextview");
		viewholder.commentReply = (TextView) viewHashMapObj.get("comment_reply");
		viewholder.parentusername = (TextView) viewHashMapObj.get("parentusername");
	}

	// Tag > 0 is a comment row; 0 shows the hot-comment header, -1 the new-comment header, -2 hides everything.
	@Override
	public void setListViewContent(List<?> datalist, int position) {
		CommentList tmpNews = (CommentList) datalist.get(position);
		if (tmpNews.getTag() > 0) {
			// Night mode (-1) uses a lighter gray for the comment text than day mode.
			if (Utility.DAYNIGHT_MODE == -1) {
				viewholder.coltextview.setTextColor(0xFF606060);
			} else {
				viewholder.coltextview.setTextColor(0xFF353535);
			}
			if (Utility.DAYNIGHT_MODE == -1) {
				viewholder.newslistrightimgitembg.setBackgroundColor(context.getResources().getColor(R.color.color_newslist_itembg_n_yj));
				viewholder.item_container.setBackgroundResource(R.drawable.newsitem_yj);
			} else {
				viewholder.newslistrightimgitembg.setBackgroundColor(context.getResources().getColor(R.color.color_newslist_itembg_n));
				viewholder.item_container.setBackgroundResource(R.drawable.newsitem);
			}
			// A positive parent id marks a reply to another comment, so the reply label and the
			// parent's name are shown. A null or empty name falls back to a fixed default.
			if (tmpNews.getParentId() > 0) {
				viewholder.parentusername.setVisibility(View.VISIBLE);
				viewholder.commentReply.setVisibility(View.VISIBLE);
				if (tmpNews.getParentUserName() == null || tmpNews.getParentUserName().length() == 0) {
					viewholder.parentusername.setText("和讯网友");
				} else {
					viewholder.parentusername.setText(tmpNews.getParentUserName());
				}
			} else {
				viewholder.parentusername.setVisibility(View.GONE);
				viewholder.commentReply.setVisibility(View.GONE);
			}
			viewholder.username.setText(tmpNews.getUserName());
			viewholder.time.setText(tmpNews.getPostTime());
			viewholder.id = tmpNews.getCommentId();
			viewholder.praiseCount.setText(tmpNews.getPraiseCount());
			// Only 0 and 1 are handled. Any other value keeps the icon and color that a reused row
			// had before.
			if (tmpNews.getIsPraise() == 0) {
				viewholder.praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_zan, 0, 0, 0);
				viewholder.praiseCount.setTextColor(Color.LTGRAY);
			} else if (tmpNews.getIsPraise() == 1) {
				viewholder.praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_agree, 0, 0, 0);
				viewholder.praiseCount.setTextColor(0xFFAA0000);
			}

			// Entities are unescaped before display, and a null content becomes an empty string
			// rather than failing.
			final String commentContent = getContent(tmpNews.getContent());
			viewholder.coltextview.setDesc(commentContent, TextView.BufferType.NORMAL);

			final String url = tmpNews.getLogo();
			if (url != null && !"".equals(url) && url.trim().length() != 0) {
				LogUtils.d("newslist", "列表图片  URL:" + url);
				viewholder.circularImage.setVisibility(View.VISIBLE);
				// The callback updates only a view whose tag equals the imageUrl the loader passes
				// back. If that view is no longer in the list, findViewWithTag returns null and
				// nothing is changed.
				viewholder.circularImage.setTag(url + position);
				Bitmap tmpBitmap = imageLoader.loadNewsDetailBitmap(url, new BasicImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
						ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
							if (imageBitmap != null && !imageBitmap.isRecycled()) {
								imageViewByTag.setImageBitmap(imageBitmap);
							} else {
								imageViewByTag.setImageResource(R.drawable.comment_head);
							}
						}
					}
				}, position);
				// The return value is the bitmap when it is already available. Until then, or if
				// it was recycled, the comment_head placeholder is shown.
				if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
					viewholder.circularImage.setImageBitmap(tmpBitmap);
				} else {
					viewholder.circularImage.setImageResource(R.drawable.comment_head);
				}
			} else {
				viewholder.circularImage.setVisibility(View.GONE);
			}
			// Both headers are hidden explicitly, since a reused view may have shown one of them.
			viewholder.item_container.setVisibility(View.VISIBLE);
			viewholder.newcomment.setVisibility(View.GONE);
			viewholder.hotcomment.setVisibility(View.GONE);
		}
		// Tags other than positive, 0, -1 and -2 (say -3) match no branch, so the row keeps
		// whatever visibility its reused view last had.
		if (tmpNews.getTag() == 0) {
			viewholder.item_container.setVisibility(View.GONE);
			viewholder.newcomment.setVisibility(View.GONE);
			viewholder.hotcomment.setVisibility(View.VISIBLE);
		}
		if (tmpNews.getTag() == -1) {
			viewholder.item_container.setVisibility(View.GONE);
			viewholder.newcomment.setVisibility(View.VISIBLE);
			viewholder.hotcomment.setVisibility(View.GONE);
		}
		if (tmpNews.getTag() == -2) {
			viewholder.item_container.setVisibility(View.GONE);
			viewholder.newcomment.setVisibility(View.GONE);
			viewholder.hotcomment.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isSelfAdapter() {
		return true;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The list stays invisible rather than gone when empty, so it keeps its space in the
		// layout.
		if (this.items != null) {
			if (items.size() > 0) {
				listView.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommentList comment = dataSource.get(position);
		try {
			// The layout name is resolved to an id on every call, even when a view is reused.
			int layoutID = BasicAdapterUtils.getResourceId("layout", BasicAdapterUtils.getLayoutRoot(setLayoutName()));
			// viewholder is a shared field that is reassigned here for the current row.
			// setListViewContent and doSelfAdaptive must run after this point so they use this
			// row's views.
			if (convertView == null) {
				convertView = mInflater.inflate(layoutID, null);
				viewHashMapObj = BasicAdapterUtils.getViewInLayout(context, convertView, setLayoutName());
				viewholder = new BasicAdapter.ViewHolder();
				setViewsProperty(viewHashMapObj);
				convertView.setTag(viewholder);
			} else {
				viewholder = (BasicAdapter.ViewHolder) convertView.getTag();
			}
			Log.d("=====", "======这是第" + position + "hang");
			// Listeners are attached again on every call so they capture this position's comment
			// and not one from the view's earlier use.
			viewholder.reback.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					context.showCommentWindow();
					// Records which comment the reply targets, so the activity can treat the reply
					// as a child of this comment.
					context.parentid = comment.getCommentId();
				}
			});
			viewholder.praiseCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If the global token is empty, it is filled from the logged-in user's info
					// when that exists.
					if (CommonUtils.isNull(Utility.USER_TOKEN)) {
						if (Utility.userinfo != null && !CommonUtils.isNull(Utility.userinfo.getUsertoken())) {
							Utility.USER_TOKEN = Utility.userinfo.getUsertoken();
						}
					}
					// With a token, the comment id is stored on the activity and a praise request
					// is queued through its request cache. Without one, LoginActivity opens with
					// loginType 3 and a fade transition.
					if (!CommonUtils.isNull(Utility.USER_TOKEN)) {
						context.praiseCommentId = comment.getCommentId();
						ActivityRequestContext requestContext = SystemRequestCommand.getCommentPraiseSubmitRequestContext(R.string.COMMAND_SUBMIT_GET_PRAISE,
								comment.getCommentId(), "userToken=" + Utility.USER_TOKEN);
						context.addRequestToRequestCache(requestContext);
					} else {
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						Utility.loginType = 3;
						context.startActivity(intent);
						context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Binding has its own try block, so a failure while binding the data still leaves the view
		// to be styled and returned.
		try {
			setListViewContent(items, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The row root also gets the mode-dependent background, alongside the one set on
		// item_container during binding.
		if (Utility.DAYNIGHT_MODE == -1) {
			convertView.setBackgroundResource(R.drawable.newsitem_yj);
		} else {
			convertView.setBackgroundResource(R.drawable.newsitem);
		}
		return convertView;
	}

	@Override
	public void doSelfAdaptive(View convertView) {
		RelativeLayout itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_container);
		// Width buckets: 720 and up sets a 65×65 avatar; 480 to 719 changes nothing; 320 to 479
		// sets 15 text; below 320 sets 14 text and a 35×35 avatar. For example, a 540-wide screen
		// keeps the layout defaults.
		if (Utility.screenWidth >= 720) {
			RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) viewholder.img.getLayoutParams();
			imgParams.width = 65;
			imgParams.height = 65;
			viewholder.img.setLayoutParams(imgParams);
		} else if (Utility.screenWidth >= 640) {
		} else if (Utility.screenWidth >= 480) {
		} else if (Utility.screenWidth >= 320) {
			viewholder.username.setTextSize(15);
			viewholder.time.setTextSize(15);
		} else {
			viewholder.username.setTextSize(14);
			viewholder.time.setTextSize(14);
			RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) viewholder.img.getLayoutParams();
			imgParams.width = 35;
			imgParams.height = 35;
			viewholder.img.setLayoutParams(imgParams);
		}
	}

	private String getContent(String content) {
		// Unescapes three entities and maps null to "". For example, "a &lt;b&gt; 5&#37;" becomes
		// "a <b> 5%".
		return content == null ? "" : content.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&#37;", "%");
	}
}
