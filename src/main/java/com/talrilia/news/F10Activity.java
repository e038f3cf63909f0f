/*
 * Shows a row of title buttons above a WebView and loads pages picked by the stock code and the
 * F10 type held in tagIndex. getInitBundle and onNewIntent read the request context.
 * setViewsProperty then picks the title set and sizes the buttons, initTitleLayout builds them,
 * and initProperty picks the first URL, which show loads. A tap on a title goes through
 * itemListener to the handler returned by setEventHandlerInterface, and getSuffixStrs exposes the
 * suffix or id array that matches the tabs by index. onPageStarted compares each URL with tempUrl
 * to set isNextStep, which the back key and the back button read to choose between WebView history
 * and finish().
 */
package com.talrilia.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.HScrollView;
import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 个股相关信息,F10
 * 
 */
public class F10Activity extends SystemMenuBasicActivity {
	private TextView topTextView;// 顶部显示标题
	private WebView webView;
	/**
	 * Parallel to suffixStrs: the title at index i matches the page suffix at the same index, five
	 * entries each.
	 */
	private String[] titles = { "基本资料", "资金流向", "财务数据", "股东情况", "财务评估" };
	private String[] suffixStrs = { "base.xhtml", "stock_capi_flow.xhtml",
			"stock_finance_l.xhtml", "stock_holder.xhtml", "stock_star.xhtml" };
	/**
	 * Parallel to newsSuffixStrs, three entries each, used when tagIndex is 1.
	 */
	private String[] newsTitles = { "个股新闻", "个股公告", "研究报告"};
	private String[] newsSuffixStrs = { "stock_news_list.xhtml",
			"bulletin_list.xhtml", "report_list.xhtml"};
	/**
	 * Suffix used for the Hong Kong news page when tagIndex is 1.
	 */
	private String newsSuffixStr = "stock_news_list.xhtml";
	/**
	 * Button ids are this prefix joined with the index and parsed as an int, so index 2 gives
	 * 100002; initTitleLayout and selected must build ids the same way.
	 */
	private String idBeginStr = "10000";
	/**
	 * Parallel to hkTitles, four entries each.
	 */
	private String[] hkSuffixStrs = { "profile.xhtml", "balance.xhtml",
			"cash.xhtml", "income.xhtml" };
	private String[] hkTitles = { "公司概况", "资产负债", "现金流量", "综合损益" };
	/**
	 * An empty title set: when chosen, titleSize is 0, no buttons are built and the button width
	 * stays 0.
	 */
	private String[] titles0 = new String[] {};
	/**
	 * Returned by getSuffixStrs for codes starting with "IF"; the id at index i matches
	 * stockFuturesTitles at the same index.
	 */
	private String[] newsIds = new String[] { "101065615","101757373", "101757461","101757364" };
	private String[] stockFuturesTitles = new String[] { "股指要闻", "股指评论",
			"股指研究","权重动态" };
	private RelativeLayout back;
	private String stockCode;
	private LinearLayout titleLayout;
	private String tempUrl;
	/**
	 * Set in onPageStarted: true once the WebView has left tempUrl, false when it is back on it.
	 */
	private boolean isNextStep;
	/**
	 * Comes from getF10type; 0 selects the data titles and 1 the news titles.
	 */
	private int tagIndex;
	private RelativeLayout topLayout;
	/**
	 * Remainder of the width division, added to the last button so the row fills titleLayout.
	 */
	private int btnOverWidth;
	private DisplayMetrics displayMetrics;
	private int titleSize;

	private HScrollView hsv;

	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private ImageView leftImage;
	private ImageView rightImage;

	private int titleLayoutWidth;

	/**
	 * Replaced in setViewsProperty with 40dp in pixels.
	 */
	private int btnHeight = 60;

	private boolean boo = false;
	/**
	 * Attached to each title layout; the view's tag holds the tab index set in initTitleLayout.
	 */
	private View.OnClickListener itemListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			String methodName;// 方法名称
			HashMap<String, Object> param = new HashMap<String, Object>();// 参数
			// 选择Button
			methodName = "onClickButton";
			// 把上下文添加到参数中
			param.put("activity", F10Activity.this);
			param.put("viewHashMapObj", viewHashMapObj);

			// Only index-future codes change the top title on a tap; the tag parses back to the
			// Integer index.
			if (stockCode.startsWith("IF")) {
				// 设置显示标题
				int tag = Integer.parseInt(view.getTag().toString());
				topTextView.setText(stockFuturesTitles[tag]);
			}
		
			// 触发事件
			try {
				// 事件处理代理
				eventHandlerProxy(view, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
				// Exceptions from the handler are printed and not rethrown, so a failed tap leaves
				// the screen unchanged.
				e.printStackTrace();
			}
		}
	};

	@Override
	/**
	 * 设置布局名称
	 */
	public String setLayoutName() {
		isshowpmd = 0;
		// The layout list starts with f10_layout, followed by the names the superclass returns.
		return "f10_layout," + super.setLayoutName();
	}

	@Override
	/**
	 * 设置属性
	 */
	public void setViewsProperty() {
		// 在这里计算出，宽度或者高度
		try {
			isneedgetnewtype = 0;
			// 需要改变背景
			isneedchangemenubg = true;
			super.setViewsProperty();

			displayMetrics = getResources().getDisplayMetrics();
			titleLayoutWidth = Utility.screenWidth;

			// 获取返回按钮
			back = (RelativeLayout) viewHashMapObj.get("back");
			// 给返回按钮触发事件
			back.setOnClickListener(backListener);

			// Every branch below reads stockCode; a null code throws inside this try, so the rest
			// of the setup is skipped.
			stockCode = initRequest.getStockCode();

			if (R.string.COMMAND_LAYOUT_YYG == Utility.yygType) {
				Utility.yygActivityList.add(this);
			}
			findViewById(R.id.menuBtnLayout).setMinimumHeight(
					Utility.heightBottomMenuButton);

			topStockTextView.setVisibility(View.VISIBLE);
			topTextView = (TextView) viewHashMapObj.get("toptext");

			// At a density of 2.0 this gives 80px, used for the arrows, the title row and its
			// buttons.
			btnHeight = (int) (40 * displayMetrics.density);

			leftLayout = (RelativeLayout) viewHashMapObj.get("leftLayout");
			rightLayout = (RelativeLayout) viewHashMapObj.get("rightLayout");

			leftLayout.getLayoutParams().height = btnHeight;
			rightLayout.getLayoutParams().height = btnHeight;

			leftLayout.setVisibility(View.GONE);
			rightLayout.setVisibility(View.GONE);

			leftImage = (ImageView) viewHashMapObj.get("left_");
			rightImage = (ImageView) viewHashMapObj.get("right_");

			leftImage.getLayoutParams().height = btnHeight;
			rightImage.getLayoutParams().height = btnHeight;

			hsv = (HScrollView) viewHashMapObj.get("f10TitleScrollView");

			hsv.setLeftImage(leftImage);
			hsv.setRightImage(rightImage);

			titleLayout = (LinearLayout) viewHashMapObj.get("f10TitleLayout");
			titleLayout.getLayoutParams().height = btnHeight;// 高度固定

			titleLayout.setBackgroundResource(R.drawable.rtbtn);

			// A local that shadows the field; it marks the case where both arrows are shown and
			// one third of the row is used per button.
			boolean boo = false;
			String[] tempTitles = titles;
			// News titles are chosen first; the code-specific branches below replace them, and
			// only the final else keeps them.
			if (tagIndex == 1) {
				tempTitles = newsTitles;
			}
			// Order matters: "90001" and "90051" have five characters, so they must be tested
			// before the length check, and a five-character code starting with "H" takes the Hong
			// Kong branch.
			if (stockCode.equals("90001")
					|| stockCode.equals("90051")) {
				tempTitles = titles0;

			} else if (stockCode.length() == 5) {
				// 港股
				topTextView.setTextSize(16);
				tempTitles = hkTitles;
			} else if (stockCode.startsWith("H")) {
				// 板块
				topTextView.setTextSize(15);
				tempTitles = titles0;
			} else if (stockCode.startsWith("IF")) {
				tempTitles = stockFuturesTitles;
			} else {
				if (tagIndex == 0) {
					// 两侧留出左右箭头的宽度
					titleLayoutWidth = Utility.screenWidth - (int) (25 * displayMetrics.density) * 2;
					boo = true;
					leftLayout.setVisibility(View.VISIBLE);
					rightLayout.setVisibility(View.VISIBLE);
				}
			}
			titleSize = tempTitles.length;
			// 保证宽度填满titleLayout
			int btnWidth = 0;
			if (titleSize > 0) {
				// A 2px gap is left between neighbouring buttons: four Hong Kong titles on 720px
				// give (720 - 6) / 4 = 178, with a remainder of 2.
				btnWidth = (titleLayoutWidth - (titleSize - 1) * 2) / titleSize;
				btnOverWidth = (titleLayoutWidth - (titleSize - 1) * 2)
						% (titleSize);
			}

			if (boo) {
				// Three buttons fit in the visible width, 620 / 3 = 206, so five titles make a row
				// of 1030 that the scroll view must scroll.
				btnWidth = (titleLayoutWidth) / 3;
				btnOverWidth = 0;
			}
			// 设置显示标题
			topTextView.setText(stockName);
			topStockTextView.setText(stockCode);

			// These sizes replace the ones set in the branches above; only the screen height
			// checks below change them further.
			topTextView.setTextSize(14);
			topStockTextView.setTextSize(12);

			// Up to 380 both texts are 11; from 381 to 499 they are 12 and 11; from 500 up they
			// keep 14 and 12.
			if (Utility.systemHeight <= 380) {
				topTextView.setTextSize(11);
				topStockTextView.setTextSize(11);
			} else if (Utility.systemHeight < 500
					&& Utility.systemHeight > 380) {
				topTextView.setTextSize(12);
				topStockTextView.setTextSize(11);
			}

			// The scroll limit counts the buttons only, not the gaps or the remainder.
			hsv.setMaxWidth(titleSize * btnWidth);
			// 初始化标题区域
			initTitleLayout(tempTitles, titleLayout, btnWidth);
			// Runs after the buttons are built and chooses the first page to load.
			initProperty();
		} catch (Exception ex) {

		}
		// Runs even when the setup above threw, so the progress dialog is closed either way.
		closeDialog(0);
	}

	/**
	 * 初始化属性
	 */
	public void initProperty() {
		// 设置显示标题
		topTextView.setText(stockName);

		topLayout = (RelativeLayout) viewHashMapObj.get("f10TopLayout");
		topStockTextView.setVisibility(View.VISIBLE);

		// These two codes load fixed news ids; a tagIndex other than 0 or 1 leaves tempUrl at its
		// previous value.
		if (stockCode.equals("90001")
				|| stockCode.equals("90051")) {

			if (tagIndex == 0) {
				topTextView.setText("港股新闻");
				topLayout.setVisibility(View.GONE);
				tempUrl = getTempUrl("100852160");
			} else if (tagIndex == 1) {
				topTextView.setText("港股评论");
				topLayout.setVisibility(View.GONE);
				tempUrl = getTempUrl("100235855");
			}
			topTextView.setTextSize(10);
			topStockTextView.setVisibility(View.GONE);
		} else if (stockCode.length() == 5) {
			if (tagIndex == 1) {
				topLayout.setVisibility(View.GONE);
				tempUrl = getHKUrl(stockCode, newsSuffixStr);
			} else if (tagIndex == 0) {
				topLayout.setVisibility(View.VISIBLE);
				tempUrl = getHKUrl(stockCode, hkSuffixStrs[0]);
			}
		} else if (stockCode.startsWith("H")) {
			topLayout.setVisibility(View.GONE);
			tempUrl = getPlateUrl(stockCode);
		} else if (stockCode.startsWith("IF")) {
			// 设置显示标题
			topTextView.setText(stockFuturesTitles[0]);
			topLayout.setVisibility(View.VISIBLE);
			tempUrl = getTempUrl(newsIds[0]);
		} else {
			if (tagIndex == 1) {
				topLayout.setVisibility(View.VISIBLE);
				tempUrl = getHSUrl(stockCode, newsSuffixStrs[0]);
			} else if (tagIndex == 0) {
				topLayout.setVisibility(View.VISIBLE);
				tempUrl = getHSUrl(stockCode, suffixStrs[0]);
			}
		}
		// Loads whatever tempUrl holds, which may be null or left over if no branch above set it.
		show(R.id.f10WebView, tempUrl);
	}

	/**
	 * 切换标题
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
			// Codes are taken from the new request only if innerCode is still empty; tagIndex is
			// always replaced, and the screen is then rebuilt.
			if (innerCode == null || "".equals(innerCode)) {
				innerCode = initRequest.getInnerCode();
				stockCode = initRequest.getStockCode();
				stockName = initRequest.getStockName();
			}

			tagIndex = initRequest.getF10type();
			
			// 设置属性
			setViewsProperty();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Highlights the button at the given index and resets the others; an index at or beyond
	 * titleSize leaves every button plain.
	 */
	public void selected(int tagIndex) {
		for (int i = 0; i < titleSize; i++) {
			if (tagIndex == i) {
				TextView btn = (TextView) this
						.findViewById(Integer.parseInt(idBeginStr + tagIndex));
				btn.setBackgroundResource(R.drawable.rtbtnselected);
				btn.setTextColor(Color.WHITE);
			} else {
				TextView btn = (TextView) this.findViewById(Integer
						.parseInt(idBeginStr + i));
				btn.setBackgroundDrawable(null);
				btn.setTextColor(Color.BLACK);
			}
		}
	}

	@Override
	public String SetViewOnClickListener() {
		// Comma-separated names of the views that receive click handling.
		return "f10TitleLayout,f10WebView,btnzx,btnpm,btnzj,btnyb,btnmore,search";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getF10Interface();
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
	 * 初始化标题按钮
	 * 
	 * @param titles
	 *            标题
	 * @param linearLayout
	 *            父视图
	 * @param btnWidth
	 *            按钮宽度
	 */
	private void initTitleLayout(String[] titles, LinearLayout linearLayout,
			int btnWidth) {

		if (linearLayout.getRootView() != null) {
			// Clears earlier buttons so that a rebuild from onNewIntent does not add a second row.
			linearLayout.removeAllViews();
		}
		// 标题的个数
		int tempTitleSize = titles.length;
		for (int i = 0; i < tempTitleSize; i++) {
			// 新建一个布局
			LinearLayout layout = new LinearLayout(this);
			layout.setGravity(Gravity.CENTER);
			if (i == tempTitleSize - 1) {
				// The last button absorbs the remainder: 178 + 2 = 180 in the four-title example.
				layout.setLayoutParams(new ViewGroup.LayoutParams(btnOverWidth
						+ btnWidth, btnHeight));
			} else {
				layout.setLayoutParams(new ViewGroup.LayoutParams(btnWidth, btnHeight));
			}
			// 新建一个按钮
			TextView button = new TextView(this);
			button.setPadding(0, 0, 0, 0);
			button.setText(titles[i]);
			button.setTextColor(Color.BLACK);
			button.setGravity(Gravity.CENTER);
			button.setTextSize(14);
			// 设置ID，方便动态切换时使用
			button.setId(Integer.parseInt(idBeginStr + i));
			// 添加到布局中
			layout.addView(button);
			// 设置标签，方便动态切换时使用
			layout.setTag(i);
			// 给按钮添加监听
			layout.setOnClickListener(itemListener);
			// 把布局添加到父视图中
			linearLayout.addView(layout);
		}
		// After a rebuild the first tab is marked as selected.
		selected(0);
	}

	/**
	 * 显示网页
	 */
	public void show(int webViewId, String url) {
		try {
			webView = (WebView) this.findViewById(webViewId);
			webView.loadUrl(url);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setScrollbarFadingEnabled(true);
			webView.setWebViewClient(new WebViewClient() {
				
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// tel: and mailto: links are swallowed; any other URL loads in this same
					// WebView, and returning true keeps the WebView from handling it itself.
					int indexTel = url.indexOf("tel:");
					int indexEmail = url.indexOf("mailto:");
					if(indexTel<0 && indexEmail<0){
						view.loadUrl(url);
					}
					return true;
				}

				@Override
				public void onPageStarted(WebView view, String url,
						android.graphics.Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					view.setVisibility(View.VISIBLE);
					showDialog(0);
					// 当前访问的url不为空，并且不等于初始的url
					if (tempUrl != null && !tempUrl.equals(url)) {
						setNextStep(true);
					} else if (tempUrl != null && tempUrl.equals(url)) {
						setNextStep(false);
					}
				};

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					closeDialog(0);
				}

				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// The WebView is hidden and a short notice shown; the next onPageStarted makes
					// it visible again.
					view.setVisibility(View.INVISIBLE);
					Utility.showInfo(
							F10Activity.this,
							F10Activity.this.getText(R.string.networkInfo)
									.toString(), Toast.LENGTH_SHORT);
				}
			});
			webView.loadUrl(url);
		} catch (Exception e) {

		}
	}

	/**
	 * Five-character codes map to Hong Kong pages, codes starting with neither "H" nor "IF" map to
	 * the other data pages, and all else gives null.
	 */
	public String getUrl(String stockCode, String suffixStr) {
		String url = null;
		if (stockCode.length() == 5) {
			url = getHKUrl(stockCode, suffixStr);
		} else if ((!stockCode.startsWith("H"))
				&& (!stockCode.startsWith("IF"))) {
			url = getHSUrl(stockCode, suffixStr);
		}
		return url;
	}

	public String getHSUrl(String stockCode, String suffixStr) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://");
		sb.append("info.stockdata.example");

		if ("stock_capi_flow.xhtml".equals(suffixStr)
				|| "stock_finance_l.xhtml".equals(suffixStr)) {
			sb.append("/new/");
		} else {
			sb.append("/mobile/");
		}
		sb.append(stockCode);
		sb.append("/");
		sb.append(suffixStr);
		sb.append("?v=1");

		return sb.toString();
	}

	public String getHKUrl(String stockCode, String suffixStr) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://");
		sb.append("info.stockdata.example");
		sb.append("/hkdata/mobile/");
		sb.append(stockCode);
		sb.append("/");
		sb.append(suffixStr);
		sb.append("?v=1");
		return sb.toString();
	}

	/**
	 * The news id takes the place of the stock code in the path, and the page is always
	 * stock_news_list.xhtml.
	 */
	public String getTempUrl(String newsId) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://");
		sb.append("info.stockdata.example");
		sb.append("/mobile/");
		sb.append(newsId);
		sb.append("/");
		sb.append("stock_news_list.xhtml");
		sb.append("?v=1");
		return sb.toString();
	}

	/**
	 * Receives the sector code from initProperty and requests its news_list.xhtml page.
	 */
	public String getPlateUrl(String newsId) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://");
		sb.append("info.stockdata.example");
		sb.append("/mobile/");
		sb.append(newsId);
		sb.append("/");
		sb.append("news_list.xhtml");
		sb.append("?v=1");
		return sb.toString();
	}

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	public void setNextStep(boolean isNextStep) {
		this.isNextStep = isNextStep;
	}

	public String[] getSuffixStrs() {
		// Checked in order: "IF" codes, then five-character codes not starting with "H", then
		// tagIndex 1, otherwise the default suffixes.
		if (stockCode.startsWith("IF")) {
			return newsIds;
		} else if (!stockCode.startsWith("H") && stockCode.length() == 5) {
			return hkSuffixStrs;
		} else if (tagIndex == 1) {
			return newsSuffixStrs;
		}
		return suffixStrs;
	}

	public String getStockCode() {
		// For a null or empty code a dialog is shown, but the value is still returned.
		if (stockCode == null || "".equals(stockCode)) {
			Utility.showCustomeDialog(this, getText(R.string.networkInfo)
					.toString());
		}
		return stockCode;
	}

	public int getTagIndex() {
		return tagIndex;
	}

	public void setTagIndex(int tagIndex) {
		this.tagIndex = tagIndex;
	}

	/**
	 * 获得初始化的参数
	 */
	public void getInitBundle() {
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = intent.getExtras();// 从调用该activity处获得参数
			if (null != bundle) {
				initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
				// Unlike onNewIntent, all four values are overwritten from the request.
				innerCode = initRequest.getInnerCode();
				stockCode = initRequest.getStockCode();
				stockName = initRequest.getStockName();
				tagIndex = initRequest.getF10type();
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks WebView history only after the user has left the first page; otherwise the
		// default key handling runs.
		if (isNextStep && keyCode == KeyEvent.KEYCODE_BACK
				&& webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/* (non-Javadoc)
	 * 清空数据
	 * @see android.app.Activity#onDestroy()
	 */
	protected void onDestroy() {
		super.onDestroy();
		// Passing true also removes the WebView's cached files on disk.
		webView.clearCache(true);
	}

	/**
	 * 返回上一个版面
	 */
	public View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same rule as the back key: history first, otherwise close the activity.
			if (webView.canGoBack() && isNextStep) {
				webView.goBack();
			} else {
				finish();
			}
		}
	};
}
