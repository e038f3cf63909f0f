/*
 * Shows one magazine issue passed in as a serialized MagazineData extra: its cover, name, issue
 * label, a headline article and a list of the remaining articles, with arrows to step between
 * issues and a button to subscribe. Every issue load goes through getMagazineData, which fetches
 * the issue on a background thread and hands the response string to getServerDataHandler on the
 * main thread. The handler parses the response into periodicalItem and calls updateView, which
 * refills the shared periodicalNewsItems list behind the adapter. The isLoad flag allows one
 * request in flight at a time. The arrows compare the shown issue with the starting period id from
 * magazineData to tell whether the screen is back at the issue it opened with.
 */
package com.talrilia.news.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.R;
import com.talrilia.news.activity.NewsDetail;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.adapter.CommonAdapter;
import com.talrilia.news.adapter.ViewHolder;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.mysave.MyMagazineUtils;
import com.talrilia.news.util.HttpUtils;
import com.talrilia.news.util.Util;
import com.talrilia.news.util.XmlPullUtil;
import com.talrilia.news.xmlpullhandler.MagazineData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: MagazineDetailsAvtivity
 * @Function: 杂志详情页面
 */
public class MagazineDetailsAvtivity extends Activity {

	private ImageView bottomBack;// 杂志栏标官标题栏
	private MagazineData magazineData = null; // 点击首页杂志封面传递过来的杂志实例
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	private ImageView magazineimage;// 杂志封面
	private TextView title;// 杂志名称
	private TextView serialnum;// 第几期
	private LinearLayout toutiao;// 头条logo和标题布局
	private TextView toutiaoTitle;// 头条标题
	private ListView listView;// 文章列表
	private Button subscribeBtn;// 一键订阅
	private ImageView leftarrow;
	private ImageView rightarrow;// 左右换期箭头
	/**
	 * Drawable ids for the enabled and disabled look of each arrow, chosen in onCreate from the
	 * day/night mode.
	 */
	private int arrowLeftDr, arrowRightDr;
	private int noArrowLeftDr, noArrowRightDr;
	private CommonAdapter<PeriodicalNewsItem> adapter;
	// 解析到的杂志列表数据
	private List<PeriodicalNewsItem> periodicalNewsItems = new ArrayList<PeriodicalNewsItem>();
	/**
	 * Issue currently on screen; it is null until the first useful response and is replaced only
	 * when a response carries a non-empty magazine id.
	 */
	private PeriodicalItem periodicalItem;

	/**
	 * True when no request is in flight. getMagazineData clears it before starting a thread and
	 * the handler sets it back on every response, so taps made while waiting are dropped rather
	 * than queued.
	 */
	private boolean isLoad = true;// 判断是否拿到服务器数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView so the inflated layout
		// picks it up. In day mode (1) the arrows use the plain images when enabled and the
		// _disnable images when disabled; in any other mode the two trade places.
		if (Utility.DAYNIGHT_MODE == 1) {
			setTheme(R.style.dayAppTheme);
			arrowLeftDr = R.drawable.mediashowarrowleft;
			noArrowLeftDr = R.drawable.mediashowarrowleft_disnable;
			arrowRightDr = R.drawable.mediashowarrowright;
			noArrowRightDr = R.drawable.mediashowarrowright_disnable;
		} else {
			setTheme(R.style.yjAppTheme);
			arrowLeftDr = R.drawable.mediashowarrowleft_disnable;
			noArrowLeftDr = R.drawable.mediashowarrowleft;
			arrowRightDr = R.drawable.mediashowarrowright_disnable;
			noArrowRightDr = R.drawable.mediashowarrowright;
		}
		super.onCreate(savedInstanceState);

		magazineData = (MagazineData) getIntent().getSerializableExtra(
				"magazineData");

		setContentView(R.layout.magazine_details);

		// The first load asks for the "cur" issue of the opened magazine. Its response is handled
		// later on the main thread, after initView and initImageLoaderOptions below have run, so
		// the views and image options are ready by then.
		if (magazineData != null) {

			getMagazineData(magazineData.getNewsId(),
					magazineData.getPeriodId(), "cur");
		}
		initView();
		initImageLoaderOptions();
	}

	/**
	 * 
	 * @Function: 初始化界面控件
	 */
	private void initView() {
		magazineimage = (ImageView) findViewById(R.id.magazineimage);
		bottomBack = (ImageView) findViewById(R.id.bottom_back);
		title = (TextView) findViewById(R.id.title);
		toutiaoTitle = (TextView) findViewById(R.id.toutiao_title);
		serialnum = (TextView) findViewById(R.id.serialnum);
		listView = (ListView) findViewById(R.id.list);
		toutiao = (LinearLayout) findViewById(R.id.toutiao);
		subscribeBtn = (Button) findViewById(R.id.subscribeBtn);
		leftarrow = (ImageView) findViewById(R.id.leftarrow);
		rightarrow = (ImageView) findViewById(R.id.rightarrow);

		// The adapter is bound to the periodicalNewsItems list object itself, so updateView
		// refreshes the rows by clearing and refilling that same list and then notifying the
		// adapter; assigning a new list would leave the adapter on the old one.
		adapter = new CommonAdapter<PeriodicalNewsItem>(this,
				periodicalNewsItems, R.layout.magazinedetail_list) {

			@Override
			public void convert(ViewHolder helper, PeriodicalNewsItem item,
					int position) {
				// Each row's root view is used directly as a TextView, so the magazinedetail_list
				// layout must have a TextView as its root.
				TextView textView = (TextView) helper.getConvertView();
				textView.setText(item.getNewsTitle());
			}
		};

		listView.setAdapter(adapter);

		// Subscription state is read once here and is then tracked only through the button's text,
		// which the click handler below compares against the unsubscribed label.
		if (MyMagazineUtils.isSavedNews(this, magazineData.getNewsId())) {
			subscribeBtn.setText("取消订阅");
		} else {
			subscribeBtn.setText("免费订阅");
		}

		subscribeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (subscribeBtn.getText().equals("免费订阅")) {
					MyMagazineUtils.saveNews(MagazineDetailsAvtivity.this,
							magazineData);
					subscribeBtn.setText("取消订阅");
				} else {
					MyMagazineUtils.removeSavedNews(
							MagazineDetailsAvtivity.this, magazineData);
					subscribeBtn.setText("免费订阅");
				}
			}
		});

		bottomBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// Before any data arrives the screen counts as being at the starting issue, so the right
		// arrow starts in its disabled look and the left one enabled.
		rightarrow.setImageResource(noArrowRightDr);

		leftarrow.setImageResource(arrowLeftDr);

		rightarrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moving right is refused while nothing is loaded or while the shown issue is the
				// one the screen opened with. Otherwise the server is asked for the "next" issue
				// relative to the shown one; for example, after one step left from the opening
				// issue, a right tap asks for the issue after the shown one.
				if (periodicalItem == null
						|| periodicalItem.getPeriodicalID().equals(
								magazineData.getPeriodId())) {
					Toast.makeText(MagazineDetailsAvtivity.this, "您当前已近是第一页了",
							Toast.LENGTH_SHORT).show();
				} else {
					getMagazineData(periodicalItem.getMagazineID(),
							periodicalItem.getPeriodicalID(), "next");
				}
			}
		});

		leftarrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From the starting issue, or before anything has loaded, the "prev" request is
				// built from the ids in magazineData; once another issue is shown, it uses that
				// issue's own magazine and period ids.
				if (periodicalItem == null
						|| periodicalItem.getPeriodicalID().equals(
								magazineData.getPeriodId())) {
					getMagazineData(magazineData.getNewsId(),
							magazineData.getPeriodId(), "prev");
				} else {
					getMagazineData(periodicalItem.getMagazineID(),
							periodicalItem.getPeriodicalID(), "prev");
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MagazineDetailsAvtivity.this, NewsDetail.class);
				Bundle bundle = new Bundle();
				// The position indexes periodicalNewsItems, which holds only the articles after
				// the headline, so row 0 is the issue's second article.
				bundle.putString("id",
						periodicalNewsItems.get(position).getNewsId());
				bundle.putBoolean("wapi", true);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		toutiaoTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MagazineDetailsAvtivity.this, NewsDetail.class);
				Bundle bundle = new Bundle();
				// Opens the headline article using the news id that updateView stored as this
				// view's tag.
				bundle.putString("id", toutiaoTitle.getTag().toString());
				bundle.putBoolean("wapi", true);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 
	 * @Function: 更新界面
	 */
	private void updateView() {
		// The issue's first article becomes the headline and is removed from the parsed item's own
		// list before the rest are copied, so an issue of 5 articles shows article 1 as the
		// headline and 4 rows below it. Because that removal changes periodicalItem, updateView
		// must run only once per parsed item, as the handler does.
		periodicalNewsItems.clear();
		if (periodicalItem.getPeriodicalNewsItems() != null
				&& periodicalItem.getPeriodicalNewsItems().size() != 0) {
			toutiao.setVisibility(View.VISIBLE);
			toutiaoTitle.setText(periodicalItem.getPeriodicalNewsItems().get(0)
					.getNewsTitle());
			toutiaoTitle.setTag(periodicalItem.getPeriodicalNewsItems().get(0)
					.getNewsId());
			periodicalItem.getPeriodicalNewsItems().remove(0);
			periodicalNewsItems.addAll(periodicalItem.getPeriodicalNewsItems());
		} else {
			toutiao.setVisibility(View.GONE);
		}

		// The right arrow looks disabled exactly when the shown issue is the starting one,
		// matching the check in its click listener. The left arrow is reset to enabled on every
		// successful load.
		if (periodicalItem.getPeriodicalID().equals(
				magazineData.getPeriodId())) {
			rightarrow.setImageResource(noArrowRightDr);
		} else {
			rightarrow.setImageResource(arrowRightDr);
		}
		leftarrow.setImageResource(arrowLeftDr);

		imageLoader.displayImage(periodicalItem.getPeriodicalPicture(),
				magazineimage, options);
		title.setText(periodicalItem.getMagazineName());
		serialnum.setText(periodicalItem.getPeriodicalDescD());

		adapter.notifyDataSetInvalidated();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports session resume and pause to the analytics agent so each visit to this screen is
		// counted.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 
	 * @Function: 获取服务器端数据
	 */
	private Handler getServerDataHandler = new Handler() {
		// The handler is created with the no-argument constructor while the activity is built on
		// the main thread, so this method runs there and may touch views. A null or empty response
		// only clears the in-flight flag and leaves the screen as it was.
		public void handleMessage(android.os.Message msg) {
			String requestString = (String) msg.obj;
			isLoad = true;
			if (!CommonUtils.isNull(requestString)) {
				PeriodicalItem newsPeriodicalItem = XmlPullUtil
						.getPeriocal(requestString);
				// 当拿到数据且杂志ID为空时，就认为拿完当前杂志所有期，这时就将左箭头换成不可用图标
				if (CommonUtils.isNull(newsPeriodicalItem.getMagazineID())) {
					Toast.makeText(MagazineDetailsAvtivity.this,
							"您好，这已近是最后一期了！", Toast.LENGTH_SHORT).show();
					leftarrow.setImageResource(noArrowLeftDr);
				} else {
					// Only a response with a magazine id replaces the shown issue, so the arrows
					// keep comparing against the last issue that really loaded.
					periodicalItem = newsPeriodicalItem;
					updateView();
				}
			}

		};
	};

	private void getMagazineData(final String mid, final String perid,
			final String flag) {
		// The network check result is also stored in the shared Util.isNetWork flag. The mid,
		// perid and flag values go straight into the request query string; this class passes
		// "cur", "prev" or "next" as the flag.
		Util.isNetWork = Utility.CheckNetwork(this);
		if (Util.isNetWork) {
			if (isLoad) {
				isLoad = false;
				// The HTTP call blocks, so it runs on a plain thread. Its result goes back as the
				// message object instead of being applied here, because views may be changed only
				// from the main thread.
				new Thread(new Runnable() {
					public void run() {
						Message msg = getServerDataHandler.obtainMessage();
						String requestString = HttpUtils
								.getContent(String
										.format("http://wapi.example/Api_getPeriodicalInfo.cc?mid=%s&perid=%s&flag=%s",
												mid, perid, flag));
						msg.obj = requestString;
						getServerDataHandler.sendMessage(msg);
					}
				}).start();
			}

		} else {
			Toast.makeText(this, "抱歉，网络连接错误！", Toast.LENGTH_SHORT).show();
		}
	}

	private void initImageLoaderOptions() {
		// Covers show one placeholder image while loading, for an empty URL and on failure. Memory
		// and disk caching avoid refetching when the user steps back to an issue, and RGB_565 uses
		// 2 bytes per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.magazine)
				.showImageForEmptyUri(R.drawable.magazine)
				.showImageOnFail(R.drawable.magazine).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

}
