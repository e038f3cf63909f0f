/*
 * Binds each `SearchStock` row: code and name with the query highlighted, a group label on rows
 * whose top is set, and an add button reflecting whether the inner id is already in
 * `Utility.shareStockRecent`. Pressing add builds a prefixed inner code, stores it, calls
 * `OptionalShareSynchronization.addStock` and opens a dialog. The dialog either closes or returns
 * to `HomeActivityGroup`. `setSearchtext` must be called before rows bind; the activity does so on
 * every search.
 */
package com.talrilia.news.market;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.Ranking;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.adapter.CommonAdapter;
import com.talrilia.news.adapter.ViewHolder;
import com.talrilia.news.group.HomeActivityGroup;

import java.util.List;

public class SearchStockAdapter extends CommonAdapter<SearchStock> {
	/**
	 * Stays null until `setSearchtext` is called; highlighting then fails inside the try and rows
	 * show plain.
	 */
	private String searchtext;
	public SearchStockAdapter(Context context,
			List<SearchStock> mDatas, ListView listView) {
		super(context, mDatas, R.layout.search_stock_item);
	}

	@Override
	public void convert(ViewHolder helper, final SearchStock item, int position) {
		TextView search_stockView = helper.getView(R.id.search_stockView);
		final ImageView search_btn = helper.getView(R.id.search_btn);
		TextView text_hs = helper.getView(R.id.text_hs);
		// The highlight index is taken in this combined string, so a match may fall in the code or
		// the name.
		String temp = new StringBuilder()
				.append(item.getCode()).append("       ")
				.append(item.getName()).toString();
		SpannableStringBuilder style = new SpannableStringBuilder(temp);
		// Top 0 hides the label, 1 shows "沪深", any other value "基金".
		if(item.getTop() == 0){//非分组首条，不显示分组标签
			text_hs.setVisibility(View.GONE);
		}else{
			text_hs.setVisibility(View.VISIBLE);
			if(item.getTop() == 1){
				text_hs.setText("沪深");
			}else{
				text_hs.setText("基金");
			}
		}
		try{
	    	// Case-insensitive first match; code "600000", name "ABC", query "abc" gives ind 13
	    	// and span 13–16. No match gives -1, `setSpan` throws, and the row is left
	    	// unhighlighted.
	    	int ind = temp.toLowerCase().indexOf(searchtext.toLowerCase().trim());
	    	style.setSpan(new ForegroundColorSpan(0xffBB0E0E),ind,ind+searchtext.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    }catch(Exception e){
	    	
	    }
		search_stockView.setText(style);
		// Set on every bind because recycled rows keep the previous row's icon.
		if (Utility.isHaveStock(item.getInnerId()+"",Utility.shareStockRecent)) {
			search_btn.setImageResource(R.drawable.addsuccess);
		} else {
			search_btn.setImageResource(R.drawable.add);
		}
		search_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checked again at click time since the item may have been added after binding.
				if (!Utility.isHaveStock(item.getInnerId()+"",Utility.shareStockRecent)) {
					String innerCode = item.getInnerId()+"";
					// A 5-character code gets "HK_", else a code starting with "H" gets "plate_",
					// else the bare id; inner id 123 with code "00700" becomes "HK_123".
					if(item.getCode() != null && item.getCode().length()==5){
						innerCode = "HK_"+innerCode;
					}else if(item.getCode() != null && item.getCode().startsWith("H")){
						innerCode = "plate_"+innerCode;
					}
					String message = Utility.addStockRecent(innerCode, Utility.shareStockRecent,false);
					
					// Icon, sync and dialog happen only for the "添加成功" message; any other result
					// leaves the row unchanged.
					if("添加成功".equals(message)){
						((ImageView) v).setImageResource(R.drawable.addsuccess);
						OptionalShareSynchronization.addStock(innerCode);
						showCustomeDialog(mContext, message);
					}
				}
			}
		});

	}
	

	
	/**
	 * 自定义带控件的对话框
	 */
	public void showCustomeDialog(Context activity ,String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示信息");
		builder.setMessage(message);
		builder.setPositiveButton("继续添加", positiveButtonListener);
		builder.setNeutralButton("进入自选", neutralButtonListener);
		builder.create().show();
	};
	/** 继续添加按钮监听事件 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
	/** 进入自选按钮监听事件 */
	public DialogInterface.OnClickListener neutralButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// The flag is set before starting so `Ranking` can read it; `CLEAR_TOP` returns to an
			// existing `HomeActivityGroup` and drops activities above it.
			Ranking.isNeedReturnToMyStock = true;
			Intent intent = new Intent(mContext, HomeActivityGroup.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("type", 3);
			mContext.startActivity(intent);
		}
	};
	public void setSearchtext(String searchtext){
		this.searchtext = searchtext;
	}
}
