/*
 * Searches stock codes as the user types: each edit runs searchStock, which checks that the text
 * is only letters and digits, filters StockBaseInfoTableUtil.stockList into searchList, and posts
 * a message. msgHandler then pushes the list into the adapter. A tapped result is forwarded to the
 * event interface's onClickSearchItem with the position, id, activity, view map and list view.
 * Scrolling the list or releasing a key while the keyboard is active deactivates the keyboard
 * first. A searchString extra on the starting or a new intent pre-fills the box and starts a
 * search.
 */
package com.talrilia.news.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.talrilia.news.LocalSearchAdapter;
import com.talrilia.news.R;
import com.talrilia.news.activity.basic.LocalSearchFilter;
import com.talrilia.news.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.news.activity.basic.SystemSearchActivity;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalSearchActivity extends SystemSearchActivity {

	private EditText searchTextView;
	/**
	 * The last search text, trimmed; searchStock sets it before posting the refresh message.
	 */
	public String searchtext = "";
	private ListView listView;
	private LocalSearchAdapter adapter;
	private List<String> searchList = new ArrayList<String>();
	public FrameLayout viewmode2;
	 private ImageView searchCloseBtn;//清空查询界面
	 private ImageView bottomClose;  //关闭查询界面
	 
	 
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getLocalSearchInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}
	
	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	@Override
	public String setLayoutName() {
		return "search_layout";
	}
	
	@Override
	public String SetViewOnClickListener() {
		return "";
	}
	
	/**
	 * Any change in scroll state deactivates the keyboard, so it is dismissed as soon as the user
	 * starts scrolling the results.
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (isKeyboardActive()){
				setKeyboardActive(false);
			}
		}
	};
	
	/**
	 * 设置视图属性
	 */
	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		searchTextView = (EditText) viewHashMapObj.get("searchTextView");
		viewmode2 = (FrameLayout) viewHashMapObj.get("viewmode2");
		listView = (ListView) viewHashMapObj.get("searchListView");
		listView.setOnItemClickListener(gridListener);
		// Removing before adding keeps the watcher registered only once when onNewIntent runs this
		// method again.
		searchTextView.removeTextChangedListener(searchtextwatcher);
		searchTextView.addTextChangedListener(searchtextwatcher);
		searchTextView.setOnLongClickListener(searchTextViewl);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		adapter = new LocalSearchAdapter(this, searchList, listView, isShowAddBtn);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(onScrollListener);
		// The window starts with the soft keyboard hidden, but the keyboard state is then marked
		// active.
		setKeyboardActive(true);
		// One toast is reused by searchStock, which swaps its text for each message.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);		
		searchCloseBtn=(ImageView) viewHashMapObj.get("searchCloseBtn");
		bottomClose = (ImageView) findViewById(R.id.bottom_back);
		
		searchCloseBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchTextView.setText("");
			}
		});
		
		bottomClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
		String searchString = this.getIntent().getStringExtra("searchString");
		if (!CommonUtils.isNull(searchString)){
			// Appending fires the watcher, which already runs searchStock, so with an extra
			// present the search runs twice.
			searchTextView.append(searchString);		
			searchStock();
		}		
	}
	
	private TextWatcher searchtextwatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// The clear button is visible only while there is text to clear.
			if(s.length()>0){
				searchCloseBtn.setVisibility(View.VISIBLE);
			}else{
				searchCloseBtn.setVisibility(View.GONE);
			}
			searchStock();
		}
	};
	
	private View.OnLongClickListener searchTextViewl = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			setKeyboardActive(true);
			return true;
		}
	};

	/**
	 * Created in setViewsProperty, so searchStock must not run before that.
	 */
	Toast toast;
	/**
	 * 重写按键事件方法
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = true;
		// While the keyboard is active, the first key release only deactivates it and is consumed;
		// Back and the other keys reach the superclass only after that.
		if (isKeyboardActive()) {
			setKeyboardActive(false);
			return ret;
		}
		ret = super.onKeyUp(keyCode, event);
		return ret;
	}

	/**
	 * 重写按键事件方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed, so it never opens a menu here.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the live list that searchStock refills, not a copy.
	 */
	public List<String> getSearchList() {
		return searchList;
	}

	private AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String methodName = "onClickSearchItem";
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("position", position);
			param.put("id", id);
			param.put("activity", LocalSearchActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			param.put("adapterView", parent);
			// Any exception thrown by the handler is swallowed, so a failing click leaves the
			// screen unchanged.
			try {
				eventHandlerProxy(view, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The old list and adapter are dropped. searchStock only posts a message, and the handler
		// runs after setViewsProperty below has built the new adapter. The first intent's search
		// string is not taken again by setViewsProperty.
		getIntent().removeExtra("searchString");
		listView = null;
		adapter = null;
		searchList.clear();
		getInitBundle(intent);
		String searchString = intent.getStringExtra("searchString");
		if (!CommonUtils.isNull(searchString)){
			searchTextView.setText(searchString);		
			searchStock();
		}		
		setViewsProperty();
	}

	@Override
	public void setViewProperty2() {
		
		
	}

	/**
	 * 查找搜索
	 *
	 */
	private void searchStock() {
		// The list is cleared before validation, so rejected input also empties the results.
		searchList.clear();
		Editable s = searchTextView.getText();
		Pattern pat = Pattern.compile("^[A-Za-z0-9]+$");
		Matcher mat = pat.matcher(s.toString());
		// The pattern is anchored at both ends, so find succeeds only if the whole text is letters
		// and digits; "600519" passes, while "60 05" or any Chinese text fails and only shows the
		// letters-and-digits toast, without posting a refresh.
		boolean boo = mat.find();
		
		if(boo || "".equals(s.toString())){
			// Empty text skips filtering, cancels the toast and refreshes the adapter with an
			// empty list.
			if (!"".equals(s.toString())) {
				LocalSearchFilter.filter(StockBaseInfoTableUtil.stockList,
						searchList, s);
			} 
			
			if (!"".equals(s.toString()) && searchList.size() < 1){
				toast.setText("无此商品代码");
				toast.show();
			}else{
				toast.cancel();
			}
				
			searchtext = s.toString().trim();
			// The adapter is updated through the handler rather than directly, so the refresh runs
			// on a later pass of the message loop.
			Message m = new Message();
			m.what = 0;
			msgHandler.sendMessage(m);
		}else{
			toast.setText("请输入字母和数字");
			toast.show();
		}
	}

	Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// Any exception while updating the adapter is swallowed, and the message still
					// reaches the superclass handler.
					adapter.setitems(searchList);
					adapter.notifyDataSetChanged();
					break;
				}
			} catch (Exception e) {

			}
			super.handleMessage(msg);
		}
	};
}
