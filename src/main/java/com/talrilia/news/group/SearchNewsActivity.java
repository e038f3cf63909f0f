/*
 * Runs the search screen: a history list, up to nine hot keywords in a flow layout, and a query
 * box. History is stored as one comma-joined string in shared preferences, oldest term first, and
 * onResume reloads it newest first. onSearch moves a term to the newest end, saves it, and opens
 * the result screen with the term under "boo". Hot keywords are first shown from a ";"-joined
 * cache, then replaced by a network fetch. That fetch is parsed in a main-thread Handler and
 * cached again.
 */
package com.talrilia.news.group;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.adapter.CommonAdapter;
import com.talrilia.news.adapter.ViewHolder;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.util.HttpUtil;
import com.talrilia.news.util.Util;
import com.talrilia.news.util.XmlPullUtil;
import com.talrilia.news.widget.FlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchNewsActivity extends Activity {
	
	//搜索历史列表
	private ListView recordListview;
	//流式布局的对象
	private FlowLayout flowlayout;
	private LinearLayout bottomBack;
	private EditText searchEtv;
	/**
	 * Newest first after onResume. onSearch swaps in a reversed, oldest-first copy before
	 * appending, but the adapter keeps the list it was given until onResume calls setList.
	 */
	private List<String> searchList = new ArrayList<String>();
	private ImageView searchBtn;
	private ImageView searchCleanBtn;
	private CommonAdapter<String> commonAdapter;
	/**
	 * Separates stored history terms. A term that contains a comma comes back as several entries
	 * on reload.
	 */
	private String spl = ",";
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(Utility.DAYNIGHT_MODE == 1){
  			this.setTheme(R.style.dayAppTheme);
  		}else{
  			this.setTheme(R.style.yjAppTheme);
  		}
		
		setContentView(R.layout.mine_search);
		
	    
	    
	    
	   
	
		inItView();
		
		
	}
	/**
	 * The hot keywords currently shown, at most nine, in server or cache order.
	 */
	private List<String> mVals = new ArrayList<String>();
	
	private void inItView() {
		
		flowlayout = (FlowLayout)this.findViewById(R.id.id_flowlayout);
		recordListview = (ListView)this.findViewById(R.id.record_listview);
		bottomBack = (LinearLayout)this.findViewById(R.id.bottom_back);
		searchEtv = (EditText)this.findViewById(R.id.search_et);
		searchBtn = (ImageView)this.findViewById(R.id.search_btn);
		searchCleanBtn = (ImageView)this.findViewById(R.id.searchCleanBtn);
		
		
		
		View viewFoot = getLayoutInflater().inflate(R.layout.search_record_clean, null);
		// The footer sits at position searchList.size(), which the click handler below treats as
		// "clear history".
		recordListview.addFooterView(viewFoot);
		
		commonAdapter = new CommonAdapter<String>(SearchNewsActivity.this, searchList, R.layout.search_record) {

			@Override
			public void convert(final ViewHolder helper, String item,int position) {
				
				TextView recordContent = (TextView) helper.getView(R.id.record_content);
				recordContent.setText(item);
			}
		};
		searchCleanBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				searchEtv.setText("");
				
			}
		});
		
		recordListview.setAdapter(commonAdapter);
		recordListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击底部的清除项
				if(position == searchList.size()){
					searchList.clear();
					commonAdapter.notifyDataSetChanged();
					// Storing an empty string makes onResume skip parsing and show no history.
					SharedPreferencesManager.writeSearch(SearchNewsActivity.this, "");
	        		
				}else{
					// Opening a past term this way does not move it to the newest position.
					Intent intent = new Intent(SearchNewsActivity.this,SearchResultActivity.class);
	        		Bundle bundle = new Bundle();
	        		bundle.putString("boo", searchList.get(position));
	        		intent.putExtras(bundle);
	        		startActivity(intent);
				}
				
			}
		});
	
		
		bottomBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
				
			}
		});
		

		flowlayout.setOnItemListener(new FlowLayout.OnItemListener() {
			
			@Override
			public void onItemClick(String text) {
				onSearch(text);
				
			}
		});
		
		// The cached keywords appear at once. getHotData then replaces them only if the server
		// returns at least one keyword.
		getSeachHot();
		getHotData();
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				try{
					String temp = searchEtv.getText().toString();
					onSearch(temp);
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
		});
		
		
		searchEtv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {



			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() > 0){
					searchCleanBtn.setVisibility(View.VISIBLE);
				}else{
					searchCleanBtn.setVisibility(View.GONE);
				}
				
			}
		});
	
		
	}

	@Override
	public void onResume() {
		super.onResume();
		try{
			
			// For example, a stored value of "a,b,c" becomes the list [c, b, a]. When the first
			// stored entry equals the clear-history label, it is skipped by starting the loop at i
			// = 1.
			String save = SharedPreferencesManager.readSearch(SearchNewsActivity.this);
			
			searchList.clear();
			if(!save.equals("")){
				String temp[]=save.split(spl);  
				int i = 0;
				if(temp.length > 0 && temp[0].equals("清除历史记录")){
					i = 1;
				}
				// 倒序显示，最近的搜索在前
				for(int m=temp.length; m>i;m--){
					
					searchList.add(temp[m-1]);
				}
			}

			
		}catch(Exception e){
			e.printStackTrace();
		}
		// The query box is emptied each time the screen comes back, which also hides the clear
		// button through the watcher.
		searchEtv.setText("");
		commonAdapter.setList(searchList);
		commonAdapter.notifyDataSetChanged();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	/**
	 * Worked example: with searchList [c, b, a] and query "b", the reversal gives [a, b, c]. "b"
	 * is then removed and appended, giving [a, c, b], which is saved as "a,c,b". The next onResume
	 * shows [b, c, a].
	 */
	private void onSearch(String temp){
		
		
		List<String> searchLists = new ArrayList<String>();
		for(int i = searchList.size();i>0;i--){
			searchLists.add(searchList.get(i-1));
		}
		searchList = searchLists;
		
		if(!searchList.contains(temp)){
			
			searchList.add(temp);
		
		}else{
			searchList.remove(temp);
			searchList.add(temp);
		}
		String sendSearth = "";
		for (int i = 0; i < searchList.size(); i++) {
			// With a single entry, that entry is temp itself, so both branches give the same
			// string.
			if(searchList.size() == 1){
				sendSearth = temp;
			}else{
				if(i == 0){
					sendSearth = searchList.get(0);
				}else{
					sendSearth = sendSearth + spl + searchList.get(i);
				}
				

			}
		}
		SharedPreferencesManager.writeSearch(SearchNewsActivity.this, sendSearth);
		Intent intent = new Intent(SearchNewsActivity.this,SearchResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("boo", temp);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	private Handler getServerDataHandler = new Handler() {
        public void handleMessage(Message msg) {
        	byte[] dataString = (byte[]) msg.obj;
			HashMap<String, String> map = new HashMap<String, String>();
			// Maps the "id", "name" and "sort" fields of each "keyword" element onto keywordItem.
			map.put("id", "id");
			map.put("name", "name");
			map.put("sort", "sort");
			List<keywordItem> news = XmlPullUtil.getXmlList(HttpUtil.getInputStream(dataString),
					keywordItem.class, "keyword", map);

			// An empty or failed response keeps the keywords already shown.
			if (news != null && news.size() > 0) {
				mVals.clear();
				flowlayout.removeAllViews();
				for (int i = 0; i < news.size(); i++) {
						mVals.add(news.get(i).getName());
						flowlayout.addText(news.get(i).getName());
					// Stops after index 8, so at most nine keywords are shown and cached.
					if(i == 8){
						break;
					}
				}
				saveSeachHot(listToString(mVals, ";"));
			}
        	 
        }
	};
	
	
	private void getHotData() {
    	
        // Offline, nothing is fetched and no message is sent, so the cached keywords stay.
        Util.isNetWork = Utility.CheckNetwork(this);
        if (Util.isNetWork) {
            
        	  new Thread(new Runnable() {
                  @Override
                  public void run() {	  
                      Message msg = getServerDataHandler.obtainMessage();
					String firstUrl = "http://wapi.newsapp.example/Api_keywordInfo.cc";
					byte[] requestString = HttpUtil.getBytes(firstUrl);
					
                    msg.obj = requestString;
                    getServerDataHandler.sendMessage(msg);
                  }
              }).start();
        } 
       
    }
	
	
	private void saveSeachHot(String str){
		SharedPreferences sp = getSharedPreferences("seachHot", Activity.MODE_PRIVATE);        
		
		// commit writes synchronously, replacing the previous cached keyword string.
		sp.edit().putString("seachHot_STR", str).commit();
	}
	
	/**
	 * Joins items with slice between them, with none trailing. For example, ["x", "y"] gives
	 * "x;y", and an empty list gives "".
	 */
	private String listToString(List<String> list,String slice){
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i));
			if(i<list.size()-1){
				sb.append(slice);
			}
		}
		return sb.toString();
	}
	
	private void getSeachHot(){
		 SharedPreferences sp = getSharedPreferences("seachHot", Activity.MODE_PRIVATE);  
		 String updateData = null;
		 if(sp!=null){
			 updateData = sp.getString("seachHot_STR",null);
		 }

         // With no cached value, the flow layout is left as inflated.
         if(updateData != null) {
        	 String tempSplit[] = CommonUtils.split(updateData, ";");
     		flowlayout.removeAllViews();
     		mVals.clear();
     		for (int i = 0; i < tempSplit.length; i++) {
     			
     				mVals.add(tempSplit[i]);
     				
     				flowlayout.addText(tempSplit[i]);
     			
     			if(i == 8){
     				break;
     			}
     		}         
         }
		 
	}
}
