/*
 * Handles data callbacks and clicks for the real-time news screen, which switches between the
 * R.string.COMMAND_NEWS_JP and R.string.COMMAND_NEWS requests. A tab click stores the chosen
 * command, shows the loading dialog and queues a request. When a non-empty list later arrives for
 * either command, onDataRefeshHandle swaps the empty-state text for the list. The activity is
 * cached in the first data callback, so the tab handlers need a callback to have run before them.
 */
package com.talrilia.news.event.impl;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.talrilia.news.NewsContentActivity;
import com.talrilia.news.R;
import com.talrilia.news.RealTimeNewsActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.ServiceNewsDataContext;
import com.talrilia.news.event.impl.basic.SystemMenuBasicEventImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RealTimeNewsEventImpl extends SystemMenuBasicActivityEventImpl{

	/**
	 * Holds either news command id, or 0 before any is chosen; tab clicks set it before data
	 * arrives, and successful data callbacks set it again.
	 */
	private int currentCommandId;
	
	private RealTimeNewsActivity activity;
	private List<ServiceNewsDataContext> newsList; 
	
	
	@SuppressWarnings("unchecked")
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList,
			boolean isRefresh) {
		// The activity is fetched once here and kept for the tab handlers, which read this field
		// instead of their param map.
		if(activity == null){
			activity = (RealTimeNewsActivity)viewHashMap.get("activity");
		}
		// A null list for either news command hides the list in favour of the bottom text view;
		// this path closes the dialog without calling the superclass.
		if(dataList == null){
			if(R.string.COMMAND_NEWS_JP == requestID
					||R.string.COMMAND_NEWS == requestID){
				activity.findViewById(R.id.bottomTextView).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.bottomlistView).setVisibility(View.GONE);
			}
			activity.closeDialog(0);
		}else{
			// An empty but non-null list leaves the current views unchanged and still goes through
			// the superclass handler.
			if(dataList!=null&&dataList.size()!=0){
				if(R.string.COMMAND_NEWS_JP == requestID
					||R.string.COMMAND_NEWS == requestID){
					currentCommandId = requestID;
					activity.findViewById(R.id.bottomTextView).setVisibility(View.GONE);
					activity.findViewById(R.id.bottomlistView).setVisibility(View.VISIBLE);
					// The unchecked cast assumes both news commands deliver ServiceNewsDataContext
					// items.
					newsList = (List<ServiceNewsDataContext>)dataList;
					activity.setNewsList(newsList);
				}
			}
			super.onDataRefeshHandle(viewHashMap,requestID,state,dataList,isRefresh);
			activity.closeDialog(0);
		}
	}
	
	public void onClickNewsItem(View view,final HashMap<String,Object> param){
		RealTimeNewsActivity activity = (RealTimeNewsActivity)param.get("activity");
		final AdapterView<?> parent=(AdapterView<?>)param.get("adapterView");
		int position = Integer.valueOf(param.get("position").toString());
		final ServiceNewsDataContext context = (ServiceNewsDataContext)parent.getItemAtPosition(position);
		String requestContent=null;
		// The last chosen tab picks the content type; if no tab has been chosen yet,
		// requestContent stays null.
		if(currentCommandId == R.string.COMMAND_NEWS_JP){
			requestContent = "jiepan";
		}else if(currentCommandId == R.string.COMMAND_NEWS){
			requestContent = "news";
		}
		activity.moveNextActivity(NewsContentActivity.class, 
				SystemRequestCommand.getNewsContentRequestContext(
						R.string.COMMAND_LAYOUT_NEWSCONTENT, 
						requestContent, 
						context.getTime(), 
						context.getNewsid()),
						Utility.DEFAULT_MOVETYEP);
	}
	
	public void onClickJpBtn(View view,final HashMap<String,Object> param){
		// Clicking the tab that is already current does nothing, so no duplicate request is
		// queued.
		if(currentCommandId != R.string.COMMAND_NEWS_JP){
			currentCommandId = R.string.COMMAND_NEWS_JP;
			onSelectedBtn(view);
			activity.showDialog(0);
			activity.addRequestToRequestCache(
					SystemRequestCommand.getNewsRequestContext(
							R.string.COMMAND_NEWS_JP,
							"jiepan"));
			// submenu is inherited; an open submenu is emptied and hidden when the tab changes.
			submenu = (LinearLayout)param.get("submenu");
			if(submenu.getChildCount()>0){
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
			activity.setTagStr("jiepan");
		}
	}
	
	public void onClickNewsBtn(View view,final HashMap<String,Object> param){
		if(currentCommandId != R.string.COMMAND_NEWS){
			currentCommandId = R.string.COMMAND_NEWS;
			onSelectedBtn(view);
			activity.showDialog(0);
			activity.addRequestToRequestCache(
					SystemRequestCommand.getNewsRequestContext(
							R.string.COMMAND_NEWS,
							"news"));
			submenu = (LinearLayout)param.get("submenu");
			if(submenu.getChildCount()>0){
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
			activity.setTagStr("news");
		}
	}
	
	/**
	 * Gives the clicked tab the pressed background and paints the other tab black; views with
	 * other ids are left as they are.
	 */
	private void onSelectedBtn(View view){
		int viewId = view.getId();
		if(R.id.jpBtn == viewId){
			view.setBackgroundResource(R.drawable.minitabpressed);
			activity.findViewById(R.id.newsBtn).setBackgroundColor(Color.BLACK);
		}else if(R.id.newsBtn == viewId){
			view.setBackgroundResource(R.drawable.minitabpressed);
			activity.findViewById(R.id.jpBtn).setBackgroundColor(Color.BLACK);
		}
	}

	@Override
	public void setMenuBgReturn(View view, HashMap<String, Object> param) {
		super.setMenuBgReturn(view, param);
	}
}
