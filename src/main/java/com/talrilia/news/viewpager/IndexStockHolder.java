/*
 * Binds a three-entry market index panel to titles and change strings, with a separate day look
 * and night look. createHolder finds the child views inside the given container and hides it. It
 * gives each entry one listener, set on both its row and its value text, that opens
 * DPRTImageActivity for that entry's fixed codes. init checks its input, shows the container and
 * fills the texts. It then paints rows, dividers, text colours and arrows for the current
 * Utility.DAYNIGHT_MODE. Its arrays are kept so the mode methods can repaint by calling init
 * again.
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
import com.talrilia.news.activity.DPRTImageActivity;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemBasicActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;

/**
 * 股市行情
 */
class IndexStockHolder {
	public LinearLayout stockContainer;// 整个模块

	// 第一行显示板块(上证指数)
	public LinearLayout lltop1;
	/**
	 * Rows for the second and third entries; each has its own listener, shared with its value
	 * text.
	 */
	public LinearLayout lltop2;
	public LinearLayout lltop3;

	public TextView tvTop1;
	public TextView tvTop2;
	public TextView tvTop3;
	public TextView tvdown1;
	public TextView tvdown2;
	public TextView tvdown3;

	/**
	 * Arrow icons; which drawable they get depends on both the direction and the mode.
	 */
	public ImageView imgtop1;
	public ImageView imgtop2;
	public ImageView imgtop3;
	/**
	 * Inputs of the last init that passed its checks; null until then, so calling a mode method
	 * earlier just hides the container.
	 */
	private String[] stocks;
	private String[] stocksRate;
	/**
	 * Starts as the creating activity and is replaced by the context of each accepted init; the
	 * mode methods pass it back in.
	 */
	public Context context;

	/**
	 * Dividers, one per entry; init colours them text_item in day mode and widget_content in night
	 * mode.
	 */
	public View stock_line1, stock_line2, stock_line3;

	/**
	 * Casts the activity to SystemBasicActivity and the container to LinearLayout; other types
	 * throw ClassCastException. The container stays hidden until init accepts data.
	 */
	public static IndexStockHolder createHolder(Activity activity,
			View stockContainer) {
		IndexStockHolder holder = new IndexStockHolder();
		stockContainer.setVisibility(View.GONE);
		holder.stockContainer = (LinearLayout) stockContainer;
		holder.context = activity;
		// Three listeners, each reused on a row and on its value text, so both views open the same
		// chart screen.
		View.OnClickListener shangzhengStockClick = getStockClick(
				(SystemBasicActivity) activity, "2318", "000001", "上证指数", "3");// 上证指数
		View.OnClickListener shenchengStockClick = getStockClick(
				(SystemBasicActivity) activity, "2185", "399001", "深证成指", "4");// 深成指
		View.OnClickListener chuangyebanStockClick = getStockClick(
				(SystemBasicActivity) activity, "2121", "399006", "创业板指", "4");// 创业板指

		holder.lltop1 = (LinearLayout) stockContainer.findViewById(R.id.lltop1);
		holder.lltop1.setOnClickListener(shangzhengStockClick);// 上证

		holder.lltop2 = (LinearLayout) stockContainer.findViewById(R.id.lltop2);
		holder.lltop2.setOnClickListener(shenchengStockClick);// 深圳

		holder.lltop3 = (LinearLayout) stockContainer.findViewById(R.id.lltop3);
		holder.lltop3.setOnClickListener(chuangyebanStockClick);// 创业板

		holder.tvTop1 = (TextView) stockContainer.findViewById(R.id.tvTop1);
		holder.tvTop2 = (TextView) stockContainer.findViewById(R.id.tvTop2);
		holder.tvTop3 = (TextView) stockContainer.findViewById(R.id.tvTop3);

		holder.tvdown1 = (TextView) stockContainer.findViewById(R.id.tvdown1);
		holder.tvdown2 = (TextView) stockContainer.findViewById(R.id.tvdown2);
		holder.tvdown3 = (TextView) stockContainer.findViewById(R.id.tvdown3);

		holder.tvdown1.setOnClickListener(shangzhengStockClick);
		holder.tvdown2.setOnClickListener(shenchengStockClick);
		holder.tvdown3.setOnClickListener(chuangyebanStockClick);

		holder.imgtop1 = (ImageView) stockContainer.findViewById(R.id.imgtop1);
		holder.imgtop2 = (ImageView) stockContainer.findViewById(R.id.imgtop2);
		holder.imgtop3 = (ImageView) stockContainer.findViewById(R.id.imgtop3);

		holder.stock_line1 = stockContainer.findViewById(R.id.stock_line1);
		holder.stock_line2 = stockContainer.findViewById(R.id.stock_line2);
		holder.stock_line3 = stockContainer.findViewById(R.id.stock_line3);

		return holder;
	}

	/**
	 * 获取股票点击监听
	 */
	private static View.OnClickListener getStockClick(
			final SystemBasicActivity activity, final String innerCode,
			final String stockCode, final String name, final String stockMark) {
		// Each tap builds a new request context for R.string.COMMAND_LAYOUT_RT_ZS from the
		// captured codes, flags it for refresh, and passes it to moveNextActivity with the default
		// move type.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityRequestContext contxt = SystemRequestCommand
						.getTimeContentRequestContext(
								R.string.COMMAND_LAYOUT_RT_ZS, innerCode,
								stockCode, name, stockMark);
				contxt.setNeedRefresh(true);
				activity.moveNextActivity(DPRTImageActivity.class, contxt,
						Utility.DEFAULT_MOVETYEP);
			}
		};
	}

	/**
	 * Accepts only exactly three titles and three non-null values while the network check passes;
	 * any other input hides the container and leaves the stored arrays unchanged.
	 */
	public void init(Context context, String[] titles, String[] values) {
		// 网络为空隐藏整个模块
		if (!Utility.CheckNetwork(context) || titles == null || values == null
				|| titles.length != 3 || values.length != 3
				|| values[0] == null || values[1] == null || values[2] == null) {
			stockContainer.setVisibility(View.GONE);
			return;
		}
		stockContainer.setVisibility(View.VISIBLE);
		this.context = context;
		this.stocks = titles;
		this.stocksRate = values;

		tvTop1.setText(stocks[0]);
		tvTop2.setText(stocks[1]);
		tvTop3.setText(stocks[2]);

		tvdown1.setText(stocksRate[0]);
		tvdown2.setText(stocksRate[1]);
		tvdown3.setText(stocksRate[2]);

		// The arrow hides when the title is "--"; INVISIBLE keeps its space, so the row layout
		// does not shift.
		imgtop1.setVisibility("--".equals(stocks[0]) ? View.INVISIBLE
				: View.VISIBLE);
		imgtop2.setVisibility("--".equals(stocks[1]) ? View.INVISIBLE
				: View.VISIBLE);
		imgtop3.setVisibility("--".equals(stocks[2]) ? View.INVISIBLE
				: View.VISIBLE);
		// Mode 1 gives white rows, text_item dividers and the index_hq_rj arrows. Mode -1 gives
		// #1f1f1f rows, widget_content dividers and the index_hq_yj arrows. Any other mode value
		// leaves backgrounds, colours and drawables as they were, though the texts are still
		// updated.
		if (Utility.DAYNIGHT_MODE == 1) {
			lltop1.setBackgroundColor(Color.parseColor("#ffffff"));
			lltop2.setBackgroundColor(Color.parseColor("#ffffff"));
			lltop3.setBackgroundColor(Color.parseColor("#ffffff"));

			stock_line1
					.setBackgroundColor(context.getResources().getColor(
							R.color.text_item));
			stock_line2
					.setBackgroundColor(context.getResources().getColor(
							R.color.text_item));
			stock_line3
					.setBackgroundColor(context.getResources().getColor(
							R.color.text_item));

			// 上涨则显示红色
			if (stocksRate[0].contains("+")) {
				tvTop1.setTextColor(Color.parseColor("#bb0f0f"));
				tvdown1.setTextColor(Color.parseColor("#bb0f0f"));
				imgtop1.setImageDrawable(context.getResources().getDrawable(
						R.drawable.index_hq_rj_up));
			} else {
				tvTop1.setTextColor(Color.parseColor("#45883b"));
				tvdown1.setTextColor(Color.parseColor("#45883b"));
				imgtop1.setImageDrawable(context.getResources().getDrawable(
						R.drawable.index_hq_rj_down));
			}

			// 上涨则显示红色
			if (stocksRate[1].contains("+")) {
				tvTop2.setTextColor(Color.parseColor("#bb0f0f"));
				tvdown2.setTextColor(Color.parseColor("#bb0f0f"));
				imgtop2.setImageDrawable(context.getResources().getDrawable(
						R.drawable.index_hq_rj_up));
			} else {
				tvTop2.setTextColor(Color.parseColor("#45883b"));
				tvdown2.setTextColor(Color.parseColor("#45883b"));
				imgtop2.setImageDrawable(context.getResources().getDrawable(
						R.drawable.index_hq_rj_down));
			}

			// 上涨则显示红色
			if (stocksRate[2].contains("+")) {
				tvTop3.setTextColor(Color.parseColor("#bb0f0f"));
				tvdown3.setTextColor(Color.parseColor("#bb0f0f"));
				imgtop3.setImageDrawable(context.getResources().getDrawable(
						R.drawable.index_hq_rj_up));

			} else {
				tvTop3.setTextColor(Color.parseColor("#45883b"));
				tvdown3.setTextColor(Color.parseColor("#45883b"));
				imgtop3.setImageDrawable(context.getResources().getDrawable(
						R.drawable.index_hq_rj_down));
			}
		} else if (Utility.DAYNIGHT_MODE == -1) {
			lltop1.setBackgroundColor(Color.parseColor("#1f1f1f"));
			lltop2.setBackgroundColor(Color.parseColor("#1f1f1f"));
			lltop3.setBackgroundColor(Color.parseColor("#1f1f1f"));

			stock_line1.setBackgroundColor(context.getResources().getColor(
					R.color.widget_content));
			stock_line2.setBackgroundColor(context.getResources().getColor(
					R.color.widget_content));
			stock_line3.setBackgroundColor(context.getResources().getColor(
					R.color.widget_content));

			// 上涨则显示红色
			if (stocksRate[0].contains("+")) {
				tvTop1.setTextColor(Color.parseColor("#bb0f0f"));
				tvdown1.setTextColor(Color.parseColor("#bb0f0f"));
				imgtop1.setImageDrawable(context.getResources().getDrawable(
						R.drawable.index_hq_yj_up));
			} else {
				tvTop1.setTextColor(Color.parseColor("#45883b"));
				tvdown1.setTextColor(Color.parseColor("#45883b"));
				imgtop1.setImageDrawable(context.getResources().getDrawable(
						R.drawable.index_hq_yj_down));
			}

			// 上涨则显示红色
			if (stocksRate[1].contains("+")) {
				tvTop2.setTextColor(Color.parseColor("#bb0f0f"));
				tvdown2.setTextColor(Color.parseColor("#bb0f0f"));
				imgtop2.setImageDrawable(context.getResources().getDrawable(
						R.drawable.index_hq_yj_up));
			} else {
				tvTop2.setTextColor(Color.parseColor("#45883b"));
				tvdown2.setTextColor(Color.parseColor("#45883b"));
				imgtop2.setImageDrawable(context.getResources().getDrawable(
						R.drawable.index_hq_yj_down));
			}

			// 上涨则显示红色
			if (stocksRate[2].contains("+")) {
				tvTop3.setTextColor(Color.parseColor("#bb0f0f"));
				tvdown3.setTextColor(Color.parseColor("#bb0f0f"));
				imgtop3.setImageDrawable(context.getResources().getDrawable(
						R.drawable.index_hq_yj_up));
			} else {
				tvTop3.setTextColor(Color.parseColor("#45883b"));
				tvdown3.setTextColor(Color.parseColor("#45883b"));
				imgtop3.setImageDrawable(context.getResources().getDrawable(
						R.drawable.index_hq_yj_down));
			}
		}
	}

	/**
	 * 白天模式
	 */
	public void daySenicMode() {
		// Re-runs init with the stored arrays so the panel follows the current mode;
		// nigthSenicMode makes the same call.
		init(context, stocks, stocksRate);
	}

	/**
	 * 夜间模式
	 */
	public void nigthSenicMode() {
		init(context, stocks, stocksRate);
	}

}
