/*
 * Shows a fixed recommendation page in a WebView with JavaScript enabled and this activity exposed
 * to page script as "javatojs", and keeps all link navigation inside the view. setViewsProperty
 * takes the frame and WebView from viewHashMapObj, wires the top back button, then calls
 * initWebview before it sets the title. Both the hardware back key and the back button close the
 * activity instead of stepping through page history. clearData clears the WebView cache and
 * removes all cookies.
 */
package com.talrilia.news.activity;

import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrilia.news.R;

public class MoreTalriliaProductsWebActivity extends NewsMenuBasicActivity{
	private RelativeLayout backBtn;
	private WebView webview;
	public FrameLayout viewmode;
	@Override
	public String setLayoutName() {
		return "morehexunproducts_layout,"+super.setLayoutName();
	}
	

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		// Must be set here, because nightModeScene and dayModeScene dereference viewmode.
		viewmode=(FrameLayout) viewHashMapObj.get("viewmode");
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(backl);
		webview=(WebView) viewHashMapObj.get("webview");
		 // Runs only after webview has been assigned above.
		 initWebview();
		 toptext.setText(R.string.app_recommend);
	}
	private void initWebview(){
		webview.loadUrl("http://rd.m.newsapp.example/ui/h5/download.html");

		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不缓存
		webview.getSettings().setJavaScriptEnabled(true); //允许使用JS
		
		webview.getSettings().setSavePassword(false); //不保存密码
		webview.getSettings().setSaveFormData(false); //不保存表格数据
		webview.addJavascriptInterface(this,"javatojs");
		
		
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link loads in this same view, and returning true keeps WebView from
				// handling it a second time.
				view.loadUrl(url);
				return true;
			}
			@Override
		    public void onPageFinished(WebView view, String url) {
				closeDialog(0);
		        super.onPageFinished(view, url);
		    }
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				closeDialog(0);
				// Hides the page on a load error; a toast duration of 0 equals Toast.LENGTH_SHORT.
				webview.setVisibility(View.INVISIBLE);
				Toast.makeText(MoreTalriliaProductsWebActivity.this, "抱歉，网络连接错误！ ", 0).show();
				
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			   // Cancelling aborts any page load that has a certificate error.
			   handler.cancel();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity and returns true without calling super; all other
		// keys go to the base class.
		boolean b=false;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			this.finish();
			b=true;
		}else{
			b=super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	View.OnClickListener onClick=new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			MoreTalriliaProductsWebActivity.this.finish();
		}
	};
	View.OnClickListener backl=new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			// Any exception thrown by finish() is swallowed here.
			try{
				MoreTalriliaProductsWebActivity.this.finish();
			}catch(Exception e){
				
			}
		}
	};

	@Override
	public int setMenuIndex() {
		return 0;
	}

	@Override
	public boolean isNeedMenu() {
		return false;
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
		// An alpha of 130 out of 255 dims the page for night mode, and 0 in dayModeScene removes
		// the dimming.
		viewmode.getForeground().setAlpha(130);
	}
	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}

	@Override
	public boolean isNeedSearch() {
		return false;
	}

	@Override
	public void clearData() {
		try {
			// The null check covers clearData being called before setViewsProperty has assigned
			// webview; any exception is swallowed.
			if (webview != null) {
				webview.clearCache(true);
				CookieSyncManager.createInstance(this);// cookie同步,必须有
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();
			}
		} catch (Exception e) {
			
		}
	}
}
