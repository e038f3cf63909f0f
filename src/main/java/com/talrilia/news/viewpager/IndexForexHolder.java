/*
 * Holds the views of a three-row exchange-rate panel and fills them from parallel name and rate
 * arrays. createForexHolder hides the container, finds each row's views and gives each row a
 * listener that opens ExchangeRateDetailActivity with that row's name, code and position. init
 * must run afterwards to show the panel. It writes the texts, picks a colour and arrow from the
 * sign in each rate, and keeps the arrays. daySenicMode and nigthSenicMode then repaint from those
 * arrays with the current day/night divider colour.
 */
package com.talrilia.news.viewpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.ExchangeRateDetailActivity;
import com.talrilia.news.activity.basic.SystemBasicActivity;
import com.talrilia.news.activity.basic.Utility;

/**
 * Meant to be built through createForexHolder, which sets every view field. On a bare new instance
 * the views are null, and init throws NullPointerException.
 */
class IndexForexHolder {
	public LinearLayout stockContainer;
	public Context context;
	/**
	 * 汇市
	 */
	public LinearLayout ll_forex_top1, ll_forex_top2, ll_forex_top3;
	public TextView tv_forex_Top1, tv_forex_Top2, tv_forex_Top3, tv_forex_down1,
			tv_forex_down2, tv_forex_down3;
	public ImageView img_forex_top1, img_forex_top2, img_forex_top3;
	private View forex_line1, forex_line2, forex_line3;
	/**
	 * The last arrays that init accepted. They are null until init first succeeds and are not
	 * cleared when init rejects its input.
	 */
	private String forexs[], forexsRate[];

	/**
	 * Sets the container to GONE so nothing shows before valid data arrives. The activity must be
	 * a SystemBasicActivity, or the casts below throw ClassCastException.
	 */
	public static IndexForexHolder createForexHolder(Activity activity,
			View stockContainer) {
		IndexForexHolder holder = new IndexForexHolder();
		stockContainer.setVisibility(View.GONE);
		holder.stockContainer = (LinearLayout) stockContainer;
		holder.context = activity;
		// The position numbers are passed through unchanged as the pos extra. Each row's container
		// and its rate text share one listener, so tapping either opens the same detail.
		View.OnClickListener USDRMBForexClick = getForexClick(
				(SystemBasicActivity) activity, "美元人民币", "USDCNY", 37);
		View.OnClickListener EuroRMBForexClick = getForexClick(
				(SystemBasicActivity) activity, "欧元人民币", "EURCNY", 38);
		View.OnClickListener HKDRMBForexClick = getForexClick(
				(SystemBasicActivity) activity, "港元人民币", "HKDCNY", 42);
		holder.ll_forex_top1 = (LinearLayout) stockContainer.findViewById(R.id.ll_forex_top1);
		holder.ll_forex_top1.setOnClickListener(USDRMBForexClick);
		holder.ll_forex_top2 = (LinearLayout) stockContainer.findViewById(R.id.ll_forex_top2);
		holder.ll_forex_top2.setOnClickListener(EuroRMBForexClick);
		holder.ll_forex_top3 = (LinearLayout) stockContainer.findViewById(R.id.ll_forex_top3);
		holder.ll_forex_top3.setOnClickListener(HKDRMBForexClick);
		holder.tv_forex_Top1 = (TextView) stockContainer.findViewById(R.id.tv_forex_Top1);
		holder.tv_forex_Top2 = (TextView) stockContainer.findViewById(R.id.tv_forex_Top2);
		holder.tv_forex_Top3 = (TextView) stockContainer.findViewById(R.id.tv_forex_Top3);
		holder.tv_forex_down1 = (TextView) stockContainer.findViewById(R.id.tv_forex_down1);
		holder.tv_forex_down2 = (TextView) stockContainer.findViewById(R.id.tv_forex_down2);
		holder.tv_forex_down3 = (TextView) stockContainer.findViewById(R.id.tv_forex_down3);
		holder.tv_forex_down1.setOnClickListener(USDRMBForexClick);
		holder.tv_forex_down2.setOnClickListener(EuroRMBForexClick);
		holder.tv_forex_down3.setOnClickListener(HKDRMBForexClick);
		holder.img_forex_top1 = (ImageView) stockContainer.findViewById(R.id.img_forex_top1);
		holder.img_forex_top2 = (ImageView) stockContainer.findViewById(R.id.img_forex_top2);
		holder.img_forex_top3 = (ImageView) stockContainer.findViewById(R.id.img_forex_top3);
		// The divider lines' colour is set in init, not here.
		holder.forex_line1 = stockContainer.findViewById(R.id.forex_line1);
		holder.forex_line2 = stockContainer.findViewById(R.id.forex_line2);
		holder.forex_line3 = stockContainer.findViewById(R.id.forex_line3);
		return holder;
	}
	
	/**
	 * The arguments are captured as finals, and each tap builds a fresh Bundle under the keys
	 * currency, code and pos. overridePendingTransition comes right after startActivity so the
	 * fade applies to that launch.
	 */
	private static View.OnClickListener getForexClick(
			final SystemBasicActivity activity, final String name,
			final String code, final int position) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("currency", name);
				bundle.putString("code", code);
				bundle.putInt("pos", position);
				Intent intent = new Intent(activity, ExchangeRateDetailActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				activity.overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
			}
		};
	}

	/**
	 * 初始化汇市
	 * 
	 * @param context
	 * @param name
	 * @param Rate
	 */
	public void init(Context context, String[] name, String[] Rate) {
		// Shows the panel only with a network connection, exactly three names and exactly three
		// non-null rates. Anything else, such as a two-element rate array or no network, hides the
		// whole container instead.
		if ((Utility.CheckNetwork(context) != false) && name != null
				&& Rate != null && name.length == 3 && Rate.length == 3
				&& Rate[0] != null && Rate[1] != null && Rate[2] != null) {
			this.stockContainer.setVisibility(View.VISIBLE);
			// Stores the context and arrays so the day/night methods can replay the same data
			// later.
			this.context = context;
			this.forexs = name;
			this.forexsRate = Rate;
			tv_forex_Top1.setText(name[0]);
			tv_forex_Top2.setText(name[1]);
			tv_forex_Top3.setText(name[2]);
			tv_forex_down1.setText(Rate[0]);
			tv_forex_down2.setText(Rate[1]);
			tv_forex_down3.setText(Rate[2]);
			// A name of -- hides its arrow. The sign checks below only swap the image and never
			// make the arrow visible again, so a -- name keeps it hidden even when its rate is
			// signed.
			img_forex_top1.setVisibility(("--".equals(name[0])) ? View.INVISIBLE : View.VISIBLE);
			img_forex_top2.setVisibility(("--".equals(name[1])) ? View.INVISIBLE : View.VISIBLE);
			img_forex_top3.setVisibility(("--".equals(name[2])) ? View.INVISIBLE : View.VISIBLE);
			// The divider colour is chosen on every call from the global mode flag, which is why
			// the mode methods simply rerun init.
			int lineColor = context.getResources().getColor(R.color.text_item);
			// -1 marks night mode
			if (Utility.DAYNIGHT_MODE == -1) {
				lineColor = context.getResources().getColor(
						R.color.widget_content);
			}
			forex_line1.setBackgroundColor(lineColor);
			forex_line2.setBackgroundColor(lineColor);
			forex_line3.setBackgroundColor(lineColor);
			// A rate containing + anywhere turns red with an up arrow, and one containing - turns
			// green with a down arrow. + is tested first, so +-0.1 counts as up. With neither
			// sign, as in 0.00, both texts turn grey and the arrow is hidden.
			if (Rate[0].contains("+")) {
				tv_forex_Top1.setTextColor(Color.parseColor("#bb0f0f"));
				tv_forex_down1.setTextColor(Color.parseColor("#bb0f0f"));
				img_forex_top1.setImageDrawable(context.getResources().getDrawable(R.drawable.index_hq_rj_up));
			} else if (Rate[0].contains("-")) {
				tv_forex_Top1.setTextColor(Color.parseColor("#45883b"));
				tv_forex_down1.setTextColor(Color.parseColor("#45883b"));
				img_forex_top1.setImageDrawable(context.getResources().getDrawable(R.drawable.index_hq_rj_down));
			} else {
				tv_forex_Top1.setTextColor(context.getResources().getColor(R.color.color_drgable_listview_gyan));
				tv_forex_down1.setTextColor(context.getResources().getColor(R.color.color_drgable_listview_gyan));
				img_forex_top1.setVisibility(View.INVISIBLE);
			}
			if (Rate[1].contains("+")) {
				tv_forex_Top2.setTextColor(Color.parseColor("#bb0f0f"));
				tv_forex_down2.setTextColor(Color.parseColor("#bb0f0f"));
				img_forex_top2.setImageDrawable(context.getResources().getDrawable(R.drawable.index_hq_rj_up));
			} else if (Rate[1].contains("-")) {
				tv_forex_Top2.setTextColor(Color.parseColor("#45883b"));
				tv_forex_down2.setTextColor(Color.parseColor("#45883b"));
				img_forex_top2.setImageDrawable(context.getResources().getDrawable(R.drawable.index_hq_rj_down));
			} else {
				tv_forex_Top2.setTextColor(context.getResources().getColor(R.color.color_drgable_listview_gyan));
				tv_forex_down2.setTextColor(context.getResources().getColor(R.color.color_drgable_listview_gyan));
				img_forex_top2.setVisibility(View.INVISIBLE);
			}
			if (Rate[2].contains("+")) {
				tv_forex_Top3.setTextColor(Color.parseColor("#bb0f0f"));
				tv_forex_down3.setTextColor(Color.parseColor("#bb0f0f"));
				img_forex_top3.setImageDrawable(context.getResources().getDrawable(R.drawable.index_hq_rj_up));
			} else if (Rate[2].contains("-")) {
				tv_forex_Top3.setTextColor(Color.parseColor("#45883b"));
				tv_forex_down3.setTextColor(Color.parseColor("#45883b"));
				img_forex_top3.setImageDrawable(context.getResources().getDrawable(R.drawable.index_hq_rj_down));
			} else {
				tv_forex_Top3.setTextColor(context.getResources().getColor(R.color.color_drgable_listview_gyan));
				tv_forex_down3.setTextColor(context.getResources().getColor(R.color.color_drgable_listview_gyan));
				img_forex_top3.setVisibility(View.INVISIBLE);
			}
		} else {
			// Hides the panel but keeps any previously stored arrays, so a later mode switch
			// redraws the last valid data if the checks then pass.
			this.stockContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 白天模式 汇市
	 */
	public void daySenicMode() {
		// Does the same as nigthSenicMode: both rerun init with the stored data, and the look
		// changes only through Utility.DAYNIGHT_MODE read inside init. Before any successful init
		// the arrays are null, so this just hides the panel.
		init(context, this.forexs, this.forexsRate);
	}

	/**
	 * 夜间模式 汇市
	 */
	public void nigthSenicMode() {
		// The mode flag must already hold its new value, since init reads it at the moment of the
		// call.
		init(context, this.forexs, this.forexsRate);
	}

}
