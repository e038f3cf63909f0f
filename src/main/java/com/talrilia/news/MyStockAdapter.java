/*
 * Adapter for the own-stock list that keeps its sort state in MyStockEventImpl's static arrays,
 * the row chosen by currenttab and the flag in column 1. setZdf and setZd store 0 or 1 in
 * mystockflag_zdf and relabel the shared zdf view from name_zdf; flagzdf is true for 0 and flaghs
 * reads mystockflag.
 */
package com.talrilia.news;

import android.content.Context;
import android.widget.ListView;

import com.talrilia.news.activity.basic.SystemStockAdapter;
import com.talrilia.news.event.impl.MyStockEventImpl;

import java.util.ArrayList;

public class MyStockAdapter extends SystemStockAdapter{
    
    public MyStockAdapter(Context context, ArrayList<?> it, ListView lv) {
        super(context, it, lv);
    }
    
    
    @Override
    public void setZdf() {
        MyStockEventImpl.mystockflag_zdf[MyStockEventImpl.currenttab][1]=0;
        MyStockEventImpl.zdf.setText(MyStockEventImpl.name_zdf[MyStockEventImpl.mystockflag_zdf[MyStockEventImpl.currenttab][1]]);
    }

    @Override
    public void setZd() {
        MyStockEventImpl.mystockflag_zdf[MyStockEventImpl.currenttab][1]=1;
        MyStockEventImpl.zdf.setText(MyStockEventImpl.name_zdf[MyStockEventImpl.mystockflag_zdf[MyStockEventImpl.currenttab][1]]);
    }

    @Override
    public String setlayoutname() {
       
        return "stockrankinglist_layout";
    }


    @Override
    public boolean flagzdf() {
        return MyStockEventImpl.mystockflag_zdf[MyStockEventImpl.currenttab][1] == 0;
    }


    @Override
    public int flaghs() {
        return MyStockEventImpl.mystockflag[MyStockEventImpl.currenttab][1];
    }
    
  
}
