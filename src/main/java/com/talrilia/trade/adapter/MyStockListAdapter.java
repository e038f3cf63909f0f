/*
 * Inflates one row per position from the layout named by the part of
 * "hexuntrademystocklistitem_layout" before its first underscore, and writes no item data into it.
 */
package com.talrilia.trade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrilia.trade.util.GenRUtil;

import java.util.List;

public class MyStockListAdapter extends SystemBasicAdapter {

    public MyStockListAdapter(Context context,
                              List<?> it, ListView lv) {
        super(context, it, lv);
    }

    @Override
    public String setLayoutName() {
        return "hexuntrademystocklistitem_layout";
    }

    @Override
    public void setViewsProperty() {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup par) {
        try {
            int item_id = GenRUtil.getResourceId("layout", this.getLayoutRoot(setLayoutName()));
            // A recycled convertView is returned as it is, and a failed inflate leaves null to be
            // returned.
            if (convertView == null) {
                convertView = mInflater.inflate(item_id,null);
            }
        }
        catch (Exception e) {
        }

        return convertView;
    }
}
