/*
 * Shows a list of bond rows whose count and contents come from the names array passed to the
 * constructor. Rows are inflated from a layout once and reused through a Holder kept as the row
 * view's tag. On each call, getView writes the name for that position into the name field.
 */
package com.talrilia.news.market;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrilia.news.R;

/**
 * 自定义适配器--债券
 */

public class ZhaiQuanAdapter extends BaseAdapter {

	private Context context;
	private String[] names = { "14国债1", "14国债1", "14国债1", "14国债1" };
	private String[] codes = { "000721", "000721", "000721", "000721" };
	private String[] prices = { "7.12", "7.12", "7.12", "7.12" };
	private String[] percents = { "9.98%", "9.98%", "9.98%", "9.98%" };
	private LayoutInflater inflater;

	public ZhaiQuanAdapter(Context context, String[] names) {
		this.context = context;
		// Replaces the default names array. getCount, getItem and getView all index this array, so
		// a null array makes getCount throw.
		this.names = names;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids change if the array order changes.
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		// A null convertView means the list has no recycled row to offer. Only then are the layout
		// inflated and the four TextViews looked up and stored in a new Holder.
		if (convertView == null) {
			// 创建view对象和Holder对象
			convertView = inflater.inflate(R.layout.zhaiquan_item, null);
			holder = new Holder();
			// 通过Holder的储存作用使activity不必每次去访问资源文件,节约资源
			holder.text_1 = (TextView) convertView.findViewById(R.id.text_1);
			holder.number_1 = (TextView) convertView.findViewById(R.id.number_1);
			holder.jiage = (TextView) convertView.findViewById(R.id.jiage);
			holder.baifenbi_1 = (TextView) convertView.findViewById(R.id.baifenbi_1);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its Holder as the tag, so no findViewById calls run
			// for it.
			holder = (Holder) convertView.getTag();
		}
		// 给控件赋值
		holder.text_1.setText(names[position]);

		Log.i("text-----", "--------" + holder.text_1.getText());

		return convertView;
	}

	/**
	 * Caches the four TextViews of one inflated row. It lives exactly as long as that row view.
	 */
	public class Holder {
		/**
		 * 债券名称
		 */
		TextView text_1;
		/**
		 * 名称编号
		 */
		TextView number_1;
		/**
		 * 债券价格
		 */
		TextView jiage;
		/**
		 * 债券百分比
		 */
		TextView baifenbi_1;
	}
}
