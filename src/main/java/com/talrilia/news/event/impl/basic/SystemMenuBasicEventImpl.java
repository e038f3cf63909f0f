/*
 * Reacts to server replies and menu clicks for screens built on SystemMenuBasicActivity.
 * onDataRefeshHandle routes a reply by its request id. A login reply is stored in the shared
 * Utility.userinfo and decides whether to open GridActivity or return to LoginActivity. A mark
 * reply writes price and rise text into two pairs of TextViews looked up by key in the view map.
 * setMenuBgReturn empties and hides the submenu layout it reads from menuviewHashMapObj, so that
 * map must be assigned before the first call.
 */
package com.talrilia.news.event.impl.basic;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.news.GridActivity;
import com.talrilia.news.R;
import com.talrilia.news.activity.LoginActivity;
import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.news.data.resolver.impl.User;
import com.talrilia.news.image.basic.ImageUtil;
import com.talrilia.news.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemMenuBasicEventImpl {
    public LinearLayout rowLayout;// 这个是二级主菜单外层的对象
    public HashMap<String, Object> menuviewHashMapObj;// 这个map是放返回的主菜单对象
    // 主菜单时用
    public ImageButton btnyb;
    public ImageButton btnpm;
    public ImageButton btnzj;
    public ImageButton btnzx;
    public ImageButton btnmore;

    // 点击了“更多”功能，用到了子菜单
    public LinearLayout submenu;// 副菜单组合在该布局里
    public LinearLayout subrowLayout1;// 一行两个子选项放在该布局中
    public LinearLayout subrowLayout2;// 一行两个子选项放在该布局中
    public ImageView subbtnyb;
    public ImageView subbtnsz;
    public ImageView subbtnzj;
    public ImageView subbtnzjll;
    public ImageView subbtnzx;
    public ImageView subbtnsec;
    public ImageView subbtnpm;
    public ImageView subbtnyyg;
    public ImageView subbtnwtfk;
    
    /**
     * Taken from the "activity" entry of the map passed to a handler and kept until the next call
     * replaces it.
     */
    SystemMenuBasicActivity activity;
    
    /**
     * Replaced by the reply list on each mark reply; the cast is unchecked, so an element of
     * another type fails only when it is read.
     */
    private List<StockDataContext> tempList = new ArrayList<StockDataContext>();
    public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state,
            ArrayList<?> dataList, boolean isRefresh){
        if(dataList !=null){
            if (requestID == R.string.COMMAND_LOGIN){
                activity = (SystemMenuBasicActivity)viewHashMap.get("activity");
                LogUtils.d("SystemMenuBasicEventImpl",activity.toString() + "...");
                // The first record is taken as the user, so a login reply with an empty list
                // throws IndexOutOfBoundsException; the shared user is overwritten whatever its
                // state, and a state other than 1 or -1 changes nothing else.
                Utility.userinfo = (User)dataList.get(0);
                if(Utility.userinfo.getState() == 1 ){
                    LogUtils.d("SystemMenuBasicEventImpl","登录成功！跳转到我的自选");
                    // Skips navigation when the current screen is already a GridActivity;
                    // otherwise the goods-list request is built from the token just received.
                    if(!(activity instanceof GridActivity ))
                    activity.moveNextActivity(GridActivity.class, SystemRequestCommand
                            .getMyGoodsListRequestContext(R.string.COMMAND_GET_MYGOODS,Utility.userinfo.getUsertoken()),
                            Utility.DEFAULT_MOVETYEP);
                }else if(Utility.userinfo.getState() == -1){
                    LogUtils.d("SystemMenuBasicEventImpl","登录失败！跳转到登录界面");
                    activity.moveNextActivity(LoginActivity.class, null, Utility.DEFAULT_MOVETYEP);
                    Toast.makeText(activity, "登录失败", 0).show();
                    return;
                }    
            }else if (requestID == R.string.COMMAND_PMD_MARK){
                tempList = (List<StockDataContext>)dataList;
                for (int ii = 0; ii < tempList.size(); ii++) {
                    StockDataContext sdc = tempList.get(ii);
                    // Attribute 3 is the code each record is routed by; 5, 6 and 7 give price,
                    // rise and markup as strings.
                    String stockCode = sdc.getAttributeByID(3);
                    String price = sdc.getAttributeByID(5);
                    String rise = sdc.getAttributeByID(6);
                    String markup = sdc.getAttributeByID(7);
                    if (rise == null || "".equals(rise)) {
                        rise = "--";
                    }
                    // A non-empty markup gains a percent sign, e.g. "1.25" becomes "1.25%"; an
                    // empty one is left unchanged.
                    if (markup != null && !"".equals(markup)) {
                        markup = markup + "%";
                    }
                    // Only the record whose code is "000001" fills the H labels; every other
                    // record writes the S labels, so with several such records the last one wins.
                    // Both labels take their colour from the price, not from the rise, and the
                    // keys must exist in the view map or the setText calls throw
                    // NullPointerException.
                    if(stockCode.equals("000001")){
                        TextView priceH = (TextView)viewHashMap.get("markPriceH");
                        TextView riseH = (TextView)viewHashMap.get("markRiseH");
                        priceH.setTextColor(ImageUtil
                                .utilFuncGetPriceColor(price));
                        priceH.setText(ImageUtil.utilFuncGetPriceValue(price));
                        riseH.setTextColor(ImageUtil
                                .utilFuncGetPriceColor(price));
                        riseH.setText(rise);
                    } else {
                        TextView priceS = (TextView)viewHashMap.get("markPriceS");
                        TextView riseS = (TextView)viewHashMap.get("markRiseS");
                        priceS.setTextColor(ImageUtil
                                .utilFuncGetPriceColor(price));
                        priceS.setText(ImageUtil.utilFuncGetPriceValue(price));
                        riseS.setTextColor(ImageUtil
                                .utilFuncGetPriceColor(price));
                        riseS.setText(rise);
                    }
                }
            }
        }
    }

    /**点击某一个二级导航菜单时询否要保存原先所在的二级导航菜单的背景设置*/
    public void setMenuBgReturn(View view,HashMap<String, Object> param){
        activity = (SystemMenuBasicActivity)param.get("activity");
        LogUtils.d("menub", "返回设置二级导航菜单whichmenubtnispressed"+activity.whichmenubtnispressed);
        this.setMenuBg(param,false);
        // Read from menuviewHashMapObj rather than from param, so a null map or a missing
        // "submenu" entry throws NullPointerException here.
        submenu = (LinearLayout)menuviewHashMapObj.get("submenu");
        if (submenu.getChildCount() >= 0) {
            if (submenu.getRootView() != null) {
                // Child views are removed before the layout is set to GONE, so the hidden submenu
                // holds no views.
                submenu.removeAllViews();
            }
            submenu.setVisibility(View.GONE);
        }
    }
    /**二级导航主菜单设置背景，isSetAllN表示是否要所有的二级导航频道都置为正常的背景而不做任何的设置*/
    private void setMenuBg(HashMap<String, Object> param, boolean isSetAllN){
    
    }
    //更多二级导航副菜单的设置背景颜色
    private void setSubMoreMenuBg(int moreType){
    }
}
