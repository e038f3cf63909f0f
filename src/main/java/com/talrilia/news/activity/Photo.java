/*
 * Shows a photo wall with a row of five category tabs, each tab loading its own paged list of
 * photo sets into a staggered grid. The width tier picked in initTabLayoutView sets each tab
 * button's size and margins. A tab click, a pull-to-refresh or a load-more goes through
 * sendRequest, which queues a paged request with the id of the tab at lastTab. The outcome comes
 * back as a message to gridHandler, which shows the grid or the refresh page. A tap on a photo set
 * opens PhotoDetail with that set's data and the current tab's title and id.
 */
package com.talrilia.news.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.huewu.pla.lib.internal.PLA_AdapterView;
import com.talrilia.news.me.maxwin.view.XListView;
import com.talrilia.news.photo.basic.CacheManager;
import com.talrilia.news.photowall.StaggeredAdapter;
import com.talrilia.news.util.Util;
import com.talrilia.news.xmlpullhandler.PhotoDataContext;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 图片activity
 */
public class Photo extends NewsMenuBasicActivity implements XListView.IXListViewListener {
	/**
	 * Horizontal margin on each side of every tab button, chosen by screen-width tier; the margin
	 * also sets the text size, 16 for 15 or 22 and 15 for the rest.
	 */
	private static final int HIGH_TOP_MARGIN = 15;
	private static final int LOW_TOP_MARGIN = 10;
	private static final int SUPER_HIGH_TOP_MARGIN = 18;
	private static final int SUPER_LOW_TOP_MARGIN = 9;
	private static final int BIG_SUPER_TOP_MARGIN = 22;
	/**
	 * Static, so the selected tab outlives this instance until clearData resets it to 0; it
	 * indexes both scrollTitleString and tabIds.
	 */
	public static int lastTab = 0;
	private int scrollTitleBtnWidth = 110;// TOPSROLLTEXT的大小
	private int heightTopScollBtn = 42;
	private LinearLayout titleLayout;
	private LinearLayout refreshLayout;
	private ImageView refreshView;
	private RelativeLayout topLayout;
	private String scrollTitleTag = "photo";
	/**
	 * Parallel to scrollidString: the i-th title is shown on tab i and the i-th id is sent when
	 * that tab is loaded, so both must keep the same count and order.
	 */
	public static String scrollTitleString = "新闻,股票,汽车,房产,理财";
	private String[] tabIds = null;
	public static String scrollidString = "126595066,132138528,126595734,126649497,126599125";
	private String[] urls = null;
	private String[] imageAbstracts = null;

	public static boolean isLandscape = true;
	private String currenttype;
	PhotoDataContext photoContext;
	/**
	 * Shared with the adapter built in gridHandler, so later pages are shown by notifying the
	 * adapter instead of replacing it.
	 */
	public ArrayList<PhotoDataContext> photoList = new ArrayList<PhotoDataContext>();
	public int pageNum = 1;
	private XListView mAdapterView = null;
	private StaggeredAdapter mAdapter = null;

	@Override
	public String setLayoutName() {
		return "photo_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		initView();
		sendRequest(0, true, pageNum);
		try {
			MobclickAgent.onEvent(this, this.getString(R.string.OnClickPhotoType),"默认栏目");
		} catch (Exception e) {
		}
	}

	private void initView() {
		toptext.setText(getResources().getString(R.string.photo_name));
		initTabLayoutView();
		refreshLayout = (LinearLayout) viewHashMapObj.get("refresh");
		refreshLayout.setOnClickListener(refreshClickListener);
		refreshView = (ImageView) viewHashMapObj.get("refresh_view");
		refreshView.setImageResource(R.drawable.load_error_photo);
		mAdapterView = (XListView) viewHashMapObj.get("grid");
		// Enables the footer gesture that calls onLoadMore; together with onRefresh it makes this
		// activity the list's paging listener.
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		mAdapterView
				.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(PLA_AdapterView<?> parent,
							View view, int position, long id) {
						// The list position is one ahead of the adapter index, so row 1 maps to
						// item 0.
						photoContext = (PhotoDataContext) mAdapter
								.getItem(position - 1);
						photoList.size();
						if (photoContext != null) {
							Intent intent = new Intent(Photo.this,
									PhotoDetail.class);
							// The detail screen gets the title and id of the tab selected now, not
							// of the tab the item was loaded for.
							String title = scrollTitleString.split(",")[lastTab];
							intent.putExtra("top", title);
							try {
								if (tabIds != null) {
									intent.putExtra("topid", tabIds[lastTab]);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							intent.putExtra("childUrls",
									photoContext.getChildUrls());
							intent.putExtra("firstUrl",
									photoContext.getFirstScaleUrl());
							intent.putExtra("imgNotes",
									photoContext.getImageAbstracts());
							intent.putExtra("title", photoContext.getTitle());
							intent.putExtra("commentcount",
									photoContext.getCommentcount());
							intent.putExtra("id",
									String.valueOf(photoContext.getId()));
							intent.putExtra("url", photoContext.getUrl());
							startActivity(intent);
							try {
								MobclickAgent.onEvent(Photo.this,
										getString(R.string.OnClickCertainPhotoType),
										title);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				});

	}

	@Override
	public String SetViewOnClickListener() {
		return "refresh_view," + super.SetViewOnClickListener();
	}

	private void initTabLayoutView() {
		int marginLen;
		topLayout = (RelativeLayout) viewHashMapObj.get("toplayout1");
		titleLayout = (LinearLayout) viewHashMapObj.get("titlelayout1");
		LinearLayout.LayoutParams titleParam = (LinearLayout.LayoutParams) topLayout
				.getLayoutParams();
		titleParam.height = 50;
		// Width tiers: 1080 and up gives margin 22, button height 82, bar 90; 720 gives 22/52/70;
		// 640 gives 18/48/50; 480 gives 15/42/50; 320 gives 10/25/50; anything smaller gives
		// 9/22/30.
		if (Utility.systemWidth >= 1080) {
			marginLen = BIG_SUPER_TOP_MARGIN;
			heightTopScollBtn = 82;
			titleParam.height = 90;
		} else if (Utility.systemWidth >= 720) {
			marginLen = BIG_SUPER_TOP_MARGIN;
			heightTopScollBtn = 52;
			titleParam.height = 70;
		} else if (Utility.systemWidth >= 640) {
			marginLen = SUPER_HIGH_TOP_MARGIN;
			heightTopScollBtn = 48;
		} else if (Utility.systemWidth >= 480) {
			marginLen = HIGH_TOP_MARGIN;
			heightTopScollBtn = 42;
		} else if (Utility.systemWidth >= 320) {
			marginLen = LOW_TOP_MARGIN;
			heightTopScollBtn = 25;
		} else {
			heightTopScollBtn = 22;
			marginLen = SUPER_LOW_TOP_MARGIN;
			titleParam.height = 30;
		}
		topLayout.setLayoutParams(titleParam);
		// Five buttons plus two margins each fill the screen, e.g. a 720-wide screen with margin
		// 22 gives (720 - 220) / 5 = 100 per button.
		scrollTitleBtnWidth = (Utility.screenWidth - marginLen * 10) / 5;
		topLayout.setVisibility(View.VISIBLE);

		titleLayout.setGravity(android.view.Gravity.CENTER_VERTICAL);
		String[] titles = scrollTitleString.split(",");
		tabIds = scrollidString.split(",");
		int titlesLength = titles.length;
		for (int index = 0; index < titlesLength; index++) {
			Button button = new Button(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(scrollTitleBtnWidth,
					heightTopScollBtn);
			lp.setMargins(marginLen, 0, marginLen, 0);
			if (titlesLength < 6) {
				if (index == 0) {
					lp.leftMargin = marginLen;
				}
			}
			button.setLayoutParams(lp);
			button.setPadding(0, 0, 0, 0);
			button.setText(titles[index]);
			// Button 0 starts styled as selected, matching the first request in setViewsProperty,
			// which always loads tab 0.
			if (index == 0) {
				button.setTextColor(Color.WHITE);
			} else {
				if (Utility.DAYNIGHT_MODE == -1) {
					button.setTextColor(Color.GRAY);
				} else {
					button.setTextColor(Color.BLACK);
				}
			}

			if (index == 0) {
				if (Utility.DAYNIGHT_MODE == -1) {
					button.setBackgroundResource(R.drawable.videohome_button_bg_yj);
				} else {
					button.setBackgroundResource(R.drawable.videohome_button_bg_rj);
				}
			} else {
				button.setBackgroundColor(Color.TRANSPARENT);
			}

			if (marginLen == HIGH_TOP_MARGIN || marginLen == BIG_SUPER_TOP_MARGIN) {
				button.setTextSize(16);
			} else {
				button.setTextSize(15);
			}
			// The tag "photo_<index>" is both the key under which the button is stored in
			// viewHashMapObj and the source of the tab index in itemListener.
			button.setTag(scrollTitleTag + "_" + index);
			viewHashMapObj.put(button.getTag().toString(), button);
			button.setOnClickListener(itemListener);
			titleLayout.addView(button);
		}

	}

	private View.OnClickListener itemListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// tag[1] is the tab index; clicking the tab that is already selected does nothing.
			String[] tag = view.getTag().toString().split("_");
			if (lastTab != Integer.valueOf(tag[1])) {
				lastTab = Integer.valueOf(tag[1]);
				// The grid stays hidden until gridHandler gets message 1 for the new tab.
				mAdapterView.setVisibility(View.INVISIBLE);
				// Resets every tab to the unselected look first, so only the clicked one ends up
				// highlighted.
				setTopScollButtonBgN(tag);
				if (Utility.DAYNIGHT_MODE == -1) {
					view.setBackgroundResource(R.drawable.videohome_button_bg_yj);
				} else {
					view.setBackgroundResource(R.drawable.videohome_button_bg_rj);
				}
				((Button) view).setTextColor(Color.WHITE);
				sendSubRequest(tag[1]);
				if (refreshLayout.getVisibility() == View.VISIBLE) {
					refreshLayout.setVisibility(View.GONE);
				}
				if (mAdapter != null) {
					mAdapter.clearData();
				}
				// Drops the old tab's items and cached images so the new tab starts from an empty
				// grid.
				CacheManager.getInstance().clearFromMemory(false);
				try {
					String typename=((Button)view).getText().toString().trim();
					// Analytics are sent only for a trimmed label longer than one character.
					if(typename!=null&&typename.length()>1){
						MobclickAgent.onEvent(Photo.this,Photo.this.getString(R.string.OnClickPhotoType), typename);
					}
				} catch (Exception e) {}

			}

		}
	};

	private View.OnClickListener refreshClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Taps are ignored unless the refresh page is showing.
			if (refreshLayout != null
					&& refreshLayout.getVisibility() == View.VISIBLE) {
				refreashCurrentPage();
			}
		}
	};

	public Handler gridHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Message 1 shows the loaded data, 2 ends any running refresh or load-more and shows
			// the error state, and 4 ends load-more with a last-page notice.
			switch (msg.what) {
			case 1:
				Util.setVideoPhotoMill(Photo.this);
				// Page 1 needs a fresh adapter over photoList; later pages were appended to the
				// same list and only need a redraw.
				if (pageNum == 1) {
					mAdapter = new StaggeredAdapter(Photo.this, photoList,
							mAdapterView);
					mAdapterView.setAdapter(mAdapter);
					mAdapterView.stopRefresh();
				} else {
					mAdapter.notifyDataSetChanged();
					mAdapterView.stopLoadMore();
				}
				refreshLayout.setVisibility(View.GONE);
				mAdapterView.setVisibility(View.VISIBLE);
				break;
			case 2:
				mAdapterView.stopRefresh();
				mAdapterView.stopLoadMore();
				// Undoes the increment made by onLoadMore, so the next attempt asks for the same
				// page again: a failed page 3 leaves pageNum at 2, and the next load-more raises
				// it back to 3.
				if (pageNum > 1) {
					pageNum--;
				}
				showRefreashPage();
				ToastBasic.showToast(R.string.net_error);
				break;
			case 4:
				mAdapterView.stopLoadMore();
				ToastBasic.showToast("已经是最后一页");
				break;
			}
			super.handleMessage(msg);

		}
	};

	/**
	 * Restyles all tab buttons from lastTab and the current day/night value; called when the
	 * display mode changes.
	 */
	private void setSelectedButtonBg() {
		int titleLayout_child_count = titleLayout.getChildCount();
		for (int i = 0; i < titleLayout_child_count; i++) {
			View v = titleLayout.getChildAt(i);
			if (i == lastTab) {
				((Button) v).setTextColor(Color.WHITE);
			} else {
				if (Utility.DAYNIGHT_MODE == -1) {
					((Button) v).setTextColor(Color.GRAY);
				} else {
					((Button) v).setTextColor(Color.BLACK);
				}
			}
			if (i == lastTab) {
				if (Utility.DAYNIGHT_MODE == -1) {
					v.setBackgroundResource(R.drawable.videohome_button_bg_yj);
				} else {
					v.setBackgroundResource(R.drawable.videohome_button_bg_rj);
				}
			} else {
				v.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	private void sendSubRequest(String index) {
		// A tab switch always starts again from page 1.
		pageNum = 1;
		int requestID = Integer.valueOf(index);
		sendRequest(requestID, true, pageNum);
	}

	private void sendRequest(int tabIndex, boolean isNeedDialog, int pageNum) {
		// Parses the ids lazily, in case a request is made before the tab bar has been built.
		if (tabIds == null) {
			tabIds = scrollidString.split(",");
		}
		// A tab index past the last id sends nothing and posts no message.
		if (tabIndex < tabIds.length) {
			if (Utility.CheckNetwork(Photo.this)) {
				// Only tab switches and manual refreshes show the progress dialog; pull gestures
				// pass false.
				if (isNeedDialog)
					showDialog(0);
				ActivityRequestContext contxt = SystemRequestCommand
						.getNewsDetailRequestContext(
								R.string.NEWS_COMMAND_PHOTOLIST,
								tabIds[tabIndex], pageNum);
				addRequestToRequestCache(contxt);
			} else {
				// Without a network the failure path runs at once, as message 2 with a text
				// payload.
				gridHandler.sendMessage(gridHandler.obtainMessage(2,
						"get data error"));
			}
		}
	}

	private void setTopScollButtonBgN(String[] strs) {
		// Only tags that begin with "photo" reset the tab row.
		if ("photo".equalsIgnoreCase(strs[0])) {
			String[] viewName = scrollTitleString.split(",");
			int viewNameLength = viewName.length;
			for (int index = 0; index < viewNameLength; index++) {
				Button tempbutton = (Button) viewHashMapObj.get(scrollTitleTag
						+ "_" + index);
				tempbutton.setBackgroundColor(Color.TRANSPARENT);
				if (Utility.DAYNIGHT_MODE == -1) {
					tempbutton.setTextColor(Color.GRAY);
				} else {
					tempbutton.setTextColor(Color.BLACK);
				}
			}
		}
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getPhotoInterface();
	}

	@Override
	public void clearData() {
		Util.isLive = false;
		// Resets the static tab so the next instance starts again at tab 0.
		lastTab = 0;
		if (mAdapter != null) {
			mAdapter.clearData();
		}
		CacheManager.getInstance().clearFromMemory(true);
	}

	@Override
	public int setMenuIndex() {
		return 1;
	}

	@Override
	public boolean isNeedMenu() {
		return true;
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isMainPage() {
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean isNeedRefreashCurrentPage() {
		return true;
	}

	@Override
	public void refreashCurrentPage() {
		refreshLayout.setVisibility(View.GONE);
		// Retries the current tab at the current page number, which is not reset to 1.
		sendRequest(lastTab, true, pageNum);
	}

	@Override
	public void showRefreashPage() {
		closeDialog(0);
		// The error page replaces the grid only when nothing has loaded; otherwise the loaded
		// items stay visible.
		if (photoList == null || photoList.size() == 0) {
			mAdapterView.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean isNeedAD() {
		return false;
	}

	@Override
	public boolean is_show_menu_toggle() {
		return true;
	}

	@Override
	public boolean isNeedMenuTip() {
		return false;
	}

	@Override
	public boolean isNeedReviewBar() {
		return false;
	}

	@Override
	public void nightModeScene() {
		// After restyling the tabs, the adapter is notified so that the grid items are drawn
		// again.
		setSelectedButtonBg();
		topLayout.setBackgroundResource(R.drawable.top_tab_bg);
		mAdapterView.setBackgroundColor(getResources().getColor(R.color.black));
		if (photoList != null && mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void dayModeScene() {
		setSelectedButtonBg();
		topLayout.setBackgroundColor(getResources().getColor(
				R.color.color_videohome_hscrollview_rj));
		mAdapterView.setBackgroundColor(getResources().getColor(
				R.color.photo_day_bg));
		if (photoList != null && mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean isNeedSearch() {
		return false;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads page 1 of the selected tab without the dialog.
		pageNum = 1;
		sendRequest(lastTab, false, pageNum);
	}

	@Override
	public void onLoadMore() {
		// The page is incremented before the request; message 2 rolls it back if the load fails.
		pageNum++;
		sendRequest(lastTab, false, pageNum);
	}
}
