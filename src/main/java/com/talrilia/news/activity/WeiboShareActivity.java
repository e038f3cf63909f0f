/*
 * Lets the user edit a share text, preview an attached picture and post it to up to four linked
 * platforms. Each platform is gated by a stored token and by an on/off switch kept in static flags
 * on Util. setViewsProperty fills the text, counter and preview, and onResume refreshes which
 * platforms are bound and shows their account names. The share path runs through shareWeibo, which
 * submits one background task per enabled platform to a fixed thread pool and shows dialog 2.
 * Every outcome reaches weiboCloseDialog, which toasts on the UI thread and resets that platform's
 * in-progress flag; once shareSina, shareTencent and shareTalrilia are all false, the handler
 * closes the dialog and finishes the activity.
 */
package com.talrilia.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.news.talrilia.ApiXml;
import com.talrilia.news.qqzone.QQZoneUtils;
import com.talrilia.news.sina.AsyncWeiboRunner;
import com.talrilia.news.sina.Weibo;
import com.talrilia.news.tencent.FriendsAPI;
import com.talrilia.news.tencent.TAPI;
import com.talrilia.news.tencent.UserAPI;
import com.talrilia.news.util.LogUtils;
import com.talrilia.news.util.Util;
import com.talrilia.ui.component.SlipButton;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.FriendshipsAPI;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 微博分享类，分享到新浪，和讯，腾讯微博，QQ空间
 * 
 **/
public class WeiboShareActivity extends NewsMenuBasicActivity implements
		RequestListener, AsyncWeiboRunner.RequestListener {

	/**
	 * Platform ids SINAWEIBO, QQWEIBO, HEXUNWEIBO and QQZONE are passed to
	 * SharedPreferencesManager token lookups, to blindWeibo and to weiboCloseDialog. The values 0,
	 * 1 and 3 are also sent to the login screen as its "type" extra, so they must stay in step
	 * with it.
	 */
	public static final int SINAWEIBO = 0;// 新浪微博

	public static final int QQWEIBO = 1;// 腾讯微博

	public static final int HEXUNWEIBO = 2;// 和讯微博

	public static final int QQZONE = 3;// QQ空间

	/**
	 * Message code for the private handler that closes dialog 2 and finishes the activity; 101 is
	 * the other code it handles.
	 */
	private static final int CLOSEDIALOG = 100;// 关闭等到动画

	/**
	 * Character budget shown in the counter. The initial count in setViewsProperty subtracts the
	 * trimmed text length, while the watcher subtracts the untrimmed length.
	 */
	private static final int TOTAL_FONT_SIZE = 100;

	public ImageView shareweibo_image;// 分享图片

	public EditText shareweibo_edit;// 分享内容

	private CheckBox autoadd;// 自动添加关注

	private TextView addText;

	public String picpath = "";// 分享的图片地址

	/**
	 * When true, the SINAWEIBO post goes out as text only, and the QQZONE request still attaches
	 * picurl.
	 */
	private boolean issinavideo = false;// 为true时不上传分享图片

	private String title;// 标题

	private String url;// 分享链接地址

	private String briefcontent;// 摘要内容

	private Bitmap sharepic;// 分享图片

	private String whatcontent;// 分享

	private SlipButton sinaSplitBtn;

	private SlipButton talriliaSplitBtn;

	private SlipButton qqSplitBtn;

	private SlipButton qqZoneSplitBtn;

	/**
	 * Read from the "isfromMediashow" extra; 1 makes the share text start with
	 * mediashowsharecontent instead of the whatcontent/title form.
	 */
	private int isfromMediashow = 0;

	/**
	 * Auto-follow choice toggled by setCheckBox. It starts true, matching the selected icon set on
	 * addText in setViewsProperty.
	 */
	private boolean isChecked = true;

	private ExecutorService executorService;

	private ImageView sinalogo;

	private TextView sinaname;

	private Button sinablind;

	private ImageView qqzonelogo;

	private TextView qqzonename;

	private Button qqzoneblind;

	private ImageView qqlogo;

	private TextView qqname;

	private Button qqblind;

	private ImageView hexunlogo;

	private TextView hexunname;

	private Button hexunblind;

	private ImageView backimg;

	private String mediashowsharecontent = "";

	private String picurl;

	private String showInfo;

	private TextView sizeLimit;

	/**
	 * In-progress flags, set true inside each worker task just before it posts and set false by
	 * weiboCloseDialog. They are read from several threads with no lock.
	 */
	public Boolean shareSina = false;

	public Boolean shareTencent = false;

	public Boolean shareTalrilia = false;

	public Boolean shareQQZone = false;

	private Button publish;

	/**
	 * Static, so the address looked up once is reused by later instances; it is sent with QQWEIBO
	 * posts.
	 */
	private static String phoneIP = "127.0.0.1";

	/**
	 * Shared monitor held while each result toast is built, so results arriving from different
	 * platforms are handled one at a time.
	 */
	public static final Object lock1 = new Object();
	
	private LinearLayout layout_shareweibo_image;//分享图片布局
	
	public FrameLayout viewmode;//日夜间模式蒙层
	
	@Override
	public String setLayoutName() {
		// Comma-separated layout names; this screen's layout is placed ahead of those the base
		// class supplies.
		return "weibosharelayoutscroll_layout," + super.setLayoutName();
	}

	@Override
	public void getInitBundle() {
		// A missing extra leaves its field null, because Bundle.getString returns null for absent
		// keys. Only a thrown exception resets the fields to empty strings.
		try {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				title = bundle.getString("title");
				url = bundle.getString("url");
				picpath = bundle.getString("picpath");
				picurl = bundle.getString("picurl");
				briefcontent = bundle.getString("content");
				whatcontent = bundle.getString("whatcontent");
				isfromMediashow = bundle.getInt("isfromMediashow");
				mediashowsharecontent = bundle

				.getString("mediashowsharecontent");

			}
		} catch (Exception e) {
			// Fallback values applied only when reading the extras throws an exception.
			e.printStackTrace();
			title = "";
			url = "";
			picpath = "";
			picurl = "";
			issinavideo = false;
			briefcontent = "";
		}
	}

	/**
	 * 判断news跳转地址，返回newurl
	 * 
	 * @param newsid
	 * @param newsurl
	 * @return
	 */
	public static String getShareUrl(String newsid, String newsurl) {

		// With a non-empty newsid, the mobile content page link is built with the id appended.
		// With a null or empty newsid, newsurl is returned unchanged, which may itself be null.
		String url = "";
		if ((newsid != null) && (newsid.length() > 0)) {
			url = "http://m.news.example/content.php?id=" + newsid;
			LogUtils.d("newswap", url);
		} else {
			url = newsurl;
			LogUtils.d("newshttp", url);
		}
		return url;
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		backimg = (ImageView) this.findViewById(R.id.weibo_backimg);
		backimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Five threads are enough for the at most seven tasks one shareWeibo call can submit: four
		// posts and three follows. Extra tasks wait in the queue.
		executorService = Executors.newFixedThreadPool(5);
		viewmode = (FrameLayout) this.viewHashMapObj.get("viewmode");
		toptext.setText("分享");
		back.setVisibility(View.VISIBLE);
		hexunlogo = (ImageView) viewHashMapObj.get("hexunlogo");
		hexunblind = (Button) viewHashMapObj.get("hexunblind");
		hexunname = (TextView) viewHashMapObj.get("hexunname");
		sinalogo = (ImageView) viewHashMapObj.get("sinalogo");
		sinablind = (Button) viewHashMapObj.get("sinablind");
		sinaname = (TextView) viewHashMapObj.get("sinaname");
		qqlogo = (ImageView) viewHashMapObj.get("qqlogo");
		qqblind = (Button) viewHashMapObj.get("qqblind");
		qqname = (TextView) viewHashMapObj.get("qqname");
		qqzonelogo = (ImageView) viewHashMapObj.get("qqzonelogo");
		qqzoneblind = (Button) viewHashMapObj.get("qqzoneblind");
		qqzonename = (TextView) viewHashMapObj.get("qqzonename");
		shareweibo_edit = (EditText) viewHashMapObj.get("shareweibo_edit");
		// Media-show text is content, url, a space and the fixed mention tag. Otherwise it reads
		// whatcontent, a full-width colon, the title in brackets, then url and the tag; for
		// example title "T" and url "U" give whatcontent + "：[T]U" plus the tag.
		if (1 == isfromMediashow) {
			shareweibo_edit.setText(mediashowsharecontent + url + " " + "@和讯无线");
		} else {
			shareweibo_edit.setText(whatcontent + "：" + "[" + title + "]" + url
					+ " @和讯无线");
		}
		shareweibo_edit.addTextChangedListener(weiboWatcher);
		// Initial remaining count: a 30-character trimmed text gives 70, which replaces "#" in the
		// left_size string.
		int leftSize = TOTAL_FONT_SIZE
				- shareweibo_edit.getText().toString().trim().length();
		showInfo = this.getResources().getString(R.string.left_size);
		sizeLimit = (TextView) viewHashMapObj.get("size_limit");
		// The same "#" placeholder substitution is repeated by weiboWatcher on each edit.
		sizeLimit.setText(showInfo.replace("#", String.valueOf(leftSize)));
		shareweibo_image = (ImageView) viewHashMapObj.get("shareweibo_image");
		
		//适配比较小的手机
		doAdaptiveImg();
		
		layout_shareweibo_image = (LinearLayout) viewHashMapObj.get("layout_shareweibo_image");
		talriliaSplitBtn = (SlipButton) viewHashMapObj.get("split_talrilia");
		talriliaSplitBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
			public void OnChanged(boolean CheckState) {
				Util.isOpenTalriliaWeiBo = CheckState;
			}
		});

		sinaSplitBtn = (SlipButton) viewHashMapObj.get("split_sina");
		sinaSplitBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
			public void OnChanged(boolean CheckState) {
				Util.isOpenSinaWeiBo = CheckState;
			}
		});
		qqSplitBtn = (SlipButton) viewHashMapObj.get("split_qq");
		qqSplitBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
			public void OnChanged(boolean CheckState) {
				Util.isOpenQQWeiBo = CheckState;
			}
		});

		qqZoneSplitBtn = (SlipButton) viewHashMapObj.get("split_qqzone");
		qqZoneSplitBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
			public void OnChanged(boolean CheckState) {
				Util.isOpenQQZone = CheckState;
			}
		});

		// Decodes the local picture with 80 as the second argument. When it yields null, both the
		// image and its container are hidden, so no preview shows for a missing or undecodable
		// path.
		sharepic = FileUtils.getBitmapFileFromPath(picpath, 80);
		if (sharepic == null) {
			shareweibo_image.setVisibility(View.GONE);
			layout_shareweibo_image.setVisibility(View.GONE);
		} else {
			layout_shareweibo_image.setVisibility(View.VISIBLE);
			shareweibo_image.setVisibility(View.VISIBLE);
			shareweibo_image.setImageBitmap(sharepic);
		}
		shareBtn.setVisibility(View.VISIBLE);
		// Keeps the share button disabled until message 101 arrives one second later, so a click
		// cannot fire before setup settles. The publish button forwards its clicks to shareBtn.
		shareBtn.setClickable(false);
		publish = (Button) findViewById(R.id.publish);
		publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareBtn.performClick();
			}
		});
		// After 1000 ms the handler's case 101 makes shareBtn clickable.
		handler.sendEmptyMessageDelayed(101, 1000);
		autoadd = (CheckBox) viewHashMapObj.get("autoadd");
		addText = (TextView) viewHashMapObj.get("addtext");
		addText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selectr, 0,
				0, 0);
		try {
			// The address is looked up only while phoneIP is unset, shorter than 5 characters or
			// the loopback text. Any exception falls back to loopback.
			if (phoneIP == null || phoneIP.length() < 5
					|| "127.0.0.1".equalsIgnoreCase(phoneIP)) {
				phoneIP = GetIpAddress();
			}
		} catch (Exception e) {
			phoneIP = "127.0.0.1";
		}
	}

	/**
	 * 如果手机屏幕小于等于320，则缩小分享图片尺寸
	 */
	private void doAdaptiveImg() {
		// Narrow screens of 320 px width or less get a 60 px preview height. The cast requires the
		// image's parent to be a LinearLayout.
		if(Utility.screenWidth <= 320){//适合320*480 240*320
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) shareweibo_image.getLayoutParams();
			param.height = 60;
			shareweibo_image.setLayoutParams(param);
		}
	}

	@Override
	public String SetViewOnClickListener() {
		// View ids that receive clicks, placed ahead of the base class list. They include the four
		// bind buttons, shareBtn, the preview image and the auto-follow label.
		return "sinablind,qqblind,qqzoneblind,hexunblind,shareBtn,back,shareweibo_image,addtext,"
				+ super.SetViewOnClickListener();
	}

	public void changeBlindState() {
		// For each platform, no token shows the unbound logo, a clickable bind button and no
		// switch. A token shows the bound logo and the switch, then fills the account name.
		// onResume calls this, so returning from a login screen refreshes the row.
		if (!SharedPreferencesManager.isHaveToken(this,
				WeiboShareActivity.SINAWEIBO)) {
			sinalogo.setBackgroundResource(R.drawable.weibo_sina_unblinded);
			sinablind.setText("绑定");
			sinablind.setClickable(true);
			sinablind.setVisibility(View.VISIBLE);
			sinaSplitBtn.setVisibility(View.GONE);
		} else {
			sinalogo.setBackgroundResource(R.drawable.weibo_sina_blinded);
			sinablind.setVisibility(View.GONE);
			sinaSplitBtn.setVisibility(View.VISIBLE);
			try {
				// Only the SINAWEIBO name lookup is wrapped here, because getSinaWiboName declares
				// a checked exception.
				getSinaWiboName();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!SharedPreferencesManager.isHaveToken(this,
				WeiboShareActivity.QQWEIBO)) {
			qqlogo.setBackgroundResource(R.drawable.weibo_tx_unblinded);
			qqblind.setText("绑定");
			qqblind.setClickable(true);
			qqblind.setVisibility(View.VISIBLE);
			qqSplitBtn.setVisibility(View.GONE);
		} else {
			qqlogo.setBackgroundResource(R.drawable.weibo_tx_blinded);
			qqblind.setVisibility(View.GONE);
			qqSplitBtn.setVisibility(View.VISIBLE);
			getQQWeiboName();
		}
		if (!SharedPreferencesManager.isHaveToken(this,
				WeiboShareActivity.QQZONE)) {
			qqzonelogo.setBackgroundResource(R.drawable.weibo_qq_unblinded);
			qqzoneblind.setText("绑定");
			qqzoneblind.setClickable(true);
			qqzoneblind.setVisibility(View.VISIBLE);
			qqZoneSplitBtn.setVisibility(View.GONE);
		} else {
			qqzonelogo.setBackgroundResource(R.drawable.weibo_qq_blinded);
			qqzoneblind.setVisibility(View.GONE);
			qqZoneSplitBtn.setVisibility(View.VISIBLE);
			getQQZoneName();
		}
		if (!SharedPreferencesManager.isHaveToken(this,
				WeiboShareActivity.HEXUNWEIBO)) {
			hexunlogo.setBackgroundResource(R.drawable.weibo_talrilia_unblinded);
			hexunblind.setText("绑定");
			hexunblind.setClickable(true);
			hexunblind.setVisibility(View.VISIBLE);
			talriliaSplitBtn.setVisibility(View.GONE);
		} else {
			hexunlogo.setBackgroundResource(R.drawable.weibo_talrilia_blinded);
			hexunblind.setVisibility(View.GONE);
			talriliaSplitBtn.setVisibility(View.VISIBLE);
			getTalriliaWeiboName();
		}
	}

	/**
	 * 绑定微博
	 * 
	 * @param type
	 */
	public void blindWeibo(int type) {
		// SINAWEIBO, QQWEIBO and QQZONE open WeiboShareLoginActivity with their id as "type".
		// HEXUNWEIBO opens LoginActivity after setting Utility.loginType to 3.
		switch (type) {
		case SINAWEIBO:
			try {
				// Clears all WebView cookies before the SINAWEIBO login page opens. A failure here
				// is ignored, and the login still starts.
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();
			} catch (Exception e) {
			}
			Intent intent0 = new Intent();
			intent0.setClass(this, WeiboShareLoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			intent0.putExtras(bundle);
			startActivity(intent0);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case QQWEIBO:
			Intent intent1 = new Intent();
			intent1.setClass(this, WeiboShareLoginActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putInt("type", 1);
			intent1.putExtras(bundle1);
			startActivity(intent1);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case HEXUNWEIBO:
			Intent intent2 = new Intent();
			intent2.setClass(this, LoginActivity.class);
			Utility.loginType = 3;
			startActivity(intent2);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case QQZONE:
			Intent intent3 = new Intent();
			intent3.setClass(this, WeiboShareLoginActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putInt("type", 3);
			intent3.putExtras(bundle3);
			startActivity(intent3);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		}
	}

	/**
	 * 分享信息到新浪微博
	 * 
	 * @param content
	 * @param picPath
	 * @throws com.talrilia.news.sina.WeiboException
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	private void share2weibo(String content, String picPath)
			throws com.talrilia.news.sina.WeiboException, MalformedURLException,
			IOException {

		StatusesAPI api = new StatusesAPI(
				SharedPreferencesManager.readAccessToken(this));
		// An empty path or a set issinavideo sends a text-only update, otherwise an upload. Either
		// way this activity is the listener, so results arrive in its onComplete, onError or
		// onIOException.
		if (TextUtils.isEmpty(picPath) || issinavideo) {
			api.update(content, "", "", this);
		} else {
			api.upload(content, picPath, "", "", this);
		}
	}

	/** 通过内容和图片 分享到腾讯微博 */
	private void shareQQweibo(String content, String picPath) {
		String response;
		// Before sending to QQWEIBO, the mention tag used on the other platforms is replaced with
		// the handle this platform follows in shareWeibo.
		if (content != null)
			content = content.replace("@和讯无线", "@tmoblile");
		if (TextUtils.isEmpty(picPath)) {
			TAPI tAPI = new TAPI("2.a");
			try {
				LogUtils.d("phoneIP", "phoneIP:" + phoneIP);
				// Synchronous call on the pool thread. Its raw response string goes to
				// weiboCloseDialog as the success payload, and any exception is reported as a
				// failure with no payload.
				response = tAPI.add(WeiboShareLoginActivity.oAuth, "json",
						content, phoneIP);
				weiboCloseDialog(QQWEIBO, true, response);
			} catch (Exception e) {
				weiboCloseDialog(QQWEIBO, false, null);
				e.printStackTrace();
			}
			// Each TAPI instance is shut down after its single call, whether it succeeded or not.
			tAPI.shutdownConnection();
		} else {
			TAPI tAPI = new TAPI("2.a");
			try {
				LogUtils.d("phoneIP", "phoneIP:" + phoneIP);
				response = tAPI.addPic(WeiboShareLoginActivity.oAuth, "json",
						content, phoneIP, picPath);
				weiboCloseDialog(QQWEIBO, true, response);
			} catch (Exception e) {
				weiboCloseDialog(QQWEIBO, false, null);
				e.printStackTrace();
			}
			tAPI.shutdownConnection();
		}
	}

	/**
	 * QQ空间分享
	 * 
	 * @param text
	 * @param picurl
	 */
	public void qqZoneShare(String text, String picurl) {
		// When the session is not ready, no request is made, and the "isSessionValid" marker is
		// reported so weiboCloseDialog clears the stored QQZONE login.
		if (QQZoneUtils.ready()) {
			Bundle parmas = new Bundle();
			parmas.putString("title", title);
			parmas.putString("url", url);
			parmas.putString("comment", text);
			parmas.putString("summary", QQZoneUtils.getContent(briefcontent));
			parmas.putString("nswb", "1");
			parmas.putString("site", "和讯财经");
			parmas.putString("fromurl", "http://3g.news.example/download_news/");
			// "type" is always "4". "images" is added when picurl is non-empty or issinavideo is
			// set.
			if (!TextUtils.isEmpty(picurl) && !issinavideo) {
				parmas.putString("type", "4");
				parmas.putString("images", picurl);
			} else {
				if (issinavideo) {
					parmas.putString("type", "4");
					parmas.putString("images", picurl);
				} else {
					parmas.putString("type", "4");
				}

			}
			// Asynchronous request. Its callbacks go to a QQZoneShareApiListener instead of back
			// to the pool thread.
			QQZoneUtils.mTencent.requestAsync("expires_in",
					parmas, "POST", new QQZoneShareApiListener(), null);
		} else {
			weiboCloseDialog(QQZONE, false, "isSessionValid");
		}
	}

	// 分享到和讯微博
	private void shareTalriliaWeibo(String content, String picPath) {
		// Decodes the picpath field rather than the picPath argument. The argument is sent as the
		// image path only when that decode succeeds.
		Bitmap bitmaptemp = FileUtils
				.getBitmapFileFromPath(picpath, 1000);
		String url = "";
		if (bitmaptemp != null) {
			url = picPath;
		}
		// Builds a request context and queues it on the base activity's request cache instead of
		// calling the network directly.
		ActivityRequestContext requestContext = SystemRequestCommand
				.getShareNewsContext(R.string.NEWS_COMMAND_SHARE_NEWS,
						content, bitmaptemp, url);
		addRequestToRequestCache(requestContext);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Refreshes bind state before the switches are restored, because changeBlindState decides
		// which switches are visible.
		changeBlindState();

		// Switch positions come from the static Util flags, so a choice persists across instances
		// of this screen.
		talriliaSplitBtn.setCheck(Util.isOpenTalriliaWeiBo);
		sinaSplitBtn.setCheck(Util.isOpenSinaWeiBo);
		qqSplitBtn.setCheck(Util.isOpenQQWeiBo);
		qqZoneSplitBtn.setCheck(Util.isOpenQQZone);
	}

	/** 分享到微博 */
	public void shareWeibo(final String text, final String picPath) {
		// Checks network first and then empty text; either failure only shows a toast, and no task
		// is submitted.
		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast(R.string.no_active_network);
			return;
		}
		if (text == null || text.length() == 0) {
			ToastBasic.showToast(R.string.no_content_for_share);
			return;
		}

		// A platform counts as bound only when a token is stored and, except for HEXUNWEIBO, the
		// in-memory client also holds a non-empty token.
		final boolean isHaveTalriliaToken = SharedPreferencesManager
				.isHaveToken(this, WeiboShareActivity.HEXUNWEIBO);
		final boolean isHaveSinaToken = SharedPreferencesManager
				.isHaveToken(this, WeiboShareActivity.SINAWEIBO)
				&& Weibo.getInstance().getAccessToken() != null;
		final boolean isHaveTencentToken = SharedPreferencesManager
				.isHaveToken(this, WeiboShareActivity.QQWEIBO)
				&& WeiboShareLoginActivity.oAuth != null
				&& WeiboShareLoginActivity.oAuth.getAccessToken() != null
				&& WeiboShareLoginActivity.oAuth.getAccessToken().length() > 0;
		final boolean isHaveQQZoneToken = SharedPreferencesManager
				.isHaveToken(this, WeiboShareActivity.QQZONE)
				&& QQZoneUtils.mTencent != null
				&& QQZoneUtils.mTencent.getAccessToken() != null
				&& QQZoneUtils.mTencent.getAccessToken().length() > 0;
		// Each enabled platform runs on the pool. The in-progress flag is set inside the task, so
		// it may still be false for a moment after submission.
		if (isHaveTalriliaToken && Util.isOpenTalriliaWeiBo) {
			executorService.submit(new Thread(new Runnable() {
				@Override
				public void run() {
					shareTalrilia = true;
					shareTalriliaWeibo(text, picPath);
				}
			}));

		}
		if (isHaveSinaToken && Util.isOpenSinaWeiBo) {
			LogUtils.d("token0", "" + Weibo.getInstance().getAccessToken());
			executorService.submit(new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						shareSina = true;
						share2weibo(text, picPath);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (com.talrilia.news.sina.WeiboException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}));
		}
		// QQWEIBO and QQZONE are sent the remote picurl, while SINAWEIBO and HEXUNWEIBO use the
		// local picPath.
		if (isHaveTencentToken && Util.isOpenQQWeiBo) {
			executorService.submit(new Thread(new Runnable() {
				public void run() {
					shareTencent = true;
					shareQQweibo(text, picurl);
					LogUtils.d("qqurl", picurl);
				}
			}));
		}
		if (isHaveQQZoneToken && Util.isOpenQQZone) {
			executorService.submit(new Thread(new Runnable() {
				public void run() {
					shareQQZone = true;
					qqZoneShare(text, picurl);
					LogUtils.d("qqzoneurl", picurl);
				}
			}));
		}

		// Follows go to every bound platform except QQZONE, whether or not its share switch is on.
		if (isChecked) {// 勾选了自动关注时，关注已绑定平台的官方账号
			if (isHaveTalriliaToken) {
				executorService.submit(new Thread(new Runnable() {
					@Override
					public void run() {
						SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
						sharedPreferencesManager
								.readSharedPreferences("user_info");
						String name = sharedPreferencesManager.getUserName();
						String password = sharedPreferencesManager
								.getPassword();
						ApiXml.CreateFollow(name, password);
					}
				}));

			}
			// The follow result reaches getCreateListener, which ignores every callback.
			if (isHaveSinaToken) {
				executorService.submit(new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							FriendshipsAPI sinaFriend = new FriendshipsAPI(
									SharedPreferencesManager
											.readAccessToken(WeiboShareActivity.this));
							sinaFriend.create("和讯无线", getCreateListener);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}));
			}
			if (isHaveTencentToken) {
				executorService.submit(new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							FriendsAPI friend = new FriendsAPI("2.a");
							friend.add(WeiboShareLoginActivity.oAuth, "json",
									"tmoblile", "");
							friend.shutdownConnection();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}));
			}
		}

		// With nothing bound, or with every bound platform switched off, only the weibo_share_info
		// toast shows. Otherwise dialog 2 stays up until weiboCloseDialog closes it.
		if (!isHaveTalriliaToken && !isHaveSinaToken && !isHaveTencentToken && !isHaveQQZoneToken) {
			ToastBasic.showToast(R.string.weibo_share_info);
		} else {
			if(isShowToast(isHaveTalriliaToken, isHaveSinaToken, isHaveTencentToken, isHaveQQZoneToken)){
				ToastBasic.showToast(R.string.weibo_share_info);
			}else{
				showDialog(2);
			}
			
		}
	}
    /**
     * 用于判断是否应该弹出Toast：没有任何已绑定平台开启分享，且至少有一个已绑定平台关闭了分享
     * @return
     */
    private boolean isShowToast(boolean talrilia,boolean sina,boolean qq,boolean qqzone){
    	// Returns false as soon as any bound platform has its switch on. Returns true if at least
    	// one bound platform is switched off, and false when none is bound. Example: SINAWEIBO
    	// bound and off sets true, then QQWEIBO bound and on returns false.
    	boolean result = false;
    	if(talrilia && Util.isOpenTalriliaWeiBo){
    		return false;
    	}else if(talrilia && !Util.isOpenTalriliaWeiBo){
    		result = true;
    	}
    	if(sina && Util.isOpenSinaWeiBo){
    		return false;
    	}else if(sina && !Util.isOpenSinaWeiBo){
    		result = true;
    	}
    	if(qq && Util.isOpenQQWeiBo){
    		return false;
    	}else if(qq && !Util.isOpenQQWeiBo){
    		result = true;
    	}
    	if(qqzone && Util.isOpenQQZone){
    		return false;
    	}else if(qqzone && !Util.isOpenQQZone){
    		result = true;
    	}
		return result;
    }
	private void getTalriliaWeiboName() {
		// The HEXUNWEIBO name is shown only if already cached; no lookup is made for it.
		if (WeiboShareLoginActivity.talrilia_name.length() > 0) {
			hexunname.setText(WeiboShareLoginActivity.talrilia_name);
		}
	}

	private void getQQWeiboName() {
		if (WeiboShareLoginActivity.tencent_name.length() > 0) {
			qqname.setText(WeiboShareLoginActivity.tencent_name);
		} else {
			// With no cached name, the QQWEIBO name is fetched synchronously on the calling thread
			// and then cached both in memory and in preferences.
			UserAPI userAPI = new UserAPI("2.a");
			try {
				String response = userAPI.info(WeiboShareLoginActivity.oAuth,
						"json");
				// Reads data.name from the JSON response. Any parse or network error leaves the
				// label and cache unchanged.
				WeiboShareLoginActivity.tencent_name = new JSONObject(response)
						.getJSONObject("data").getString("name");
				SharedPreferencesManager.writeWeiboUserName(this,
						WeiboShareActivity.QQWEIBO,
						WeiboShareLoginActivity.tencent_name);
				qqname.setText(WeiboShareLoginActivity.tencent_name);
			} catch (Exception e) {
				e.printStackTrace();
			}
			userAPI.shutdownConnection();
		}
	}

	private void getQQZoneName() {
		// A cached name is shown at once. Otherwise an async lookup runs, and UserNameApiListener
		// fills the label through myHandler.
		if (QQZoneUtils.qqzone_name.length() > 0) {
			qqzonename.setText(QQZoneUtils.qqzone_name);
		} else {
			try {
				if (QQZoneUtils.ready()) {
					QQZoneUtils.mTencent
							.requestAsync(
									"access_token",
									null,
									"GET",
									new UserNameApiListener(),
									null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void getSinaWiboName() throws Exception {
		if (WeiboShareLoginActivity.sina_name.length() > 0) {
			sinaname.setText(WeiboShareLoginActivity.sina_name);
		} else {
			// Looks up the user by the cached uid. getSinaWeiboNameListener stores the name and
			// shows it.
			UsersAPI userApi = new UsersAPI(
					SharedPreferencesManager.readAccessToken(this));
			userApi.show(WeiboShareLoginActivity.sina_uid,
					getSinaWeiboNameListener);
		}
	}

	/**
	 * 处理微博输入字数
	 */
	private TextWatcher weiboWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Counter update on each edit. Above 100 characters it returns early, so the label keeps
		// its last value rather than going negative; 95 characters shows 5.
		public void afterTextChanged(Editable s) {
			int len = 0;
			if (s != null) {
				len = s.toString().length();
				if (len > TOTAL_FONT_SIZE) {
					return;
				}
			}
			sizeLimit.setText(showInfo.replace("#", (TOTAL_FONT_SIZE - len)
					+ ""));
		}

	};

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getWeiboShareInterface();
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

	@Override
	public int setMenuIndex() {
		return 0;
	}

	@Override
	public boolean isNeedMenu() {
		return false;
	}

	@Override
	public void clearData() {
		try {
			if (sharepic != null) {
				// Recycles the preview bitmap and drops the reference so it is not reused.
				sharepic.recycle();
				sharepic = null;
			}
			if (executorService != null) {
				// shutdown stops new submissions, but tasks already queued still run.
				executorService.shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isMainPage() {
		return false;
	}

	/**
	 * 获取新浪微博用户名
	 */
	private RequestListener getSinaWeiboNameListener = new RequestListener() {
		@Override
		public void onIOException(IOException e) {
		}

		@Override
		public void onError(WeiboException e) {
			LogUtils.d("sharestate", "新浪微博获取用户名失败：" + e.getStatusCode()
					+ ".." + e.getMessage());
		}

		@Override
		public void onComplete(String response) {
			// Result handling runs on the UI thread because it sets the label.
			runOnUiThread(new Runnable() {
				public void run() {
					String sinanamestring = "";
					try {
						// On a parse failure the empty string is still cached and written to
						// preferences.
						sinanamestring = new JSONObject(response)
								.getString("name");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					WeiboShareLoginActivity.sina_name = sinanamestring;
					sinaname.setText(WeiboShareLoginActivity.sina_name);
					SharedPreferencesManager.writeWeiboUserName(
							WeiboShareActivity.this,
							WeiboShareActivity.SINAWEIBO,
							WeiboShareLoginActivity.sina_name);
					LogUtils.d("sharestate", "新浪微博成功获取用户名：" + sinanamestring);
				}
			});
		}
	};
	private RequestListener getCreateListener = new RequestListener() {
		@Override
		public void onIOException(IOException arg0) {

		}

		@Override
		public void onError(WeiboException arg0) {
		}

		@Override
		public void onComplete(String arg0) {
		}
	};

	/**
	 * Public handler used by the QQZONE paths. Code 0 redraws the cached QQZONE name, and code 1
	 * reruns changeBlindState.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					qqzonename.setText(QQZoneUtils.qqzone_name);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					changeBlindState();
				} catch (Exception e) {

				}
				break;
			}
		}
	};

	@Override
	public void onComplete(String response) {
		LogUtils.d("sharestate", "新浪微博分享成功");
		weiboCloseDialog(SINAWEIBO, true, null);
	}

	@Override
	public void onError(com.talrilia.news.sina.WeiboException e) {
		weiboCloseDialog(SINAWEIBO, false, e);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Closes the waiting dialog and leaves the screen after the last tracked share
			// reports.
			case CLOSEDIALOG:
				WeiboShareActivity.this.closeDialog(2);
				WeiboShareActivity.this.finish();
				break;
			case 101:
				shareBtn.setClickable(true);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onIOException(IOException e) {
		weiboCloseDialog(SINAWEIBO, false, null);
	}

	private void showToast_test(String str) {
		ToastBasic.showToast(this, str, 2000);
	}

	public void weiboCloseDialog(int type, final boolean isSuccess,
			final Object e) {

		// Each branch posts its toast work to the UI thread, then clears that platform's flag
		// right away on the calling thread, before the toast shows.
		switch (type) {
		case SINAWEIBO:
			runOnUiThread(new Runnable() {
				public void run() {
					// Holding lock1 keeps results from different platforms from interleaving their
					// toasts and preference writes.
					synchronized (WeiboShareActivity.lock1) {
						if (isSuccess) {
							showToast_test("新浪微博分享成功");
						} else {
							if (e == null) {
								showToast_test("新浪微博分享失败");
							} else {
								// A non-null failure payload is cast to the SDK WeiboException,
								// and its status code picks the message.
								WeiboException sinaE = (WeiboException) e;
								LogUtils.d("sinaerror",
										sinaE.getStatusCode() + sinaE.getMessage());

								// Codes 21327 and 21332 wipe the stored SINAWEIBO token and redraw
								// the bind row. The other listed codes only choose a toast.
								switch (sinaE.getStatusCode()) {
								case 21327:
								case 21332:
									if (sinaE.getStatusCode() == 21327) {
										showToast_test("新浪微博分享失败,授权过期,请重新授权");
									} else {
										showToast_test("新浪微博分享失败,授权失效,请重新授权");
									}
									// Empty token and zero times mark the platform unbound, so
									// changeBlindState shows the bind button again.
									SharedPreferencesManager.writeWeiboShare(
											WeiboShareActivity.this,
											WeiboShareActivity.SINAWEIBO, "",
											0L, 0L);
									changeBlindState();
									break;
									
								case 20017:
								case 20019:
									showToast_test("新浪微博分享失败,您已经分享过一次");
									break;
								case 20021:
									showToast_test("新浪微博分享失败,内容包含敏感词汇");
									break;
									
								case 10023:
								case 10024:
									showToast_test("新浪微博分享失败,频次超过上限,请稍后分享");
									break;
								default:
									showToast_test("新浪微博分享失败");
									break;
								}
							}
						}
					}
				}
			});
			// Cleared here so the check at the end of this method can close the dialog.
			shareSina = false;
			break;
		case QQWEIBO:
			runOnUiThread(new Runnable() {
				public void run() {
					synchronized (WeiboShareActivity.lock1) {
						if (isSuccess) {
							// The success payload is the response string; a JSON parse failure
							// shows a failure toast and leaves ret at -1.
							String tencentE = String.valueOf(e);
							JSONObject jObj;
							String ret = "-1";
							String msg = "";
							String errcode = "";
							try {
								jObj = new JSONObject(tencentE);
								ret = jObj.getString("ret");
								msg = jObj.getString("msg");
								errcode = jObj.getString("errcode");
								
							} catch (JSONException e1) {
								e1.printStackTrace();
								ret = "-1";
								msg = "";
								errcode = "";
								showToast_test("腾讯微博分享失败");
							}
							// Only ret "0" counts as success; any other value goes through the
							// errcode checks.
							if ("0".equalsIgnoreCase(ret)) {
								showToast_test("腾讯微博分享成功");
							} else {
								// errcode 67 or 13 with ret 4 shows the already-shared message.
								if (("67".equalsIgnoreCase(errcode)
										|| "13".equalsIgnoreCase(errcode))
										&& "4".equalsIgnoreCase(ret)) {
									showToast_test("腾讯微博分享失败,您已经分享过一次");
								} else if ("36".equalsIgnoreCase(errcode)
										|| "37".equalsIgnoreCase(errcode)
										|| "38".equalsIgnoreCase(errcode)
										|| "40".equalsIgnoreCase(errcode)
										|| "41".equalsIgnoreCase(errcode)) {
									// errcodes 36, 37, 38, 40 and 41 clear the stored QQWEIBO
									// token and redraw the bind row.
									SharedPreferencesManager.writeWeiboShare(
											WeiboShareActivity.this,
											WeiboShareActivity.QQWEIBO, "", 0L,
											0L);
									showToast_test("腾讯微博分享失败,请重新授权");
									changeBlindState();
								} else {
									LogUtils.d("qqerror", ret + "msg:" + msg);
									showToast_test("腾讯微博分享失败");
								}
							}
						} else {
							showToast_test("腾讯微博分享失败");
						}
					}
				}
			});
			shareTencent = false;
			break;
		case HEXUNWEIBO:
			runOnUiThread(new Runnable() {
				public void run() {
					synchronized (WeiboShareActivity.lock1) {
						if (isSuccess) {
							showToast_test("和讯微博分享成功");
						} else {
							// For HEXUNWEIBO the payload is a result code string, and
							// String.valueOf turns a null payload into "null".
							String resultCode = String.valueOf(e);
							if (resultCode != null
									&& "WARNING_ARTICLE_DUPLATION"
											.equals(resultCode)) {
								showToast_test("和讯微博分享失败,您已经分享过一次");
							} else if ("WARNING_CAN_NOT_FIND_ARTICLE_ID"
									.equals(resultCode)) {
								// This particular warning code is shown to the user as a success.
								showToast_test("和讯微博分享成功");
							} else if ("WARNING_USER_IS_NOT_ACTIVE"
									.equals(resultCode)) {
								showToast_test("和讯微博分享失败,请先到和讯网站激活该帐号");
							} else if ("WARNING_USER_NOT_REALNAME_CHECK"
									.equals(resultCode)) {
								showToast_test("和讯微博分享失败，请先进入和讯微博进行实名认证");
							} else if ("WARNING_USER_IS_LIMITED"
									.equals(resultCode)) {
								showToast_test("请检查微博中是否包含关键字,或发送是否频繁");
							} else {
								showToast_test("和讯微博分享失败");
							}

						}
					}
				}
			});
			shareTalrilia = false;
			break;
		case QQZONE:
			runOnUiThread(new Runnable() {
				public void run() {
					synchronized (WeiboShareActivity.lock1) {
						if (isSuccess) {
							// The success payload is the JSONObject from the request; a missing
							// "ret" leaves ret at 0, which counts as success.
							JSONObject jObj;
							int ret = 0;
							try {
								jObj = ((JSONObject) e);
								ret = jObj.getInt("ret");
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							// ret 100015 logs out the session, clears stored login and name, turns
							// the switch back on, redraws the name label and wipes WebView
							// cookies.
							if ((ret == 0)) {
								showToast_test("QQ空间分享成功");
							} else if (ret == 100015) {
								showToast_test("QQ空间分享失败,请重新授权");
								try {
									QQZoneUtils.mTencent
											.logout(WeiboShareActivity.this);
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								SharedPreferencesManager.writeWeiboShare(
										WeiboShareActivity.this,
										WeiboShareActivity.QQZONE, "", "", "");
								SharedPreferencesManager.writeWeiboUserName(
										WeiboShareActivity.this,
										WeiboShareActivity.QQZONE, "");
								QQZoneUtils.qqzone_name = "";
								// The switch is reset to on so it shows on the next time the
								// platform is bound.
								Util.isOpenQQZone = true;
								Message msg = myHandler.obtainMessage();
								msg.what = 0;
								myHandler.sendMessage(msg);
								try {
									CookieSyncManager
											.createInstance(WeiboShareActivity.this);
									CookieManager cookieManager = CookieManager
											.getInstance();
									cookieManager.removeAllCookie();
								} catch (Exception e1) {
								}
							} else {

								showToast_test("QQ空间分享失败");
							}
						} else {
							try {
								// A failure payload equal to the "isSessionValid" marker sets in
								// motion the same reset as code 100015. Any other payload, or one
								// that is not a String, only toasts and returns before the cookie
								// wipe.
								String isSessionValid = (String) e;
								if ("isSessionValid"
										.equalsIgnoreCase(isSessionValid)) {
									showToast_test("QQ空间分享失败,授权失效,请重新授权");
									try {
										QQZoneUtils.mTencent
												.logout(WeiboShareActivity.this);
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									SharedPreferencesManager
											.writeWeiboShare(
													WeiboShareActivity.this,
													WeiboShareActivity.QQZONE,
													"", "", "");
									SharedPreferencesManager
											.writeWeiboUserName(
													WeiboShareActivity.this,
													WeiboShareActivity.QQZONE,
													"");
									QQZoneUtils.qqzone_name = "";
									Util.isOpenQQZone = true;
									Message msg = myHandler.obtainMessage();
									msg.what = 0;
									myHandler.sendMessage(msg);
								}else{
									showToast_test("QQ空间分享失败");
									return;
								}
							} catch (Exception e1) {
								showToast_test("QQ空间分享失败");
								return;
							}
							// Cookie clearing runs only after the session-marker reset, because
							// the other failure paths return earlier.
							try {
								CookieSyncManager
										.createInstance(WeiboShareActivity.this);
								CookieManager cookieManager = CookieManager
										.getInstance();
								cookieManager.removeAllCookie();
							} catch (Exception e1) {
							}
						}
					}
				}
			});
			shareQQZone = false;
			break;
		}
		LogUtils.d("weiboshare", type + "shareSina:" + shareSina
				+ "shareTencent" + shareTencent + "shareTalrilia" + shareTalrilia);
		// shareQQZone is not part of this check, so a QQZONE result closes the dialog only if the
		// other three flags are already false.
		if (!shareSina && !shareTencent && !shareTalrilia) {

			handler.sendEmptyMessage(CLOSEDIALOG);
		}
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
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 获取手机ip
	 * 
	 * @return
	 */
	public String GetIpAddress() {
		try {
			// Returns the first non-loopback address of the first interface that has one, in
			// enumeration order. It falls back to loopback when none is found or the lookup
			// throws.
			for (Enumeration<NetworkInterface> netInterfaces = NetworkInterface
					.getNetworkInterfaces(); netInterfaces.hasMoreElements();) {
				NetworkInterface ni = netInterfaces.nextElement();
				System.out.println("DisplayName:" + ni.getDisplayName());
				System.out.println("Name:" + ni.getName());
				for (Enumeration<InetAddress> ips = ni.getInetAddresses(); ips
						.hasMoreElements();) {
					InetAddress ip = ips.nextElement();
					if (!ip.isLoopbackAddress()) {
						return ip.getHostAddress();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "127.0.0.1";
	}

	/**
	 * 取消图片分享
	 */
	public void cancelSharePic() {
		shareweibo_image.setVisibility(View.GONE);
		// Clears the local path and picurl and hides the preview, so no platform sends the image.
		picpath = "";
		picurl = "";
	}

	public void setCheckBox() {
		// Flips the auto-follow choice and swaps the label icon so it matches; shareWeibo reads
		// isChecked when it runs.
		if (isChecked) {
			isChecked = false;
			addText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.noselectr, 0, 0, 0);
		} else {
			isChecked = true;
			addText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selectr,
					0, 0, 0);
		}
	}

	public class QQZoneShareApiListener implements

	IRequestListener {

		@Override
		public void onHttpStatusException(HttpUtils.HttpStatusException arg0) {

		}

		@Override
		public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException arg0) {
		}

		@Override
		public void onMalformedURLException(MalformedURLException arg0) {
		}

		@Override
		public void onJSONException(JSONException arg0) {
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException arg0) {
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException arg0) {
		}

		@Override
		public void onUnknowException(Exception arg0) {
		}

		@Override
		public void onIOException(IOException arg0) {
		}

		protected void doComplete(JSONObject response, Object state) {
			// Wraps the QQZONE response as a success payload for weiboCloseDialog, and doException
			// reports a failure with its payload.
			WeiboShareActivity.this.weiboCloseDialog(WeiboShareActivity.QQZONE,
					true, response);
		}

		private void doException(Object e, Object state) {
			WeiboShareActivity.this.weiboCloseDialog(WeiboShareActivity.QQZONE,
					false, e);
		}

		@Override
		public void onComplete(JSONObject arg0) {
			
		}

	}

	private class UserNameApiListener implements IRequestListener {

		public void onComplete(JSONObject response, Object state) {
			doComplete(response, state);
		}

		@Override
		public void onHttpStatusException(HttpUtils.HttpStatusException arg0) {
		}

		@Override
		public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException arg0) {
		}

		@Override
		public void onMalformedURLException(MalformedURLException arg0) {
		}

		@Override
		public void onJSONException(JSONException arg0) {
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException arg0) {
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException arg0) {
		}

		@Override
		public void onUnknowException(Exception arg0) {
		}

		@Override
		public void onIOException(IOException arg0) {
		}

		protected void doComplete(JSONObject response, Object state) {

			try {
				// Reads "nickname", caches it in memory and preferences, then posts message 0 so
				// the label updates through myHandler.
				QQZoneUtils.qqzone_name = response.getString("nickname");
				SharedPreferencesManager.writeWeiboUserName(
						WeiboShareActivity.this, WeiboShareActivity.QQZONE,
						QQZoneUtils.qqzone_name);
				Message msg = myHandler.obtainMessage();
				msg.what = 0;
				myHandler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public void doException() {

		}

		@Override
		public void onComplete(JSONObject arg0) {
			
		}
	}

	@Override
	public boolean isNeedAD() {
		return false;
	}

	@Override
	public void onError(WeiboException e) {
		weiboCloseDialog(SINAWEIBO, false, e);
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
	/**
	 * 夜间模式下特别优化的内容
	 */
	@Override
	public void nightModeScene() {
		// Night mode dims the screen with the overlay foreground at alpha 130 of 255; day mode
		// sets it back to 0.
		viewmode.getForeground().setAlpha(130);
		shareBtn.setBackgroundResource(R.drawable.yj_topleftbtn);
		shareBtn.setTextColor(0xffadadad);
	}
	/**
	 * 日间模式下特别优化的内容
	 */
	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
		shareBtn.setBackgroundResource(R.drawable.topleftbtn);
		shareBtn.setTextColor(0xffffffff);
	}
	
	@Override
	public boolean isNeedSearch() {
		return false;
	}
}
