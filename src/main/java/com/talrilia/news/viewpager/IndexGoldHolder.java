/*
 * Holds the views of a two-column price panel and fills them from a four-element price array and a
 * two-element change array. createGoldHolder hides the container, finds the views and puts
 * listeners on two of its child rows. init then shows the panel, writes the prices under fixed
 * unit labels, and colours each column by the sign of its change value. The arrays are kept so
 * daySenicMode and nigthSenicMode can repaint with the current day/night flag.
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
import com.talrilia.news.activity.basic.SystemBasicActivity;
import com.talrilia.news.activity.basic.Utility;

class IndexGoldHolder {
	public LinearLayout stockContainer;
	public Context context;
	/**
	 * 黄金
	 */
	public ImageView img_gold_top1, img_gold_top2, img_gold_mid1,img_gold_mid2;
	public TextView tv_gold_Top1,  tv_gold_topdata1,tv_gold_mid1, tv_gold_middata1,tv_gold_down1;
	public TextView tv_gold_Top2,  tv_gold_topdata2,tv_gold_mid2,tv_gold_middata2,tv_gold_down2;
	private View gold_line1, gold_line2;
	/**
	 * golds is ordered as column one top, column one mid, column two top, column two mid. Indexes
	 * 0 and 1 fill the first column, and 2 and 3 fill the second.
	 */
	private String golds[], goldRate[];
	

	/**
	 * The second divider is passed in rather than looked up, so it may sit outside stockContainer.
	 * Listeners go on children 0 and 2, so the container needs at least three children, or
	 * getChildAt returns null and the call throws.
	 */
	public static IndexGoldHolder createGoldHolder(Activity activity, View stockContainer,View gold_line2) {
		IndexGoldHolder holder = new IndexGoldHolder();
		stockContainer.setVisibility(View.GONE);
		holder.stockContainer = (LinearLayout) stockContainer;
		holder.context = activity;
		View.OnClickListener xianhuoGoldClick = getHKStockClick((SystemBasicActivity) activity);
		View.OnClickListener xianhuoSilverClick = getHKStockClick((SystemBasicActivity) activity);
		holder.stockContainer.getChildAt(0).setOnClickListener(xianhuoGoldClick);
		holder.stockContainer.getChildAt(2).setOnClickListener(xianhuoSilverClick);
		holder.tv_gold_Top1 = (TextView) stockContainer.findViewById(R.id.tv_gold_Top1);
		holder.tv_gold_Top2 = (TextView) stockContainer.findViewById(R.id.tv_gold_Top2);
		holder.tv_gold_topdata1 = (TextView) stockContainer.findViewById(R.id.tv_gold_topdata1);
		holder.tv_gold_topdata2 = (TextView) stockContainer.findViewById(R.id.tv_gold_topdata2);
		holder.tv_gold_mid1 = (TextView) stockContainer.findViewById(R.id.tv_gold_mid1);
		holder.tv_gold_mid2 = (TextView) stockContainer.findViewById(R.id.tv_gold_mid2);
		holder.tv_gold_middata1 = (TextView) stockContainer.findViewById(R.id.tv_gold_middata1);
		holder.tv_gold_middata2 = (TextView) stockContainer.findViewById(R.id.tv_gold_middata2);
		holder.tv_gold_down1 = (TextView) stockContainer.findViewById(R.id.tv_gold_down1);
		holder.tv_gold_down2 = (TextView) stockContainer.findViewById(R.id.tv_gold_down2);
		holder.img_gold_top1 = (ImageView) stockContainer.findViewById(R.id.img_gold_top1);
		holder.img_gold_top2 = (ImageView) stockContainer.findViewById(R.id.img_gold_top2);
		holder.img_gold_mid1 = (ImageView) stockContainer.findViewById(R.id.img_gold_mid1);
		holder.img_gold_mid2 = (ImageView) stockContainer.findViewById(R.id.img_gold_mid2);
		holder.gold_line1 = stockContainer.findViewById(R.id.gold_line1);
		holder.gold_line2 = gold_line2;
		return holder;
	}

	private static View.OnClickListener getHKStockClick(
			final SystemBasicActivity activity) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
	}

	public void init(Context context, String[] gold, String[] Rate) {
		// Requires a network connection, exactly four prices and exactly two non-null change
		// values. For example, a three-element price array hides the whole panel.
		if ((Utility.CheckNetwork(context) != false) && gold != null
				&& Rate != null && gold.length == 4 && Rate.length == 2
				&& Rate[0] != null && Rate[1] != null) {
			this.stockContainer.setVisibility(View.VISIBLE);
			this.context = context;
			this.golds = gold;
			this.goldRate = Rate;
			// The unit labels are fixed text for both columns; only the numbers come from the
			// arrays.
			tv_gold_Top1.setText("美元/盎司");
			tv_gold_Top2.setText("美元/盎司");
			tv_gold_topdata1.setText(gold[0]);
			tv_gold_topdata2.setText(gold[2]);
			tv_gold_mid1.setText("人民币/克");
			tv_gold_mid2.setText("人民币/克");
			tv_gold_middata1.setText(gold[1]);
			tv_gold_middata2.setText(gold[3]);
			tv_gold_down1.setText(Rate[0]);
			tv_gold_down2.setText(Rate[1]);
			// Each arrow hides when its own price is --. The sign checks below only swap images,
			// so a -- price keeps its arrow hidden even when its column's change is signed.
			img_gold_top1.setVisibility(("--".equals(gold[0])) ? View.INVISIBLE : View.VISIBLE);
			img_gold_top2.setVisibility(("--".equals(gold[2])) ? View.INVISIBLE : View.VISIBLE);
			img_gold_mid1.setVisibility(("--".equals(gold[1])) ? View.INVISIBLE : View.VISIBLE);
			img_gold_mid2.setVisibility(("--".equals(gold[3])) ? View.INVISIBLE : View.VISIBLE);
			// The divider colour is re-read from the global mode flag on each call, so the mode
			// methods only need to rerun init.
			int lineColor = context.getResources().getColor(R.color.text_item);

			// -1 marks night mode
			if (Utility.DAYNIGHT_MODE == -1) {
				lineColor = context.getResources().getColor(R.color.widget_content);
			}
			gold_line1.setBackgroundColor(lineColor);
			gold_line2.setBackgroundColor(lineColor);
			// One change value drives a whole column. Rate[0] colours column one's top price, mid
			// price and change text and sets both its arrows, while the unit labels keep their
			// colour. For example, -0.5 contains no + but contains -, so the column turns green
			// with down arrows. 1.2 has neither sign, so it turns grey and both arrows hide.
			if (Rate[0].contains("+")) {
				tv_gold_topdata1.setTextColor(Color.parseColor("#bb0f0f"));
				tv_gold_middata1.setTextColor(Color.parseColor("#bb0f0f"));
				tv_gold_down1.setTextColor(Color.parseColor("#bb0f0f"));
				img_gold_top1.setImageDrawable(context.getResources().getDrawable(R.drawable.index_hq_rj_up));
				img_gold_mid1.setImageDrawable(context.getResources().getDrawable(R.drawable.index_hq_rj_up));
			} else if (Rate[0].contains("-")) {
				tv_gold_topdata1.setTextColor(Color.parseColor("#45883b"));
				tv_gold_middata1.setTextColor(Color.parseColor("#45883b"));
				tv_gold_down1.setTextColor(Color.parseColor("#45883b"));
				img_gold_top1.setImageDrawable(context.getResources().getDrawable(R.drawable.index_hq_rj_down));
				img_gold_mid1.setImageDrawable(context.getResources().getDrawable(R.drawable.index_hq_rj_down));
			} else {
				tv_gold_topdata1.setTextColor(context.getResources().getColor(R.color.color_drgable_listview_gyan));
				tv_gold_middata1.setTextColor(context.getResources().getColor(R.color.color_drgable_listview_gyan));
				tv_gold_down1.setTextColor(context.getResources().getColor(R.color.color_drgable_listview_gyan));
				img_gold_top1.setVisibility(View.INVISIBLE);
				img_gold_mid1.setVisibility(View.INVISIBLE);
			}
			if (Rate[1].contains("+")) {
				tv_gold_topdata2.setTextColor(Color.parseColor("#bb0f0f"));
				tv_gold_middata2.setTextColor(Color.parseColor("#bb0f0f"));
				tv_gold_down2.setTextColor(Color.parseColor("#bb0f0f"));
				img_gold_top2.setImageDrawable(context.getResources().getDrawable(R.drawable.index_hq_rj_up));
				img_gold_mid2.setImageDrawable(context.getResources().getDrawable(R.drawable.index_hq_rj_up));
			} else if (Rate[1].contains("-")) {
				tv_gold_topdata2.setTextColor(Color.parseColor("#45883b"));
				tv_gold_middata2.setTextColor(Color.parseColor("#45883b"));
				tv_gold_down2.setTextColor(Color.parseColor("#45883b"));
				img_gold_top2.setImageDrawable(context.getResources().getDrawable(R.drawable.index_hq_rj_down));
				img_gold_mid2.setImageDrawable(context.getResources().getDrawable(R.drawable.index_hq_rj_down));
			} else {
				tv_gold_topdata2.setTextColor(context.getResources().getColor(R.color.color_drgable_listview_gyan));
				tv_gold_middata2.setTextColor(context.getResources().getColor(R.color.color_drgable_listview_gyan));
				tv_gold_down2.setTextColor(context.getResources().getColor(R.color.color_drgable_listview_gyan));
				img_gold_top2.setVisibility(View.INVISIBLE);
				img_gold_mid2.setVisibility(View.INVISIBLE);
			}
		} else {
			// Hides the panel but leaves any stored arrays in place for later mode switches.
			this.stockContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 白天模式 黄金
	 */
	public void daySenicMode() {
		// Redraws from the stored arrays. Before any successful init they are null, so this only
		// hides the panel.
		init(context, this.golds, this.goldRate);
	}

	/**
	 * 夜间模式 黄金
	 */
	public void nigthSenicMode() {
		// Does the same as daySenicMode; the night look comes only from the global mode flag that
		// init reads.
		init(context, this.golds, this.goldRate);
	}

}
