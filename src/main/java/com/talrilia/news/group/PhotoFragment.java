/*
 * Shows a paged, pull-to-refresh list of photo items for one channel id, fetching each page over
 * HTTP on a new thread and applying it on the main thread through a Handler. getPhotoData tags its
 * message with what 0 for a refresh or 1 for load-more. handleMessage parses the body, replaces
 * the list when a refresh brings items, and appends otherwise. The loading image doubles as an
 * error/retry button: its tag "1" means nothing is loaded and a tap retries. Tapping a row opens
 * the detail screen with that item's fields plus this channel's title and id.
 */
package com.talrilia.news.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.PhotoDetail;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.adapter.PhotoAdpater;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.util.HttpUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.widget.XListView;
import com.talrilia.news.xmlpullhandler.PhotoDataContext;
import com.talrilia.news.xmlpullhandler.PhotoDataContextParseUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PhotoFragment extends Fragment {

    /**
     * Sent as the pc query parameter on every request.
     */
    private static final int PAGE_COUNT = 20;
	/**
	 * Set in onAttach and used as the Context for the adapter, network check, toasts and intents.
	 */
	private FragmentActivity activity = null;
        /**
         * Next page to request, counted from 1. It is reset to 1 when a refresh's page replaces the
         * list, and advanced only when a response brings at least one item.
         */
        private int photoPn = 1;
    private int pid;
    private String title;
    private XListView photoListView = null;
    private ImageView photoLoading = null;
    private PhotoAdpater mAdapter = null;
    /**
     * Backs the adapter directly and is only changed inside handleMessage, on the main thread,
     * before the adapter is notified.
     */
    private ArrayList<PhotoDataContext> photoList = new ArrayList<PhotoDataContext>();
    
    
	
	/**
	 * Stores the channel id sent as pid and the title passed to the detail screen and the
	 * analytics event.
	 */
	public PhotoFragment(int pid,String title) {
		this.pid = pid;
		this.title = title;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    
		View view = inflater.inflate(R.layout.live_room_zb,container,false);
		photoListView = (XListView)view.findViewById(R.id.live_listview);
		photoLoading = (ImageView)view.findViewById(R.id.live_loading);

        
        photoListView.setPullLoadEnable(true);
        mAdapter = new PhotoAdpater(activity, photoList, R.layout.photo_fragment, photoListView);
        photoListView.setAdapter(mAdapter);

        // Refresh always asks for page 1. Load-more first shows the footer, then asks for page
        // photoPn.
        photoListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {                      
                getPhotoData(true);
            }

            @Override
            public void onLoadMore() {
                photoListView.setFootShow();
                getPhotoData(false);
            }

        });
        photoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Row positions are one ahead of list indexes, so position p maps to item p-1. For
                // example, with 20 items, positions 1 to 20 give items 0 to 19, and position 21 is
                // ignored.
                if(position <= photoList.size()) {
                    PhotoDataContext photoContext = mAdapter.getItem(position - 1);
                    if(photoContext != null){
                        
                        Intent intent = new Intent(activity, PhotoDetail.class);
                        intent.putExtra("top", title);
                        try{
                        	// The id is sent as an int extra, while the item's own id below is
                        	// sent as a String.
                        	intent.putExtra("topid",pid);
                        }catch(Exception e){
                        	e.printStackTrace();
                        }
                        intent.putExtra("childUrls", photoContext.getChildUrls());
                        intent.putExtra("firstUrl", photoContext.getFirstScaleUrl());
                        intent.putExtra("imgNotes", photoContext.getImageAbstracts());
                        intent.putExtra("title", photoContext.getTitle());
                        intent.putExtra("commentcount", photoContext.getCommentcount());
                        intent.putExtra("id", photoContext.getId()+"");
                        intent.putExtra("url", photoContext.getUrl());
                        startActivity(intent); 
                        try{
                            /**
                             *  1.	点击某一具体的图片类型的不同标签时
                             */
                            MobclickAgent.onEvent(activity,getString(R.string.OnClickCertainPhotoType),title); 
                        }catch(Exception e){
                            e.printStackTrace();        
                        }
                    }
                }
            }
        }); 
        photoLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only acts in the error state set when nothing is shown. It switches back to the
                // loading drawable and retries as a refresh.
                if(photoLoading.getTag().equals("1")){
                    Util.isNetWork = Utility.CheckNetwork(activity);
                    if (Util.isNetWork) {
                        photoLoading.setImageResource(R.drawable.news_loading_day);
                        getPhotoData(true);
                    }else{
                        Toast.makeText(activity, "抱歉，网络连接错误！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Every time the view is created, it starts with a refresh load.
        getPhotoData(true);
        
        
		
		return view;
	}
    
   
    
    /**
     * Built on the thread that constructs the fragment, so handleMessage runs on that thread's
     * looper. This is what lets it touch the views and photoList.
     */
    private Handler getServerDataHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            String requestString = (String) msg.obj;
            // A null or empty body skips parsing and leaves the list untouched. The loading state
            // and both list indicators are still updated below.
            if(!CommonUtils.isNull(requestString)){
                ArrayList<PhotoDataContext> news = PhotoDataContextParseUtil.parse(requestString);
                switch(what) {
                // On a refresh with items, the old list is dropped and photoPn is set to 1. The
                // shared increment below then makes it 2, so the next load-more asks for page 2.
                case 0:
                    if(news != null && news.size() > 0) {
                        photoList.clear();
                        photoPn = 1;
                    }
                    break;
                }
                // An empty page leaves photoPn unchanged, so the next load-more asks for the same
                // page again.
                if(news != null && news.size() > 0) {
                    photoPn ++;
                    photoListView.updateLastRefreshTime();
                }
                photoList.addAll(news);
            }


            // Shows the error image only when nothing at all is loaded. Otherwise it hides the
            // image and redraws the list.
            if(photoList == null || photoList.size() == 0){
                photoLoading.setImageResource(R.drawable.load_error_photo);
                photoLoading.setTag("1");
            }else{
                photoLoading.setVisibility(View.GONE);
                photoLoading.setTag("0");
                mAdapter.notifyDataSetChanged();
            }

            // Both indicators are stopped whatever the request type, so neither spinner is left
            // running.
            photoListView.stopRefresh();
            photoListView.stopLoadMore();
        }
    };
    

    

    
    private void getPhotoData(final boolean isRefrsh) {
        Util.isNetWork = Utility.CheckNetwork(activity);
        if (Util.isNetWork) {
            
            Thread loadingThread = new Thread(new Runnable() {
                @Override
                public void run() {   
                    Message msg = getServerDataHandler.obtainMessage();
                    // A refresh always asks for page 1 but leaves photoPn alone, so an empty or
                    // failed refresh keeps the next page of what is shown.
                    if(isRefrsh) {
                        msg.what = 0;
                    }else {
                        msg.what = 1;
                    }
                    
                    String firstUrl = "http://wapi.newsapp.example/Api_picList.cc?";
                    String secondUrl = "pid=%s&pc=%s&pn=%s";
                    String urlJoin = firstUrl + secondUrl;
                    // Load-more reads photoPn on the worker thread at the moment it builds the
                    // URL.
                    String requestString = HttpUtils.getContent(String.format(urlJoin, pid,PAGE_COUNT,isRefrsh ? 1 : photoPn));
                    msg.obj = requestString;
                    getServerDataHandler.sendMessage(msg);
                }
            });
             
            loadingThread.start();
            
            
        } else {
            
            // With no network, this uses the same loading-image rule as handleMessage, but the
            // adapter is not notified.
            if(photoList == null || photoList.size() == 0){
                photoLoading.setImageResource(R.drawable.load_error_photo);
                photoLoading.setTag("1");
            }else{
                photoLoading.setVisibility(View.GONE);
                photoLoading.setTag("0");
            }
            Toast.makeText(activity, "抱歉，网络连接错误！", Toast.LENGTH_SHORT).show();
            photoListView.stopRefresh();
            photoListView.stopLoadMore();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
       
    }
}
