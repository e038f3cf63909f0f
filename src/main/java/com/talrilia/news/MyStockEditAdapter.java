/*
 * Backs an editable watch-list ListView of StockDataContext rows, in which each row switches
 * between a drag state and a pending-delete state. A confirmed delete removes the stock locally
 * and, when the user is logged in, queues a delete request to the server. The pending flag for
 * each stock lives in isFocusedMap, keyed by attribute 1 of the stock. getView reads that flag to
 * choose icons and visibility, the edit button flips it and redraws, and the delete button opens a
 * confirmation through dialog(). The confirm listener then updates the host's editdatalist,
 * delInnerCode, the shared recent list and this adapter's items.
 */
package com.talrilia.news;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.news.activity.MyStockEdit;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemBasicActivity;
import com.talrilia.news.activity.basic.SystemBasicAdapter;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.news.event.implnews.MyStockEventImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MyStockEditAdapter extends SystemBasicAdapter {
	//点击事件上次点击时间
	public long lastTime = 0;
	/**
	 * Attribute-1 codes of every stock deleted through the confirm dialog, in deletion order; it
	 * stays null until the first delete creates it.
	 */
	public Vector<String> delInnerCode;
	
	public MyStockEditAdapter(Context c, List<?> it, ListView lv) {
		super(c, it, lv);
		mContext = c;
		// Marks every stock row as not pending delete; null entries and entries that are not
		// StockDataContext get no map entry.
		if (items!=null&&items.size()>0)
		{
			for(int i=0;i<items.size();i++)
			{
				Object obj=items.get(i);
				if (obj!=null&&obj instanceof StockDataContext)
				{
					StockDataContext sc=(StockDataContext)obj;
					if(sc!=null)
					{
						isFocusedMap.put(sc.getAttributeByID(1), false);
					} 
				}
			}
		}
	}

	private Context mContext;
	/**
	 * Shared between calls: each getView stores the holder of the row it is binding here, so it
	 * refers only to the row bound most recently.
	 */
	MyStockEditAdapter.ViewHolder holder = null;
	/**
	 * The name and code of the stock chosen for deletion; dialog() fills them and
	 * positiveButtonListener reads them.
	 */
	String stockName = "";
	String stockinnercode = "";

	/**
	 * Caches a row's child views, found once by their layout names when the row is inflated, and
	 * is kept as the row view's tag for reuse.
	 */
	class ViewHolder {
		ImageButton btnmystockedit;
		TextView mystockname;
		TextView mystockcode;
		ImageView dragIcon;
		Button delbtn;
	}

	
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    
    /**
     * Removes the row and redraws; isFocusedMap is not touched here, so the confirm listener
     * clears the stock's flag before calling this.
     */
    public void remove(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Moves a row: for [A,B,C], from 0 to 2 removes A to give [B,C], then inserts it at 2 to give
     * [B,C,A]. Only from is compared with the size, and a to past the shortened list makes
     * List.add throw.
     */
    public void changePosition(int from,int to)
    {
    	if(items!=null&&items.size()>from)
    	{
    		 Object obj = items.remove(from);
    		 items.add(to, obj);
    		 notifyDataSetChanged();
    	}
    	
    }
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			// The layout name is resolved to a resource id at run time; only a fresh row is
			// inflated and has its views looked up, while a recycled row carries its holder in its
			// tag.
			final int layoutResID = getResourceId("layout",
					getLayoutRoot(setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(layoutResID, null);
				viewHashMapObj = getViewInLayout(convertView);
				holder = new MyStockEditAdapter.ViewHolder();
				holder.btnmystockedit = (ImageButton) viewHashMapObj
						.get("btnmystockedit");
				holder.mystockname  = (TextView) viewHashMapObj.get("mystockname");
				holder.mystockcode  = (TextView) viewHashMapObj.get("mystockcode");
				holder.dragIcon  = (ImageView) viewHashMapObj.get("icon");
				holder.delbtn  = (Button) viewHashMapObj.get("delbtn");
				setViewsProperty();
				convertView.setTag(holder);
			} else {
				holder = (MyStockEditAdapter.ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {

		}
		// Attribute 4 is shown as the name, attribute 3 appears in parentheses as the code, and
		// attribute 1 is the key into isFocusedMap; a stock with no map entry is drawn as not
		// pending.
		final StockDataContext tmpStock = (StockDataContext) items.get(position);
		holder.mystockname.setText(tmpStock.getAttributeByID(4));
		holder.mystockcode.setText("("+tmpStock.getAttributeByID(3)+")");
		String innerCode = tmpStock.getAttributeByID(1);
		Object objB = isFocusedMap.get(innerCode);
		boolean b = false;
		if(objB != null){
			b = ((Boolean)objB).booleanValue();
		}
		// A pending row shows the predelete icon and the delete button and hides the drag handle;
		// any other row shows the reverse.
		if(b) {	
			holder.btnmystockedit.setBackgroundResource(R.drawable.predelete);
			holder.dragIcon.setVisibility(View.GONE);
			holder.delbtn.setVisibility(View.VISIBLE);
		}else {
			holder.btnmystockedit.setBackgroundResource(R.drawable.delete);
			holder.dragIcon.setVisibility(View.VISIBLE);
			holder.delbtn.setVisibility(View.GONE);
		}
		// Listeners are set again on every bind because a recycled view may now show another
		// position; each one captures this call's stock and position.
		holder.btnmystockedit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String innerCode = tmpStock.getAttributeByID(1);
				// Boolean.TRUE.equals treats a missing entry as false, so the first tap marks the
				// stock as pending.
				boolean b= Boolean.TRUE.equals(isFocusedMap.get(innerCode));
				if(b)
				{
					isFocusedMap.put(innerCode, false);
					v.setBackgroundResource(R.drawable.delete);

				}
				else
				{
					isFocusedMap.put(innerCode, true);
					v.setBackgroundResource(R.drawable.predelete);
				}
				
				// A full redraw is needed so that getView also swaps the drag icon and the delete
				// button, which the background change alone does not do.
				MyStockEditAdapter.this.notifyDataSetChanged();
			}

		});

		holder.delbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String innerCode = tmpStock.getAttributeByID(1);
				boolean b = isFocusedMap.get(innerCode);
				// Only a row that is pending delete opens the dialog; its position is stored so
				// the confirm listener can use it later.
				if(b){
					mSelectedPosition = position;
					dialog();
				}
			}
		});

		return convertView;
	}

	/**
	 * Pending-delete flag for each stock, keyed by attribute 1; a missing or false entry means the
	 * row is in its normal drag state.
	 */
	private Map<String, Boolean> isFocusedMap = new HashMap<String, Boolean>();

	public String setLayoutName() {
		return "mystockeditlist_layout";
	}

	public void setViewsProperty() {
	}

	/**
	 * Set by the delete button before dialog() runs, and read again when the dialog is confirmed.
	 */
	private int mSelectedPosition;

	protected void dialog() {
		// Name and code are read before the debounce check, so they hold the most recently
		// requested stock even when no new dialog opens.
		stockName = ((StockDataContext)items.get(mSelectedPosition)).getAttributeByID(4);
        stockinnercode = ((StockDataContext)items.get(mSelectedPosition)).getAttributeByID(1);

        long tempTime = System.currentTimeMillis();
        
        // With lastTime at 1000, a call at 1300 returns because 300 < 350, while a call at 1400
        // shows the dialog and moves lastTime to 1400.
        if(tempTime-lastTime <  350){
        	return;
        }
        
        lastTime = tempTime;
        
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("确认删除 " + stockName + " 吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("删 除", positiveButtonListener);
		builder.setNeutralButton("取 消", neutralButtonListener);
		builder.create().show();
	}

	/**
	 * Requires mContext to be a MyStockEdit or a MyStockEditActivity. mSelectedPosition indexes both editdatalist and this
	 * adapter's items.
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			SystemBasicActivity my = (SystemBasicActivity) mContext;
			// 自选编辑页有两个：activity.MyStockEdit 和 MyStockEditActivity
			List<StockDataContext> editdatalist = my instanceof MyStockEditActivity
					? ((MyStockEditActivity) my).editdatalist : ((MyStockEdit) my).editdatalist;
			// The host's list is shortened first; when it becomes empty, the shared
			// MyStockEventImpl.isClearZXG flag is set.
			editdatalist.remove(mSelectedPosition);
			if(editdatalist.isEmpty())
			{
				MyStockEventImpl.isClearZXG=true;
			}
			if((Utility.userinfo!=null&&Utility.userinfo.getState()==1))
			{
				// When logged in, a code containing "_" sends no request. It is still removed from
				// this adapter, delInnerCode and the recent list below.
				if(!stockinnercode.contains("_"))
				{
				// Builds a COMMAND_DEL_MYGOODS request from the stock code and the user's token,
				// and hands it to the activity's request cache instead of sending it here.
				ActivityRequestContext requestContext = SystemRequestCommand
						.getMyGoodsManageRequestContext(
								R.string.COMMAND_DEL_MYGOODS, stockinnercode,
								Utility.userinfo.getUsertoken());
				my.addRequestToRequestCache(requestContext);
				}

			}
			if(delInnerCode == null){
				delInnerCode = new Vector<String>();
			}
			delInnerCode.add(stockinnercode);
			// Dropping the flag keeps isFocusedMap free of removed stocks; the code is also taken
			// out of the shared recent list.
			isFocusedMap.remove(stockinnercode);	
			Utility.deleteStockRecent(stockinnercode, Utility.shareStockRecent);
			
			// Removal from items comes last and triggers the redraw; items and editdatalist are
			// both shortened at the same index.
			MyStockEditAdapter.this.remove(mSelectedPosition);
			
		}
	};

	public DialogInterface.OnClickListener neutralButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
}
