/*
 * Turns an ArrayDataContext into list rows: each row shows one record, chosen by its position, as
 * label/value pairs. Only the codes whose show flag is not "0" are displayed. setArrayDataContext
 * measures the widest shown label into width_max, which labelTextView then uses so label columns
 * line up. getView reuses a recycled row's content container, clears it and rebuilds it through
 * addView. addView builds each field with the protected row, column, label, value and divider
 * factories, which subclasses reuse for their own layouts.
 */
package com.talrilia.trade.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.trade.data.resolver.impl.ArrayDataContext;
import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.DisplayUtil;
import com.talrilia.trade.util.GenRUtil;
import com.talrilia.trade.util.TradeUtility;

public class ArrayDataContextAdapter extends BaseAdapter{
	
	/**
	 * Supplies the codes, labels, show flags and per-record values. While it is null, getCount
	 * reports zero rows.
	 */
	protected ArrayDataContext adc;
	
	protected Context context;
	
	protected LayoutInflater mInflater;
	
	protected OnAdapterButtonClickListener clickListener;
	
	/**
	 * Horizontal row padding in dp. Both constructors set it from the screen width.
	 */
	private int hor_padding = 3;
	
	/**
	 * Widest shown label in px plus width_min_expan. setArrayDataContext recomputes it; if it
	 * stays at or below width_min_expan, labels wrap their content instead of using a fixed width.
	 */
	protected int width_max;
	
	private int width_min_expan;
	
	/**
	 * Labels longer than this many characters use min_font_size, both when measured and when
	 * drawn, so the measured width matches what is shown.
	 */
	private static final int standar_len = 4;
	
	private static final int standar_font_size = 14;
	
	private static final int min_font_size = 12;
	
	/**
	 * this(context) sets context, mInflater and width_min_expan first, because setArrayDataContext
	 * needs the context for its TextView and adds width_min_expan.
	 */
	public ArrayDataContextAdapter(Context context,ArrayDataContext adc){
		this(context);
		setArrayDataContext(adc);
		this.width_min_expan = DisplayUtil.sp2px(2, context.getResources().getDisplayMetrics().scaledDensity);
		// Screens wider than 480 px get 8 dp row padding and 3 sp of extra label width. Narrower
		// screens get 3 dp and 2 sp. The padding is converted with density, the width with scaledDensity.
		if(context.getResources().getDisplayMetrics().widthPixels>480){
			hor_padding = 8;
			this.width_min_expan = DisplayUtil.sp2px(3, context.getResources().getDisplayMetrics().scaledDensity);
		}else{
			hor_padding = 3;
			this.width_min_expan = DisplayUtil.sp2px(2, context.getResources().getDisplayMetrics().scaledDensity);
		}
	}
	public ArrayDataContextAdapter(Context context){
		this.context = context;
		mInflater = LayoutInflater.from(context); 
		if(context.getResources().getDisplayMetrics().widthPixels>480){
			hor_padding = 8;
			this.width_min_expan = DisplayUtil.sp2px(3, context.getResources().getDisplayMetrics().scaledDensity);
		}else{
			hor_padding = 3;
			this.width_min_expan = DisplayUtil.sp2px(2, context.getResources().getDisplayMetrics().scaledDensity);
		}
	}
	
	@Override
	public int getCount() {
		// One list row per record; the code array decides the fields within each row.
		return adc==null ? 0 : adc.getTotal_count();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a record object.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * For example, shown labels "Code" (4 chars, 14 sp) and "Price" (5 chars, 12 sp) are each
	 * measured with ":" appended at their px size. width_max is the larger result plus
	 * width_min_expan. With a null code array, width_max stays 0.
	 */
	public void setArrayDataContext(ArrayDataContext adc){
		this.adc = adc;
		width_max = 0;
		if(adc!=null){
			String[] code = adc.getCodeArray();
			// Scratch view used only to turn sp sizes into px through getTextSize.
			TextView textView = new TextView(context);
			if(code!=null){
				for(int i=0;i<code.length;i++){
					if("0".equals(adc.getShow(code[i]))){
						continue;
					}
					String label = adc.getLabel(code[i]);
					if(!CommonUtils.isNull(label)&&label.length()>standar_len){
						textView.setTextSize(min_font_size);
					}else{
						textView.setTextSize(standar_font_size);
					}
					int r_textSize = (int) textView.getTextSize();
					int text_width = CommonUtils.getStringWeight((label+":"), r_textSize);
					width_max = Math.max(text_width, width_max);
				}
				width_max += width_min_expan; 
			}
		}
		// Existing rows must be rebuilt with the new data and label width.
		notifyDataSetChanged();
	}
	
	protected LinearLayout rowLinearLayout(){
		LinearLayout rowLayout = new LinearLayout(context);
		rowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		// hor_padding is in dp and is converted with density here.
		int padding = DisplayUtil.dip2px(hor_padding,context.getResources().getDisplayMetrics().density);
		rowLayout.setPadding(padding, 0, padding, 0);
		return rowLayout;
	}
	
	protected LinearLayout colLinearLayout(){
		LinearLayout rowLayout = new LinearLayout(context);
		// Weight 1 makes two columns in a row share the width equally.
		rowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,1));
		int padding = DisplayUtil.dip2px(8,context.getResources().getDisplayMetrics().density);
		rowLayout.setPadding(0, padding, 0, padding);
		return rowLayout;
	}
	
	protected TextView labelTextView(String text){
		TextView labelTV = new TextView(context);
		ColorStateList color = context.getResources().getColorStateList(TradeUtility.black_id);
		labelTV.setTextColor(color);
		if(width_max<=width_min_expan){
			labelTV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,1));
		}else{
			labelTV.setLayoutParams(new LinearLayout.LayoutParams(width_max, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		if(!CommonUtils.isNull(text)&&text.length()>standar_len){
			labelTV.setTextSize(min_font_size);
		}else{
			labelTV.setTextSize(standar_font_size);
		}
		// The colon is added here too, so the text matches what setArrayDataContext measured.
		labelTV.setText(text+":");
		return labelTV;
	}
	
	protected TextView valueTextView(String text){
		TextView valueTV = new TextView(context);
		valueTV.setGravity(Gravity.LEFT); 
		ColorStateList color = context.getResources().getColorStateList(TradeUtility.black_id);
		valueTV.setTextColor(color);
		valueTV.getPaint().setFakeBoldText(true);
		valueTV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,1));
		valueTV.setText(text);
		return valueTV;
	}
	
	/**
	 * Divider 2 px high. The background is set only when the drawable lookup succeeds; -1 marks a
	 * failed lookup.
	 */
	protected View LineView(){
		View view = new View(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,2));
		int resid = -1;
		try {
			resid = GenRUtil.getResourceId("drawable", "hexuntrade_line");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(resid!=-1){
			view.setBackgroundResource(resid);
		}
		return view;
	}
	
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
			// The list receives null when the layout or id lookup failed, or when there is no code
			// array.
			return null;
		}
		// A recycled row still holds the previous record's children.
		holder.list_content.removeAllViews();
		if(adc.getCodeArray() == null){
			return null;
		}
		addView(holder.list_content,position);
		return convertView;
	}

	/**
	 * Puts shown fields two per row, separated by dividers. For example, with 3 shown fields:
	 * field 0 opens a row; field 1 completes it, adds it, then adds a divider; field 2 opens a new
	 * row that gets a blank column and is added.
	 */
	private void addView(LinearLayout list_content, int position) {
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
				if(count==show_count-1){//如果是双数，则最后添加一个空白布局
					rowLayout.addView(colLinearLayout());
					list_content.addView(rowLayout);
				}
			}else{
				rowLayout.addView(colLayout);
				list_content.addView(rowLayout);
				// No divider follows the final row.
				if(count != show_count-1){
					list_content.addView(LineView());
				}
			
			}
			count++;
		}
	
	}
	
	private final class ViewHolder{
		LinearLayout list_content;
	}
	public void setClickListener(OnAdapterButtonClickListener clickListener) {
		this.clickListener = clickListener;
	}
	

	/**
	 * Subclasses call this with the record position stored in a button's tag.
	 */
	public interface OnAdapterButtonClickListener{
		void adapterButtonClick(int position);
	}
	
}
