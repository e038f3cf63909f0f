/*
 * Builds an editing screen for the user's saved stocks. It orders entries from the global stock
 * bean list by the comma-separated codes kept in Utility.shareStockRecent, then hands them to
 * MyStockEditAdapter on a drag-enabled list. A drag drop swaps the matching codes in that shared
 * list before the adapter reorders its rows, so the stored order and the shown order move
 * together. Codes the adapter marks as deleted are sent to the server in onStop when a logged-in
 * user exists.
 */
package com.talrilia.news.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.talrilia.news.MyStockEditAdapter;
import com.talrilia.news.R;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.data.resolver.impl.StockDataContext;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.talrilia.ui.component.EditStockListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyStockEdit extends NewsMenuBasicActivity {
    private TabHost tabHost = null;
    private ImageView bottomBack;
    private ImageView bottomSearch;
    private Button syncBtn;
    private Button addBtn;
    /**
     * Adapter over editdatalist; its delInnerCode list collects codes removed on this screen and
     * is read in onStop.
     */
    public MyStockEditAdapter mystockeditadapter;
    /**
     * Filled once in setViewsProperty, in the order of the stored code string, and shared with the
     * adapter.
     */
    public ArrayList<StockDataContext> editdatalist = new ArrayList<StockDataContext>();
    public EditStockListView mystockeditlist;
    public FrameLayout viewmode;

    public String setLayoutName() {
        // isshowpmd is cleared before the layout names go to the base class; this screen's layout
        // comes first in the comma-joined list.
        isshowpmd=0;
        return "mystockedit_layout," + super.setLayoutName();
    }

    @Override
    public void setViewsProperty() {
        super.setViewsProperty();
        back.setVisibility(View.VISIBLE);
        viewmode = (FrameLayout) viewHashMapObj.get("viewmode");
        TextView toptext = (TextView) viewHashMapObj.get("toptext");

        //底部返回和搜索
        bottomBack = (ImageView) findViewById(R.id.bottom_back);
        bottomSearch = (ImageView) findViewById(R.id.bottom_search);
        bottomBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        bottomSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyStockEdit.this,
                        LocalSearchActivity.class);
                startActivity(intent);
            }
        });

        toptext.setText(R.string.mystockmanagement);

        syncBtn = (Button) viewHashMapObj.get("done");
        syncBtn.setVisibility(View.VISIBLE);
        syncBtn.setText("同 步");
        addBtn = (Button) viewHashMapObj.get("add");
        addBtn.setVisibility(View.VISIBLE);
        addBtn.setText("添 加");
        Button searchBtn = (Button) viewHashMapObj.get("search");
        searchBtn.setVisibility(View.GONE);

        // Each stored code is matched against attribute 1 of every bean, and the first hit is
        // added. List order therefore follows the stored string, not the bean list: with codes
        // "A,B" and beans [B, A] the result is [A, B]. Codes with no bean are skipped, and a
        // repeated code adds the same bean twice. A null string or an empty bean list leaves the
        // list empty.
        String inner_str = Utility.getStockRecent(Utility.shareStockRecent);
        String[] inner_array = null;
        if (inner_str != null) {
            inner_array = inner_str.split(",");
        }

        if (inner_array != null) {
            for (int i = 0; i < inner_array.length; i++) {
                String inner_code = inner_array[i];
                if (gs.stockBeanList != null && gs.stockBeanList.size() > 0) {
                    for (int j = 0; j < gs.stockBeanList.size(); j++) {
                        StockDataContext sd = gs.stockBeanList
                                .get(j);
                        if (sd != null
                                && inner_code.equals(sd
                                .getAttributeByID(1))) {
                            editdatalist.add(sd);
                            break;
                        }
                    }
                }

            }
        }

        mystockeditlist = (EditStockListView) viewHashMapObj
                .get("mystocklist");
        mystockeditadapter = new MyStockEditAdapter(this, editdatalist,
                mystockeditlist);
        mystockeditlist.setAdapter(mystockeditadapter);
        mystockeditlist.setDropListener(onDrop);
        mystockeditlist.getAdapter();

        closeDialog(0);

    }

    public String SetViewOnClickListener() {
        // Ids whose clicks go to the event handler, placed ahead of the ids the base class
        // registers.
        return "back,add,done," + super.SetViewOnClickListener();
    }

    /**
     * Closes this screen and opens LoginActivity when no user is held or the user's state is not
     * 1; for a logged-in user the click does nothing.
     */
    public View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utility.userinfo != null) {
                if (Utility.userinfo.getState() != 1) {
                    finish();
                    moveNextActivity(LoginActivity.class, null, Utility.DEFAULT_MOVETYEP);
                    Utility.loginType = 1;
                }

            } else {
                finish();
                moveNextActivity(LoginActivity.class, null, Utility.DEFAULT_MOVETYEP);
                Utility.loginType = 1;
            }
        }

    };

    public Object setEventHandlerInterface() throws ApplicationException {
        super.setEventHandlerInterface();
        return EventInterfaceFactory.getMyStockEditInterface();
    }

    public boolean isRegisterReceiver() {
        return true;
    }

    public boolean isNeedBindService() {

        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen through returnback and is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnback();
        }
        return super.onKeyDown(keyCode, event);

    }

    public void returnback() {
        finish();
    }

    public void onStop() {
        // Pending deletions go out as one request built from the joined codes and the user's
        // token. Emptying and then nulling delInnerCode keeps a later stop from sending the same
        // codes again. Without a logged-in user (state 1) the codes are kept and nothing is sent.
        if (mystockeditadapter.delInnerCode != null
                && mystockeditadapter.delInnerCode.size() != 0) {

            if (Utility.userinfo != null
                    && Utility.userinfo.getState() == 1) {
                addRequestToRequestCache(SystemRequestCommand
                        .getMyGoodsManageRequestContext(
                                R.string.COMMAND_DEL_MYGOODS, Utility
                                .getStockRecent(mystockeditadapter.delInnerCode),
                                Utility.userinfo.getUsertoken()));
                mystockeditadapter.delInnerCode
                        .removeAll(mystockeditadapter.delInnerCode);
                mystockeditadapter.delInnerCode = null;
            }
            super.onStop();
        } else {
            super.onStop();
        }
    }

    public void clearData() {

    }

    public boolean isMainPage() {

        return false;
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public int setMenuIndex() {
        return 1;
    }

    public boolean isNeedMenu() {
        return true;
    }

    public void showRefreashPage() {
    }

    public void refreashCurrentPage() {
    }

    /**
     * 拖拽事件回调
     */
    private EditStockListView.DropListener onDrop = new EditStockListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // A drop onto the same row, or with a negative index, is ignored. The shared list is
            // swapped before the adapter moves rows, because swapShareStock reads the adapter
            // items at from and to and must see them where they were before the move.
            if (from != to) {
                if (from >= 0 && to >= 0) {
                    swapShareStock(from, to);
                    mystockeditadapter.changePosition(from, to);
                }
            }
        }
    };

    /**
     * 交换自选股顺序
     * 从原来的位置from，移动到新位置to
     *
     * @param from 起始位置
     * @param to   要移动到的位置
     */
    private void swapShareStock(int from, int to) {

        // Both rows are mapped to positions in the shared code list through their code in
        // attribute 1. A position stays -1 when the row is not a StockDataContext or its code is
        // missing; then nothing is swapped, so the stored order changes only when both codes are
        // found.
        int swap_from = -1;
        int swap_to = -1;
        Object obj = mystockeditadapter.getItem(from);
        if (obj != null && obj instanceof StockDataContext) {
            String inner = ((StockDataContext) obj)
                    .getAttributeByID(1);
            swap_from = Utility.getStockIndexByInner(
                    Utility.shareStockRecent, inner);
        }

        obj = mystockeditadapter.getItem(to);
        if (obj != null && obj instanceof StockDataContext) {
            String inner = ((StockDataContext) obj)
                    .getAttributeByID(1);
            swap_to = Utility.getStockIndexByInner(Utility.shareStockRecent,
                    inner);
        }

        if (swap_from != -1 && swap_to != -1) {
            Utility.swapStockRecentItem(swap_from, swap_to);	//交换数据位置
        }
    }

    public boolean isNeedAD() {
        return false;
    }

    @Override
    public boolean isNeedRefreashCurrentPage() {
        return false;
    }

    @Override
    public boolean is_show_menu_toggle() {
        return false;
    }

    @Override
    public boolean isNeedMenuTip() {
        return false;
    }

    @Override
    public boolean isNeedSearch() {
        return false;
    }

    @Override
    public void nightModeScene() {
        // Dims the frame by setting its foreground alpha to 130 of the 0 to 255 drawable range,
        // and swaps in the night button backgrounds and text color.
        viewmode.getForeground()
                .setAlpha(130);
        addBtn.setBackgroundResource(R.drawable.yj_rightbtn);
        syncBtn.setBackgroundResource(R.drawable.yj_leftbtn);
        syncBtn.setTextColor(-5395027);
        addBtn.setTextColor(-5395027);

    }

    @Override
    public void dayModeScene() {
        // Alpha 0 makes the foreground fully transparent; text color -1 is opaque white as an ARGB
        // int.
        viewmode.getForeground()
                .setAlpha(0);
        addBtn.setBackgroundResource(R.drawable.rightbtn);
        syncBtn.setBackgroundResource(R.drawable.leftbtn);
        syncBtn.setTextColor(-1);
        addBtn.setTextColor(-1);

    }

    @Override
    public boolean isNeedReviewBar() {
        return false;
    }

}
