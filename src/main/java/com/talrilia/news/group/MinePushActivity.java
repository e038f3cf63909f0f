/*
 * Lists push notifications fetched page by page from a server and opens a tapped one in
 * NewsDetail. getPushData checks the network, downloads one page on a background thread and posts
 * the raw bytes to getServerDataHandler, with what 0 for a pull-to-refresh and 1 for load-more.
 * The handler parses the bytes with xmlPullHandler3. It replaces the list only when a refresh
 * brings items and appends in every other case. It then advances photoPn and stops both XListView
 * spinners at the end.
 */
package com.talrilia.news.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.adapter.MyPushNewsAdapter;
import com.talrilia.news.util.HttpUtil;
import com.talrilia.news.util.Util;
import com.talrilia.news.widget.XListView;
import com.talrilia.news.xmlpullhandler.XmlPullHandler3;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的推送消息
 */

public class MinePushActivity extends Activity{
	private static final int PAGE_COUNT = 20;
	
	private LinearLayout bottomBack;
	private XListView minePushListview;
	
	private MyPushNewsAdapter mAdapter;
	private ArrayList<PushNewsItem> pushNewsList = new ArrayList<PushNewsItem>();
	/**
	 * The format slots take, in order, an empty string, PAGE_COUNT and the page number.
	 */
	private String pushUrl = "http://wapi.news.example/Api_tipsList.cc?pid=%s&pc=%s&pn=%s";
	/**
	 * Next page to request. It starts at 1, is reset when a refresh's page replaces the list, and
	 * only advances when a page returns items.
	 */
	private int photoPn = 1;
	
	private XmlPullHandler3 xmlPullHandler3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Utility.DAYNIGHT_MODE == 1){
			setTheme(R.style.dayAppTheme);
		} else {
			setTheme(R.style.yjAppTheme);
		}
		setContentView(R.layout.mine_push);
		xmlPullHandler3 = new XmlPullHandler3();
		inItView();
		getPushData(true);
	}

	private void inItView(){
		minePushListview = (XListView) findViewById(R.id.mine_push_listview);
		bottomBack = (LinearLayout) findViewById(R.id.bottom_back);
		mAdapter = new MyPushNewsAdapter(this, pushNewsList);
		minePushListview.setPullLoadEnable(true);
		minePushListview.setAdapter(mAdapter);
		
		bottomBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		minePushListview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getPushData(true);
			}
			@Override
			public void onLoadMore() {
				getPushData(false);
			}
		});
		
		minePushListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are read at position minus one, so this check admits positions up to the
				// list size; a tap on the row after the last item is ignored.
				if(position <= pushNewsList.size()) {
					Intent intent = new Intent();
					intent.setClass(MinePushActivity.this, NewsDetail.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", pushNewsList.get(position-1).getId());
					// pos carries the raw ListView position, not the list index.
					bundle.putInt("pos", position);
					bundle.putString("subtype","1");
					bundle.putInt("type", 3);
					bundle.putBoolean("wapi", true);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
			
		});
	}
	private void getPushData(final boolean isRefrsh) {
		Util.isNetWork = Utility.CheckNetwork(this);
		if (Util.isNetWork) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					// A refresh asks for page 1 but leaves photoPn alone until its page replaces
					// the list, so an empty or failed refresh keeps the next page of what is shown.
					if (isRefrsh) {
						msg.what = 0;
					} else {
						msg.what = 1;
					}
					byte[] requestString = HttpUtil.getBytes(String.format(pushUrl, "", PAGE_COUNT, isRefrsh ? 1 : photoPn));
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		} else {
			Toast.makeText(this, "抱歉，网络连接错误！",
					Toast.LENGTH_SHORT).show();
			// Without a network no message reaches the handler, so both spinners are stopped here
			// instead.
			minePushListview.stopRefresh();
			minePushListview.stopLoadMore();
		}
	}
	private Handler getServerDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			// The parser type is saved so that a refresh yielding nothing can restore the value it
			// had before being set to 3.
			int type = xmlPullHandler3.type;
			if (msg.obj != null) {
				byte[] dataString = (byte[]) msg.obj;
				if (what == 0) {
					xmlPullHandler3.type = 3;
				}
				List<PushNewsItem> news = xmlPullHandler3
						.pushParse(HttpUtil.getInputStream(dataString));
				switch (what) {
				case 0:
					// Only a refresh with items replaces the list. For example, a refresh
					// returning 20 items clears the list and sets photoPn to 1; the increment
					// below makes it 2, so the next load-more asks for page 2.
					if (news != null && news.size() > 0) {
						pushNewsList.clear();
						photoPn = 1;
					} else {
						xmlPullHandler3.type = type;
					}
					break;
				default:
					break;
				}
				// A page with items moves photoPn on; an empty or unparsed page leaves it
				// unchanged, so the same page is requested next time.
				if (news != null && news.size() > 0) {
					photoPn++;
					minePushListview.updateLastRefreshTime();
				}
				if (news != null) {
					pushNewsList.addAll(news);
				}
			}
			// Runs even when the download returned null, so the spinners stop after a failed
			// request and the list stays as it was.
			mAdapter.notifyDataSetChanged();
			minePushListview.stopRefresh();
			minePushListview.stopLoadMore();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
