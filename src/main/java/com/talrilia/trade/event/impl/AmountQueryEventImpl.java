/*
 * Drives a three-button tab strip on an amount query screen and passes query results on to the
 * activity. The three click handlers and resetTab share the field tag and the cached buttons. Each
 * click marks its own button selected, with white text and an opaque black shadow, and gives the
 * other two the black color list and a transparent shadow. It then posts tag as the message what
 * to the activity's mHandler. onDataRefeshHandle posts a successful reply to request 2070 under
 * the same what, so results carry the tab that is current when the reply arrives.
 */
package com.talrilia.trade.event.impl;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.talrilia.trade.AmountQueryActivity;
import com.talrilia.trade.data.resolver.impl.ArrayDataContext;
import com.talrilia.trade.data.resolver.impl.DataContext;
import com.talrilia.trade.util.TradeUtility;

import java.util.HashMap;

public class  AmountQueryEventImpl extends SystemBasicEventImpl
{   
  
    /**
     * Each button is read from the param map only while its field is still null and is reused
     * after that, so later calls ignore the map entries for it.
     */
    private Button    rmb_btn,hk_btn,usa_btn;
    private AmountQueryActivity mActivity;
    /**
     * Index of the selected tab: 0 for rmb_btn, 1 for hk_btn, 2 for usa_btn. It starts at 0, which
     * matches the state resetTab draws.
     */
    private int tag=0;
    private ColorStateList textColor,shawColor,textColor_s,shawColor_s;
    @Override
    public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
                                       int requestID, int state, DataContext dataContext,
                                       boolean isRefresh)
    { 
        super.onDataRefeshHandle(viewHashMap, requestID, state, dataContext,
            isRefresh);
        mActivity=(AmountQueryActivity) viewHashMap.get("activity");
        // A null context, or any res_code other than "0000", only closes dialog 0 and posts
        // nothing, so the activity keeps its previous data.
        if (dataContext == null) {
            mActivity.closeDialog(0);
           
        } else if (!"0000".equals(dataContext
            .getRes_code())) {
            mActivity.closeDialog(0);
        }else if(requestID==2070){
            ArrayDataContext amountQuery=(ArrayDataContext) dataContext;
            int size = amountQuery.getTotal_count();
            // An empty result set closes the dialog without posting, so the handler gets no
            // message for it.
            if (size == 0)
            {
                mActivity.closeDialog(0);
                return;
            }else{
            	Message msg = Message.obtain();
				// what is the tab index when the reply is delivered, not when the request was
				// sent; if the tab changed in between, the reply is labelled with the new tab.
				msg.what = tag;
				msg.obj = amountQuery;
				mActivity.mHandler.sendMessage(msg);
            }
        }
    }
    public void onClickHexuntrade_rmb_btn(View view,HashMap<String, Object> param)
    {
    	mActivity = (AmountQueryActivity) param.get("activity");
    	if(rmb_btn==null)
    		rmb_btn=(Button) param.get("hexuntrade_rmb_btn");
    	if(hk_btn==null)
    		hk_btn=(Button) param.get("hexuntrade_hk_btn");
    	if(usa_btn==null)
    		usa_btn=(Button) param.get("hexuntrade_usa_btn");
    	// A click on the tab that is already selected does nothing: no restyling and no message.
    	if(tag!=0)
    	{
    		tag=0;
    		rmb_btn.setSelected(true); 
    		rmb_btn.setShadowLayer(1f, 1.2f, 1.2f, Color.parseColor("#ff000000")); 
    		rmb_btn.setTextColor(Color.WHITE);
    		
    		hk_btn.setSelected(false);
    		hk_btn.setShadowLayer(1f, 1.2f, 1.2f, Color.parseColor("#00000000"));
    		hk_btn.setTextColor(mActivity.getResources().  
                    getColorStateList(TradeUtility.black_id)); 
    		
    		usa_btn.setSelected(false); 
    		usa_btn.setShadowLayer(1f, 1.2f, 1.2f, Color.parseColor("#00000000"));
    		usa_btn.setTextColor(mActivity.getResources().  
                    getColorStateList(TradeUtility.black_id)); 
    		Message msg = Message.obtain();
			msg.what = tag;
			mActivity.mHandler.sendMessage(msg);
    	}

    }
    public void onClickHexuntrade_hk_btn(View view,HashMap<String, Object> param)
    {
    	
    	// mActivity is not read from param here, so the color list lookup below depends on an
    	// earlier tab click, resetTab or data reply having stored it.
    	if(rmb_btn==null)
    		rmb_btn=(Button) param.get("hexuntrade_rmb_btn");
    	if(hk_btn==null)
    		hk_btn=(Button) param.get("hexuntrade_hk_btn");
    	if(usa_btn==null)
    		usa_btn=(Button) param.get("hexuntrade_usa_btn");
    	if(tag!=1)
    	{
    		tag=1;
    		hk_btn.setSelected(true);
    		hk_btn.setShadowLayer(1f, 1.2f, 1.2f, Color.parseColor("#ff000000"));
    		hk_btn.setTextColor(Color.WHITE);
    		
    		rmb_btn.setSelected(false);
    		rmb_btn.setShadowLayer(1f, 1.2f, 1.2f, Color.parseColor("#00000000"));
    		rmb_btn.setTextColor(mActivity.getResources().  
                    getColorStateList(TradeUtility.black_id)); 
    		
    		usa_btn.setSelected(false);
    		usa_btn.setShadowLayer(1f, 1.2f, 1.2f, Color.parseColor("#00000000"));
    		usa_btn.setTextColor(mActivity.getResources().  
                    getColorStateList(TradeUtility.black_id)); 
    		Message msg = Message.obtain();
			msg.what = tag;
			mActivity.mHandler.sendMessage(msg);
    	}

    }
    public void onClickHexuntrade_usa_btn(View view,HashMap<String, Object> param)
    {
    	
    	if(rmb_btn==null)
    		rmb_btn=(Button) param.get("hexuntrade_rmb_btn");
    	if(hk_btn==null)
    		hk_btn=(Button) param.get("hexuntrade_hk_btn");
    	if(usa_btn==null)
    		usa_btn=(Button) param.get("hexuntrade_usa_btn");
    	if(tag!=2)
    	{
    		tag=2;
    		
    		usa_btn.setSelected(true);
    		usa_btn.setShadowLayer(1f, 1.2f, 1.2f, Color.parseColor("#ff000000"));
    		usa_btn.setTextColor(Color.WHITE);
    		
    		rmb_btn.setSelected(false);
    		rmb_btn.setShadowLayer(1f, 1.2f, 1.2f, Color.parseColor("#00000000"));
    		rmb_btn.setTextColor(mActivity.getResources().  
                    getColorStateList(TradeUtility.black_id)); 
    		
    		hk_btn.setSelected(false);
    		hk_btn.setShadowLayer(1f, 1.2f, 1.2f, Color.parseColor("#00000000"));
    		hk_btn.setTextColor(mActivity.getResources().  
                    getColorStateList(TradeUtility.black_id)); 

    		Message msg = Message.obtain();
			msg.what = tag;
			mActivity.mHandler.sendMessage(msg);
    	}

    }
    /**
     * Unlike the click handlers, this restyles even when tag is already 0, and it posts no message
     * to the handler.
     */
    public void resetTab(HashMap<String, Object> param)
    {
    	tag = 0;
		mActivity=(AmountQueryActivity) param.get("activity");
    	if(rmb_btn==null)
    		rmb_btn=(Button) param.get("hexuntrade_rmb_btn");
    	if(hk_btn==null)
    		hk_btn=(Button) param.get("hexuntrade_hk_btn");
    	if(usa_btn==null)
    		usa_btn=(Button) param.get("hexuntrade_usa_btn");
    	rmb_btn.setSelected(true);
		rmb_btn.setShadowLayer(1f, 1.2f, 1.2f, Color.parseColor("#ff000000"));
		rmb_btn.setTextColor(Color.WHITE);
		
		hk_btn.setSelected(false);
		hk_btn.setShadowLayer(1f, 1.2f, 1.2f, Color.parseColor("#00000000"));
		hk_btn.setTextColor(mActivity.getResources().  
                getColorStateList(TradeUtility.black_id)); 
		
		usa_btn.setSelected(false);
		usa_btn.setShadowLayer(1f, 1.2f, 1.2f, Color.parseColor("#00000000"));
		usa_btn.setTextColor(mActivity.getResources().  
                getColorStateList(TradeUtility.black_id));   
    }
}
