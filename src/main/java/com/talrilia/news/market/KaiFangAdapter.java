/*
 * Supplies list rows from a list of strings using the holder pattern: getCount and getItem follow
 * the list, while getView fills every row with the same fixed name, code, price and change text
 * whatever the position. The first inflation of a row stores its four TextViews in a Holder set as
 * the view's tag. Recycled rows read the Holder back from the tag.
 */
package com.talrilia.news.market;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrilia.news.R;

import java.util.ArrayList;
import java.util.List;

public class KaiFangAdapter extends BaseAdapter{
	private List<String> item = new ArrayList<String>();
	private LayoutInflater inflater;
	public KaiFangAdapter(Context context,ArrayList<String>list){
			// The given list replaces the empty default and is kept by reference, so getCount
			// follows its current size.
			item = list;
			inflater = LayoutInflater.from(context);
		}
	
	

	@Override
	public int getCount() {
		return item.size();
	}

	@Override
	public Object getItem(int position) {
		return item.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// New rows are inflated and their views cached once; recycled rows reuse the Holder from
		// the tag instead of searching the view tree again.
		if(convertView==null){
			holder=new Holder();
			convertView = inflater.inflate(R.layout.common_item, null);
			holder.k_name = (TextView)convertView.findViewById(R.id.k_name);
			holder.k_number = (TextView)convertView.findViewById(R.id.k_number);
			holder.k_jiage = (TextView)convertView.findViewById(R.id.k_jiage);
			holder.k_zhangfu = (TextView)convertView.findViewById(R.id.k_zhangfu);
			convertView.setTag(holder);
		}else{
			holder= (Holder)convertView.getTag();
		}
		// Text is the same for every position; the list entry at position is not read here.
		holder.k_name.setText("皖江物流");
		Log.i("wwww", holder.k_name.getText()+"");
		holder.k_number.setText("000721");
		holder.k_jiage.setText("7.12");
		holder.k_zhangfu.setText("+19.08%");
		return convertView;
	}
	
	
	
	
	
	/**
	 * Caches the four text views of one row so rebinding does not repeat findViewById.
	 */
	class Holder{
		TextView k_name;
		TextView k_number;
		TextView k_jiage;
		TextView k_zhangfu;
	}
}
