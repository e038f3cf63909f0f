/*
 * Shows news search results for a keyword handed in by the launching intent, in a pull-to-refresh
 * list backed by searchItems. getSearchData fetches one page on a background thread and posts the
 * raw bytes to getServerDataHandler, which runs on the main thread. The handler parses the page,
 * then replaces or extends searchItems and advances photoPn, the page that load-more asks for
 * next. onSearch saves a new query to the comma-joined history in shared preferences, then starts
 * a fresh page-1 fetch. keyword is static, so it outlives any single instance of the activity.
 */
package com.talrilia.news.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.adapter.SearchAdapter;
import com.talrilia.news.util.HttpUtil;
import com.talrilia.news.util.Util;
import com.talrilia.news.util.XmlPullUtil;
import com.talrilia.news.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SearchResultActivity extends Activity {

	private static final int PAGE_COUNT = 20;

	/**
	 * Replaced from the "boo" extra in onCreate and by onSearch, then read by every request and by
	 * the adapter.
	 */
	private static String keyword = "";

	private XListView resultListview;
	private LinearLayout bottomBack;
	private EditText searchEtv;
	private ImageView searchBtn;
	private ImageView resultLoading;
	private ImageView searchCleanBtn;

	private SearchAdapter searchAdapter;

	private List<String> searchList = new ArrayList<String>();
	/**
	 * Separator used both to split the stored history in onResume and to join it in onSearch.
	 */
	private String spl = ",";

	/**
	 * Starts at 1; the handler advances it only after a page that returned rows.
	 */
	private int photoPn = 1;

	/**
	 * The three placeholders take the encoded keyword, the page size and the page number, so
	 * load-more on page 3 for "abc" requests kw=abc&pc=20&pn=3.
	 */
	private String url = "http://news-api.example/news/search.php?pid=&kw=%s&pc=%s&pn=%s";

	private List<searchItem> searchItems = new ArrayList<searchItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is chosen before setContentView so that the layout inflates with it.
		if (Utility.DAYNIGHT_MODE == 1) {
			setTheme(R.style.dayAppTheme);
		} else {
			setTheme(R.style.yjAppTheme);
		}
		setContentView(R.layout.mine_search_result);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			keyword = bundle.getString("boo");
		}
		inItView();
		getSearchData(true);
	}

	private void inItView() {
		resultListview = (XListView) findViewById(R.id.result_listview);
		bottomBack = (LinearLayout) findViewById(R.id.bottom_back);
		searchEtv = (EditText) findViewById(R.id.search_et);
		searchBtn = (ImageView) findViewById(R.id.search_btn);
		resultLoading = (ImageView) findViewById(R.id.result_loading);
		searchCleanBtn = (ImageView) findViewById(R.id.searchCleanBtn);

		resultListview.setPullLoadEnable(true);

		// The adapter shares the searchItems list object, so the handler's clear and addAll calls
		// show up after notifyDataSetChanged.
		searchAdapter = new SearchAdapter(this, searchItems, keyword);
		resultListview.setAdapter(searchAdapter);

		resultListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions count from 1 here, so row position 3 opens searchItems index 2.
				if (position <= searchItems.size()) {
					Intent intent = new Intent();
					intent.setClass(SearchResultActivity.this, NewsDetail.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", searchItems.get(position - 1)
							.getId());
					bundle.putInt("pos", position);
					bundle.putString("url", searchItems.get(position - 1)
							.getUrl());
					bundle.putInt("isfromnewssearch", 1);
					bundle.putBoolean("wapi", true);
					intent.putExtras(bundle);
					SearchResultActivity.this.startActivity(intent);
				}
			}
		});

		// Pull-down refetches page 1, while load-more requests photoPn.
		resultListview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getSearchData(true);
			}

			@Override
			public void onLoadMore() {
				getSearchData(false);
			}
		});

		bottomBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchResultActivity.this.finish();
			}
		});

		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String temp = searchEtv.getText().toString();
					onSearch(temp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		resultLoading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tag "1" is set only when a failure left the list empty; tapping retries as a
				// refresh and resets the tag to "0" until the next failure.
				if ("1".equals(resultLoading.getTag())) {
					resultLoading
							.setImageResource(R.drawable.news_loading_day);
					resultLoading.setTag("0");
					getSearchData(true);
				}
			}
		});

		searchCleanBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchEtv.setText("");
			}
		});

		searchEtv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (s.length() > 0) {
					searchCleanBtn.setVisibility(View.VISIBLE);
				} else {
					searchCleanBtn.setVisibility(View.GONE);
				}
			}
		});

		// Appending after the TextWatcher is attached makes a prefilled keyword show the clear
		// button.
		searchEtv.append(keyword);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		try {
			// Stored history is split on commas, and a leading entry equal to that fixed label is
			// skipped; "清除历史记录,a,b" gives num 1, and the loop adds b, then a.
			String s = SharedPreferencesManager.readSearch(this);
			searchList.clear();
			if (!s.equals("")) {
				String[] st = s.split(spl);
				int num = 0;
				if (st.length > 0 && st[0].equals("清除历史记录")) {
					num++;
				}
				// stored history is oldest first; keep the newest first here
				for (int i = st.length; i > num; i--) {
					searchList.add(st[i - 1]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MobclickAgent.onResume(this);

	}

	private void onSearch(String temp) {
		ArrayList<String> t = new ArrayList<String>();
		// Flips to oldest-first, moves the query to the end (for example [b,a] searched with "a"
		// becomes [b,a]), joins, saves, then flips back to newest-first.
		for (int i = searchList.size(); i > 0; i--) {
			t.add(searchList.get(i - 1));
		}
		searchList = t;
		if (!searchList.contains(temp)) {
			searchList.add(temp);
		} else {
			searchList.remove(temp);
			searchList.add(temp);
		}
		String history = "";

		for (int i = 0; i < searchList.size(); i++) {
			// With a single entry it is the query itself, so history equals temp.
			if (searchList.size() == 1) {
				history = temp;
			} else if (i == 0) {
				history = searchList.get(0);
			} else {
				history += spl + searchList.get(i);
			}
		}
		SharedPreferencesManager.writeSearch(this, history);
		Collections.reverse(searchList);
		keyword = temp;
		// The fetch runs on another thread, and its result reaches the handler only after this
		// main-thread method returns, so the clearing below always happens first.
		getSearchData(true);
		searchAdapter.setKeyword(temp);
		searchItems.clear();
		photoPn = 1;
		searchAdapter.notifyDataSetInvalidated();
		resultLoading.setImageResource(R.drawable.news_loading_day);
		resultLoading.setVisibility(View.VISIBLE);
	}

	private void getSearchData(final boolean isRefrsh) {
		// Also updates the shared Util.isNetWork flag read elsewhere.
		Util.isNetWork = Utility.CheckNetwork(SearchResultActivity.this);
		if (Util.isNetWork) {
			// The page number is captured before the thread starts, so later changes to photoPn do
			// not affect this request.
			final int pn = isRefrsh ? 1 : photoPn;
			new Thread(new Runnable() {
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					byte[] requestString;
					// Refresh asks for page 1 and leaves photoPn to the handler, which resets it
					// when that page replaces the list. Load-more reuses the current page, which
					// the handler advances only after a non-empty page.
					if (isRefrsh) {
						msg.what = 0;
					} else
						msg.what = 1;
					requestString = HttpUtil.getBytes(String.format(url,
							EncodeParams(keyword), PAGE_COUNT, pn));
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		} else {
			Toast.makeText(SearchResultActivity.this, "抱歉，网络连接错误！",
					Toast.LENGTH_SHORT).show();
			// Offline with nothing loaded shows the retryable error image; with rows already
			// shown, only the tag is reset.
			if (searchItems == null || searchItems.size() == 0) {
				resultLoading.setImageResource(R.drawable.load_error_news);
				resultLoading.setTag("1");
			} else
				resultLoading.setTag("0");
			resultListview.stopRefresh();
			resultListview.stopLoadMore();
		}
	}

	/**
	 * Created in a field initializer on the main thread, so its messages are handled there and may
	 * touch views.
	 */
	private Handler getServerDataHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			int what = msg.what;
			// A null payload is treated as a failed fetch.
			if (msg.obj != null) {
				byte[] dataString = (byte[]) msg.obj;
				HashMap<String, String> nodeMap = new HashMap<String, String>();
				nodeMap.put("id", "id");
				nodeMap.put("title", "title");
				nodeMap.put("img", "img");
				nodeMap.put("url", "url");
				nodeMap.put("time", "time");
				List<searchItem> news = (List<searchItem>) XmlPullUtil
						.getXmlList(HttpUtil.getInputStream(dataString),
								searchItem.class, "data", nodeMap);
				// A refresh replaces the list only if the new page has rows; an empty refresh
				// leaves the old results in place.
				switch (what) {
				case 0:
					if (news != null && news.size() > 0) {
						searchItems.clear();
						photoPn = 1;
					}
					break;
				case 1:
					break;
				}
				// After a non-empty refresh photoPn goes 1→2, so the next load-more asks for pn=2,
				// and a full page there moves it to 3.
				if (news != null && news.size() > 0) {
					photoPn++;
				} else {
					Toast.makeText(SearchResultActivity.this, "抱歉，暂时无最新数据",
							Toast.LENGTH_SHORT).show();
				}
				resultListview.updateLastRefreshTime();
				if (news != null) {
					searchItems.addAll(news);
				}
				// searchItems is never reassigned, so the loading image is hidden whenever a
				// payload arrives, even one that parses to nothing.
				if (searchItems != null) {
					resultLoading.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(SearchResultActivity.this, "抱歉，网络连接错误！",
						Toast.LENGTH_SHORT).show();
				if (searchItems == null || searchItems.size() == 0) {
					resultLoading.setImageResource(R.drawable.load_error_news);
					resultLoading.setTag("1");
				} else {
					resultLoading.setVisibility(View.GONE);
					resultLoading.setTag("0");
				}
			}
			// Both indicators are stopped because this handler serves refresh and load-more alike.
			searchAdapter.notifyDataSetChanged();
			resultListview.stopRefresh();
			resultListview.stopLoadMore();
		}
	};

	/**
	 * Null or empty input yields "", which leaves kw blank. Otherwise the value is UTF-8
	 * percent-encoded, with spaces becoming '+', so "a b" becomes "a+b".
	 */
	private String EncodeParams(String param) {
		String reqParam = "";
		if (TextUtils.isEmpty(param))
			return reqParam;

		try {
			reqParam = URLEncoder.encode(param, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			reqParam = null;
		}
		return reqParam;
	}
}
