/*
 * Shows a search box whose every text change reruns `searchStock`, which queries `mDBStock` twice
 * and rebuilds the shared `searchStockList` that `SearchStockAdapter` displays. The list is
 * cleared and refilled in place, then the adapter is notified, so the activity and adapter always
 * look at the same rows. A query passed in the "searchString" extra is typed into the box at
 * start-up and runs at once. Tapping a row hands that row's inner id, code, name and type to
 * `UtilTools.staticActivity`.
 */
package com.talrilia.news.market;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商品
 * 
 */
public class SearchStockActivity extends Activity {
	
	
	private DBStock mDBStock;
	/**
	 * Trimmed query of the last search, also pushed to the adapter for highlighting.
	 */
	public String searchtext = "";
	private ImageView bottomBack;
	private ListView listViewStock;
	private SearchStockAdapter searchStockAdapter;
	private EditText searchTextView;
	private ImageView searchCloseBtn;
	/**
	 * One Toast is reused so repeated empty results replace its text instead of queuing new
	 * toasts.
	 */
	private Toast toast;
	/** 搜索结果列表 */
	private List<SearchStock> searchStockList = new ArrayList<SearchStock>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before `setContentView` so the layout inflates with it; mode 1 picks
		// `dayAppTheme`, any other value `yjAppTheme`.
		if (Utility.DAYNIGHT_MODE == 1) {
			this.setTheme(R.style.dayAppTheme);
		} else {
			this.setTheme(R.style.yjAppTheme);
		}
		this.setContentView(R.layout.activity_search_stock);
		mDBStock = new DBStock(this);
		inItView();
	}

	private void inItView() {
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		bottomBack = (ImageView) findViewById(R.id.bottom_back);
		searchCloseBtn = (ImageView) findViewById(R.id.searchCloseBtn);
		searchTextView = (EditText) findViewById(R.id.searchTextView);
		listViewStock = (ListView) findViewById(R.id.search_stock_listView);
		// The adapter holds `searchStockList` itself, so `searchStock` must mutate this list, not
		// replace it.
		searchStockAdapter = new SearchStockAdapter(this, searchStockList,listViewStock);
		listViewStock.setAdapter(searchStockAdapter);
		
		bottomBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searchCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires `afterTextChanged`, which hides this button and empties
				// the results.
				searchTextView.setText("");
			}
		});
		// 搜索输入框输入监听
		searchTextView.addTextChangedListener(new TextWatcher() {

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
				// 搜索框有内容时，取消按钮显示状态
				if (s.length() > 0) {
					searchCloseBtn.setVisibility(View.VISIBLE);
				} else {
					searchCloseBtn.setVisibility(View.GONE);
				}
				searchStock();
			}
		});

		// The watcher is registered first, so appending the extra triggers a search straight away.
		String searchString = getIntent().getStringExtra("searchString");
		if (!CommonUtils.isNull(searchString)) {
			searchTextView.append(searchString);
		}

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		listViewStock.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Position indexes `searchStockList` directly, which matches because the adapter
				// shows that same list.
				UtilTools.staticActivity(SearchStockActivity.this,
						searchStockList.get(position).getInnerId()+"",
						searchStockList.get(position).getCode(),
						searchStockList.get(position).getName(),
						searchStockList.get(position).getType()
						);
			}
		});
	}

	/**
	 * 根据输入框搜索内容，查询相对应的商品
	 */
	private void searchStock() {

		// Trimming makes a whitespace-only query count as empty: the list is cleared and no toast
		// appears.
		searchtext = searchTextView.getText().toString().trim();
		searchStockAdapter.setSearchtext(searchtext);
		searchStockList.clear();
		if (!"".equals(searchtext)) {
			// Two queries, with second argument "not" and then "", whose results are kept in that
			// order.
			List<SearchStock> searchStockListNews = mDBStock
					.getPinyin(searchtext, "not");
			List<SearchStock> searchFundListNews = mDBStock.getPinyin(
					searchtext, "");
			if (searchStockListNews.size() > 0) {
				// Only the first row of each non-empty group is marked (1 or 2) so the adapter
				// draws one group label above it.
				searchStockListNews.get(0).setTop(1);
				searchStockList.addAll(searchStockListNews);
			}
			if (searchFundListNews.size() > 0) {
				searchFundListNews.get(0).setTop(2);
				searchStockList.addAll(searchFundListNews);
			}
		}
		// The toast shows only for a non-empty query with no rows, e.g. "zzz" giving zero results;
		// otherwise any showing toast is cancelled.
		if(!"".equals(searchtext) && searchStockList.size()<1){
			toast.setText("无此商品代码");
			toast.show();
		}else{
			toast.cancel();
		}
		// Notified even when the list was only cleared, so the view empties too.
		searchStockAdapter.notifyDataSetChanged();
	}

}
