/*
 * Shows each broker's name in a list row. Resource ids are looked up once at construction, and
 * getAmazingView fills a reused row with the Broker object at that position.
 */
package com.talrilia.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.trade.component.SosUniversalListView;
import com.talrilia.trade.entity.Broker;
import com.talrilia.trade.util.GenRUtil;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class BrokenListAdapter extends SosSpecAdapter{
	
	private ViewHolder viewholder;

	protected LayoutInflater mInflater;
	
	private int item_layout_id;
	
	private int broken_name_id;
	
	class ViewHolder{
		TextView brokenNameTv;
	}
	
	public BrokenListAdapter(Context context,SosUniversalListView parent) {
		super(context,parent);
		// all belongs to the parent adapter; it starts empty here.
		all = new ArrayList<Pair<String, List<Object>>>();
		mInflater = LayoutInflater.from(context); 
		initID();
	}
	
	private void initID(){
		try {
			item_layout_id = GenRUtil.getResourceId("layout", "hexuntrade_broken_item");
			
			broken_name_id = GenRUtil.getResourceId("id", "hexuntrade_broken_name");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {
		try {
			if(convertView == null){
				convertView = mInflater.inflate(item_layout_id,null);
				viewholder = new ViewHolder();
				
				viewholder.brokenNameTv = (TextView) convertView.findViewById(broken_name_id);
				
				convertView.setTag(viewholder);
			}else{
				viewholder = (ViewHolder) convertView.getTag();
			}
			Object obj = getItem(position);
			if(obj!=null){
				// Items are assumed to be Broker objects; a null item leaves the previous text in
				// place.
				viewholder.brokenNameTv.setText(((Broker)obj).getBrokerName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
}
