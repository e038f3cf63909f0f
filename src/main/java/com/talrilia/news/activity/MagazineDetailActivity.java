/*
 * Shows one magazine's issues, lists the articles of the selected issue and lets the reader
 * subscribe to the magazine. getInitBundle reads the mediaid and setViewsProperty binds the views
 * and queues a headlines request. Handler message 1 then shows the headline at
 * curMagazineHeadlineIndex and queues that issue's article request, whose reply arrives as message
 * 2 and fills the list adapter. The arrow buttons move curMagazineHeadlineIndex and repeat that
 * show-and-request step. The subscribe button either sends a request whose reply reaches
 * setSubscribeResult or, without a logged-in user, updates the local subscription list through
 * Utility; curMagazineHeadlineIndex, both public lists and subscribetype are shared by all these
 * paths.
 */
package com.talrilia.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.adapter.BasicImageLoader;
import com.talrilia.news.activity.adapter.MagazineDetailListAdapter;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.xmlpullhandler.MagazineDetailArticleData;
import com.talrilia.news.xmlpullhandler.MagazineDetailHeadlinesData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MagazineDetailActivity extends NewsMenuBasicActivity {

	/**
	 * Public, and this class never appends to it; it is read as filled once myHandler gets message
	 * 1, and curMagazineHeadlineIndex must stay a valid index into it for the arrows, the headline
	 * click and setSubscribeResult.
	 */
	public ArrayList<MagazineDetailHeadlinesData> MagazineDetailHeadlinesList = new ArrayList<MagazineDetailHeadlinesData>();
	/**
	 * Also public; it is read when message 2 arrives and handed to the adapter, and its positions
	 * match list rows once header views are subtracted.
	 */
	public ArrayList<MagazineDetailArticleData> MagazineDetailArticleList = new ArrayList<MagazineDetailArticleData>();

	private MagazineDetailListAdapter magazinedetaillistadapter;
	private ImageView bottomBack;
	private ListView listview;
	private ImageView magazineimage;
	private ImageView leftarrow;
	private ImageView rightarrow;
	private TextView headlinebar;//头条按钮
	private ImageView headlineimage;
	private TextView title;
	private TextView serialnum;
	private Button subscribeBtn;//我要订阅按钮
	private LinearLayout refreshLayout;
	private ImageView refreshView;
	
	/**
	 * Holds "add" or "cancel" from the moment subscribeMagazine sends a server request until
	 * setSubscribeResult sees success, so a reply can be matched to the direction the button was
	 * flipped to.
	 */
	private String subscribetype = "";
	/**
	 * Starts at 0, so the first headline shown after loading is the first in the list; the right
	 * arrow lowers it and the left arrow raises it.
	 */
	private int curMagazineHeadlineIndex = 0;
	/**
	 * Filled by getInitBundle and used for the headlines request, the local subscription check and
	 * the subscribe requests.
	 */
	private String mediaid = "";

	public boolean isPullRefresh = false;
	
	RelativeLayout headlinebarRelativeLayout;
	RelativeLayout magazinedetailLayout;
	LinearLayout listLinearLayout;
	LinearLayout imageinfoLinearLayout;
	LinearLayout otherinfoLinearLayout;
	LinearLayout divider1;
	LinearLayout divider2;
	RelativeLayout leftarrowRelativeLayout;
	RelativeLayout rightarrowRelativeLayout;
	RelativeLayout detailRelativeLayout;
	RelativeLayout topbar;
    RelativeLayout magazinetopRelativeLayout;

	@Override
	public String setLayoutName() {
		// The layout names are returned as one comma-separated string, with this page's layout
		// first and then whatever the base class lists.
		return "magazinedetail_layout"+","+super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		toptext.setText(getResources().getString(R.string.mediashow_magazine_detail_name));
		refreshLayout = (LinearLayout) viewHashMapObj.get("refresh");
		refreshLayout.setOnClickListener(refreshClickListener);
		refreshView = (ImageView) viewHashMapObj.get("refresh_view");
		refreshView.setImageResource(R.drawable.load_error_news);
		topbar = (RelativeLayout) viewHashMapObj.get("topbar");
		
		magazinedetailLayout = (RelativeLayout) viewHashMapObj.get("magazinedetailLayout");
		magazinetopRelativeLayout = (RelativeLayout) viewHashMapObj.get("magazinetopRelativeLayout");
	    leftarrowRelativeLayout = (RelativeLayout) viewHashMapObj.get("leftarrowRelativeLayout");
	    detailRelativeLayout = (RelativeLayout) viewHashMapObj.get("detailRelativeLayout");
	    rightarrowRelativeLayout = (RelativeLayout) viewHashMapObj.get("rightarrowRelativeLayout");
	    headlinebarRelativeLayout = (RelativeLayout) viewHashMapObj.get("headlinebarRelativeLayout");
		
	    
	    
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(backl);
		listLinearLayout = (LinearLayout) viewHashMapObj.get("listLinearLayout");
		imageinfoLinearLayout = (LinearLayout) viewHashMapObj.get("imageinfoLinearLayout");
		otherinfoLinearLayout = (LinearLayout) viewHashMapObj.get("otherinfoLinearLayout");
		divider1 = (LinearLayout) viewHashMapObj.get("divider1");
		divider2 = (LinearLayout) viewHashMapObj.get("divider2");
		title = (TextView) viewHashMapObj.get("title");
		serialnum = (TextView) viewHashMapObj.get("serialnum");
		headlinebar = (TextView) viewHashMapObj.get("headlinebar");
		headlinebar.setOnClickListener(headlinelistener);
		headlineimage = (ImageView) viewHashMapObj.get("headlineimage");
		magazineimage = (ImageView) viewHashMapObj.get("magazineimage");
		leftarrow = (ImageView) viewHashMapObj.get("leftarrow");
		leftarrow.setOnClickListener(leftarrowlistener);
		rightarrow = (ImageView) viewHashMapObj.get("rightarrow");
		rightarrow.setOnClickListener(rightarrowlistener);
		
		// The index is still 0 here, so these drawables match the index-0 branch of
		// changearrowstate for the same DAYNIGHT_MODE.
		if (Utility.DAYNIGHT_MODE == -1) {
			leftarrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mediashowarrowleft_disnable));
			rightarrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mediashowarrowright));
			
		} else {
			leftarrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mediashowarrowleft));
			rightarrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mediashowarrowright_disnable));
		}
		
		subscribeBtn = (Button) viewHashMapObj.get("subscribeBtn");
		subscribeBtn.setOnClickListener(subbtnlistener);
		
		listview = (ListView) findViewById(R.id.list);
		listview.setOnItemClickListener(articleitemClickListener);
		listview.setOnScrollListener(listViewOnScrollListener);
		
		// Relies on getInitBundle having already filled mediaid; the reply is picked up later by
		// myHandler as message 1.
		getMagazineHeadline(mediaid);
		bottomBack = (ImageView) findViewById(R.id.bottom_back);
		bottomBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void getInitBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras, mediaid keeps its initial value, and the headlines request still
			// goes out with it.
			mediaid = bundle.getString("mediaid");
		}
	}

	public void setDetailInfo(MagazineDetailHeadlinesData item)
	{
		updateHeadlineTitle(item.getTitle());
		title.setText(item.getTitle());
		serialnum.setText(item.getSerialNum());
		
		// For a logged-in user (state 1), the button state comes from the item's order flag, and
		// only "1" counts as subscribed; for anyone else it comes from the locally stored
		// subscription list.
		if ((Utility.userinfo != null)&&(Utility.userinfo.getState() == 1)) 
		{
			String orderString= item.getOrder();
			if((orderString != null) && orderString.equals("1"))
			{
				changeSubscribeBtnState(subscribeBtn,true);
			}
			else
			{
				changeSubscribeBtnState(subscribeBtn,false);
			}
		}
		else
		{
			// Wrapping both the stored list and the id in commas makes the match whole-token. With
			// a stored list "12,34" the search text is ",12,34,", so mediaid "3" looks for ",3,"
			// and is not found, while "34" is found.
			if(-1 != ("," + Utility.getMediaShowSubscribedMagazineList() + ",").indexOf("," + mediaid + ","))
			{
				changeSubscribeBtnState(subscribeBtn,true);
			}
			else
			{
				changeSubscribeBtnState(subscribeBtn,false);
			}
		}

		BasicImageLoader imageLoader = new BasicImageLoader();
		// The tag records which URL this view is waiting for. The callback below draws only if the
		// tag still equals its URL, so a slow load for an issue the user has already left does not
		// overwrite the current cover.
		magazineimage.setTag(item.getImg());
		Bitmap cachedImage = imageLoader.loadNewsDetailBitmap(item.getImg(), new BasicImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
					if((magazineimage != null)&&(imageUrl != null)&&imageUrl.equals(magazineimage.getTag()))
					{
						if((imageBitmap == null)||(imageBitmap.isRecycled()))
						{
							magazineimage.setImageResource(R.drawable.defaultbg);
						}
						else
						{
							magazineimage.setImageBitmap(imageBitmap);
						}
					}
				}
			});

		// The return value is used at once; when it is null or recycled, the default background
		// shows until the callback supplies a bitmap.
		if((cachedImage == null)||(cachedImage.isRecycled()))
		{
			magazineimage.setImageResource(R.drawable.defaultbg);
		}
		else
		{
			magazineimage.setImageBitmap(cachedImage);
		}
	}
	
	/**************************** 导入主线程 *****************************/

	public Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Case 1 means headlines arrived. This shows the item at the current index and
			// requests that period's articles. An empty or shorter list throws inside the try, so
			// the refresh panel is shown and the article list is not requested.
			case 1:

				closeDialog(0);
				
				listLinearLayout.setVisibility(View.VISIBLE);
								
				MagazineDetailHeadlinesData tmp;
				try {
					tmp = MagazineDetailHeadlinesList
							.get(curMagazineHeadlineIndex);
					setDetailInfo(tmp);
					
					getMagazineDetailList(tmp.getPeriodId());

				} catch (Exception e) {
					e.printStackTrace();
					showRefreashPage();
				}

				break;
			// Case 2 means articles arrived. The first time, an adapter is built, and the list is
			// hidden when it is empty. Later, the same adapter is refilled, scrolled to the
			// top and made visible.
			case 2:

				closeDialog(0);

				if(magazinedetaillistadapter == null)
				{
					magazinedetaillistadapter = new MagazineDetailListAdapter(
							MagazineDetailActivity.this,
							MagazineDetailArticleList, listview);
					listview.setAdapter(magazinedetaillistadapter);
					// From here on, the adapter replaces listViewOnScrollListener as the list's
					// scroll listener.
					listview.setOnScrollListener(magazinedetaillistadapter);
					if ((null != MagazineDetailArticleList)&&(MagazineDetailArticleList.size() >= 1)) 
					{
						listview.setVisibility(View.VISIBLE);
					}
					else
					{
						listview.setVisibility(View.INVISIBLE);
					}
				}
				else
				{
					listview.setAdapter(magazinedetaillistadapter);
					listview.setOnScrollListener(magazinedetaillistadapter);
					magazinedetaillistadapter.isShowDefaultImg = false;
					magazinedetaillistadapter.refreshData(MagazineDetailArticleList);
					magazinedetaillistadapter.notifyDataSetChanged();
					listview.setSelection(0);
					listview.setVisibility(View.VISIBLE);
				}
				break;

			}
		}
	};

	/**************************** 执行事件 *******************************/

	private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	
	private View.OnClickListener headlinelistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The result is also stored in the shared Util.isNetWork flag, which the other network
			// checks in this class overwrite too.
			Util.isNetWork = Utility.CheckNetwork(getApplicationContext());

			if (Util.isNetWork == false) {
				ToastBasic
						.showToast("无网络连接，请检查网络设置!");
				return;
			}
			try 
			{
				// Guards against an empty or not yet loaded headline list; when the check fails,
				// the click does nothing.
				if(MagazineDetailHeadlinesList.size()>curMagazineHeadlineIndex )
				{
					Intent intent = new Intent();
					intent.setClass(MagazineDetailActivity.this, NewsDetail.class);
            		Bundle bundle = new Bundle();
            		bundle.putString("top","新闻");
            		bundle.putString("pid", "100000000");
            		bundle.putString("id", MagazineDetailHeadlinesList.get(curMagazineHeadlineIndex).getId());
            		// pos is the current index, which is also where this headline's id sits in the
            		// mirror list built below, so the detail screen gets every issue id of this
            		// magazine in list order.
            		bundle.putInt("pos",curMagazineHeadlineIndex);
            		bundle.putString("subtype","0");
            		bundle.putString("url", "");
            		bundle.putString("toptext", MagazineDetailHeadlinesList.get(curMagazineHeadlineIndex).getMedia());
            		bundle.putInt("source", 1);
            		bundle.putString("mediaid",MagazineDetailHeadlinesList.get(curMagazineHeadlineIndex).getMediaId());
            		ArrayList<String> newsMirror = new ArrayList<String>();
            		ArrayList<String> newsMirrorSubtype = new ArrayList<String>();
            		ArrayList<String> newsMirrorurl = new ArrayList<String>();
            		// The three mirror lists stay parallel: each headline adds one id, one subtype
            		// "0" and one empty url.
            		for (int i = 0; i < MagazineDetailHeadlinesList.size(); i++) {
            			MagazineDetailHeadlinesData tmpdata = MagazineDetailHeadlinesList.get(i);
            			newsMirror.add(tmpdata.getId());
            			newsMirrorSubtype.add("0");
            			newsMirrorurl.add("");
            		}
            		bundle.putStringArrayList("mirror", newsMirror);
            		bundle.putStringArrayList("mirrorsubtype", newsMirrorSubtype);
            		bundle.putStringArrayList("mirrorurl", newsMirrorurl);
            		intent.putExtras(bundle);
            		startActivity(intent);
            		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	
	private View.OnClickListener subbtnlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Util.isNetWork = Utility.CheckNetwork(getApplicationContext());

			if (Util.isNetWork == false) {
				ToastBasic
						.showToast("无网络连接，请检查网络设置!");
				return;
			}

			subscribeMagazine();
		}
	};
	
	private View.OnClickListener rightarrowlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Moves toward index 0, and does nothing at 0. The index changes first so that the
			// request, the detail view and the arrow drawables all use the new issue.
			if (curMagazineHeadlineIndex > 0) {
				curMagazineHeadlineIndex--;
				
				// The article request is queued before the detail view is updated; its reply
				// arrives later as message 2 and replaces the list contents.
				getMagazineDetailList(MagazineDetailHeadlinesList.get(curMagazineHeadlineIndex).getPeriodId());
				
				MagazineDetailHeadlinesData tmp;
				tmp = MagazineDetailHeadlinesList.get(curMagazineHeadlineIndex);
				
				setDetailInfo(tmp);
				
				changearrowstate();	
			}
		}
	};
	
	private View.OnClickListener leftarrowlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Moves toward the end of the list. With 3 headlines the last reachable index is 2, so
			// a click at index 2 does nothing.
			if (curMagazineHeadlineIndex+1 < MagazineDetailHeadlinesList.size()) {
				curMagazineHeadlineIndex++;
				
				getMagazineDetailList(MagazineDetailHeadlinesList.get(curMagazineHeadlineIndex).getPeriodId());
				
				MagazineDetailHeadlinesData tmp;
				tmp = MagazineDetailHeadlinesList.get(curMagazineHeadlineIndex);
				
				setDetailInfo(tmp);
				
				changearrowstate();
			}
		}
	};
	
	View.OnClickListener backl = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	private AdapterView.OnItemClickListener articleitemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// Header views take the first list positions, so with one header a tap at position
				// 3 opens article index 2.
				int headerCount = listview.getHeaderViewsCount();
				int newscount = position - headerCount;
				if (MagazineDetailArticleList.size() >= newscount) {
					Intent intent = new Intent();
					intent.setClass(MagazineDetailActivity.this,
							NewsDetail.class);
					Bundle bundle = new Bundle();
					bundle.putString("top", "新闻");
					bundle.putString("pid", "100000000");
					bundle.putString("id", MagazineDetailArticleList.get(newscount).getId());
					bundle.putInt("pos", newscount);
					bundle.putString("subtype", "" + 0);
					bundle.putString("url", "");
					// The top text and media id come from the current headline rather than from
					// the article, so they reflect the issue on screen when the row is tapped.
					bundle.putString("toptext", MagazineDetailHeadlinesList.get(curMagazineHeadlineIndex).getMedia());
					bundle.putInt("source", 1);
					bundle.putString("mediaid", MagazineDetailHeadlinesList.get(curMagazineHeadlineIndex).getMediaId());
					
					ArrayList<String> newsMirror = new ArrayList<String>();
					ArrayList<String> newsMirrorSubtype = new ArrayList<String>();
					ArrayList<String> newsMirrorurl = new ArrayList<String>();
					// As with headlines, the article ids are passed in list order and pos is the
					// tapped index, so the detail screen can step through this issue's articles.
					for (int i = 0; i < MagazineDetailArticleList.size(); i++) {
						MagazineDetailArticleData tmpdata = MagazineDetailArticleList.get(i);
						newsMirror.add(tmpdata.getId());
						newsMirrorSubtype.add("0");
						newsMirrorurl.add("");
					}
					bundle.putStringArrayList("mirror", newsMirror);
					bundle.putStringArrayList("mirrorsubtype", newsMirrorSubtype);
					bundle.putStringArrayList("mirrorurl", newsMirrorurl);
					
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private View.OnClickListener refreshClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Taps on the refresh area count only while the error panel is showing.
            if (refreshLayout != null && refreshLayout.getVisibility() == View.VISIBLE)
            {
                refreashCurrentPage();
            }
        }
    };

	/***************************** 导入请求数据 ****************************/

	private void getMagazineHeadline(String mediaid) {
		// Without a network no request is queued; a toast appears and the refresh panel replaces
		// the list, from which refreashCurrentPage retries.
		Util.isNetWork = CheckNetwork();
		if (Util.isNetWork == false) {

			setLocalNewsData();
			closeDialog(0);
		} 
		 else {
			 reqMagazineHeadline(R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_DETAIL_HEADLINES,mediaid,getuserid());
		}
	}

	private void getMagazineDetailList(String periodid) {
		// Offline handling is the same as for the headlines request; when online, the reply is
		// delivered as message 2.
		Util.isNetWork = CheckNetwork();
		if (Util.isNetWork == false) {

			setLocalNewsData();
			closeDialog(0);
		} 
		 else {
			 reqMyMagazineList(R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_DETAIL_LIST,periodid);
		}
	}

	private void reqMagazineHeadline(int reqid, String strmediaid , String userid) {
		ActivityRequestContext contxt;
		contxt = SystemRequestCommand
				.getMediaShowMagazineDetailHeadlinesRequestContext(reqid,strmediaid,userid);

		addRequestToRequestCache(contxt);
	}

	public void reqMyMagazineList(int reqid, String strperiodid) {
		ActivityRequestContext contxt;
		contxt = SystemRequestCommand.getMediaShowMagazineDetailListRequestContext(reqid,strperiodid);
		addRequestToRequestCache(contxt);
	}

	public void refreshList() {
		// A reload always starts from the headlines, so the article list follows through message 1
		// for whichever index is current.
		getMagazineHeadline(mediaid);
	}
	
	// 刷新头条
    public void updateHeadlineTitle(String title)
    {
    	if(headlinebar != null)
    	{
    		headlinebar.setText(title);
    	}
    }

	/**
	 * @Description: 获取eventHandlerinterface
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {

		// The base implementation still runs, but its return value is replaced by this page's own
		// event interface.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getMagazineDetailInterface();
	}

	@Override
	public String SetViewOnClickListener() {
		// Adds refresh_view to the base class's comma-separated list of views that get click
		// listeners.
		return "refresh_view,"+super.SetViewOnClickListener();
	}

	@Override
	public boolean isNeedBindService() {
		// 绑定服务
		return true;
	}

	/**
	 * @Description: 是否需要菜单条
	 */
	@Override
	public boolean isNeedMenu() {
		return true;
	}

	/**
	 * @Description: 是否需要加注册广播
	 */
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	/**
	 * @Description: 是否在主屏显示
	 */
	@Override
	public boolean isMainPage() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void clearData() {
		LogUtils.d("clearData", getClass()+"clearData");
		try {
			// Both the adapter's data and its image loader are cleared. The headline list is
			// cleared separately, so it is emptied even when no article list was ever shown.
			if(magazinedetaillistadapter != null && MagazineDetailArticleList != null)
			{
				magazinedetaillistadapter.clearData(MagazineDetailArticleList);
				magazinedetaillistadapter.imageLoader.clear();
			}
			if(MagazineDetailHeadlinesList != null)
			{
				MagazineDetailHeadlinesList.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int setMenuIndex() {
		return 2;
	}
	
	@Override
	public void onPause() {
		super.onPause();

		/****** 友盟统计 *******/
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		/****** 友盟统计 *******/
		MobclickAgent.onResume(this);
	}
	
	/**
     * @Description: 是否需要刷新当前页
     *               本页只要点击刷新就刷新全部
     */
    @Override
    public boolean isNeedRefreashCurrentPage() {
        return true;
    }

	@Override
	public void refreashCurrentPage() {
	    // The panel is hidden before reloading; if the reload fails again, showRefreashPage brings
	    // it back.
	    refreshLayout.setVisibility(View.GONE);
        refreshList();
	}

    @Override
    public void showRefreashPage() {
        closeDialog(0);
        // Shows the retry panel in place of the list and closes the dialog, so the user is not
        // left behind a progress dialog.
        refreshLayout.setVisibility(View.VISIBLE);
        listLinearLayout.setVisibility(View.GONE);
    }
	
	@Override
	public boolean isNeedAD() {
		return false;
	}
	
	@Override
	public boolean is_show_menu_toggle() {
		return false;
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
		magazinedetailLayout.setBackgroundColor(0xff000000);
		leftarrowRelativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.newsitem_yj));
		rightarrowRelativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.newsitem_yj));
		detailRelativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.newsitem_yj));
		imageinfoLinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.newsitem_yj));
		otherinfoLinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.newsitem_yj));
		divider1.setBackgroundResource(R.drawable.yj_newsdetaildivider2);
		headlinebarRelativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.newsitem_yj));
		divider2.setBackgroundResource(R.drawable.yj_newsdetaildivider2);
		headlineimage.setBackgroundDrawable(getResources().getDrawable(R.drawable.mediashowmagazinehead_yj));
		headlinebar.setTextColor(0xffadadad);
		title.setTextColor(0xffadadad);
		serialnum.setTextColor(0xff605f60);
	}

	@Override
	public void dayModeScene() {
		magazinedetailLayout.setBackgroundColor(0xffffffff);
		divider1.setBackgroundResource(R.drawable.newsdetaildivider);
		divider2.setBackgroundResource(R.drawable.newsdetaildivider);
		headlineimage.setBackgroundDrawable(getResources().getDrawable(R.drawable.mediashowmagazinehead));
		headlinebar.setTextColor(0xff000000);
		title.setTextColor(0xff000000);
		serialnum.setTextColor(0xff807f80);
	}

	@Override
	public boolean isNeedSearch() {
		return false;
	}
	
	public void subscribeMagazine()
	{
		// Logged-in users (state 1) subscribe through the server; everyone else toggles the local
		// subscription list at once, with no request.
		if((Utility.userinfo != null)&&(Utility.userinfo.getState() == 1)) 
		{
			String userid = "";
			if (Utility.userinfo != null) {
				userid = Utility.userinfo.getUserid();
			}
			
			// A missing, empty or "0" user id stops here with no visible change.
			if ((userid==null)||(userid.equals(""))||(userid.equals("0"))) {
			  return;
			}
			
			if((MagazineDetailHeadlinesList != null)&&(MagazineDetailHeadlinesList.size() > curMagazineHeadlineIndex))
			{
				ActivityRequestContext contxt;
				// A null or "0" order flag counts as not subscribed, in line with setDetailInfo,
				// where only "1" counts as subscribed.
				if( MagazineDetailHeadlinesList.get(curMagazineHeadlineIndex).getOrder() == null || MagazineDetailHeadlinesList.get(curMagazineHeadlineIndex).getOrder().equals("0"))
				{
					subscribetype = "add";
					// The button flips before the reply arrives; setSubscribeResult writes the
					// order flag on success or flips the button back on failure.
					changeSubscribeBtnState(subscribeBtn,true);
					contxt = SystemRequestCommand.getMediaShowMagazineSubscribeRequestContext(R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SUBSCRIBE,userid,mediaid,"add");
				}
				else
				{
					subscribetype = "cancel";
					changeSubscribeBtnState(subscribeBtn,false);
					contxt = SystemRequestCommand.getMediaShowMagazineSubscribeRequestContext(R.string.NEWS_COMMAND_MEDIASHOW_MAGAZINE_SUBSCRIBE,userid,mediaid,"cancel");
				}
				addRequestToRequestCache(contxt);		
			}
		}
		else
		{
			// The local path takes the direction from the button's current label, which
			// changeSubscribeBtnState sets, so the label strings must stay identical in both
			// places.
			if(subscribeBtn.getText().equals("免费订阅"))
			{
				changeSubscribeBtnState(subscribeBtn,true);
				Utility.updateMediaShowSubscribedMagazineList(mediaid,"0");
			}
			else
			{
				changeSubscribeBtnState(subscribeBtn,false);
				Utility.updateMediaShowSubscribedMagazineList(mediaid,"1");
			}		
		}
	}
	
	/***************************************************************************
	 * 是否有网络
	 **************************************************************************/

	private boolean CheckNetwork() {
		boolean flag = false;
 		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no active network; otherwise it returns the active network's
		// isAvailable result.
		if (manager.getActiveNetworkInfo() != null)
		{
			flag = manager.getActiveNetworkInfo().isAvailable();
		}
		return flag;
	}

	/**
	 * Shared offline path for both requests: a toast, then the retry panel.
	 */
	private void setLocalNewsData() {
		// 网络异常走这里
		ToastBasic.showToast(R.string.net_error);
		showRefreashPage();
	};
	
	/**
	 * A result of "1" only takes effect while subscribetype holds a pending direction, and it
	 * writes the order flag of whichever headline is current when the reply arrives. "-1" is
	 * ignored silently. Any other code shows a toast and turns the button back to its state
	 * before subscribeMagazine flipped it. subscribetype is cleared only on success.
	 */
	public void setSubscribeResult(String returncode)
	{
		if(returncode.equals("1"))
		{
			if( subscribetype.equals("add"))
			{
				subscribetype = "";
				MagazineDetailHeadlinesList.get(curMagazineHeadlineIndex).setOrder("1");
				ToastBasic.showToast("订阅成功");
			}
			else if(subscribetype.equals("cancel"))
			{
				subscribetype = "";
				MagazineDetailHeadlinesList.get(curMagazineHeadlineIndex).setOrder("0");
				ToastBasic.showToast("取消订阅成功");
			}
		}
		else if(returncode.equals("-1"))
		{		
		}
		else
		{
			ToastBasic.showToast("向服务器订阅失败");
			if(!subscribetype.equals(""))
				changeSubscribeBtnState(subscribeBtn, subscribetype.equals("cancel"));
		}
	
	}
	
	private class GetDataTask extends
			AsyncTask<Void, Void, String[]> {

		/**
		 * Does no work in the background, so the task only serves to call refreshList on the main
		 * thread after it runs.
		 */
		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// isPullRefresh is true only while refreshList runs; refreshList only checks the
			// network and queues a request, so anything that reads the flag after it returns sees
			// false.
			isPullRefresh = true;
			refreshList();
			isPullRefresh = false;
			super.onPostExecute(result);
		}
	}
	
	/**
	 * This uses the same drawable mapping as setViewsProperty, where the "_disnable" variant swaps
	 * sides with DAYNIGHT_MODE. At either end both arrows are redrawn. With a one-item list,
	 * index 0 takes the first branch.
	 */
	private void changearrowstate()
	{
		if(Utility.DAYNIGHT_MODE == -1)
		{
			if(curMagazineHeadlineIndex == 0)					
			{
			  rightarrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mediashowarrowright));	
			  leftarrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mediashowarrowleft_disnable));
			}
			else if(curMagazineHeadlineIndex == MagazineDetailHeadlinesList.size()-1)					
			{
			  leftarrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mediashowarrowleft));	
			  rightarrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mediashowarrowright_disnable));
			}
			else
			{
				leftarrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mediashowarrowleft_disnable));
				rightarrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mediashowarrowright_disnable));
			}
		} 
		else 
		{
			if(curMagazineHeadlineIndex == 0)					
			{
			  rightarrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mediashowarrowright_disnable));	
			  leftarrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mediashowarrowleft));
			}
			else if(curMagazineHeadlineIndex == MagazineDetailHeadlinesList.size()-1)					
			{
			  leftarrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mediashowarrowleft_disnable));	
			  rightarrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mediashowarrowright));
			}
			else
			{
				leftarrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mediashowarrowleft));
				rightarrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mediashowarrowright));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back always finishes the activity and consumes the event; other keys go to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    finish();
		    ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	/**
	 * true shows the subscribed look with the cancel label, and false shows the free-subscribe
	 * label; subscribeMagazine's local path compares the button text against that second label.
	 */
	private void changeSubscribeBtnState(View vbutton,Boolean isSubscribe)
	{
		if(isSubscribe)
		{
			((Button)vbutton).setTextColor(0xff898989);
			((Button)vbutton).setText("取消订阅");
		    ((Button)vbutton).setBackgroundDrawable(getResources().getDrawable(R.drawable.nosubscribe_btn));
		}
		else
		{
			((Button)vbutton).setTextColor(0xffffffff);
			((Button)vbutton).setText("免费订阅");
		    ((Button)vbutton).setBackgroundDrawable(getResources().getDrawable(R.drawable.subscribe_btn));	
		}
	}
	
	private String getuserid() {
		// Returns an empty string when no user info is held, and that value is sent with the
		// headlines request.
		String userid = "";
		if (Utility.userinfo != null) {
			userid = Utility.userinfo.getUserid();
		}
		return userid;
	}
	
}
