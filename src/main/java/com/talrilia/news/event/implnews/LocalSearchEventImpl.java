/*
 * Handles the local stock search screen's events. A six-character on-screen keypad builds the
 * query in a StringBuffer, and that buffer is mirrored into the search EditText; the delete keys
 * trim it. Picking a result, or confirming with the first entry of the activity's search list,
 * splits the comma-separated entry and hands its fields to moveToRT, which opens the quote screen
 * and closes search. The add-stock path shows a dialog whose buttons call back onClickAddMore and
 * onClickBack by name through the activity's event handler. Every handler takes the activity and
 * views from the HashMap passed in.
 */
package com.talrilia.news.event.implnews;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.talrilia.news.activity.LocalSearchActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.AlertCommonDialogConfig;
import com.talrilia.news.com.ApplicationDialogUtils;
import com.talrilia.news.com.ApplicationException;

import java.util.ArrayList;
import java.util.HashMap;

public class LocalSearchEventImpl{
	private EditText searchTextView;
	/**
	 * Holds the keypad's query text, and searchTextView shows its contents after each keypad edit.
	 * It is set to null once the close button finishes the screen, which is why the delete
	 * handlers check for null.
	 */
	private  StringBuffer sb = new StringBuffer();
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,int requestID,int state,ArrayList<?> dataList,boolean isRefresh)
	{
		LocalSearchActivity activity = (LocalSearchActivity) viewHashMap.get("activity");
	}
	
	public void onClickKeyborad(View v,HashMap<String, Object> viewHashMapObject)//键盘按钮
	{
		
		// Input is accepted only while the buffer is under six characters. A key label can hold
		// several characters, so the append can overshoot: with "12345" and a key "600" the buffer
		// becomes "12345600", and the delete below cuts it back to "123456".
		if(sb.length()<6)
		{
			// The EditText is fetched from the map on first use and cached in the field for later
			// keypad and delete presses.
			if(searchTextView==null)
				searchTextView = (EditText)viewHashMapObject.get("searchTextView");
			sb.append(((TextView)v).getText());
			if(sb.length()>=6)
				sb.delete(6, sb.length());
			searchTextView.setText(sb.toString());
			// Puts the caret after the last character, where the next key will be appended.
			searchTextView.setSelection(sb.length());
			
			
		}
	}
	
	public void onClickSearchTypeChange(View v,HashMap<String, Object> viewHashMapObject)//搜索分类筛选
	{
		LocalSearchActivity activity = (LocalSearchActivity) viewHashMapObject.get("activity");
		activity.changeSearchType();
		
	}
	
	public void onClickSearchClose(View v,HashMap<String, Object> viewHashMapObject)
	{
		LocalSearchActivity activity = (LocalSearchActivity) viewHashMapObject.get("activity");
		activity.setKeyboardActive(false);
		
	}
	
	public void onClickSearchCloseBtn(View v,HashMap<String, Object> viewHashMapObject)
	{
		LocalSearchActivity activity = (LocalSearchActivity) viewHashMapObject.get("activity");
		activity.finish();
		sb = null;
	}
	
	/**
	 * News search (SearchNewsActivity): its text box takes the system keyboard, so a tap needs no
	 * more; the search image runs the search that the Enter key runs.
	 */
	public void onClickSearchTextView(View v,HashMap<String, Object> viewHashMapObject)
	{
	}

	public void onClickSearchImage(View v,HashMap<String, Object> viewHashMapObject)
	{
		((EditText) viewHashMapObject.get("searchTextView")).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	public void onClickSearchDel(View v,HashMap<String, Object> viewHashMapObject)//搜索删除键
	{
		if(sb!=null)
		{
			if(sb.length() != 0)
			{
				if(searchTextView==null)
					searchTextView = (EditText)viewHashMapObject.get("searchTextView");
				// Removes the last character. An empty buffer is skipped above, so the length
				// never goes below zero.
				sb.deleteCharAt(sb.length()-1);
				searchTextView.setText(sb.toString());
				searchTextView.setSelection(sb.length());
			}
			
		}
	}
	
	public void onClickSearchOK(View v,HashMap<String, Object> viewHashMapObject)//进入搜索列表的第一个值
	{
		LocalSearchActivity activity = (LocalSearchActivity) viewHashMapObject.get("activity");
		// Nothing happens when the search list is null or empty; otherwise its first entry is
		// used.
		if(activity.getSearchList()!=null&&activity.getSearchList().size()>=1)
		{
			// Field 2 is skipped. For an entry "A,B,C,D,E" the call gets inner code A, code B,
			// name D and mark E. An entry with fewer than five fields throws here, since this
			// handler has no catch.
			String[] stockInfo = activity.getSearchList().get(0).split(",");//0标识internalCode（展示内码）;1stockCode（，股票代码）;3stockName（股票名）;4stockMark（市场标识）
			String innerCode = stockInfo[0];
			String stockCode = stockInfo[1];
			String stockName = stockInfo[3];
			String stockMark = stockInfo[4];
			moveToRT(activity,innerCode, stockName, stockCode, stockMark);
		
		}
		
	}
	
	public void onClickSearchDelAll(View v,HashMap<String, Object> viewHashMapObject)//搜索全删除键
	{
		if(sb!=null)
		{
			if(sb.length() != 0)
			{
				if(searchTextView==null)
					searchTextView = (EditText)viewHashMapObject.get("searchTextView");
				sb.delete(0, sb.length());
				searchTextView.setText(sb.toString());
			}
			
		}
	}
	
	public void onClickSearchItem(View v,HashMap<String, Object> viewHashMapObject)//模糊搜索选中listview
	{
		// Any failure in here is swallowed and the tap does nothing. That covers a missing map
		// key, a non-numeric position or an entry with fewer than five fields.
		try{
			LocalSearchActivity activity = (LocalSearchActivity) viewHashMapObject.get("activity");
			AdapterView<?> parent = (AdapterView<?>) viewHashMapObject.get("adapterView");
			// The position is read through toString, so it works whether the map holds an Integer
			// or a numeric String.
			int position = Integer.valueOf(viewHashMapObject.get("position").toString());
			String 	context = (String)parent.getItemAtPosition(position);; //搜索内容
			String[] stockInfo = context.split(",");//0标识internalCode（展示内码）;1stockCode（，股票代码）;3stockName（股票名）;4stockMark（市场标识）
			String innerCode = stockInfo[0];
			String stockName = stockInfo[3];
			String stockCode = stockInfo[1];
			String mark = stockInfo[4];
			moveToRT(activity,innerCode, stockName, stockCode, mark);
			
		}catch(Exception e){}
	}
	
	public void onClickAddStock(View v,HashMap<String, Object> viewHashMapObject){
		LocalSearchActivity activity = (LocalSearchActivity) viewHashMapObject.get("activity");
		// The tapped view's tag becomes the dialog message, so the view must carry a tag.
		String stockNameCode =v.getTag().toString();		
		showCustomeDialog(viewHashMapObject,activity,stockNameCode);

	}
	
	public void showCustomeDialog(HashMap<String, Object> viewHashMapObject,LocalSearchActivity activity,String namecode){		
		ApplicationDialogUtils adu = new ApplicationDialogUtils();
		AlertCommonDialogConfig acdc = new AlertCommonDialogConfig();
		acdc.setTitle("提示信息");		
		acdc.setMessage(namecode);
		acdc.setYesButton("继续添加");
		// Button actions are given as method names. They are resolved later on the event object
		// set below and called with this same map.
		acdc.setYesButtonClickName("onClickAddMore");
		acdc.setYesButtonClickMethodParam(viewHashMapObject);
		acdc.setNoButton("返回自选");
		acdc.setNoButtonClickName("onClickBack");
		acdc.setNoButtonClickMethodParam(viewHashMapObject);
		// If the activity cannot supply its event handler, the exception is ignored, the event
		// object stays unset and the dialog is still created.
		try {
			acdc.setEventClickobj(activity.setEventHandlerInterface());
		} catch (ApplicationException e) {
		}
		adu.createCustomDialog(acdc, activity);
		
	}
	
	public void onClickAddMore(DialogInterface dialog, HashMap<String, Object> viewHashMapObject)//继续添加
	{
		dialog.dismiss();
	}
	public void onClickBack(DialogInterface dialog, HashMap<String, Object> viewHashMap)//返回自选
	{
		LocalSearchActivity activity = (LocalSearchActivity) viewHashMap.get("activity");
		activity.finish();
		
	}
	/**
	 * Builds a quote-screen request from the chosen stock's fields and marks it to refresh. It
	 * then opens the activity's request class with the image move type and finishes search so it
	 * leaves the back stack. The market mark is passed to setRequestParams before the request
	 * command and class are read.
	 */
	private void moveToRT(LocalSearchActivity activity,String innerCode,String stockName,String stockCode,String stockMark){
		activity.setRequestParams(stockMark);
		ActivityRequestContext contxt=SystemRequestCommand.getTimeContentRequestContext(activity.getRequestCommand(), innerCode,stockCode,stockName,stockMark);
		contxt.setNeedRefresh(true);
		activity.moveNextActivity(activity.getRequestClass(), contxt,Utility.IMAGE_MOVETYPE);
		activity.finish();
	}
	
}
