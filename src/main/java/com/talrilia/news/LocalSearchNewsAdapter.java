/*
 * Shows each search result string as a list row and, through a click listener, adds a stock to the
 * locally kept stock list. The click reads a String[] of inner code and stock code from the tag of
 * the ImageView stored as the clicked view's tag, prefixes the inner code, stores it via
 * Utility.addStockRecent and, on the success message, disables the button and, for a user whose
 * state is 1, queues a server add request. A dialog then offers to continue or to open Ranking;
 * the latter relies on the activity field set during that click.
 */
package com.talrilia.news;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.activity.LocalSearchActivity;
import com.talrilia.news.activity.Ranking;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemBasicAdapter;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ResourceManagerUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalSearchNewsAdapter extends SystemBasicAdapter{
	
	/**
	 * Assigned in the item click handler; neutralButtonListener reads this field, so it is only
	 * set once a click has shown the dialog.
	 */
	private LocalSearchActivity activity;
	
	public LocalSearchNewsAdapter(Context context, List<String> it, ListView lv) {
		super(context, it, lv);
	}

	/**
	 * Shared between getView, which assigns it for each row, and setViewsProperty, which styles
	 * whichever row holder was assigned last.
	 */
	private ViewHolder holder = null;
	private List<String> searchList = new ArrayList<String>();
	
	public LocalSearchNewsAdapter(Context context, List<String> it, ListView lv,
			boolean isshowaddbtn) {
		super(context, it, lv);
		searchList = it;
	}

	class ViewHolder {
		TextView textView;
		RelativeLayout imgViewLayout;
	}

	private View.OnClickListener itemListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try{
				activity = (LocalSearchActivity)ResourceManagerUtils.getActivity();
				ImageView tempImg = (ImageView) view.getTag();
				String[] stockContext = (String[]) tempImg.getTag();
				String innerCode = stockContext[0];
				String stockCode = stockContext[1];

				// A five-character stock code gets the "HK_" prefix, for example inner code "123"
				// with stock code "00700" becomes "HK_123"; otherwise a code starting with H gets
				// "plate_"; any other code, or a null one, leaves the inner code unchanged.
				if(stockCode != null && stockCode.length() == 5){
					innerCode = "HK_"+innerCode;
				}else if(stockCode != null && stockCode.startsWith("H")){
					innerCode = "plate_"+innerCode;
				}
				
				// 将当前股票加入自选股
				String message = Utility.addStockRecent(innerCode, Utility.shareStockRecent, false);
				// Only the exact success text changes the row: the button image and enabled state
				// change, and the server request is sent only when a user is logged in with state
				// 1; the dialog is shown for every message.
				if("添加成功".equals(message)){
					tempImg.setBackgroundResource(R.drawable.addsuccess);
					view.setEnabled(false);
					if(Utility.userinfo!=null&&Utility.userinfo.getState()==1){
						activity.addRequestToRequestCache(SystemRequestCommand.getMyGoodsManageRequestContext(R.string.COMMAND_ADD_MYGOODS, innerCode,Utility.userinfo.getUsertoken()));
					}
				}
				showCustomeDialog(activity,message);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}

	};
	
	public void showCustomeDialog(LocalSearchActivity activity, String message) {  
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);   
        builder.setTitle("提示信息");      
        builder.setMessage(message);   
        builder.setPositiveButton("继续添加", positiveButtonListener);  
        builder.setNeutralButton("进入自选", neutralButtonListener);  
        builder.create().show();    
    }
    public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {  
        public void onClick(DialogInterface dialog, int which) {      
              dialog.dismiss();
        }  
    }; 
   public DialogInterface.OnClickListener neutralButtonListener = new DialogInterface.OnClickListener() {  
        public void onClick(DialogInterface dialog, int which) {      
              dialog.dismiss();
              Ranking.isNeedReturnToMyStock = true;
              // Reloads the snapshot of all stored inner codes with refresh forced, then opens
              // Ranking and finishes the search screen.
              ActivityRequestContext contxt = SystemRequestCommand.getMultiSnapShotRequestContext(
                      R.string.COMMAND_LAYOUT_ZXG,Utility.getStockRecent(Utility.shareStockRecent),0, 1);
              contxt.setNeedRefresh(true);
              activity.moveNextActivity(Ranking.class,contxt,Utility.DEFAULT_MOVETYEP);
              activity.finish();
        }  
    }; 
	
	@Override
	public String setLayoutName() {

		return "searchitem2_layout";
	}

	@Override
	public void setViewsProperty() {
		holder.textView.setTextSize(Utility.fontSizeStockListviewStockName);
		holder.textView.setMinimumHeight(Utility.heightStockListviewitem);
		holder.textView.setPadding(20,0,0,0);
	}

	public View getView(int position, View convertView, ViewGroup par) {
		try {
			// The layout id is resolved by name from setLayoutName on every call, even when a
			// recycled row is reused.
			int layoutResID = this.getResourceId("layout",getLayoutRoot(setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(layoutResID, null);
				viewHashMapObj = this.getViewInLayout(convertView);
				holder = new ViewHolder();
				holder.textView = (TextView)viewHashMapObj.get("search_stockView");
				holder.imgViewLayout = (RelativeLayout)viewHashMapObj.get("search_btnLayout");
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.textView.setText((CharSequence)items.get(position));
			holder.imgViewLayout.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			// Any failure is printed and the possibly unfilled or null convertView is still
			// returned.
			e.printStackTrace();
		}
		return convertView;
	}

}
