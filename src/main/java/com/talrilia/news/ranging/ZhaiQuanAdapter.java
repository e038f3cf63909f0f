/*
 * A list adapter whose rows show bond names from a string array, recycling each row through a
 * holder kept in the view's tag. Only the name view is filled per position; the other three views
 * keep whatever text the layout gives them.
 */
package com.talrilia.news.ranging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrilia.news.R;

public class ZhaiQuanAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * This default is replaced in the constructor by the caller's array.
	 */
	private String[] names = { "14国债1", "14国债1", "14国债1", "14国债1",};
	private String[] numbers = { "000721", "000721", "000721", "000721",};
	private String[] prices = { "7.12", "7.12", "7.12", "7.12",};
	private String[] percents = { "9.98%", "9.98%", "9.98%", "9.98%"};

	public ZhaiQuanAdapter(Context context, String[] names) {
		super();
		this.context = context;
		// The caller's array sets both the row count and each row's name; a null array would make
		// getCount throw.
		this.names = names;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		// The row's item is its name string, taken from the same array that sets the count.
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// Inflated once per new row with no parent, so the layout root's XML layout parameters
			// are ignored.
			convertView = inflater.inflate(R.layout.zhaiquan_item, null);
			holder = new Holder();
			holder.text_1 = (TextView) convertView.findViewById(R.id.text_1);
			holder.number_1 = (TextView) convertView
					.findViewById(R.id.number_1);
			holder.jiage = (TextView) convertView.findViewById(R.id.jiage);
			holder.baifenbi_1 = (TextView) convertView
					.findViewById(R.id.baifenbi_1);
			// Storing the holder lets a recycled row reuse its four looked-up views.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Set on every call, new or recycled, so a recycled row never shows the name of its
		// earlier position.
		holder.text_1.setText(names[position]);
		Log.i("text-----", "--------" + holder.text_1.getText());
		return convertView;
	}

	public class Holder {
		TextView text_1, number_1, jiage, baifenbi_1;
	}

}
