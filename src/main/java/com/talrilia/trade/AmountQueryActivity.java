/*
 * Shows the fund balances of the current trading account as a grid of label/value pairs built in
 * code. Each resume sends request 2070 through the request cache, and the response arrives in
 * mHandler, which stores it in amountQuery and calls updateView with msg.what as the record
 * position. updateView measures the widest visible label with calculateWidth, then lays out two
 * fields per row with separator lines between rows. onPause clears the grid and drops the stored
 * response, so each resume redraws only from a fresh reply.
 */
package com.talrilia.trade;

import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.trade.data.resolver.impl.ArrayDataContext;
import com.talrilia.trade.event.factory.EventInterfaceFactory;
import com.talrilia.trade.event.impl.AmountQueryEventImpl;
import com.talrilia.trade.exception.ApplicationException;
import com.talrilia.trade.request.ActivityRequestContext;
import com.talrilia.trade.request.SystemRequestCommand;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.DisplayUtil;
import com.talrilia.trade.util.GenRUtil;
import com.talrilia.trade.util.ToastBasic;
import com.talrilia.trade.util.TradeUtility;

public class AmountQueryActivity extends SystemSubActivity {


	/**
	 * Labels longer than standar_len characters use min_font_size and the rest use
	 * standar_font_size, in both calculateWidth and labelTextView, so measured and drawn widths
	 * match.
	 */
	private static final int min_font_size = 12;
	private static final int standar_font_size = 14;
	private static final int standar_len = 4;
	
	private Button rmb_btn;
	private Button hk_btn;
	private Button usa_btn;
	
	private LinearLayout container;
	
	/**
	 * Horizontal row padding in dip, chosen by screen width in setViewsProperty.
	 */
	private int hor_padding = 3;
	
	private ArrayDataContext amountQuery;
	
	/**
	 * Shared label column width in pixels, set by calculateWidth and read by labelTextView; stays
	 * 0 when there is no data.
	 */
	protected int width_max;
	private int width_min_expan;
	
	@Override
	public String setLayoutName() {
		return "hexuntradeamountquery_layout";
	}

	@Override
	public void setViewsProperty() {

		iniController();
		
		// Screens wider than 480 pixels get 8 dip of row padding and 3 sp of extra label width;
		// narrower screens get 3 dip and 2 sp.
		if(getResources().getDisplayMetrics().widthPixels > 480){
			hor_padding = 8;
			width_min_expan = DisplayUtil.sp2px(3, getResources().getDisplayMetrics().scaledDensity);
		}
		else
		{
			hor_padding = 3;
			width_min_expan = DisplayUtil.sp2px(2, getResources().getDisplayMetrics().scaledDensity);
		}
		
	}

	@Override
	public void onResume(){
		super.onResume();
		onRefresh();
	}
	
	@Override
	public void onPause(){
		super.onPause();

		// When no account is logged in, the tab selection is reset through the event handler
		// before the views are cleared.
		if(CommonUtils.isNull(TradeUtility.login_account)){
			((AmountQueryEventImpl)getEventHandlerInterface()).resetTab(viewHashMapObj);
		}
		
		container.removeAllViews();
		// Dropping the response means a late updateView call draws nothing until a new reply
		// arrives.
		amountQuery = null;
		
	}
	
	private void iniController() {

		rmb_btn = (Button) viewHashMapObj.get( "hexuntrade_rmb_btn" );
		rmb_btn.getPaint().setFakeBoldText(true);
		rmb_btn.setSelected(true);
		
		hk_btn = (Button) viewHashMapObj.get( "hexuntrade_hk_btn" );
		hk_btn.getPaint().setFakeBoldText(true);
		
		usa_btn = (Button) viewHashMapObj.get( "hexuntrade_usa_btn" );
		usa_btn.getPaint().setFakeBoldText(true);
		
		container = (LinearLayout) viewHashMapObj.get( "hexuntrade_container" );
	}

	@Override
	public String SetViewOnClickListener() {
		return "hexuntrade_rmb_btn," +
			   "hexuntrade_hk_btn," +
			   "hexuntrade_usa_btn";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getAmountQueryInterface();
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
		
	
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			int what = msg.what;
			Object obj = msg.obj;

			// A negative what is ignored; otherwise it is the record index passed to updateView. A
			// null obj keeps the previous response and redraws it at the new position.
			if (what >= 0) {

				if( obj != null ){
					amountQuery = (ArrayDataContext) obj;
				}
				
				updateView(what);
				
				// Closes the progress dialog opened in onRefresh once the grid is rebuilt.
				closeDialog(0);
			}
			
		};
	};
	
	/**
	 * Each visible label is measured with its colon at the font size labelTextView will use, and
	 * the widest result plus width_min_expan becomes width_max. For example, widths of 60 and 84
	 * pixels with a 6-pixel expansion give 90.
	 */
	private void calculateWidth(){
		
		width_max = 0;
		
		if(amountQuery != null){
			
			String[] code = amountQuery.getCodeArray();
			
			TextView textView = new TextView(this);
			
			if(code != null){
				for(int i=0;i<code.length;i++){
					// A show value of "0" hides the field, matching the filter in updateView.
					if(!"0".equals(amountQuery.getShow(code[i]))){				
						String label = amountQuery.getLabel(code[i]);
						if(!CommonUtils.isNull(label)&&label.length()>standar_len){
							textView.setTextSize(min_font_size);
						}
						else
						{
							textView.setTextSize(standar_font_size);
						}
						int r_textSize = (int) textView.getTextSize();
						int text_width = CommonUtils.getStringWeight(label+":",r_textSize);
						width_max = Math.max(text_width, width_max);
					}
				}
				// The expansion is added even when every field is hidden, so width_max then equals
				// width_min_expan and labelTextView falls back to wrap_content.
				width_max += width_min_expan;
			}
			
		}
	}
	
	protected void updateView(int pos) {

		if (amountQuery != null) {

			container.removeAllViews();

			// Positions at or past the record count show a no-data toast over the already-emptied
			// container.
			if (pos < amountQuery.getTotal_count()) {

				LinearLayout row = null;
				LinearLayout col = null;

				TextView labelTV;
				TextView valueTV;
				View lineV;

				String code_str;

				int length = amountQuery.getCodeArray().length;
				int count = 0;
				int show_count = 0;

				// show_count is the number of visible fields, so the loop below can tell which
				// visible field is the last one.
				show_count = length;
				for (int i = 0; i < length; i++) {
					code_str = amountQuery.getCodeArray()[i];
					if ("0".equals(amountQuery.getShow(code_str))) {
						show_count--;
					}
				}

                calculateWidth();
				for (int i = 0; i < length; i++) {

					code_str = amountQuery.getCodeArray()[i];

					if (!"0".equals(amountQuery.getShow(code_str))) {

						String label = amountQuery.getLabel(code_str);
						String value = amountQuery.getValue(code_str, pos);
						labelTV = labelTextView(label);
						valueTV = valueTextView(value);

						col = colLinearLayout();

						col.addView(labelTV);
						col.addView(valueTV);

						// Even-numbered visible fields start a new row and odd ones complete it.
						// With 5 visible fields, rows hold fields 0–1 and 2–3, each followed by a
						// line, and field 4 gets an empty filler column so it keeps half the
						// width. No line follows the last row.
						if ((count % 2) == 0) {
							row = rowLinearLayout();
							row.addView(col);

							if (count == (show_count - 1)) {
								col = colLinearLayout();
								row.addView(col);
								container.addView(row);
							}

						} else {
							row.addView(col);
							container.addView(row);

							if (count != (show_count - 1)) {
								lineV = LineView();
								container.addView(lineV);
							}
						}

						count++;

					}

				}

			} else {
				ToastBasic.showToast(this, CommonUtils.getTalriliaTradeString(
						this, "hexuntrade_no_data"));
			}

		}

	}
	
	protected LinearLayout rowLinearLayout() {

		LinearLayout row = new LinearLayout(this);

		row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		int padding = DisplayUtil.dip2px(hor_padding, getResources()
				.getDisplayMetrics().density);

		row.setPadding(padding, 0, padding, 0);

		return row;
	}

	protected LinearLayout colLinearLayout() {

		LinearLayout row = new LinearLayout(this);

		row.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

		int padding = DisplayUtil.dip2px(8, getResources().getDisplayMetrics().density);
		
		row.setPadding(0, padding, 0, padding);
		
		return row;
	}

	protected TextView labelTextView(String text) {
		
		TextView labelTV = new TextView(this);
		
		ColorStateList color= getResources().getColorStateList(TradeUtility.black_id);
		labelTV.setTextColor(color);
		
		// When width_max holds no real measurement, the label shares space by weight; otherwise
		// every label gets the same fixed width so the values line up.
		if(width_max<=width_min_expan){
			labelTV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		}
		else
		{
			labelTV.setLayoutParams(new LinearLayout.LayoutParams(width_max,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		
		if(!CommonUtils.isNull(text)&&text.length()>standar_len){
			labelTV.setTextSize(min_font_size);
		}
		else
		{
			labelTV.setTextSize(standar_font_size);
		}
		labelTV.setText(text+":");
		
		return labelTV;
		
	}

	protected TextView valueTextView(String text) {
		
		TextView valueTV = new TextView(this);
		
		valueTV.setGravity(Gravity.LEFT);
		ColorStateList color= getResources().getColorStateList(TradeUtility.black_id);
		valueTV.setTextColor(color);		
		valueTV.getPaint().setFakeBoldText(true);
		valueTV.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		valueTV.setText(text);
		
		return valueTV;
	}

	protected View LineView() {
		View view = new View(this);
		// A 2-pixel full-width separator; if the drawable lookup fails, resid stays -1 and the
		// view has no background.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2));
		int resid = -1;
		try {
			resid = GenRUtil.getResourceId("drawable", "hexuntrade_line");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (resid != -1) {
			view.setBackgroundResource(resid);
		}
		return view;
	}
	

	@Override
	public void onRefresh() {
		
		boolean isNetWork = CommonUtils.CheckNetwork(this);
		
		if( !isNetWork ){
			ToastBasic.showToast(this, CommonUtils.getTalriliaTradeString(this, "hexuntrade_no_net"));
		}
		else
		{
			ActivityRequestContext ac = SystemRequestCommand.getAmountQueryRequestContext(2070,
					TradeUtility.current_account_code,
					TradeUtility.login_account,
					TradeUtility.encrypt_pwd,
					TradeUtility.client_id,
						"");
			addRequestToRequestCache(ac);
			// The progress dialog is skipped while a login notice is present.
			if( TradeUtility.login_notice_msg == null || TradeUtility.login_notice_msg.length == 0 ){
				showProgressDialog(0);
			}
		}
		
	}
	
}
