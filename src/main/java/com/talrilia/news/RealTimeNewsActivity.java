/*
 * Shows the headline list of one of two news columns and passes row clicks to the event handler.
 * setViewsProperty picks the column from the request, highlights its tab and sets the title; the
 * handler fills the list through setNewsList and switches the title through setTagStr. NewsAdapter
 * reads the activity's newsList field on every call, so replacing that field and notifying is
 * enough to redraw.
 */
package com.talrilia.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.data.resolver.impl.ServiceNewsDataContext;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 实时资讯：资讯（news）与解盘（jiepan）两个栏目的新闻标题列表，点击打开新闻正文
 */
public class RealTimeNewsActivity extends SystemMenuBasicActivity {
	private ListView newsListView;
	private NewsAdapter newsAdapter;
	/**
	 * Starts empty so the adapter can draw before any data arrives; setNewsList swaps in another
	 * list.
	 */
	private List<ServiceNewsDataContext> newsList = new ArrayList<ServiceNewsDataContext>();

	public String setLayoutName() {
		isshowpmd = 1;
		return "realtimenews_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		super.setViewsProperty();
		newsListView = (ListView) viewHashMapObj.get("bottomlistView");
		newsAdapter = new NewsAdapter(this);
		newsListView.setAdapter(newsAdapter);
		newsListView.setOnItemClickListener(itemListener);
		// Without a request the screen falls back to the "news" column; any type other than
		// "jiepan" highlights newsBtn.
		String newsType = initRequest == null ? "news" : initRequest.getNewsType();
		((View) viewHashMapObj.get("jiepan".equals(newsType) ? "jpBtn" : "newsBtn"))
				.setBackgroundResource(R.drawable.minitabpressed);
		// Titles the screen for the starting column.
		setTagStr(newsType);
	}

	@Override
	public String SetViewOnClickListener() {
		// The two tab tags are put ahead of the base class's click list.
		return "jpBtn,newsBtn," + super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getRealTimeNewsInterface();
	}

	/** 显示新闻标题列表 */
	public void setNewsList(List<ServiceNewsDataContext> newsList) {
		// The given list itself is kept and read by the adapter; passing null makes the next
		// getCount throw.
		this.newsList = newsList;
		newsAdapter.notifyDataSetChanged();
	}

	/** 当前栏目：jiepan 解盘，news 资讯 */
	public void setTagStr(String tagStr) {
		((TextView) viewHashMapObj.get("toptext")).setText("jiepan".equals(tagStr) ? "解盘" : "资讯");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("activity", RealTimeNewsActivity.this);
			// The AdapterView is passed along with the position so the handler can read the
			// clicked item from it.
			param.put("adapterView", parent);
			param.put("position", position);
			try {
				eventHandlerProxy(view, "onClickNewsItem", param, getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Inner, non-static class: it reads the current value of the outer newsList field each time,
	 * not a copy.
	 */
	private class NewsAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		NewsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return newsList.size();
		}

		public Object getItem(int position) {
			return newsList.get(position);
		}

		public long getItemId(int position) {
			// Row IDs are just positions.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row is reused as it is; only its title and time are overwritten.
				convertView = inflater.inflate(R.layout.realtimenewsitem, null);
			}
			ServiceNewsDataContext news = newsList.get(position);
			((TextView) convertView.findViewById(R.id.newstitle)).setText(news.getNewstitle());
			((TextView) convertView.findViewById(R.id.newstime)).setText(news.getTime());
			return convertView;
		}
	}
}
