/*
 * Lists the magazines saved on the device and, when a network is available, opens a tapped one in
 * the magazine detail screen. Each onResume reads the saved list on a background thread and posts
 * it to a Handler. The Handler replaces the contents of articleList on the main thread. The
 * adapter was built over that same list object, so the list is edited in place and never
 * reassigned. The loading image serves as the empty-state marker and is shown whenever the list
 * has no entries.
 */
package com.talrilia.news.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.adapter.MagazineAdapter;
import com.talrilia.news.mysave.MyMagazineUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.xmlpullhandler.MagazineData;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *@Description 我的杂志界面
 */

public class MineMagazineActivity extends Activity{
	
	private LinearLayout bottomBack;
	private ListView magazineListView;
	private ImageView magazineLoading;
	
	/**
	 * Shared with magazineAdapter by reference, so clear, addAll and remove must act on this
	 * object for the adapter to see the changes.
	 */
	private ArrayList<MagazineData> articleList = new ArrayList<MagazineData>();
	private MagazineAdapter magazineAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setTheme has to run before setContentView, because a theme applies only to views
		// inflated after it is set.
		if (Utility.DAYNIGHT_MODE == 1){
			setTheme(R.style.dayAppTheme);
		} else {
			setTheme(R.style.yjAppTheme);
		}
		setContentView(R.layout.mine_magazine);
		inItView();
	}
	
	private void inItView() {
		bottomBack = (LinearLayout) findViewById(R.id.bottom_back);
		magazineListView = (ListView) findViewById(R.id.magazine_listview);
		magazineLoading = (ImageView) findViewById(R.id.magazine_loading);
		
		magazineAdapter = new MagazineAdapter(this, articleList, magazineListView);
		magazineListView.setAdapter(magazineAdapter);
		
		bottomBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		magazineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An out-of-range index or a failed cast is caught below and only printed, so the
				// tap then does nothing.
				try {
					int headerCount = magazineListView.getHeaderViewsCount();
					// Converts the ListView position into an index in articleList by skipping
					// header rows; with one header, position 3 reads element 2.
					position -= headerCount;
					Util.isNetWork = Utility.CheckNetwork(MineMagazineActivity.this);
					if (Util.isNetWork) {
						Intent intent = new Intent();
						intent.setClass(MineMagazineActivity.this,MagazineDetailsAvtivity.class);
						intent.putExtra("magazineData", (Serializable) articleList.get(position));
						startActivity(intent);
					} else {
						Toast.makeText(MineMagazineActivity.this, "请连接网络！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});
		
		
	}
	
	/**
	 * Drops the entry at position and refreshes the adapter; position must be a valid list index
	 * or remove throws. When the last entry goes, the loading image reappears.
	 */
	public void removeMagazine(int position) {
		articleList.remove(position);
		magazineAdapter.notifyDataSetChanged();
		if (articleList.size() > 0) {
			magazineLoading.setVisibility(View.GONE);
		} else {
			magazineLoading.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch the
	 * views and the adapter's list.
	 */
	private Handler getServerDataHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			ArrayList<MagazineData> newArticleList = (ArrayList<MagazineData>) msg.obj;  
			articleList.clear();
			// A null result from storage leaves the list empty instead of failing.
			if (newArticleList != null) {
				articleList.addAll(newArticleList);
			}
			magazineAdapter.notifyDataSetChanged();
			if (articleList.size() > 0) {
				magazineLoading.setVisibility(View.GONE);
			} else {
				magazineLoading.setVisibility(View.VISIBLE);
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				ArrayList<MagazineData> newArticleList = MyMagazineUtils.getSavedNewsList(MineMagazineActivity.this);
				Message msg = getServerDataHandler.obtainMessage();
				msg.obj = newArticleList;
				getServerDataHandler.sendMessage(msg);
			}
		}).start();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
