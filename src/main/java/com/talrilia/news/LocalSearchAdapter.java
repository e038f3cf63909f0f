/*
 * Adapts search results for a list. Each item is a comma-separated string whose field 0 is an
 * inner code, field 1 a stock code and field 3 a display name. getView shows fields 1 and 3,
 * colors every literal occurrence of the activity's search text, and shows an add button whose
 * state depends on whether the inner code is already in Utility.shareStockRecent. Tapping the
 * button prefixes the inner code by stock code shape, adds it to that list, may queue a server
 * request for a logged-in user, and then opens a dialog. The activity field, fetched from
 * ResourceManagerUtils, is shared by getView and both click listeners.
 */
package com.talrilia.news;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.activity.LocalSearchActivity;
import com.talrilia.news.activity.Ranking;
import com.talrilia.news.activity.basic.SystemBasicAdapter;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ResourceManagerUtils;
import com.talrilia.news.group.HomeActivityGroup;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalSearchAdapter extends SystemBasicAdapter {
	
	private LocalSearchAdapter.ViewHolder holder = null;

	public LocalSearchAdapter(Context context, List<?> list,ListView lv) {
		super(context, list,lv);
	}
	
	public LocalSearchAdapter(Context context, List<?> list,ListView lv, boolean isshowaddbtn) {
		super(context, list,lv);
	}
	
	@Override
	public String setLayoutName() {
		return "searchitem_layout";
	}

	@Override
	public void setViewsProperty() {
		// This works on the holder field, which is assigned only inside getView.
		holder.textView.setTextSize(Utility.fontSizeStockListviewStockName);
		holder.textView.setMinimumHeight(Utility.heightStockListviewitem);
		holder.textView.setPadding(20, 0, 0, 0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			int layoutResID = getResourceId("layout", getLayoutRoot(setLayoutName()));
			if (convertView == null) {
				
				convertView = mInflater.inflate(layoutResID, null);
				
				viewHashMapObj = getViewInLayout(convertView);

				holder = new LocalSearchAdapter.ViewHolder();

				holder.textView = (TextView) viewHashMapObj.get("search_stockView");
				holder.imgView = (ImageView) viewHashMapObj.get("search_btn");
				holder.imgViewLayout = (RelativeLayout) viewHashMapObj.get("search_btnLayout");

				convertView.setTag(holder);
			} else {
				holder = (LocalSearchAdapter.ViewHolder) convertView.getTag();
			}


			// Items must be Strings with at least four comma-separated fields. Any other item
			// throws, and the catch below prints the error and returns the view without filling
			// it.
			String[] stockcontext = ((String)items.get(position)).split(",");
			String text = stockcontext[1] + "       " + stockcontext[3];

			if (activity == null) {
				activity = (LocalSearchActivity) ResourceManagerUtils
						.getActivity();
			}
			//这段代码实现：搜索框出现的下拉列表，匹配字高亮显示
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			CharacterStyle foregroundSpan =    
	                new ForegroundColorSpan(Color.rgb(187, 14, 14));
			
			// Pattern.quote makes the search text match literally, so "." or "(" typed by the user
			// match themselves. In "600000       ABC", the search text "00" matches at offsets 1
			// and 3.
			Pattern p=Pattern.compile(Pattern.quote(activity.searchtext)); 
			 Matcher m=p.matcher(text); 
			//find()可以用来判断部分字符串是否满足正则表达式
			 while(m.find()){
				// An empty search text matches the empty string at every offset, and this check
				// keeps those matches from adding spans.
				if(!activity.searchtext.equals("")){
					// CharacterStyle.wrap gives each match its own span object, because setting
					// the same span object again on one Spannable moves it rather than adding a
					// second one.
					style.setSpan(CharacterStyle.wrap(foregroundSpan),    
			                m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);    
				}
			 }

			holder.textView.setText(style);
			
			String innerCodeTag = stockcontext[0];
			// A stock already in the recent list gets the "added" image and a disabled button, so
			// it cannot be added twice from here.
			if(Utility.isHaveStock(innerCodeTag,Utility.shareStockRecent))
			{
				holder.imgView.setBackgroundResource(R.drawable.addsuccess);
				holder.imgViewLayout.setEnabled(false);
			}
			else{
				holder.imgView.setBackgroundResource(R.drawable.add);
				holder.imgViewLayout.setEnabled(true);
			}
			holder.imgView.setTag(stockcontext);
			holder.imgView.setVisibility(View.VISIBLE);
			holder.imgViewLayout.setVisibility(View.VISIBLE);
			// The click listener reaches the row's data in two steps: the layout's tag is the
			// image view, whose tag is the split String array.
			holder.imgViewLayout.setTag(holder.imgView);
			holder.imgViewLayout.setOnClickListener(itemListener);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return convertView;
	}
	private View.OnClickListener itemListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				activity = (LocalSearchActivity) ResourceManagerUtils
						.getActivity();
				ImageView tempImg = (ImageView) v.getTag();
				String[] stockContext = (String[]) tempImg.getTag();
				// 要加入自选股的那只股票的内容的句柄
				String innerCode = stockContext[0];
				String stockCode = stockContext[1];
				// For example, a 5-character code such as "00700" gets the "HK_" prefix, and a
				// code starting with "H" gets "plate_". Other codes keep the plain inner code.
				if (stockCode != null && stockCode.length() == 5) {
					innerCode = "HK_" + innerCode;
				} else if (stockCode != null && stockCode.startsWith("H")) {
					innerCode = "plate_" + innerCode;
				}

				// 加入自选股，并管理是否股已经在自选股中的问题
				String message = Utility.addStockRecent(innerCode,
						Utility.shareStockRecent, false);
				// Only this exact success message marks the row as added and, for a user whose
				// state is 1, queues the add request with the user's token.
				if ("添加成功".equals(message)) {
					tempImg.setBackgroundResource(R.drawable.addsuccess);
					v.setEnabled(false);
					if(Utility.userinfo != null) 
					{
						if (Utility.userinfo.getState()==1)
						activity.addRequestToRequestCache(SystemRequestCommand
							.getMyGoodsManageRequestContext(
									R.string.COMMAND_ADD_MYGOODS, innerCode,
									Utility.userinfo.getUsertoken()));
					}
				}
				
				// The dialog opens for every message, including failures, so the user always sees
				// the result.
				showCustomeDialog(activity, message);
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};
	
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
	
	public DialogInterface.OnClickListener		neutralButtonListener	= new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// This sets a static flag on Ranking before HomeActivityGroup is brought forward with
			// CLEAR_TOP and a "type" extra of 3.
			Ranking.isNeedReturnToMyStock = true;
			Intent intent = new Intent(activity, HomeActivityGroup.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("type", 3);

			activity.startActivity(intent);
		}
	};
	/**
	 * The parameter hides the field of the same name, but neutralButtonListener still uses the
	 * field.
	 */
	public void showCustomeDialog(LocalSearchActivity activity, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示信息");
		builder.setMessage(message);
		builder.setPositiveButton("继续添加", positiveButtonListener);
		builder.setNeutralButton("进入自选", neutralButtonListener);
		builder.create().show();

	}


	/**
	 * One holder is kept per inflated row, stored as its tag.
	 */
	class ViewHolder {
		TextView textView;
		ImageView imgView;
		RelativeLayout imgViewLayout;
	}
	/**
	 * This is filled lazily in getView and on every button click, and it must be a
	 * LocalSearchActivity because of the casts.
	 */
	private LocalSearchActivity activity;

}
