/*
 * Lets the user move news columns between the selected and more grids, then saves the selected
 * order. onCreate colors the screen for day or night mode, copies both lists from
 * NewsColumnManager and binds one ColumnAdapter to each. Clicks move a column through move, which
 * notifies both adapters. saveAndFinish writes the selected column IDs in display order and
 * closes.
 */
package com.talrilia.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.column.Column;
import com.talrilia.news.column.NewsColumnManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目设置：点“我的栏目”中的栏目将其移到“更多栏目”，点“更多栏目”中的栏目将其加到末尾（至少保留一个栏目）。
 * 关闭时（返回键或上箭头）保存所选栏目，以 RESULT_OK 返回，调用页重新读取 NewsColumnManager.getSelected。
 */
public class ChannelActivity extends Activity {

	/**
	 * Working copies; nothing is written back until saveAndFinish.
	 */
	private final List<Column> selected = new ArrayList<Column>();
	private final List<Column> unSelected = new ArrayList<Column>();
	private ArrayAdapter<Column> selectedAdapter;
	private ArrayAdapter<Column> unSelectedAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel);
		// A DAYNIGHT_MODE of -1 means night here; any other value uses the day colors.
		boolean night = Utility.DAYNIGHT_MODE == -1;
		findViewById(R.id.channel_layout).setBackgroundColor(getResources().getColor(
				night ? R.color.color_channel_bg_yj : R.color.color_channel_bg_rj));
		((TextView) findViewById(R.id.channel_desc)).setTextColor(getResources().getColor(
				night ? R.color.color_channel_set_desc_yj : R.color.color_channel_set_desc_rj));
		selected.addAll(NewsColumnManager.getSelected(this));
		unSelected.addAll(NewsColumnManager.getUnSelected(this));
		selectedAdapter = new ColumnAdapter(selected);
		unSelectedAdapter = new ColumnAdapter(unSelected);
		GridView selectedGrid = (GridView) findViewById(R.id.channel_selected);
		GridView moreGrid = (GridView) findViewById(R.id.channel_more);
		selectedGrid.setAdapter(selectedAdapter);
		moreGrid.setAdapter(unSelectedAdapter);
		selectedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored while only one column is selected, so the last one can never be
				// moved out.
				if (selected.size() > 1) {
					move(selected, unSelected, position);
				}
			}
		});
		moreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				move(unSelected, selected, position);
			}
		});
		findViewById(R.id.image_channel_up).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAndFinish();
			}
		});
	}

	private void move(List<Column> from, List<Column> to, int position) {
		// The column is removed at the tapped position and appended to the other list, e.g.
		// tapping the second of A, B, C leaves A, C and puts B last in the other grid.
		to.add(from.remove(position));
		// Both adapters are notified because both lists changed.
		selectedAdapter.notifyDataSetChanged();
		unSelectedAdapter.notifyDataSetChanged();
	}

	private void saveAndFinish() {
		List<Integer> ids = new ArrayList<Integer>();
		for (Column column : selected) {
			// IDs follow the current grid order, so the saved order is the order shown.
			ids.add(column.getId());
		}
		NewsColumnManager.save(this, ids);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves just as the up arrow does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveAndFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class ColumnAdapter extends ArrayAdapter<Column> {

		ColumnAdapter(List<Column> columns) {
			super(ChannelActivity.this, R.layout.channel_item, columns);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// ArrayAdapter needs channel_item to be a TextView; its text is then replaced by the
			// column title instead of toString.
			TextView view = (TextView) super.getView(position, convertView, parent);
			view.setText(getItem(position).getTitle());
			return view;
		}
	}
}
