/*
 * Shows each record as one field per row with a divider after every row, then a single action
 * button after the last shown field. The button's text and colours come from that record's
 * trade_flag value. The button carries the record position as its tag, and onClick passes it to
 * the listener set through setClickListener.
 */
package com.talrilia.trade.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.trade.data.resolver.impl.ArrayDataContext;
import com.talrilia.trade.util.DisplayUtil;
import com.talrilia.trade.util.GenRUtil;

public class BusinessApplyAdapter extends ArrayDataContextAdapter implements View.OnClickListener{

	public BusinessApplyAdapter(Context context,ArrayDataContext adc){
		super(context,adc);
	}
	
	public BusinessApplyAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Same row reuse and null returns as the parent, but delegates to this class's own addView.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			try {
				int layout_id = GenRUtil.getResourceId("layout", "hexuntradearraydatalistitem");
				convertView = mInflater.inflate(layout_id,null);
				holder = new ViewHolder();
				
				int content_id = GenRUtil.getResourceId("id", "hexuntrade_list_content");
				
				holder.list_content = (LinearLayout) convertView.findViewById(content_id);
				
				convertView.setTag(holder);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(holder==null || holder.list_content==null){
			return null;
		}
		holder.list_content.removeAllViews();
		if(adc.getCodeArray() == null){
			return null;
		}
		addView(holder.list_content,position);
		return convertView;
	}

	/**
	 * For example, with 2 shown fields the row holds field, divider, field, divider, then the
	 * button row. When no field is shown, no button is added.
	 */
	private void addView(LinearLayout list_content,int position) {
		int length = adc.getCodeArray().length;
		if(length==0){
			return;
		}
		int count = 0;
		//动态显示
		int show_count = length;
		for(int i=0;i<length;i++){
			String code = adc.getCodeArray()[i];
			if ("0".equals(adc.getShow(code))) {
				show_count--;
			}
		}
		
		for(int i=0;i<length;i++){
			String code = adc.getCodeArray()[i];
			if("0".equals(this.adc.getShow(code))){
				continue;
			}
			LinearLayout rowLayout = rowLinearLayout();
			String label = adc.getLabel(code);
			String value = adc.getValue(code,position);
			TextView labelTV = labelTextView(label);
			TextView valueTV = valueTextView(value);

			LinearLayout colLayout = colLinearLayout();
			colLayout.addView(labelTV);
			colLayout.addView(valueTV);
			rowLayout.addView(colLayout);
			list_content.addView(rowLayout);
			list_content.addView(LineView());	
			if(count==show_count-1){
				rowLayout = rowLinearLayout();
				

				LinearLayout btnLayout = createBtnLayout();
				// trade_flag is read as a value of this record, whether or not it is itself a
				// shown code.
				String trade_flag = adc.getValue("trade_flag", position);
				Button btn = createBtn(trade_flag);
				btn.setOnClickListener(this);
				// The tag carries the record position to onClick; it is autoboxed to an Integer.
				btn.setTag(position);
				btnLayout.addView(btn);
				rowLayout.addView(btnLayout);
				list_content.addView(rowLayout);
			}
			count++;
		}
	
	}

	private LinearLayout createBtnLayout(){
		LinearLayout btnLayout = new LinearLayout(context);
		btnLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT,1));
		int padding = DisplayUtil.dip2px(3,context.getResources().getDisplayMetrics().scaledDensity);
		btnLayout.setPadding(0, padding, 0, padding);
		btnLayout.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		return btnLayout;
	}
	
	/**
	 * trade_flag "1" gives the red close-request button and "2" the green open-request one. Any
	 * other value leaves the text and both resource names empty.
	 */
	private Button createBtn(String trade_flag){
		String text = "";
		String selector = "";
		String textColorSelector = "";
		if("1".equals(trade_flag)){
			text = "申请关闭";
			selector = "hexuntrade_red_btn_selector";
			textColorSelector = "hexuntrade_redbg_textcolor_selector";
		}else if("2".equals(trade_flag)){
			text = "申请开通";
			selector = "hexuntrade_green_btn_selector";
			textColorSelector = "hexuntrade_greenbtn_btn_textcolor_selector";
		}
		Button btn = new Button(context);
		btn.setText(text);
		// White text is kept only if the background or text colour lookup fails.
		btn.setTextColor(Color.WHITE);
		int width = DisplayUtil.dip2px(80,context.getResources().getDisplayMetrics().scaledDensity);
		btn.setLayoutParams(new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.FILL_PARENT));
		
		int resId = -1;
		int tc_id = -1;
		try {
			resId = GenRUtil.getResourceId("drawable", selector);
			tc_id = GenRUtil.getResourceId("drawable", textColorSelector);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(resId!=-1 && tc_id != -1){
			btn.setBackgroundResource(resId);
			ColorStateList csl = context.getResources().getColorStateList(tc_id);
			btn.setTextColor(csl);
		}
		return btn;
	}
	
	private final class ViewHolder{
		LinearLayout list_content;
	}
	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if(clickListener!=null && tag!=null){
			int pos = (Integer) tag;
			clickListener.adapterButtonClick(pos);
		}
	}
}
