/*
 * Lays out order records two fields per row, as the parent does. When a click listener is set, a
 * cancel button is added after the last shown field, and its tag holds the record position.
 * onClick forwards that position to the listener. Only rows built after setClickListener get a
 * button, because setting the listener does not refresh existing rows.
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

public class EntrustQueryListAdapter extends ArrayDataContextAdapter implements View.OnClickListener{
	
	public EntrustQueryListAdapter(Context context,ArrayDataContext adc){
		super(context,adc);
	}
	
	public EntrustQueryListAdapter(Context context) {
		super(context);
	}

	/**
	 * Same reuse and null returns as the parent, but delegates to this class's addView.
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
	 * Without a listener, the output matches the parent's layout.
	 */
	private void addView(LinearLayout list_content,int position) {
		int length = adc.getCodeArray().length;
		if(length==0){
			return;
		}
		LinearLayout rowLayout = null;
		LinearLayout colLayout = null;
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
			String label = adc.getLabel(code);
			String value = adc.getValue(code,position);
			TextView labelTV = labelTextView(label);
			TextView valueTV = valueTextView(value);
			
			colLayout = colLinearLayout();
			colLayout.addView(labelTV);
			colLayout.addView(valueTV);
			
			if(count%2==0){
				rowLayout = rowLinearLayout();
				rowLayout.addView(colLayout);
				// The last shown field sits alone in its row. With a listener, the button takes
				// the empty second column; otherwise a blank column pads the row.
				if(count==show_count-1){
					if(this.clickListener!=null){
						LinearLayout btnLayout = createBtnLayout();
						Button btn = createBtn();
						btn.setTag(position);
						btn.setOnClickListener(this);
						btnLayout.addView(btn);
						rowLayout.addView(btnLayout);
						list_content.addView(rowLayout);
					}else{
						rowLayout.addView(colLinearLayout());
						list_content.addView(rowLayout);
					}
				}
			}else{
				rowLayout.addView(colLayout);
				list_content.addView(rowLayout);
				if(count != show_count-1){
					list_content.addView(LineView());
				}else{
					// The last shown field completed a row, so the button gets its own row after a
					// divider.
					if(this.clickListener!=null){
						list_content.addView(LineView());
						rowLayout = rowLinearLayout();
						LinearLayout btnLayout = createBtnLayout();
						Button btn = createBtn();
						btn.setTag(position);
						btn.setOnClickListener(this);
						btnLayout.addView(btn);
						rowLayout.addView(btnLayout);
						list_content.addView(rowLayout);
					}
				}
			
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
	 * Text and styling are the same for every record. If either drawable lookup fails, the button
	 * keeps white text and the default background.
	 */
	private Button createBtn(){
		Button btn = new Button(context);
		btn.setText("撤单");
		btn.setTextColor(Color.WHITE);
		int width = DisplayUtil.dip2px(80,context.getResources().getDisplayMetrics().scaledDensity);
		btn.setLayoutParams(new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.FILL_PARENT));
		
		int resId = -1;
		int tc_id = -1;
		try {
			resId = GenRUtil.getResourceId("drawable", "hexuntrade_gray_btn_selector");
			tc_id = GenRUtil.getResourceId("drawable", "hexuntrade_graybtn_textcolor_selector");
			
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

	/**
	 * The tag is the Integer position set in addView, so the cast holds for these buttons.
	 */
	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if(clickListener!=null&&tag!=null){
			int pos = (Integer) tag;
			clickListener.adapterButtonClick(pos);
		}
	}
}
