/*
 * Shows a list of strings in a drop-down PopupWindow under an anchor view, highlights the row at
 * index, and reports taps to a listener. setStrList supplies the data that the adapter reads and
 * that show sizes the window from. A tap stores the position as index and redraws the rows. A
 * background thread then waits 100 ms and messages mHandler, which calls the listener with that
 * index and the anchor id saved by show. A tap does not close the window; callers use dismiss.
 */
package com.talrilia.trade.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.DisplayUtil;
import com.talrilia.trade.util.GenRUtil;

import java.util.List;

public class PullSelectMenu implements AdapterView.OnItemClickListener {
	
	private Context mContext;
	/**
	 * 显示布局
	 */
	private ListView listView;
	/**
	 * 内容显示适配器
	 */
	ContentAdapter contentAdapter;
	/**
	 * 屏幕密度
	 */
	private DisplayMetrics displayMetrics;
	/**
	 * 文字大小（sp）
	 */
	private int textSize = 14;
	/**
	 * 实际文字大小(能返回px单位)
	 */
	private int r_textSize;
	/**
	 * 空白布局窗口
	 */
	private PopupWindow popupWindow;
	/**
	 * 显示内容列表
	 */
	private List<String> strList;
	/**
	 * 选择项序号
	 */
	private int index;
	/**
	 * 选项点击监听器
	 */
	private PullSelectOnitemClickListener itemClickListener;
	
	/**
	 * 点击视图的ID
	 */
	private int parentId = -1;

	/**
	 * 在显示项目点击后延后消失
	 */
	public Handler mHandler = new Handler() {
		// Reads index and parentId when the message arrives, so the listener gets the latest tap,
		// and gets -1 as the id if show never ran.
		public void handleMessage(Message msg) {
			if (null != itemClickListener) {
				itemClickListener.onItemClick(listView, null, index, parentId);
			}
		}
	};
	
	public PullSelectMenu(Context context) {
		this.mContext = context;
		
		displayMetrics = context.getResources().getDisplayMetrics();

		int layoutID = -1;
		try {
			layoutID = GenRUtil.getResourceId("layout", "hexuntradepullselect");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		View view = LayoutInflater.from(context).inflate(layoutID, null);
		int list_id = -1;
		try {
			list_id = GenRUtil.getResourceId("id", "hexuntrade_contentListView");
		} catch (Exception e) {
			e.printStackTrace();
		}
		listView = (ListView) view.findViewById(list_id);
		contentAdapter = new ContentAdapter(context);
		listView.setAdapter(contentAdapter);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		//将textSize换算为px
		TextView textView = new TextView(context);
		// A scratch TextView turns 14 sp into pixels the same way the rows do, e.g. 28 px at
		// scaled density 2.0, so show measures text at its drawn size.
		textView.setTextSize(textSize);
		r_textSize = (int) textView.getTextSize();
	}
	/**
	 * 显示
	 * @param parent 显示的视图
	 */
	public void show(View parent) {
		// Width is the widest string measured at r_textSize plus 10 sp, and never less than the
		// anchor's width: a 150 px string at scaled density 2 gives 170, which a 200 px anchor
		// raises to 200.
		int width_max = 0;
		if(strList != null && strList.size() != 0){
			for(int i = 0;i < strList.size();i++){
				int text_width = CommonUtils.getStringWeight(strList.get(i), r_textSize);
				width_max = Math.max(text_width, width_max);
			}
		}
		int texthsize = DisplayUtil.sp2px(10,mContext.getResources().getDisplayMetrics().scaledDensity);
		width_max = width_max + texthsize;
		width_max = Math.max(width_max, parent.getWidth());
		
		popupWindow.setWidth(width_max);
		popupWindow.showAsDropDown(parent, 0, -2);
		// Focus and outside touch are set after the window is shown, and update() applies them to
		// the open window.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		
		parentId = parent.getId();
	}

	/**
	 * 关闭
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * 设置显示的内容（一次先get进来多个）
	 * @param strList 显示的内容
	 * @param index 选择的标注
	 */
	public void setStrList(List<String> strList, int index) {
		this.strList = strList;
		this.index = index;
		contentAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置选项点击监听器
	 * @param itemListener 点击监听器
	 */
	public void setItemListener(PullSelectOnitemClickListener itemListener) {
		this.itemClickListener = itemListener;
		// Taps do nothing until this line registers the menu as the ListView's listener.
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		this.index = position;
		contentAdapter.notifyDataSetInvalidated();
		// Sleeping off the UI thread lets the new highlight draw before the listener runs.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(0);
			}
		}).start();
		
	}

	/**
	 * 内容显示适配器
	 *
	 */
	private class ContentAdapter extends BaseAdapter {
		/**
		 * 上下文
		 */
		private Context context;
		/**
		 * 项高（dp）
		 */
		private int itemHeight = 35;
		/**
		 * 构造
		 * @param context
		 */
		public ContentAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// No list means zero rows, so getView is never asked to read a null list.
			return strList == null ?  0: strList.size();
		}

		@Override
		public Object getItem(int position) {
			return strList == null ? null : strList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = new TextView(context);
			textView.setTextColor(Color.BLACK);
			if (index == position) {
				textView.setBackgroundColor(0xdddddddd);
			} else {
				textView.setBackgroundDrawable(null);
			}
			textView.setText(strList.get(position));
			textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			textView.setSingleLine(true);
			// Rows are 35 dp high, which is 70 px at density 2.0, and their text uses the same 14
			// sp that r_textSize was measured from.
			textView.setHeight((int) (itemHeight * displayMetrics.density));
			textView.setTextSize(textSize);
			return textView;
		}
	}

	/**
	 * 选项被点击监听器
	 *
	 */
	public interface PullSelectOnitemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id);
	}

}
