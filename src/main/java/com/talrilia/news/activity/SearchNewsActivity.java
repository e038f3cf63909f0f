/*
 * Keeps a search history and starts a News2 search for a typed term or a chosen history row. The
 * history is persisted as one comma-joined string through SharedPreferencesManager. onResume reads
 * that string into searchList newest-first and appends a "清除历史记录" row. Pressing Enter in the text
 * box writes the list back oldest-first with the new term last, then opens News2. searchList is
 * shared by the key listener, the list adapter and the row click handler, so its order, newest
 * first with the clear row last, must stay as onResume builds it.
 */
package com.talrilia.news.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrilia.news.LocalSearchNewsAdapter;
import com.talrilia.news.R;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemSearchActivity;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchNewsActivity extends SystemSearchActivity {
	private LocalSearchNewsAdapter adapter;
	private ListView listView;
	public String searchtext = "";
	private Toast toast;
	/**
	 * Separator for the stored history. A term that itself contains a comma comes back as separate
	 * entries after the next reload.
	 */
	private String spl = ",";
	private List<String> searchList = new ArrayList<String>();
	private List<String> stockList = new ArrayList<String>();
	private RelativeLayout searchCloseBtn;
	private ImageView searchhead;
	private LinearLayout searchtopbg;
	private ImageView searchImage;
	private ImageView searchcloseimg;
	private EditText searchTextView;
	public FrameLayout viewmode,viewmode1,viewmode2;


	@Override
	public String setLayoutName() {

		return "searchnews_layout";
	}

	@Override
	public String SetViewOnClickListener() {
		return "searchTextView,searchImage,searchCloseBtn";

	}

	private View.OnClickListener searchCloseListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SearchNewsActivity.this.finish();
		}
	};

	/**
	 * Message 0 re-binds searchList to the adapter and redraws the list; other codes are ignored.
	 */
	Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					adapter.setitems(searchList);
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			} catch (Exception e) {

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Sends the clicked position, id and views to the event interface's onClickSearchItem through
	 * eventHandlerProxy; failures are swallowed.
	 */
	private AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String methodName = "onClickSearchItem";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("position", position);
			param.put("id", id);
			param.put("activity", SearchNewsActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			param.put("adapterView", parent);
			try {
				eventHandlerProxy(view, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {

			}
		}
	};

	@Override
	public boolean isRegisterReceiver() {

		return true;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {

		// Selects the event interface that eventHandlerProxy dispatches to, such as gridListener's
		// onClickSearchItem.
		return EventInterfaceFactory.getLocalSearchInterface();
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {

		return true;
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();

       searchtopbg =(LinearLayout)viewHashMapObj.get("searchtopbg");
       searchhead = (ImageView)viewHashMapObj.get("searchhead");
       searchImage = (ImageView)viewHashMapObj.get("searchImage");
       searchcloseimg = (ImageView)viewHashMapObj.get("searchcloseimg");
       searchTextView = (EditText) this.viewHashMapObj
       	.get("searchTextView");
       
       viewmode = (FrameLayout) viewHashMapObj.get("viewmode");
       viewmode1 = (FrameLayout) viewHashMapObj.get("viewmode1");
       viewmode2 = (FrameLayout) viewHashMapObj.get("viewmode2");
       searchTextView.setInputType(InputType.TYPE_CLASS_TEXT);
       // The listener sees Enter both on key down and key up; acting only on ACTION_UP runs the
       // search once per press. Returning false leaves the key to the EditText as well.
       searchTextView.setOnKeyListener(new View.OnKeyListener() {
	                @Override
	                public boolean onKey(View v, int keyCode, KeyEvent event) {
	                     String temp =  searchTextView.getText().toString();
		                 if (keyCode == KeyEvent.KEYCODE_ENTER) {	                	 
	                         if (!temp.trim().equals("")) {	                        	 
	                        	 if (event.getAction() == KeyEvent.ACTION_UP) {
							    try
							    {
								   	String history = "";
								   	List<String> t = new ArrayList<String>();
								   	// The displayed list is newest-first with the clear row last,
								   	// so reversing it gives oldest-first with the clear row first.
								   	// Example: [y, x, C] becomes [C, x, y].
								   	for (int i = searchList.size()  ; i > 0 ; i--)
								   	{
								   		t.add(searchList.get(i - 1));
								   	}
								   	searchList = t;
								   	// A repeated term moves to the end, so each term is stored
								   	// once, in the newest position.
								   	if (!searchList.contains(temp)) {
									    searchList.add(temp);
								    } 
								   	else
								   	{
								   		searchList.remove(temp);
								   		searchList.add(temp);
								   	}

								   	// Joins with commas. Example: [C, x, y, z] becomes "C,x,y,z",
								   	// so the clear row is stored too; onResume moves it back to
								   	// the end.
								   	for (int i = 0; i < searchList.size(); i++) {
								   		if (searchList.size() == 1) {
								   			history = temp;
								   		} else if (i == 0) {
									   		history = searchList.get(0);
									   	} else {
										   	history = history + spl
												+ searchList.get(i);
									   	}
								     }
								     SharedPreferencesManager.writeSearch(SearchNewsActivity.this, history);
							     }
							     catch (Exception e)
							     {
								    e.printStackTrace();
							     }

	                           moveNextActivity2(News2.class,temp,Utility.DEFAULT_MOVETYEP );
	                         }
						        
	                     }
	                }
		                 return false;
	                }
       });
		this.listView = (ListView) viewHashMapObj.get("searchListView");
		adapter = new LocalSearchNewsAdapter(this, searchList, listView, false);
		listView.setAdapter(adapter);
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		searchCloseBtn = (RelativeLayout) viewHashMapObj
				.get("searchCloseBtn2");
		searchCloseBtn.setOnClickListener(searchCloseListener);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			    // The last row is always the clear-history row added in onResume. Clicking it
			    // empties the list and the stored string.
			    if (position == searchList.size() - 1)
			    {
			    	searchList.clear();
			    	adapter.setitems(searchList);
				   	adapter.notifyDataSetChanged();
				   	SharedPreferencesManager.writeSearch(SearchNewsActivity.this, "");
			    }
			    else
			    {
				   	moveNextActivity2(News2.class,searchList.get(position),Utility.DEFAULT_MOVETYEP);
			    }
				
			}
		});

	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		if (paramInt == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	public List<String> getSearchList() {
		return searchList;
	}

	@Override
	public void onResume() {
		super.onResume();

		try {

			// The stored order is oldest first. Reading backwards shows the newest term first.
			// Example: "C,x,y" becomes [y, x, C].
			String s = SharedPreferencesManager.readSearch(this);
			searchList.clear();
			searchTextView.setText("");
			if (!s.equals("")) {
				String[] st = s.split(spl);

				for (int i = st.length; i > 0; i--) {
					searchList.add(st[i - 1]);
				}
				// With exactly 12 stored entries, the clear row sits at index 11 after reversal
				// and index 10 holds the oldest real term. Dropping that term keeps ten terms plus
				// the clear row. One search adds one entry, so the count returns to 12 after each
				// Enter.
				if (st.length == 12) {
					searchList.remove(10);
				}

				// The clear row read from storage is moved to the end. If it is missing, it is
				// appended, so it is always the last row.
				if (searchList.contains("清除历史记录")) {
					searchList.remove("清除历史记录");
					searchList.add("清除历史记录");
				} else {
					searchList.add("清除历史记录");
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.setitems(searchList);
		adapter.notifyDataSetChanged();
		
		MobclickAgent.onResume(this);

	}

	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	

	/**
	 * Drops the old adapter and list view and rebuilds them with setViewsProperty for the new
	 * intent's bundle. onResume runs afterwards and reloads the history.
	 */
	@Override
	protected void onNewIntent(Intent paramIntent) {
		super.onNewIntent(paramIntent);
		listView = null;
		adapter = null;
		searchList.clear();
		getInitBundle(paramIntent);
		setViewsProperty();
	}
	@Override
	public void setViewProperty2() {
		changeNightMode();
	}
	public void changeNightMode(){
		try
		{
		// -1 selects the night look. If this runs before setViewsProperty has filled the view
		// fields, the resulting NullPointerException is caught and only printed.
		if(Utility.DAYNIGHT_MODE==-1){
			searchtopbg.setBackgroundResource(R.drawable.yj_topbarback);
			searchTextView.setBackgroundResource(R.drawable.yj_search_body);
			viewmode.getForeground().setAlpha(130);
		    viewmode1.getForeground().setAlpha(130);
	        viewmode2.getForeground().setAlpha(130);
			searchTextView.setTextColor(Color.WHITE);
		}
		else
		{
	     searchtopbg.setBackgroundResource(R.drawable.topbarback);
	     searchTextView.setBackgroundResource(R.drawable.search_body);
	     searchcloseimg.setBackgroundResource(R.drawable.closebtn);
	     viewmode.getForeground().setAlpha(0);
	     viewmode1.getForeground().setAlpha(0);
	     viewmode2.getForeground().setAlpha(0);
	     searchTextView.setTextColor(Color.BLACK);
		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
