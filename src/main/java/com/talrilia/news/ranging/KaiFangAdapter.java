/*
 * A list adapter that fills a reusable stock-style row with fixed name, code, price and change
 * texts. The row count comes from the supplied string list, but every row shows the same four
 * hard-coded values whatever its position. Rows are inflated once and then recycled through a
 * holder kept in the view's tag.
 */
package com.talrilia.news.ranging;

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

public class KaiFangAdapter extends BaseAdapter {

	private List<String> item = new ArrayList<String>();
	private LayoutInflater inflater;

	public KaiFangAdapter(Context context, ArrayList<String> item) {
		// The caller's list replaces the empty default, so a null argument would make getCount
		// throw.
		this.item = item;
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
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// A null parent means the row's root layout parameters from the XML are not applied.
			convertView = inflater.inflate(R.layout.common_item, null);
			holder.k_name = (TextView) convertView.findViewById(R.id.k_name);
			holder.k_number = (TextView) convertView.findViewById(R.id.k_number);
			holder.k_jiage = (TextView) convertView.findViewById(R.id.k_jiage);
			holder.k_zhangfu = (TextView) convertView
					.findViewById(R.id.k_zhangfu);

			// Keeping the holder in the tag lets recycled rows skip the four findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Only this branch-independent block sets the texts, so a recycled row is overwritten with
		// the same constants each time.
		holder.k_name.setText("皖江物流");
		Log.i("wwww", "" + holder.k_name.getText());
		holder.k_number.setText("000721");
		holder.k_jiage.setText("7.12");
		holder.k_zhangfu.setText("+19.08%");

		return convertView;
	}

	class Holder {
		TextView k_name, k_number, k_jiage, k_zhangfu;
	}

}
