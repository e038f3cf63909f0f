/*
 * Shows the comment list for one news article or photo, lets the user post a comment, and loads
 * further pages of comments on demand. getInitBundle copies intent extras into the article id,
 * source and currentPoi fields, and a non-empty currentPoi switches both loading and posting to
 * the photo-comment commands. refreshList and pullUpMoreData queue requests through
 * addRequestToRequestCache, using lastcommentid as the paging cursor. A what=1 message on
 * myHandler then redraws the list, the footer and the count from list and commentCountTotal.
 * getMoreInProgress and isComment block repeated page loads and posts until closeDialog or
 * receiveCommentState clears them, while bottom-bar and share actions go as numbered messages to
 * gs.newsDetailHandler.
 */
package com.talrilia.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.adapter.CommentAdapter;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.mysave.MySaveNewsUtils;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.widget.CommentPopupWindow;
import com.talrilia.news.widget.FontPopupWindow;
import com.talrilia.news.xmlpullhandler.CommentList;
import com.talrilia.news.xmlpullhandler.NewsEntity;
import com.talrilia.news.xmlpullhandler.PhotoDataContext;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class ReplyActivity extends NewsMenuBasicActivity implements OnClickListener{

	/**
	 * Page size for every comment-list request; it is sent as its string form, so 10 goes out as
	 * "10".
	 */
	Integer pageSize = 10;

	public CommentAdapter adapter;
	/**
	 * Backing data for the CommentAdapter; refreshList and getComment clear it in place rather
	 * than replacing it, so the adapter keeps seeing the same list.
	 */
	public ArrayList<CommentList> list = new ArrayList<CommentList>();

	public NewsEntity news = new NewsEntity();
	public PhotoDataContext photos = new PhotoDataContext();

	public String currentnews_pid = "";
	
	public  String currentPoi ="";
	
	/**
	 * Source code sent with news-comment requests; defaults to "1" but is overwritten by the
	 * "articlesource" extra when extras exist.
	 */
	public String articleSource="1";
	private String articleid;
	
	/**
	 * Paging cursor passed as lastid; empty means the first page, and setLastCommentID moves it
	 * forward.
	 */
	private String lastcommentid="";

	/**
	 * Total number of comments, shown in replybtn and compared with commentCountGot to decide
	 * whether more pages exist.
	 */
	public Integer commentCountTotal = 0;
	private Integer commentCountGot = 0;
	public  boolean isPullRefresh = false;
	public  boolean isRefreash = false;
	
	/**
	 * Set when a next-page request starts and cleared in closeDialog, so scrolling and the footer
	 * button cannot queue a second page at the same time.
	 */
	private boolean getMoreInProgress = false;
	
	public  String url="";


	private TextView replybtn;

	private LinearLayout no_content;

	public RelativeLayout newslistlayoutbg;

	private ListView listview;
	public boolean gotoNewest;
	private RelativeLayout reviewLinearLayout_reply; 
	private ImageView reviewmask_reply;
	private FontPopupWindow fontPopupWindow;
	private CommentPopupWindow commentWindow;
	private ImageView bottomFont;
	private ImageView bottomShare;
	private ImageView bottomSave;
	private LinearLayout bottomBack;
		private LinearLayout refreshLayout;
		private ImageView refreshView;
		
		private View listFoot;
		private RelativeLayout layoutFoot;
		private Button btnMore;
		private ProgressBar progressMore;
		/**
		 * Id of the comment whose praise count case 5 of myHandler increments; matched by string
		 * equality against getCommentId.
		 */
		public   String  praiseCommentId;
	@Override
	public String setLayoutName() {
		// The layout name is a comma-separated list, with this screen's layout placed ahead of
		// whatever the parent returns.
		return "reply_layout," + super.setLayoutName();
	}

	@Override
	public void getInitBundle() {
		// Extras are optional; with no bundle, the fields keep their defaults (empty strings and
		// "1" for the source).
		try {
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				String newstitle = bundle.getString("newstitle");
				// url is reset before the read, so a missing "url" extra leaves null and not a
				// value from an earlier call.
				this.url = "";
				this.url = bundle.getString("url");
				this.currentnews_pid = bundle.getString("currentnews_pid");
				this.articleid = bundle.getString("articleid");
				this.news.setTitle(newstitle);
				this.news.setUrl(url);
				this.articleSource = bundle.getString("articlesource");
				this.currentPoi = bundle.getString("currentPoi");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// The parent's call runs for its side effects, but its return value is discarded in favour
		// of the reply-screen interface.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getReplyActivityInterface();
	}

	@Override
	public NewsEntity getNewsEntity() {
		return news;
	}
	
	public PhotoDataContext getPhotoDataContext(){
		return photos;
	}

	@Override
	public String getNewsChannelid() {
		return currentnews_pid;
	}
	private  Handler handler;
	@Override
	public void setViewsProperty() {
		// The parent sets up viewHashMapObj first, and the lookups by name below depend on it.
		super.setViewsProperty();
		
		
		newslistlayoutbg = (RelativeLayout) this.viewHashMapObj
				.get("newslistlayoutbg");
		back = (RelativeLayout) viewHashMapObj.get("back");
		back.setVisibility(View.VISIBLE);
		back.setEnabled(true);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		reviewLinearLayout_reply = (RelativeLayout) findViewById(R.id.reviewLinearLayout_reply);
		reviewmask_reply = (ImageView) this.findViewById(R.id.reviewmask_reply);
		replybtn = (TextView) this.findViewById(R.id.replybtn);
		
		// Tapping the comment mask opens the comment popup, which is created once and then reused.
		reviewmask_reply.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
				showCommentWindow();
			}
		});
		no_content = (LinearLayout) this.findViewById(R.id.no_content);
		no_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();

			}
		});
		
				// The refresh panel starts with the generic load-error image; showRefreashPage may
				// swap in the comment-specific one.
				refreshLayout = (LinearLayout) viewHashMapObj.get("refresh");
				refreshLayout.setOnClickListener(refreshClickListener);
				refreshView = (ImageView) viewHashMapObj.get("refresh_view");
				refreshView.setImageResource(R.drawable.load_error_news);

	
				// The "more" footer is inflated without a parent, and its button and whole row
				// both trigger pullUpMoreData.
				listFoot=LayoutInflater.from(ReplyActivity.this).inflate(R.layout.list_foot, null);
				layoutFoot=(RelativeLayout)listFoot.findViewById(R.id.layoutListFoot);
				progressMore=(ProgressBar)listFoot.findViewById(R.id.progressMore);
				progressMore.setVisibility(View.GONE);
				btnMore=(Button)listFoot.findViewById(R.id.btnMore);
				btnMore.setText(getString(R.string.btn_more));
				
				btnMore.setOnClickListener(showMoreData);
				layoutFoot.setOnClickListener(showMoreData);
				doAdaptiveFooter();
		
				
					
		listview = (ListView) viewHashMapObj.get("list");
		listview.setVisibility(View.GONE);
		listview.setOnScrollListener(listViewOnScrollListener);
		// The footer is attached before setAdapter, which older Android versions require; the
		// count check stops a second copy being added.
		if (listview.getFooterViewsCount() == 0) {
			listview.addFooterView(listFoot);
		}
		adapter = new CommentAdapter(this, list, listview);
		listview.setAdapter(adapter);

		// The detail handler is shared through gs; save, share and font actions below post
		// numbered messages to it.
		handler = gs.newsDetailHandler;
		
		// The first load runs here, once the list, adapter and footer exist, because myHandler's
		// redraw touches all of them.
		refreshList();


		bottomFont = (ImageView) findViewById(R.id.bottom_font);
		bottomShare = (ImageView) findViewById(R.id.bottom_share);
		bottomSave = (ImageView) findViewById(R.id.bottom_save);
		bottomBack = (LinearLayout) findViewById(R.id.bottom_back);
		
		bottomFont.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showFontWindow();
			}
		});
		
		bottomShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContextMenu(v.getId());
			}
		});
		
		// The save and back buttons and the gesture detector are set up only when the intent
		// carries extras, so mGestureDetector can stay null.
		Bundle _bundle=this.getIntent().getExtras();
		if(_bundle!=null){
			boolean isPhoto=_bundle.getBoolean("isPhoto", false);
			if(isPhoto){
				bottomSave.setVisibility(View.GONE);
			}
			bottomSave.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// The icon is swapped at once to the opposite of the current saved state, and
					// message 3 then asks the detail handler to toggle the save; nothing happens
					// while gs.isSaving is true.
					if (!gs.isSaving) {
						int rSavedId ;
						// DAYNIGHT_MODE -1 picks the _yj icon set, the same set that
						// nightModeScene uses.
						if (Utility.DAYNIGHT_MODE == -1) {
							if (MySaveNewsUtils.isSavedNews(ReplyActivity.this,
									articleid)) {
								rSavedId = R.drawable.news_save_yj;
							}else{
								rSavedId = R.drawable.news_saved_yj;
							}
							
						} else {
							if (MySaveNewsUtils.isSavedNews(ReplyActivity.this,
									articleid)) {
								rSavedId = R.drawable.news_save;
							}else {
								rSavedId = R.drawable.news_saved;
							}
							
						}
						bottomSave.setImageResource(rSavedId);
						Message msg=handler.obtainMessage();
						msg.what=3;
						handler.sendMessage(msg);
					}
				}
			});
			
			bottomBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			mGestureDetector = new GestureDetector(getApplicationContext(), new GestureScrollListener());
		}
		
	}
	
    /**
     * Closes the screen on a mostly horizontal rightward fling, but only once onScroll has set
     * isFlingcolumn.
     */
    private class GestureScrollListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
        	float proportion=0;
        	Float time=null;
        	// A zero horizontal velocity skips the whole test, which also avoids dividing by zero.
        	if(velocityX!=0){      
                	proportion=Math.abs(velocityY)/Math.abs(velocityX);
                LogUtils.d("webview1", "onFling proportion"+ proportion);
                // Mostly vertical flings are ignored: vy=300 and vx=400 give 0.75, above 0.70, so
                // false is returned.
                if(proportion>0.70){
                    return false;
                }
                if(!isFlingcolumn){
                	return false;
                }
                LogUtils.d("webview1", "onFling velocityX" + velocityX);
        		
                // Gesture duration in seconds, measured from the down event to this event.
                time=(e2.getEventTime()- e2.getDownTime())/1000f;
                LogUtils.d("webview1", "e2.getEventTime()" + time);
              	// Velocity times duration roughly measures the horizontal travel: 400 px/s over
              	// 0.5 s gives 200, which is above 100, so the screen closes. A leftward fling
              	// gives a negative product and never closes it.
              	if(velocityX*time > 100){
	          		finish();
                }

        	}
        	return false;
         }

        /**
         * time1 marks the last vertically dominant scroll and time2 the last horizontal one; both
         * start at 0, so isFlingcolumn starts false.
         */
        long time1;
        long time2;
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			 LogUtils.e("onScroll", "Y:" + Math.abs(distanceY) + ":X=" + Math.abs(distanceX));  
	            // Float division never throws: dx=0 with dy>0 gives Infinity and counts as
	            // vertical, while dx=dy=0 gives NaN and changes neither time.
	            if(Math.abs(distanceY)/Math.abs(distanceX)>0.6 ){
	            	time1 = System.currentTimeMillis();
	            }else{
	            // A small horizontal step under 40 px stamps time2 with the current time, so it
	            // lands within 10 s of a recent vertical scroll.
	            if ( Math.abs(distanceX)>Math.abs(distanceY) && Math.abs(distanceX)<40 )
	            {
	                time2 = System.currentTimeMillis();

	            }else if(Math.abs(distanceX)/Math.abs(distanceY)>0.6){
	            	// A larger horizontal movement sets time2 exactly 10005 ms after time1, which
	            	// makes the check below give 10 and enables the fling.
	            	time2 = time1+10005;
	            }
	            }

	            // The integer division truncates, so a gap of 9999 ms gives 9 and disables
	            // flinging, while 10005 ms gives 10 and enables it.
	            if( (time2-time1)/1000 <10){
	                isFlingcolumn = false;
	            }else{
	            	  isFlingcolumn = true;
	            }
	                // Returning false leaves the scroll to the views underneath.
	                return false; 
		}
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
LogUtils.e("onSingleTabUp", "true");
			return super.onSingleTapUp(e);
			
		}	
    };
	
	
	
	/**
	 * The keyboard is closed only when some view has focus and a window token; clearReviewEditText
	 * is then called, and it does nothing in this class.
	 */
	public void hideSoftInput() {
		View view = this.getCurrentFocus();
		if (view != null) {
			IBinder binder = view.getWindowToken();
			if (binder != null) {
				InputMethodManager softInputManager = (InputMethodManager) this
						.getSystemService(INPUT_METHOD_SERVICE);
				softInputManager.hideSoftInputFromWindow(binder, 0);
				clearReviewEditText();
			}
		}
	}

	

	/**
	 * Every list load goes through here: the request is built with the page size and cursor and
	 * placed in the activity's request cache, not sent directly.
	 */
	private void sendRequestCommentList(int command, String type,
			String documentid, String lastid) {
		ActivityRequestContext requestContext = SystemRequestCommand
				.getCommentRequestContext(command, type, documentid,
						pageSize.toString(), lastid);
		this.addRequestToRequestCache(requestContext);
	}

	private void pullUpMoreData() {

		Util.isNetWork = Utility.CheckNetwork(getApplicationContext());
		// Equal counts mean everything is loaded and the call does nothing; both start at 0, so
		// nothing loads until myHandler has counted a list longer than two entries.
		if (commentCountGot.equals(commentCountTotal)) {

		} else if (Util.isNetWork == false) {

			ToastBasic.showToast("无网络连接，请检查网络设置!");

		} else if (getMoreInProgress == true) {

		} else {
			getMoreInProgress = true;
			try {
				// A non-empty currentPoi selects photo mode, which always sends type "3" instead
				// of articleSource.
				if (currentPoi != null && currentPoi.length() != 0
						&& !"".equalsIgnoreCase(currentPoi)) {
					
					showProgressMore();
					sendRequestCommentList(R.string.COMMAND_GET_PHOTO_COMMENT,"3",this.articleid,this.lastcommentid);
						


					// The footer stays visible with its progress state until the what=1 redraw
					// decides whether to keep it.
					showFooter();
				} else {
					showProgressMore();
					getCommentMore();
					showFooter();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Shared by the footer button and the footer row, so a tap anywhere on the footer asks for the
	 * next page.
	 */
	private View.OnClickListener showMoreData = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			pullUpMoreData();
		}
	};

	
			
		
	/**
	 * Footer visibility and divider are changed together so the list never draws a divider above a
	 * hidden footer.
	 */
	private void showFooter(){
		listFoot.setVisibility(ListView.VISIBLE);
		listview.setFooterDividersEnabled(true);
	}

	private void showProgressMore() {
		btnMore.setText(getString(R.string.progress_getdata));
		progressMore.setVisibility(ProgressBar.VISIBLE);
	}

	private void hideFooter(){
		listFoot.setVisibility(ListView.GONE);
		listview.setFooterDividersEnabled(false);
	}
	
	private void hideProgressMore() {
		btnMore.setText(getString(R.string.btn_more));
		progressMore.setVisibility(ProgressBar.GONE);
	}
	
	public void refreshList(){

		// Resetting the cursor makes the next request fetch the first page, and clearing the list
		// drops the old entries before the reply fills it again.
		lastcommentid = "";
		
		if (list != null && list.size() > 0) {
			list.clear();
		}

		if (currentPoi != null && currentPoi.length() != 0
				&& !"".equalsIgnoreCase(currentPoi)) {
			
			// Dialog 0 is the loading dialog; its closeDialog also clears getMoreInProgress.
			this.showDialog(0);
				sendRequestCommentList(
						R.string.COMMAND_GET_PHOTO_COMMENT, "3",
						this.articleid, this.lastcommentid);
		} else {

			getComment();
		}
	}

	/**
	 * Shows the loading dialog and requests the first news-comment page with the current cursor,
	 * which refreshList has already emptied.
	 */
	public void getComment() {
		this.showDialog(0);
		
		if (!list.isEmpty()) {
			list.clear();
		}
		sendRequestCommentList(R.string.COMMAND_GET_COMMENT,
				articleSource, this.articleid, this.lastcommentid);
	}
	

	/**
	 * Requests the next news-comment page with the current lastcommentid; no dialog is shown,
	 * because the footer shows the progress instead.
	 */
	public void getCommentMore() {
		
		sendRequestCommentList(R.string.COMMAND_GET_COMMENT,
				articleSource, this.articleid, this.lastcommentid);
		
	}


	/**
	 * Chooses the image in showRefreashPage: true gives the comment load-error image.
	 */
	private  boolean isNeedRefreash=true;
	
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Redraws everything after list has been filled.
				case 1:
					refreshLayout.setVisibility(View.GONE);
					// Only entries with a positive tag count as loaded comments, and only once the
					// list holds more than two entries. Example: 5 entries with 3 positive tags
					// give commentCountGot 3, so with a total of 10 the footer stays.
					if (list.size() > 2) {
						commentCountGot = 0;
						for (CommentList obj : list) {
							if (obj.getTag() > 0) {
								commentCountGot++;
							}
						}
					}
					adapter.notifyDataSetChanged();
					replybtn.setText(""+(commentCountTotal));
					if (list != null && list.size()>=1) {
						// The footer is kept only while some comments are still unloaded;
						// otherwise it is hidden and detached, and a failed removal is only
						// logged.
						if (list.size() > 2 && commentCountGot < commentCountTotal) {
							try{
						  		
						  		if (listview.getFooterViewsCount() == 0) {
									listview.addFooterView(listFoot);
								}
						  	    }catch(Exception err){
						  		    err.printStackTrace();
						  	}
							showFooter();
						} else {
							hideFooter();
							try{
						  		listview.removeFooterView(listFoot);
								
						  	    }catch(Exception err){
						  		    err.printStackTrace();
						  		
						  		}
						}
						
						try {
							if (currentPoi != null && currentPoi.length() != 0
									&& !"".equalsIgnoreCase(currentPoi)) {
								if(list!=null && list.size()>0){
									// The photo comment count is the loaded total, stored in a
									// static field on PhotoDetail.
									PhotoDetail.commentcount = ""+commentCountTotal;
								}
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						listview.setVisibility(View.VISIBLE);
							// After a new post, the list scrolls to the first entry tagged -1, or
							// past the end if no entry has that tag; the flag is then cleared so
							// later loads keep the scroll position.
							if(gotoNewest) {
								int viewposition = 0;
								for (CommentList obj : list) {
									if(obj.getTag()==-1) {
										break;
									}
									else {
										viewposition++;
									}
								}
								listview.setSelection(viewposition);
								gotoNewest = false;
							}
						
					}
					else{
						// With an empty list the footer is re-attached but the list is hidden, and
						// the refresh panel is shown in its place.
						try{
					  		
					  		if (listview.getFooterViewsCount() == 0) {
								listview.addFooterView(listFoot);
							}
					  	}catch(Exception err){
					  		
					  		err.printStackTrace();}
						
						listview.setVisibility(View.INVISIBLE);
						// A null list sets isNeedRefreash true and an empty list sets it false,
						// which decides the image showRefreashPage uses.
						if(list==null){
							isNeedRefreash= true;
						}else{
							isNeedRefreash= false;
						}
						showRefreashPage();
					}
					// Each path of case 1 restores the footer button text and hides its spinner.
					hideProgressMore();
					break;
				// Marks a praised comment locally: its praise count string is parsed, increased by
				// one and flagged as praised, with no reload. Example: "7" becomes "8".
				case 5:
					if (list != null && list.size()>0) {	
						for (CommentList obj : list) {	
							if(praiseCommentId!=null
									&& praiseCommentId.equals(obj.getCommentId())){
								obj.setPraiseCount(Integer.parseInt(obj.getPraiseCount())+1+"");
								obj.setIsPraise(1);
							}
						}
						
						adapter.notifyDataSetChanged();
					} 
					
					break;
			}
		}
	};

	/**
	 * Set when a post is queued and cleared when a result arrives; the send listener ignores taps
	 * while it is true.
	 */
	private boolean isComment = false;
	@Override
	public void receiveCommentState(String result) {
		// A null or empty result is ignored completely, so the popup stays open and isComment
		// stays true.
		if (result != null && result.length() >= 1) {
			
			this.commentWindow.hideCommentPopupWindow();
			this.isComment = false;
			
			int isCommentSub = isReviewSuccess(result);
			// isReviewSuccess returns 0 for a status of 0 and for any reply it cannot parse, so
			// both show the failure toast.
			if (isCommentSub == 0) {
				ToastBasic.showToast("评论失败");
			}else{
				Log.d("------", "--------评论成功");
				ToastBasic.showToast("评论成功");
				// parentid goes back to "0" so the next comment is posted at top level, and the
				// reload then jumps to the newest entry.
				parentid = "0";
				receiveCommentSuccess();
			}
		}
	}

	@Override
	public void receiveCommentSuccess() {
		// The flag is set before refreshList so that the what=1 redraw after the reload scrolls to
		// the first -1 tagged entry.
		gotoNewest = true;
		refreshList();
	}

	@Override
	public void onClick(View v) {
		// Only the top back button uses this listener; other ids do nothing.
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}		
	}

	@Override
	public int setMenuIndex() {
		return 0;
	}

	@Override
	public boolean isNeedMenu() {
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

	/**
	 * Switches the reply bar, share and save icons, list, background and footer to the _yj night
	 * resources; the save icon follows the article's stored saved state.
	 */
	@Override
	public void nightModeScene() {
		
		reviewmask_reply.setBackgroundResource(R.drawable.news_show_comment_yj);
		reviewLinearLayout_reply.setBackgroundResource(R.drawable.news_bg_yj);
		bottomShare.setImageResource(R.drawable.news_share_yj);
		if (MySaveNewsUtils.isSavedNews(ReplyActivity.this, articleid)) {
			bottomSave.setImageResource(R.drawable.news_saved_yj);
		} else {
			bottomSave.setImageResource(R.drawable.news_save_yj);
		}
		
		listview.setBackgroundResource(R.color.color_newslist_itembg_n_yj);
		newslistlayoutbg.setBackgroundResource(R.color.color_newslist_itembg_n_yj);
		listFoot.setBackgroundResource(R.color.color_newslist_itembg_n_yj);
		btnMore.setTextColor(getResources().getColor(R.color.color_night_toptitle));
	}

	/**
	 * Mirror of nightModeScene with the day resources; the footer button text colour is not reset
	 * here.
	 */
	@Override
	public void dayModeScene() {
		reviewLinearLayout_reply.setBackgroundResource(R.drawable.news_bg);
		if (MySaveNewsUtils.isSavedNews(ReplyActivity.this, articleid)) {
			bottomSave.setImageResource(R.drawable.news_saved);
		} else {
			bottomSave.setImageResource(R.drawable.news_save);
		}
		bottomShare.setImageResource(R.drawable.news_share);
		listview.setBackgroundResource(R.color.color_newslist_itembg_n);
		newslistlayoutbg.setBackgroundResource(R.color.color_newslist_itembg_n);
		listFoot.setBackgroundResource(R.color.color_newslist_itembg_n);
	}

	@Override
	public void clearData() {
	}

	@Override
	public boolean isMainPage() {
		return false;
	}

	@Override
	public boolean isNeedRefreashCurrentPage() {
		return true;
	}
	private  OnClickListener refreshClickListener=new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Taps count only while the refresh panel is visible, so a hidden panel cannot start a
			// reload.
			if (refreshLayout != null
					&& refreshLayout.getVisibility() == View.VISIBLE) {

				refreashCurrentPage();
			}

		}};

	@Override
	public void refreashCurrentPage() {
		// The panel is hidden before reloading so that a later empty result can show it again.
		this.refreshLayout.setVisibility(View.GONE);
		this.refreshList();
	}

	/**
	 * Every comment-list reply, a failed one too, closes the dialog first, so the next page may be
	 * asked for again.
	 */
	@Override
	public void closeDialog(int id) {
		getMoreInProgress = false;
		super.closeDialog(id);
	}

	@Override
	public void showRefreashPage() {
		// Closing dialog 0 also clears getMoreInProgress, so paging is possible again after an
		// empty or failed load.
		closeDialog(0);
		this.refreshLayout.setVisibility(View.VISIBLE);
		String commentcount=this.getIntent().getExtras().getString("commentcount");
		if(isNeedRefreash){
			this.refreshView.setImageResource(R.drawable.load_error_news_comment);
			this.refreshLayout.setClickable(true);
		}else{
			
			int count=Integer.parseInt(commentcount);
			this.refreshLayout.setClickable(true);
		}
		// The list is hidden while the refresh panel is shown, so the two never appear together.
		listview.setVisibility(View.GONE);
	}

	/**
	 * Sizes the footer for three screen-width bands in pixels: 320 or less gets a 33 px row with a
	 * 20 px spinner, 720 or more gets 103 px with 50 px, and anything in between only sets a 76 px
	 * row.
	 */
	private void doAdaptiveFooter(){
		if (Utility.screenWidth <= 320) {
			LinearLayout.LayoutParams layoutParam=(LinearLayout.LayoutParams)layoutFoot.getLayoutParams();
			layoutParam.height=33;
			layoutFoot.setLayoutParams(layoutParam);
			
			RelativeLayout.LayoutParams progressParam=(RelativeLayout.LayoutParams)progressMore.getLayoutParams();
			progressParam.height=20;
			progressParam.width=20;
			progressParam.setMargins(0, 0, 0, 0);
			progressMore.setLayoutParams(progressParam);
			
			
			RelativeLayout.LayoutParams moreParam=(RelativeLayout.LayoutParams)btnMore.getLayoutParams();
			moreParam.setMargins(0, 0, 0, 0);
			btnMore.setLayoutParams(moreParam);
			btnMore.setTextSize(18);
		} else if (Utility.screenWidth >= 720) {
			LinearLayout.LayoutParams layoutParam=(LinearLayout.LayoutParams)layoutFoot.getLayoutParams();
			layoutParam.height=103;
			layoutFoot.setLayoutParams(layoutParam);
			btnMore.setTextSize(18);
			
			RelativeLayout.LayoutParams progressParam=(RelativeLayout.LayoutParams)progressMore.getLayoutParams();
			progressParam.height=50;
			progressParam.width=50;
			progressParam.setMargins(0, 28, 0, 0);
			progressMore.setLayoutParams(progressParam);
		} else {
			LinearLayout.LayoutParams layoutParam=(LinearLayout.LayoutParams)layoutFoot.getLayoutParams();
			layoutParam.height=76;
			layoutFoot.setLayoutParams(layoutParam);
		}
	}
	
	/**
	 * Loads the next page when scrolling stops with the last row visible; the footer counts as a
	 * row, so reaching it triggers the load.
	 */
	private  OnScrollListener listViewOnScrollListener=new OnScrollListener(){
		boolean isLastRow = false;
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Example: first visible 8 plus 5 visible rows reaches a total of 13, so the end has
			// been reached; an empty list never sets the flag.
			if (firstVisibleItem + visibleItemCount >= totalItemCount
					&& totalItemCount>0) {
				isLastRow = true;
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (isLastRow && scrollState == SCROLL_STATE_IDLE) {

				pullUpMoreData();

				// The flag is cleared after each attempt, so each load needs the end to be reached
				// again.
				isLastRow = false;
			}
		}	
		
	};
	@Override
	public boolean isNeedAD() {
		return false;
	}
	
	
	/**
	 * The analytics session follows the activity lifecycle, and each resume is paired with the
	 * pause below.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean isNeedSearch() {
		return false;
	}
	
	/**
	 * Moves the paging cursor that the next page request sends as lastid.
	 */
	public void setLastCommentID(String id){
		lastcommentid = id;
	}

	public void clearReviewEditText(){

	}
	public void submitNewsComment(String comment) {
		String title = "";
		String url = "";
		NewsEntity news = getNewsEntity();
		try {
			// Comments longer than 500 characters are rejected with a toast before anything else
			// is checked.
			if(comment.length()>500){
				Toast.makeText(this, "您的评论字数超过了最大限制", Toast.LENGTH_LONG).show();
				return;
			}
			title = news.getTitle();
		    url = news.getUrl();
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (comment.trim().length() < 1){
			ToastBasic.showToast("请输入内容");
			return;
		}
		
		try{
			// When the global token is empty, it is filled from the logged-in user's token if one
			// exists, and any error there is only logged.
			if(CommonUtils.isNull(Utility.USER_TOKEN) && Utility.userinfo!=null && !CommonUtils.isNull(Utility.userinfo.getUsertoken())){
				Utility.USER_TOKEN = Utility.userinfo.getUsertoken();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
 
		if (!CommonUtils.isNull(Utility.USER_TOKEN)) {
			Bundle bundle=this.getIntent().getExtras();
			// The article id is read from the intent extras again, not from the articleid field.
			String articleid=bundle.getString("articleid");
			ActivityRequestContext requestContext = SystemRequestCommand
					.getCommentSubmitRequestContext(
							R.string.COMMAND_SUBMIT_COMMENT, articleSource,
							comment, articleid, parentid, url,title, "userToken="+ Utility.USER_TOKEN);
			// Set before queueing so that further taps on send are ignored until
			// receiveCommentState runs.
			isComment=true;
			this.addRequestToRequestCache(requestContext);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			// loginType 3 is set before LoginActivity starts; nothing is queued, so the comment
			// text is not sent.
			Utility.loginType = 3;
			this.startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	
	}
	
	public void submitPhotoComment(String usercomment) {
		// Photo mode only; otherwise the parent's submitPhotoComment runs and usercomment is not
		// used.
		if(currentPoi!=null&&currentPoi.length()!=0&&!"".equalsIgnoreCase(currentPoi)){
			String title = "";
			String url = "";
			String Pageindex = "";
			PhotoDataContext photos = getPhotoDataContext();
			try {
			    title = photos.getTitle();
			    url = photos.getUrl();
			    Log.d("=========", "====url="+url);
			    // The currentPoi string goes out as the page index of the photo comment request.
			    Pageindex = String.valueOf(this.currentPoi);
			}catch (Exception e) {
				e.printStackTrace();
			}
			if (usercomment.trim().length() < 1){
				ToastBasic.showToast("请输入内容");
				return;
			}
			
			try{
				if(CommonUtils.isNull(Utility.USER_TOKEN) && Utility.userinfo!=null && !CommonUtils.isNull(Utility.userinfo.getUsertoken())){
					Utility.USER_TOKEN = Utility.userinfo.getUsertoken();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			if (!CommonUtils.isNull(Utility.USER_TOKEN)) {
				Bundle bundle=this.getIntent().getExtras();
				String articleid=bundle.getString("articleid");
				ActivityRequestContext requestContext = SystemRequestCommand.getPhotoCommentSubmitRequestContext(R.string.COMMAND_SUBMIT_PHOTO_COMMENT, articleSource,
						usercomment, articleid,parentid, url, title, Pageindex, "userToken="+ Utility.USER_TOKEN);
				isComment=true;
				this.addRequestToRequestCache(requestContext);
			} else {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				Utility.loginType = 3;
				this.startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		}else{
			super.submitPhotoComment();
		}
		
	}
	/**
	 * Reads the integer "status" field of the reply and returns 0 when parsing fails or the key is
	 * missing. Example: "({\"status\":1})" loses its outer parentheses and returns 1.
	 */
	public int isReviewSuccess(String reviewState){
		int isSucceed=0;
		try {
			JSONObject job;		
			// Strip JSONP-style wrapping parentheses before parsing
			if (reviewState!=null && reviewState.length() > 0 && reviewState.charAt(0) == '(' && reviewState.charAt(reviewState.length() - 1) == ')') {
				reviewState = reviewState.substring(1, reviewState.length() - 1);
			}
			job = new JSONObject(reviewState);
			isSucceed = job.getInt("status");
		}catch (Exception e){
			e.printStackTrace();
		}
		return isSucceed;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		return super.onKeyDown(keyCode, ev);
	}
	
	/**
	 * The popup and its listener are created once and then reused, and each call shows it again
	 * anchored to toptext.
	 */
	public void showCommentWindow() {
		if (commentWindow == null) {
			commentWindow = new CommentPopupWindow(this);
			commentWindow.setFocusable(true);
			commentWindow.setOnCommentListener(new CommentPopupWindow.onCommentListener() {
				@Override
				public void onSendClick(String commentString) {
					if(!isComment){
						// articlesource is parsed as an integer, and 3 sends the text as a photo
						// comment, while any other value posts a news comment.
						if(Integer.parseInt(articlesource)==3){
							submitPhotoComment(commentString);
						}else{
							submitNewsComment(commentString);
						}
					}
				}
			});
		}
		commentWindow.showAtLocation(toptext);
	}
	
	
	@Override
	public void moveToWeiXinShare(int isFirends) {
		Message msg=handler.obtainMessage();
		msg.what=isFirends;
		handler.sendMessage(msg);
	}

	@Override
	public void moveToSmsShare() {
		Message msg=handler.obtainMessage();
		msg.what=5;
		handler.sendMessage(msg);
	}

	@Override
	public void moveToMailShare() {
		Message msg=handler.obtainMessage();
		msg.what=4;
		handler.sendMessage(msg);		
	}
	
	@Override
	public void moveToWeiboShare() {
		Message msg=handler.obtainMessage();
		msg.what=2;
		handler.sendMessage(msg);
	}
	private GestureDetector mGestureDetector;
	/**
	 * The font popup is created once and reused; onUpdateClick does nothing, and closing it posts
	 * message 6 with the chosen size in msg.obj.
	 */
	private void showFontWindow(){
		if (fontPopupWindow == null) {
			fontPopupWindow = new FontPopupWindow(this);
			fontPopupWindow.setFocusable(true);
			fontPopupWindow.setOnFontListener(new FontPopupWindow.onFontListener() {

				@Override
				public void onUpdateClick(int value) {

				}

				@Override
				public void onDismiss(int fontSize) {
					Message msg=handler.obtainMessage();
					msg.what=6;
					msg.obj=fontSize;
					handler.sendMessage(msg);
					
				}

			});
		}
		// The popup opens centred at the bottom of the window, with replybtn supplying the window
		// token.
		fontPopupWindow.showAtLocation(replybtn,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
	}
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flag;
        // The detector sees each touch first, and the event goes on to the normal views unless the
        // detector reports it handled; the callbacks in this class return false.
        if (mGestureDetector != null && this.mGestureDetector.onTouchEvent(ev)) {
            flag = true;
        } else {
            // An exception during normal dispatch is logged and the event is reported as not
            // handled, so it does not propagate.
            try {
                flag = super.dispatchTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
            }
        }
        return flag;
    }
	/**
	 * Written by GestureScrollListener.onScroll and read by onFling.
	 */
	private boolean isFlingcolumn=false;
}
