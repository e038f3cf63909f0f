/*
 * Hosts the web login and registration pages in a WebView and takes login results from the page's
 * script through a JavaScript bridge named "javatojs". setViewsProperty wires the back controls
 * and then calls initWebview, which clears cookies and loads either the login or the register URL.
 * The WebViewClient recomputes trustedPage each time a page starts loading, so LoginSuccess acts
 * only while the current page is HTTPS on the login URL's host. A successful login saves session
 * data through HxAutoLogin, starts a background sync of the recent stock list and branches on
 * Utility.loginType. Back navigation walks the WebView history before leaving the screen, and the
 * static flags isLogining and isPopToast are set by handler messages and reset in clearData.
 */
package com.talrilia.news.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.autologin.HxAutoLogin;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.event.implnews.LoginEventImpl;
import com.talrilia.news.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi") 
public class LoginActivity extends NewsMenuBasicActivity{
	/**
	 * The host of this URL is the reference host for isTrustedPage, and returnback compares the
	 * current page against this exact string to decide whether to finish.
	 */
	static String loginIndex = "https://reg.newsapp.example/h5/login.aspx?client=android&fromhost=HX_Mobile_1003&top=n";
	static String registerIndex= "https://reg.newsapp.example/h5/reg_email.aspx?gourl=http%3a%2f%2fm.newsapp.example%2f&fromhost=HX_Mobile_1003&client=android&top=n&regtype=0";
	private WebView webview;
	private ImageView ivBack;
    private boolean autoLogin;
    public FrameLayout viewmode;
    private Button tencentlogo, hexunlogo, sinalogo, btnlogin, btnregister;
	private EditText editname, editpassword;
	private String editName, editPassword;
	private TextView loginnotice3;
	private CheckBox autologin;
	private String username;
	public static boolean isLogining=false;
	private static boolean isPopToast=false;
	/**
	 * Volatile because onPageStarted writes it on the UI thread while JavaScript bridge methods
	 * such as LoginSuccess read it on a WebView background thread.
	 */
	private volatile boolean trustedPage=false;
	private boolean isTrustedPage(String url){
		if(url==null) return false;
		Uri uri=Uri.parse(url);
		return "https".equalsIgnoreCase(uri.getScheme()) && Uri.parse(loginIndex).getHost().equalsIgnoreCase(uri.getHost());
	}
	@SuppressWarnings("rawtypes")
	@Override
	public String setLayoutName() {
		// Prepends this screen's layout to the base class's comma-separated layout list.
		return "hexunloginweb_layout,"+super.setLayoutName();
	}	
	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		viewmode=(FrameLayout)viewHashMapObj.get("viewmode");
		toptext.setText(R.string.login);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(loginbackListener);
		webview=(WebView) viewHashMapObj.get("webview");
		ivBack = (ImageView) findViewById(R.id.bottom_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
				
			}
		});
        // Must run after webview has been taken from viewHashMapObj above.
        initWebview();
	}
	
	 private void initWebview(){
		 // This progress dialog is closed by closeDialog(0) in onPageFinished or onReceivedError.
		 showDialog(0);
			CookieSyncManager.createInstance(this);//cookie同步,必须有
		    CookieManager cookieManager = CookieManager.getInstance();
		    cookieManager.removeAllCookie();//清空之前的cookie
		    cookieManager.removeSessionCookie();//清空之前的cookie
			// Without the extra the default is false, so the registration page loads.
			boolean toLogin = this.getIntent().getBooleanExtra("toLogin",false);
			// Set before loading starts; onPageStarted then recomputes it from the real URL.
			trustedPage=true;
			if(toLogin)
				webview.loadUrl(loginIndex);
			else
				webview.loadUrl(registerIndex);
			
			webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不缓存
			webview.getSettings().setJavaScriptEnabled(true); //允许使用JS
			webview.getSettings().setSavePassword(true); //允许保存密码
			webview.getSettings().setSaveFormData(true); //允许保存表格数据
			// Exposes this activity's @JavascriptInterface methods (UpdateTitle, LoginSuccess,
			// LoginMoveTo) to page script as window.javatojs.
			webview.addJavascriptInterface(this,"javatojs");
			webview.setWebChromeClient(new WebChromeClient() {//接收js中的alert信息
				@Override
				public boolean onJsAlert(WebView view, String  url, String  message, final JsResult  result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);   
	    	    builder.setMessage(message).setNeutralButton("确定", new DialogInterface.OnClickListener(){
	    	        public void onClick(DialogInterface arg0, int arg1) {   
	    	        	arg0.dismiss(); 
	    	        }
	    	    }).show();
	    	    // Cancelling the JsResult releases the page's alert call at once, and returning
	    	    // true stops WebView from showing its own alert.
	    	    result.cancel();
				return true;      
				}      
				}); 
			webview.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// tel: links open the dialer and http/https links load in this same view;
					// every other scheme is dropped, because the method returns true in all cases.
					if(url.startsWith("tel:")){
						Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse(url));
						startActivity(intent);
					}else if(url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                        // Changes the title when the navigation goes to one of the two third-party
                        // login hosts.
                        if (url.contains("qq.com")) {
                            toptext.setText("QQ账号登陆");
                        }
                        else if (url.contains("weibo.com")) {
                            toptext.setText("微博账号登陆");
                        }
					}
					return true;
				}
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					// Recomputed on every page start, so a redirect away from the login host turns
					// LoginSuccess into a no-op.
					trustedPage=isTrustedPage(url);
					super.onPageStarted(view, url, favicon);
				}
				@Override
			    public void onPageFinished(WebView view, String url) {
					closeDialog(0);
			        super.onPageFinished(view, url);
			    }
				@Override
				public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
					closeDialog(0);
					// The view is hidden on a load error; a toast duration of 0 equals
					// Toast.LENGTH_SHORT.
					webview.setVisibility(View.INVISIBLE);
					Toast.makeText(LoginActivity.this, "抱歉，网络连接错误！ ", 0).show();
				}
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				   // Cancelling aborts any page load that has a certificate error.
				   handler.cancel();
				}
			});
		}
		
	@Override
	public String SetViewOnClickListener() {
		return "login,regist,"+super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getLoginInterface();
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


	/**
	 * Saves the given token and name with an empty password, the current autoLogin value and the
	 * user id from Utility.userinfo; Utility.userinfo must be set, and Long.parseLong throws
	 * NumberFormatException when the id is not numeric.
	 */
	public void writeSharedPreferences(String token,String userName){
		SharedPreferencesManager sharedPreferencesManager=new SharedPreferencesManager();
		sharedPreferencesManager.setUserName(userName);
		sharedPreferencesManager.setPassword("");
		sharedPreferencesManager.setAutoLogin(this.autoLogin);
		sharedPreferencesManager.setUserID(Long.parseLong(Utility.userinfo.getUserid()));
		sharedPreferencesManager.setUserToken(token);
		sharedPreferencesManager.writeSharedPreferences("user_info");
	}
	/**
	 * Resets name, password, auto-login and user id, but leaves any stored token unchanged.
	 */
	public void clearSharedPreferences(){
		SharedPreferencesManager sharedPreferencesManager=new SharedPreferencesManager();
		sharedPreferencesManager.setUserName("");
		sharedPreferencesManager.setPassword("");
		sharedPreferencesManager.setAutoLogin(false);
		sharedPreferencesManager.setUserID(0L);
		sharedPreferencesManager.writeSharedPreferences("user_info");
	}
		
	
	private void toastError(String errorMessage,int duration){
		Toast.makeText(this, errorMessage,duration).show();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // returnback runs first, then super.onKeyDown still receives the key, so the base class's
		 // back handling also applies.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 returnback();
		 }
		return super.onKeyDown(keyCode, event);
	 }
	
	
	public View.OnClickListener loginbackListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			LoginActivity.this.returnback();
		}
	};
	private void returnback()
	{
		if (webview.canGoBack()) {//返回网页上一级
			  // Pages on the third-party hosts jump straight back to the login page instead of
			  // stepping through their history.
			  if(webview.getUrl().contains("qq.com") || webview.getUrl().contains("weibo.com"))
			  {			
				  webview.loadUrl(loginIndex);
			  }
			  else
			  {
				  // Only an exact, case-insensitive match with loginIndex closes the screen; the
				  // same page with a different query string goes back one step instead.
				  if(webview.getUrl().equalsIgnoreCase(loginIndex)){
					  finish();
				  }else{
					  webview.goBack();
				  }
			  }
 
		} else {//退出网页
			// With loginType 2 the More screen opens; the finish() below runs for every loginType.
			if (Utility.loginType==1) {
				finish();
	    	}else if(Utility.loginType==2){
	    		moveNextActivity(More.class,null,Utility.DEFAULT_MOVETYEP);
	    		NewsMenuBasicActivity.isMoreReturnToFirstPage=false;
	    	}
			finish();
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();		
		MobclickAgent.onResume(this);
		// Closes this screen on resume once the user state is already 1, for example after a login
		// finished elsewhere.
		if(Utility.userinfo!=null && Utility.userinfo.getState()==1){
			finish();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public int setMenuIndex() {
		return 0;
	}
	@Override
	public boolean isNeedMenu() {
		return false;
	}
	
	@Override
	public void clearData(){
		// Resets the shared static state so the next login screen starts clean.
		RegistActivityWeb.username="";
		isLogining=false;
		isPopToast=false;
	}
	@Override
	public boolean isMainPage() {
		return false;
	}
	@Override
	public boolean isNeedRefreashCurrentPage() {
		return false;
	}
	@Override
	public void refreashCurrentPage() {
		
	}
	@Override
	public void showRefreashPage() {
		
	}
	@Override
	public boolean isNeedAD() {
		return false;
	}
	
	
	@JavascriptInterface
	public void UpdateTitle(final String title){
		// Bridge calls arrive off the UI thread, so the title change is posted to handler, which
		// was created on the main thread with the activity.
		handler.post(new Runnable() {
			public void run() {
				try{
					toptext.setText(title);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	@JavascriptInterface
	public void LoginSuccess(String username, String userid,String cookie, String snapCookie,String loginStateCookie, int error){
		LogUtils.d("login", "-------username:"+username +"userid:"+ userid + "error:"+error );
		// Ignores calls made while the current page is not trusted.
		if(!trustedPage) return;
		
		// Only error code 1 with a non-empty cookie counts as success.
		if(error==1 && !CommonUtils.isNull(cookie)){
			HxAutoLogin.saveLoginMessage(LoginActivity.this, "True", userid, username, "", cookie, loginStateCookie, snapCookie);
			HxAutoLogin.checkLogin(this);
			// finish() does not stop this method; the sync and loginType branches below still run.
			this.finish();
			sycselfStok();
			if (Utility.loginType==1) {
				LoginEventImpl.isNeedSynMyStock=true;
	    		this.finish();
			}else if(Utility.loginType==2){
				LoginEventImpl.isNeedSynMyStock=true;
	    		moveNextActivity(More.class,null,Utility.DEFAULT_MOVETYEP);
	    		NewsMenuBasicActivity.isMoreReturnToFirstPage=false;
	    	}else if(Utility.loginType==3){
				LoginEventImpl.isNeedSynMyStock=true;
	    		Utility.isGetGoodsBoo=true;
	    	}
		}
	}
	/**
	 * Runs on a new thread so it does not block the bridge call; it gets a string from
	 * Utility.shareStockRecent and returns early when that string is empty.
	 */
	private void sycselfStok(){
		new Thread(new Runnable() {
			public void run() {
				String str = Utility.getStockRecent(Utility.shareStockRecent,true);
				if(CommonUtils.isNull(str)){
					return;
				}
				// A list of 201 entries only shows the toast and sends nothing, while 200 entries
				// are queued as one add request with the user's token.
				if(Utility.shareStockRecent.size()>200){
					ToastBasic.showToast("自选股已超过200只，无法同步");
				}else{
					LoginActivity.this.addRequestToRequestCache(SystemRequestCommand.getMyGoodsManageRequestContext(R.string.COMMAND_ADD_MYGOODS, str,Utility.userinfo.getUsertoken()));
					Utility.isSyn = true;
				}
			}
		}).start();
		
		
	}
	
	@JavascriptInterface
	public void LoginMoveTo(int type){
		try {
			switch (type) {
				case 1:
					sendEmail();
					break;

				case 2:
				case 3:
				case 4:
					Intent intent2=new Intent();
					intent2.setClass(LoginActivity.this, CommonWebviewActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("title", "微博");
					if (type == 2) {
						bundle.putString("url", "http://mt.newsapp.example/19756563/home.aspx?vt=2");
					}
						else if (type == 3) {
							bundle.putString("url", "http://microblog.example/u/1000000000");
						} else {
							bundle.putString("url","http://w2h.3g.qq.com/g/s?p=http%3A%2F%2Fti.3g.qq.com%2Fg%2Fs%3Faid%3Dh%26hu%3Dtmoblile");
						}
					
				    intent2.putExtras(bundle);
					startActivity(intent2);
					break;

				case 5:
					//注册
					moveNextActivity(RegistActivityWeb.class,null,Utility.DEFAULT_MOVETYEP);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public boolean is_show_menu_toggle() {
		return false;
	}
	
	@Override
	public boolean isNeedMenuTip() {
		return false;
	}
	
	@Override
	public boolean isNeedReviewBar() {
		return false;
	}
	
	@Override
	public void nightModeScene() {
		// An alpha of 130 out of 255 on the foreground dims the page for night mode; dayModeScene
		// sets it to 0.
		viewmode.getForeground().setAlpha(130);
	}

	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}

	/**
	 * The recipient comes from the loginnotice3 string resource; when no app can handle the
	 * chooser, a toast is shown instead of crashing.
	 */
	private void sendEmail() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL,
				new String[] { getResources().getString(R.string.loginnotice3) });
		i.putExtra(Intent.EXTRA_SUBJECT, "示例财经客户端");
		try {
			startActivity(Intent.createChooser(i, "请选择邮件客户端软件"));
		} catch (ActivityNotFoundException ex) {
			ToastBasic.showToast("尚未安装邮件客户端");
		}
	}
	@Override
	public boolean isNeedSearch() {
		return false;
	}
	/**
	 * Message 1 sets isLogining and schedules message 2 after 2000 ms, which clears it; message 3
	 * clears isPopToast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				isLogining=true;
				handler.sendEmptyMessageDelayed(2, 2000);
				break;
			case 2:
				isLogining = false;
				break;
			case 3:
				isPopToast = false;
				break;
			}
		}
	};
}
