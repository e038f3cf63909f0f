/*
 * Binds a two-entry index panel, held inside a passed-in container view, to two titles and two
 * change strings. createHKHolder looks up the child views and hides the container. It also wires
 * one click listener per entry onto both that entry's row and its value text, and each listener
 * opens StockRTImageActivity with the entry's fixed codes. init then shows or hides the container,
 * fills the texts, and colours each entry by whether its value contains "+" or "-". The arrays
 * passed to init are kept, so the two mode methods can repaint by running init again with them.
 */
package com.talrilia.news.viewpager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.StockRTImageActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemBasicActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;

/**
 * 港股
 */
class IndexHKStockHolder {
	public LinearLayout stockContainer;// 整个模块

	// 第一行显示板块(恒生指数)
	public LinearLayout ll_hk_top1;
	/**
	 * Second row; it and its value text share the listener for the second entry.
	 */
	public LinearLayout ll_hk_top2;


	public TextView tv_hk_Top1;
	public TextView tv_hk_Top2;
	public TextView tv_hk_down1;
	public TextView tv_hk_down2;
	/**
	 * Arrow icons; init swaps their drawable for a rise or a fall, and hides one when its title is
	 * "--".
	 */
	public ImageView img_hk_top1;
	public ImageView img_hk_top2;
	/**
	 * Titles and values from the last init that passed its checks; both stay null until then, so a
	 * mode switch before that just hides the container.
	 */
	private String[] hkStocks;
	private String[] hkStocksRate;
	/**
	 * Set to the creating activity, then replaced by the context given to each successful init;
	 * the mode methods reuse it.
	 */
	public Context context;
	/**
	 * Divider views whose background init sets from the day or night colour resource.
	 */
	private View hkstock_line1, hkstock_line2;

	/**
	 * The activity must be a SystemBasicActivity and the container a LinearLayout, or the casts
	 * throw ClassCastException. The container is hidden here and is shown only by an init whose
	 * input passes its checks.
	 */
	public static IndexHKStockHolder createHKHolder(Activity activity,
			View stockContainer) {
		IndexHKStockHolder holder = new IndexHKStockHolder();
		stockContainer.setVisibility(View.GONE);
		holder.stockContainer = (LinearLayout) stockContainer;
		holder.context = activity;
		// Each listener is built once and attached to two views, so a tap on a row or on its value
		// text opens the same detail screen.
		View.OnClickListener hengshengHKStock = getHKStockClick(
				(SystemBasicActivity) activity, "6165", "90001", "恒生指数", "13");// 恒生指数
		View.OnClickListener xianggangchuangyebanHKStock = getHKStockClick(
				(SystemBasicActivity) activity, "6166", "90051", "香港创业板", "13");// 香港创业板

		holder.ll_hk_top1 = (LinearLayout) stockContainer
				.findViewById(R.id.ll_hk_top1);
		holder.ll_hk_top1.setOnClickListener(hengshengHKStock);// 恒生
		holder.ll_hk_top2 = (LinearLayout) stockContainer
				.findViewById(R.id.ll_hk_top2);
		holder.ll_hk_top2.setOnClickListener(xianggangchuangyebanHKStock);// 香港创业板


		holder.tv_hk_Top1 = (TextView) stockContainer
				.findViewById(R.id.tv_hk_Top1);
		holder.tv_hk_Top2 = (TextView) stockContainer
				.findViewById(R.id.tv_hk_Top2);

		holder.tv_hk_down1 = (TextView) stockContainer
				.findViewById(R.id.tv_hk_down1);
		holder.tv_hk_down2 = (TextView) stockContainer
				.findViewById(R.id.tv_hk_down2);

		holder.tv_hk_down1.setOnClickListener(hengshengHKStock);
		holder.tv_hk_down2.setOnClickListener(xianggangchuangyebanHKStock);

		holder.img_hk_top1 = (ImageView) stockContainer
				.findViewById(R.id.img_hk_top1);
		holder.img_hk_top2 = (ImageView) stockContainer
				.findViewById(R.id.img_hk_top2);

		holder.hkstock_line1 = stockContainer
				.findViewById(R.id.hkstock_line1);
		holder.hkstock_line2 = stockContainer
				.findViewById(R.id.hkstock_line2);

		return holder;
	}

	/**
	 * 获取港股点击监听
	 */
	private static View.OnClickListener getHKStockClick(
			final SystemBasicActivity activity, final String innerCode,
			final String stockCode, final String name, final String stockMark) {
		// The returned listener captures the activity and the codes, so every tap builds a fresh
		// request context for R.string.COMMAND_HK_RT_ZS instead of reusing one.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityRequestContext contxt = SystemRequestCommand
						.getTimeContentRequestContext(
								R.string.COMMAND_HK_RT_ZS, innerCode,
								stockCode, name, stockMark);
				// Marks the request as needing a refresh before moveNextActivity hands it to
				// StockRTImageActivity.
				contxt.setNeedRefresh(true);
				activity.moveNextActivity(StockRTImageActivity.class, contxt,
						Utility.DEFAULT_MOVETYEP);
			}
		};
	}

	/**
	 * Needs exactly two titles, two non-null values and a passing network check; otherwise the
	 * container is hidden and the stored arrays stay as they were. Individual titles are not
	 * null-checked.
	 */
	public void init(Context context, String[] titles, String[] values) {
		// 网络为空隐藏整个模块
		if (!Utility.CheckNetwork(context) || titles == null || values == null
				|| titles.length != 2 || values.length != 2
				|| values[0] == null || values[1] == null) {
			stockContainer.setVisibility(View.GONE);
			return;
		}
		stockContainer.setVisibility(View.VISIBLE);
		this.context = context;
		this.hkStocks = titles;
		this.hkStocksRate = values;

		tv_hk_Top1.setText(hkStocks[0]);
		tv_hk_Top2.setText(hkStocks[1]);

		tv_hk_down1.setText(hkStocksRate[0]);
		tv_hk_down2.setText(hkStocksRate[1]);

		// The arrow is hidden by the title, not by the value: a title of "--" gives INVISIBLE,
		// which keeps the icon's layout space, and any other title gives VISIBLE.
		img_hk_top1.setVisibility("--".equals(hkStocks[0]) ? View.INVISIBLE
				: View.VISIBLE);
		img_hk_top2.setVisibility("--".equals(hkStocks[1]) ? View.INVISIBLE
				: View.VISIBLE);

		// Only the divider colour follows the mode here: DAYNIGHT_MODE -1 gives widget_content and
		// any other value gives text_item. The arrows use the same index_hq_rj pair in both modes.
		int color = context.getResources().getColor(R.color.text_item);

		// 夜间模式
		if (Utility.DAYNIGHT_MODE == -1) {
			color = context.getResources().getColor(R.color.widget_content);
		}
		hkstock_line1.setBackgroundColor(color);
		hkstock_line2.setBackgroundColor(color);

		// "+" is tested first, so a value such as "+1.25%" takes the rise colour and up arrow, and
		// one with "-" takes the fall colour and down arrow. Anything else, such as "0.00%", takes
		// the neutral colour and keeps whatever arrow drawable was set before.
		if (hkStocksRate[0].contains("+") ) {
			tv_hk_Top1.setTextColor(Color.parseColor("#bb0f0f"));
			tv_hk_down1.setTextColor(Color.parseColor("#bb0f0f"));
			img_hk_top1.setImageDrawable(context.getResources().getDrawable(
					R.drawable.index_hq_rj_up));

		} else if(hkStocksRate[0].contains("-")){
			tv_hk_Top1.setTextColor(Color.parseColor("#45883b"));
			tv_hk_down1.setTextColor(Color.parseColor("#45883b"));
			img_hk_top1.setImageDrawable(context.getResources().getDrawable(
					R.drawable.index_hq_rj_down));
		}else{
			tv_hk_Top1.setTextColor(context.getResources().getColor(
					R.color.color_drgable_listview_gyan));
			tv_hk_down1.setTextColor(context.getResources().getColor(
					R.color.color_drgable_listview_gyan));
		}
		
		// Same three-way rule for the second entry, judged only by its own value.
		if (hkStocksRate[1].contains("+")) {
			tv_hk_Top2.setTextColor(Color.parseColor("#bb0f0f"));
			tv_hk_down2.setTextColor(Color.parseColor("#bb0f0f"));
			img_hk_top2.setImageDrawable(context.getResources().getDrawable(
					R.drawable.index_hq_rj_up));

		} else if(hkStocksRate[1].contains("-")){
			tv_hk_Top2.setTextColor(Color.parseColor("#45883b"));
			tv_hk_down2.setTextColor(Color.parseColor("#45883b"));
			img_hk_top2.setImageDrawable(context.getResources().getDrawable(
					R.drawable.index_hq_rj_down));
		}else{
			tv_hk_Top2.setTextColor(context.getResources().getColor(
					R.color.color_drgable_listview_gyan));
			tv_hk_down2.setTextColor(context.getResources().getColor(
					R.color.color_drgable_listview_gyan));
		}
	}

	/**
	 * 白天模式
	 */
	public void daySenicMode() {
		// Repaints from the stored arrays so colours follow the current Utility.DAYNIGHT_MODE;
		// nigthSenicMode does the same.
		init(context, hkStocks, hkStocksRate);
	}

	/**
	 * 夜间模式
	 */
	public void nigthSenicMode() {
		init(context, hkStocks, hkStocksRate);
	}
}
