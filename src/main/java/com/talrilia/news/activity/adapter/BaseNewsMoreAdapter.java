/*
 * Builds the rows of a column list from two parallel lists, titles and ids, in one of two modes
 * fixed by the constructor's adapterType. Mode 1 keeps only the entries after the marker title
 * "更多" (and after id "-1" in the id list) and appends an "edit" row. Mode 2 keeps every entry but
 * swaps the first for a header row with id "-1". Each row is a map with "id" and "title" keys;
 * getItemViewType reads those keys to pick a content, edit or header row, which getView inflates,
 * sizes and binds. changePosition reorders rows in place.
 */
package com.talrilia.news.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseNewsMoreAdapter extends BaseAdapter {

	private static final int ITEM_CONTENT = 0;
	private static final int ITEM_EDIT = 1;
	private static final int ITEM_TITLE = 2;
	/**
	 * Held per instance. Building a new adapter or calling clearData changes only how this
	 * instance picks item types.
	 */
	private int ADAPTER_TYPE;

	private List<HashMap<String, String>> editDataSource;

	private Context mContext;

	private LayoutInflater mInflater;

	public BaseNewsMoreAdapter(Context ctx, List<String> datasource1,
			List<String> datasource2, int adapterType) {

		mContext = ctx;
		// ADAPTER_TYPE is set before the rows are built because changeDataToList reads it to add
		// the edit or header row. Any adapterType other than 1 or 2 leaves editDataSource null, so
		// the adapter shows no rows.
		ADAPTER_TYPE = adapterType;
		if (1 == adapterType) {
			editDataSource = changeSubdataToList(datasource1, datasource2);
		} else if (2 == adapterType) {
			editDataSource = changeDataToList(datasource1, datasource2);
		}

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * <p>
	 * Description: 首页可编辑部分，分出需要排序的部分
	 * </p>
	 */
	private List<HashMap<String, String>> changeSubdataToList(
			List<String> datasource1, List<String> datasource2) {
		List<HashMap<String, String>> resultSource = null;
		// Both lists must be non-null and equally long, otherwise null is returned and getCount
		// reports 0.
		if (datasource1 != null && datasource2 != null
				&& datasource1.size() == datasource2.size()) {
			// 待编辑的导航
			datasource1 = getMoreTitle(datasource1);
			// 待编辑的id
			datasource2 = getMoreIds(datasource2);

			// 变成map形式
			resultSource = changeDataToList(datasource1, datasource2);
		}
		return resultSource;
	}

	private List<String> getMoreTitle(List<String> datasource1) {
		List<String> resultSource = new ArrayList<String>();
		int editPoint = datasource1.indexOf("更多");
		// If the marker is absent, indexOf gives -1 and the whole list is kept. subList is a view
		// backed by the caller's list. Example: titles [A, 更多, B, C] with ids [1, -1, 2, 3] give
		// [B, C] and [2, 3]; if the two markers sit at different positions, the lengths differ and
		// changeDataToList returns null.
		resultSource = datasource1.subList(editPoint + 1, datasource1.size());
		return resultSource;
	}

	private List<String> getMoreIds(List<String> datasource2) {
		List<String> resultSource = new ArrayList<String>();
		int editPoint = datasource2.indexOf("-1");
		resultSource = datasource2.subList(editPoint + 1, datasource2.size());
		return resultSource;
	}

	/**
	 * <p>
	 * Description: 把源数据变成map，便于区分item类型
	 * </p>
	 */
	private List<HashMap<String, String>> changeDataToList(
			List<String> datasource1, List<String> datasource2) {
		List<HashMap<String, String>> listSource = null;
		if (datasource1 != null && datasource2 != null
				&& datasource1.size() == datasource2.size()) {
			listSource = new ArrayList<HashMap<String, String>>();
			int count = datasource1.size();
			// Example: titles [A, B] and ids [1, 2] give [{id 1, title A}, {id 2, title B}].
			for (int i = 0; i < count; i++) {
				HashMap<String, String> tempSource = new HashMap<String, String>();
				tempSource.put("id", datasource2.get(i));
				tempSource.put("title", datasource1.get(i));
				listSource.add(tempSource);
			}
			// Mode 1 appends {id -2, title edit}. Mode 2 drops the first entry and puts {id -1,
			// title 导航} at index 0, so [{1,A},{2,B}] becomes [{-1,导航},{2,B}].
			if (1 == ADAPTER_TYPE) {
				HashMap<String, String> EditSource = new HashMap<String, String>();
				EditSource.put("id", "-2");
				EditSource.put("title", "edit");
				listSource.add(EditSource);
			} else if (2 == ADAPTER_TYPE) {
				if (!listSource.isEmpty()) {
					listSource.remove(0);
				}
				HashMap<String, String> tempSource = new HashMap<String, String>();
				tempSource.put("id", "-1");
				tempSource.put("title", "导航");
				listSource.add(0, tempSource);
			}
		}
		return listSource;
	}

	@Override
	public int getCount() {
		return editDataSource == null ? 0 : editDataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		int type = getItemViewType(position);
		return type == ITEM_CONTENT;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Mode 1 finds the edit row by its title "edit", mode 2 finds the header by id "-1"; every
		// other row is content.
		int type = ITEM_CONTENT;

		if (ADAPTER_TYPE == 1) {
			String content = editDataSource.get(position).get("title");
			if ("edit".equals(content)) {
				type = ITEM_EDIT;
			}
		} else if (ADAPTER_TYPE == 2) {
			if (editDataSource != null) {
				String id = editDataSource.get(position).get("id");
				if ("-1".equals(id)) {
					type = ITEM_TITLE;
				}
			}
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup par) {

		View view;
		int type = getItemViewType(position);
		if (convertView == null) {
			view = newView(position, par, type);
		} else {
			// The type tag stored by newView decides reuse: a recycled view of another type is
			// dropped and a new one inflated. The tag must be an Integer, which holds for every
			// view made by newView.
			int tag = (Integer) convertView.getTag(R.string.view_type);
			if (type != tag) {
				view = newView(position, par, type);
			} else {
				view = convertView;
			}
		}
		doSelfAdaptive(view,type);
		bindView(position, view, type);
		return view;
	}

	private void doSelfAdaptive(View convertView, int type) {
		// Header rows keep their layout height. Other rows get 85, 66, 44 or 25 px for screens at
		// least 640, 480 or 320 px wide, or narrower; a 540 px screen gives 66. The cast requires
		// item_container's params to be AbsListView.LayoutParams.
		if (2 != type) {
			RelativeLayout mainLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_container);
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) mainLayout
					.getLayoutParams();
			int height;
			if (Utility.screenWidth>= 640) {
				height = 85;
			} else if (Utility.screenWidth>= 480) {
				height = 66;
			} else if(Utility.screenWidth>= 320){
				height = 44;
			}else {
				height =25;
			}
			params.height = height;
			mainLayout.setLayoutParams(params);
		}
	}

	private View newView(int position, ViewGroup parent, int type) {
		View view = null;
		ViewHolder holder = new ViewHolder();
		// Content rows use a different layout per mode; the edit row exists only in mode 1 and the
		// header only in mode 2.
		if (type == ITEM_CONTENT && ADAPTER_TYPE == 1) {
			view = mInflater.inflate(R.layout.news_more_item, parent, false);
			holder.content = (TextView) view.findViewById(R.id.title);
		} else if (1 == type) {
			view = mInflater.inflate(R.layout.news_more_edit, parent, false);
			holder.edit = (TextView) view.findViewById(R.id.editview);
		} else if (type == ITEM_CONTENT && ADAPTER_TYPE == 2) {
			view = mInflater.inflate(R.layout.news_more_edit_item, parent,
					false);
			holder.content = (TextView) view.findViewById(R.id.title);
		} else if (2 == type) {
			view = mInflater.inflate(R.layout.news_more_title, parent, false);
			holder.title = (TextView) view.findViewById(R.id.title);
		}
		if (view != null) {
			// Holder and type go under separate resource-id keys, so getView can check the type
			// before reusing a view.
			view.setTag(R.string.view_holder, holder);
			view.setTag(R.string.view_type, type);
		}

		return view;
	}

	private void bindView(int position, View view, int type) {
		if (editDataSource != null) {
			ViewHolder holder = (ViewHolder) view
					.getTag(R.string.view_holder);
			// Content and header rows show the entry's title; the edit row shows fixed text
			// instead.
			String data = editDataSource.get(position).get("title");
			if (ADAPTER_TYPE == 1) {
				if (type == ITEM_CONTENT) {
					holder.content.setText(data);
				} else if (1 == type) {
					holder.edit.setText("编辑栏目");
				}
			} else if (ADAPTER_TYPE == 2) {
				if (type == ITEM_CONTENT) {
					holder.content.setText(data);
				} else if (2 == type) {
					holder.title.setText(data);
				}
			}
		}

	}

	/**
	 * Empties and drops the row list and resets the mode to 0, so getCount returns 0; observers
	 * are not notified here.
	 */
	public void clearData() {
		if (editDataSource != null) {
			editDataSource.clear();
			editDataSource = null;
		}
		ADAPTER_TYPE = 0;
	}

	class ViewHolder {
		TextView title;
		TextView content;
		TextView edit;
	}

	public void changePosition(int fromPosition, int toPosition) {
		// Moves a row by removing it and reinserting it at the target, where a target of 0 becomes
		// 1, so nothing is placed above the first row. Example: moving from 3 to 0 puts the row at
		// index 1. fromPosition must be below the current size.
		if (editDataSource != null
				&& editDataSource.size() > fromPosition) {
			int to = toPosition;
			if (toPosition == 0)
				to = 1;
			HashMap<String, String> temp = editDataSource.remove(fromPosition);
			editDataSource.add(to, temp);
			notifyDataSetChanged();
			changeHomeTitlePosition(fromPosition, to);
		}
	}
	
	/**
	 * Receives the source index and the adjusted target after each move made by changePosition.
	 */
	public void changeHomeTitlePosition(int from,int to){
		
	}
}
