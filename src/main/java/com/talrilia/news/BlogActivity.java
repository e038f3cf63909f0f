/*
 * Shows a stock's microblog page in a WebView and reacts to posting results with dialogs.
 * getInitBundle reads the ActivityRequestContext from the intent extras. setViewsProperty then
 * loads the blog URL for that request's blog stock code, adding the user token when a user object
 * exists, and stores the code in stockCode for isBlogHost and msgHandler to reuse. A progress
 * dialog opened before loading is closed when the page finishes or fails. pubSuccess, pubFail and
 * LoginDialog build alert dialogs through dialog(), whose type string picks the button listeners;
 * the success dialog's positive button reloads the page through msgHandler.
 */
package com.talrilia.news;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ActivityNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.activity.LoginActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 极速微博页
 * 
 */
public class BlogActivity extends SystemMenuBasicActivity {

	/** 返回按钮 */
	private RelativeLayout back;
	/** 提示栏 */
	private TextView blognotice;
	/** 我的微博 */
	private TextView blogbtn;
	/** 发布微博 */
	private TextView pubblogbtn;
	/** webView 展示页 */
	private WebView blogwebview;
	/** 股票代码 */
	private String stockCode;
	
	@Override
	public String setLayoutName() {
		return "blog_layout,"+super.setLayoutName();
	}
	
	public void getInitBundle() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				initRequest = (ActivityRequestContext) bundle
						.getSerializable("initRequest");
				// Copies the stock identifiers out of the request into the inherited fields and
				// into stockCode.
				innerCode = initRequest.getInnerCode();
				stockCode = initRequest.getStockCode();
				stockName = initRequest.getStockName();
			}
		}
	}

	
	/**
	 * 初始化页面
	 */
	@Override
	public void setViewsProperty() {
		isneedchangemenubg=true;
		super.setViewsProperty();
		// Dialog 0 stays up until the WebViewClient below sees the page finish or fail.
		showDialog(0);
		TextView toptext = (TextView)viewHashMapObj.get("toptext");
		// Screens opened in this mode are collected in Utility.yygActivityList.
		if(Utility.yygType==R.string.COMMAND_LAYOUT_YYG){
			Utility.yygActivityList.add(this);
		}
		blognotice = (TextView) viewHashMapObj.get("blognotice");
		blognotice
				.setText("想对微博评论几句？请登录和讯微博。");
		blognotice.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams blognoticeParams = (RelativeLayout.LayoutParams) blognotice
				.getLayoutParams();
		// The notice bar takes the shared height value instead of the height from its layout.
		blognoticeParams.height = Utility.heightPMD;
		blognotice.setLayoutParams(blognoticeParams);
		blogwebview = (WebView) viewHashMapObj.get("blogwebview");
		// 背景色 android设置的颜色是一个八位的值，abcdef ab是透明度
		blogwebview.setBackgroundColor(getResources().getColor(R.color.color_listitem_normal));
		// 不使用缓存，总是从网络上取数据
		blogwebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (initRequest != null) {
			// With a user object present, the user token goes into the URL; otherwise the token
			// argument is an empty string.
			if (Utility.userinfo != null) {
				LogUtils.d("blogurl",Utility.getBolgUrl(initRequest.getBlogstockCode(), "20"
						, ""));
				blogwebview.loadUrl(Utility.getBolgUrl(initRequest.getBlogstockCode(), "20"
						, Utility.userinfo.getUsertoken()));
			} else {
				blogwebview.loadUrl(Utility.getBolgUrl(initRequest.getBlogstockCode(), "20", ""));
			}
			// Must be stored here, because the link host check and the reload after publishing
			// both build their URLs from stockCode.
			setStockCode(initRequest.getBlogstockCode());
			toptext.setText(initRequest.getBlogstockName() + " 微博");
		}
		// 打开js支持，这样才能调用相应的网页js上的响应方法
		blogwebview.getSettings().setJavaScriptEnabled(true);
		// 添加与webview交互的接口
		blogwebview.addJavascriptInterface(BlogActivity.this, "javatojs");
		blogwebview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links on the blog's own host stay inside this WebView, and any other link is
				// handed to an external viewer, with the click ignored if no app can open it.
				// Returning true stops the WebView from loading the link itself.
				if (isBlogHost(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}
				}
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				closeDialog(0);
				super.onPageFinished(view, url);
			}
			
			public void onReceivedError(WebView view, int errorCode,
		            String description, String failingUrl) {
				closeDialog(0);
				// On a load error the page is hidden and a toast is shown instead.
				blogwebview.setVisibility(View.INVISIBLE);
				Toast.makeText(BlogActivity.this, "抱歉，网络连接错误！ ", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 判断链接是否属于微博页所在的主机
	 */
	private boolean isBlogHost(String url) {
		if (url == null) {
			return false;
		}
		// Compares hosts case-insensitively against the host of a blog URL built with an empty
		// token. A URL with no host, such as a relative or scheme-only link, counts as foreign and
		// goes to an external viewer.
		String blogHost = Uri.parse(Utility.getBolgUrl(stockCode, "20", "")).getHost();
		String host = Uri.parse(url).getHost();
		return host != null && blogHost != null && host.equalsIgnoreCase(blogHost);
	}

	public void LoginDialog() {
		dialog("请先登录和讯微博", "确 定", "取 消", "login");
	}

	public void pubSuccess() {
		dialog("微博发布成功！", "返回微博主页", "继续发布", "pubsuccess");
	}

	/**
	 * 按发布失败的状态码提示原因
	 */
	public void pubFail(int state) {
		// Any state outside 0 to 6 keeps this generic message. Only state 6 adds a positive
		// button, which opens WebActivity; the other states show just a close button.
		String msg = "未知错误，请稍候再发布！";
		String msgType = "pubfail";
		String pname = "";
		String nname = "确定";
		switch (state) {
		case 0:
			msg = "您不能连续发表内容相同的文章。";
			break;
		case 1:
			msg = "非常抱歉，您的帐户目前为被封存用户，不能发表微博！";
			break;
		case 2:
			msg = "非常抱歉，您输入的文字中含有不符合网站要求的非法词语，我们不得不禁止这些信息的提交！";
			break;
		case 3:
			msg = "非常抱歉，您目前身份为未激活用户，请先激活您的和讯帐号再来发微博！";
			break;
		case 4:
			msg = "非常抱歉，您目前身份为未激活用户，请先激活您的和讯微博再来发微博！";
			break;
		case 5:
			msg = "非常抱歉，您的帐户目前为被封存用户，不能发表微博！";
			break;
		case 6:
			msg = "为了创造良好的网络环境，您在进行真实身份信息验证后，才可以进行微博内容的制作、复制、发布和传播。";
			msgType = "pubfail6";
			pname = "实名认证";
			nname = "关闭";
			break;
		default:
			break;
		}
		dialog(msg, pname, nname, msgType);
	}

	@Override
	public String SetViewOnClickListener() {
		// This list replaces the inherited one instead of extending it.
		return "btnzx,btnpm,btnzj,btnyb,btnmore,back,search,blogbtn,pubblogbtn";
	}

	public View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sends anyone not logged in (no user, or a state other than 1) to LoginActivity with
			// loginType 0 and closes this page; a logged-in user stays here.
			if(Utility.userinfo!=null){
				if(Utility.userinfo.getState()!=1){
					moveNextActivity(LoginActivity.class, null, Utility.DEFAULT_MOVETYEP);
					Utility.loginType = 0;
					finish();
				}
			}else{
				moveNextActivity(LoginActivity.class, null, Utility.DEFAULT_MOVETYEP);
				Utility.loginType = 0;
				finish();
			}
		}
	};

	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			dialog.dismiss();
			// Same login routing as backListener, after dismissing the dialog.
			if(Utility.userinfo!=null){
				if(Utility.userinfo.getState()!=1){
					moveNextActivity(LoginActivity.class, null, Utility.DEFAULT_MOVETYEP);
					Utility.loginType = 0;
					finish();
				}
			}else{
				moveNextActivity(LoginActivity.class, null, Utility.DEFAULT_MOVETYEP);
				Utility.loginType = 0;
				finish();
			}
		}
	};
	
	public DialogInterface.OnClickListener gotoWebListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			Intent intent = new Intent();
			intent.setClass(BlogActivity.this,WebActivity.class);
			startActivity(intent);
		}
	};

	
	public DialogInterface.OnClickListener gotoBlogListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Shows the progress dialog again and hides the keyboard, then lets the handler do the
			// reload on the thread that created it.
			showDialog(0);
			//隐藏键盘
			hidden();
			Message m = new Message();
			m.what = 0;
			msgHandler.sendMessage(m);
		}
	};
	

	public DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	protected void dialog(String message,
			String positiveButtonName, String negativeButtonName,String type) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);

		builder.setTitle("提示");

		// type must not be null, and an unrecognised type gives a dialog with only a title and
		// message and no buttons.
		if(type.equalsIgnoreCase("login")){
			builder.setPositiveButton(positiveButtonName, positiveButtonListener);
			builder.setNegativeButton(negativeButtonName, negativeButtonListener);
		}else if(type.equalsIgnoreCase("pubsuccess")){
			builder.setPositiveButton(positiveButtonName, gotoBlogListener);
			builder.setNegativeButton(negativeButtonName, negativeButtonListener);
		}else if(type.equalsIgnoreCase("pubfail")){
			builder.setNegativeButton(negativeButtonName, negativeButtonListener);
		}else if(type.equalsIgnoreCase("pubfail6")){
			builder.setPositiveButton(positiveButtonName, gotoWebListener);
			builder.setNegativeButton(negativeButtonName, negativeButtonListener);
		}

		builder.create().show();
	}

	/**
	 * 重新加载微博页并切换到"我的微博"按钮
	 */
	Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0: {
					// Reloads with the current user token and marks the "my blog" button as
					// selected. If any step throws, for instance because no user is set, the
					// exception is caught and the message is dropped.
					blogwebview.loadUrl(Utility.getBolgUrl(stockCode, "20"
							, Utility.userinfo.getUsertoken()));
					pubblogbtn = (TextView) viewHashMapObj.get("pubblogbtn");
					blogbtn = (TextView) viewHashMapObj.get("blogbtn");
					pubblogbtn.setBackgroundDrawable(null);
					blogbtn.setBackgroundResource(R.drawable.rtbtnselected);
					blogbtn.setTextColor(Color.BLACK);
					pubblogbtn.setTextColor(Color.WHITE);
				}
					break;
				default: {
					break;
				}
				}
			} catch (Exception e) {
			}
			super.handleMessage(msg);
		}
	};

	protected void onDestroy() {
		super.onDestroy();
		// Clears the WebView cache, including files on disk, when the page is destroyed.
		blogwebview.clearCache(true);
	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getBlogInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		// Returns true here, where the account screen returns false for both this and
		// isNeedBindService.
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
	
	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public WebView getBlogwebview() {
		return blogwebview;
	}
	
	//hidden keyMap
	public void hidden() {
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the WebView's window token; HIDE_NOT_ALWAYS leaves the keyboard up if it was forced
		// open.
		inputMethodManager.hideSoftInputFromWindow(blogwebview.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	} 
	
	//umeng统计代码
	@Override
	public void onResume() {
	    super.onResume();
	    // Analytics session tracking, and each resume call here is matched by the pause call
	    // below.
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

}
