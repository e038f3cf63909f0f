/*
 * Handles taps on the watchlist screen hosted by Ranking: grid shortcuts to other screens, opening
 * one stock's detail, reloading the list, and sorting it by a column. Each handler first stores
 * the hosting activity from the passed map, because msgHandler and onMyDataRefesh use it later.
 * Sort buttons write the chosen column into the static sortType, update the arrow images and post
 * message 81. msgHandler then calls changeRankingType, which flips the static requestType (1
 * ascending, 0 descending), sorts Ranking.mystockdatalist in place with StockComparator and pushes
 * that list into the activity's adapter.
 */
package com.talrilia.news.event.implnews;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.talrilia.news.FundFlowActivity;
import com.talrilia.news.MarketActivity;
import com.talrilia.news.NewBrowseActivity;
import com.talrilia.news.R;
import com.talrilia.news.ReportActivity;
import com.talrilia.news.ShakingStockActivity;
import com.talrilia.news.StockRankingHomeActivity;
import com.talrilia.news.WorldMarketActivity;
import com.talrilia.news.activity.MyStockEdit;
import com.talrilia.news.activity.NewsMenuBasicActivity;
import com.talrilia.news.activity.ProblemActivity;
import com.talrilia.news.activity.Ranking;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class MyStockEventImpl {
	 /**
	  * Row index into mystockflag and mystockflag_zdf; every read uses it as the first array
	  * index.
	  */
	 public static int currenttab = 0;
     /**
      * Overwritten by every click handler except onClickFirstbtn, and read later by msgHandler and
      * onMyDataRefesh, so a handler must run before any message 81 is handled.
      */
     private Ranking activity;
     /**
      * Filled by readSharedPreferences just before onClickGrid position 0 decides between queuing
      * a login and opening the list.
      */
     private boolean autoLogin;
     private  String editName;
    private  String editPassword;
     private String updateUrl;
     
     /**
      * Current sort column shared by all sort buttons: -2 price, -1 change percent, 0 to 7 the
      * columns of onClickBtnhs; StockComparator maps it to an attribute id.
      */
     public static int sortType;
     public static boolean isClearZXG = false;// 是否可以清除自选股
     /**
      * Dialog id passed to both showDialog and closeDialog, so the dialog a sort button opens is
      * the one msgHandler closes.
      */
     public static final int CLEAR_ADAPTER=0;
     /**
      * Sort direction read by StockComparator at compare time: 1 ascending, 0 descending; any
      * other value makes numeric compares return 0.
      */
     public static int requestType = 	1;
 	public static int requestSort = 15;
     /**
      * Handler built without a Looper argument, so it binds to the constructing thread's looper
      * and runs message 81 after the posting click handler has returned.
      */
     private Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				
				switch (msg.what) {
					case 81: {	
						changeRankingType(sortType, msg.arg1);		
						break;
					}
				}
				// Runs for every message, whatever its what value, so the dialog from showDialog
				// is closed even when no sort happened.
				activity.closeDialog(CLEAR_ADAPTER);
			} catch (Exception ex) {
				ex.printStackTrace();
				activity.closeDialog(CLEAR_ADAPTER);
			}
			super.handleMessage(msg);
		}
	};

    /**
     * Holds a single row, and onClickBtnzdf indexes it with currenttab.
     */
    public static int[][] mystockflag_zdf = new int[][]{{0, 1}};
    public static int[][] MYSTOCKDEFAULTFLAG_ZDF = new int[][]{{0, 1}};

    /**
     * One row per tab; each row starts with its own row number, and onClickBtnhs overwrites entry
     * 1 with the selected column 0 to 7.
     */
    public static int[][] mystockflag = new int[][]{{0, 0}, {1, 0}, {2, 0}, {3, 0}, {4, 0}};
    public static int[][] MYSTOCKDEFAULTFLAG = new int[][]{{0, 0}, {1, 0}, {2, 0}, {3, 0}, {4, 0}};

    /**
     * Labels in the same order as column indexes 0 to 7 in onClickBtnhs and StockComparator:
     * change, turnover, volume, amount, volume ratio, speed, amplitude, previous close.
     */
    public static String[] name = new String[]{"涨  跌","换  手","成交量","成交额","量  比","涨  速","震  幅","昨  收"};
    public static String[] name_zdf = new String[]{"涨跌","涨跌幅"};
    private ImageView arrowprice;
    private ImageView arrowzd;
    private ImageView arrowzdf;
    private ImageView arrowhs;
    private ImageView arrowcjl;
    private ImageView arrowcje;
    private ImageView arrowlb;
    private ImageView arrowzf;
    private ImageView arrowzhangs;
    private ImageView arrowzuos;
    

    public static boolean synBoo =false;
    
    /**
     * Rebuilds Ranking.mystockdatalist in the order of the comma-separated codes stored in
     * Utility.shareStockRecent, matching each code against attribute 1; a null or empty input
     * returns before the list is cleared, so the old rows stay.
     */
    private void arrangeDataList_back(ArrayList<StockDataContext> tempList) {
    	if (tempList == null || tempList.size() <= 0) {
			return;
		}
		int tempSize = tempList.size();
		if (Ranking.mystockdatalist != null) {
			Ranking.mystockdatalist.clear();
		}
		
		
		String innerStr = Utility.getStockRecent(Utility.shareStockRecent);
		String[] innerArray = null;
		if (innerStr != null) {
			innerArray = innerStr.split(",");
		}
		if (innerArray != null) {
			for (int i = 0; i < innerArray.length; i++) {
				String innerCode = innerArray[i];
				StockDataContext sd;
				// Only the first row with the code is taken; a code listed twice adds its row
				// twice, and a code with no row adds nothing.
				for (int j = 0; j < tempSize; j++) {
					sd = tempList.get(j);
					if(sd!=null)
					if (innerCode.equals(sd.getAttributeByID(1))) {
						Ranking.mystockdatalist.add(sd);
						break;
					}
				}
			}
		}
    }
    
    /**
     * Replaces the list with tempList ordered by getIndex; a null or empty input returns early and
     * leaves the old list unchanged.
     */
    private void arrangeDataList(ArrayList<StockDataContext> tempList) {
		if (tempList == null || tempList.size() <= 0) {
			return;
		}
		// Sorts the caller's list in place before copying its elements.
		Collections.sort(tempList, new StockComparatorByIndex());
		if (Ranking.mystockdatalist != null) {
			Ranking.mystockdatalist.clear();
		}
		Ranking.mystockdatalist.addAll(tempList);
	}
    
    
    /**
     * Position arrives as a String in the map and is parsed with Integer.parseInt; positions
     * outside 0 to 8 do nothing.
     */
    public void onClickGrid(View view, HashMap<String, Object> viewHashMapObj) {
		activity = (Ranking) viewHashMapObj.get("activity");
		int position = Integer.parseInt((String)viewHashMapObj.get("position"));
		switch (position) {
		case 0:		
			readSharedPreferences();
			// A known user with state 1 opens the list for the account's token; any other state
			// except -1 falls through both checks and does nothing.
			if (Utility.userinfo != null && Utility.userinfo.getState() != -1) {
				if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
					activity.moveNextActivity(Ranking.class, SystemRequestCommand
							.getMyGoodsListRequestContext(R.string.COMMAND_GET_MYGOODS,
									Utility.userinfo.getUsertoken()), Utility.DEFAULT_MOVETYEP);
				}
			}else {
				// With no usable user, a saved auto-login only queues a login request; without it
				// the list is opened for the codes stored on the device.
				if(autoLogin){
					activity.addRequestToRequestCache(SystemRequestCommand
							.getLoginRequestContext(R.string.COMMAND_LOGIN, editName,
									editPassword));
				}else{
				
					ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, 
							Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
					request.setNeedRefresh(true);
					activity.moveNextActivity(Ranking.class, request, Utility.DEFAULT_MOVETYEP);
					
				}
			}		
			break;
		case 1:

			// Market overview requests a fixed set of codes and asks for a refresh.
			ActivityRequestContext requestMarket = 
				SystemRequestCommand
					.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_DPFX,
							"2318,2185,2131,2213,2121,2295,2296", 0, 1);
			requestMarket.setNeedRefresh(true);
			activity.moveNextActivity(MarketActivity.class, requestMarket,
					Utility.DEFAULT_MOVETYEP);
			break;
		case 2:
			activity.moveNextActivity(StockRankingHomeActivity.class, null,Utility.DEFAULT_MOVETYEP);
			break;
		case 3:
			activity.moveNextActivity(ReportActivity.class, null,Utility.DEFAULT_MOVETYEP);
			break;
		case 4:
			
			activity.moveNextActivity(WorldMarketActivity.class, null,Utility.DEFAULT_MOVETYEP);
			break;
		case 5:
			activity.moveNextActivity(FundFlowActivity.class, null,Utility.DEFAULT_MOVETYEP);
			break;
		case 6:
			activity.moveNextActivity(ShakingStockActivity.class, null,Utility.DEFAULT_MOVETYEP);
			break;
		case 7:
			// Reads stockRecent from the Utility instance, while positions 0 and the name button
			// read Utility.shareStockRecent.
			String innerCodes = Utility.getStockRecent(Utility.getInstance().stockRecent);
			ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZJLL,
					innerCodes, 0, 1);
			request.setNeedRefresh(true);
			activity.moveNextActivity(NewBrowseActivity.class, request,
					Utility.DEFAULT_MOVETYEP);
			break;
		case 8:
			activity.moveNextActivity(ProblemActivity.class, null,Utility.DEFAULT_MOVETYEP);			
			break;
		}
	}
    
    /**
     * Opens the detail for the tapped row; the position is turned to text and parsed, and must be
     * a valid index into Ranking.mystockdatalist.
     */
    public void onItemClick(View viewCurrent, HashMap<String, Object> viewHashMapObj) {
		String name = "";
		String stockCode = "";
		String stockMark = "";
		String innerCode = "";
		activity = (Ranking) viewHashMapObj.get("activity");
	
        int position = Integer.valueOf(viewHashMapObj.get("position").toString());
         
        innerCode = Ranking.mystockdatalist.get(position).getAttributeByID(1);
        name = Ranking.mystockdatalist.get(position).getAttributeByID(4);
        stockCode = Ranking.mystockdatalist.get(position).getAttributeByID(3);
        stockMark = Ranking.mystockdatalist.get(position).getAttributeByID(2);
        // The mark is passed to the activity before getRequestCommand and getRequestClass are read
        // for the request and target screen.
        activity.setRequestParams(stockMark);
    	ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(activity.getRequestCommand(),
    			 innerCode, stockCode, name, stockMark);
    	contxt.setNeedRefresh(true);
    	activity.moveNextActivity(activity.getRequestClass(), contxt,Utility.DEFAULT_MOVETYEP);
		
	}
    
    
    /**
     * Reads the user_info preferences; name and password are trimmed before use in a login
     * request.
     */
    private void readSharedPreferences() {
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		sharedPreferencesManager
				.readSharedPreferences("user_info");
		editName = sharedPreferencesManager.getUserName().toString().trim();
		editPassword = sharedPreferencesManager.getPassword().toString().trim();
		autoLogin = sharedPreferencesManager.isAutoLogin();
	}


/**
 * Reads the activity as NewsMenuBasicActivity and opens the edit screen with no request.
 */
public void onClickFirstbtn(View view, HashMap<String, Object> viewHashMapObj) { 
		
		NewsMenuBasicActivity activity = (NewsMenuBasicActivity) viewHashMapObj.get("activity");
		activity.moveNextActivity(MyStockEdit.class,null,Utility.DEFAULT_MOVETYEP);
	}

/**
 * Reloads the list from the server instead of sorting locally, with every arrow hidden and
 * sortType unchanged.
 */
public void onClickBtnName(View view, HashMap<String, Object> viewHashMapObj) { 
	
	// Sort and name buttons get their activity and arrows from a map nested under the key
	// viewHashMapObj.
	HashMap<String, Object> viewHashMapObjNew = (HashMap<String, Object>)viewHashMapObj.get("viewHashMapObj");
	
	activity = (Ranking) viewHashMapObjNew.get("activity");
	
	arrowprice = (ImageView)viewHashMapObjNew.get("myarrowprice");
	arrowzd= (ImageView)viewHashMapObjNew.get("myarrowzd");
	arrowzdf= (ImageView)viewHashMapObjNew.get("myarrowzdf");
	arrowhs= (ImageView)viewHashMapObjNew.get("myarrowhs");
	arrowcjl= (ImageView)viewHashMapObjNew.get("myarrowcjl");
	arrowcje= (ImageView)viewHashMapObjNew.get("myarrowcje");
	arrowlb=(ImageView)viewHashMapObjNew.get("myarrowlb");
	arrowzhangs=(ImageView)viewHashMapObjNew.get("myarrowzhangs");
	arrowzf=(ImageView)viewHashMapObjNew.get("myarrowzf");
	arrowzuos=(ImageView)viewHashMapObjNew.get("myarrowzuos");
	
	arrowprice.setVisibility(View.INVISIBLE);
    arrowzd.setVisibility(View.INVISIBLE);
    arrowzdf.setVisibility(View.INVISIBLE);
    arrowhs.setVisibility(View.INVISIBLE);
    arrowcjl.setVisibility(View.INVISIBLE);
    arrowcje.setVisibility(View.INVISIBLE);
    arrowlb.setVisibility(View.INVISIBLE);
    arrowzhangs.setVisibility(View.INVISIBLE);
    arrowzf.setVisibility(View.INVISIBLE);
    arrowzuos.setVisibility(View.INVISIBLE);
    
    // Setting this to true makes changeRankingType skip sorting until a sort button sets it back
    // to false.
    Ranking.isFirstRequest =true;
    
    activity.showDialog(CLEAR_ADAPTER);

	ActivityRequestContext contxt = SystemRequestCommand
			.getMultiSnapShotRequestContext(
					R.string.COMMAND_LAYOUT_ZXG,
					Utility.getStockRecent(Utility.shareStockRecent),0,1);
	contxt.setNeedRefresh(true);
	// Queued through the activity's request cache rather than by moving to another screen.
	activity.addRequestToRequestCache(contxt);
}



//按价格排序

public void onClickBtnprice(View view, HashMap<String, Object> viewHashMapObj) { 
	
	// Sorts by price, compared on absolute values.
	HashMap<String, Object> viewHashMapObjNew = (HashMap<String, Object>)viewHashMapObj.get("viewHashMapObj");
	
	activity = (Ranking) viewHashMapObjNew.get("activity");
	
	arrowprice = (ImageView)viewHashMapObjNew.get("myarrowprice");
	arrowzd= (ImageView)viewHashMapObjNew.get("myarrowzd");
	arrowzdf= (ImageView)viewHashMapObjNew.get("myarrowzdf");
	arrowhs= (ImageView)viewHashMapObjNew.get("myarrowhs");
	arrowcjl= (ImageView)viewHashMapObjNew.get("myarrowcjl");
	arrowcje= (ImageView)viewHashMapObjNew.get("myarrowcje");
	arrowlb=(ImageView)viewHashMapObjNew.get("myarrowlb");
	arrowzhangs=(ImageView)viewHashMapObjNew.get("myarrowzhangs");
	arrowzf=(ImageView)viewHashMapObjNew.get("myarrowzf");
	arrowzuos=(ImageView)viewHashMapObjNew.get("myarrowzuos");
	
	arrowprice.setVisibility(View.VISIBLE);
    arrowzd.setVisibility(View.INVISIBLE);
    arrowzdf.setVisibility(View.INVISIBLE);
    arrowhs.setVisibility(View.INVISIBLE);
    arrowcjl.setVisibility(View.INVISIBLE);
    arrowcje.setVisibility(View.INVISIBLE);
    arrowlb.setVisibility(View.INVISIBLE);
    arrowzhangs.setVisibility(View.INVISIBLE);
    arrowzf.setVisibility(View.INVISIBLE);
    arrowzuos.setVisibility(View.INVISIBLE);
    
    // Switching from another column resets the direction to 1; a repeat tap on price keeps the
    // current value so the flip below reverses it.
    if(sortType!=-2) 
    	requestType=1;
	
    sortType = -2;
    
    Ranking.isFirstRequest =false;
    
    activity.showDialog(CLEAR_ADAPTER);
    
    // The arrow shows requestType before msgHandler flips it. Example: first tap sets 1, shows
    // arrow_rfall, flips to 0 and sorts descending; a second tap shows arrow_grise, flips to 1 and
    // sorts ascending.
    if(requestType==1){
    	arrowprice.setBackgroundResource(R.drawable.arrow_rfall);
    }else{
    	arrowprice.setBackgroundResource(R.drawable.arrow_grise);
    }

	// arg1 = 1 tells changeRankingType to flip the direction before sorting.
	Message m = Message.obtain();
	m.what = 81;
	m.arg1 = 1;
	
	msgHandler.sendMessage(m);
} 


/**
 * Sorts by change percent, sortType -1, with the same reset, arrow and flip steps as the price
 * button.
 */
public void onClickBtnzdf(View view, HashMap<String, Object> viewHashMapObj) {
	
HashMap<String, Object> viewHashMapObjNew = (HashMap<String, Object>)viewHashMapObj.get("viewHashMapObj");
	
	activity = (Ranking) viewHashMapObjNew.get("activity");
	
	arrowprice = (ImageView)viewHashMapObjNew.get("myarrowprice");
	arrowzdf =(ImageView) viewHashMapObjNew.get("myarrowzdf");
	arrowzd= (ImageView)viewHashMapObjNew.get("myarrowzd");
	arrowhs= (ImageView)viewHashMapObjNew.get("myarrowhs");
	arrowcjl= (ImageView)viewHashMapObjNew.get("myarrowcjl");
	arrowcje= (ImageView)viewHashMapObjNew.get("myarrowcje");
	arrowlb=(ImageView)viewHashMapObjNew.get("myarrowlb");
	arrowzhangs=(ImageView)viewHashMapObjNew.get("myarrowzhangs");
	arrowzf=(ImageView)viewHashMapObjNew.get("myarrowzf");
	arrowzuos=(ImageView)viewHashMapObjNew.get("myarrowzuos");
	
	arrowprice.setVisibility(View.INVISIBLE);
	arrowzdf.setVisibility(View.VISIBLE);
    arrowzd.setVisibility(View.INVISIBLE);
    arrowhs.setVisibility(View.INVISIBLE);
    arrowcjl.setVisibility(View.INVISIBLE);
    arrowcje.setVisibility(View.INVISIBLE);
    arrowlb.setVisibility(View.INVISIBLE);
    arrowzhangs.setVisibility(View.INVISIBLE);
    arrowzf.setVisibility(View.INVISIBLE);
    arrowzuos.setVisibility(View.INVISIBLE);
    
    
	// Requires currenttab to be 0, the only row of mystockflag_zdf.
	int i = mystockflag_zdf[currenttab][1];
	if(sortType!=-1) 
		requestType=1;
	
    sortType = -1;
    
    Ranking.isFirstRequest =false;
    
    activity.showDialog(CLEAR_ADAPTER);
    
    if(requestType==1){
    	
	    	arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);
    	
    }else{
    	
    	arrowzdf.setBackgroundResource(R.drawable.arrow_grise);
    	
    }
    

	Message m = Message.obtain();
	m.what = 81;
	m.arg1 = 1;
	
	msgHandler.sendMessage(m);
	
} 


/**
 * One handler for columns 0 to 7; the view's tag chooses the column, arrow and sortType.
 */
public void onClickBtnhs(View view, HashMap<String, Object> viewHashMapObj) {
	
	HashMap<String, Object> viewHashMapObjNew = (HashMap<String, Object>)viewHashMapObj.get("viewHashMapObj");
	
	activity = (Ranking) viewHashMapObjNew.get("activity");
    // getTag is turned to text, so every button routed here needs a tag.
    String viewObj = view.getTag().toString();
    
	arrowprice = (ImageView)viewHashMapObjNew.get("myarrowprice");
	arrowzdf =(ImageView) viewHashMapObjNew.get("myarrowzdf");
	arrowzd= (ImageView)viewHashMapObjNew.get("myarrowzd");
	arrowhs= (ImageView)viewHashMapObjNew.get("myarrowhs");
	arrowcjl= (ImageView)viewHashMapObjNew.get("myarrowcjl");
	arrowcje= (ImageView)viewHashMapObjNew.get("myarrowcje");
	arrowlb=(ImageView)viewHashMapObjNew.get("myarrowlb");
	arrowzhangs=(ImageView)viewHashMapObjNew.get("myarrowzhangs");
	arrowzf=(ImageView)viewHashMapObjNew.get("myarrowzf");
	arrowzuos=(ImageView)viewHashMapObjNew.get("myarrowzuos");
	
	arrowprice.setVisibility(View.INVISIBLE);
	arrowzdf.setVisibility(View.INVISIBLE);
    arrowzd.setVisibility(View.INVISIBLE);
    arrowhs.setVisibility(View.INVISIBLE);
    arrowcjl.setVisibility(View.INVISIBLE);
    arrowcje.setVisibility(View.INVISIBLE);
    arrowlb.setVisibility(View.INVISIBLE);
    arrowzhangs.setVisibility(View.INVISIBLE);
    arrowzf.setVisibility(View.INVISIBLE);
    arrowzuos.setVisibility(View.INVISIBLE);
    
    
    
    // Falls back to the change arrow; an unmatched tag leaves the stored column as it was, so
    // btnid is the previous column and that arrow gets its image while staying hidden.
    ImageView tempArrow = arrowzd;
    
    
    if("zd".equals(viewObj)){
		
		mystockflag[currenttab][1] = 0;
		arrowzd.setVisibility(View.VISIBLE);
		tempArrow = arrowzd;
		
	}else if("hs".equals(viewObj)){
		
		mystockflag[currenttab][1] = 1;
		arrowhs.setVisibility(View.VISIBLE);
		tempArrow = arrowhs;
	}else if("cjl".equals(viewObj)){
		
		mystockflag[currenttab][1] = 2;
		arrowcjl.setVisibility(View.VISIBLE);
		tempArrow = arrowcjl;
	}else if("cje".equals(viewObj)){
		
		mystockflag[currenttab][1] = 3;
		arrowcje.setVisibility(View.VISIBLE);
		tempArrow = arrowcje;
	}else if("lb".equals(viewObj)){
		
		mystockflag[currenttab][1] = 4;
		arrowlb.setVisibility(View.VISIBLE);
		tempArrow = arrowlb;
	}else if("zhangs".equals(viewObj)){
		
		mystockflag[currenttab][1] = 5;
		arrowzhangs.setVisibility(View.VISIBLE);
		tempArrow = arrowzhangs;
	}else if("zf".equals(viewObj)){
		
		mystockflag[currenttab][1] = 6;
		arrowzf.setVisibility(View.VISIBLE);
		tempArrow = arrowzf;
	}else if("zuos".equals(viewObj)){
		
		// Previous close stores its index without showing an arrow, and the check below then skips
		// sorting.
		mystockflag[currenttab][1] = 7;
		
	}
	
	int btnid = mystockflag[currenttab][1];
	
	// Column 7 only records the choice; the other columns reset the direction on a column change,
	// then flip and sort as the price button does.
	if(btnid!=7){
	  if(sortType!=btnid) 
		  requestType=1;
	
	  sortType = btnid;
	  Ranking.isFirstRequest=false;
      
      activity.showDialog(CLEAR_ADAPTER); 
      
      if(requestType==1){
    	  tempArrow.setBackgroundResource(R.drawable.arrow_rfall);
      }else{
    	  tempArrow.setBackgroundResource(R.drawable.arrow_grise);
      }
	
      Message m = Message.obtain();
      m.what = 81;
      m.arg1 = 1;
      msgHandler.sendMessage(m);
	}
}

/**
 * The parameter hides the static sortType, so the comparator uses the value passed in. Example:
 * requestType 1 with arg1 1 becomes 0 and the list sorts descending.
 */
public void changeRankingType(int sortType, int arg1) {
	if (arg1 == 1) {// 切换升降序
    if (requestType == 0) {
	    	   
		   requestType = 1;
    	}else {
    		requestType = 0;
		}
	}
	// After the name button set isFirstRequest, the list keeps its order and is only refreshed.
	if(! Ranking.isFirstRequest)
	Collections.sort(Ranking.mystockdatalist, new StockComparator(sortType));
	onMyDataRefesh();
	
}
/**
 * Hands the same list object to the adapter and tells it to redraw.
 */
private void onMyDataRefesh(){
	
	activity.mystockadapter.setitems(Ranking.mystockdatalist);
    activity.mystockadapter.notifyDataSetChanged();
}

    /**
     * Accepts an optional sign and digits with an optional fraction, or a lone fraction. Examples:
     * "-3" and ".5" match, "12万" does not; an empty string also matches because the second part is
     * optional.
     */
    private boolean isNum(String str) {
		return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
    }
    
    /**
     * 按当前排序类型比较行情数据；成交量、成交额带“万”“亿”单位，单独处理
     */
	class StockComparator implements Comparator<StockDataContext> {
		private int sortType;	
		StockComparator(int sortType) {
			this.sortType = sortType;
		}	
		
		/**
		 * Either row null returns 1, treating the first as greater.
		 */
		public int compare(StockDataContext stockCox1,
				StockDataContext stockCox2) {
			if (stockCox1 == null || stockCox2 == null) {
				return 1;
			}

			// Volume (attribute 9) and amount (attribute 16) carry unit suffixes, so they skip
			// float parsing and go to calculateCj.
			if (this.sortType == 2 || this.sortType == 3) {// 成交量、成交额相关处理
		
				String str1 = null;
				String str2 = null;

				switch (this.sortType) {
				case 2:
					str1 = stockCox1
							.getAttributeByID(9);
					str2 = stockCox2
							.getAttributeByID(9);
					break;
				case 3:
					str1 = stockCox1
							.getAttributeByID(16);
					str2 = stockCox2
							.getAttributeByID(16);
					break;
				}
			
				return calculateCj(str1,str2,requestType);// 计算并且返回
			}
			
			int key = 0;
			switch (this.sortType) {
			case 0:// 涨跌
				key = 6;
				break;
			case 1:// 换手
				key = 8;
				break;
			case -1:// 涨跌幅
				key = 7;
				break;
			case -2: // 价格
				key = 5;
				break;
			case 4: // 量比
				key = 17;
				break;
			case 5: // 涨速
				key = 18;
				break;
			case 6: // 震幅
				key = 19;
				break;
			case 7: // 昨收
				key = 40;
				break;
			// An unknown sortType leaves key at 0, reading attribute 0.
			default:
				break;
			}

			int i = 0;
			float p1 = 0.0f;
			float p2 = 0.0f;

			String str1 = stockCox1.getAttributeByID(key);
			String str2 = stockCox2.getAttributeByID(key);

			// Empty values count as 0; any other text must parse as a float, or
			// NumberFormatException leaves the sort.
			if (!"".equals(str1)) {
				p1 = Float.parseFloat(str1);
			}
			if (!"".equals(str2)) {
				p2 = Float.parseFloat(str2);
			}
			// Price alone compares absolute values, so -5 and 5 tie.
			if (this.sortType == -2) {
				p1 = Math.abs(p1);
				p2 = Math.abs(p2);
			}

			// requestType is read when each pair is compared, so it must be set before the sort
			// starts.
			if(requestType==1){
				i=Float.compare(p1, p2);
			}else if(requestType==0){
				i=Float.compare(p2, p1);
			}
			return i;
		}	
		/**
		 * Ranks empty < plain number < 万 < 亿, then compares the numbers within one unit. Two empty
		 * strings are equal. Examples: "3.5万" ranks below "1.2亿" whatever the digits; "12万" vs "8万"
		 * compares 12 with 8. Ascending for requestType 1, descending otherwise.
		 */
		private int calculateCj(String str1,String str2,int requestType){
			int i=0;
			String tempCharString1;
			String tempCharString2;
			if(("".equals(str1))&&(!"".equals(str2))){
				if(requestType==1) i=-1;
				else i=1;
			}else if(("".equals(str1))&&("".equals(str2))){
				i=0;
			}else if(!("".equals(str1))&&("".equals(str2))){
				if(requestType==1) i=1;
				else i=-1;
			}else {
				// Units are detected from the last character only; both strings are non-empty
				// here, so substring is in range.
				tempCharString1 = str1.substring(str1.length()-1);
				tempCharString2 = str2.substring(str2.length()-1);
				if(("万".equals(tempCharString1))&&("亿".equals(tempCharString2))){
					if(requestType==1) i=-1;
					else i=1;
				}else if (("亿".equals(tempCharString1))&&("万".equals(tempCharString2))){
					if(requestType==1) i=1;
					else i=-1;
				}else if(("万".equals(tempCharString1))&&("万".equals(tempCharString2))){
					tempCharString1=str1.substring(0,str1.length()-1);
					tempCharString2=str2.substring(0,str2.length()-1);
					i = handleChinese(tempCharString1, tempCharString2, requestType);
				}else if(("亿".equals(tempCharString1))&&("亿".equals(tempCharString2))){
					tempCharString1=str1.substring(0,str1.length()-1);
					tempCharString2=str2.substring(0,str2.length()-1);
					i = handleChinese(tempCharString1, tempCharString2, requestType);
				}else if((isNum(str1))&&("万".equals(tempCharString2))){
					if(requestType==1) i=-1;
					else i=1;
				}else if((isNum(tempCharString1))&&("亿".equals(tempCharString2))){
					if(requestType==1) i=-1;
					else i=1;
				}else if(("万".equals(tempCharString1))&&(isNum(tempCharString2))){
					if(requestType==1) i=1;
					else i=-1;
				}else if(("亿".equals(tempCharString1))&&(isNum(tempCharString2))){
					if(requestType==1) i=1;
					else i=-1;
				}else{
					i = handleChinese(str1, str2, requestType);
				}
			}
			return i;
		}
		/**
		 * Parses both strings as floats and orders them by requestType; a requestType other than 0
		 * or 1 returns 0.
		 */
		private int handleChinese(String tempDataString1,String tempDataString2,int requestType){
			int i = 0;
			float p1 = 0.0f;
			float p2 = 0.0f;
			
			
			p1 = Float.valueOf(tempDataString1).floatValue();
			p2 = Float.valueOf(tempDataString2).floatValue();
			
			
			if(requestType==1){
				i=Float.compare(p1, p2);
			}else if(requestType==0){
				i=Float.compare(p2, p1);
			}
			
			return i;
		}
    }

   /**
    * 按照当前Index排序
    */
	public class StockComparatorByIndex implements Comparator<StockDataContext> { 
			/**
			 * Nulls compare equal; otherwise rows order by getIndex ascending, and Integer.compare
			 * avoids the overflow of subtracting.
			 */
			public int compare(StockDataContext object1, StockDataContext object2) {
				if (object1 == null || object2 == null) {
					return 0;
				}
				int i = 0;
		    	int index1 = object1.getIndex();
		    	int index2 = object2.getIndex();
		    	i = Integer.compare(index1, index2);
		        return i; 

		    }
		}
}
