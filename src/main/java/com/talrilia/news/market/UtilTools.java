/*
 * Static helpers that fill market screens with quote rows and open the real-time chart screen for
 * a tapped quote. setActivity must run before anything else, because it stores the activity used
 * to build adapters and read resources, resolves the rise, fall and flat colors, and seeds the
 * per-origin list and adapter maps that setListData reads. Parsers turn JSON arrays of quote
 * objects into RightModel lists, and binders wrap those lists in CommonAdapter instances, color
 * each row by the sign of its up/down flag, and resize the list so every row shows. A tap goes
 * through getRequestParams, which writes the shared static requestCommand and requestClass, and
 * then through staticActivity(Context, ActivityRequestContext), which finishes earlier chart
 * screens and starts the new one.
 */
package com.talrilia.news.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.GlobalStorage;
import com.talrilia.news.R;
import com.talrilia.news.activity.DPRTImageActivity;
import com.talrilia.news.activity.StockRTImageActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.adapter.CommonAdapter;
import com.talrilia.news.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state here is static, so every binder and click handler uses the activity and colors from
 * the most recent setActivity call.
 */
public class UtilTools {

	/**
	 * Gives listView1 a fixed height that fits all its rows, using the first row's height for
	 * every row, then applies the same LayoutParams object to listView2. For example, 5 rows of
	 * 40px with a 1px divider give 5*40 + 1*4 = 204.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView1,ListView listView2) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView1.getAdapter();

		// Without an adapter the row count is unknown, so both heights are left unchanged.
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		// With an empty adapter the height stays 0, and Math.max keeps the divider term at 0
		// instead of -1 times the divider height.
		if(listAdapter.getCount()>0){
			View listItem = listAdapter.getView(0, null, listView1);
			// A 0 spec means MeasureSpec.UNSPECIFIED with size 0, so the row reports its natural
			// height, not one limited by the parent.
			listItem.measure(0, 0); 														// 计算子项View 的宽高
			totalHeight = listItem.getMeasuredHeight() * listAdapter.getCount(); 		// 统计所有子项的总高度
		}
		
		ViewGroup.LayoutParams params = listView1.getLayoutParams();
		params.height = totalHeight+ listView1.getDividerHeight()* Math.max(0, listAdapter.getCount() - 1); 									// listView.getDividerHeight()获取子项间分隔符的高度
		// params.height设置ListView完全显示需要的高度
		listView1.setLayoutParams(params);
		// Both lists now hold the same params instance, so a later edit to one list's params
		// object also changes the other.
		listView2.setLayoutParams(params);
	}
	
	/**
	 * Single-list form of the method above. Rows are assumed to be the same height as the first
	 * one.
	 */
	public static void setListViewHeightBasedOnChildrenmono(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		if(listAdapter.getCount()>0){
			View listItem = listAdapter.getView(0, null, listView);
			listItem.measure(0, 0); 														// 计算子项View 的宽高
			totalHeight = listItem.getMeasuredHeight() * listAdapter.getCount(); 		// 统计所有子项的总高度
		}
		
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight+ listView.getDividerHeight()* Math.max(0, listAdapter.getCount() - 1); 									// listView.getDividerHeight()获取子项间分隔符的高度
		// params.height设置ListView完全显示需要的高度
		listView.setLayoutParams(params);
	}
	
	/**
	 * Sizes a list whose blocks each open with a header row. Row 1 is measured because row 0
	 * carries the header. Each of the mark headers adds mine_tab_height plus search_btn_height,
	 * and one divider is counted per row. Example: 10 rows of 50px, mark 2, dimensions of 40 and
	 * 30, divider 1 give 500 + 2*70 + 10 = 650.
	 */
	public static void setListViewHeightBasedOnChildrenmono(ListView listView,int mark) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		// With fewer than two rows no row is measured, so only the header and divider terms
		// remain.
		if(listAdapter.getCount()>1){
			View listItem = listAdapter.getView(1, null, listView);
			listItem.measure(0, 0); 														// 计算子项View 的宽高
			totalHeight = listItem.getMeasuredHeight() * listAdapter.getCount(); 		// 统计所有子项的总高度
		}
		// The float sum is truncated to int. This needs setActivity to have run, because the
		// dimensions are read through the static activity.
		totalHeight = (int)(totalHeight + (activity.getResources().getDimension(R.dimen.mine_tab_height)+activity.getResources().getDimension(R.dimen.search_btn_height))*mark);
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight+ listView.getDividerHeight()* (listAdapter.getCount()); 									// listView.getDividerHeight()获取子项间分隔符的高度
		// params.height设置ListView完全显示需要的高度
		listView.setLayoutParams(params);
	}
	
	/**
	 * The height is always exactly two of the first item's heights, whatever the item count or
	 * column count, and it includes no spacing. An empty grid gets height 0.
	 */
	public static void setListViewHeightBasedOnChildrenGridView(GridView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		if(listAdapter.getCount()>0){
			View listItem = listAdapter.getView(0, null, listView);
			listItem.measure(0, 0); 														// 计算子项View 的宽高
			totalHeight = listItem.getMeasuredHeight() * 2; 		// 两行的总高度
		}
		
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		// params.height设置ListView完全显示需要的高度
		listView.setLayoutParams(params);
	}
	
	/**
	 * 大盘前三项数据
	 * */
	public static void setDapan(View view,List<RightModel> mMarketList){
		// The view must contain price_top1 to price_top3. Entry i of the list fills card i.
		LinearLayout[] price_tops = { (LinearLayout)view.findViewById(R.id.price_top1),
				(LinearLayout)view.findViewById(R.id.price_top2), (LinearLayout)view.findViewById(R.id.price_top3) };
		// A last page with fewer than three entries leaves its remaining cards hidden.
		for (int i = 0; i < price_tops.length; i++) {
			// INVISIBLE, unlike GONE, keeps each hidden card's space, so the visible cards keep
			// their positions.
			price_tops[i].setVisibility(i < mMarketList.size() ? View.VISIBLE : View.INVISIBLE);
			if (i < mMarketList.size()) {
				setDapanData(price_tops[i],mMarketList.get(i),false);
			}
		}
	}
	
	/**
	 * Relies on the card's child order: child 0 shows the name, child 1 the price, and child 2 is
	 * a group whose first two children show the change and the change rate. The whole card
	 * background takes the rise, fall or flat color.
	 */
	public static void setDapanData(LinearLayout linearLayout,final RightModel mRightModel,final boolean isGG){
		((TextView)linearLayout.getChildAt(0)).setText(mRightModel.getName());
		((TextView)linearLayout.getChildAt(1)).setText(mRightModel.getPrice());
		((TextView)((ViewGroup)linearLayout.getChildAt(2)).getChildAt(0)).setText(mRightModel.getUpDown());
		((TextView)((ViewGroup)linearLayout.getChildAt(2)).getChildAt(1)).setText(mRightModel.getUpDownRate());
		int colorText = color_market_flat;
		if(mRightModel.getUpOrDownFlag()>0){
			colorText = color_market_rise;
		}else if(mRightModel.getUpOrDownFlag()<0){
			colorText = color_market_fall;
		}
		linearLayout.setBackgroundColor(colorText);
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With isGG the chart opens with type "13" and no database lookup. Otherwise
				// staticActivity looks up the type by the model's id.
				if(isGG){
					// This call must come first, because it sets requestCommand, which is read on
					// the next line, and requestClass, which staticActivity reads when it builds
					// the Intent.
					getRequestParams("13");
					ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(
							requestCommand,mRightModel.getId(), mRightModel.getCode(), 
							mRightModel.getName(), "13");
					staticActivity(activity, contxt);
				}else{
					staticActivity((GlobalStorage)activity.getApplication(), activity, mRightModel);
				}
				
			}
		});
	}
	
	/**
	 * 热门板块的数据加载
	 * @param view
	 * @param mMarketList
	 */
	public static void setPlateData(View view,final List<RightModel> mMarketList){
		// Binds a hot-sector list into a two-row grid. Price and rate text take the trend color.
		GridView gridView=(GridView)view.findViewById(R.id.hu_gridview);
		
		CommonAdapter<RightModel> mAdapter = new CommonAdapter<RightModel>(activity,
				mMarketList,R.layout.hushen_bankuai_item) {
			@Override
			public void convert(com.talrilia.news.adapter.ViewHolder helper,
					final RightModel item, int position) {
				TextView hu_guochan=(TextView)helper.getView(R.id.hu_guochan);
				TextView hu_number=(TextView)helper.getView(R.id.hu_number);
				TextView hu_zhangfu=(TextView)helper.getView(R.id.hu_zhangfu);
				int colorText = color_market_flat;
				if(item.getUpOrDownFlag()>0){
					colorText = color_market_rise;
				}else if(item.getUpOrDownFlag()<0){
					colorText = color_market_fall;
				}
				hu_guochan.setText(item.getName());	
				hu_number.setText(item.getPrice());
				hu_zhangfu.setText(item.getUpDownRate());

				hu_number.setTextColor(colorText);	
				hu_zhangfu.setTextColor(colorText);
				
				
			}
		};
		
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The adapter was built on this same list, so a tapped position indexes the
				// matching model.
				staticActivity((GlobalStorage)activity.getApplication(), activity, mMarketList.get(position));
			}
		});
		// Runs after setAdapter, because the sizing method returns early while the grid has no
		// adapter.
		setListViewHeightBasedOnChildrenGridView(gridView);
	}
	
	/**
	 * 沪深两市的数据加载
	 * @param view
	 * @param mMarketList
	 */
	public static void setHSData(View view,final List<RightModel> mMarketList){
		// Binds quote rows to hu_listview with name, code, price and rate, then resizes the list
		// to show every row.
		ListView listView=(ListView)view.findViewById(R.id.hu_listview);
		CommonAdapter<RightModel> mAdapter = new CommonAdapter<RightModel>(activity,
				mMarketList,R.layout.market_item) {
			@Override
			public void convert(com.talrilia.news.adapter.ViewHolder helper,
					final RightModel item, int position) {
				TextView textView0 = (TextView) helper
						.getView(R.id.right_item_textview0);
				TextView textView1 = (TextView) helper
						.getView(R.id.right_item_textview1);
				TextView textView2 = (TextView) helper
						.getView(R.id.right_item_textview2);
				TextView textView3 = (TextView) helper
						.getView(R.id.right_item_textview3);
				int colorText = color_market_flat;
				if(item.getUpOrDownFlag()>0){
					colorText = color_market_rise;
				}else if(item.getUpOrDownFlag()<0){
					colorText = color_market_fall;
				}
				textView0.setText(item.getName());	
				textView1.setText(item.getCode());
				textView2.setText(item.getPrice());
				textView3.setText(item.getUpDownRate());
				
				textView2.setTextColor(colorText);	
				// The rate cell gets the trend color as its background, while the price gets it as
				// text color.
				textView3.setBackgroundColor(colorText);
				
			}
		};
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				staticActivity((GlobalStorage)activity.getApplication(), activity, mMarketList.get(position));
			}
		});
		
		setListViewHeightBasedOnChildrenmono(listView);
	}
	
	/**
	 * Shared by every method. It is replaced on each setActivity call.
	 */
	static Activity activity;
	static int color_market_rise;
	static int color_market_fall;
	static int color_market_flat;
	public static void setActivity(Activity context){
		activity = context;
		color_market_rise = activity.getResources().getColor(R.color.color_market_rise);
		color_market_fall = activity.getResources().getColor(R.color.color_market_fall);
		// Flat rows use the color_drgable_listview_gyan resource.
		color_market_flat = activity.getResources().getColor(R.color.color_drgable_listview_gyan);
		// Calling setActivity again also swaps in empty lists and clears the cached adapters.
		initMap();
	}
	
	/**
	 * blocks and blockNames are parallel arrays of 16 entries each. Index i gives a heading in
	 * blockNames and the "block" extra sent to MarketDetailActivity, and the same index comes from
	 * a row's isTab value.
	 */
	static int[] blocks = {1,2,5,6,3,4,9,8,259,262,263
			,261,260,11,12,14};
	static String[] blockNames = {"沪市A股","深市A股","中小板",
		"创业板","沪市B股","深市B股","开放式基金涨幅榜","封闭式基金涨幅榜",
		"港股主板","红筹股","蓝筹股","国企股","创业板","国债","企业债",
		"转债"};
	/**
	 * Keyed by origin, the index in blockNames of a screen's first block. setListData clears and
	 * refills each list in place, because the cached adapter holds that same list.
	 */
	private static Map<Integer,List<RightModel>> mMarketMap = new HashMap<Integer, List<RightModel>> ();
	private static Map<Integer,CommonAdapter<RightModel>> commonAdapterMap = new HashMap<Integer, CommonAdapter<RightModel>>();
	
	/**
	 * Only origins 0, 6, 8 and 13 are seeded, so setListData must be called with one of these.
	 * Each null adapter entry makes the next setListData call build a new adapter.
	 */
	public static void initMap(){
		mMarketMap.put(0,new ArrayList<RightModel>());
		mMarketMap.put(6,new ArrayList<RightModel>());
		mMarketMap.put(8,new ArrayList<RightModel>());
		mMarketMap.put(13,new ArrayList<RightModel>());
		commonAdapterMap.put(0,null);
		commonAdapterMap.put(6,null);
		commonAdapterMap.put(8,null);
		commonAdapterMap.put(13,null);
	}
	
	/**
	 * Each sub-array of singleStock is one block. Its rows are parsed with heading index origin+i,
	 * so for origin 6 with two sub-arrays the headings are blockNames[6] and blockNames[7].
	 */
	public static void setListData(JSONArray singleStock, final ListView view,final int origin,boolean isRefresh){
		int mark=0;
		mMarketMap.get(origin).clear();
		for (int i = 0; i <singleStock.length(); i++) {
			// mark counts sub-arrays for the header height. It is incremented before parsing, so a
			// sub-array that fails to parse still adds one header's height.
			mark++;
			JSONArray arr;
			try {
				arr = singleStock.getJSONArray(i);
				mMarketMap.get(origin).addAll(getStockDetails(arr,origin+i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Only one adapter is built per origin. Later calls reuse it, and it sees new rows because
		// the list is refilled in place.
		if(commonAdapterMap.get(origin) == null){
			CommonAdapter<RightModel> mAdapter = new CommonAdapter<RightModel>(activity,
					mMarketMap.get(origin),R.layout.market_item1) {
				@Override
				public void convert(com.talrilia.news.adapter.ViewHolder helper,
						final RightModel item, int position) {
					LinearLayout market_item_top=(LinearLayout)helper
							.getView(R.id.market_item_top);
					TextView textView0 = (TextView) helper
							.getView(R.id.right_item_textview0);
					TextView textView1 = (TextView) helper
							.getView(R.id.right_item_textview1);
					TextView textView2 = (TextView) helper
							.getView(R.id.right_item_textview2);
					TextView textView3 = (TextView) helper
							.getView(R.id.right_item_textview3);
					// -1 marks a row that is not the first of its block. Any other value is an
					// index into blockNames and blocks.
					if(item.getIsTab() == -1){
						market_item_top.setVisibility(View.GONE);
					}else{
						market_item_top.setVisibility(View.VISIBLE);
						TextView hushi_gu=(TextView)helper.getView(R.id.hushi_gu);
						LinearLayout chakan = (LinearLayout)helper.getView(R.id.chakan);
						hushi_gu.setText(blockNames[item.getIsTab()]);
						chakan.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent  = new Intent(activity,MarketDetailActivity.class);
								intent.putExtra("block", blocks[item.getIsTab()]);
								activity.startActivity(intent);
							}
						});
					}
					int colorText = color_market_flat;
					if(item.getUpOrDownFlag()>0){
						colorText = color_market_rise;
					}else if(item.getUpOrDownFlag()<0){
						colorText = color_market_fall;
					}
					textView0.setText(item.getName());	
					textView1.setText(item.getCode());
					textView2.setText(item.getPrice());
					textView3.setText(item.getUpDownRate());
					
					textView2.setTextColor(colorText);	
					textView3.setBackgroundColor(colorText);
				}
			};
			commonAdapterMap.put(origin, mAdapter);
		}
		// A refresh attaches the adapter and click listener and resizes the list. Otherwise only
		// notifyDataSetChanged runs, and the height is left as it was even if the row count
		// changed.
		if(isRefresh){
			view.setAdapter(commonAdapterMap.get(origin));
			view.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Rows of origin 8 open as type "13" directly. Other origins resolve their
					// type through the stock database.
					if(origin == 8){
						getRequestParams("13");
						ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(
								requestCommand,mMarketMap.get(origin).get(position).getId(), mMarketMap.get(origin).get(position).getCode(), 
								mMarketMap.get(origin).get(position).getName(), "13");
						UtilTools.staticActivity(activity, contxt);
					}else{
						staticActivity((GlobalStorage)activity.getApplication(), activity, mMarketMap.get(origin).get(position));
					}
				}
			});
			setListViewHeightBasedOnChildrenmono(view,mark);
		}else{
			commonAdapterMap.get(origin).notifyDataSetChanged();
		}
	}
	
	/**
	 * 具体数据的解析
	 * @param arr
	 * @param block 第一项显示的板块标题下标
	 * @return
	 */
	public static List<RightModel> getStockDetails(JSONArray arr,int block){
		RightModel mRightModel = null;
		List<RightModel> mList = new ArrayList<RightModel>();
		for (int i = 0; i < arr.length(); i++) {
			try {
				JSONObject mJSONObject = arr.getJSONObject(i);
				mRightModel = new RightModel();
				mRightModel.setCode(mJSONObject.getString("code"));// 股票代码
				mRightModel.setName(mJSONObject.getString("Name"));//股票名称
				mRightModel.setPrice(mJSONObject.getString("Price"));//股票价格
				mRightModel.setUpDownRate(mJSONObject.getString("UpDownRate"));//股票涨跌幅
				mRightModel.setUpDown(mJSONObject.getString("UpDown"));// 涨跌价格
				mRightModel.setExcode(mJSONObject.getString("excode"));
				mRightModel.setUpOrDownFlag(mJSONObject
						.getString("upOrDownFlag"));// 涨跌标志 ，0平,大于0涨，小于0跌   
				mRightModel.setId(mJSONObject.getString("id"));//mInnerCode
				if(i == 0){
					mRightModel.setIsTab(block);
				}else{
					mRightModel.setIsTab(-1);
				}
				mList.add(mRightModel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mList;
	}
	
	/**
	 * 基金数据
	 * @param view
	 * @param mMarketList
	 */
	public static void setJiJinData(View view,List<RightModel> mMarketList){
		// Fund rows show two fund-specific values from getTThousands and getTDay7 in place of
		// price and rate. No click listener is attached.
		ListView listView=(ListView)view.findViewById(R.id.hu_listview);
		CommonAdapter<RightModel> mAdapter = new CommonAdapter<RightModel>(activity,
				mMarketList,R.layout.fund_item) {
			@Override
			public void convert(ViewHolder helper,
					final RightModel item, int position) {
				
				TextView textView0 = (TextView) helper
						.getView(R.id.right_item_textview0);
				TextView textView1 = (TextView) helper
						.getView(R.id.right_item_textview1);
				TextView textView2 = (TextView) helper
						.getView(R.id.right_item_textview2);
				TextView textView3 = (TextView) helper
						.getView(R.id.right_item_textview3);
				
				int colorText = color_market_flat;
				if(item.getUpOrDownFlag()>0){
					colorText = color_market_rise;
				}else if(item.getUpOrDownFlag()<0){
					colorText = color_market_fall;
				}
				textView0.setText(item.getName());	
				textView1.setText(item.getCode());
				textView2.setText(item.getTThousands());
				textView3.setText(item.getTDay7());
				
				textView2.setTextColor(colorText);	
				textView3.setBackgroundColor(colorText);
			}
		};
		listView.setAdapter(mAdapter);
		
		setListViewHeightBasedOnChildrenmono(listView);
	}
	
	/**
	 * Inflates a standalone block header titled blockNames[index]. Tapping its chakan area opens
	 * MarketDetailActivity with blocks[index] as the "block" extra. index must be 0 to 15.
	 */
	public static View getHsView(final int index){
		View view = activity.getLayoutInflater().inflate(R.layout.hushen_gupiao, null);
		TextView hushi_gu=(TextView)view.findViewById(R.id.hushi_gu);
		LinearLayout chakan = (LinearLayout)view.findViewById(R.id.chakan);
		hushi_gu.setText(blockNames[index]);
		chakan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent  = new Intent(activity,MarketDetailActivity.class);
				intent.putExtra("block", blocks[index]);
				activity.startActivity(intent);
			}
		});
		return view;
	}
	
	/**
	 * Same parsing as the two-argument form, but isTab is never set.
	 */
	public static List<RightModel> getStockDetails(JSONArray arr){
		RightModel mRightModel = null;
		List<RightModel> mList = new ArrayList<RightModel>();
		for (int i = 0; i < arr.length(); i++) {
			try {
				JSONObject mJSONObject = arr.getJSONObject(i);
				mRightModel = new RightModel();
				mRightModel.setCode(mJSONObject.getString("code"));// 股票代码
				mRightModel.setName(mJSONObject.getString("Name"));//股票名称
				mRightModel.setPrice(mJSONObject.getString("Price"));//股票价格
				mRightModel.setUpDownRate(mJSONObject.getString("UpDownRate"));//股票涨跌幅
				mRightModel.setUpDown(mJSONObject.getString("UpDown"));// 涨跌价格
				mRightModel.setExcode(mJSONObject.getString("excode"));
				mRightModel.setUpOrDownFlag(mJSONObject
						.getString("upOrDownFlag"));// 涨跌标志 ，0平,大于0涨，小于0跌
				mRightModel.setId(mJSONObject.getString("id"));//mInnerCode
				mList.add(mRightModel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mList;
	}
	
	/**
	 * Global quotes also read High, Low and DateTime, but not excode or id. An object missing any
	 * of these keys is dropped.
	 */
	public static List<RightModel> getGlobalDetails(JSONArray arr){
		RightModel mRightModel = null;
		List<RightModel> mList = new ArrayList<RightModel>();
		for (int i = 0; i < arr.length(); i++) {
			try {
				JSONObject mJSONObject = arr.getJSONObject(i);
				mRightModel = new RightModel();
				mRightModel.setCode(mJSONObject.getString("code"));// 股票代码
				mRightModel.setName(mJSONObject.getString("Name"));//股票名称
				mRightModel.setPrice(mJSONObject.getString("Price"));//股票价格
				mRightModel.setUpDownRate(mJSONObject.getString("UpDownRate"));//股票涨跌幅

				mRightModel.setUpDown(mJSONObject.getString("UpDown"));// 涨跌价格
				mRightModel.setUpOrDownFlag(mJSONObject
						.getString("upOrDownFlag"));// 涨跌标志 ，0平,大于0涨，小于0跌
				
				mRightModel.setHigh(mJSONObject.getString("High"));//最高
				mRightModel.setLow(mJSONObject.getString("Low"));//最低
				mRightModel.setDateTime(mJSONObject.getString("DateTime"));

				mList.add(mRightModel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mList;
	}
	
	/**
	 * Written by getRequestParams and read by callers right after it, so it must be set again
	 * before every chart launch.
	 */
	static  int requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
	/**
	 * The activity class that staticActivity starts. It keeps the last value set, so calling the
	 * launcher on its own reuses the previous class.
	 */
	private static Class<? extends Activity> requestClass = StockRTImageActivity.class;
	/**
	 * 对应不同mark跳转传入不同参数
	 * @param mark
	 */
	public static void getRequestParams(String mark) {

		if (mark.equals("3") || mark.equals("4")
				|| mark.equals("5")){
			requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
			requestClass = DPRTImageActivity.class;
		}else if (mark.equals("11")) {
			requestCommand = R.string.COMMAND_LAYOUT_RT_ZS;
			requestClass = StockRTImageActivity.class;
		}else if (mark.equals("14")) {
			requestCommand = R.string.COMMAND_STOCKFUTURES_RT;
			requestClass = StockRTImageActivity.class;
		}else if (mark.equals("12")) {
			requestCommand = R.string.COMMAND_HK_RT;
			requestClass = StockRTImageActivity.class;
		}else if(mark.equals("13")){
			requestCommand = R.string.COMMAND_HK_RT_ZS;
			requestClass = StockRTImageActivity.class;
		}
		else if (mark.equals("1") || mark.equals("2")) {
			requestCommand = R.string.COMMAND_LAYOUT_RT;
			requestClass = StockRTImageActivity.class;
		}else if (mark.equals("6") || mark.equals("7") || mark.equals("8")) {
			requestCommand = R.string.COMMAND_FUND_RT;
			requestClass = StockRTImageActivity.class;
		}else{
			requestCommand = R.string.COMMAND_LAYOUT_RT;
			requestClass = StockRTImageActivity.class;
		}

	}

	/**
	 * 以mark跳转的类型
	 */
	public static void staticActivity(GlobalStorage gs,Context myContext,RightModel myRightModel){
		// The type comes from the local stock database, looked up by the model's id. If no match
		// is found, the tap does nothing.
		SearchStock  mySearchStock= gs.mDBStock.getParticularShare(myRightModel.getId(), 1);
		if(mySearchStock!=null){
			UtilTools.getRequestParams(mySearchStock.getType());
			ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(
					requestCommand,myRightModel.getId(), myRightModel.getCode(), 
					myRightModel.getName(), mySearchStock.getType());
			staticActivity(myContext, contxt);
		}
	}
	
	/**
	 * 以mark跳转的类型
	 */
	public static void staticActivity(GlobalStorage gs,Context myContext,SearchStock mySearchStock){
		UtilTools.getRequestParams(mySearchStock.getType());
		// innerId is concatenated with "" to pass it as a String.
		ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(
				requestCommand,mySearchStock.getInnerId()+"", mySearchStock.getCode(), 
				mySearchStock.getName(), mySearchStock.getType());
		staticActivity(myContext, contxt);
	}
	
	/**
	 * Finishes every tracked stock and index chart activity and clears both lists, so that only
	 * the newly started chart stays open. The context object goes to the new activity under
	 * "initRequest".
	 */
	public static void staticActivity(Context myContext,ActivityRequestContext contxt){
		contxt.setNeedRefresh(true);
		for (int i = 0; i <Utility.stockRtActivityList.size(); i++) {
			Utility.stockRtActivityList.get(i).finish();
		}
		for (int i = 0; i <Utility.dpRtActivityList.size(); i++) {
			Utility.dpRtActivityList.get(i).finish();
		}
		Utility.stockRtActivityList.clear();
		Utility.dpRtActivityList.clear();
		// Uses requestClass as last set by getRequestParams.
		Intent intent = new Intent(myContext, requestClass);
	    Bundle bundle = new Bundle();
	    bundle.putSerializable("initRequest", contxt);
	    intent.putExtras(bundle);
	    myContext.startActivity(intent);
	}
	
	/**
	 * Builds the request from explicit fields. getRequestParams(type) runs first, so the command
	 * and class match this type.
	 */
	public static void staticActivity(Context myContext,String innerCode,String stockCode,String stockName,String type){
		UtilTools.getRequestParams(type);
		ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(
				requestCommand,innerCode+"", stockCode, 
				stockName, type);
		staticActivity(myContext, contxt);
	}
}
