/*
 * Handles the stock search screen. An on-screen keypad builds a keyword of up to six characters in
 * sb, and the search button validates it and queues a request for the first 20 results.
 * onDataRefeshHandle then fills or extends the result list. Clicking the row just past the results
 * fetches the next page, but only while the keyword still equals the last one searched. Clicking a
 * result opens the stock's detail screen and clears the keyword. Adding a stock opens a dialog
 * whose buttons call onClickAddMore or onClickBack by name.
 */
package com.talrilia.news.event.impl;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.MyStockActivity;
import com.talrilia.news.R;
import com.talrilia.news.SearchActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.AlertCommonDialogConfig;
import com.talrilia.news.com.ApplicationDialogUtils;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.data.resolver.impl.MyGoodsManageDataContext;
import com.talrilia.news.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchEventImpl{

	/**	搜索关键字	*/
	private StringBuffer sb = new StringBuffer();
	
	private TextView searchTextView;
	/** 搜索结果总数	*/
	private int dataNum = 0;
	/**
	 * Counts the pages already requested for the current keyword; a new search resets it to 1, and
	 * it sets the next page range.
	 */
	private int index=1;
	/**
	 * True for a fresh search, so the reply replaces the result list; false for a next-page
	 * request, so the reply is appended.
	 */
	private boolean searchBoo;
	/**
	 * Keyword of the last submitted search; a next-page request is allowed only while sb still
	 * matches it.
	 */
	private String tempSearchContent;
	
	private int pageShowNum = 20;
	
	/**
	 * Created on the thread that constructs this object, so that thread needs a Looper; message 0
	 * copies sb into the search text view and comes from the delayed thread in onClickSearchItem.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 0:
					searchTextView.setText(sb.toString());
					break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	public void onDataRefeshHandle(HashMap<String,Object> viewHashMap
			,int requestID,int state,ArrayList<?> dataList,boolean isRefresh){
		SearchActivity activity = (SearchActivity)viewHashMap.get("activity");
		// A null or empty reply to a search turns paging off; for other commands it only closes
		// the dialog.
		if((dataList==null||dataList.size()==0)){
			if(R.string.COMMAND_LAYOUT_SEARCH == requestID){
				Toast.makeText(activity, "无搜索结果", Toast.LENGTH_SHORT).show();
				activity.setIsHaveMore(false);
			}
			activity.closeDialog(0);
		}else{
			if(dataList!=null&&dataList.size()!=0){
				if(R.string.COMMAND_LAYOUT_SEARCH == requestID){
					if(searchBoo){
						activity.getSearchList().clear();
					}
					// With 20 results per page, a total of 20 or fewer means there is nothing more
					// to load: 15 turns paging off, while 35 leaves it on.
					dataNum = state;
					if(dataNum<=pageShowNum)activity.setIsHaveMore(false);
					activity.addSearchList((List)dataList);
					activity.setKeyboardActive(false);
				}else if(R.string.COMMAND_ADD_MYGOODS == requestID){
					// Only the first element of an add-to-my-goods reply is read; state 1 counts
					// as success and any other value as failure.
					MyGoodsManageDataContext  mmdc = (MyGoodsManageDataContext)dataList.get(0);
					if(mmdc.getState() == 1){
						showCustomeDialog(viewHashMap,activity,"添加成功");
					}else{
						showCustomeDialog(viewHashMap,activity,"添加失败");
					}
				}	
			}
			activity.closeDialog(0);
		}
	}
	
	/**
	 * 
	 * 点击小键盘
	 * @param view
	 * @param param
	 */
	public void onClickKeyborad(View view,final HashMap<String,Object> param){
		// Keys are ignored once the keyword has six characters, and a key that would push it past
		// six is cut back, so 60000 plus a key reading 00 becomes 600000.
		if(sb.length()<6){
			if(searchTextView == null){
				searchTextView = (TextView)param.get("searchTextView");
			}
			sb.append(((TextView)view).getText());
			if(sb.length()>=6){
				sb.delete(6, sb.length());
			}
			searchTextView.setText(sb.toString());
		}
	}
	
	/**
	 * 搜索索引类型修改
	 * @param view
	 * @param param
	 */
	public void onClickSearchTypeChange(View view,final HashMap<String,Object> param){
		SearchActivity activity = (SearchActivity)param.get("activity");
		activity.changeSearchType();
	}

	/**
	 * 搜索关闭
	 * @param view
	 * @param param
	 */
	public void onClickSearchClose(View view,final HashMap<String,Object> param){
		SearchActivity activity = (SearchActivity)param.get("activity");
		activity.setKeyboardActive(false);
	}
	
	/**
	 * 搜索
	 * @param view
	 * @param param
	 */
	public void onClickSearchImage(View view,final HashMap<String,Object> param){
		SearchActivity activity = (SearchActivity)param.get("activity");
		if(sb!=null){
			// With an empty keyword and the keypad closed, the click only opens the keypad; any
			// other click runs the search.
			if(sb.length() == 0&&!activity.isKeyboardActive()){
				activity.setKeyboardActive(true);
				return;
			}else{
				onClickSearchOK(view,param);
				return;
			}
		}
	}
	
	/**
	 * 搜索关键字输入框
	 * @param view
	 * @param param
	 */
	public void onClickSearchTextView(View view,final HashMap<String,Object> param){
		SearchActivity activity = (SearchActivity)param.get("activity");
		activity.setKeyboardActive(true);
	}
	
	/**
	 * 搜索关闭返回自选股操作
	 * @param view
	 * @param param
	 */
	public void onClickSearchCloseBtn(View view,final HashMap<String,Object> param){
		SearchActivity activity = (SearchActivity)param.get("activity");
		// MyStockActivity is opened with a refreshed recent-stocks request only when the add
		// button is shown; the search screen finishes either way.
		if(activity.isShowAddBtn()){
			activity.showDialog(0);
			ActivityRequestContext contxt = SystemRequestCommand.getMultiSnapShotRequestContext(
					R.string.COMMAND_LAYOUT_ZXG,
					Utility.getStockRecent(Utility.shareStockRecent),
					0, 1);
			contxt.setNeedRefresh(true);
			activity.moveNextActivity(MyStockActivity.class, contxt,Utility.DEFAULT_MOVETYEP);
		}
		activity.finish();
		// The keyword buffer is dropped; the delete and search handlers check sb for null.
		sb = null;
	}
	
	/**
	 * 搜索关键字删除
	 * @param view
	 * @param param
	 */
	public void onClickSearchDel(View view,final HashMap<String,Object> param){
		if(sb!=null&&sb.length()!=0){
			if(searchTextView == null){
				searchTextView = (TextView)param.get("searchTextView");
			}
			sb.deleteCharAt(sb.length()-1);
			searchTextView.setText(sb.toString());
		}
	}
	
	/**
	 * 搜索
	 * @param view
	 * @param param
	 */
	public void onClickSearchOK(View view,final HashMap<String,Object> param){
		SearchActivity activity = (SearchActivity)param.get("activity");
		if(sb!=null&&sb.length()!=0){
			// A keyword of one to six digits is treated as a code and needs at least four digits,
			// so 600 is rejected and 6000 accepted; anything else counts as a name and needs at
			// least two characters.
			Pattern p = Pattern.compile("[0-9]{1,6}");
			Matcher m = p.matcher(sb.toString());
			if(m.matches()){
				if(sb.toString().length()<4){
					Toast.makeText(activity, "请输入股票代码前四位", Toast.LENGTH_SHORT).show();
					return;
				}
			}else{
				if(sb.toString().length()<2){
					Toast.makeText(activity, "请输入股票名称前两位", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			String searchContent = sb.toString();
			activity.addRequestToRequestCache(
					SystemRequestCommand.getSearchRequestContext(
							R.string.COMMAND_LAYOUT_SEARCH,
							searchContent,0,pageShowNum));
			
			// The keyword is copied so that later edits to sb can be detected before paging.
			tempSearchContent = sb.substring(0);
			activity.setIsHaveMore(true);
			searchBoo = true;
			index = 1;
			activity.showDialog(0);
		}else{
			Toast.makeText(activity, "无搜索内容", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 搜索关键字删除ALL
	 * @param view
	 * @param param
	 */
	public void onClickSearchDelAll(View view,final HashMap<String,Object> param){
		if(sb!=null&&sb.length()!=0){
			if(searchTextView == null){
				searchTextView = (TextView)param.get("searchTextView");
			}
			sb.delete(0, sb.length());
			searchTextView.setText(sb.toString());
		}
	}
	
	
	public void onClickSearchItem(View view,final HashMap<String,Object> param){
		SearchActivity activity = (SearchActivity)param.get("activity");
		AdapterView<?> parent=(AdapterView<?>)param.get("adapterView");
		int position = Integer.valueOf(param.get("position").toString());
		if(position == activity.getSearchList().size()){
			if(tempSearchContent!=null&&!"".equals(tempSearchContent)&&tempSearchContent.equals(sb.toString())){
				// Page index n requests rows 1+n*20 through n*20+20, so the first next-page click
				// asks for 21 to 40 and the second for 41 to 60; paging stops once the end reaches
				// the total count.
				int startIndex =1+index*pageShowNum;
				int endIndex = index*pageShowNum+pageShowNum;
				searchBoo = false;
				activity.addRequestToRequestCache(
						SystemRequestCommand.getSearchRequestContext(
						R.string.COMMAND_LAYOUT_SEARCH,
						sb.toString(),
						startIndex,
						endIndex));
				if(endIndex>=dataNum)activity.setIsHaveMore(false);
				index++;
			}else{
				Toast.makeText(activity, "搜索内容被修改,请重新搜索", Toast.LENGTH_SHORT).show();
			}
		}else{
			// Attribute ids 1, 4 and 3 supply the inner code, name and code used for the detail
			// request.
			StockDataContext context = (StockDataContext)parent.getItemAtPosition(position);
			
			String innerCode = context.getAttributeByID(1);
			String stockName = context.getAttributeByID(4);
			String stockCode = context.getAttributeByID(3);
			activity.setRequestParams(stockCode,stockName,innerCode);
			ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(activity.getRequestCommand(),innerCode,stockCode,stockName);
			contxt.setNeedRefresh(true);
			activity.moveNextActivity(activity.getRequestClass(),contxt,Utility.IMAGE_MOVETYPE);
			sb.delete(0, sb.length());
			tempSearchContent = null;
			
			// After a two-second sleep, a background thread sends message 0, and the handler
			// rewrites the search text view with the now-cleared keyword on its own thread.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
					}
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}
	
	
	public void onClickAddStock(View view,final HashMap<String,Object> param){
		SearchActivity activity = (SearchActivity)param.get("activity");
		// The button's tag carries the stock's inner code; only the exact success message from
		// Utility.addStockRecent switches the button image and disables it.
		String innerCode = view.getTag().toString();
		String message = Utility.addStockRecent(
				innerCode,Utility.shareStockRecent,false);
		if("添加成功".equals(message)){
			((ImageButton)view).setBackgroundResource(R.drawable.addsuccess);
			view.setEnabled(false);
		}
		showCustomeDialog(param,activity,message);
	}
	
	
	/**
	 * Both dialog buttons get viewHashMap as their parameter; if the activity throws while
	 * supplying its event handler, the exception is swallowed and the dialog is created without
	 * the click object being set.
	 */
	public void showCustomeDialog(HashMap<String,Object> viewHashMap,SearchActivity activity,String message){
		ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
		AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
		alertConfig.setTitle("提示信息");
		alertConfig.setMessage(message);
		alertConfig.setYesButton("继续添加");
		alertConfig.setYesButtonClickName("onClickAddMore");
		alertConfig.setYesButtonClickMethodParam(viewHashMap);
		alertConfig.setNoButton("返回自选");
		alertConfig.setNoButtonClickName("onClickBack");
		alertConfig.setNoButtonClickMethodParam(viewHashMap);
		try {
			alertConfig.setEventClickobj(activity.setEventHandlerInterface());
		} catch (ApplicationException e) {
			//由于设置事件的转移接口，出现异常
		}
		dialogUtils.createCustomDialog(alertConfig, activity);
	}
	
	/**
	 * （继续添加）
	 * @param dialog
	 * @param viewHashMapObject
	 */
	public void onClickAddMore(DialogInterface dialog,final HashMap<String,Object> viewHashMapObject){
		dialog.dismiss();
	}
	
	/**
	 * （返回自选）
	 * @param dialog
	 * @param viewHashMap
	 */
	public void onClickBack(DialogInterface dialog,final HashMap<String,Object> viewHashMap){
		// Refreshes the recent-stocks snapshot request, opens MyStockActivity with it and finishes
		// the search screen.
		SearchActivity activity = (SearchActivity)viewHashMap.get("activity");
		activity.showDialog(0);
		ActivityRequestContext contxt = SystemRequestCommand.getMultiSnapShotRequestContext(
				R.string.COMMAND_LAYOUT_ZXG,
				Utility.getStockRecent(Utility.shareStockRecent),
				0, 1);
		contxt.setNeedRefresh(true);
		activity.moveNextActivity(MyStockActivity.class, contxt,Utility.DEFAULT_MOVETYEP);
		activity.finish();
	}
}
