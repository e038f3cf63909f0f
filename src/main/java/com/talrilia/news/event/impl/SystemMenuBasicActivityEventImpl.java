/*
 * Handles clicks on the bottom menu and its pop-up submenu for screens built on
 * SystemMenuBasicActivity, turning each click into a request context and a move to the next
 * activity. The public onClick handlers pass a numeric menu id to setOnClickEvent, which picks the
 * target screen and request with a switch. The "more" button toggles the inherited submenu
 * container by building a fresh row of buttons whose listeners reuse the same switch and then
 * collapse the panel. The handlers read the current activity and submenu from viewHashMap under
 * the keys "activity" and "submenu", so the caller must fill both. The selected stock travels
 * between screens through the static Utility.loginBlogStock* fields.
 */
package com.talrilia.news.event.impl;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrilia.news.AccountSetActivity;
import com.talrilia.news.BlogActivity;
import com.talrilia.news.F10Activity;
import com.talrilia.news.FundFlowActivity;
import com.talrilia.news.GridActivity;
import com.talrilia.news.MyStockEditActivity;
import com.talrilia.news.NewBrowseActivity;
import com.talrilia.news.NewsContentActivity;
import com.talrilia.news.R;
import com.talrilia.news.RealTimeNewsActivity;
import com.talrilia.news.ReportActivity;
import com.talrilia.news.ShakingStockActivity;
import com.talrilia.news.StockChengFenActivity;
import com.talrilia.news.StockRankingHomeActivity;
import com.talrilia.news.activity.KLImageActivity;
import com.talrilia.news.activity.LocalSearchActivity;
import com.talrilia.news.activity.ProblemActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SharedPreferencesManager;
import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.news.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.news.util.LogUtils;

import java.util.HashMap;

public class SystemMenuBasicActivityEventImpl extends SystemMenuBasicEventImpl {

	/**
	 * Static, so it is shared by every instance and every screen. setOnClickEvent overwrites it
	 * with the id of the last top-level destination: for example, tapping 资金 leaves 2 here.
	 */
	public static int currentID = 0;// 当前菜单项
	
	private boolean isSubMenuVisible = false;

	/**
	 * These three values are filled only by readSharedPreferences, from the "user_info"
	 * preferences, and the rest of this class does not read them.
	 */
	private String editName;
	private String editPassword;
	private boolean autoLogin;

	/**
	 * The stock code, inner code and name are reset on each stock-related click, either from the
	 * current activity or from the static Utility.loginBlogStock* fields.
	 */
	private String stockCode;
	private String stockInnerCode;

	private String blogstockName;

	/**
	 * The submenu builders rebuild this on each call, and every button in the row shares the one
	 * instance.
	 */
	private LinearLayout.LayoutParams btnParams;

	/**
	 * Reassigned from viewHashMap at the start of most handlers. The submenu builders use it as
	 * the Context for new views, so it must be set before they run.
	 */
	SystemMenuBasicActivity activity;

	/**
	 * 自选点击事件
	 * 
	 * @param v
	 * @param viewHashMap
	 */
	public void onClickBtnzx(View v, HashMap<String, Object> viewHashMap) {
		// Ids 0 to 3 are the four fixed bottom tabs; the other ids come from submenu buttons or
		// from subclasses calling setOnClickEvent.
		setOnClickEvent(v, viewHashMap, 0);
	}

	/** 排名 */
	public void onClickBtnpm(View v, HashMap<String, Object> viewHashMap) {
		setOnClickEvent(v, viewHashMap, 1);
	}

	/** 资金 */
	public void onClickBtnzj(View v, HashMap<String, Object> viewHashMap) {
		setOnClickEvent(v, viewHashMap, 2);
	}

	/** 研报 */
	public void onClickBtnyb(View v, HashMap<String, Object> viewHashMap) {
		setOnClickEvent(v, viewHashMap, 3);
	}

	/** 更多：显示或收起更多子菜单 */
	public void onClickBtnmore(View v, HashMap<String, Object> viewHashMap) {
		activity = (SystemMenuBasicActivity) viewHashMap.get("activity");
		submenu = (LinearLayout) viewHashMap.get("submenu");
		// A non-empty submenu counts as open: tapping again empties and hides it. Each time it
		// opens, the row is built again with new views.
		if (submenu.getChildCount() > 0) {
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
		} else {
			// setSubMenuMore assigns the inherited rowLayout, which becomes the single child of
			// the submenu.
			setSubMenuMore(viewHashMap);
			submenu.addView(rowLayout);
			submenu.setVisibility(View.VISIBLE);
		}
	}

	/** 打开一行股票的走势图 */
	protected void moveToChart(SystemMenuBasicActivity activity, StockDataContext stock) {
		// Attributes 1, 3 and 4 go into the inner code, code and name, and are passed on in that
		// order.
		String innerCode = stock.getAttributeByID(1);
		String stockCode = stock.getAttributeByID(3);
		String stockName = stock.getAttributeByID(4);
		// This follows the same sequence as case 6 of setOnClickEvent. The params are stored on
		// the activity first, and the activity's own request command and request class then set
		// the context and the target.
		activity.setRequestParams(stockCode, stockName, innerCode);
		ActivityRequestContext context = SystemRequestCommand.getTimeContentRequestContext(
				activity.getRequestCommand(), innerCode, stockCode, stockName);
		context.setNeedRefresh(true);
		activity.moveNextActivity(activity.getRequestClass(), context, Utility.DEFAULT_MOVETYEP);
	}

	/** 返回 */
	public void onClickBack(View v, HashMap<String, Object> viewHashMap) {
		((SystemMenuBasicActivity) viewHashMap.get("activity")).finish();
	}

	private void readSharedPreferences() {
		SharedPreferencesManager spNameAndPassword = new SharedPreferencesManager();
		spNameAndPassword
				.readSharedPreferences("user_info");
		// Both values are trimmed, so a stored name " abc " comes back as "abc".
		editName = spNameAndPassword.getUserName().toString().trim();
		editPassword = spNameAndPassword.getPassword().toString().trim();
		autoLogin = spNameAndPassword.isAutoLogin();

	}

	/**
	 * 搜索
	 * @param v
	 * @param viewHashMap
	 */
	public void onClickSearch(View v, HashMap<String, Object> viewHashMap) {
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity) viewHashMap
				.get("activity");
		// An open edit screen is finished before the search opens, so it is not left underneath
		// the search screen.
		if (activity instanceof MyStockEditActivity)
			activity.finish();
		activity.moveNextActivity(LocalSearchActivity.class, true,
				Utility.DEFAULT_MOVETYEP);
		LogUtils.d("search", "s");
	}

	private void changeMenuBg(int firstID, HashMap<String, Object> viewHashMap) {
	}

	/**
	 * 设置自选子菜单项按钮
	 */
	private void setSubmenu(final HashMap<String, Object> viewHashMap) {
		// 添加行容器，控制其行数，行元素，行位置,行背景
		subrowLayout1 = new LinearLayout(activity);
		// This builds two rows. The first holds ids 0, 1, 2, 3 and 4; the second holds ids 12, 13,
		// 10 and 14, followed by a blank filler view.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 行容器的构造
		subrowLayout2 = new LinearLayout(activity);
		// 按钮的大小
		btnParams = new LinearLayout.LayoutParams(
				Utility.widthBottomMenuButton,
				Utility.heightBottomMenuButton);
		subrowLayout1.setLayoutParams(params);
		subrowLayout1.setGravity(Gravity.LEFT);
		subrowLayout2.setLayoutParams(params);
		subrowLayout2.setGravity(Gravity.LEFT);
		subrowLayout2.getLayoutParams().height = Utility.heightBottomMenuButton;
		// The row is five button widths wide: with a button width of 96 it becomes 480, which
		// gives four buttons plus the filler slot.
		subrowLayout2.getLayoutParams().width = Utility.widthBottomMenuButton*5;
		subrowLayout2.setBackgroundResource(R.drawable.submenubg);

		// 自选页按钮
		subbtnzx = new ImageView(activity);
		subbtnzx.setBackgroundResource(R.drawable.btnzx0);
		subbtnzx.setLayoutParams(btnParams);
		// Each submenu listener navigates first and then empties and hides the submenu, so the
		// panel is closed when the user comes back.
		subbtnzx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnClickEvent(v, viewHashMap, 0);
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
		});
		subrowLayout1.addView(subbtnzx);
		// 排名页按钮
		subbtnpm = new ImageView(activity);
		subbtnpm.setLayoutParams(btnParams);
		subbtnpm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnClickEvent(v, viewHashMap, 1);
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
		});
		subrowLayout1.addView(subbtnpm);
		// 资金页按钮
		subbtnzj = new ImageView(activity);
		subbtnzj.setBackgroundResource(R.drawable.btnzj0);
		subbtnzj.setLayoutParams(btnParams);
		subbtnzj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnClickEvent(v, viewHashMap, 2);
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
		});
		subrowLayout1.addView(subbtnzj);
		// 研报页按钮
		subbtnyb = new ImageView(activity);
		subbtnyb.setBackgroundResource(R.drawable.btnyb0);
		subbtnyb.setLayoutParams(btnParams);
		subbtnyb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnClickEvent(v, viewHashMap, 3);
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
		});
		subrowLayout1.addView(subbtnyb);
		// 摇一摇按钮
		subbtnyyg = new ImageView(activity);
		subbtnyyg.setBackgroundResource(R.drawable.btnyyg0);
		subbtnyyg.setLayoutParams(btnParams);
		subbtnyyg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnClickEvent(v, viewHashMap, 4);
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
		});
		subrowLayout1.addView(subbtnyyg);
		
		// 资金浏览按钮
		subbtnzjll = new ImageView(activity);
		subbtnzjll.setBackgroundResource(R.drawable.btnbrowse0);
		subbtnzjll.setLayoutParams(btnParams);
		subbtnzjll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnClickEvent(v, viewHashMap, 12);
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
		});
		subrowLayout2.addView(subbtnzjll);

		// 问题反馈按钮
		subbtnwtfk = new ImageView(activity);
		subbtnwtfk.setBackgroundResource(R.drawable.btnpro0);
		subbtnwtfk.setLayoutParams(btnParams);
		subbtnwtfk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnClickEvent(v, viewHashMap, 13);
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
		});
		subrowLayout2.addView(subbtnwtfk);

		subbtnsec = new  ImageView(activity);
		subbtnsec.setBackgroundResource(R.drawable.btnsec0);
		subbtnsec.setLayoutParams(btnParams);
		subbtnsec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnClickEvent(v, viewHashMap, 10);
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
		});
		subrowLayout2.addView(subbtnsec);

		// 设置按钮
		subbtnsz = new ImageView(activity);
		subbtnsz.setBackgroundResource(R.drawable.btnset0);
		subbtnsz.setLayoutParams(btnParams);
		subbtnsz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnClickEvent(v, viewHashMap, 14);
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
		});
		subrowLayout2.addView(subbtnsz);
		
		// 添加一个空格
		ImageView tempView = new ImageView(activity);
		tempView.setLayoutParams(btnParams);
		tempView.setBackgroundResource(R.drawable.submenubg);
		subrowLayout2.addView(tempView);
		
	}

	/**
	 * 设置更多子菜单项按钮
	 */
	private void setSubMenuMore(final HashMap<String, Object> viewHashMap) {
		// 添加行容器，控制其行数，行元素，行位置,行背景
		rowLayout = new LinearLayout(activity);
		// This builds one row with ids 4, 12, 13, 10 and 14 in that order, and replaces the
		// inherited button fields on every call.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 按钮的大小
		btnParams = new LinearLayout.LayoutParams(
				Utility.widthBottomMenuButton,
				Utility.heightBottomMenuButton);
		rowLayout.setLayoutParams(params);
		rowLayout.setGravity(Gravity.LEFT);
		// The row height is pinned to one button height, so the row stays a single strip of
		// buttons.
		rowLayout.getLayoutParams().height = Utility.heightBottomMenuButton;
		rowLayout.setBackgroundResource(R.drawable.submenubg);
	
		// 摇一摇按钮
		subbtnyyg = new ImageView(activity);
		subbtnyyg.setBackgroundResource(R.drawable.btnyyg0);
		subbtnyyg.setLayoutParams(btnParams);
		subbtnyyg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnClickEvent(v, viewHashMap, 4);
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
		});
		rowLayout.addView(subbtnyyg);
		// 资金浏览按钮
		subbtnzjll = new ImageView(activity);
		subbtnzjll.setBackgroundResource(R.drawable.btnbrowse0);
		subbtnzjll.setLayoutParams(btnParams);
		subbtnzjll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnClickEvent(v, viewHashMap, 12);
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
		});
		rowLayout.addView(subbtnzjll);

		// 问题反馈按钮
		subbtnwtfk = new ImageView(activity);
		subbtnwtfk.setBackgroundResource(R.drawable.btnpro0);
		subbtnwtfk.setLayoutParams(btnParams);
		subbtnwtfk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnClickEvent(v, viewHashMap, 13);
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
		});
		rowLayout.addView(subbtnwtfk);

		
		subbtnsec = new ImageView(activity);
		subbtnsec.setBackgroundResource(R.drawable.btnsec0);
		subbtnsec.setLayoutParams(btnParams);
		subbtnsec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnClickEvent(v, viewHashMap, 10);
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
		});

		rowLayout.addView(subbtnsec);
		// 设置按钮
		subbtnsz = new ImageView(activity);
		subbtnsz.setBackgroundResource(R.drawable.btnset0);
		subbtnsz.setLayoutParams(btnParams);
		subbtnsz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnClickEvent(v, viewHashMap, 14);
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
		});
		rowLayout.addView(subbtnsz);

	}

	/**
	 * 子菜单按钮点击事件
	 * 
	 * @param v
	 * @param viewHashMap
	 */
	private void setOnClickEvent(View v,
			final HashMap<String, Object> viewHashMap, int num) {
		// The activity is read again here because the listeners call this method later, using the
		// map captured when they were built.
		activity = (SystemMenuBasicActivity) viewHashMap.get("activity");
		// Cases 0 to 4, 10 and 12 to 14 record currentID. Cases 5 to 9 and 11 leave it as it is,
		// and an id with no case does nothing.
		switch (num) {
		// 自选
		case 0: {
			changeMenuBg(currentID, viewHashMap);
			currentID = 0;
			// 从SharedPreferences中读取自动登陆的信息
			readSharedPreferences();
			// 用以判断此前是否保证了登录
			if (Utility.userinfo == null || Utility.userinfo.getState() == -1) {
				ActivityRequestContext req = SystemRequestCommand
						.getMultiSnapShotRequestContext(
								R.string.COMMAND_LAYOUT_ZXG, Utility
										.getStockRecent(Utility.shareStockRecent),
								0, 1);
				req.setNeedRefresh(true);
				activity.moveNextActivity(GridActivity.class, req,
						Utility.DEFAULT_MOVETYEP);

			} else if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
				activity.moveNextActivity(GridActivity.class,
						SystemRequestCommand.getMyGoodsListRequestContext(
								R.string.COMMAND_GET_MYGOODS, Utility.userinfo
										.getUsertoken()), Utility.DEFAULT_MOVETYEP);
			}
		}
			break;
		// 排名
		case 1: {
			changeMenuBg(currentID, viewHashMap);
			currentID = 1;
			// The rankings screen is requested with a fixed comma-separated list of codes.
			ActivityRequestContext req = SystemRequestCommand
					.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_DPFX, "2318,2185,2131,2213,2121,2295,2296",
							0, 1);
			req.setNeedRefresh(true);
			activity.moveNextActivity(StockRankingHomeActivity.class, req,
					Utility.DEFAULT_MOVETYEP);

		}
			break;
		// 资金
		case 2: {
			changeMenuBg(currentID, viewHashMap);
			currentID = 2;
			// These destinations get a null context, so they receive no request parameters from
			// this class.
			activity.moveNextActivity(FundFlowActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
		}
			break;
		// 研报
		case 3: {
			changeMenuBg(currentID, viewHashMap);
			currentID = 3;
			activity.moveNextActivity(ReportActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
		}
			break;
		// 摇一摇
		case 4:{
			changeMenuBg(currentID, viewHashMap);
			currentID = 4;
			activity.moveNextActivity(ShakingStockActivity.class,
					null, Utility.DEFAULT_MOVETYEP);
		}
			break;
		// K线
		case 5: {
			// On news, content, constituent and F10 screens, the stock is taken from the static
			// fields rather than from the screen. A news content screen, and Utility.dpActivity if
			// one is set, are finished before the K-line screen opens.
			if (activity instanceof RealTimeNewsActivity
					|| activity instanceof NewsContentActivity
					|| activity instanceof StockChengFenActivity
					|| activity instanceof F10Activity) {
				stockCode = Utility.loginBlogStockCode;
				blogstockName = Utility.loginBlogStockName;
				stockInnerCode = Utility.loginBlogStockInnerCode;

				if (activity instanceof NewsContentActivity)
					activity.finish();
				if (Utility.dpActivity != null)
					Utility.dpActivity.finish();
			} else {
				// Otherwise the stock comes from the current screen and is written to the static
				// fields, so that screens in the first group can find it later.
				stockCode = activity.getStockCode();
				blogstockName = activity.getStockName();
				stockInnerCode = activity.getInnerCode();
				Utility.loginBlogStockCode = stockCode;
				Utility.loginBlogStockInnerCode = stockInnerCode;
				Utility.loginBlogStockName = blogstockName;
			}
			ActivityRequestContext req = SystemRequestCommand
					.getTimeContentRequestContext(
							R.string.COMMAND_LAYOUT_KLINE, stockInnerCode,
							stockCode, blogstockName);
			req.setNeedRefresh(true);
			activity
					.moveNextActivity(KLImageActivity.class, req,
							Utility.DEFAULT_MOVETYEP);
		}

			break;
		case 6: {
			// This case uses the same split as case 5, but with BlogActivity in place of
			// F10Activity, and no screen is finished.
			if (activity instanceof RealTimeNewsActivity
					|| activity instanceof NewsContentActivity
					|| activity instanceof BlogActivity
					|| activity instanceof StockChengFenActivity) {
				stockCode = Utility.loginBlogStockCode;
				blogstockName = Utility.loginBlogStockName;
				stockInnerCode = Utility.loginBlogStockInnerCode;
			} else {
				stockCode = activity.getStockCode();
				blogstockName = activity.getStockName();
				stockInnerCode = activity.getInnerCode();
				Utility.loginBlogStockCode = stockCode;
				Utility.loginBlogStockInnerCode = stockInnerCode;
				Utility.loginBlogStockName = blogstockName;
			}
			activity.setRequestParams(stockCode, blogstockName, stockInnerCode);
			ActivityRequestContext contxt = SystemRequestCommand
					.getTimeContentRequestContext(activity.getRequestCommand(),
							stockInnerCode, stockCode, blogstockName);
			contxt.setNeedRefresh(true);
			activity.moveNextActivity(activity.getRequestClass(), contxt,
					Utility.DEFAULT_MOVETYEP);

		}
			break;
		// 资讯
		case 7: {
			// Cases 7 and 8 differ only in the command and in the tag string, "news" or "jiepan".
			activity.moveNextActivity(
					RealTimeNewsActivity.class,
					SystemRequestCommand.getNewsRequestContext(
							R.string.COMMAND_NEWS, "news"),
							Utility.DEFAULT_MOVETYEP);

		}
			break;
		// 解盘
		case 8: {
			activity.moveNextActivity(
					RealTimeNewsActivity.class,
					SystemRequestCommand.getNewsRequestContext(
							R.string.COMMAND_NEWS_JP, "jiepan"),
							Utility.DEFAULT_MOVETYEP);
		}
			break;
		// 博客
		case 9: {
			// The blog case always takes the stock from the current screen and overwrites the
			// static fields.
			stockCode = activity.getStockCode();
			blogstockName = activity.getStockName();
			stockInnerCode = activity.getInnerCode();
			Utility.loginBlogStockCode = stockCode;
			Utility.loginBlogStockInnerCode = stockInnerCode;
			Utility.loginBlogStockName = blogstockName;
			activity
					.moveNextActivity(
							BlogActivity.class,
							SystemRequestCommand.getBlogRequestContext(
									R.string.COMMAND_BLOG, stockCode,
									stockInnerCode, blogstockName),
							Utility.DEFAULT_MOVETYEP);
		}
			break;
		case 10: {
			changeMenuBg(currentID, viewHashMap);
			currentID = 10;
			new Thread(new Runnable() {
				@Override
				public void run() {
				}
			}).start();

		}
			break;
		case 11: {
			// The inner code stored by an earlier case 5, 6 or 9 must be numeric: Integer.parseInt
			// throws NumberFormatException when it is null or not a number.
			ActivityRequestContext req = SystemRequestCommand
					.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_CHENGFEN, Integer
									.parseInt(Utility.loginBlogStockInnerCode),
							15, 1, 0, 30);
			req.setNeedRefresh(true);
			activity.moveNextActivity(StockChengFenActivity.class, req,
					Utility.DEFAULT_MOVETYEP);
		}
			break;
		case 12: {
			changeMenuBg(currentID, viewHashMap);
			currentID = 12;
			// The recent-stock list here comes from Utility.getInstance().stockRecent, whereas
			// case 0 uses Utility.shareStockRecent.
			ActivityRequestContext req = SystemRequestCommand
					.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_ZJLL,
							Utility.getStockRecent(Utility.getInstance().stockRecent), 0, 1);
			req.setNeedRefresh(true);
			activity.moveNextActivity(NewBrowseActivity.class, req,
					Utility.DEFAULT_MOVETYEP);
		}
			break;
		case 13: {
			changeMenuBg(currentID, viewHashMap);
			currentID = 13;
			activity.moveNextActivity(ProblemActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
		}
			break;
		case 14: {
			changeMenuBg(currentID, viewHashMap);
			currentID = 14;
			activity.moveNextActivity(AccountSetActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
		}
			break;
		}
	}

	/**
	 * 更多点击事件
	 * 
	 * @param v
	 * @param viewHashMap
	 */
	private void setMoreOnClickEvent(View v,
			final HashMap<String, Object> viewHashMap, int num) {
		// On blog and F10 screens the stock comes from the static fields; on any other screen it
		// is read from the screen and stored. num is passed on into the F10 request context.
		if (activity instanceof BlogActivity
				|| activity instanceof F10Activity) {
			stockCode = Utility.loginBlogStockCode;
			blogstockName = Utility.loginBlogStockName;
			stockInnerCode = Utility.loginBlogStockInnerCode;
		} else {
			stockCode = activity.getStockCode();
			blogstockName = activity.getStockName();
			stockInnerCode = activity.getInnerCode();
			Utility.loginBlogStockCode = stockCode;
			Utility.loginBlogStockInnerCode = stockInnerCode;
			Utility.loginBlogStockName = blogstockName;
		}
		activity.moveNextActivity(
				F10Activity.class,
				SystemRequestCommand.getF10RequestContext(
						R.string.COMMAND_LAYOUT_F10, stockInnerCode,
						stockCode, blogstockName, num),
				Utility.DEFAULT_MOVETYEP);
		
	}

	
	 @Override
	 public void setMenuBgReturn(View v, HashMap<String, Object> viewHashMap) {
	        LogUtils.d("menutrace", "SystemMenuBasicActivityEventImpl.setMenuBgReturn()-->setMenuBg()");
	        activity = (SystemMenuBasicActivity) viewHashMap.get("activity");
	        // Unlike onClickBtnmore, this does not read the submenu from viewHashMap, so an
	        // earlier call must already have set the inherited submenu.
	        if (submenu.getChildCount() > 0) {
	            submenu.removeAllViews();
	            submenu.setVisibility(View.GONE);
	        }
	        
	        setMenuBg(viewHashMap, false, false);
	 }
	
	private void setMenuBg(HashMap<String, Object> viewHashMap,
			boolean isSetAllN,boolean isRemoveSubMenu) {
		
	}
	

}
