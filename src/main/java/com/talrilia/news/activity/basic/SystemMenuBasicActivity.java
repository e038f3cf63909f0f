/*
 * Base activity for screens with the shared bottom menu and top bar, and optionally a ticker for
 * two market indexes. setLayoutName picks the layouts according to isshowpmd. setViewsProperty
 * then takes views from viewHashMapObj and sizes the five menu buttons. When the ticker is on, it
 * registers touchMessageHandler with gs so market data arrives as what-5 messages, and seeds the
 * handler with the current gs.stockDetails. Tapping either half of the ticker opens
 * DPRTImageActivity for that index, and dialog shows a news page in a WebView inside an
 * AlertDialog.
 */
package com.talrilia.news.activity.basic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.DPRTImageActivity;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.impl.SystemMenuBasicActivityEventImpl;
import com.talrilia.news.util.LogUtils;

import java.util.HashMap;
import java.util.List;

public class SystemMenuBasicActivity extends SystemBasicActivity {
	
	public static boolean isStock=false;
	public static String stockCodeTest="";
    public static int stockType=-1;
	/** 底部菜单背景 */
	public LinearLayout menubg;
	/**
	 * 1：需要大盘播报1 <br/>
	 * 0：不需要大盘播报0
	 */
	protected int isshowpmd = 0;
	protected int isneedgetnewtype = 0;
	/**是否需要改变背景*/
    public boolean isneedchangemenubg = false;
    
	protected TextView toptext;
	protected LinearLayout pmd;
	protected LinearLayout pmdLeftLayout;
	protected LinearLayout pmdRightLayout;
	
	public AlertDialog pmdalert;// 浮层
	protected TextView riseH;// 上证指数涨跌
	protected TextView priceH;// 上证指数价格
	protected TextView riseS;// 深证成指涨跌
	protected TextView priceS;// 深证成指价格
	protected TextView topStockTextView;
	private ProgressBar progressBar;
	private WebView newscontentwebview;
	private boolean isWebViewError = false;
	public boolean isShowDialog = false;
	private ImageButton btnzx;
	private ImageButton btnpm;
	private ImageButton btnzj;
	private ImageButton btnyb;
	private ImageButton btnmore;
	//模块标示
	public int whichmenubtnispressed;
	
	@Override
	public String setLayoutName() {
		// isshowpmd must be set before layouts are resolved: with 1, the ticker layout is included
		// and its views exist in viewHashMapObj; otherwise initcommonpmd skips them and pmd stays
		// null.
		if(isshowpmd == 1){
			return "menucommon_layout,topbarcommon_layout,pmdcommon_layout";
		}else{
		return "menucommon_layout,topbarcommon_layout";
		}
		}
	
	@Override
	public void setViewsProperty() {
		LogUtils.d("menub", "onCreate()");
		// The top stock text is hidden on every screen built from this class.
		topStockTextView=(TextView)viewHashMapObj.get("topstocktext");
		topStockTextView.setVisibility(View.GONE);
		
		
		menubg=(LinearLayout)viewHashMapObj.get("menubg");
		LinearLayout topbar = (LinearLayout) viewHashMapObj.get("topbar");
		RelativeLayout back = (RelativeLayout) viewHashMapObj.get("back");
		
		toptext=(TextView)viewHashMapObj.get("toptext");
		btnzx = (ImageButton) viewHashMapObj.get("btnzx");
		btnpm = (ImageButton) viewHashMapObj.get("btnpm");
		btnzj = (ImageButton) viewHashMapObj.get("btnzj");
		btnyb = (ImageButton) viewHashMapObj.get("btnyb");
		btnmore = (ImageButton) viewHashMapObj.get("btnmore");
		// Passing 5 gives five equal-width buttons with btnmore visible.
		setImageButtonTo56(5);
		// Captures which menu module was current when this screen was built, so that onResume can
		// write it back to the shared static currentID.
		whichmenubtnispressed = SystemMenuBasicActivityEventImpl.currentID;
		changeMenuBg();
		initcommonpmd();
		if(isshowpmd == 1){
			// The ticker spans the full screen width at the ticker text height; pmd is non-null
			// only in this branch.
			LinearLayout.LayoutParams pmdParams = new LinearLayout.LayoutParams(Utility.screenWidth, PmdTextView.heightPmdText);
			pmd.setLayoutParams(pmdParams);
		}
	}
	
	public void initcommonpmd() {
		if (isshowpmd == 1) {
			pmd = (LinearLayout) viewHashMapObj.get("pmd");
			pmdLeftLayout = (LinearLayout) viewHashMapObj.get("pmdLeftLayout");
			pmdRightLayout = (LinearLayout) viewHashMapObj.get("pmdRightLayout");
			pmdLeftLayout.setOnClickListener(pmdListener);
			pmdRightLayout.setOnClickListener(pmdListener);
			priceH = (TextView) viewHashMapObj.get("markPriceH");
			riseH = (TextView) viewHashMapObj.get("markRiseH");
			priceS = (TextView) viewHashMapObj.get("markPriceS");
			riseS = (TextView) viewHashMapObj.get("markRiseS");
			// 由gs推送行情数据，先用当前数据刷新一次
			gs.marketHandler = touchMessageHandler;
			Message msg = touchMessageHandler.obtainMessage();
			msg.obj = gs.stockDetails;
			msg.what = 5;
			touchMessageHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 页面跳转到行情
	 */
	private View.OnClickListener pmdListener = new View.OnClickListener() {
        @Override
        public void onClick (View v) {
        	// Only the right half is matched by id; any other view, including pmdLeftLayout, opens
        	// the left index.
        	switch (v.getId()) {
        	case R.id.pmdRightLayout:
        		
        		/** == 深证成指 == */
        		String td_rightId="2185";
        		String td_rightCode="399001";
        		String td_rightName="深证成指 ";
        		
        		//请求行情数据，定位到深证成指 
        		ActivityRequestContext rightrc=SystemRequestCommand.getTimeContentRequestContext(
        				R.string.COMMAND_LAYOUT_RT_ZS,td_rightId,td_rightCode,td_rightName);
        		rightrc.setNeedRefresh(true);
        		moveNextActivity(DPRTImageActivity.class, rightrc, Utility.DEFAULT_MOVETYEP);
        		
					break;
        	
        	default:
        		
        		
        		/** == 上证指数== */	
        		String td_leftId="2318";
        		String td_leftCode="000001";
        		String td_leftName="上证指数";
        		
        		//请求行情数据，定位到上证指数
        		ActivityRequestContext rc=SystemRequestCommand.getTimeContentRequestContext(
        				R.string.COMMAND_LAYOUT_RT_ZS,td_leftId,td_leftCode,td_leftName);
        		rc.setNeedRefresh(true);
        		moveNextActivity(DPRTImageActivity.class, rc, Utility.DEFAULT_MOVETYEP);
        		
     		}
        }
    };
    
	/**
	 * 处理股票信息更新
	 */
	public Handler touchMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 更新行情数据
			case 5:
				// Each row is one index as a list of strings. Element 3 is the price and element 4
				// is the change, and both are divided by the row's last element, the scale. For
				// example, a price of "312345" with scale "100" gives 3123.45, and a change of
				// "-1200" gives -12.0.
				List<List<String>> list = (List<List<String>>) msg.obj;
				if (list != null && list.size() > 0) {
					try {
						// Only rows 0 and 1 are displayed. A parse error, more than three rows, or
						// fewer than two rows throws an exception that the catch below prints,
						// leaving the ticker partly updated.
						String[] stocks = new String[3];
						String[] stocksRate = new String[3];
						for (int i = 0; i < list.size(); i++) {
							List<String> listStirng = list.get(i);
							int scale = Integer.parseInt(listStirng.get(listStirng.size() - 1));
							float value = Float.parseFloat(listStirng.get(3)) / scale;
							stocks[i] = value + "";
							// Only a positive change gets an explicit "+", and that sign is what
							// the colour choice below tests; zero and negative changes share the
							// other colour.
							if (Float.parseFloat(listStirng.get(4)) > 0) {
								stocksRate[i] = "+" + Float.parseFloat(listStirng.get(4)) / scale;
							} else {
								stocksRate[i] = "" + Float.parseFloat(listStirng.get(4)) / scale;
							}
						}
						if (stocksRate != null) {
							
							//上证指数
							priceH.setText(stocks[0]);
							riseH.setText(stocksRate[0]);
							if (stocksRate[0].contains("+")) {
								priceH.setTextColor(0xff982d26);
								riseH.setTextColor(0xff982d26);
							} else {
								priceH.setTextColor(0xff1ea60c);
								riseH.setTextColor(0xff1ea60c);
							}
							
							
							//深证成指
							priceS.setText(stocks[1]);
							riseS.setText(stocksRate[1]);
							if (stocksRate[1].contains("+")) {
								priceS.setTextColor(0xff982d26);
								riseS.setTextColor(0xff982d26);
							} else {
								priceS.setTextColor(0xff1ea60c);
								riseS.setTextColor(0xff1ea60c);
							}
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	};

	@Override
	public String SetViewOnClickListener() {
		// Comma-separated view tags that get this activity as their click listener.
		return "btnzx,btnpm,btnzj,btnyb,btnmore,back,search";
	}

	/**
	 * 底部“更多”由本页的事件类处理（显示股票菜单的更多子菜单），不交给新闻菜单
	 */
	@Override
	public void onClick(View view) {
		// Views are matched by tag, not id. Only btnmore goes through eventHandlerProxy with the
		// handler from getEventHandlerInterface, and its errors are only printed.
		if ("btnmore".equals(view.getTag())) {
			try {
				eventHandlerProxy(view, viewHashMapObj, getEventHandlerInterface());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			super.onClick(view);
		}
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}


	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	private void changeMenuBg() {
	}
	
	private void changeMenuBgreturn() {
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		LogUtils.d("menub", "onStop()");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Writes back the module id captured in setViewsProperty, so the static currentID matches
		// this screen again whenever it resumes.
		SystemMenuBasicActivityEventImpl.currentID = whichmenubtnispressed;
		changeMenuBgreturn();
		LogUtils.d("menub", "onResume()");
	}

	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtils.d("menub", "onRestart()");
		changeMenuBgreturn();
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtils.d("menub", "onStart()");
	}

    protected void  dialog(String type ,String date , String newsid){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        LayoutInflater inflater =(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.newsdialog,
        (ViewGroup) findViewById(R.id.layout_root));
        
	    AlertDialog.Builder builder2 = new AlertDialog.Builder(SystemMenuBasicActivity.this);
	    builder2.setView(layout);
	    progressBar = (ProgressBar)layout.findViewById(R.id.progressBar);
	    newscontentwebview = (WebView)layout.findViewById(R.id.newscontentwebview);
	    FrameLayout.LayoutParams newscontentwebviewParams = (FrameLayout.LayoutParams)newscontentwebview.getLayoutParams();
	    // The WebView takes two thirds of the screen height and 9/10 of the width, or 11/14 of the
	    // width on a 480x854 screen; for example, 480 * 11 / 14 gives 377 with integer division.
	    newscontentwebviewParams.height = Utility.systemHeight * 2 / 3;
	    String str = android.os.Build.MODEL;
	    
	    if(Utility.systemHeight == 854 && Utility.systemWidth == 480){
	    	newscontentwebviewParams.width = Utility.systemWidth * 11/14;
	    }else{
	    	newscontentwebviewParams.width = Utility.systemWidth * 9/10;
	    }
	    newscontentwebview.setLayoutParams(newscontentwebviewParams);
	    newscontentwebview.loadUrl(Utility.getNewsContentUrl(type, date, newsid));
	    newscontentwebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	    newscontentwebview.getSettings().setJavaScriptEnabled(true);
	    
	    // Reset for each dialog, so an error from an earlier one does not hide this WebView.
	    // onReceivedError sets it, and onPageFinished then leaves the WebView's visibility
	    // unchanged.
	    isWebViewError = false;
	    newscontentwebview.setWebViewClient(new WebViewClient(){
			 // Every link is loaded in the same WebView, so navigation stays inside the dialog.
			 public boolean shouldOverrideUrlLoading(WebView view, String url) {
				    view.loadUrl(url);
				    return true;
				   }
			 public void onPageFinished(WebView view, String url){
				 progressBar.setVisibility(View.GONE);
				 if(!isWebViewError){
				 newscontentwebview.setVisibility(View.VISIBLE);
				 }
				 isShowDialog = false;
				 super.onPageFinished(view, url);
			 }
			 public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				 progressBar.setVisibility(View.GONE);
				 isWebViewError = true;
				Toast.makeText(SystemMenuBasicActivity.this, "抱歉，网络连接错误！ ", Toast.LENGTH_SHORT).show();
			}
		});
	    
	    builder2.setPositiveButton("关 闭", positiveButtonListener);
	    // pmdalert refers to the latest dialog, and the close button clears the cache of the
	    // WebView created most recently.
	    pmdalert=builder2.create();
	    pmdalert.show();
    }
	
    public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        	dialog.dismiss();
            isShowDialog = false;
            newscontentwebview.clearCache(true);
        }
    };
	
	/**
	 * Calls the event handler's setMenuBgReturn through eventHandlerProxy, passing a new empty
	 * View and a map holding this activity and viewHashMapObj; any exception is ignored.
	 */
	private void setMenuBgReturn(){
		LogUtils.d("menub", "子Activity返回设置二级导航菜单whichmenubtnispressed"+whichmenubtnispressed);
		LogUtils.d("menutrace", "SystemMenuBasicActivity.setMenuBgReturn()-->SystemMenuBasicActivityEventImpl.setMenuBgReturn()");
		  View v = new View(this);
		  String methodName = "setMenuBgReturn";
		  HashMap<String, Object> param = new HashMap<String, Object>();
		  param.put("activity", this);
		  param.put("viewHashMapObj", viewHashMapObj);
		  try {
			  eventHandlerProxy(v, methodName, param, getEventHandlerInterface());
		  } catch (Exception e) {
		  }
	}
	
	
	
	
	/**
	 * x is the number of visible buttons, and each button gets width widthBottomMenuButton * 5 /
	 * x. With 5, each keeps the base width; with 4, a base of 96 becomes 120 and btnmore is
	 * hidden.
	 */
	private void setImageButtonTo56(int x){
		// 四个或者五个
		LinearLayout.LayoutParams menubgParams = (LinearLayout.LayoutParams) menubg.getLayoutParams();
		menubgParams.height = Utility.heightBottomMenuButton;
		menubg.setLayoutParams(menubgParams);
		// A single LayoutParams object, taken from btnzx, is set on all five buttons, so they
		// share it and stay the same size.
		LinearLayout.LayoutParams menubuttonParams = (LinearLayout.LayoutParams) btnzx.getLayoutParams();
		menubuttonParams.width = Utility.widthBottomMenuButton * 5/x;
		menubuttonParams.height = Utility.heightBottomMenuButton;
		btnzx.setLayoutParams(menubuttonParams);
		btnpm.setLayoutParams(menubuttonParams);
		btnzj.setLayoutParams(menubuttonParams);
		btnyb.setLayoutParams(menubuttonParams);
		btnmore.setLayoutParams(menubuttonParams);
		if(x == 4){
			btnmore.setVisibility(View.GONE);
		}else{
			btnmore.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setViewProperty2() {
	}
}
