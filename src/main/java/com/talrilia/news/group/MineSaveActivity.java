/*
 * Shows the news the user saved, read once from storage in onCreate, and opens a tapped item in
 * NewsDetail with its id, subtype and url. The loading image is shown when nothing is saved.
 * Otherwise a footer row is added below the items.
 */
package com.talrilia.news.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrilia.news.R;
import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.adapter.MySaveAdapter;
import com.talrilia.news.mysave.MySaveNewsUtils;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * @Description 我的收藏
 */

public class MineSaveActivity extends Activity{
	private LinearLayout bottomBack;
	private ListView saveListView;
	private ImageView saveLoading;
	
	private MySaveAdapter mySaveAdapter;
	private ArrayList<NewsList> mySavedNewsList = new ArrayList<NewsList>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Utility.DAYNIGHT_MODE == 1){
			setTheme(R.style.dayAppTheme);
		} else {
			setTheme(R.style.yjAppTheme);
		}
		setContentView(R.layout.mine_save);
		// Loaded only here, so items saved or removed while this screen sits in the background are
		// not picked up on resume.
		mySavedNewsList = MySaveNewsUtils.getSavedNewsList(this);
		inItView();
	}

	private void inItView(){
		bottomBack = (LinearLayout) findViewById(R.id.bottom_back);
		saveListView = (ListView) findViewById(R.id.save_listview);
		saveLoading = (ImageView) findViewById(R.id.save_loading);
		
		bottomBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		if (mySavedNewsList == null || 0 == mySavedNewsList.size()) {
			saveLoading.setVisibility(View.VISIBLE);
		} else {
			saveLoading.setVisibility(View.GONE);
			View viewFoot = getLayoutInflater().inflate(R.layout.foot_all, null);  
	  		// The footer is added in onCreate, before onResume sets the adapter, which older
	  		// ListView versions require.
	  		saveListView.addFooterView(viewFoot);
		}
		
		saveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list has no header, so position is the list index; this check skips the
				// footer row, which sits at position size.
				if (position < mySavedNewsList.size()) {
					Intent intent = new Intent();
					intent.setClass(MineSaveActivity.this, NewsDetail.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", mySavedNewsList.get(position).getId());
					bundle.putInt("pos", position);
					bundle.putString("subtype", mySavedNewsList.get(position).getSubtype());
					bundle.putString("url",mySavedNewsList.get(position).getUrl());
					bundle.putInt("type", 3);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new adapter is built on every resume, over the same mySavedNewsList object loaded in
		// onCreate.
		mySaveAdapter = new MySaveAdapter(this, mySavedNewsList);
		saveListView.setAdapter(mySaveAdapter);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
